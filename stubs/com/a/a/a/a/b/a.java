// Stand-in for the ad SDK's device-id (CUID) class com.a.a.a.a.b.a (not this project's code), which
// com.solvelia.ad.net.DeviceInfo.getCuid calls. It gives the device's ANDROID_ID, or "" when there is none.
package com.a.a.a.a.b;

import android.content.Context;
import android.provider.Settings;

public final class a {

	public static String a(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
