package com.nd.hilauncherdev.plugin.browser.activity;

import android.view.inputmethod.InputMethodManager;

/**
 * Toggles the soft keyboard for the search input. "input_method" is Context.INPUT_METHOD_SERVICE,
 * and hide flag 2 is HIDE_NOT_ALWAYS.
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
        ((InputMethodManager)activity.searchInput.getContext().getSystemService("input_method")).toggleSoftInput(0, 2);
    }
}
