/*
 * Platform-specific SdkClient handlers. Init relaunches the main activity and finishes the current
 * one. Exit shows the featured dialog. Purchase requests arrive as JSON and go to
 * PurchaseOnlineManager. Login, toolbar and extend-data calls do nothing.
 */
package sdk.platform;

import android.content.Intent;

import com.game.featured.FeaturedHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.platform.android.billing.PurchaseOnlineManager;

// 平台客户端操作，续接SdkClient。
public class SdkClientImpl extends SdkClient {

	/**
	 * Shared, static map from product id to the price seen on its first callBuy; later calls never
	 * overwrite it.
	 */
	public static HashMap<String, Double> _priceMap = new HashMap<String, Double>();

	@Override
	protected int getPlatformId() {
		return 11001;
	}

	@Override
	protected void initSdk(String paramStr, Intent mainActivityIntent) {
		// Runs on the UI thread through _context, which comes from SdkClient.
		_context.runOnUiThread(new Runnable() {
			public void run() {
				initSdkImpl(mainActivityIntent);
			}
		});
	}

	private void initSdkImpl(Intent mainActivityIntent) {
		try {
			_context.startActivity(mainActivityIntent);
			// The current activity closes right after launching the target; any failure is
			// rethrown unchecked.
			_context.finish();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected void callLogin(String paramStr) {
	}

	protected void callExit(String paramStr) {
		printLog("FeaturedHelper::callExit");
		FeaturedHelper.getInstance().showFeaturedDialogAtUIThread(0);
	}

	protected void createToolBar() {
	}

	protected void showToolBar() {
	}

	protected void hideToolBar() {
	}

	protected void destroyToolBar() {
	}

	protected void callBuy(String data) {
		try {
			// A payload such as {"productId":"p1","developerPayload":"a7","price":0.99} starts
			// buying p1 for a7 and records 0.99. A later call for p1 at 1.99 keeps 0.99, and a
			// missing key becomes a RuntimeException.
			JSONObject json = new JSONObject(data);
			String productId = json.getString("productId");
			String accountId = json.getString("developerPayload");
			double price = json.getDouble("price");
			PurchaseOnlineManager.getInstance().purchaseItem(productId, accountId);
			if (!_priceMap.containsKey(productId)) {
				_priceMap.put(productId, price);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	protected void confirmBuy(String data) {
		try {
			JSONObject json = new JSONObject(data);
			String sku = json.getString("productId");
			// The purchase token from the payload is passed on as the receipt.
			String receipt = json.getString("token");
			PurchaseOnlineManager.getInstance().confirmPurchase(sku, receipt);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	protected void queryUnconfirmedBuy(String paramStr) {
		PurchaseOnlineManager.getInstance().queryUnconfirmedBuy();
	}

	protected void submitExtendData(String paramStr) {
	}
}
