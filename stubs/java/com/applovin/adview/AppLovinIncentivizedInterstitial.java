package com.applovin.adview;

import android.content.Context;

/** Stand-in for AppLovin's rewarded ad: never ready. */
public class AppLovinIncentivizedInterstitial {
	public static AppLovinIncentivizedInterstitial create(Context context) { return new AppLovinIncentivizedInterstitial(); }
	public boolean isAdReadyToDisplay() { return false; }
}
