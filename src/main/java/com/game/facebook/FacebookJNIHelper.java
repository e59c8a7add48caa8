package com.game.facebook;

import android.app.Activity;

// The entry of the game's Facebook bridge: it hands the activity to FacebookHelper.
public class FacebookJNIHelper {

	public static void init(Activity activity) {
		FacebookHelper.getInstance().setActivity(activity);
	}
}
