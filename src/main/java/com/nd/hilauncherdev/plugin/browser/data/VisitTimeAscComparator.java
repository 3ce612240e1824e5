package com.nd.hilauncherdev.plugin.browser.data;

import com.nd.hilauncherdev.plugin.browser.model.DefaultBookmark;

import java.util.Comparator;

/**
 * This orders by lastVisitTime ascending. It never returns 0, and equal times give -1.
 */
final class VisitTimeAscComparator implements Comparator {

    @Override
    public final int compare(Object lhs, Object rhs) {
        return ((DefaultBookmark) lhs).lastVisitTime > ((DefaultBookmark) rhs).lastVisitTime ? 1 : -1;
    }
}
