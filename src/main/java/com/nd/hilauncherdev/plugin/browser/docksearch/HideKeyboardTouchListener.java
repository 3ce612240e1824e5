/*
 * Hides the soft keyboard whenever the suggestion list is touched, using the search box's window
 * token.
 */
package com.nd.hilauncherdev.plugin.browser.docksearch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 触摸列表时隐藏输入法键盘
 */
final class HideKeyboardTouchListener implements View.OnTouchListener {
    final GuessingWordView guessingView;

    HideKeyboardTouchListener(GuessingWordView wordView) {
        guessingView = wordView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ((InputMethodManager) guessingView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(guessingView.searchView.searchEditText.getWindowToken(), 0);

        // Returning false leaves the touch unconsumed, so the list still scrolls and its rows
        // still receive clicks.
        return false;
    }
}
