/*
 * Abstract calls of a platform client, which SdkHelper forwards to after setting _context. Most
 * take a parameter string, and initSdk also takes the intent for the game's main activity.
 */
package sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

// The platform client's calls, which SdkHelper hands on from native code.
public abstract class SdkClient {

	/**
	 * The loader activity given to SdkHelper.init, until changeActivity replaces it.
	 */
	protected Activity _context;

	protected void printLog(String message) {
		Log.d("SdkClient", message);
	}

	protected abstract int getPlatformId();
	protected abstract void initSdk(String paramStr, Intent mainActivityIntent);
	protected abstract void callLogin(String paramStr);
	protected abstract void callExit(String paramStr);
	protected abstract void createToolBar();
	protected abstract void showToolBar();
	protected abstract void hideToolBar();
	protected abstract void destroyToolBar();
	protected abstract void callBuy(String data);
	protected abstract void confirmBuy(String data);
	protected abstract void queryUnconfirmedBuy(String paramStr);
	protected abstract void submitExtendData(String paramStr);
}
