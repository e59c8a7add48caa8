package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import java.io.IOException;

/** Stand-in for Google Play services' tokens: those the device's AccountManager holds. */
public final class GoogleAuthUtil {
	public static String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		try {
			String token = AccountManager.get(context).blockingGetAuthToken(new Account(accountName, "com.google"), scope, true);
			if (token != null) return token;
		} catch (OperationCanceledException | AuthenticatorException e) {
			throw new GoogleAuthException(e.toString());
		}
		throw new GoogleAuthException("no token for " + scope);
	}
}
