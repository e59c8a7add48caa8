/*
 * Holds one SdkClient in a static field and forwards each platform call to it. init creates an
 * SdkClientImpl on the loader activity and starts its SDK setup with the main activity's intent.
 * changeActivity later moves the client to another activity. Every method except needInit and init
 * uses the client unchecked, so init must have run first.
 */
package sdk.platform;

import android.app.Activity;
import android.content.Intent;

// Native code's entry to the platform client: each call passes straight to it.
public class SdkHelper {

	private static SdkClient _client = null;

	public static boolean needInit() {
		return _client == null;
	}

	public static void init(Activity loader, Intent mainActivityIntent) {
		// A second init replaces the client rather than reusing the first one.
		_client = new SdkClientImpl();
		_client._context = loader;
		_client.initSdk("", mainActivityIntent);
	}

	public static void changeActivity(Activity activity) {
		_client._context = activity;
	}

	public static int getPlatformId() {
		return _client.getPlatformId();
	}

	public static void login(String paramStr) {
		_client.callLogin(paramStr);
	}

	public static void exit(String paramStr) {
		_client.callExit(paramStr);
	}

	public static void createToolBar() {
		_client.createToolBar();
	}

	public static void showToolBar() {
		_client.showToolBar();
	}

	public static void hideToolBar() {
		_client.hideToolBar();
	}

	public static void destroyToolBar() {
		_client.destroyToolBar();
	}

	public static void buy(String data) {
		_client.callBuy(data);
	}

	public static void confirmBuy(String data) {
		_client.confirmBuy(data);
	}

	public static void queryUnconfirmedBuy(String paramStr) {
		_client.queryUnconfirmedBuy(paramStr);
	}

	public static void submitExtendData(String paramStr) {
		_client.submitExtendData(paramStr);
	}

	/**
	 * Implemented in native code, which receives the platform id and a result string.
	 */
	public static native void nativeOnBuyResult(int platformId, String result);
}
