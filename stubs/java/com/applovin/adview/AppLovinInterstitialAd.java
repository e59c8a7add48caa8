package com.applovin.adview;

import android.content.Context;

/** Stand-in for AppLovin's interstitial ad: never ready. */
public class AppLovinInterstitialAd {
	public static boolean isAdReadyToDisplay(Context context) { return false; }
}
