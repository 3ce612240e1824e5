package com.nd.hilauncherdev.plugin.browser.commonsliding.paging;

import java.util.List;

/**
 * PagingState kept in plain fields; setters store values without range checks.
 */
public final class PagingModel
    implements PagingState
{

    /**
     * i and j are the cell height and width; the third and fourth arguments are not stored. The
     * model starts with 4 rows, 1 column and paging off.
     */
    public PagingModel(int i, int j, int k, int l, List list)
    {
        paged = false;
        cellHeight = i;
        cellWidth = j;
        itemsPerPage = 4;
        columns = 1;
        items = list;
    }

    public final void resetItemsPerPage(int i)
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

    public final int getRowCount()
    {
        return itemsPerPage;
    }

    public final void resetColumns(int i)
    {
        columns = 1;
    }

    public final int getColumnCount()
    {
        return columns;
    }

    public final void setCellWidth(int i)
    {
        cellWidth = i;
    }

    public final List getItems()
    {
        return items;
    }

    public final void setCellHeight(int i)
    {
        cellHeight = i;
    }

    /**
     * Ceiling division over items per page times columns; a null or empty list still counts as 1
     * page. With 9 items, 4 per page and 1 column: (9-1)/4+1 = 3 pages; 8 items give 2.
     */
    public final int getPageCount()
    {
        return items != null && items.size() != 0 ? (items.size() - 1) / (columns * itemsPerPage) + 1 : 1;
    }

    public final void setRowGap(int i)
    {
        rowGap = i;
    }

    public final int getCellHeight()
    {
        return cellHeight;
    }

    public final void setColumnGap(int i)
    {
        columnGap = i;
    }

    public final int getCellWidth()
    {
        return cellWidth;
    }

    public final void setLayoutCellHeight(int i)
    {
        layoutCellHeight = i;
    }

    public final void setLayoutCellWidth(int i)
    {
        layoutCellWidth = i;
    }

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
