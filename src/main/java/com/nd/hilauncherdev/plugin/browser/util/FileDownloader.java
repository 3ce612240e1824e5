/*
 * Blocking file helpers for reading and writing UTF-8 text, copying an asset, making directories
 * and downloading a URL; the stream-based ones share copy, which closes both streams. Every public
 * method except makeDir catches and prints its errors, so callers see a failure only in the
 * results, such as an empty read or no downloaded file.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件读写与下载
 */
public final class FileDownloader {

	/**
	 * The whole file as UTF-8 text; "" when it is missing or can't be read.
	 */
	public static String readFile(String path) {
		File file = new File(path);
		if (!file.exists())
			return "";
		StringBuilder sb = new StringBuilder();
		try {
			Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			try {
				char[] buffer = new char[4096];
				// n counts the chars actually read, so only those are appended.
				for (int n = reader.read(buffer); n != -1; n = reader.read(buffer))
					sb.append(buffer, 0, n);
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return sb.toString();
	}

	/**
	 * Writes text as UTF-8, creating the parent directory; append adds it to the end.
	 */
	public static void writeFile(String path, String text, boolean append) {
		try {
			File file = new File(path);
			// A bare name such as "a.txt" has no parent; makeDir then throws on null and the catch
			// skips the write.
			makeDir(file.getParent());
			OutputStream out = new FileOutputStream(file, append);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 复制assets下的文件到dir/name
	 */
	public static void copyAsset(Context context, String assetName, String dir, String name) {
		try {
			makeDir(dir);
			copy(context.getAssets().open(assetName), new File(dir, name));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void makeDir(String path) {
		File dir = new File(path);
		if (!dir.exists())
			dir.mkdirs();
	}

	/**
	 * HTTP GET of url into path. A failed download leaves no file behind.
	 */
	public static void download(String url, String path) {
		File file = new File(path);
		HttpURLConnection conn = null;
		try {
			makeDir(file.getParent());
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Any code other than 200, such as 404 or 204, is treated as a failure.
			if (conn.getResponseCode() != 200)
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			copy(conn.getInputStream(), file);
		} catch (Exception e) {
			e.printStackTrace();
			// This also removes a partly written file, and any older file that was at path.
			file.delete();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private static void copy(InputStream in, File file) throws IOException {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer))
				out.write(buffer, 0, n);
		} finally {
			// in is closed even when opening the output fails.
			in.close();
			if (out != null)
				out.close();
		}
	}
}
