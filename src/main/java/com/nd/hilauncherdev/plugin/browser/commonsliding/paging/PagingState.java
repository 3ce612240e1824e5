package com.nd.hilauncherdev.plugin.browser.commonsliding.paging;

import java.util.List;

/**
 * Paging state for sliding views: the item list, rows and columns per page, the paged flag, the
 * page count, the cell size and the gaps.
 */
public abstract interface PagingState {

	public abstract void setPaged(boolean flag);

	public abstract boolean isPaged();

	public abstract int getRowCount();

	public abstract int getColumnCount();

	public abstract List getItems();

	/**
	 * Number of pages needed to show getItems().
	 */
	public abstract int getPageCount();

	public abstract void setRowGap(int gap);

	public abstract int getCellHeight();

	public abstract void setColumnGap(int gap);

	public abstract int getCellWidth();

	public abstract void setLayoutCellHeight(int height);

	public abstract void setLayoutCellWidth(int width);

	public abstract boolean isFixedCellSize();
}
