/*
 * Robolectric run of the real main screen at 360x640 dp, xhdpi, with native graphics so the drawn
 * PNG holds real pixels.
 */
package com.nd.hilauncherdev.plugin.browser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;

import com.nd.hilauncherdev.plugin.browser.activity.MainActivity;
import com.nd.hilauncherdev.plugin.browser.data.BrowserContent;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/**
 * The start (README): the launcher's part. It starts the server stand-in, installs a browser on the
 * device, starts the main screen, lets start-up finish (the hot words come after 1 s), then prints what
 * the screen shows and writes target/main-screen.png. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenStart {

	@Test
	public void start() throws Exception {
		StubServer.start();
		// The server is stopped in finally, so a failure anywhere still shuts it down for later
		// tests.
		try {
			new java.io.File(BrowserContent.recommendDataPath).delete(); // a fresh install: the config comes from the asset
			TestHost.installBrowser("com.example.browser", "Example Browser");
			Activity activity = TestHost.startMain().get();
			// Advances the main looper's clock 1.5 s, past the hot words' 1 s delay, and runs what
			// falls due.
			ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
			// A condition that never holds makes waitFor pump the looper and deliver started
			// services for the full 10 s, then return false, which is ignored.
			TestHost.waitFor(() -> false);
			View screen = activity.getWindow().getDecorView();
			System.out.println("=== " + MainActivity.class.getSimpleName() + " shows:\n" + TestHost.visibleTexts(screen));
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new android.graphics.Canvas(bitmap));
			// The target directory must already exist, or the stream can't be opened.
			try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("=== screen written to target/main-screen.png");
		} finally {
			StubServer.stop();
		}
	}
}
