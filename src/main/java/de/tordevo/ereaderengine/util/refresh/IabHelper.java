package de.tordevo.ereaderengine.util.refresh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import de.tordevo.ereaderengine.util.DebugLog;

import java.util.List;

/**
 * Billing helper for the store's in-app billing service. This build carries no client for that
 * service, so billing is unavailable: setup, inventory queries and purchases all end with response
 * 3 (billing unavailable) and nothing is ever bought.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	boolean disposed = false;
	boolean asyncInProgress = false;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(StatusListener listener) {
		DebugLog.logSpiegel("IabHelper: kein Abrechnungsdienst verfuegbar");
		if (listener != null) {
			listener.onStatus(new Status(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws InventoryException {
		throw new InventoryException(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, InventoryCallback callback) {
		asyncInProgress = true;
		new Thread(new RefreshTask(this, querySkuDetails, moreSkus, callback, new Handler())).start();
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, ResultListener listener, String extraData) {
		endAsyncOperation();
		if (listener != null) {
			listener.onResult(new Status(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."), null);
		}
	}

	/**
	 * True when the activity result belongs to a purchase flow of this helper; none is ever
	 * started here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void prepareForPurchase() {
		endAsyncOperation();
	}

	void endAsyncOperation() {
		asyncInProgress = false;
	}

	public void dispose() {
		disposed = true;
	}
}
