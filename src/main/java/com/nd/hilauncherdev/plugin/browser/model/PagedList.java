/*
 * One page of items; cursor and position start at -1 and hasMore starts false.
 */
package com.nd.hilauncherdev.plugin.browser.model;

import java.util.List;

public final class PagedList {
    public long cursor = -1L;
    public int position = -1;
    public boolean hasMore = false;
    public List items;
}
