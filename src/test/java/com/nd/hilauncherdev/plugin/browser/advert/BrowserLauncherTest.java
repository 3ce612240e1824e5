/*
 * Checks how BrowserLauncher picks a browser and the address it opens. setUp starts StubServer. A
 * private helper registers a browser activity under any class name with an http VIEW filter,
 * start() launches the main screen and waits until BrowserSlidingView.selectedInfo is set, and
 * launched() checks and reads the next started intent. The single test runs its cases in order,
 * because each step changes the settings or installed packages that the next one depends on.
 */
package com.nd.hilauncherdev.plugin.browser.advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;

import com.nd.hilauncherdev.plugin.browser.TestHost;
import com.nd.hilauncherdev.plugin.browser.activity.MainActivity;
import com.nd.hilauncherdev.plugin.browser.browserapp.BrowserSlidingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/** The rules by which the plug-in picks the browser and the start address it launches. */
@RunWith(RobolectricTestRunner.class)
public class BrowserLauncherTest {

	/**
	 * Assigned in start(); tearDown destroys it, so the test must call start().
	 */
	ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
	}

	@After
	public void tearDown() {
		TestHost.waitForBackgroundWork();
		controller.destroy();
		StubServer.stop();
	}

	/** A browser whose activity has a given class name (TestHost.installBrowser names it <package>.BrowserActivity). */
	private static void installBrowser(String pkg, String cls) throws Exception {
		ComponentName component = new ComponentName(pkg, cls);
		ActivityInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
		// The activity and its application both get the label "UC".
		info.nonLocalizedLabel = info.applicationInfo.nonLocalizedLabel = "UC";
		// The VIEW filter with the DEFAULT category and the http scheme makes the activity resolve
		// as a browser for web addresses.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	private Activity start() {
		controller = TestHost.startMain();
		// The wait is not asserted, so start() returns even if no browser is ever selected.
		TestHost.waitFor(() -> BrowserSlidingView.selectedInfo != null);
		return controller.get();
	}

	private static String launched(Activity activity, String pkg) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(pkg, intent.getComponent().getPackageName());
		return intent.getDataString();
	}

	@Test
	public void browserAndStartAddress() throws Exception {
		installBrowser("com.UCMobile", "com.UCMobile.main.UCMobile");
		TestHost.installBrowser("com.example.one", "Browser One");
		Activity activity = start();
		// nothing preferred: UC (moved to the front) is selected and opens at its own start address
		assertNull(BrowserLauncher.getPreferredBrowser(activity));
		BrowserLauncher.launchDefaultBrowser(activity, 6);
		assertEquals("http://url.redirect.example/aMjMFv", launched(activity, "com.UCMobile"));

		// a home address set in the launcher's settings wins over the start address
		activity.getSharedPreferences("settings", 0).edit().putString("settings_advanced_browser_default_home_url", "http://static.example/pages/site2.html").commit();
		BrowserLauncher.launchDefaultBrowser(activity, 6);
		assertEquals("http://static.example/pages/site2.html", launched(activity, "com.UCMobile"));

		// none selected: openBrowser uses the first installed entry, skipping one no longer installed
		BrowserSlidingView.selectedInfo = null;
		shadowOf(activity.getPackageManager()).removePackage("com.UCMobile");
		BrowserLauncher.openBrowser(activity, "http://static.example/pages/site1.html", 0, 3);
		assertEquals("http://static.example/pages/site1.html", launched(activity, "com.example.one"));
	}
}
