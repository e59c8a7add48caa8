package com.applovin.sdk;

import android.content.Intent;
import android.util.Log;

import java.util.Map;

/** Stand-in for AppLovin's event service: it logs each event. */
public class AppLovinEventService {
	public void trackInAppPurchase(Intent purchaseResult, Map<String, String> parameters) {
		Log.i("AppLovin", "purchase " + parameters);
	}
}
