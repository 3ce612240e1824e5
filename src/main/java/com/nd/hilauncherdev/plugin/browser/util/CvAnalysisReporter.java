/*
 * Sends analytics events for page start, page end, show and click to an analytics class reached by
 * reflection, so nothing here links to it at compile time. Each method ignores a null context,
 * switches to the application context, loads the class by name and invokes a static method. It
 * swallows any exception and then logs the call whether or not it succeeded. Before the analytics
 * call, click events of some types are also forwarded through BrowserEventSubmitter.
 */
package com.nd.hilauncherdev.plugin.browser.util;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * cv分析上传
 * 
 */

public final class CvAnalysisReporter {

	public static boolean enabled = false;
	
	public static void reportPageStart(Context context, int pageKey) {
		if (context == null)
			return;
		// The application context is handed on rather than the caller's context, such as an
		// activity.
		context = context.getApplicationContext();
		try {
			ClassLoader classLoader = context.getClassLoader();
			Class<?> clazz = classLoader.loadClass("com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis");
			// getDeclaredMethod needs the exact parameter types, including the primitive
			// int.class. A signature mismatch throws NoSuchMethodException, which the catch
			// absorbs.
			Method method = clazz.getDeclaredMethod("submitPageStartEvent", Context.class, int.class);
			// Passing the Class object as the receiver relies on the target being static, because
			// Method.invoke ignores the receiver for static methods.
			method.invoke(clazz, context, pageKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is logged at error level even when the reflective call above failed.
		android.util.Log.e("CvAnalysis:market", pageKey + "=========================submitPageStartEvent==========================");
	}
	
	public static void reportShow(Context context, int pageKey, int from, int subFrom, int eventType, int area) {
		if (context == null)
			return;
		context = context.getApplicationContext();
		try {
			ClassLoader classLoader = context.getClassLoader();
			Class<?> clazz = classLoader.loadClass("com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis");
			Method method = clazz.getDeclaredMethod("submitShowEvent", Context.class, int.class, int.class, int.class, int.class, int.class);
			int anlysisEventKey = 95010001;
			// The arguments are the fixed key 95010001, from, subFrom, and the constants 1 and 4.
			method.invoke(clazz, context, anlysisEventKey , from, subFrom, 1, 4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The log repeats the values actually submitted: the fixed key, from, subFrom and 1.
		android.util.Log.e("CvAnalysis:market", 95010001 + "==" + from + "==" + subFrom + "==1"
				+ "=========================submitShowEvent==========================");
	}

	public static void reportPageEnd(Context context, int pageKey) {
		if (context == null)
			return;
		context = context.getApplicationContext();
		try {
			ClassLoader classLoader = context.getClassLoader();
			Class<?> clazz = classLoader.loadClass("com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis");
			Method method = clazz.getDeclaredMethod("submitPageEndEvent", Context.class, int.class);
			method.invoke(clazz, context, pageKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		android.util.Log.e("CvAnalysis:market", pageKey + "=========================submitPageEndEvent==========================");
	}
	
	/**
	 * Selected click types are forwarded as event 73001823 with a short tag before the analytics
	 * call. That forwarding runs first, so it happens even if the later reflective call fails.
	 */
	public static void reportClick(Context context, int pageKey, int eventType, int from, int subFrom, int area) {
		// 部分点击事件同时通过宿主上报
		if (context != null)
			switch (eventType) {
			case 95010101:
				try {
					BrowserEventSubmitter.submitEvent(context.getApplicationContext(), 73001823, "ss");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 95010201:
				try {
					BrowserEventSubmitter.submitEvent(context.getApplicationContext(), 73001823, "rc");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// The eight event types 95010302 through 95010309 share one tag.
			case 95010302:
			case 95010303:
			case 95010304:
			case 95010305:
			case 95010306:
			case 95010307:
			case 95010308:
			case 95010309:
				try {
					BrowserEventSubmitter.submitEvent(context.getApplicationContext(), 73001823, "wz");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 95010601:
				try {
					BrowserEventSubmitter.submitEvent(context.getApplicationContext(), 73001823, "ll");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 95010801:
				try {
					BrowserEventSubmitter.submitEvent(context.getApplicationContext(), 73001823, "xw");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 95010901:
				try {
					BrowserEventSubmitter.submitEvent(context.getApplicationContext(), 73001823, "wg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 95011001:
				try {
					BrowserEventSubmitter.submitEvent(context.getApplicationContext(), 73001823, "dg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 95011101:
				try {
					BrowserEventSubmitter.submitEvent(context.getApplicationContext(), 73001823, "xg");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Other event types skip the forwarding but still reach the analytics call below.
			default:
				break;
			}
		
		// A null context skipped the switch and returns here without any reporting.
		if (context == null)
			return;
		context = context.getApplicationContext();
		try {
			ClassLoader classLoader = context.getClassLoader();
			Class<?> clazz = classLoader.loadClass("com.nd.hilauncherdev.analysis.cvanalysis.CvAnalysis");
			Method method = clazz.getDeclaredMethod("submitClickEvent", Context.class, int.class,
					int.class, int.class, int.class, int.class);
			// pageKey, eventType, from, subFrom and area are passed through unchanged, unlike in
			// reportShow.
			method.invoke(clazz, context, pageKey, eventType, from, subFrom, area);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.e("CvAnalysis:market", pageKey + "==" + eventType + "==" + from + "==" + subFrom
				+ "=========================submitClickEvent==========================");
	}
	
}
