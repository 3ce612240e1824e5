// Stand-in for the launcher's download service (not this project's code): the service the plug-in binds and
// starts under "<package>.FORWARD_SERVICE". It downloads downloadUrl into savedDir/savedName over HTTP, honours
// the "pause" and "continue" operations, answers getStatus() with its tasks and broadcasts
// com.nd.android.pandahome2_APK_DOWNLOAD_STATE (state 0 downloading, 1 paused, 3 finished). The tasks are
// static, so the bound instance and every started one share them.
package com.nd.hilauncherdev.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.nd.hilauncherdev.download.ipc.IPluginDownloadForwardServiceStub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginDownloadForwardService extends Service {

	static final Map<String, Task> tasks = new LinkedHashMap<String, Task>();

	@Override
	public IBinder onBind(Intent intent) {
		return new IPluginDownloadForwardServiceStub() {
			public boolean isAvailable() {
				return true;
			}

			public String forwardRequest(String methodName) {
				return null;
			}

			public String getStatus() {
				JSONArray array = new JSONArray();
				try {
					synchronized (tasks) {
						for (Task task : tasks.values()) {
							array.put(new JSONObject().put("resId", task.resId).put("state", task.state)
									.put("progress", task.progress).put("filepath", task.path)
									.put("packageName", task.packageName));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return array.toString();
			}
		};
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String id = intent == null ? null : intent.getStringExtra("identification");
		if (id == null) {
			return START_NOT_STICKY;
		}
		String operation = intent.getStringExtra("operation");
		Task task;
		synchronized (tasks) {
			task = tasks.get(id);
			if (operation == null) {
				if (task != null) {
					task.stop();
				}
				CharSequence packageName = intent.getCharSequenceExtra("disId");
				task = new Task(getApplicationContext(), id, intent.getStringExtra("downloadUrl"),
						intent.getStringExtra("savedDir") + intent.getStringExtra("savedName"),
						packageName == null ? null : packageName.toString());
				new File(task.path).delete();
				tasks.put(id, task);
			}
		}
		if (task == null) {
			return START_NOT_STICKY;
		}
		if ("pause".equals(operation)) {
			task.stop();
			task.state = 1;
			task.broadcast();
		} else if (operation == null || "continue".equals(operation)) {
			task.start();
		}
		return START_NOT_STICKY;
	}

	static final class Task {
		final Context context;
		final String resId, url, path, packageName;
		volatile int state;
		volatile int progress;
		/** Number of the current run; an older run stops at its next read. */
		private int run;
		private final Object writing = new Object();

		Task(Context context, String resId, String url, String path, String packageName) {
			this.context = context;
			this.resId = resId;
			this.url = url;
			this.path = path;
			this.packageName = packageName;
		}

		synchronized void stop() {
			run++;
		}

		synchronized boolean isCurrent(int number) {
			return number == run;
		}

		synchronized void start() {
			final int number = ++run;
			state = 0;
			new Thread("download " + resId) {
				public void run() {
					download(number);
				}
			}.start();
		}

		/** Writes after what is on disk (a Range request); a server that answers 200 starts the file again. */
		void download(int number) {
			synchronized (writing) {
				try {
					File file = new File(path);
					file.getParentFile().mkdirs();
					long done = file.exists() ? file.length() : 0;
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (done > 0) {
						conn.setRequestProperty("Range", "bytes=" + done + "-");
					}
					int code = conn.getResponseCode();
					if (code == 416) {
						conn.disconnect();
						finish(number);
						return;
					}
					if (code != 200 && code != 206) {
						throw new java.io.IOException("HTTP " + code + " for " + url);
					}
					boolean append = code == 206;
					if (!append) {
						done = 0;
					}
					long total = conn.getContentLength() < 0 ? -1 : done + conn.getContentLength();
					progress = total > 0 ? (int) (done * 100 / total) : 0;
					broadcast();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = in.read(buffer)) != -1) {
							if (!isCurrent(number)) {
								return;
							}
							out.write(buffer, 0, n);
							done += n;
							int percent = total > 0 ? (int) (done * 100 / total) : 0;
							if (percent != progress && percent < 100) {
								progress = percent;
								broadcast();
							}
						}
					} finally {
						out.close();
						in.close();
						conn.disconnect();
					}
					finish(number);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed run stays resumable: it is shown as paused, and "continue" goes on.
					if (isCurrent(number)) {
						state = 1;
						broadcast();
					}
				}
			}
		}

		private void finish(int number) {
			if (isCurrent(number)) {
				progress = 100;
				state = 3;
				broadcast();
			}
		}

		/** Sent on the main thread, as the launcher's receivers expect. */
		void broadcast() {
			final Intent intent = new Intent("com.nd.android.pandahome2_APK_DOWNLOAD_STATE");
			intent.putExtra("identification", resId);
			intent.putExtra("state", state);
			intent.putExtra("progress", progress);
			intent.putExtra("packageName", packageName);
			intent.putExtra("download_url", url);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					context.sendBroadcast(intent);
				}
			});
		}
	}
}
