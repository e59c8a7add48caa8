package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/** Stand-in for Google Play services' client: it connects with the device's first Google account. */
public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private Context context;
	private ConnectionCallbacks callbacks;
	private OnConnectionFailedListener failedListener;
	private Account account;

	/**
	 * Calls back at once, inside connect, and picks the first Google account; Google Play services
	 * connects asynchronously.
	 */
	public void connect() {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		if (accounts.length == 0) {
			failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
		} else {
			account = accounts[0];
			callbacks.onConnected(null);
		}
	}

	public boolean isConnected() { return account != null; }
	public void disconnect() { account = null; }
	/**
	 * Only forgets the account; Google Play services also reconnects.
	 */
	public void clearDefaultAccountAndReconnect() { account = null; }
	public Account getAccount() { return account; }

	public static class Builder {
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) { client.context = context; }
		public Builder addApi(String api) { return this; }
		public Builder addScope(String scope) { return this; }
		public Builder addConnectionCallbacks(ConnectionCallbacks c) { client.callbacks = c; return this; }
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { client.failedListener = l; return this; }
		public GoogleApiClient build() { return client; }
	}
}
