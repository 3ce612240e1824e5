/*
 * Picks a browser and start URL and opens it, routes ad clicks, and stores or reads the preferred
 * browser. launchDefaultBrowser settles the URL from the stored home URL or the chosen browser,
 * reports the click, then hands off to openBrowser. openBrowser picks the browser again from the
 * shared BrowserSlidingView state and calls startBrowserActivity. The remaining methods call into
 * host app classes by reflection, or keep the preferred browser in BrowserPrefs, where
 * getPreferredBrowser parses it back.
 */
package com.nd.hilauncherdev.plugin.browser.advert;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.solvelia.ad.AdvertSDKManager.AdvertInfo;
import com.nd.hilauncherdev.plugin.browser.R;
import com.nd.hilauncherdev.plugin.browser.activity.NewsDetailActivity;
import com.nd.hilauncherdev.plugin.browser.browserapp.BrowserSlidingView;
import com.nd.hilauncherdev.plugin.browser.model.AppComponent;
import com.nd.hilauncherdev.plugin.browser.model.AppEntry;
import com.nd.hilauncherdev.plugin.browser.model.PluginInfo;
import com.nd.hilauncherdev.plugin.browser.util.CvAnalysisReporter;
import com.nd.hilauncherdev.plugin.browser.util.PackageUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public final class BrowserLauncher {

	/**
	 * Last-resort start URL, used when neither the stored home URL nor a recognised browser
	 * supplies one; the same literal is also hard-coded below.
	 */
	public static String defaultUrl = "http://url.redirect.example/rAruY3";

	/**
	 * Passed through as openBrowser's defaultType argument.
	 */
	public static int defaultType = 3;

	public static void launchDefaultBrowser(Context context, int fromType) {
		String pkg = null, cls = null;
		// This local shadows the static defaultUrl field. A non-empty stored home URL skips
		// browser detection entirely.
		String defaultUrl = BrowserPrefs.getDefaultHomeUrl(context);
		try {
			String browserName = "";
			if (TextUtils.isEmpty(defaultUrl)) {
				// Prefers the entry the user tapped. If that entry has an empty package or class,
				// or is not installed, the name fields are cleared and the appItems list is not
				// consulted.
				if (BrowserSlidingView.selectedInfo != null && BrowserSlidingView.selectedInfo.resolveInfo != null) {
					pkg = BrowserSlidingView.selectedInfo.resolveInfo.activityInfo.packageName;
					cls = BrowserSlidingView.selectedInfo.resolveInfo.activityInfo.name;
					browserName = BrowserSlidingView.selectedInfo.label.toString();
					if (TextUtils.isEmpty(cls) || TextUtils.isEmpty(pkg) || !PackageUtils.isPackageInstalled(context, pkg)) {
						pkg = null;
						cls = null;
						browserName = "";
					}
				} else if (BrowserSlidingView.appItems != null && BrowserSlidingView.appItems.size() > 0) {

					// Takes the first entry with a non-empty package and class whose package is
					// installed. If none qualifies, pkg and cls end up null and browserName empty.
					for (AppEntry appItem : (List<AppEntry>) BrowserSlidingView.appItems) {
						if (appItem == null || appItem.resolveInfo == null)
							continue;
						pkg = appItem.resolveInfo.activityInfo.packageName;
						cls = appItem.resolveInfo.activityInfo.name;
						browserName = appItem.label.toString();
						if (TextUtils.isEmpty(cls) || TextUtils.isEmpty(pkg) || !PackageUtils.isPackageInstalled(context, pkg)) {
							pkg = null;
							cls = null;
							browserName = "";
							continue;
						}
						break;
					}
				}
				// A browser is recognised by either of the two system browser labels, or by exact
				// package and class pairs for three other browsers. Each match maps to a fixed
				// URL; an unrecognised browser leaves the URL empty.
				if (context.getResources().getString(R.string.system_browser_label1).equals(browserName) || context.getResources().getString(R.string.system_browser_label2).equals(browserName)) {
					defaultUrl = "http://url.redirect.example/rAruY3";
				} else if ("com.baidu.searchbox".equals(pkg) && "com.baidu.searchbox.BoxBrowserActivity".equals(cls)) {
					defaultUrl = "http://url.redirect.example/ey2euu";
				} else if (("com.tencent.mtt".equals(pkg) && "com.tencent.mtt.MainActivity".equals(cls)) || ("com.tencent.mtt.x86".equals(pkg) && "com.tencent.mtt.x86.MainActivity".equals(cls))) {
					defaultUrl = "http://url.redirect.example/bM3MJr";
				} else if ("com.UCMobile".equals(pkg) && "com.UCMobile.main.UCMobile".equals(cls)) {
					defaultUrl = "http://url.redirect.example/aMjMFv";
				}
			}

			// Example: no stored home URL and no installed browser in the lists leaves the URL
			// empty, so it becomes the static default and itemID below is 1.
			if (TextUtils.isEmpty(defaultUrl)) {
				defaultUrl = BrowserLauncher.defaultUrl;

			}

			// itemID records which of the four fixed URLs was chosen, from 1 to 4. It stays 0 for
			// any other URL, such as a custom stored home URL.
			int itemID = 0;
			if ("http://url.redirect.example/rAruY3".equals(defaultUrl))
				itemID = 1;
			else if ("http://url.redirect.example/ey2euu".equals(defaultUrl))
				itemID = 2;
			else if ("http://url.redirect.example/bM3MJr".equals(defaultUrl))
				itemID = 3;
			else if ("http://url.redirect.example/aMjMFv".equals(defaultUrl))
				itemID = 4;

			CvAnalysisReporter.reportClick(context, 95010001, 95010601, itemID, 12, 4);

			// openBrowser repeats the browser choice on its own, so it opens the same browser used
			// for the URL choice only while the shared BrowserSlidingView state is unchanged.
			openBrowser(context, defaultUrl, defaultType, fromType);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void handleAdClick(Context context, AdvertInfo advertInfo, Handler currentHandler) {
		// The URL is read from advertInfo.m. Links starting with http open in the plugin's
		// NewsDetailActivity; anything else goes to the host's handleUriEx by reflection.
		String url = advertInfo.m;
		if (TextUtils.isEmpty(url) || advertInfo == null || context == null)
			return;
		if (url.startsWith("http") || url.startsWith("https")) {
			try {
				Intent intent = new Intent();
				intent.setClass(context, NewsDetailActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("need_download_analytic", true);
				intent.putExtra("need_loading", true);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (advertInfo != null && context != null) {
				Context appCx = context.getApplicationContext();

				try {
					// The host class is resolved through the application context's class loader.
					// Failures in loading or invoking are printed, not rethrown.
					Class hlBrowser = appCx.getClassLoader().loadClass("com.nd.hilauncherdev.app.activity.BrowserPluginLoader");
					Method handleUriEx = hlBrowser.getDeclaredMethod("handleUriEx", String.class);
					handleUriEx.invoke(hlBrowser, url);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				Log.e("UriParser", "=========================handleUriEx==========================");

			}
		}

		// Runs after both branches, even if starting the activity or the reflective call failed.
		AdManager.hideAd(context, currentHandler, advertInfo);
	}

	public static void openBrowser(Context context, String url, int defaultType, int fromType) {
		try {
			// A selected entry whose package is not installed opens nothing, because
			// startBrowserActivity checks installation and the list fallback is not tried.
			if (BrowserSlidingView.selectedInfo != null && BrowserSlidingView.selectedInfo.resolveInfo != null) {
				startBrowserActivity(context, BrowserSlidingView.selectedInfo.resolveInfo.activityInfo.packageName, BrowserSlidingView.selectedInfo.resolveInfo.activityInfo.name, url);
			} else if (BrowserSlidingView.appItems != null && BrowserSlidingView.appItems.size() > 0) {
				// Uses the same first-installed-entry rule as launchDefaultBrowser. If no entry
				// qualifies, nothing is started and no error is raised.
				for (AppEntry appItem : (List<AppEntry>) BrowserSlidingView.appItems) {
					if (appItem == null || appItem.resolveInfo == null)
						continue;
					String pkg = appItem.resolveInfo.activityInfo.packageName;
					String cls = appItem.resolveInfo.activityInfo.name;
					if (TextUtils.isEmpty(cls) || TextUtils.isEmpty(pkg) || !PackageUtils.isPackageInstalled(context, pkg))
						continue;

					startBrowserActivity(context, pkg, cls, url);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void savePreferredBrowser(Context context, String pkg, String cls) {
		if (context == null || TextUtils.isEmpty(pkg) || TextUtils.isEmpty(cls))
			return;
		AppComponent appComponent = new AppComponent();
		appComponent.packageName = pkg;
		appComponent.className = cls;
		// getPreferredBrowser parses this value as a JSON object with packageName and className
		// keys. The pair reads back only if AppComponent.toString produces that form.
		BrowserPrefs.setMiddlePageDefaultBrowser(context, appComponent.toString());
	}

	private static void startBrowserActivity(Context context, String pkg, String cls, String url) {
		if (PackageUtils.isPackageInstalled(context, pkg)) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(new ComponentName(pkg, cls));
				ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
				if (resolveInfo != null) {
					resolveInfo.loadLabel(context.getPackageManager());
				}
				// A null or empty url falls back to the fixed default URL.
				if (!TextUtils.isEmpty(url)) {
					intent.setData(Uri.parse(url));
				} else {
					try {
						intent.setData(Uri.parse("http://url.redirect.example/rAruY3"));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String[] getPreferredBrowser(Context context) {
		String[] pkgAndCls = new String[2];
		String defaultBrowserInfo = BrowserPrefs.getMiddlePageDefaultBrowser(context);
		// Returns null when nothing is stored or the stored text is not valid JSON. Missing keys
		// come back as empty strings from optString.
		if (!TextUtils.isEmpty(defaultBrowserInfo)) {
			AppComponent comp = new AppComponent();
			try {
				JSONObject json = new JSONObject(defaultBrowserInfo);
				comp.packageName = json.optString("packageName");
				comp.className = json.optString("className");
				pkgAndCls[0] = comp.packageName;
				pkgAndCls[1] = comp.className;
				return pkgAndCls;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取常用软件的包名、类名
	 */
	public static String[] getDefaultApp(Context context, String appTypeConstant) {
		String[] pkgAndCls = new String[2];
		// Returns a two-element array whose entries stay null on a null context or any reflection
		// failure. Otherwise the host method's return value is passed through as is.
		if (context == null)
			return pkgAndCls;

		try {
			Class<?> assitClazz = context.getClassLoader().loadClass("com.nd.hilauncherdev.settings.assit.DefaultAppAssit");

			Method getDefaultAppByType = assitClazz.getDeclaredMethod("getDefaultAppByType", Context.class, String.class);
			pkgAndCls = (String[]) getDefaultAppByType.invoke(assitClazz, context, appTypeConstant);
			return pkgAndCls;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return pkgAndCls;
	}

	public static PluginInfo getDockRecommendApps(Context context) {
		PluginInfo pluginInfo = new PluginInfo();
		try {

			Class<?> hlBrowser = context.getClassLoader().loadClass("com.nd.hilauncherdev.app.activity.BrowserPluginLoader");
			Method getDockRecommendAppInfo = hlBrowser.getDeclaredMethod("getDockRecommendAppInfo", Context.class, int.class);
			// The host method is called with the value 4 and returns an object whose declared
			// fields are read one by one.
			Object o = getDockRecommendAppInfo.invoke(hlBrowser, context, 4);
			Field[] fields = o.getClass().getDeclaredFields();
			// An int field sets type, and a later int field overwrites an earlier one. String
			// values are sorted by prefix: "icon_url_abc" sets path to "abc", "download_url_" goes
			// to md5, "identifier_" to url and "name_" to name. replace strips every occurrence of
			// the prefix, not only the leading one.
			for (Field f : fields) {
				// 判断该字段的类型是否是 int
				if (f.getType() == int.class) {
					pluginInfo.type = (Integer) f.get(o);
				} else {
					String value = (String) f.get(o);
					if (!TextUtils.isEmpty(value)) {
						if (value.startsWith("download_url_"))
							pluginInfo.md5 = value.replace("download_url_", "");
						else if (value.startsWith("icon_url_"))
							pluginInfo.path = value.replace("icon_url_", "");
						else if (value.startsWith("identifier_"))
							pluginInfo.url = value.replace("identifier_", "");
						else if (value.startsWith("name_"))
							pluginInfo.name = value.replace("name_", "");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a field that is neither int nor String, discards the partly
			// filled result and returns null.
			pluginInfo = null;
		}

		return pluginInfo;
	}

}
