/*
 * Connects a Google API client with the Drive and Plus APIs and reports sign-in results to native
 * code. Call init first: it stores the activity and builds the client, and connection callbacks go
 * to that activity. login and logout post connect or disconnect work to the UI thread. onConnected
 * reads the current person and fetches an OAuth token on a background thread, then posts success
 * or failure to the GL thread. A connection failure with a resolution launches it under
 * REQUEST_CODE_RESOLVE_ERR, and onActivityResult reconnects when that request comes back OK.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.torritix.epicstrike.GameActivity;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;

import sdk.platform.JsonParamUtil;

public class GooglePlusHelper {

	/**
	 * Static and null until init runs; the other methods read it or mPlusClient without a null
	 * check.
	 */
	private static GameActivity _context;

	/**
	 * Keeps the last failed connection result and is cleared again once a resolution returns OK.
	 */
	private ConnectionResult mConnectionResult;

	private static GoogleApiClient mPlusClient;
	/**
	 * Used both for connection-failure resolution and for the token consent screen, and it is the
	 * only code onActivityResult reacts to.
	 */
	private static final int REQUEST_CODE_RESOLVE_ERR = 9000;
	private static final int REQUEST_CODE_SIGN_IN = 1;
	private static final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	private static final String scope = "oauth2:https://www.googleapis.com/auth/plus.login";
	private static String LOG_TAG = "GooglePlusHelper";

	public static GooglePlusHelper getInstance() {
		return GooglePlusHelperHolder.INSTANCE;
	}

	/**
	 * The JVM creates INSTANCE only when getInstance first loads this holder, and class
	 * initialisation makes that creation thread-safe.
	 */
	private static class GooglePlusHelperHolder {
		public static final GooglePlusHelper INSTANCE = new GooglePlusHelper();
	}

	public static void init(GameActivity act) {
		_context = act;
		// The activity must implement both the connection callbacks and the failure listener,
		// because it is registered as both.
		mPlusClient = new GoogleApiClient.Builder(_context).addApi(Drive.API).addScope(Drive.SCOPE_FILE).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).addConnectionCallbacks(_context).addOnConnectionFailedListener(_context).build();
	}

	public static void login() {
		Log.v("LOG_TAG", "login");
		_context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Disconnecting first makes connect start a fresh sign-in even when a session
				// already exists.
				if (mPlusClient.isConnected()) {
					mPlusClient.disconnect();
				}
				mPlusClient.connect();
			}
		});
	}

	public static void logout() {
		Log.v("LOG_TAG", "logout");
		_context.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Clearing the default account makes the next connect ask the user to choose an
				// account again.
				mPlusClient.clearDefaultAccountAndReconnect();
				if (mPlusClient.isConnected()) {
					mPlusClient.disconnect();
				}

			}
		});
	}

	public void onStop() {
		mPlusClient.disconnect();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed resolution is ignored, so the client stays disconnected until
		// login is called again.
		if (requestCode == REQUEST_CODE_RESOLVE_ERR && resultCode == Activity.RESULT_OK) {
			mConnectionResult = null;
			mPlusClient.connect();
		}
	}

	public void onAccessRevoked(ConnectionResult status) {
		Log.v("LOG_TAG", "onAccessRevoked");
		mPlusClient.clearDefaultAccountAndReconnect();
		if (mPlusClient.isConnected()) {
			mPlusClient.disconnect();
		}
		onDisconnected();
	}

	public int OnCheckTestBill(String param) {
		return nativeOnCheckTestBill(param);
	}

	public void onConnected(Bundle connectionHint) {

		Log.v("LOG_TAG", "onConnected");
		// Token fetching blocks, so it runs off the UI thread
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Without a current person no token is requested, and native code gets a plain
				// failure.
				if (Plus.PeopleApi.getCurrentPerson(mPlusClient) == null) {
					_context.runOnGLThread(new Runnable() {

						public void run() {
							nativeOnSignInFailed();
						}
					});
				} else {
					// When getToken throws, token keeps this literal, so the check below takes the
					// failure branch.
					String token = "";
					Person currentPerson = Plus.PeopleApi.getCurrentPerson(mPlusClient);
					try {
						String accountName = Plus.AccountApi.getAccountName(mPlusClient);
						token = GoogleAuthUtil.getToken(_context, accountName, scope);

					} catch (UserRecoverableAuthException e) {
						e.printStackTrace();
						// The consent screen's OK result reconnects, so the token is asked for again.
						_context.startActivityForResult(e.getIntent(), REQUEST_CODE_RESOLVE_ERR);
					} catch (IOException e) {
						e.printStackTrace();
					} catch (GoogleAuthException e) {
						e.printStackTrace();
					}
					final String currentPersonName = currentPerson.getDisplayName();
					final String currentPersonId = currentPerson.getId();
					// Name, token and id are packed under the keys name, token and id and passed
					// to native code only on success.
					final String param = JsonParamUtil.create("name", currentPersonName, "token", token, "id", currentPersonId);
					System.err.println("name=" + currentPersonName + "; id=" + currentPersonId);
					if (token == "") {
						_context.runOnGLThread(new Runnable() {

							public void run() {
								nativeOnSignInFailed();
							}
						});

					} else {
						// Native callbacks are posted with runOnGLThread, so they run on the
						// engine's thread and not on this worker thread.
						_context.runOnGLThread(new Runnable() {

							public void run() {
								nativeOnSignInSuccess(param);
							}
						});
					}
				}

			}
		}).start();

	}

	public void onDisconnected() {
		_context.runOnGLThread(new Runnable() {

			public void run() {
				nativeOnDisconnected();
			}
		});

	}

	public void onConnectionFailed(ConnectionResult result) {
		// Native code is told of the failure even when a resolution screen was started; if sending
		// that screen fails, connect is retried at once.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(_context, REQUEST_CODE_RESOLVE_ERR);
			} catch (IntentSender.SendIntentException e) {
				mPlusClient.connect();
			}
		}
		mConnectionResult = result;
		Log.v("LOG_TAG", "onConnectionFailed");
		_context.runOnGLThread(new Runnable() {

			public void run() {
				nativeOnConnectionFailed();
			}
		});
	}

	/**
	 * These are bound through JNI by package, class and method name, so renaming or moving this
	 * class breaks the native link.
	 */
	private static native void nativeOnConnectionFailed();

	private static native void nativeOnSignInSuccess(String param);

	private static native void nativeOnSignInFailed();

	private static native void nativeOnDisconnected();

	private static native int nativeOnCheckTestBill(String param);

}
