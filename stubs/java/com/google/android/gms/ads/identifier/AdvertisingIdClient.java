package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

/** Stand-in for Google Play services' advertising id: a random id, made once and kept. */
public class AdvertisingIdClient {
	/**
	 * Random per process here, not the device's advertising id; no exception is thrown.
	 */
	private static final Info INFO = new Info(UUID.randomUUID().toString());

	public static Info getAdvertisingIdInfo(Context context)
			throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		if (Looper.myLooper() == Looper.getMainLooper()) throw new IllegalStateException("called on the main thread");
		return INFO;
	}

	public static class Info {
		private final String id;

		Info(String id) { this.id = id; }
		public String getId() { return id; }
	}
}
