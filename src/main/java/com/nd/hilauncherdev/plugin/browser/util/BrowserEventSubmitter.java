/*
 * Forwards an event id and a string parameter to a static submitEvent method that is found by
 * reflection through the context's class loader. Any failure, such as a missing class or method,
 * is printed and swallowed.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import android.content.Context;

import java.lang.reflect.Method;

public final class BrowserEventSubmitter {
	
	public static void submitEvent(Context context, int eventId, String param) {
		try {
			ClassLoader classLoader = context.getClassLoader();
			Class<?> clazz = classLoader.loadClass("com.nd.hilauncherdev.app.activity.BrowserPluginLoader");
			Method method = clazz.getDeclaredMethod("submitEvent", Context.class, int.class,String.class);
			method.invoke(clazz, context, eventId,param);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
