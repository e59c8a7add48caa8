package com.droidhen.framework;

import android.app.Activity;

// Keeps the activity that the rating prompt shows over.
public class RateUtil {

	private static Activity _activity;

	public static void init(Activity activity) {
		_activity = activity;
	}
}
