/*
 * Two-child layout whose second child, a full-size panel, jumps between fixed tops by state rather
 * than following the finger. onInterceptTouchEvent and onTouchEvent share touchDown and drag,
 * which record where a gesture began and switch state once a mostly vertical move passes the touch
 * slop. Every change goes to the callbacks in the order they were added.
 */
package com.nd.hilauncherdev.plugin.browser.v4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Child 0 is the main content and fills the layout. Child 1 is the panel: collapsed, its top
 * panelHeight pixels show above the bottom; expanded, it covers the layout. A drag up on the panel
 * expands it, a drag down collapses it, and a tap on the main area while the panel is open goes to
 * the collapse click listener.
 */
public class SlidingUpPanelLayout extends ViewGroup {

	private PanelState panelState = PanelState.COLLAPSED;
	private int panelHeight = 0;
	/**
	 * Not checked for duplicates, so a callback added twice is called twice.
	 */
	private ArrayList callbacks = new ArrayList();
	private View.OnClickListener collapseClickListener;
	private int touchSlop;
	private float downX, downY;
	/** The gesture began on the panel. */
	private boolean onPanel;
	/** The gesture went past the touch slop, so it is no tap. */
	private boolean moved;

	public SlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addPanelStateCallback(PanelStateCallback callback) {
		callbacks.add(callback);
	}

	public void setCollapseClickListener(View.OnClickListener listener) {
		collapseClickListener = listener;
	}

	public PanelState getPanelState() {
		return panelState;
	}

	/**
	 * Lays out again only when the height changes, since the parent calls this on every measure.
	 */
	public void setPanelHeight(int height) {
		if (height != panelHeight) {
			panelHeight = height;
			requestLayout();
		}
	}

	public void setPanelState(PanelState state) {
		// Repeats and null are dropped, so callbacks hear only real changes.
		if (state == null || state == panelState) {
			return;
		}
		panelState = state;
		requestLayout();
		for (int i = 0; i < callbacks.size(); i++) {
			((PanelStateCallback) callbacks.get(i)).onPanelStateChanged(state);
		}
	}

	private boolean isOpen() {
		return panelState == PanelState.EXPANDED || panelState == PanelState.ANCHORED;
	}

	private int panelTop() {
		// Height 1000 and panelHeight 120 give 880; a panelHeight above the height clamps to 0.
		int collapsedTop = Math.max(0, getHeight() - panelHeight);
		if (panelState == PanelState.EXPANDED) {
			return 0;
		} else if (panelState == PanelState.ANCHORED) {
			// Halfway to the collapsed top by integer division: 880 gives 440, and 881 also gives
			// 440.
			return collapsedTop / 2;
		} else if (panelState == PanelState.HIDDEN) {
			return getHeight();
		}
		return collapsedTop;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Both children get the full size; only the panel's top, set in onLayout, decides how much
		// of it shows.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (getChildCount() > 0) {
			getChildAt(0).layout(0, 0, width, height);
		}
		if (getChildCount() > 1) {
			int top = panelTop();
			// The panel keeps the full height, so below a nonzero top it extends past the bottom
			// edge.
			getChildAt(1).layout(0, top, width, top + height);
		}
	}

	private void touchDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		moved = false;
		// Measured against the current top, so only the shown part counts; a HIDDEN panel, whose
		// top is the height, is never hit.
		onPanel = getChildCount() > 1 && ev.getY() >= panelTop();
	}

	/**
	 * Returns true when the drag changed the panel's state, so the gesture is the panel's.
	 */
	private boolean drag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) {
			return false;
		}
		moved = true;
		// Mostly horizontal moves, ties included, are left alone and change nothing.
		if (Math.abs(dy) <= Math.abs(dx)) {
			return false;
		}
		if (dy < 0 && onPanel && panelState != PanelState.EXPANDED) {
			setPanelState(PanelState.EXPANDED);
			return true;
		}
		// Closing works from either open state, wherever the gesture began.
		if (dy > 0 && isOpen()) {
			setPanelState(PanelState.COLLAPSED);
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(ev);
			// While the panel is open, a touch on the main area is kept here for the collapse tap.
			return !onPanel && isOpen();
		case MotionEvent.ACTION_MOVE:
			// Once drag returns true, the rest of the gesture goes to onTouchEvent instead of the
			// child.
			return drag(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchDown(ev);
			// Returns false for a main-area touch while collapsed, so this layout sees no more
			// events of that gesture.
			return onPanel || isOpen();
		case MotionEvent.ACTION_MOVE:
			drag(ev);
			break;
		case MotionEvent.ACTION_UP:
			// Only a tap that stayed inside the slop and began off the open panel counts.
			if (!moved && !onPanel && isOpen() && collapseClickListener != null) {
				collapseClickListener.onClick(this);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
