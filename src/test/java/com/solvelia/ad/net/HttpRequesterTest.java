/*
 * Checks HttpRequester's static device setup (pid, channel, user agent, terminal id) and its GET
 * and POST calls against StubServer. The class keeps that setup in static fields, which live on
 * from test to test in one JVM, so clearStatics resets them by reflection before and after each
 * test. setUp first waits for background work, since an ad list fetch left from an earlier test
 * could set those statics again after they were cleared.
 */
package com.solvelia.ad.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.nd.hilauncherdev.plugin.browser.TestHost;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {

	private static final String LIST = "http://ad.example/ad/list";
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// no ad list fetch of an earlier test's news list still sets the statics cleared here
		TestHost.waitForBackgroundWork();
		clearStatics();
		StubServer.start();
	}

	@After
	public void tearDown() throws Exception {
		StubServer.down = false;
		StubServer.stop();
		clearStatics();
	}

	private static void clearStatics() throws Exception {
		// The value follows the field's type: 0 for an int, false for a boolean and "" for
		// anything else, so every other listed field must accept a String.
		for (String name : new String[] { "pid", "channelId", "userAgent", "terminalId", "deviceVersion", "initRequested" }) {
			Field f = HttpRequester.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, f.getType() == int.class ? (Object) 0 : f.getType() == boolean.class ? (Object) false : "");
		}
	}

	@Test
	public void initKeepsTheFirstPidAndChannelAndAnUpdateDropsTheTerminalId() throws Exception {
		PackageInfo app = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
		app.versionName = "1.0";
		HttpRequester.saveConfig(context, 7, "ch1");
		// The second call is ignored: the first pid and channel, 7 and "ch1", stay.
		HttpRequester.saveConfig(context, 9, "ch2");
		// Lets any work posted to the main looper finish before the values are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(HttpRequester.getUserAgent(context).isEmpty());
		JSONObject device = new JSONObject(HttpRequester.getDeviceJson(context));
		assertEquals("7 ch1 1.0", device.getInt("Pid") + " " + device.getString("Channel") + " " + device.getString("DivideVersion"));

		// The first check records version 1.0; the terminal id saved next survives the second
		// check because the version has not changed.
		HttpRequester.checkVersion(context);
		HttpRequester.saveTerminalId(context, "T1");
		HttpRequester.checkVersion(context);
		// With the in-memory id cleared, the header can only be T1 if it is read back from where
		// saveTerminalId stored it.
		HttpRequester.terminalId = "";
		HashMap headers = new HashMap();
		HttpRequester.fillTerminalHeaders(headers, context, "{}");
		assertEquals("T1", headers.get("TerminalID"));
		app.versionName = "1.1";
		// A new version name drops the stored terminal id.
		HttpRequester.checkVersion(context);
		assertEquals("", HttpRequester.getTerminalId(context));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
	}

	@Test
	public void signedPostsReadGzipRepliesAndAFailureIsNoSuccess() throws Exception {
		String json = HttpRequester.getDeviceJson(context);
		HashMap headers = new HashMap();
		HttpRequester.fillRequestHeaders(headers, context, json);
		RequestResult all = new HttpRequester(LIST).postRequest(headers, json);
		assertTrue(all.isSuccess());
		// The reply's body encrypt type is 1 and its list holds four ads.
		assertEquals(1, all.getBodyEncryptType());
		assertEquals(4, new JSONObject(all.getResponseJson()).getJSONArray("List").length());
		// the server answers from the gzip body it unpacks
		RequestResult pictures = new HttpRequester(LIST).postBody(headers, "{\"PositionId\":31}");
		assertEquals(103, new JSONObject(pictures.getResponseJson()).getJSONArray("List").getJSONObject(0).getInt("id"));

		StubServer.down = true;
		RequestResult failed = new HttpRequester(LIST).postRequest(headers, json);
		assertFalse(failed.isSuccess());
		// A failed post reports no success and carries no response JSON.
		assertNull(failed.getResponseJson());
	}

	@Test
	public void getsFetchEntitiesAndSendRequests() throws Exception {
		String text = EntityUtils.toString(new HttpRequester("http://m.baidu.com/su?wd=天气&action=opensearch").fetchEntity(null), "UTF-8");
		assertTrue(text, text.contains("天气预报"));
		// A missing resource gives a null entity.
		assertNull(new HttpRequester("http://static.example/img/none.png").fetchEntity(null));
		new HttpRequester("http://static.example/ad/101.html").sendGetRequest();
		// sendGetRequest returns nothing, so the server's request log is the only proof it was
		// sent.
		assertTrue(StubServer.requests.contains("GET static.example/ad/101.html"));
	}
}
