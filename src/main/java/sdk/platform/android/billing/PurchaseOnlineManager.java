/*
 * One shared instance binds to the Play Store's billing service, keeps each purchase it learns of
 * until the game confirms it, and reports through a PurchaseOnlineCallback. init must come first,
 * since it only stores the request code, activity, callback and notice string ids. initPurchase
 * then binds, and the service reference is kept only once the connection reports billing as
 * supported. A purchase enters through handleActivityResult or queryUnconfirmedBuy, is kept in
 * _unconfirmed under its token, and leaves when confirmPurchase consumes it. dispose unbinds and
 * drops the service.
 */
package sdk.platform.android.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

// In-app purchases through Google Play's billing service, version 3. The game's server checks
// signatures, so the public key is not used. While billing is unavailable, calls only log.
public class PurchaseOnlineManager implements ServiceConnection {

	private static final PurchaseOnlineManager INSTANCE = new PurchaseOnlineManager();

	/**
	 * Sent with the buy intent and compared in handleActivityResult, so only results of that flow
	 * are taken.
	 */
	private int _requestCode;
	private Activity _activity;
	private PurchaseOnlineCallback _callback;
	// help url, title, message and learn-more button of the billing-not-supported notice
	private int[] _notSupportedIds;
	/**
	 * Whether bindService succeeded, so dispose unbinds only a connection that exists.
	 */
	private boolean _bound = false;
	/**
	 * Null until billing is reported as supported, and again after a disconnect or dispose. Calls
	 * made while it is null throw inside their try blocks and are logged. queryUnconfirmedBuy
	 * still sends both of its callbacks in that case.
	 */
	private IInAppBillingService _service = null;
	// Purchases not yet confirmed, by purchase token
	private final HashMap<String, Purchase> _unconfirmed = new HashMap<String, Purchase>();

	public static PurchaseOnlineManager getInstance() {
		return INSTANCE;
	}

	public void init(String base64PublicKey, int requestCode, Activity activity, PurchaseOnlineCallback callback,
			int helpUrlId, int notSupportedTitleId, int notSupportedMessageId, int learnMoreId) {
		_requestCode = requestCode;
		_activity = activity;
		_callback = callback;
		// showNotSupported reads these by position, so the order given on the field must stay.
		_notSupportedIds = new int[] { helpUrlId, notSupportedTitleId, notSupportedMessageId, learnMoreId };
	}

	public void initPurchase() {
		// The package makes the intent explicit, which bindService requires on newer Android
		// versions.
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// A false result shows the notice at once. When it is true, the support check waits for
		// onServiceConnected.
		_bound = _activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
		if (!_bound) {
			showNotSupported();
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		// This gives null for a binder that is not the billing interface, and that case is handled
		// as unsupported below.
		_service = IInAppBillingService.Stub.asInterface(binder);
		try {
			// Only code 0 for version 3 and type "inapp" keeps the service. Any other code, a null
			// service or a remote error falls through, which clears the service and shows the
			// notice.
			if (_service != null && _service.isBillingSupported(3, _activity.getPackageName(), "inapp") == 0) {
				return;
			}
		} catch (Exception e) {
			Log.e("PurchaseOnlineManager", "isBillingSupported", e);
		}
		_service = null;
		showNotSupported();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// _bound stays true here, so dispose still unbinds.
		_service = null;
	}

	private void showNotSupported() {
		// The dialog has one button. It opens the help URL string from resources with ACTION_VIEW.
		new AlertDialog.Builder(_activity).setTitle(_notSupportedIds[1]).setMessage(_notSupportedIds[2])
				.setPositiveButton(_notSupportedIds[3], new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri help = Uri.parse(_activity.getString(_notSupportedIds[0]));
						_activity.startActivity(new Intent(Intent.ACTION_VIEW, help));
					}
				}).show();
	}

	public void purchaseItem(String productId, String developerPayload) {
		try {
			// A nonzero code or a missing BUY_INTENT starts nothing and tells the game nothing.
			Bundle answer = _service.getBuyIntent(3, _activity.getPackageName(), productId, "inapp", developerPayload);
			PendingIntent buyIntent = answer.getParcelable("BUY_INTENT");
			if (answer.getInt("RESPONSE_CODE") == 0 && buyIntent != null) {
				// The fill-in intent is empty and all flags are zero. The result reaches the
				// activity's onActivityResult under _requestCode, and the activity has to pass it
				// to handleActivityResult.
				_activity.startIntentSenderForResult(buyIntent.getIntentSender(), _requestCode, new Intent(), 0, 0, 0);
			}
		} catch (Exception e) {
			Log.e("PurchaseOnlineManager", "purchaseItem " + productId, e);
		}
	}

	/**
	 * True means the result belonged to the buy flow, even when it was cancelled or failed and
	 * nothing was kept. False leaves the result to the caller.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != _requestCode) {
			return false;
		}
		// A missing RESPONSE_CODE extra counts as 0, so RESULT_OK with data is enough to keep the
		// purchase.
		if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", 0) == 0) {
			keep(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
		}
		return true;
	}

	// Keeps the purchase until it is confirmed, and hands it to the game.
	private void keep(String originalJson, String signature) {
		try {
			Purchase purchase = new Purchase(originalJson, signature);
			// Keyed by token, so a purchase seen twice, for example from a buy and then a query,
			// is stored once. JSON without purchaseToken is stored under "", because optString
			// returns that.
			_unconfirmed.put(purchase.getToken(), purchase);
			// The game gets the raw JSON and signature. It is called again every time a query
			// finds the same purchase.
			_callback.buyItemFinished(originalJson, signature);
		} catch (JSONException e) {
			Log.e("PurchaseOnlineManager", originalJson, e);
		}
	}

	public void confirmPurchase(String sku, String token) {
		try {
			// The token may be one this manager never kept. It is still consumed, but then nothing
			// is logged or tracked.
			Purchase purchase = _unconfirmed.get(token);
			// The item is consumed by token alone; sku is used only in the log callback and the
			// error log.
			if (_service.consumePurchase(3, _activity.getPackageName(), token) == 0 && purchase != null) {
				_unconfirmed.remove(token);
				_callback.logPurchase(sku, purchase.getOrderId());
				_callback.sendPurchaseTracker(purchase);
			}
		} catch (Exception e) {
			Log.e("PurchaseOnlineManager", "confirmPurchase " + sku, e);
		}
	}

	public void queryUnconfirmedBuy() {
		// Started and finished always come in pairs, even when the service is null or the query
		// throws.
		_callback.queryInventoryStarted();
		boolean success = false;
		try {
			success = queryOwned();
		} catch (Exception e) {
			Log.e("PurchaseOnlineManager", "queryUnconfirmedBuy", e);
		}
		_callback.queryInventoryFinished(success);
	}

	private boolean queryOwned() throws Exception {
		// A null continuation asks for the first page only, and later pages are never requested.
		Bundle owned = _service.getPurchases(3, _activity.getPackageName(), "inapp", null);
		ArrayList<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
		ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		if (owned.getInt("RESPONSE_CODE") != 0) {
			return false;
		}
		// Every owned purchase is kept and handed to the game again, so an unconsumed purchase is
		// delivered on each query. The three lists are read as parallel by index.
		for (int i = 0; i < purchases.size(); i++) {
			keep(purchases.get(i), signatures.get(i));
		}
		// When nothing is owned, no prices are requested and the price callback does not come.
		if (skus.isEmpty()) {
			return true;
		}
		Bundle query = new Bundle();
		// Prices are asked only for the owned skus. With gem owned and priced "$1.99", the
		// callback gets {gem=$1.99}.
		query.putStringArrayList("ITEM_ID_LIST", skus);
		Bundle details = _service.getSkuDetails(3, _activity.getPackageName(), "inapp", query);
		if (details.getInt("RESPONSE_CODE") != 0) {
			return false;
		}
		HashMap<String, String> prices = new HashMap<String, String>();
		for (String detail : details.getStringArrayList("DETAILS_LIST")) {
			JSONObject json = new JSONObject(detail);
			// getString throws for a detail that lacks productId or price. The whole query then
			// ends as a logged false, after its purchases were already delivered.
			prices.put(json.getString("productId"), json.getString("price"));
		}
		_callback.onProductItemPriceLoaded(prices);
		return true;
	}

	public void dispose() {
		if (_bound) {
			_activity.unbindService(this);
			// Cleared so that a second dispose does not unbind again.
			_bound = false;
		}
		_service = null;
	}
}
