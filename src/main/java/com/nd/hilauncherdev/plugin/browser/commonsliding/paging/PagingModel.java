/*
 * Holds paging state for a list of items: cell sizes, gaps, layout cell sizes, a paged flag and
 * the per-page grid. Rows per page stay at 4 and columns at 1, because neither the constructor nor
 * the reset methods use their counts. getPageCount therefore splits the list into pages of 4. The
 * list is held by reference, so later changes to it change the page count.
 */
package com.nd.hilauncherdev.plugin.browser.commonsliding.paging;

import java.util.List;

public final class PagingModel
    implements PagingState
{

    /**
     * rowCount and columnCount are not stored. The model starts with 4 rows, 1 column and paging
     * off.
     */
    public PagingModel(int cellHeight, int cellWidth, int rowCount, int columnCount, List list)
    {
        paged = false;
        this.cellHeight = cellHeight;
        this.cellWidth = cellWidth;
        itemsPerPage = 4;
        columns = 1;
        items = list;
    }

    /**
     * The count argument is not used; itemsPerPage is set back to 4.
     */
    public final void resetItemsPerPage(int count)
    {
        itemsPerPage = 4;
    }

    public final void setPaged(boolean flag)
    {
        paged = flag;
    }

    public final boolean isPaged()
    {
        return paged;
    }

    /**
     * Returns itemsPerPage, the value getPageCount multiplies by the column count.
     */
    public final int getRowCount()
    {
        return itemsPerPage;
    }

    /**
     * The count argument is not used; columns is set back to 1.
     */
    public final void resetColumns(int count)
    {
        columns = 1;
    }

    public final int getColumnCount()
    {
        return columns;
    }

    public final void setCellWidth(int width)
    {
        cellWidth = width;
    }

    public final List getItems()
    {
        return items;
    }

    public final void setCellHeight(int height)
    {
        cellHeight = height;
    }

    public final int getPageCount()
    {
        // Ceiling division, e.g. 9 items with 1 column and 4 per page give (9-1)/4+1 = 3 pages. A
        // null or empty list still reports one page.
        return items != null && items.size() != 0 ? (items.size() - 1) / (columns * itemsPerPage) + 1 : 1;
    }

    public final void setRowGap(int gap)
    {
        rowGap = gap;
    }

    public final int getCellHeight()
    {
        return cellHeight;
    }

    public final void setColumnGap(int gap)
    {
        columnGap = gap;
    }

    public final int getCellWidth()
    {
        return cellWidth;
    }

    public final void setLayoutCellHeight(int height)
    {
        layoutCellHeight = height;
    }

    public final void setLayoutCellWidth(int width)
    {
        layoutCellWidth = width;
    }

    /**
     * fixedCellSize is not assigned in this class, so this returns false.
     */
    public final boolean isFixedCellSize()
    {
        return fixedCellSize;
    }

    private boolean fixedCellSize;
    private boolean paged;
    private int itemsPerPage;
    private int columns;
    private int layoutCellWidth;
    private int columnGap;
    private int layoutCellHeight;
    private int rowGap;
    private int cellHeight;
    private int cellWidth;
    private List items;
}
