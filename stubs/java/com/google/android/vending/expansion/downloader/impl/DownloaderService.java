package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/** Stand-in for the expansion downloader's service: the licence server refuses it, so it downloads nothing. */
public abstract class DownloaderService extends Service {
	public abstract String getPublicKey();
	public abstract byte[] getSALT();
	public abstract String getAlarmReceiverClassName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Stand-in for Google Play's licence server, which can't be had: it refuses.
		Log.w("DownloaderService", "licence check refused for " + getPackageName() + " with key " + getPublicKey());
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override public IBinder onBind(Intent intent) { return null; }
}
