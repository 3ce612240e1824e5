/*
 * Panel positions; SlidingUpPanelLayout.panelTop turns each one into a top offset.
 */
package com.nd.hilauncherdev.plugin.browser.v4;

/**
 * States of the sliding-up panel.
 */
public enum PanelState {
	EXPANDED, COLLAPSED, ANCHORED, HIDDEN
}
