package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the AppsFlyer tracking SDK: it logs each event. */
public class AppsFlyerLib {
	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

	public static AppsFlyerLib getInstance() { return INSTANCE; }
	/**
	 * Empty here; AppsFlyer starts tracking and sends events.
	 */
	public void startTracking(Application application, String key) {}
	public void trackEvent(Context context, String eventName, Map<String, Object> values) {
		Log.i("AppsFlyer", eventName + " " + values);
	}
}
