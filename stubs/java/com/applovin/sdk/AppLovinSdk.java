package com.applovin.sdk;

import android.content.Context;

/** Stand-in for the AppLovin ad SDK. */
public class AppLovinSdk {
	private static final AppLovinSdk INSTANCE = new AppLovinSdk();

	/**
	 * Empty here; AppLovin starts its SDK.
	 */
	public static void initializeSdk(Context context) {}
	public static AppLovinSdk getInstance(Context context) { return INSTANCE; }
	public AppLovinEventService getEventService() { return new AppLovinEventService(); }
}
