/*
 * A FileFilter that accepts only entries that are directories.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import java.io.File;
import java.io.FileFilter;

final class DirectoryFilter implements FileFilter {

	@Override
	public final boolean accept(File file) {
		return file.isDirectory();
	}

}
