// Stand-in for the launcher's statistics class (not this project's code), which the plug-in calls by
// reflection (util/CvAnalysisReporter). Each call is recorded in `events` and logged.
package com.nd.hilauncherdev.analysis.cvanalysis;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CvAnalysis {

	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String event) {
		events.add(event);
		Log.i("CvAnalysis", event);
	}

	public static void submitPageStartEvent(Context context, int pageKey) {
		record("submitPageStartEvent " + pageKey);
	}

	public static void submitPageEndEvent(Context context, int pageKey) {
		record("submitPageEndEvent " + pageKey);
	}

	public static void submitShowEvent(Context context, int pageKey, int from, int subFrom, int eventType, int area) {
		record("submitShowEvent " + pageKey + " " + from + " " + subFrom + " " + eventType + " " + area);
	}

	public static void submitClickEvent(Context context, int pageKey, int eventType, int from, int subFrom, int area) {
		record("submitClickEvent " + pageKey + " " + eventType + " " + from + " " + subFrom + " " + area);
	}
}
