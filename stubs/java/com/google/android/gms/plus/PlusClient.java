package com.google.android.gms.plus;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for Google+'s older client. */
public class PlusClient {
	public interface OnAccessRevokedListener {
		void onAccessRevoked(ConnectionResult status);
	}
}
