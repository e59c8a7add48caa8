/*
 * Receives PurchaseOnlineManager's reports: each kept purchase, the start and end of an
 * owned-items query, a consumed purchase's log and tracking, and loaded prices.
 */
package sdk.platform.android.billing;

import java.util.HashMap;

// What the purchase manager reports to the game.
public interface PurchaseOnlineCallback {

	void buyItemFinished(String originalJson, String signature);

	void queryInventoryStarted();

	void queryInventoryFinished(boolean success);

	void logPurchase(String itemId, String orderId);

	void sendPurchaseTracker(Purchase purchase);

	void onProductItemPriceLoaded(HashMap<String, String> productItemPrice);
}
