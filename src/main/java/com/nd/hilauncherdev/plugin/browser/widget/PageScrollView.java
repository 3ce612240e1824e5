/*
 * ListView that shows the NetEase news list. bindViews creates and adds the header view that
 * getHeaderView returns; before that call it returns null. Lifting the finger after an upward drag
 * posts ScrollFlingCheckTask on the view's own Handler, and scheduleScrollCheck posts
 * ScrollCheckTask the same way. clearPendingCallbacks releases the header and removes everything
 * queued on that Handler.
 */
package com.nd.hilauncherdev.plugin.browser.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 收缩面的主体ListView
 */
public class PageScrollView extends ListView {

    private Context context;

    private ListHeaderView headerView;

    private BrowserView browserView;

    MainPageView mainPageView;

    float downY = 0;
    /**
     * Created with the view, so its tasks run on the looper of the thread that constructed it.
     */
    Handler handler = new Handler();

    boolean autoScroll = true;

    public PageScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public PageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public final ListHeaderView getHeaderView() {
        return headerView;
    }

    public final void bindViews(BrowserView browserView, MainPageView mainPageView) {
        this.browserView = browserView;
        this.mainPageView = mainPageView;
        headerView = new ListHeaderView(context);
        headerView.init(this.browserView, this.mainPageView);
        addHeaderView(headerView);
    }

    public final void clearPendingCallbacks() {
        if (headerView != null) {
            headerView.release();
        }

        if (handler != null) {
            try {
                handler.removeCallbacksAndMessages(null);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void scheduleScrollCheck() {
        handler.postDelayed(new ScrollCheckTask(this), 300);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getRawY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Positive when the finger moved up: down at 800 and up at 760 gives 40, which posts
            // the check; up at 790 gives 10 and posts nothing.
            float delta = downY - ev.getRawY();
            if (delta > 20.0F) {
                handler.postDelayed(new ScrollFlingCheckTask(this), 300);
            }
        }

        return super.onTouchEvent(ev);
    }

}
