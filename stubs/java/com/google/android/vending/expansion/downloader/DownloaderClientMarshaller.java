package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

/** Stand-in for the expansion downloader's client: it starts the service while the main file is missing. */
public class DownloaderClientMarshaller {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
			throws PackageManager.NameNotFoundException {
		String pkg = context.getPackageName();
		int versionCode = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		// Only checks that the main OBB exists and ignores notificationClient, unlike the real
		// library.
		if (new File(context.getObbDir(), "main." + versionCode + "." + pkg + ".obb").exists()) return NO_DOWNLOAD_REQUIRED;
		context.startService(new Intent(context, serviceClass));
		return DOWNLOAD_REQUIRED;
	}
}
