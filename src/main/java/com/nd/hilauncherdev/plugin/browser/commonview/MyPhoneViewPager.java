/*
 * A horizontal pager that places its children side by side and scrolls between them in steps of
 * its own width. A Scroller animates each move and a MyPhoneViewPagerTab indicator follows the
 * scroll x. onInterceptTouchEvent claims a drag once it is mostly horizontal and past the touch
 * slop; onTouchEvent then drags with scrollBy and, on release, flings to a neighbour or snaps to
 * the nearest page. setRange lets a nested pager report its page count and position, and while
 * that range is set this pager claims a drag only at the nested pager's edge. setIndicator must be
 * called before any scroll or drag, because those paths call the indicator without a null check.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class MyPhoneViewPager extends ViewGroup implements PagerListener
{
    private Scroller scroller;

    private VelocityTracker velocityTracker;

    /**
     * 0 means idle; 1 means dragging, or that a scroll animation was still running at touch down.
     */
    private int touchState;

    private int touchSlop;

    private float downX;

    private float downY;

    private boolean firstLayout;

    /**
     * Set by setRange when a nested pager has reported a valid range, and cleared on each touch
     * down.
     */
    private boolean paging;

    private boolean edgeHit;

    private PagerListener listener;

    private MyPhoneViewPagerTab indicator;

    private int rangeSize;

    private int rangePosition;

    private boolean snapEnabled;

    private boolean touchEnabled;


    private int currentPage;

    /**
     * -1 means none; otherwise it is the page that the first measure jumps to.
     */
    private int pendingPage = -1;

    /**
     * Static, so it is shared by every instance; this class only ever sets it to true.
     */
    public static boolean scrolling = false;

    public MyPhoneViewPager(Context context)
    {
        super(context);
        touchState = 0;
        firstLayout = true;
        paging = false;
        edgeHit = false;
        rangeSize = 0;
        rangePosition = 0;
        snapEnabled = true;
        touchEnabled = true;
        init(context);
    }

    public MyPhoneViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        touchState = 0;
        firstLayout = true;
        paging = false;
        edgeHit = false;
        rangeSize = 0;
        rangePosition = 0;
        snapEnabled = true;
        touchEnabled = true;
        init(context);

    }

    public MyPhoneViewPager(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        touchState = 0;
        firstLayout = true;
        paging = false;
        edgeHit = false;
        rangeSize = 0;
        rangePosition = 0;
        snapEnabled = true;
        touchEnabled = true;
        init(context);

    }

    private void init(Context context)
    {

        scroller = new Scroller(context);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public final void scrollToPage(int pageIndex)
    {
        int maxScrollTime = 500;
        // This is checked against the raw argument, before clamping, so an out-of-range index also
        // sets the flag.
        if(pageIndex != getChildCount() - 1)
        {
            scrolling = true;
        }
        pageIndex = Math.max(0, Math.min(pageIndex, getChildCount() - 1));
        // Already at the target: no animation runs and currentPage is left unchanged.
        if (getScrollX() == getWidth() * pageIndex)
        {
            return;
        }
        int dx = getWidth() * pageIndex - getScrollX();
        // The duration is 2 ms per pixel, capped at 500 ms, e.g. 180 px takes 360 ms and a 720 px
        // page takes 500 ms.
        int time = Math.abs(dx) * 2;
        if (time > maxScrollTime)
            time = maxScrollTime;
        scroller.startScroll(getScrollX(), 0, dx, 0, time);
        // currentPage changes when the animation starts, so a fling during the animation counts
        // from the new page.
        this.currentPage = pageIndex;
        invalidate();
    }

    public final void setIndicator(MyPhoneViewPagerTab tab)
    {
        indicator = tab;
    }

    public final void setRange(boolean allowVertical, boolean allowHorizonal, int count, int position)
    {
        // An invalid count or position leaves the previous range in place.
        if (count > 0 && position >= 0 && position < count)
        {
            paging = true;
            edgeHit = false;
            rangeSize = count;
            rangePosition = position;
        }
    }

    /**
     * pendingPage only affects the scroll on the first measure.
     */
    public final void reset(int tabIndex)
    {
        // pendingPage is used only by the first measure; currentPage is set at once so that fling
        // targets count from the tab.
        pendingPage = tabIndex;
        this.currentPage = tabIndex;
    }

    @Override
    public void computeScroll()
    {
        // On each frame while the scroller runs, the view moves to the current x, asks for another
        // frame and moves the indicator. When the scroller finishes, the indicator selects the tab
        // under its tip.
        if (this.scroller.computeScrollOffset())
        {
            this.scrollTo(this.scroller.getCurrX(),this.scroller.getCurrY());
            this.postInvalidate();
            indicator.updateIndicator(this.scroller.getCurrX());
            if (this.scroller.isFinished())
            {
                indicator.selectTabUnderTip();
            }
         }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if(!touchEnabled)
        {
            return false;
        }
        int action = ev.getAction();
        // Once a drag has started, keep every move unless a nested range is set; in that case the
        // edge check below decides.
        if(action == MotionEvent.ACTION_MOVE && touchState != 0 && !paging)
        {
            return true;
        }
        float x = ev.getX();
        float y = ev.getY();
        switch(action)
        {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            downY = y;
            paging = false;
            edgeHit = false;
            // A down clears any range. The listener, if set, is then given this pager's own child
            // count and current page.
            rangeSize = 0;
            rangePosition = 0;
            if(listener != null)
            {
                listener.setRange(true, false, getChildCount(), currentPage);
            }
            // If an animation is still running, the down is claimed at once so the user can catch
            // the moving page.
            touchState = scroller.isFinished() ? 0 : 1;
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            touchState = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            int dx = (int)Math.abs(downX - x);
            int dy = (int)Math.abs(downY - y);
            // A drag starts only on a mostly horizontal move, e.g. with a slop of 16, dx 20 and dy
            // 5 starts a drag but dx 20 and dy 18 does not.
            if(dx > touchSlop && dy < touchSlop && dx > dy)
            {
                touchState = 1;
            }
            break;
        }
        boolean intercept = touchState != 0;
        if(intercept)
        {
            int dx = (int)(downX - x);
            if(paging && Math.abs(dx) > touchSlop)
            {
                // dx is positive when the finger moves left. Claim the drag only at the nested
                // range's edge: a rightward drag at position 0, or a leftward drag at the last
                // position, e.g. range 3, position 2 and a leftward drag.
                if(!edgeHit && ((dx < 0 && rangePosition == 0) || (dx > 0 && rangePosition == rangeSize - 1)))
                {
                    return true;
                }
                // The outer pager has a range set and is not at its edge, so leave the gesture to the child
                return false;
            }
        }
        return intercept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Children are placed left to right from x 0 at their measured widths; GONE children
        // take no space.
        int childLeft = 0;
        int count = getChildCount();
        for(int i = 0; i < count; i++)
        {
            View v = getChildAt(i);
            if(v.getVisibility() != View.GONE)
            {
                int width = v.getMeasuredWidth();
                v.layout(childLeft, 0, childLeft + width, v.getMeasuredHeight());
                childLeft += width;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        for(int i = 0; i < count; i++)
        {
            // Each child gets this view's specs, so with an exact width every page matches this
            // view's width and the page offsets of getWidth() * index line up.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // On the first measure only, jump without animation to pendingPage if it is a valid child
        // index, otherwise to the middle child, e.g. 5 children give page 2 and 4 children give
        // page 1.
        if (firstLayout)
        {
            if (pendingPage != -1 && pendingPage >= 0 && pendingPage < getChildCount()) {
                currentPage = pendingPage;
            } else {
                currentPage = (getChildCount() - 1) / 2;
            }
            scrollTo(currentPage * widthSize, 0);
            firstLayout = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!this.touchEnabled) {
            return false;
        }

        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        int touchType = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (touchType) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag is incremental: scroll by the distance since the last move, then reset
                // downX so the next move is measured from here.
                int dx = (int) (downX - x);
                downX = x;
                downY = y;
                if (snapEnabled)
                {
                    scrollBy(dx, 0);
                    indicator.updateIndicator(getScrollX());
                }
                break;
            case MotionEvent.ACTION_UP:
                VelocityTracker tracker = velocityTracker;
                tracker.computeCurrentVelocity(1000);

                // Pixels per second, because of the 1000 passed to computeCurrentVelocity; a
                // positive value means the finger moved right.
                int velocity = (int) tracker.getXVelocity();

                // A fling faster than 600 px/s goes one page back or forward. With snapping off, a
                // fling does not move the page.
                if ((velocity > 600) && currentPage > 0) {
                    if (snapEnabled)
                    {
                        scrollToPage(currentPage - 1);
                    }
                } else if (velocity < -600
                        && currentPage < getChildCount() - 1) {
                    if (snapEnabled)
                    {
                        scrollToPage(currentPage + 1);
                    }
                } else {
                    int width = getWidth();
                    // Snap to the nearest page by rounding the scroll x to a page index, e.g.
                    // width 720 and scroll 1100 give (1100+360)/720 = 2.
                    scrollToPage((getScrollX() + width / 2) / width);
                }

                // The tracker is released after each gesture; the next event that reaches
                // onTouchEvent obtains a new one.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                touchState = 0;
                break;

            case MotionEvent.ACTION_CANCEL:
                touchState = 0;
                break;
        }
        // Always consumes the event, so the rest of the gesture is delivered here.
        return true;
    }

}
