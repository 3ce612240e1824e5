/*
 * Called by SlidingUpPanelLayout after the new state is stored and a layout requested.
 */
package com.nd.hilauncherdev.plugin.browser.v4;

/**
 * Told of every change of the panel's state, changes made in code included.
 */
public interface PanelStateCallback {
	public void onPanelStateChanged(PanelState panelState);
}
