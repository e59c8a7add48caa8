/*
 * Every answer is fixed and ignores its arguments: billing is always supported, nothing is owned
 * or priced, no BUY_INTENT is given, and consuming always fails.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/** Stand-in for Google Play's billing service, for a player who buys nothing. */
public class GooglePlayBilling extends IInAppBillingService.Stub {
	@Override public int isBillingSupported(int apiVersion, String packageName, String type) { return 0; }

	@Override public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
		return answer(0, "DETAILS_LIST");
	}

	@Override public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
		Log.i("GooglePlayBilling", "getBuyIntent " + sku + " " + payload + ": cancelled");
		return answer(1);
	}

	@Override public Bundle getPurchases(int apiVersion, String packageName, String type, String continuation) {
		return answer(0, "INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST");
	}

	@Override public int consumePurchase(int apiVersion, String packageName, String token) { return 8; }

	/** The response code, and the named lists empty. */
	protected static Bundle answer(int responseCode, String... lists) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", responseCode);
		for (String list : lists) answer.putStringArrayList(list, new ArrayList<String>());
		return answer;
	}
}
