package com.chartboost.sdk.Tracking;

import android.util.Log;

/** Stand-in for Chartboost's purchase tracking: it logs each purchase. */
public class CBAnalytics {
	public static void trackInAppGooglePlayPurchaseEvent(String title, String description, String price,
			String currency, String productId, String purchaseData, String purchaseSignature) {
		Log.i("Chartboost", "purchase " + productId + " " + price + " " + currency);
	}
}
