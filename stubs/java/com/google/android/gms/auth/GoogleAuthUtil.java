package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;

/** Stand-in for Google Play services' tokens: those the device's AccountManager holds. */
public final class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		try {
			// Asks AccountManager, not Google Play services, so the token is whatever the
			// account's authenticator gives for this scope.
			Bundle result = AccountManager.get(context).getAuthToken(new Account(accountName, "com.google"), scope, null, false, null, null).getResult();
			if (result.containsKey(AccountManager.KEY_INTENT)) throw new UserRecoverableAuthException(scope, (Intent) result.getParcelable(AccountManager.KEY_INTENT));
			String token = result.getString(AccountManager.KEY_AUTHTOKEN);
			if (token != null) return token;
		} catch (OperationCanceledException | AuthenticatorException e) {
			throw new GoogleAuthException(e.toString());
		}
		throw new GoogleAuthException("no token for " + scope);
	}
}
