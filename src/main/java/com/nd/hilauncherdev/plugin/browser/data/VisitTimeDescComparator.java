/*
 * RecentSites sorts the deduplicated bookmarks with this, newest first, before keeping the first
 * four; items that are not DefaultBookmark fail the cast.
 */
package com.nd.hilauncherdev.plugin.browser.data;

import com.nd.hilauncherdev.plugin.browser.model.DefaultBookmark;

import java.util.Comparator;

/**
 * This orders by lastVisitTime descending; equal times give 0.
 */
final class VisitTimeDescComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        return Long.compare(((DefaultBookmark) rhs).lastVisitTime, ((DefaultBookmark) lhs).lastVisitTime);
    }
}
