package com.nd.hilauncherdev.plugin.browser.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SearchEditorActionListener
    implements android.widget.TextView.OnEditorActionListener
{

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity searchactivity)
    {
        super();
        activity = searchactivity;
    }

    /**
     * Hides the keyboard for editor action EditorInfo.IME_NULL (sent for Enter) and returns
     * true to consume it. Other actions return false and get the default handling.
     */
    public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
    {
        boolean handled = false;
        if (actionId == EditorInfo.IME_NULL)
        {
            ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }
}
