/*
 * Lookup from a zero-based index to LoadingStateView's 1-based state number.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

/**
 * Maps LoadingStateView.setState's 1-based argument to its panel: 1 hides all, 2 loading, 3 empty,
 * 4 error.
 */
final class StateMap {
	static final int[] stateIndex = {1, 2, 3, 4};
}
