/*
 * Drives a paged ListView: subclasses supply row views and data, and this adapter decides when to
 * ask for the next page and what the footer and the empty view show. Scrolling near the end calls
 * refresh, which enters the loading state and calls loadMore. loadMore advances pageNumber and
 * calls the onLoadMore hook, and the subclass hands the results to setData, which filters and
 * appends them and picks the next state. updateState turns the integer state into footer and
 * LoadingStateView display. Small listener classes in this package send clicks, retries and
 * pull-to-refresh events back into refresh and onRefreshStateChanged.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.util.NetworkUtils;
import com.nd.hilauncherdev.plugin.browser.widget.PageScrollView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter implements OnScrollListener {
	/**
	 * 列表元素
	 */
	public List items = new ArrayList();
	public int startIndex = 0;

	public Context context;
	/**
	 * footer区域
	 */
	protected FooterWaitView footer;
	/**
	 * 列表头
	 */
	public LinearLayout headerLayout;

	/**
	 * 当前状态：-2 初始，-1 正常，0 加载中，1 无数据，2 加载失败，3 下拉刷新中
	 */
	int state = -2;
	/**
	 * 对象锁定
	 */
	protected boolean locked = false;
	protected boolean pending = false;
	/**
	 * 页面偏移数
	 */
	int pageOffset = 0;
	/**
	 * 当前页面
	 */
	protected int pageNumber = 0;
	/**
	 * 为true时不再加载下一页，并移除footer
	 */
	protected boolean hasMore = false;

	/**
	 * listview 正在滚动
	 */
	protected boolean isScrolling = false;
	protected String refreshText;
	public ListView listView;
	protected boolean footerAdded = false;

	protected LayoutInflater inflater;

	protected String name;

	/**
	 * The page passed to the previous setData call; the next page is filtered against it so rows
	 * repeated across pages are dropped. reset and pull-to-refresh state 0 clear it.
	 */
	private List lastList = null;

	/**
	 * Scroll offset seen by the previous onScroll; it starts at -1 so the first arrival at offset
	 * 0 counts as a change.
	 */
	private int lastOffset = -1;

	protected String tag = "AbsListViewAdapter";

	/**
	 * Items spliced in at every sixth row position by getItem.
	 */
	public List extraItems = new ArrayList();

	private View.OnClickListener footerClickListener = new FooterClickListener(this);
	Handler handler = new RefreshHandler(this);

	protected LoadingStateView loadingView;
	/**
	 * 
	 * init view adapter
	 * 
	 * @param context
	 * @param list
	 * @param name
	 */
	public BaseListAdapter(Context context, ListView list, String name) {
		// Sets context and inflater first, because the LoadingStateView and the footer are built
		// from them.
		this(context);
		if (list == null) {
			throw new NullPointerException("listview is null");
		}
		loadingView = new LoadingStateView(this.context);
		loadingView.setListener(new RefreshLoadingListener(this));

		this.name = name;
		if (this.listView == null) {
			this.listView = list;
			if (headerLayout != null) {
				this.listView.addHeaderView(headerLayout);
			}
			// The header and footer are attached before the adapter is set, which ListView
			// requires on older Android releases.
			addFooter();
			if (listView instanceof PullToRefreshListView) {
				((PullToRefreshListView) listView).setAdapterAndUpdateTime(this);
				((PullToRefreshListView) listView).setOnRefreshListener(new RefreshStateListener(this));
			} else {
				listView.setAdapter(this);
			}
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The loading view is added to the list's parent, which must be a ViewGroup. As the
			// list's empty view it shows whenever getCount is 0.
			loadingView.setLayoutParams(params);
			((ViewGroup) list.getParent()).addView(loadingView);

			list.setEmptyView(loadingView);// 显示空数据页面
			listView.setOnScrollListener(this);
			listView.setOnItemClickListener(new ItemClickListener(this));
			listView.setOnTouchListener(new NoopTouchListener(this));
		}
	}

	private BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 
	 * how to create view
	 * 
	 * @return
	 */
	protected abstract View createView();

	/**
	 * 
	 * how to create view holde
	 * 
	 * @return view holder
	 */
	protected abstract Object createViewHolder(View v);

	/**
	 * 
	 * how to bind data
	 * 
	 * @param holder
	 *            view holder
	 * @param object
	 *            data
	 * @param position
	 */
	protected void bindView(Object holder, Object object, int position) {
	}

	/**
	 * 
	 * how to bind data while scrolling
	 * 
	 * @param holder
	 *            view holder
	 * @param object
	 *            data
	 * @param position
	 */
	protected void bindAlternateView(Object holder, Object object, int position) {
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		// Every sixth position takes an extra item when one exists: positions 5, 11 and 17 map to
		// extraItems 0, 1 and 2.
		if (position > 0 && ((position + 1) % 6) == 0 && extraItems != null) {
			int extraPosition = (position + 1) / 6 - 1;
			if (extraItems.size() > extraPosition) {
				object = extraItems.get(extraPosition);
			}
		}
		// Without a matching extra item the row comes from items at the same position.
		return object == null ? items.get(position) : object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		Object holder = null;
		// A new row gets its holder stored as the tag, so recycled rows reuse it instead of
		// creating another.
		if (convertView == null) {
			view = createView();
			holder = createViewHolder(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = convertView.getTag();
		}
		Object object = getItem(position);
		// While the list is moving, rows get the lighter bindAlternateView; RefreshHandler rebinds
		// them with bindView once scrolling stops.
		if (isScrolling == false) {
			bindView(holder, object, position);
		} else {
			bindAlternateView(holder, object, position);
		}
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		// A normal state with no items is turned into the no-data state before the list redraws.
		if (state == -1 && items.isEmpty())
			updateState(1);
		super.notifyDataSetChanged();
	}

	/**
	 * 
	 * 滚动加载更多
	 * 
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Paging is skipped while loading, after a failure, during pull-to-refresh, before the
		// first load, on an empty list, or when locked.
		if (2 != state && 0 != state && 3 != state && -2 != state && 0 != totalItemCount && !locked) {
			View firstChild = listView.getChildAt(0);
			int top = -firstChild.getTop();
			int position = listView.getFirstVisiblePosition();
			// Approximate pixel offset, assuming equal row heights: first visible position 3, row
			// height 100 and top -40 give 40 + 300 = 340.
			int pos = top + position * firstChild.getHeight();
			// Reaching offset 0 from any other offset triggers a check; the cast requires the list
			// to be a PageScrollView.
			if (pos == 0 && lastOffset != 0)
				((PageScrollView) listView).scheduleScrollCheck();
			lastOffset = pos;
			if (!NetworkUtils.isNetworkAvailable(context)) {
				footer.showRetry(footerClickListener);
			} else if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 && NetworkUtils.isNetworkAvailable(context)) {
				refresh();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!locked) {
			if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
				isScrolling = true;
			} else {
				isScrolling = false;
				// Posts to RefreshHandler, which ignores the message code and redraws only if the
				// list is still idle.
				handler.sendEmptyMessage(500);
			}
		}
	}

	private void updateState(int state) {
		this.state = state;
		// States 0, 1 and 2 make sure the footer is attached, 3 leaves it alone, and -1 or -2 hide
		// it.
		switch (state) {
		case 0:
		case 1:
		case 2:
			addFooter();
			break;
		case 3:
			break;
		default:
			footer.hide();
			break;
		}
		switch (state) {
		case 0:
			if (items.isEmpty())
				this.loadingView.setState(LoadingState.LOADING);
			else 
				footer.showLoading();
			break;
		case 1:
			// A load that ended with no data steps pageNumber back, never below 0, so the same
			// page is asked for again.
			pageNumber -= 1;
			if (pageNumber < 0) {
				pageNumber = 0;
			}
			if (items.isEmpty())
				this.loadingView.setState(LoadingState.FAILED);
			else {
				// 显示带提示文字的重试按钮
				footer.view.setVisibility(View.VISIBLE);
				footer.view.findViewById(R.id.market_wait).setVisibility(View.INVISIBLE);
				TextView refreshView = (TextView) footer.view.findViewById(R.id.market_refresh);
				refreshView.setVisibility(View.VISIBLE);
				refreshView.setOnClickListener(footerClickListener);
				refreshView.setText(refreshText);
			}
			// Empties the list and returns to state -2, so scrolling won't load again until
			// refresh is called.
			reset();
			break;
		case 2: // 加载失败需要通过loadingView来显示
			pageNumber -= 1;
			if (pageNumber < 0) {
				pageNumber = 0;
			}
			if (items.isEmpty())
				this.loadingView.setState(LoadingState.FAILED);
			else 
				footer.showRetry(footerClickListener);
			break;
		default:
			break;
		}
	}

	/**
	 * state is set to -2 before notifying, so notifyDataSetChanged does not call updateState(1)
	 * again.
	 */
	private void reset() {
		lastList = null;
		items.clear();
		pageNumber = 0;
		pageOffset = 0;
		hasMore = false;
		state = -2;
		notifyDataSetChanged();
	}

	private void addFooter() {
		if (footerAdded == false) {
			if (this.footer == null) {
				footer = new FooterWaitView(inflater);
				footer.context = this.context;
			}
			footer.hide();
			listView.addFooterView(footer.view);
			footerAdded = true;
		}
	}

	final public void refresh() {
		// Proceeds only when hasMore is false, or when locked; setData sets hasMore to true to
		// stop paging.
		if (hasMore == false || locked) {
			updateState(0);
			loadMore();
		}
	}

	protected void loadMore() {
		if (locked) {
			onLoadMore();
		} else {
			// When locked, pageNumber is not advanced, so onLoadMore asks for the current page
			// again.
			pageNumber += 1;
			onLoadMore();
		}
	}

	protected void onLoadMore() {
	}

	final public void setData(List list, boolean hasMore, int paramSize) {
		// After a pull-down refresh, everything is cleared and pageNumber becomes 1, so the new
		// first page replaces the old rows.
		if (3 == state) {
			((PullToRefreshListView) listView).onRefreshComplete();
			reset();
			pageNumber = 1;
		} else if (0 == pageOffset || 1 == pageNumber) {
			// 更新刷新时间
			if (listView instanceof PullToRefreshListView)
				((PullToRefreshListView) listView).updateLastUpdatedTime();
		}
		pageOffset = 0;
		// A null or empty result counts as a failed load: state 2 and pageNumber stepped back.
		if ((list == null) || (list.size() == 0)) {
			updateState(2);
			return;
		}
		this.hasMore = hasMore;
		if (!list.isEmpty()) {
			if (pageNumber == 1)
				items.clear();// 新加载第一页内容，则先清空其他页
			// Drops rows already in the previous page, removing them from the caller's list, which
			// must allow removal: last [a, b, c] and new [c, d] append only d.
			if (!locked && (lastList == null || !lastList.equals(list))) {
				if (lastList != null) {
					Iterator iterator = list.iterator();
					while (iterator.hasNext()) {
						if (lastList.contains(iterator.next())) {
							iterator.remove();
						}
					}
				}
				lastList = list;
			}

			items.addAll(list);
			notifyDataSetChanged();
		}

		// hasMore true detaches the footer, since no further page will be loaded.
		if (hasMore && footerAdded && footer != null && footer.view != null) {
			listView.removeFooterView(footer.view);
			footerAdded = false;
		}

		if (items.isEmpty()) {
			updateState(1);
		} else {
			updateState(-1);
		}
	}

	final protected void onRefreshStateChanged(int state) {
		switch (state) {
		// Pull-to-refresh state 0 forgets the last page, so the next page is not filtered against
		// it.
		case 0:
			lastList = null;
			break;
		case 1:
			// State 1 enters state 3 unless a load or a pull-down refresh is already running.
			if (!(0 == this.state))
				if (!(3 == this.state))
					updateState(3);
			break;
		default:
			break;
		}
	}

	protected void onItemClick(int position) {
	}
}
