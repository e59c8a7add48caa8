package com.google.android.gms.drive;

/** Stand-in for Google Drive in Google Play services. */
public final class Drive {
	public static final String API = "drive";
	public static final String SCOPE_FILE = "https://www.googleapis.com/auth/drive.file";
}
