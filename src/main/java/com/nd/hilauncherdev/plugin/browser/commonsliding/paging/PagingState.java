package com.nd.hilauncherdev.plugin.browser.commonsliding.paging;

import java.util.List;

/**
 * Paging state for sliding views: the item list, items and columns per page, the loading flag,
 * page counts and offsets.
 */
public abstract interface PagingState {

	public abstract void setLoading(boolean flag);

	public abstract boolean isLoading();

	public abstract int getItemsPerPage();

	public abstract int getColumns();

	public abstract List getItems();

	/**
	 * Number of pages needed to show getItems().
	 */
	public abstract int getTotalPages();

	public abstract void setViewportWidth(int i);

	public abstract int getPageIndex();

	public abstract void setPageWidth(int i);

	public abstract int getPageCount();

	public abstract void setSliderOffset(int i);

	public abstract void setScrollOffset(int i);

	public abstract boolean hasMore();
}
