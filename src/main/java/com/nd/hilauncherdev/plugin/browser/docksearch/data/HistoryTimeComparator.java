/*
 * Orders search items by their time field, newest first; SearchHistory.getHistory uses it to sort
 * the saved history.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch.data;

import com.nd.hilauncherdev.plugin.browser.docksearch.SearchItem;

import java.util.Comparator;

final class HistoryTimeComparator implements Comparator {
    HistoryTimeComparator(SearchHistory accessor) {

    }

    public final int compare(Object item1, Object item2) {
        SearchItem key1 = (SearchItem) item1;
        SearchItem key2 = (SearchItem) item2;

        long timeStamp1 = key1.time;
        long timeStamp2 = key2.time;

        // A larger timestamp sorts earlier: for times 200 and 100, the item with 200 comes first.
        if (timeStamp1 > timeStamp2) {
            return -1;
        } else if (timeStamp1 < timeStamp2) {
            return 1;
        } else {
            return 0;
        }
    }

}
