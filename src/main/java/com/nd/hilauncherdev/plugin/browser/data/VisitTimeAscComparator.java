/*
 * RecentSites sorts with this before deduplicating by url, so the newest visit of each url is put
 * into the map last and kept.
 */
package com.nd.hilauncherdev.plugin.browser.data;

import com.nd.hilauncherdev.plugin.browser.model.DefaultBookmark;

import java.util.Comparator;

/**
 * This orders by lastVisitTime ascending; equal times give 0.
 */
final class VisitTimeAscComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        return Long.compare(((DefaultBookmark) lhs).lastVisitTime, ((DefaultBookmark) rhs).lastVisitTime);
    }
}
