package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;

/** Stand-in for the Chartboost ad SDK: no Chartboost view ever shows. */
public class Chartboost {
	public static void startWithAppId(Activity activity, String appId, String appSignature) {}
	public static void setLoggingLevel(CBLogging.Level level) {}
	public static void onCreate(Activity activity) {}
	public static void onStart(Activity activity) {}
	public static void onResume(Activity activity) {}
	public static void onPause(Activity activity) {}
	public static void onStop(Activity activity) {}
	public static void onDestroy(Activity activity) {}
	/**
	 * Always false here; Chartboost returns true when back closed its view.
	 */
	public static boolean onBackPressed() { return false; }
}
