/*
 * Plain holder for one download's state. parseTasks fills the id, progress, file path, state and
 * package name, and the other fields keep their defaults.
 */
package com.nd.hilauncherdev.plugin.browser.download;

public final class DownloadTask {

	static String TAG = "DownloadTask";
	public String resId;
	String downloadUrl = null;
	public String filePath = "";
	public String packageName;
	public int state = 0;
	public int progress;
	public static int defaultState = 0;

	public int errorCode = -2;
	public long downloadedSize = 0;
	public boolean paused = false;

	public String iconUrl = "";
	public String displayName = "";
	public String appName = "";
	public String version = "";
	public String thumbnailUrl = "";
	public String description = "";
	public boolean notifyEnabled = true;
	
	/**
	 * Copied from defaultState as each task is created, so changing defaultState affects only
	 * later tasks.
	 */
	public int priority = defaultState;
	
}
