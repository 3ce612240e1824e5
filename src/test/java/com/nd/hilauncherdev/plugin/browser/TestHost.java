/*
 * Static helpers the Robolectric tests share. waitFor is the loop that all waiting goes through:
 * every 20 ms it idles the main looper and hands services the plug-in started to
 * PluginDownloadForwardService, until a condition holds. startMain and waitForBackgroundWork build
 * on it, the latter through backgroundIdle, which reads private executors of ThreadPoolHelper and
 * TaskExecutor by reflection.
 */
package com.nd.hilauncherdev.plugin.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.hilauncherdev.download.PluginDownloadForwardService;
import com.nd.hilauncherdev.plugin.browser.activity.MainActivity;
import com.nd.hilauncherdev.plugin.browser.util.ThreadPoolHelper;
import com.solvelia.ad.net.TaskExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher's and the device's part around the plug-in, for the tests and the start: the server
 * stand-in, installed browser apps, the main activity brought up as the launcher starts it, started
 * services handed to the download service stand-in, and waiting for the plug-in's background work.
 */
public final class TestHost {

	private TestHost() {
	}

	/** Installs an app whose activity views http addresses, as a browser does. */
	public static void installBrowser(String packageName, String label) {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName component = new ComponentName(packageName, packageName + ".BrowserActivity");
		// addActivityIfNotPresent keeps a repeat install from adding a second activity; the labels
		// are set again either way.
		ActivityInfo activity = shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		activity.nonLocalizedLabel = label;
		activity.applicationInfo.nonLocalizedLabel = label;
		// With DEFAULT, BROWSABLE and the http scheme, an ACTION_VIEW intent for an http address
		// resolves to this activity.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		filter.addDataScheme("http");
		try {
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the main screen as the launcher does and waits until its main page is built. */
	public static ActivityController<MainActivity> startMain() {
		// setup() runs create, start, postCreate, resume and visible in one call.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final Activity activity = controller.get();
		// The result of waitFor is not checked, so after 10 s the controller is returned whether
		// or not the search view appeared.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return find(activity.getWindow().getDecorView(), R.id.main_top_search) != null;
			}
		});
		return controller;
	}

	/** Runs the main looper and lets background threads work until the condition holds (10 s at most). */
	public static boolean waitFor(Callable<Boolean> condition) {
		// Wall-clock deadline, since the main looper keeps its own clock and idle doesn't advance
		// it.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				deliverStartedServices();
				// The condition is checked before the deadline, so it gets at least one check even
				// after a long idle.
				if (condition.call()) {
					return true;
				}
				if (System.currentTimeMillis() > end) {
					return false;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception from the condition or an interrupt fails the caller as
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Waits until the plug-in's background work has ended and what it posted to the main thread has run
	 * (10 s at most): start-up's config, hot word, site and news tasks, the download service binding, the
	 * search suggestions and the download service stand-in's downloads. A test calls it before it reads
	 * what that work writes (static lists, saved files, the download task list) and before it ends, so
	 * that no work of one test runs into the next.
	 */
	public static boolean waitForBackgroundWork() {
		// An array, so the anonymous Callable can keep the count between calls.
		final int[] idleChecks = new int[1];
		// idle on two checks in a row, 20 ms apart: a task being handed to a pool thread is not missed
		return waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A busy check resets the count: idle, busy, idle, idle returns true on the fourth
				// check.
				idleChecks[0] = backgroundIdle() ? idleChecks[0] + 1 : 0;
				return idleChecks[0] >= 2;
			}
		});
	}

	/** True when no plug-in background task is running or queued at this moment. */
	public static boolean backgroundIdle() {
		// Private fields are read by name; a null value counts as idle in poolIdle.
		Executor plugin = ReflectionHelpers.getStaticField(ThreadPoolHelper.class, "executor");
		Executor adConcurrent = ReflectionHelpers.getStaticField(TaskExecutor.class, "cachedPool");
		Executor adSerial = ReflectionHelpers.getStaticField(TaskExecutor.class, "serialExecutorService");
		// AsyncTask's shared pool is checked too, so plain AsyncTasks count as background work.
		if (!poolIdle(plugin) || !poolIdle(adConcurrent) || !poolIdle(adSerial) || !poolIdle(AsyncTask.THREAD_POOL_EXECUTOR)) {
			return false;
		}
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// PluginDownloadForwardService's download threads
			if (thread.isAlive() && thread.getName().startsWith("download ")) {
				return false;
			}
		}
		return true;
	}

	private static boolean poolIdle(Executor executor) {
		if (executor == null) {
			return true;
		}
		ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
		return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
	}

	/** Lets ms pass frame by frame, drawing the view in its parent each frame as the device does (scroll animations run in draw). */
	public static void drawFrames(View view, long ms) {
		// The view must have a laid-out parent; a zero parent size makes createBitmap throw.
		View parent = (View) view.getParent();
		Bitmap bitmap = Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888);
		// Steps of 16 ms, about 60 frames a second: 100 ms gives 7 frames, at 0, 16, …, 96.
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
			parent.draw(new Canvas(bitmap));
		}
	}

	/** The device hands the services the plug-in started to the launcher's download service stand-in. */
	public static void deliverStartedServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			// Each intent gets a fresh service, which is created, sent one startCommand with flags
			// 0 and startId 1, and never destroyed.
			Robolectric.buildService(PluginDownloadForwardService.class, intent).create().startCommand(0, 1);
		}
	}

	public static View find(View root, int id) {
		return root.findViewById(id);
	}

	/** The visible texts under a view, one a line, as a user reads the screen. */
	public static String visibleTexts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// An invisible or gone view hides its whole subtree, even children marked visible.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Subclasses such as Button and EditText count too; empty texts add no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			// Depth-first in child order, so a parent's own text comes before its children's.
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
