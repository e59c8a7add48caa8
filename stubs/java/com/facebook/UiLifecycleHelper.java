package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in for the Facebook SDK's lifecycle helper: it keeps no session. */
public class UiLifecycleHelper {
	public UiLifecycleHelper(Activity activity) {}
	public void onCreate(Bundle savedInstanceState) {}
	public void onResume() {}
	public void onPause() {}
	public void onSaveInstanceState(Bundle outState) {}
	public void onStop() {}
	public void onDestroy() {}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
