package com.google.android.gms.auth;

/** Stand-in for Google Play services' recoverable auth failure. */
public class UserRecoverableAuthException extends GoogleAuthException {
	public UserRecoverableAuthException(String message) { super(message); }
}
