package com.droidhen.game.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

// Keeps the referrer of Google Play's INSTALL_REFERRER broadcast, such as "utm_source=google&utm_medium=cpc".
public class DHReferrerReceiver extends BroadcastReceiver {

	private static final String PREFS = "dh_referrer";
	private static final String KEY = "referrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra(KEY);
		if (referrer != null) {
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, referrer).commit();
		}
	}

	// The URL-decoded utm_source of the kept referrer; "" when none was received.
	public static String getInstallReferrerSource(Context context) {
		String referrer = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
		String source = Uri.parse("?" + referrer).getQueryParameter("utm_source");
		return source == null ? "" : source;
	}
}
