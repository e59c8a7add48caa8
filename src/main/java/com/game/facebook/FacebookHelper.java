/*
 * One shared instance forwards the activity's lifecycle to the Facebook SDK's UiLifecycleHelper
 * and presents a share dialog over the stored activity. setActivity has to run first, since
 * onCreate builds the helper from that activity. onCreate has to come before the other lifecycle
 * calls, which use the helper without a null check.
 */
package com.game.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

// Keeps the Facebook SDK in step with the activity; its share dialog signs in where needed.
public class FacebookHelper {

	private static final FacebookHelper INSTANCE = new FacebookHelper();

	private Activity _activity;
	private UiLifecycleHelper _uiHelper;

	public static FacebookHelper getInstance() {
		return INSTANCE;
	}

	void setActivity(Activity activity) {
		_activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		// Each onCreate replaces any earlier helper with one made for the activity stored at that
		// moment.
		_uiHelper = new UiLifecycleHelper(_activity);
		_uiHelper.onCreate(savedInstanceState);
	}

	public void onResume() {
		_uiHelper.onResume();
	}

	public void onPause() {
		_uiHelper.onPause();
	}

	public void onSaveInstanceState(Bundle outState) {
		_uiHelper.onSaveInstanceState(outState);
	}

	public void onStop() {
		_uiHelper.onStop();
	}

	// An activity that finished in onCreate is destroyed before any helper is made.
	public void onDestroy() {
		if (_uiHelper != null) {
			_uiHelper.onDestroy();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		_uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	public void postShareDialogWithLogin(String title, String caption, String description, String url, String imgPath) {
		// Built from the stored activity alone; the lifecycle helper plays no part here.
		new FacebookDialog.ShareDialogBuilder(_activity)
				.setName(title)
				.setCaption(caption)
				.setDescription(description)
				.setLink(url)
				.setPicture(imgPath)
				.build()
				.present();
	}
}
