package com.game.featured;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.torritix.epicstrike.R;

// The game's exit dialog, with the featured icon that the activity gives at onResume.
public class FeaturedHelper {

	private static final FeaturedHelper INSTANCE = new FeaturedHelper();

	private Activity _activity;
	private int _iconId;

	public static FeaturedHelper getInstance() {
		return INSTANCE;
	}

	public void retrieveFeaturedInfo(Activity activity, int iconId) {
		_activity = activity;
		_iconId = iconId;
	}

	// Type 0 is the exit dialog: yes finishes the activity, no closes the dialog.
	public void showFeaturedDialogAtUIThread(int type) {
		final Activity activity = _activity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
						.setIcon(_iconId)
						.setTitle(R.string.app_name)
						.setMessage(R.string.exit_message)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
							}
						})
						.setNegativeButton(android.R.string.no, null)
						.show();
			}
		});
	}
}
