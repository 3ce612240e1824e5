/*
 * Adds pull-to-refresh to a ListView. A header row is kept hidden by a negative top padding equal
 * to its measured height. dispatchTouchEvent follows a vertical drag that starts with the first
 * item visible and moves state among NONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH by comparing
 * half the drag distance with headerHeight; updateHeader restyles the header for each state.
 * Releasing past the threshold enters REFRESHING, which ignores further drags until the caller
 * runs onRefreshComplete to stamp the time and hide the header again. onMeasure makes the list
 * report its full content height.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.util.NetworkUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 包装ListView，添加下拉刷新功能
 */
public class PullToRefreshListView extends ListView {

	/**
	 * owner's context
	 */
	protected Context context = null;
	
	/**
	 * is arrow flipped animation applied
	 */
	protected boolean arrowFlipped = false;
	
	/**
	 * tracking if is dragging listview now
	 */
	protected boolean isDragging = false;
	
	/**
	 * listview header width
	 */
	protected int headerWidth = 0;
	
	/**
	 * listview header height
	 */
	protected int headerHeight = 0;
	
	/**
	 * use as drag start y postion
	 */
	protected int startY = 0;
	
 
	/**
	 * record last x and y position
	 */
	protected float lastX = 0, lastY = 0;
	
	/**
	 * refresh state change point define
	 */
	private static final int RELEASE_TO_REFRESH = 0;
	/**
	 * Values of state, also passed to RefreshListener.onRefreshStateChanged at the points shown in
	 * dispatchTouchEvent and notifyRefreshListener.
	 */
	private static final int PULL_TO_REFRESH = 1;
	protected static final int REFRESHING = 2;
	private static final int NONE = 3;
	
	/**
	 * current state
	 */
	protected int state = NONE;

	
	/**
	 * refresh enabled flag
	 */
	protected boolean pullEnabled = true;
 	
	/**
	 * layout inflater
	 */
	protected LayoutInflater inflater = null;
 
	/**
	 * Listview header
	 */
	protected LinearLayout headerView = null;
	
	/**
	 * arrow image view
	 */
	protected ImageView arrowImage = null;
	
	/**
	 * prompt tips
	 */
	protected TextView tipsText = null;
	
	/**
	 * last updated text
	 */
	protected TextView lastUpdatedText = null;
	
	/**
	 * progress bar
	 */
	protected ProgressBar progressBar = null;
	
	/**
	 * animation for arrow flip-up
	 */
	protected RotateAnimation arrowUpAnimation = null;
	
	/**
	 * animation for arrow flip-down
	 */
	protected RotateAnimation arrowDownAnimation = null;
	
	/**
	 * refresh listener
	 */
	protected RefreshListener refreshListener = null;
	
	/**
	 * construct
	 */
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		 
		 
		inflater = LayoutInflater.from(context);
		
		 
		// Inflated without a parent, so its layout params can be null, which is handled below.
		headerView = (LinearLayout) inflater.inflate(R.layout.market_overefresh_head, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.market_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ProgressBar) headerView.findViewById(R.id.market_progressBar);
		tipsText = (TextView) headerView.findViewById(R.id.market_tipsTextView);
		lastUpdatedText = (TextView) headerView.findViewById(R.id.market_lastUpdatedTextView);
		
		 
        ViewGroup.LayoutParams lps = headerView.getLayoutParams();
        if (lps == null) {
        	lps = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Measures the header before any layout pass so its height is known for hiding it; a fixed
        // height uses EXACTLY, and otherwise UNSPECIFIED lets it take its natural height.
        int wlps = ViewGroup.getChildMeasureSpec(0, 0, lps.width);
        int hlps;
        int lpsHeight = lps.height;
        if (lpsHeight > 0) {
            hlps = MeasureSpec.makeMeasureSpec(lpsHeight, MeasureSpec.EXACTLY);
        } else {
        	hlps = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        headerView.measure(wlps, hlps);
        // Includes the divider height so hiding the header also hides the divider below it.
        headerHeight = headerView.getMeasuredHeight() + getDividerHeight();
        headerWidth = headerView.getMeasuredWidth();
		
		// Negative top padding of the full height keeps the header off screen while in the NONE
		// state.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		 
		// Added as a non-selectable header, so it is never treated as a clickable list item.
		addHeaderView(headerView, null, false);
		
		 
		// Both rotations keep their end angle (fillAfter), so the arrow stays flipped after 250ms
		// up or 200ms back down.
		arrowUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(250);
		arrowUpAnimation.setFillAfter(true);
		
		arrowDownAnimation = new RotateAnimation(-180.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(200);
		arrowDownAnimation.setFillAfter(true);
		
		 
		state = PullToRefreshListView.NONE;
		disableOverScroll(this);
	}
	
	/**
	 * Calls setOverScrollMode through reflection on SDK 9 and above; any failure is printed and
	 * the list keeps its default mode.
	 */
	private static void disableOverScroll(Object listView) {
		// android.view.View.OVER_SCROLL_ALWAYS = 0;
		// android.view.View.OVER_SCROLL_IF_CONTENT_SCROLLS = 1;
		// android.view.View.OVER_SCROLL_NEVER = 2;
		int OVER_SCROLL_NEVER = 2;
		if (NetworkUtils.getSdkVersion() >= 9) {// Build.VERSION_CODES.GINGERBREAD
			try {
				Method m = listView.getClass().getMethod("setOverScrollMode",
						new Class[] { int.class });
				m.invoke(listView, new Object[] { OVER_SCROLL_NEVER });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	 
	/**
	 * update header view information
	 */
	private void updateHeader()
	{
		// Only REFRESHING and NONE change the header padding; during a drag, dispatchTouchEvent
		// sets the padding itself.
		switch (state){
			case RELEASE_TO_REFRESH:
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				tipsText.setVisibility(View.VISIBLE);
				lastUpdatedText.setVisibility(View.VISIBLE);
				
				arrowImage.clearAnimation();
				arrowImage.startAnimation(arrowUpAnimation);
				
				tipsText.setText(R.string.market_overefresh_releasetorefresh);
				break;
				
			case PULL_TO_REFRESH:
				progressBar.setVisibility(View.GONE);
				tipsText.setVisibility(View.VISIBLE);
				lastUpdatedText.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.VISIBLE);
				// 是由RELEASE_To_REFRESH状态转变来的
				if (true == arrowFlipped) {
					arrowFlipped = false;
					arrowImage.clearAnimation();
					arrowImage.startAnimation(arrowDownAnimation);
					tipsText.setText(R.string.market_overefresh_pulltorefresh);
				} else {
					tipsText.setText(R.string.market_overefresh_pulltorefresh);
				}
				break;
				
			case REFRESHING:
				headerView.setPadding(0, 0, 0, 0);
				progressBar.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
				tipsText.setText(R.string.market_overefresh_loading);
				lastUpdatedText.setVisibility(View.VISIBLE);
				break;
				
			case NONE:
				headerView.setPadding(0, -1 * headerHeight, 0, 0);
				progressBar.setVisibility(View.GONE);
				arrowImage.clearAnimation();
				arrowImage.setImageResource(R.drawable.market_overefresh_arrow_down);
				
				tipsText.setText(R.string.market_overefresh_pulltorefresh);
				lastUpdatedText.setVisibility(View.VISIBLE);
				break;
		}
	}
	

	/**
	 * 通知刷新状态更新
	 */
	private void notifyRefreshListener(){
		if(refreshListener != null){
			refreshListener.onRefreshStateChanged(REFRESHING);
		}
	}
	

	/**
	 * 当刷新事件完成时调用此方法
	 */
	public final void onRefreshComplete(){
		// Must be called by the owner after a refresh; until then state stays REFRESHING and drags
		// are ignored.
		state = NONE;
		// Time shown as month-day hour:minute in the default locale and time zone.
		String date = new SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date());
		
		lastUpdatedText.setText(context.getString(R.string.market_overefresh_update) + date);
		
		updateHeader();
		
		notifyRefreshListener();
	}
	
	
	/**
	 * 设置BaseAdapter并更新刷新时间
	 */
	public final void setAdapterAndUpdateTime(BaseAdapter adapter) {
		String date = new SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date());
		lastUpdatedText.setText(context.getString(R.string.market_overefresh_update) 
				+ date);
		// The time is stamped before the adapter is attached.
		super.setAdapter(adapter);
	}

	/**
	 * 设置刷新监听器
	 */
	public final void setOnRefreshListener(final RefreshListener listener) {
		refreshListener = listener;
	}
	
	/**
	 * 手工更新刷新时间显示
	 */
	public final void updateLastUpdatedTime(){
		String date = new SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date());
		lastUpdatedText.setText(context.getString(R.string.market_overefresh_update)
				+ date);
	}
	
	/**
	 *  重写拖动事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With pulling disabled, every event goes straight to the ListView.
		if (true == pullEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = ev.getX();
				lastY = ev.getY();
				break;
				
			case MotionEvent.ACTION_UP:
				// A release while REFRESHING leaves the header in place.
				if (REFRESHING != state) {
					switch (state) {
					case RELEASE_TO_REFRESH:
						state = REFRESHING;
						updateHeader();
						// 刷新
						if (refreshListener != null) {
							// On entering REFRESHING the listener receives PULL_TO_REFRESH.
							refreshListener.onRefreshStateChanged(PULL_TO_REFRESH);
						}
						break;

					case PULL_TO_REFRESH:
						state = NONE;
						updateHeader();
						notifyRefreshListener();
						break;

					case NONE:
						notifyRefreshListener();
						break;
						
					}
				}
				isDragging = false;
				arrowFlipped = false;
				break;
				
			// Half the drag is applied to the header. With headerHeight 100, a 150px drag gives 75
			// and padding -25 while staying in PULL_TO_REFRESH. A 240px drag gives 120, which
			// switches to RELEASE_TO_REFRESH with padding 20.
			case MotionEvent.ACTION_MOVE:
				final int curX = (int) ev.getX();
				final int curY = (int) ev.getY();
				// A drag starts only while the first item is visible and the movement since the
				// last event is more vertical than horizontal; startY is where it begins.
				if (!isDragging && getFirstVisiblePosition() == 0) {
					int moveX = (int) Math.abs(curX - lastX);
					int moveY = (int) Math.abs(curY - lastY);
					if ( moveY > moveX) {
						isDragging = true;
						startY = curY;
					}
				}
				lastX = ev.getX();
				lastY = ev.getY();
				if (REFRESHING != state && true == isDragging) {
					if (state == RELEASE_TO_REFRESH) {
						// Keeps the list at its top while the header is being stretched.
						setSelection(0);
						if (((curY - startY) / 2 < headerHeight
								&& curY - startY > 0)) {
							state = PULL_TO_REFRESH;
							updateHeader();
						} else if (curY - startY <= 0) {
							state = NONE;
							updateHeader();
						}
					}
					
					if (state == PULL_TO_REFRESH) {
						setSelection(0);
						if (((curY - startY) / 2 >= headerHeight)) {
							state = RELEASE_TO_REFRESH;
							arrowFlipped = true;
							updateHeader();
						} else if (curY - startY <= 0) {
							state = NONE;
							updateHeader();
						}
					}
					
					if (state == NONE && curY - startY > 0) {
						state = PULL_TO_REFRESH;
						updateHeader();
						if (refreshListener != null) {
							// When a pull first starts, the listener receives RELEASE_TO_REFRESH.
							refreshListener.onRefreshStateChanged(RELEASE_TO_REFRESH);
						}
					}
					
					if (state == PULL_TO_REFRESH) {
						headerView.setPadding(0, -1 * headerHeight
								+ ((curY - startY) / 2), 0, 0);
					}
					
					if (state == RELEASE_TO_REFRESH) {
						headerView.setPadding(0,
								((curY - startY) / 2) - headerHeight, 0, 0);
					}
				}
				break;
			}
		}
		// Events are always passed on, so the list still scrolls and handles taps normally.
		return super.dispatchTouchEvent(ev);
	}


	// 以AT_MOST和极大高度测量，使列表按全部内容高度展开
	@Override
	   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	      // The top two bits of a MeasureSpec hold the mode, so the size is shifted down to fit
	      // the bits left for it.
	      super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
	              Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	    }
}
