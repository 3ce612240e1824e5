package com.nd.hilauncherdev.plugin.browser.data;

import com.nd.hilauncherdev.plugin.browser.model.DefaultBookmark;

import java.util.Comparator;

/**
 * This orders by lastVisitTime descending. It never returns 0, and equal times give -1.
 */
final class VisitTimeDescComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        return ((DefaultBookmark) lhs).lastVisitTime < ((DefaultBookmark) rhs).lastVisitTime ? 1 : -1;
    }
}
