/*
 * Builds the url_restore_purchases request from the base URL and the stored login token, then
 * fetches and parses it off the UI thread. On the UI thread, the parsed reply is mapped to one of
 * three onRestoreComplete calls. The reply's number field acts as the error code, with zero
 * meaning success.
 */
package de.tordevo.ereaderengine.async;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.iap.PaymentController;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.XmlTools;

/**
 * Asks url_restore_purchases for the purchases of the logged-in user and reports the outcome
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
		// With no base URL the task returns null, which onPostExecute reports the same way as a
		// missing reply, with warning "r6".
		if (baseUrl == null) {
			return null;
		}
		SharedPreferences prefs = activity.getSharedPreferences(activity.getString(ResourceIds.PREFERENCES_BASICS), 0);
		String url = activity.getString(ResourceIds.url_restore_purchases).replace("#BASEURL#", baseUrl)
				.replace("#TOKEN#", prefs.getString(activity.getString(ResourceIds.pref_basic_token), ""));
		DebugLog.logSpiegel("RestorePurchaseTask: Kaeufe wiederherstellen");
		String response = SpiegelConnectionTools.loadUrlToString(url);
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
