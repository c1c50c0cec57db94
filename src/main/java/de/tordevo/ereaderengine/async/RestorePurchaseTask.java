package de.tordevo.ereaderengine.async;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.iap.PaymentController;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.XmlTools;
import de.tordevo.ereaderengine.util.refresh.InventoryItem;

/**
 * Sends the store purchases of the inventory to url_restore_purchases and reports the outcome
 * through PaymentController.onRestoreComplete (warning "r6": no reply, "r" + errorCode: refused).
 */
public class RestorePurchaseTask extends AsyncTask<Void, Void, IssueDate> {

	private final Activity activity;
	private final PaymentController controller;

	public RestorePurchaseTask(Activity activity, PaymentController controller) {
		this.activity = activity;
		this.controller = controller;
	}

	@Override
	protected IssueDate doInBackground(Void... params) {
		String baseUrl = AppConfig.getInstance(activity).getBaseUrl(activity);
		if (baseUrl == null) {
			return null;
		}
		StringBuilder purchases = new StringBuilder();
		if (ReaderApplication.getDataStore() != null) {
			for (InventoryItem item : ReaderApplication.getDataStore().getPurchases()) {
				purchases.append(activity.getString(ResourceIds.in_app_restore_single_purchase)
						.replace("#sku#", String.valueOf(item.getSku()))
						.replace("#orderId#", String.valueOf(item.getPurchaseId()))
						.replace("#purchaseToken#", String.valueOf(item.getToken())));
			}
		}
		SharedPreferences prefs = activity.getSharedPreferences(activity.getString(ResourceIds.PREFERENCES_BASICS), 0);
		String xml = activity.getString(ResourceIds.in_app_restore_post_xml)
				.replace("#purchases#", purchases.toString())
				.replace("#token#", prefs.getString(activity.getString(ResourceIds.pref_basic_token), ""))
				.replace("#client#", activity.getString(ResourceIds.client_string));
		String url = activity.getString(ResourceIds.url_restore_purchases).replace("#BASEURL#", baseUrl);
		DebugLog.logSpiegel("RestorePurchaseTask: " + url);
		String response = SpiegelConnectionTools.postXmlToString(url, xml);
		return response != null ? XmlTools.parseApiResponse(response) : null;
	}

	@Override
	protected void onPostExecute(IssueDate result) {
		if (result == null) {
			controller.onRestoreComplete(false, null, "r6");
		} else if (result.getNumber() == 0) {
			controller.onRestoreComplete(true, result.getYear(), null);
		} else {
			controller.onRestoreComplete(false, result.getMonth(), "r" + result.getNumber());
		}
	}
}
