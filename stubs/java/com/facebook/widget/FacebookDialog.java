package com.facebook.widget;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Facebook SDK's share dialog: present() logs the share. */
public class FacebookDialog {
	private final String share;

	private FacebookDialog(String share) { this.share = share; }

	/**
	 * Only logs the fields here; the Facebook SDK opens its share dialog instead.
	 */
	public void present() { Log.i("FacebookDialog", "share " + share); }

	public static class ShareDialogBuilder {
		private String share = "";

		public ShareDialogBuilder(Activity activity) {}
		public ShareDialogBuilder setName(String name) { share += "name=" + name; return this; }
		public ShareDialogBuilder setCaption(String caption) { share += " caption=" + caption; return this; }
		public ShareDialogBuilder setDescription(String description) { share += " description=" + description; return this; }
		public ShareDialogBuilder setLink(String link) { share += " link=" + link; return this; }
		public ShareDialogBuilder setPicture(String picture) { share += " picture=" + picture; return this; }
		public FacebookDialog build() { return new FacebookDialog(share); }
	}
}
