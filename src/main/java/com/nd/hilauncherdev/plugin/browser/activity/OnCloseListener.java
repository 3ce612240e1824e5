/*
 * Callback a view invokes to ask its owner to close.
 */
package com.nd.hilauncherdev.plugin.browser.activity;

/**
 * 信息流关闭监听
 */
public interface OnCloseListener {
	public void close();
}
