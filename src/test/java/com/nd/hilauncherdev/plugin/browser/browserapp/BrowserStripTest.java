/*
 * Tests the main screen's browser strip and the download of its recommended app. setUp gives each
 * test its own download folder and installs two browsers. start() rebuilds the main screen and
 * waits until the strip has pages, the download service's task list has arrived and 200 ms have
 * passed. labels() writes out BrowserSlidingView.appItems, cell() finds a strip entry by the label
 * on its tag, and wifi() sets the active network type. Download progress is read from
 * AppDownloadIcon's state and progress fields, driven by StubServer and by broadcasts. tearDown
 * puts back the shared folder path and empties BrowserPluginLoader.calls.
 */
package com.nd.hilauncherdev.plugin.browser.browserapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.nd.hilauncherdev.app.activity.BrowserPluginLoader;
import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.activity.MainActivity;
import com.nd.hilauncherdev.plugin.browser.download.DownloadManager;
import com.nd.hilauncherdev.plugin.browser.model.AppEntry;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.StubServer;

/** The browser strip and the recommended app's download (SCOPE jobs 7, 8), from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowserStripTest {

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The static folder path as it stood before the test, restored in tearDown.
	 */
	final String downloadDir = DownloadManager.wifiDownloadDir;
	/**
	 * The expected path of the downloaded recommended app inside this test's folder.
	 */
	File apk;
	ActivityController<MainActivity> controller;
	BrowserAppLayout layout;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// a folder of its own: Robolectric keeps an apk parsed at a path for later tests
		DownloadManager.wifiDownloadDir = downloadDir + System.nanoTime() + "/";
		apk = new File(DownloadManager.wifiDownloadDir + "Recommended.apk");
		TestHost.installBrowser("com.example.one", "Browser One");
		TestHost.installBrowser("com.example.two", "Browser Two");
	}

	@After
	public void tearDown() {
		TestHost.waitForBackgroundWork();
		if (controller != null)
			controller.pause().stop().destroy();
		StubServer.stop();
		BrowserPluginLoader.calls.clear();
		// The file is deleted first, because a folder can only be removed once it is empty.
		apk.delete();
		apk.getParentFile().delete();
		DownloadManager.wifiDownloadDir = downloadDir;
	}

	void start() {
		// start() can run twice in one test, so the old main screen is torn down before the new
		// one is made.
		if (controller != null)
			controller.pause().stop().destroy();
		controller = TestHost.startMain();
		layout = (BrowserAppLayout) controller.get().findViewById(R.id.browser_app_layout);
		assertTrue(TestHost.waitFor(() -> layout.slidingView.pageViews.size() > 0));
		// the download service is bound (from a pool thread) and has handed over its task list, which
		// replaces the strip's: a tap before that would lose the task it starts
		assertTrue(TestHost.waitForBackgroundWork());
		// Idling 200 ms lets work that was posted to run later finish.
		ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	String labels() {
		StringBuilder out = new StringBuilder();
		for (Object o : BrowserSlidingView.appItems) {
			AppEntry entry = (AppEntry) o;
			// For example, "Recommended(get), Browser One*, Browser Two, ": * marks the selected
			// entry and (get) marks a locked one.
			out.append(entry.label).append(entry.selected ? "*" : "").append(entry.locked ? "(get)" : "").append(", ");
		}
		return out.toString();
	}

	View cell(String label) {
		for (Object page : layout.slidingView.pageViews)
			for (int i = 0; i < ((ViewGroup) page).getChildCount(); i++) {
				View child = ((ViewGroup) page).getChildAt(i);
				// contentEquals compares by content, so any CharSequence label matches; the first
				// match is returned, or null when there is none.
				if (label.contentEquals(((AppEntry) child.getTag()).label))
					return child;
			}
		return null;
	}

	AppDownloadIcon icon() {
		return (AppDownloadIcon) cell("Recommended").findViewById(R.id.browser_icon);
	}

	Intent nextActivity() {
		// Started activities are recorded on the application's shadow, whichever context started
		// them.
		return shadowOf(app).getNextStartedActivity();
	}

	void wifi(boolean on) {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		// The network always reports as connected; only its type switches between WiFi and mobile.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void aPickedBrowserOpensTheStartAddressAndStaysChosen() {
		start();
		assertEquals("Recommended(get), Browser One*, Browser Two, ", labels());
		// Three entries fit on one page, so no page dots are shown.
		assertEquals(View.GONE, layout.findViewById(R.id.shared_lightbar).getVisibility());
		cell("Browser Two").performClick();
		Intent launch = nextActivity();
		assertEquals("com.example.two", launch.getComponent().getPackageName());
		// The browser opens at the start address StubServer serves for it.
		assertEquals("http://url.redirect.example/rAruY3", launch.getDataString());
		assertTrue(BrowserPluginLoader.calls.contains("submitEvent 71000325 Browser Two"));
		// The previously selected entry loses its marker.
		assertEquals(View.INVISIBLE, cell("Browser One").findViewById(R.id.browser_item_selected).getVisibility());

		start();
		// After a restart the chosen browser comes first and stays selected, so the choice is
		// stored.
		assertEquals("Recommended(get), Browser Two*, Browser One, ", labels());
		assertEquals(View.VISIBLE, cell("Browser Two").findViewById(R.id.browser_item_selected).getVisibility());
	}

	@Test
	public void onWifiTheRecommendedAppDownloadsPausesContinuesAndInstalls() throws Exception {
		wifi(true);
		start();
		cell("Recommended").performClick();
		assertEquals(0, icon().state);
		// On WiFi the tap starts the download right away: state is 0, and it becomes 3 once the
		// 633-byte file is written.
		assertTrue(TestHost.waitFor(() -> icon().state == 3));
		assertEquals(633, apk.length());
		assertTrue(BrowserPluginLoader.calls.contains("downloadAppAnatics com.example.recommended 13"));
		start();
		// A new main screen picks up the finished download.
		assertTrue(TestHost.waitFor(() -> icon().state == 3));

		// the host reports progress: the ring follows; a tap pauses, the next goes on to the end
		Intent progress = new Intent("com.nd.android.pandahome2_APK_DOWNLOAD_STATE");
		// The identification joins a fixed prefix with the app's package; this is how the strip
		// matches the broadcast to its entry.
		progress.putExtra("identification", "91BROWSER_RESID_com.example.recommended").putExtra("state", 0).putExtra("progress", 40);
		app.sendBroadcast(progress);
		ShadowLooper.idleMainLooper();
		// The broadcast's state and progress are copied onto the icon.
		assertEquals(0, icon().state);
		assertEquals(40, icon().progress);
		cell("Recommended").performClick();
		// The pause request reaches the download service as an "operation" extra.
		assertEquals("pause", shadowOf(app).peekNextStartedService().getStringExtra("operation"));
		// the service's answer: paused, at the progress it has (the file is whole)
		assertTrue(TestHost.waitFor(() -> icon().state == 1 && icon().progress == 100));
		cell("Recommended").performClick();
		assertEquals("continue", shadowOf(app).peekNextStartedService().getStringExtra("operation"));
		assertTrue(TestHost.waitFor(() -> icon().state == 3));

		cell("Recommended").performClick();
		// Tapping a finished download starts the installer for the apk file.
		Intent install = nextActivity();
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());

		TestHost.installBrowser("com.example.recommended", "Recommended");
		// PACKAGE_ADDED for the app unlocks its entry and records an event.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.recommended")));
		ShadowLooper.idleMainLooper();
		assertFalse(labels(), labels().contains("(get)"));
		assertTrue(BrowserPluginLoader.calls.contains("submitEvent 14051513 recommended"));
		cell("Recommended").performClick();
		// Once unlocked, the entry launches the installed app.
		assertEquals("com.example.recommended", nextActivity().getComponent().getPackageName());
	}

	@Test
	public void onMobileDataADialogAsksFirstDotsPageMoreThanFourAndABadApkIsDeleted() throws Exception {
		TestHost.installBrowser("com.example.three", "Browser Three");
		TestHost.installBrowser("com.example.four", "Browser Four");
		wifi(false);
		start();
		ViewGroup dots = (ViewGroup) layout.findViewById(R.id.shared_lightbar);
		assertEquals(View.VISIBLE, dots.getVisibility());
		// Four browsers plus the recommended app make five entries, which fill two pages, so there
		// are two dots.
		assertEquals(2, dots.getChildCount());

		// The task count from before the tap, to show that declining adds no task.
		int tasks = DownloadManager.downloadTasks.size();
		cell("Recommended").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(TestHost.visibleTexts(dialog.getWindow().getDecorView()).startsWith("下载推荐浏览器\n"));
		dialog.findViewById(R.id.market_dialog_right_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(tasks, DownloadManager.downloadTasks.size());
		// Declining leaves the icon in state 6.
		assertEquals(6, icon().state);

		cell("Recommended").performClick();
		// The left button accepts, and the download runs to state 3.
		ShadowDialog.getLatestDialog().findViewById(R.id.market_dialog_left_button).performClick();
		assertEquals(0, icon().state);
		assertTrue(TestHost.waitFor(() -> icon().state == 3));

		Files.write(apk.toPath(), "not an apk".getBytes());
		// Any activity started earlier is taken off the queue, so the final check sees only what
		// this tap starts.
		nextActivity();
		cell("Recommended").performClick();
		// A file that is not a valid apk is deleted, and no installer is started.
		assertFalse(apk.exists());
		assertNull(nextActivity());
	}
}
