/*
 * SearchActivity runs this once, 500 ms after creation, to show the keyboard. HIDE_NOT_ALWAYS lets
 * a later toggle hide the keyboard unless it was shown with a forced flag.
 */
package com.nd.hilauncherdev.plugin.browser.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Toggles the soft keyboard for the search input.
 */
final class SoftInputToggler
    implements Runnable
{

    final SearchActivity activity;

    SoftInputToggler(SearchActivity searchactivity)
    {
        super();
        activity = searchactivity;
    }

    public final void run()
    {
        ((InputMethodManager)activity.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
