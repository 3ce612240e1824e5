/*
 * Accepts files whose name ends in .mp3, compared in lower case, so a file ending in .MP3 also
 * passes.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import java.io.File;
import java.io.FileFilter;

final class Mp3FileFilter implements FileFilter {

	@Override
	public final boolean accept(File file) {
		return file.getName().toLowerCase().endsWith(".mp3");
	}

}
