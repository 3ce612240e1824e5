/*
 * Returns the clipboard text as a String.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import android.content.Context;
import android.text.ClipboardManager;

public final class ClipboardUtils{
	
	public static String getClipboardText(Context context) {
		try {
			ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence cs = clipboardManager.getText();
			// If the clipboard holds no text, getText returns null and this line throws, and the
			// catch turns that into an empty string.
			return cs.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

}
