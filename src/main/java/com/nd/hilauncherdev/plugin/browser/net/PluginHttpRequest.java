/*
 * Sends signed POST requests: fillHeaders puts device and product headers and an MD5 Sign into a
 * caller's map, and post sends that map and the JSON body through HttpClient into this instance's
 * ApiResult, which parseResponseHeaders also fills. apiResult is never replaced, so a second post
 * on one object keeps fields such as a cancelled flag from the first.
 */
package com.nd.hilauncherdev.plugin.browser.net;

import android.content.Context;
import android.os.Build;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 插件的HTTP Post请求。Each instance holds one URL and one ApiResult.
 */
public final class PluginHttpRequest {

	/**
	 * Product id, sent as PID and handed to the ad SDK at init.
	 */
	public static int APP_ID = 1;

	private static final String PROTOCOL_VERSION = "3.0";

	String encoding = "UTF-8";

	ApiResult apiResult = new ApiResult();

	private final String url;

	public PluginHttpRequest(String url) {
		this.url = url;
	}

	/**
	 * Fills the request headers and the Sign over their values and json. Does nothing for a null
	 * map.
	 */
	public static void fillHeaders(Map headers, Context context, String json) {
		if (headers == null)
			return;
		// An exception, for example from DeviceInfo or md5Hex, is only printed and leaves the map
		// with the headers put so far, possibly without Sign.
		try {
			// A null json is signed as empty text, matching post, which then sends no body.
			String body = json == null ? "" : json;
			String version = DeviceInfo.getVersionName(context);
			String imei = DeviceInfo.getDeviceId(context);
			String imsi = DeviceInfo.getSubscriberId(context);
			headers.put("PID", String.valueOf(APP_ID));
			headers.put("MT", "4");
			headers.put("DivideVersion", version);
			headers.put("SupPhone", Build.MODEL);
			headers.put("SupFirm", Build.VERSION.RELEASE);
			headers.put("IMEI", imei);
			headers.put("IMSI", imsi);
			headers.put("SessionId", "");
			headers.put("ProtocolVersion", PROTOCOL_VERSION);
			// MD5 over the header values in the order above, then the body and the secret.
			headers.put("Sign", DigestUtil.md5Hex(APP_ID + "4" + version + Build.MODEL + Build.VERSION.RELEASE
					+ imei + imsi + "" + PROTOCOL_VERSION + body + "<REQUEST_SIGN_SECRET>"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行HTTP Post请求. Never null: a failed call gives a cancelled result with no body.
	 */
	public ApiResult post(Map headers, String json) {
		HttpPost request = null;
		DefaultHttpClient client = null;
		String response = null;
		try {
			request = new HttpPost(url);
			// headers must be non-null with String keys and values; otherwise the casts throw and
			// the result is marked cancelled.
			Iterator it = headers.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				request.addHeader(key, (String) headers.get(key));
			}
			if (json != null)
				request.setEntity(new StringEntity(json, encoding));

			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			client = new DefaultHttpClient(params);
			client.setHttpRequestRetryHandler(new HttpRetryHandler(this));
			response = (String) client.execute(request, new HttpResponseHandler(this));
		} catch (Exception e) {
			apiResult.setCancelled(true);
			e.printStackTrace();
		} finally {
			// Runs on every path; by then the handler has already turned the body into a String.
			if (request != null)
				request.abort();
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		// Set after finally, so every call overwrites the body of an earlier post; on failure
		// response is still null.
		apiResult.setResponseJson(response);
		return apiResult;
	}

	/**
	 * ResultCode, ResultMessage (URL-encoded) and BodyEncryptType (0 plain, 1 maybe gzip) into
	 * apiResult; a missing header leaves its value, one that doesn't parse gives -1.
	 */
	void parseResponseHeaders(HttpResponse response) {
		Header header = response.getFirstHeader("ResultCode");
		if (header != null)
			apiResult.setResultCode(parseInt(header.getValue()));
		header = response.getFirstHeader("ResultMessage");
		if (header != null) {
			try {
				// Decoded with the request charset, so "a+b%21" becomes "a b!"; if decoding
				// throws, the raw text is kept.
				apiResult.setResultMessage(URLDecoder.decode(header.getValue(), encoding));
			} catch (Exception e) {
				apiResult.setResultMessage(header.getValue());
			}
		}
		header = response.getFirstHeader("BodyEncryptType");
		if (header != null)
			apiResult.setStatus(parseInt(header.getValue()));
	}

	private static int parseInt(String value) {
		try {
			// " 200 " gives 200; "OK" and a null value both land in the catch and give -1.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	// 以小端序读取两个字节
	static int readUnsignedShort(byte[] bytes, int offset) {
		// Bytes {0x34, 0x12} give 0x1234; the & 0xff stops a high byte turning negative, so
		// results stay in 0..65535.
		return bytes[offset] & 0xff | (bytes[offset + 1] & 0xff) << 8;
	}
}
