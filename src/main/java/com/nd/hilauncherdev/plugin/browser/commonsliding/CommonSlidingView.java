/*
 * Lays out a list of PagingState groups as horizontally scrolling pages, each page a CommonLayout
 * child filled with a grid of item views, and moves between pages by touch. setPages or
 * onSizeChanged clears needsLayout and requests layout; onLayout then builds every page through
 * layoutPage and calls scrollToPage, which starts the Scroller, while computeScroll moves the view
 * each frame and, once done, settles currentIndex and jumps across loop seams.
 * onInterceptTouchEvent and onTouchEvent share touchState, dragging and lastX/lastY, which
 * updateTouchState changes, and ACTION_UP picks the target page from scroll position and fling
 * velocity. Page indices are global across all groups; getPageRange turns a group into its [start,
 * end) slice. dispatchDraw draws only the current page when idle, otherwise the two pages around
 * the scroll position, shifting one of them across the seam when wrapping or looping.
 */
package com.nd.hilauncherdev.plugin.browser.commonsliding;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.commonsliding.paging.PagingMarker;
import com.nd.hilauncherdev.plugin.browser.commonsliding.paging.PagingState;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonSlidingView extends ViewGroup implements View.OnClickListener, View.OnLongClickListener
{
    /**
     * Set to a third of pageWidth in onMeasure; how far a drag may pull past the first or last
     * page when wrapping or looping is off.
     */
    protected int edgeThreshold;
    /**
     * Animates each page change started by scrollToPage; computeScroll reads it every frame and
     * ACTION_DOWN aborts it if it is still running.
     */
    protected Scroller scroller;

    /**
     * Holds one of the TOUCH_STATE_* constants; both touch paths read and write it, and up or
     * cancel returns it to REST.
     */
    private int touchState = TOUCH_STATE_REST;
    /**
     * Becomes true once movement passes the slop; ACTION_MOVE scrolls the view only while it is
     * set.
     */
    private boolean dragging = false;

    // 左右滑动的编号
    int currentIndex = 0;
    private int anchorIndex = currentIndex;

    // 滑动目标页
    protected int targetIndex = -999;

    /**
     * False means the next onLayout rebuilds every page; onLayout sets it to true, so later layout
     * passes only refresh indicators and snap the scroll.
     */
    protected boolean needsLayout = false;
    /**
     * When true, onLayout builds only the group at firstPageIndex and then clears the flag instead
     * of building the groups after it.
     */
    private boolean skipLayout = false;

    /**
     * Global page index where onLayout starts building; the group that holds it becomes
     * currentPage.
     */
    protected int firstPageIndex = 0;

    /**
     * Layout params given to each new CommonLayout page when it is added.
     */
    protected LayoutParams defaultParams;

    /**
     * Measured width of this view; page i is fully shown when getScrollX() equals pageWidth * i.
     */
    protected int pageWidth;
    protected int pageHeight;
    /**
     * Touch position of the last down or drag step; updateTouchState measures movement from here,
     * so before dragging starts the distance keeps growing from the down point.
     */
    private float lastX;
    private float lastY;
    /**
     * An up within this many milliseconds of the down, and within the slop, counts as a tap.
     */
    private int tapTimeout;
    private int touchSlop;
    private float downY;
    /**
     * Upper bound passed to VelocityTracker so fling speed in pixels per second is capped.
     */
    private int maxFlingVelocity;
    private int dragOffsetY;
    /**
     * Obtained on the first onTouchEvent and recycled after ACTION_UP has read the fling velocity.
     */
    private VelocityTracker velocityTracker;
    private long downTime;
    /**
     * Set by scrollToPage when the current group is paged; while set, getFirstIndex, getLastIndex
     * and dispatchDraw use the group range. computeScroll clears it when the scroll settles.
     */
    private boolean scrolling = false;

    /**
     * Selected with the global page index.
     */
    protected CommonLightbar indicator;
    /**
     * Selected with the page index inside the current group, so 0 is the group's first page.
     */
    protected CommonLightbar titleIndicator;

    /**
     * One CommonLayout per global page index; layoutPage reuses an entry when it exists and
     * onLayout trims entries past the total page count.
     */
    public List pageViews = new ArrayList();

    private ScrollListener scrollListener;
    /**
     * Non-paged mode: lets the scroll go one page past either end and wraps around the children.
     * dispatchDraw turns it off with fewer than two pages and restores it from loopingDefault.
     */
    private boolean looping = true;
    private boolean loopingDefault = looping;
    /**
     * Paged mode counterpart of looping, applied within the current group's page range; turned off
     * when the group has fewer than two pages.
     */
    private boolean wrapping = true;
    private boolean wrappingDefault = wrapping;

    /**
     * PagingState groups; their order and page counts define the global page indices.
     */
    protected List pages;
    protected Handler handler;

    /**
     * Group that contains currentIndex; scrollToPage switches it when a scroll ends in another
     * group.
     */
    protected PagingState currentPage;
    /**
     * Group to restore after a size change; onLayout clamps currentIndex into its range and makes
     * it current.
     */
    private PagingState pendingPage;

    public boolean touchEnabled = false;
    /**
     * When non-null, updateTouchState also recognises vertical drags.
     */
    private LayoutListener dragListener;

    /**
     * Set when scrollToPage starts an animation and cleared once computeScroll settles it.
     */
    private boolean pendingScroll = false;

    /**
     * Makes the next scrollToPage run in 50 ms; scrollToPage resets it after one use.
     */
    public boolean skipAnimation = false;

    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    /**
     * LightbarUpdater posted 100 ms after each layout pass when an indicator is set.
     */
    private Runnable layoutUpdater;

    private static final int TOUCH_STATE_REST = 0;

    /**
     * Set by onTouchEvent on every down; an up still in this state, short and within slop, is
     * treated as a tap.
     */
    private static final int TOUCH_STATE_SCROLLING = 1;

    // 横向拖拽模式
    private static final int TOUCH_STATE_DRAG_H = 2;

    // 长按后的状态
    private static final int TOUCH_STATE_OPEN = 3;

    /**
     * Chosen by updateTouchState when the finger moves down by more than twice the slop.
     */
    private static final int TOUCH_STATE_OPEN_UP = 4;

    /**
     * Chosen by updateTouchState when the finger moves up by more than twice the slop.
     */
    private static final int TOUCH_STATE_OPEN_DOWN = 5;

    /**
     * Each constructor sets edgeThreshold to 0, makes a Handler on the creating thread's Looper,
     * builds the LightbarUpdater and then reads touch settings in init.
     */
    public CommonSlidingView(Context context)
    {
        super(context);
        this.edgeThreshold = 0;
        this.handler = new Handler();
        this.layoutUpdater = new LightbarUpdater(this);
        init(context);
    }

    public CommonSlidingView(Context context, AttributeSet atts)
    {
        super(context, atts);
        this.edgeThreshold = 0;
        this.handler = new Handler();
        this.layoutUpdater = new LightbarUpdater(this);
        init(context);
    }

    public CommonSlidingView(Context context, AttributeSet atts,
            int defStyle)
    {
        super(context, atts, defStyle);
        this.edgeThreshold = 0;
        this.handler = new Handler();
        this.layoutUpdater = new LightbarUpdater(this);
        init(context);
    }

    /**
     * Turns wrapping back on when its default is on and the current group has at least two pages;
     * it never turns wrapping off.
     */
    private void updateWrapState()
    {
        if (wrappingDefault && !wrapping && currentPage != null
                && currentPage.getPageCount() >= 2)
        {
            wrapping = wrappingDefault;
        }
    }

    /**
     * Classifies a move only while no drag has started. Horizontal wins when the x distance passes
     * touchSlop, unless a long press set TOUCH_STATE_OPEN. Vertical needs a dragListener and more
     * than twice the slop, e.g. with slop 16 a move of dx 10, dy 40 becomes vertical since 40
     * exceeds 32.
     */
    private void updateTouchState(float x, float y)
    {
        boolean verticalEnabled = false;

        if (dragListener != null)
        {
            verticalEnabled = true;
        }

        int xDiff = (int) Math.abs(lastX - x);
        int yDiff = (int) Math.abs(lastY - y);

        if (!dragging)
        {
            if (!verticalEnabled)
            {
                if (xDiff > touchSlop && touchState != TOUCH_STATE_OPEN)
                {
                    touchState = TOUCH_STATE_DRAG_H;
                    dragging = true;
                }
            }
            else
            {
                if (xDiff > touchSlop && touchState != TOUCH_STATE_OPEN)
                {
                    touchState = TOUCH_STATE_DRAG_H;
                    dragging = true;
                }
                else if (y - lastY > 0)
                {
                    if (yDiff > touchSlop * 2)
                    {
                        touchState = TOUCH_STATE_OPEN_UP;
                        dragging = true;
                    }
                }
                else if (yDiff > touchSlop * 2)
                {
                    touchState = TOUCH_STATE_OPEN_DOWN;
                    dragging = true;
                }
            }
        }
    }

    /**
     * Clamps page, starts the Scroller toward it and updates currentIndex, currentPage and
     * indicators at once, before the animation ends. Paged with range [3, 7) and wrapping allows 2
     * to 7; non-paged looping allows -1 to getChildCount(). Nothing happens when the view already
     * sits at the target.
     */
    private void scrollToPage(int page, int velocityX)
    {
        boolean paged;
        if (currentPage == null)
        {
            paged = false;
        }
        else
        {
            paged = currentPage.isPaged();
        }
        int firstPage = getFirstIndex();
        int lastPage = getLastIndex();

        // 修正目标页
        int targetPage;
        if (paged)
        {
            targetPage = Math.max(firstPage + (wrapping ? -1 : 0), Math.min(page, (wrapping ? 1 : 0) + lastPage));
        }
        else
        {
            targetPage = Math.max(looping ? -1 : 0, Math.min(page, getChildCount() - (looping ? 0 : 1)));
        }

        if (getScrollX() != pageWidth * targetPage)
        {
            this.targetIndex = targetPage;
            int delta = pageWidth * targetPage - getScrollX();
            // Base time is 210 ms per page moved plus one, so one page gives 420 ms. A 5000 px/s
            // fling adds 420 / 2 * 0.4 = 84 for 504 ms; no velocity adds 200 for 620 ms. Faster
            // flings add less.
            int duration = (Math.max(1, Math.abs(targetPage - currentIndex)) + 1) * 210;
            velocityX = Math.abs(velocityX);
            if (velocityX > 0)
            {
                duration += duration / (velocityX / 2500f) * 0.4f;
            }
            else
            {
                duration += 200;
            }
            if (this.skipAnimation)
            {
                duration = 50;
                this.skipAnimation = false;
            }
            scroller.startScroll(getScrollX(), 0, delta, 0, duration);
            pendingScroll = true;

            // 滚动结束后所在的页
            int current;
            if (paged)
            {
                if (targetIndex == firstPage - 1 && wrapping)
                {
                    current = lastPage;
                }
                else
                    if (targetIndex == lastPage + 1 && wrapping)
                    {
                        current = firstPage;
                    }
                    else
                    {
                        current = Math.max(firstPage, Math.min(targetIndex, lastPage));
                    }
                scrolling = true;
            }
            else
            {
                if (targetIndex == -1 && looping)
                {
                    current = getChildCount() - 1;
                }
                else
                    if (targetIndex == getChildCount() && looping)
                    {
                        current = 0;
                    }
                    else
                    {
                        current = Math.max(0, Math.min(targetIndex, getChildCount() - 1));
                    }
            }

            // When the new page lies in another group, that group becomes current, wrapping is
            // recomputed from its page count and the title indicator is recounted for it.
            if (pages != null)
            {
                int idxOld = pages.indexOf(currentPage);
                int idxNew = pages.indexOf(getPageAt(current));
                if (idxOld != -1 && idxNew != -1 && idxOld != idxNew)
                {
                    // 改变当前显示页
                    currentPage = (PagingState) pages.get(idxNew);
                    paged = currentPage.isPaged();
                    if (currentPage != null)
                    {
                        currentPage.setPaged(paged);
                        if (wrapping && (currentPage == null || currentPage.getPageCount() < 2))
                        {
                            wrapping = false;
                        }
                        else
                            if (wrappingDefault && !wrapping
                                    && (currentPage != null && currentPage.getPageCount() >= 2))
                            {
                                wrapping = wrappingDefault;
                            }
                    }

                    if (titleIndicator != null)
                    {
                        int pageInGroup = current - getPageRange(currentPage)[0];
                        titleIndicator.setCount(currentPage.getPageCount(), pageInGroup);
                    }
                }
            }

            if (indicator != null)
            {
                indicator.select(current);
            }

            if (titleIndicator != null)
            {
                titleIndicator.select(current - getPageRange(currentPage)[0]);
            }

            // currentIndex already points at the destination here; computeScroll confirms it and
            // jumps the scroll across the seam when the animation ends.
            currentIndex = current;

            invalidate();
        }
    }

    /**
     * Builds the page at the global index pageIndex, which must lie within range [start, end). An
     * existing CommonLayout is reused and emptied, otherwise a new one is made; either is placed at
     * x = pageWidth * pageIndex.
     */
    private void layoutPage(int pageIndex, int[] range, PagingState currentPage_)
    {
        // Indices outside the group range are ignored.
        if (pageIndex >= range[0] && pageIndex <= range[1] - 1)
        {
            final int boxWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            final int boxHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();

            // Cell width is an even share of the box capped by the group's cell width, e.g. 720 px
            // over 4 columns gives 180, capped to 150 when getCellWidth() is 150. With a fixed
            // cell size the cell width is used as is.
            int col = currentPage_.getColumnCount() > 0 ? currentPage_.getColumnCount() : 1;
            int colWidth = boxWidth / col;
            int maxColWidth = currentPage_.getCellWidth() > 0 ? currentPage_.getCellWidth() : 0;

            if (currentPage_.isFixedCellSize())
            {
                colWidth = maxColWidth;
            }
            else
                if (colWidth > maxColWidth)
                {
                    colWidth = maxColWidth;
                }

            // Row height follows the same rule as the column width, using row count and cell
            // height.
            int row = currentPage_.getRowCount() > 0 ? currentPage_.getRowCount() : 1;
            int rowHeight = boxHeight / row;

            int maxRowHeight = currentPage_.getCellHeight() > 0 ? currentPage_.getCellHeight() : 0;

            if (currentPage_.isFixedCellSize())
            {
                rowHeight = maxRowHeight;
            }
            else
                if (rowHeight > maxRowHeight)
                {
                    rowHeight = maxRowHeight;
                }

            // 找到当前页的Layout
            CommonLayout pageLayout = null;

            // pageViews positions equal page indices, so an existing page is emptied and
            // repositioned rather than recreated.
            if (pageIndex < pageViews.size())
            {
                pageLayout = (CommonLayout) pageViews.get(pageIndex);
                pageLayout.removeAllViews();
                pageLayout.layout(pageWidth * pageIndex, 0, pageWidth * pageIndex + getMeasuredWidth(), getMeasuredHeight());
            }
            else
            {
                pageLayout = new CommonLayout(getContext());
                pageLayout.layout(pageWidth * pageIndex, 0, pageWidth * pageIndex + getMeasuredWidth(), getMeasuredHeight());
                pageLayout.setTag(pageIndex);
                // addViewInLayout adds the page without requesting another layout pass while
                // onLayout is running.
                addViewInLayout(pageLayout, getChildCount(), defaultParams, true);
                this.pageViews.add(pageLayout);
            }

            // 子View的大小
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            int heightSpec;
            int widthSpec;
            heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY), 0, lp.height);
            widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(colWidth, MeasureSpec.EXACTLY), 0, lp.width);
            int rows = currentPage_.getRowCount();
            int cols = currentPage_.getColumnCount();
            // First item of this page is (page offset in group) * rows * cols, e.g. 3 rows by 4
            // columns, third page of the group starts at item 24.
            int totalV = rows * cols;

            int item = (pageIndex - range[0]) * totalV;

            int wGap;

            // 固定格子大小且格子比平分的宽度大时，间隔只算在格子之间
            if (currentPage_.isFixedCellSize() && boxWidth / col < maxColWidth && currentPage_.getColumnCount() > 1)
            {
                wGap = (boxWidth - currentPage_.getColumnCount() * colWidth) / (currentPage_.getColumnCount() - 1);
            }
            else
            {
                wGap = (boxWidth - currentPage_.getColumnCount() * colWidth) / (currentPage_.getColumnCount() + 1);
            }
            int hGap;

            if (currentPage_.isFixedCellSize() && boxHeight / row < maxRowHeight && currentPage_.getRowCount() > 1)
            {
                hGap = (boxHeight - currentPage_.getRowCount() * rowHeight) / (currentPage_.getRowCount() - 1);
            }
            else
            {
                hGap = (boxHeight - currentPage_.getRowCount() * rowHeight) / (currentPage_.getRowCount() + 1);
            }

            // Stores the computed gaps and cell sizes back into the group.
            currentPage_.setRowGap(hGap);
            currentPage_.setColumnGap(wGap);
            currentPage_.setLayoutCellHeight(rowHeight);
            currentPage_.setLayoutCellWidth(colWidth);

            // 定位
            for (int i = 0; i < rows; i++)
            {
                // A negative gap is skipped before the first row so the grid starts at the top
                // padding.
                if ((hGap >= 0) || (hGap < 0 && i > 0))
                {
                    paddingTop += hGap;
                }

                for (int j = 0; j < cols; j++, item++)
                {
                    // Cells past the end of the item list stay empty while item keeps counting.
                    if (item < currentPage_.getItems().size())
                    {
                    	// 获取子View
                        View child = obtainPageView(currentPage_, item);

                        // 系统默认View
                        if (child == null)
                        {
                            child = new TextView(getContext());
                        }

                        // 设置子View大小
                        child.setLayoutParams(lp);
                        child.measure(widthSpec, heightSpec);

                        // 设置子View参数
                        SlidingInfo info = new SlidingInfo();
                        info.index = item;
                        // Position within the page, e.g. item 26 on a page starting at 24 gives 2.
                        info.offset = item - totalV * (pageIndex - range[0]);
                        // The global page index; onClick and onLongClick pass it to getPageAt.
                        info.pageIndex = pageIndex;
                        info.tag = (PagingMarker) currentPage_.getItems().get(item);
                        // onClick and onLongClick read this SlidingInfo back from the view's tag.
                        child.setTag(R.id.common_view_holder, info);

                        // 设置子View事件
                        child.setOnClickListener(this);
                        child.setOnLongClickListener(this);
                        child.setHapticFeedbackEnabled(false);

                        // 计算间隔
                        if ((wGap >= 0) || (wGap < 0 && j > 0))
                        {
                            paddingLeft += wGap;
                        }

                        // Coordinates are relative to the page layout, starting from this view's
                        // padding.
                        child.layout(paddingLeft, paddingTop, paddingLeft + colWidth, paddingTop + rowHeight);

                        pageLayout.addViewInLayout(child, pageLayout.getChildCount(), null, true);
                        paddingLeft += colWidth;
                    }
                }
                // Each row starts again at the left padding.
                paddingLeft = getPaddingLeft();

                paddingTop += rowHeight;
            }
        }
    }

    /**
     * Reads the scaled touch slop, tap timeout and maximum fling velocity, and creates the
     * Scroller used by scrollToPage and computeScroll.
     */
    private void init(Context context)
    {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        scroller = new Scroller(getContext());
        defaultParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Checks if a page index lies within the current range of pages.
     * 
     * @return true if the page is in range
     */
    private boolean isPageVisible(int index)
    {
        // Without a paged group the bounds are the child indices; otherwise they come from
        // getFirstIndex and getLastIndex.
        if (currentPage == null || !currentPage.isPaged())
        {
            return index >= 0 && index < getChildCount();
        }
        else
        {
            return index >= getFirstIndex() && index <= getLastIndex();
        }
    }

    public abstract View obtainPageView(PagingState group, int position);

    /**
     * 获取第一页标记
     */
    private int getFirstIndex()
    {
        // Without a current group the first page is 0; in non-paged mode the group start is used
        // only while the scrolling flag is set.
        if (currentPage == null)
        {
            return 0;
        }
        else
        {
            boolean paged = currentPage.isPaged();
            if (paged)
            {
                return getPageRange(currentPage)[0];
            }
            else
            {
                if (scrolling)
                {
                    return getPageRange(currentPage)[0];
                }
                else
                {
                    return 0;
                }
            }
        }
    }

    /**
     * Walks the groups adding page counts until index falls below the running total, e.g. counts
     * [3, 2] put index 4 in the second group; an index at or past the total gives null.
     */
    private PagingState getPageAt(int index) {
    	if (pages != null) {
            // Index offset for current page
            int ixOffset = 0;

            for (Object page : pages) {
            	PagingState pageObj = (PagingState) page;
                ixOffset += pageObj.getPageCount();
                if (index < ixOffset) {
                    return pageObj;
                }
            }
        }
    	return null;
    }
    
    /**
     * 获取最后一页标记
     */
    private int getLastIndex()
    {
        // getPageRange on null returns [0, 0], so the scrolling branch with no current group gives
        // -1.
        if (currentPage == null)
        {
            return scrolling ? getPageRange(currentPage)[1] - 1 : getChildCount() - 1;
        }
        else
        {
            boolean paged = currentPage.isPaged();
            if (paged)
            {
                return getPageRange(currentPage)[1] - 1;
            }
            else
            {
                if (scrolling)
                {
                    return getPageRange(currentPage)[1] - 1;
                }
                else
                {
                    return getChildCount() - 1;
                }
            }
        }
    }

    /**
     * Also moves anchorIndex so both always match after a settle.
     */
    private void setCurrentIndex(int index)
    {
        currentIndex = index;
        anchorIndex = index;
    }

    public final void setTitleIndicator(CommonLightbar titleIndicator)
    {
        this.titleIndicator = titleIndicator;
    }

    public final void setItemClickListener(ItemClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    /**
     * An empty list is stored but the layout state is left as it was; otherwise state resets so
     * the next onLayout rebuilds every page from index 0.
     */
    public final void setPages(List pages)
    {
        this.firstPageIndex = 0;
        this.pages = pages;

        // 判空
        if (pages.size() == 0)
        {
            return;
        }

        this.pendingPage = null;
        this.firstPageIndex = 0;
        this.needsLayout = false;
        this.skipLayout = false;
        updateWrapState();

        requestLayout();
    }

    /**
     * Clears both the flags and their defaults, so neither dispatchDraw nor updateWrapState can
     * switch wrapping or looping back on.
     */
    public final void disableLoop(boolean loop)
    {
        wrapping = wrappingDefault = false;
        looping = loopingDefault = false;
    }

    /**
     * Start is the sum of page counts of the earlier groups, e.g. counts [3, 2, 4] give [5, 9) for
     * the third group. A null page gives [0, 0]; a page missing from the list starts at 0.
     */
    public final int[] getPageRange(PagingState page)
    {
        int[] pageRange = new int[2];

        if (pages != null && page != null)
        {
            int pageIndex = pages.indexOf(page);
            int offset = 0;

            for (int i = 0; i < pageIndex; i++)
            {
                offset += ((PagingState) pages.get(i)).getPageCount();
            }
            pageRange[0] = offset;
            pageRange[1] = offset + page.getPageCount();
        }

        return pageRange;
    }

    /**
     * While the Scroller runs, each frame scrolls and invalidates so another frame follows. Once
     * it finishes with a target pending, currentIndex is settled and a scroll past either end is
     * shifted by a full cycle.
     */
    @Override
    public void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
            return;
        }
        else
        {
            if (targetIndex != -999)
            {
                // 普通模式
                if ((currentPage == null || !currentPage.isPaged()) && !scrolling)
                {
                    // 循环模式
                    if (targetIndex == -1 && looping)
                    {
                        setCurrentIndex(getChildCount() - 1);

                        // 移动到循环点
                        int dx = (getChildCount()) * pageWidth;
                        scrollTo(dx + getScrollX(), getScrollY());
                    }
                    else
                        if (targetIndex == getChildCount() && looping)
                        {
                            setCurrentIndex(0);

                            // 移动到循环点
                            int dx = (getChildCount()) * pageWidth;
                            scrollTo(getScrollX() - dx, getScrollY());
                        }
                        else
                        {
                            setCurrentIndex(Math.max(0, Math.min(targetIndex, getChildCount() - 1)));
                        }
                }
                else
                {
                    // Page分组模式
                    int firstPage = getFirstIndex();
                    int lastPage = getLastIndex();

                    // 循环或终点标线
                    if (targetIndex == firstPage - 1 && wrapping)
                    {
                        setCurrentIndex(lastPage);

                        // 移动到循环点
                        int dx = (lastPage - firstPage + 1) * pageWidth;
                        scrollTo(dx + getScrollX(), getScrollY());
                    }
                    else
                        if (targetIndex == lastPage + 1 && wrapping)
                        {
                            setCurrentIndex(firstPage);

                            // 移动到循环点
                            int dx = (lastPage - firstPage + 1) * pageWidth;
                            scrollTo(getScrollX() - dx, getScrollY());
                        }
                        else
                        {
                            setCurrentIndex(Math.max(firstPage, Math.min(targetIndex, lastPage)));
                        }
                }

                // -999 marks that no scroll target is pending; dispatchDraw and onLayout check for
                // it.
                targetIndex = -999;
                scrolling = false;

                if (pendingScroll)
                {
                    pendingScroll = false;
                }
            }
        }
    }

    /**
     * Sum of page counts across all groups, or 1 when the list is null or empty. onLayout trims
     * pages by it and the non-paged drag limit uses it.
     */
    protected final int getPageCount()
    {
        if (pages == null)
        {
            return 1;
        }
        else
        {
            // 总页面算法
            int totalPage = 0;

        	if (pages.size() == 0)
        	{
        		return 1;
        	}

            for (Object page : pages)
            {
                PagingState state = (PagingState) page;
                totalPage += state.getPageCount();
            }

            return totalPage;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // 页面数为0
    	if (pages == null || pages.size() == 0)
    	{
			super.dispatchDraw(canvas);
			return;
    	}

    	// 修复循环数
        if (looping && (getChildCount() < 2 || currentPage.isPaged() && currentPage.getPageCount() < 2))
        {
            looping = false;
        }
        else
        {
            if (!looping && loopingDefault && getChildCount() >= 2)
            {
                looping = loopingDefault;
            }
        }

        // 未滑动时只绘制当前页
        boolean isOpaque = ((touchState == TOUCH_STATE_SCROLLING)
                || (touchState == TOUCH_STATE_DRAG_H)
                || (targetIndex != -999));
        // At rest only the child at currentIndex is drawn; child order matches page order because
        // pages are added in index order.
        boolean isSolid = !isOpaque;

        if (isSolid)
        {
            if (getChildAt(currentIndex) != null)
            {
                // 只绘制中间的tab
                drawChild(canvas, getChildAt(currentIndex), getDrawingTime());
            }
            else
            {
                super.dispatchDraw(canvas);
            }

            return;
        }

        long drawingTime = getDrawingTime();
        // Fractional page at the left edge, e.g. scrollX 250 with width 100 gives 2.5, so pages 2
        // and 3 are visible.
        float scrollPos = (float) getScrollX() / pageWidth;
        int leftScreen = (int) scrollPos;
        int count = getChildCount();

        boolean paged = currentPage == null ? false : currentPage.isPaged();
        int firstPage = getFirstIndex();
        int lastPage = getLastIndex();
        int rightScreen = 0;
        int temp = 0;
        boolean caseTwo = false;

        // Group range [3, 7) with wrapping and scrollPos 2.6 pairs page 6 on the left with page 3;
        // scrollPos 6.4 pairs page 6 with page 3 on the right, marked by caseTwo.
        if (paged || scrolling)
        {
            if (scrollPos < firstPage && wrapping)
            {
                rightScreen = firstPage;
                leftScreen = lastPage;
            }
            else
            {
                if (scrollPos < firstPage)
                {
                    rightScreen = firstPage;
                    leftScreen = -1;
                }
                else
                {
                    leftScreen = Math.min(leftScreen, lastPage);
                    rightScreen = leftScreen + 1;

                    if (wrapping)
                    {
                        if (rightScreen > lastPage)
                        {
                            rightScreen = firstPage;
                        }
                        caseTwo = true;
                    }
                }
            }
        }
        else
        {
            if (scrollPos < 0 && looping)
            {
                rightScreen = 0;
                leftScreen = count - 1;
            }
            else
            {
                if (scrollPos < 0)
                {
                    rightScreen = 0;
                    leftScreen = -1;
                }
                else
                {
                    leftScreen = Math.min(leftScreen, count - 1);
                    rightScreen = leftScreen + 1;

                    if (looping)
                    {
                    	rightScreen = rightScreen % count;
                        caseTwo = true;
                    }
                }
            }
        }

        // The right page is skipped when the scroll sits exactly on a page.
        if (scrollPos != leftScreen && isPageVisible(rightScreen))
        {
            if (paged)
            {
                // Page 3 lives at x 300; shifting by 4 pages draws it at 700, just after page 6.
                if (wrapping && rightScreen == firstPage && caseTwo)
                {
                    temp = lastPage - firstPage + 1;
                    temp = temp * pageWidth;
                    canvas.translate(temp, 0);
                    drawChild(canvas, getChildAt(rightScreen), drawingTime);
                    canvas.translate(-temp, 0);
                }
                else
                {
                    drawChild(canvas, getChildAt(rightScreen), drawingTime);
                }
            }
            else
            {
                if (scrolling)
                {
                    if (wrapping && rightScreen == firstPage && caseTwo)
                    {
                        temp = lastPage - firstPage + 1;
                        temp = temp * pageWidth;
                        canvas.translate(temp, 0);
                        drawChild(canvas, getChildAt(rightScreen), drawingTime);
                        canvas.translate(-temp, 0);
                    }
                    else
                    {
                        drawChild(canvas, getChildAt(rightScreen), drawingTime);
                    }
                }
                else
                {
                    if (looping && rightScreen == 0 && caseTwo)
                    {
                        temp = getChildCount();
                        temp = temp * pageWidth;
                        canvas.translate(temp, 0);
                        drawChild(canvas, getChildAt(rightScreen), drawingTime);
                        canvas.translate(-temp, 0);
                    }
                    else
                    {
                        drawChild(canvas, getChildAt(rightScreen), drawingTime);
                    }
                }
            }
        }
        if (isPageVisible(leftScreen))
        {
        	if (paged)
            {
                // Before the first page, the last page is shifted left by a full cycle, e.g. page
                // 6 drawn at 200, just before page 3.
                if (rightScreen == firstPage && !caseTwo)
                {
                    temp = lastPage - firstPage + 1;
                    temp = temp * pageWidth;
                    canvas.translate(-temp, 0);
                    drawChild(canvas, getChildAt(leftScreen), drawingTime);
                    canvas.translate(temp, 0);
                }
                else
                {
                    drawChild(canvas, getChildAt(leftScreen), drawingTime);
                }
            }
            else
            {
                if (scrolling)
                {
                    if (rightScreen == firstPage && !caseTwo)
                    {
                        temp = lastPage - firstPage + 1;
                        temp = temp * pageWidth;
                        canvas.translate(-temp, 0);
                        drawChild(canvas, getChildAt(leftScreen), drawingTime);
                        canvas.translate(temp, 0);
                    }
                    else
                    {
                        drawChild(canvas, getChildAt(leftScreen), drawingTime);
                    }
                }
                else
                {
                    if (rightScreen == 0 && !caseTwo)
                    {
                        temp = getChildCount();
                        temp = temp * pageWidth;
                        canvas.translate(-temp, 0);
                        drawChild(canvas, getChildAt(leftScreen), drawingTime);
                        canvas.translate(temp, 0);
                    }
                    else
                    {
                        drawChild(canvas, getChildAt(leftScreen), drawingTime);
                    }
                }
            }
        }
    }

    /**
     * Every touch event asks the parent not to intercept, so parents cannot take over a gesture
     * started here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // 禁止父容器拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public final List getPages()
    {
        return this.pages;
    }

    @Override
    public void onClick(View v)
    {
        // Only views that carry SlidingInfo are forwarded to the listener.
        if (itemClickListener != null)
        {
            SlidingInfo info = (SlidingInfo) v.getTag(R.id.common_view_holder);

            if (info != null)
            {
                getPageAt(info.pageIndex);
                itemClickListener.onItemClick(v);
            }

            return;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        final int action = ev.getAction();
        // Once a gesture is classified, moves are intercepted without further checks.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST))
        {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                lastX = x;
                lastY = y;
                downY = y;
                downTime = System.currentTimeMillis();

                // A down while the Scroller is still running is treated as a drag so the touch is
                // taken from the children at once.
                if (scroller.isFinished())
                {
                    touchState = TOUCH_STATE_REST;
                    dragging = false;
                }
                else
                {
                    touchState = TOUCH_STATE_DRAG_H;
                    dragging = true;
                }

                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                touchState = TOUCH_STATE_REST;
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                updateTouchState(x, y);
            }
        }

        // Returning true sends the rest of the gesture to onTouchEvent.
        return touchState != TOUCH_STATE_REST ? true : false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Pages are rebuilt only on the first pass after needsLayout was cleared.
        if (this.needsLayout == false)
        {
            this.needsLayout = true;

            if (pages != null && pages.size() > 0)
            {
                PagingState pg;
                currentPage = pg = getPageAt(this.firstPageIndex);
                int[] pr = getPageRange(pg);

                // 循环获取Layout(一页一个Layout)
                for (int i = this.firstPageIndex; i < pr[1]; i++)
                {
                    layoutPage(i, pr, pg);
                }

                if (!skipLayout)
                {
                    // 布局其后各分组的页面
                    for (int i = pages.indexOf(pg) + 1; i < pages.size(); i++)
                    {
                        PagingState pgNew = (PagingState) pages.get(i);
                        int[] prNew = getPageRange(pgNew);

                        for (int j = prNew[0]; j < prNew[1]; j++)
                        {
                            layoutPage(j, prNew, pgNew);
                        }
                    }
                }
                else
                {
                    skipLayout = false;
                }
            }

            // 从尾部开始删View
            for (int i = this.pageViews.size() - 1; i > getPageCount() - 1; i--)
            {
                removeViewInLayout(getChildAt(i));

                if (i < this.pageViews.size())
                {
                    pageViews.remove(i);
                }
            }

            // After a resize, keeps currentIndex inside the restored group's range, e.g. range [3,
            // 7) moves index 8 to 6.
            if (pendingPage != null)
            {
                int[] pr = getPageRange(pendingPage);

                if (this.currentIndex < pr[0])
                {
                    setCurrentIndex((pr[0]));
                }
                else
                    if (this.currentIndex >= pr[1])
                    {
                        setCurrentIndex((pr[1] - 1));
                    }

                currentPage = pendingPage;
                pendingPage = null;
            }
        }

        // Every layout pass refreshes the indicators a little later through the handler.
        if (indicator != null || titleIndicator != null)
        {
            handler.postDelayed(layoutUpdater, 100);
        }

        // With no scroll pending, snaps to currentIndex; scrollToPage does nothing if the view is
        // already there.
        if (targetIndex == -999)
        {
            scrollToPage(currentIndex, 0);
        }

        invalidate();
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Returns the listener's result, or false without a listener.
        boolean touchFlag = false;
        SlidingInfo info = (SlidingInfo) v.getTag(R.id.common_view_holder);
        if (info != null)
        {
            getPageAt(info.pageIndex);

            if (itemLongClickListener != null)
            {
                touchFlag = itemLongClickListener.onItemLongClick();
            }

            // TOUCH_STATE_OPEN stops updateTouchState from starting a horizontal drag for the rest
            // of the gesture.
            touchState = TOUCH_STATE_OPEN;
        }

        return touchFlag;
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// 计算页面的宽度
		this.pageWidth = getMeasuredWidth();
		this.pageHeight = getMeasuredHeight();
		// 页面宽度的三分之一
		this.edgeThreshold = pageWidth / 3;
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Keeps the current group so onLayout can restore it, and forces a full rebuild with the
        // new size.
        pendingPage = currentPage;
        firstPageIndex = 0;
        needsLayout = false;
        skipLayout = false;
        updateWrapState();

        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (velocityTracker == null)
        {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();
        boolean paged = currentPage == null ? false : currentPage.isPaged();
        int firstPage = getFirstIndex();
        int lastPage = getLastIndex();

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                // A running animation is cut short by jumping straight to currentIndex, which
                // scrollToPage already set to the destination.
                if (!scroller.isFinished())
                {
                    scroller.abortAnimation();
                    setCurrentIndex(currentIndex);
                    scrollTo(currentIndex * pageWidth, getScrollY());
                    targetIndex = -999;
                    scrolling = false;
                    dragging = false;
                }

                touchState = TOUCH_STATE_SCROLLING;

                lastX = x;
                lastY = y;
                downY = y;
                downTime = System.currentTimeMillis();

                if (touchState == TOUCH_STATE_DRAG_H)
                {
                }

                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
                updateTouchState(x, y);

                // The view scrolls only once a drag is confirmed.
                if ((touchState == TOUCH_STATE_DRAG_H || touchState == TOUCH_STATE_SCROLLING) && dragging)
                {
                    // Positive deltaX means the finger moved left, so scrollBy moves the content
                    // toward later pages.
                    int deltaX = (int) (lastX - x);
                    lastX = x;
                    lastY = y;
                    dragOffsetY = (int) (downY - y);

                    // 向左拖动
                    if (deltaX < 0)
                    {
                        if (paged)
                        {
                            // Finger moving right: with first page 3 and width 720, wrapping
                            // allows scrolling down to 1440, otherwise to 2160 - 240 = 1920. The
                            // check runs before scrollBy, so one step may pass the limit.
                            int pageStart = wrapping ? (firstPage - 1) * pageWidth : pageWidth * firstPage
                                    - edgeThreshold;
                            if (getScrollX() > pageStart)
                            {
                                scrollBy(deltaX, 0);
                            }
                        }
                        else
                        {
                            int pageStart = looping ? -pageWidth : -edgeThreshold;
                            if (getScrollX() > pageStart)
                            {
                                scrollBy(deltaX, 0);
                            }
                        }
                    }
                    else
                        if (deltaX > 0)
                        {
                            // 向右拖动
                            if (paged)
                            {
                                // Finger moving left: scrolling continues until scrollX passes the
                                // last page by one width when wrapping, or by edgeThreshold
                                // otherwise.
                                int pageStart = pageWidth * lastPage;
                                int pageEnd = wrapping ? pageWidth : edgeThreshold;

                                if (pageStart - getScrollX() + pageEnd > 0)
                                {
                                    scrollBy(deltaX, 0);
                                }
                            }
                            else
                            {
                                int pageStart = (getPageCount() - 1) * pageWidth;
                                int pageEnd = looping ? pageWidth : edgeThreshold;

                                if (pageStart - getScrollX() + pageEnd > 0)
                                {
                                    scrollBy(deltaX, 0);
                                }
                            }
                        }

                    // Render indicator
                    int screenCenter = (int) FloatMath.floor((float) (getScrollX() + (pageWidth / 2)) / (float) pageWidth);
                    // Page whose area holds the screen center, e.g. scrollX 1100 with width 720
                    // gives floor(1460 / 720) = 2. Storing it as targetIndex keeps dispatchDraw
                    // drawing two pages and stops onLayout from snapping mid-drag.
                    targetIndex = screenCenter;

                    if (indicator != null)
                    {
                        if (paged)
                        {
                            // Past either end of a wrapping group the indicator shows the page the
                            // scroll will settle on.
                            if (wrapping && screenCenter > lastPage)
                            {
                                indicator.select(firstPage);
                            }
                            else
                                if (wrapping && screenCenter < firstPage)
                                {
                                    indicator.select(lastPage);
                                }
                                else
                                {
                                    indicator.select(Math.max(firstPage, Math.min(screenCenter, lastPage)));
                                }
                        }
                        else
                        {
                            if (looping)
                            {
                                if (getChildCount() != 0)
                                {
                                	int childCount = getChildCount();
                                    // Adding childCount before the modulo maps -1 to the last
                                    // child and childCount to 0.
                                    indicator.select((childCount + screenCenter) % getChildCount());
                                }
                            }
                            else
                            {
                                indicator.select(Math.max(0, Math.min(screenCenter, getChildCount() - 1)));
                            }
                        }
                    }

                    if (titleIndicator != null)
                    {
                        // The title indicator uses indices inside the group, so the wrapped first
                        // page is 0 and the last is lastPage minus the group start.
                        if (paged)
                        {
                            if (wrapping && screenCenter > lastPage)
                            {
                                titleIndicator.select(0);
                            }
                            else
                                if (wrapping && screenCenter < firstPage)
                                {
                                    titleIndicator.select(lastPage - getPageRange(currentPage)[0]);
                                }
                                else
                                {
                                    titleIndicator.select(Math.max(0, Math.min(screenCenter - getPageRange(currentPage)[0],
                                    lastPage - getPageRange(currentPage)[0])));
                                }
                        }
                        else
                        {
                            if (looping)
                            {
                                if (getChildCount() != 0)
                                {
                                	int childCount = getChildCount();
                                    titleIndicator.select(Math.max(0, Math.min((screenCenter + childCount) % getChildCount()
                                            - getPageRange(currentPage)[0], getPageRange(currentPage)[1] - 1 - getPageRange(currentPage)[0])));
                                }
                            }
                            else
                            {
                                titleIndicator.select(Math.max(0, Math.min(screenCenter - getPageRange(currentPage)[0],
                                        getPageRange(currentPage)[1] - 1 - getPageRange(currentPage)[0])));
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if ((touchState != TOUCH_STATE_OPEN_UP) && (touchState != TOUCH_STATE_OPEN_DOWN))
                {
                    long current = System.currentTimeMillis();
                    int xDiff = (int) Math.abs(lastX - x);
                    int yDiff = (int) Math.abs(lastY - y);

                    // Still SCROLLING means no drag began; a short, still touch is a tap and
                    // leaves the scroll as it is.
                    if (touchState == TOUCH_STATE_SCROLLING && (current - downTime <= tapTimeout) && xDiff <= touchSlop
                            && yDiff <= touchSlop)
                    {
                        if (scrollListener != null)
                        {
                        }
                        touchState = TOUCH_STATE_REST;
                        return true;
                    }
                    // Pixels per second, capped at maxFlingVelocity; positive means the finger
                    // moved right, toward earlier pages.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocityX = (int) velocityTracker.getXVelocity();

                    // Nearest page to the current scroll, used when the fling is too slow.
                    int touchPage = (int) FloatMath
                            .floor((float) (getScrollX() + (pageWidth / 2)) / (float) pageWidth);

                    float xF = (float) getScrollX() / pageWidth;

                    if (!paged)
                    {

                        // Fast flings right go to the lower of touchPage and the previous page,
                        // e.g. index 2 at 1.7 pages gives touchPage 2 and xF 1, so page 1.
                        if (velocityX > 500 && currentIndex > (looping ? -1 : 0))
                        {
                            xF = (xF < touchPage) ? currentIndex - 1 : currentIndex;
                            scrollToPage(Math.min(touchPage, (int) xF), velocityX);
                        }
                        else
                            if (velocityX < -500
                                    && currentIndex < (getChildCount() - (looping ? 0 : 1)))
                            {
                                xF = (xF > touchPage) ? currentIndex + 1 : currentIndex;
                                scrollToPage(Math.max(touchPage, (int) xF), velocityX);
                            }
                            else
                            {
                                scrollToPage(touchPage, 0);
                            }
                    }
                    else
                    {
                        // Paged flings apply the same rules within the group, one page past either
                        // end when wrapping.
                        if (velocityX > 500 && currentIndex > (wrapping ? -1 : 0) + firstPage)
                        {
                            xF = (xF < touchPage) ? currentIndex - 1 : currentIndex;
                            scrollToPage(Math.min(touchPage, (int) xF), velocityX);
                        }
                        else
                            if (velocityX < -500 && currentIndex < (wrapping ? 1 : 0) + lastPage)
                            {
                                xF = (xF > touchPage) ? currentIndex + 1 : currentIndex;
                                scrollToPage(Math.max(touchPage, (int) xF), velocityX);
                            }
                            else
                            {
                                scrollToPage(touchPage, 0);
                            }
                    }

                    // Released here so the next gesture starts a fresh tracker.
                    if (velocityTracker != null)
                    {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                else
                {
                    // Vertical open gestures never scroll, so the view snaps back to currentIndex.
                    scrollToPage(currentIndex, 0);
                }
                touchState = TOUCH_STATE_REST;
                break;
            // A cancelled gesture returns to currentIndex.
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                scrollToPage(currentIndex, 0);
                break;
        }
        // Every event is consumed so the whole gesture keeps coming to this view.
        return true;
    }

}
