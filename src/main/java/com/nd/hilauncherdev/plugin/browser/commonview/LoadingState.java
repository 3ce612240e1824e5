/*
 * Named state numbers for LoadingStateView.setState, agreeing with StateMap's 2 and 4.
 */
package com.nd.hilauncherdev.plugin.browser.commonview;

/**
 * States passed to LoadingStateView.setState: LOADING shows the loading panel, FAILED the error
 * panel with its Wi-Fi and retry buttons.
 */
final class LoadingState {
	static final int LOADING = 2;
	static final int FAILED = 4;
}
