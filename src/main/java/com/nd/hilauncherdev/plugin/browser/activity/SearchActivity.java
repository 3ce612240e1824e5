/*
 * Runs the search page. It attaches the input field to SearchTextWatcher and
 * SearchEditorActionListener and embeds a DockBrowserSearchView that shares the same field. The
 * watcher, the delayed SoftInputToggler and the search view read this activity's package-visible
 * views, so onCreate assigns them before any listener can fire. Page start and end are reported
 * under the same page id.
 */
package com.nd.hilauncherdev.plugin.browser.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dynamic.plugin.PluginActivity;
import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.docksearch.DockBrowserSearchView;
import com.nd.hilauncherdev.plugin.browser.util.CvAnalysisReporter;
import com.nd.hilauncherdev.plugin.browser.widget.SoftInputLinearLayout;

/**
 * 搜索页
 */
public class SearchActivity extends PluginActivity implements View.OnClickListener {

	private LinearLayout mainLayout;

	private FrameLayout resultContainer;

	DockBrowserSearchView searchView;
	
	private LinearLayout searchButton;

	TextView searchButtonText;
	
	EditText searchInput;

	ImageView closeButton;

	private TextWatcher textWatcher = new SearchTextWatcher(this);

	private Context context = null;

	private SoftInputLinearLayout inputLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		// The views below are found through the activity, so SoftInputLinearLayout itself must
		// contain mainLayout, resultContainer and the search controls.
		inputLayout = new SoftInputLinearLayout(this);
		setContentView(inputLayout);
		

		this.context = this;
		//流量分析
		CvAnalysisReporter.reportPageStart(context, 95010101);
		
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		resultContainer = (FrameLayout) findViewById(R.id.resultContainer);
		searchButton = (LinearLayout) findViewById(R.id.searchBtn);
		searchButtonText = (TextView) findViewById(R.id.search_btn_text);
		searchInput = (EditText) findViewById(R.id.txtSearchInput2);
		searchInput.addTextChangedListener(textWatcher);

		// 弹出输入法
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		searchInput.requestFocus();

		// Focus is requested first, and the keyboard toggle runs 500 ms later on the main thread.
		new Handler().postDelayed(new SoftInputToggler(this), 500l);

		// 回车动作 自动隐藏键盘
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

		closeButton = (ImageView) findViewById(R.id.btnCloseSearchList);

		searchButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// The search view gets this activity and the shared input field before initContent, and
		// only then goes into the result container.
		searchView = (DockBrowserSearchView) View
				.inflate(context, R.layout.dock_search_view, null);
		searchView.activity = this;
		searchView.searchEditText = searchInput;
		searchView.initContent();
		resultContainer.addView(searchView);
	}

	@Override
	protected void onDestroy() {
		//流量分析
		CvAnalysisReporter.reportPageEnd(context, 95010101);
		
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Hides the action bar and keyboard, searches the field's current text with an empty first
		// argument and -1, then reports the click.
		if (searchButton == v) {
			inputLayout.hideActionBar();
			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			searchView.doSearch("",
					searchInput.getText(), -1);
			searchButton.setFocusable(true);
			CvAnalysisReporter.reportClick(context,
					95010101, 95010102,
					-10000009, 12,
					0);
		} else if (closeButton == v) {
			// Switches to panel 1 with empty text, whereas the text watcher uses panel 2 for
			// non-empty input.
			searchView.switchPanel(1, "");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = true;
		// A back key that the search view consumes returns true and does nothing more. A null
		// event finishes the page and also returns true, and any other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && searchView != null
				&& searchView.onKeyDown(keyCode, event)) {

		} else if (event == null) {
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

}
