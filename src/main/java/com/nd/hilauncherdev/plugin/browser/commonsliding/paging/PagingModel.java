package com.nd.hilauncherdev.plugin.browser.commonsliding.paging;

import java.util.List;

/**
 * PagingState kept in plain fields; setters store values without range checks.
 */
public final class PagingModel
    implements PagingState
{

    /**
     * The third and fourth arguments are not stored; the model starts with 4 items per page, 1
     * column and loading off.
     */
    public PagingModel(int i, int j, int k, int l, List list)
    {
        loading = false;
        pageIndex = i;
        pageCount = j;
        itemsPerPage = 4;
        columns = 1;
        items = list;
    }

    public final void resetItemsPerPage(int i)
    {
        itemsPerPage = 4;
    }

    public final void setLoading(boolean flag)
    {
        loading = flag;
    }

    public final boolean isLoading()
    {
        return loading;
    }

    public final int getItemsPerPage()
    {
        return itemsPerPage;
    }

    public final void resetColumns(int i)
    {
        columns = 1;
    }

    public final int getColumns()
    {
        return columns;
    }

    public final void setPageCount(int i)
    {
        pageCount = i;
    }

    public final List getItems()
    {
        return items;
    }

    public final void setPageIndex(int i)
    {
        pageIndex = i;
    }

    /**
     * Ceiling division over items per page times columns; a null or empty list still counts as 1
     * page. With 9 items, 4 per page and 1 column: (9-1)/4+1 = 3 pages; 8 items give 2.
     */
    public final int getTotalPages()
    {
        return items != null && items.size() != 0 ? (items.size() - 1) / (columns * itemsPerPage) + 1 : 1;
    }

    public final void setViewportWidth(int i)
    {
        viewportWidth = i;
    }

    public final int getPageIndex()
    {
        return pageIndex;
    }

    public final void setPageWidth(int i)
    {
        pageWidth = i;
    }

    public final int getPageCount()
    {
        return pageCount;
    }

    public final void setSliderOffset(int i)
    {
        sliderOffset = i;
    }

    public final void setScrollOffset(int i)
    {
        scrollOffset = i;
    }

    public final boolean hasMore()
    {
        return hasMore;
    }

    private boolean hasMore;
    private boolean loading;
    private int itemsPerPage;
    private int columns;
    private int scrollOffset;
    private int pageWidth;
    private int sliderOffset;
    private int viewportWidth;
    private int pageIndex;
    private int pageCount;
    private List items;
}
