/*
 * On every change to the search input, sets the button label from SearchTextFilter's verdict on
 * the trimmed text. Non-empty trimmed text switches the search view to panel 2, and the close
 * button shows only while the input is not blank.
 */
package com.nd.hilauncherdev.plugin.browser.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.docksearch.data.SearchTextFilter;
import com.nd.hilauncherdev.plugin.browser.util.BlankChecker;

final class SearchTextWatcher
    implements TextWatcher
{

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity searchactivity)
    {
        super();
        activity = searchactivity;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
		// Empty input gives the filter null, while whitespace-only input gives it an empty string
		// after trimming.
		if (SearchTextFilter.accept(TextUtils.isEmpty(charsequence) ? null : charsequence
				.toString().trim())) {
			activity.searchButtonText.setText(R.string.dockbrowser_search1);
		} else {
			activity.searchButtonText.setText(R.string.dockbrowser_search);
		}
		String text = TextUtils.isEmpty(charsequence) ? null : charsequence
				.toString().trim();
		// Whitespace-only input trims to empty, so it leaves the current panel as it is.
		if (!TextUtils.isEmpty(text)) {
			activity.searchView.switchPanel(2, text);
		}
		// The close button shows only while the input has non-blank text.
		if (BlankChecker.isBlank(activity.searchInput.getText().toString()))
			activity.closeButton.setVisibility(View.INVISIBLE);
		else
			activity.closeButton.setVisibility(View.VISIBLE);
	}
}
