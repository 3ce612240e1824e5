// Stand-in for the launcher's default-app settings (not this project's code), which the plug-in calls
// by reflection (advert/BrowserLauncher.getDefaultApp). It answers from its own table of default apps
// (app type -> {package, class}), empty until one is set, as when the user has chosen none.
package com.nd.hilauncherdev.settings.assit;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DefaultAppAssit {

	public static final Map<String, String[]> defaultApps = new HashMap<String, String[]>();

	public static String[] getDefaultAppByType(Context context, String appType) {
		String[] pkgAndCls = defaultApps.get(appType);
		Log.i("DefaultAppAssit", "getDefaultAppByType " + appType + " -> "
				+ (pkgAndCls == null ? "none" : pkgAndCls[0] + "/" + pkgAndCls[1]));
		return pkgAndCls == null ? null : new String[] { pkgAndCls[0], pkgAndCls[1] };
	}
}
