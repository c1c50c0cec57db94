/*
 * Sends a completed in-app purchase to the server for confirmation and reports the outcome.
 * verifyPurchase records the purchase and a store label, fills an XML template with the purchase
 * fields, and posts it to a purchase-complete URL built from the saved base URL. onPostExecute
 * hands the parsed reply to handleVerification. That method maps the reply's numeric code and
 * message text onto PaymentController callbacks, then queues a tracking event. It reads the
 * purchase and store fields that were set in the background.
 */
package de.tordevo.ereaderengine.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.iap.PaymentController;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.model.PurchaseInfo;
import de.tordevo.ereaderengine.tracking.PurchaseVerificationTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;

public class BillingVerifyPurchaseTask extends
		AsyncTask<PurchaseInfo, Void, IssueDate> {

	/**
	 * Label sent only with the tracking event.
	 */
	private String store;
	Context context;
	private PurchaseInfo purchase;
	private PaymentController purchaseCallback;

	protected IssueDate verifyPurchase(PurchaseInfo... purchaseInfo) {

		DebugLog.logSpiegel("BillingVerifyPurchaseTask: doInBackground - "
				+ purchaseInfo);

		DebugLog.logSpiegel("confirm issue purchase token reciept present: "
				+ (purchaseInfo[0].getReceipt() != null));

		purchase = purchaseInfo[0];

		// A purchase id of "AMAZON" gives "amazon". Anything else, including null, gives
		// "playstore", so "unknown" never survives.
		store = "unknown";
		if (purchaseInfo[0].getPurchaseId() != null
				&& purchaseInfo[0].getPurchaseId().equals("AMAZON")) {
			store = "amazon";
		} else {
			store = "playstore";
		}

		// A missing base URL is read as "", which turns the #BASEURL# placeholder into nothing.
		SharedPreferences editor = context.getSharedPreferences(context
				.getResources().getString(ResourceIds.PREFERENCES_BASICS),
				Context.MODE_PRIVATE);

		String base = editor.getString(context.getResources().getString(
				ResourceIds.pref_basic_base_url), "");

		String serverUrl = context.getString(ResourceIds.url_purchase_complete)
				.replace("#BASEURL#", base);

		if (ReaderApplication.amazonDevice)
			serverUrl += "?api=amazonIAP2";

		DebugLog.logSpiegel("BillingVerifyPurchaseTask purchaseInfo[0].getSku(): "
				+ purchaseInfo[0].getSubscriptionType());

		String isTestPurchase = "false";
		// Build mode 2 sends the sandbox flag as "true".
		if (ReaderApplication.buildMode == 2)
			isTestPurchase = "true";

		// Each replacement value must be non-null, since String.replace throws
		// NullPointerException on a null argument inside the background thread.
		String postXml = context
				.getString(ResourceIds.in_app_purchase_post_xml)
				.replace("#periodical#", purchaseInfo[0].getIssueId())
				.replace("#volume#", purchaseInfo[0].getPublicationName())
				.replace("#issue#", purchaseInfo[0].getIssueTitle())
				.replace("#token#", purchaseInfo[0].getToken())
				.replace("#reciept#", purchaseInfo[0].getReceipt())
				.replace("#appVersion#", ReaderApplication.appVersionName)
				.replace("#price#", purchaseInfo[0].getIssueDate())
				.replace("#shop#", purchaseInfo[0].getPurchaseId()).replace("#client#",context.getString(ResourceIds.client_string))
				.replace("#sandbox#", isTestPurchase);

		// The reply is carried in an IssueDate: getNumber holds the error code and getMonth holds
		// the message text.
		IssueDate resultXml = null;
		// A GOOGLE purchase drops the whole user element and fills the sku. Any other shop fills
		// the user id and drops the sku element. Both literals must match the template exactly.
		if (!TextUtils.isEmpty(purchaseInfo[0].getPurchaseId())
				&& purchaseInfo[0].getPurchaseId().equals("GOOGLE"))
			resultXml = SpiegelConnectionTools.confirmIssuePurchase(
					serverUrl,
					postXml.replace("<user>#userId#</user>", "").replace(
							"#sku#", purchaseInfo[0].getSubscriptionType()));
		else
			resultXml = SpiegelConnectionTools.confirmIssuePurchase(serverUrl,
					postXml.replace("#userId#", purchaseInfo[0].getUserId())
							.replace("<sku>#sku#</sku>", ""));

		return resultXml;
	}

	public BillingVerifyPurchaseTask(Context context,
			PaymentController purchaseCallback) {
		this.context = context;
		this.purchaseCallback = purchaseCallback;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected void onPostExecute(IssueDate result) {
		handleVerification(result);
	}

	@Override
	protected IssueDate doInBackground(PurchaseInfo... params) {
		return verifyPurchase(params);
	}

	/**
	 * Code 0 means success. A non-zero code is matched on message substrings in this order:
	 * cheating gives error 1, identical sets the issue state to 3 with no error, verification
	 * failed gives 5, invalid receipt gives 6, and anything else gives 5. A null reply gives error
	 * 0. A message containing both "cheating" and "identical" therefore counts as cheating.
	 */
	protected void handleVerification(IssueDate payload) {

		String isSuccess = "failed";
		String errorMessage = "unknown";

		if (payload != null)
			DebugLog.logSpiegel("BillingVerifyPurchaseTask on PostExecute error Message: " + payload.getMonth());

		if (payload != null) {
			DebugLog.logSpiegel("BillingVerifyPurchaseTask: payload found - errorCode = " + payload.getNumber());

			if (payload.getNumber() == 0) {
				DebugLog.logSpiegel("BillingVerifyPurchaseTask: purchase complete");
				isSuccess = "success";

				purchaseCallback.onPurchaseComplete(purchase, true);
				purchaseCallback.clearPurchaseInfo();

			} else if (payload.getNumber() != 0) {
				isSuccess = "failed";
				DebugLog.logSpiegel("BillingVerifyPurchaseTask: error message = " + payload.getMonth());

				if (payload.getMonth().contains("cheating")) {
					errorMessage = "cheating";

					purchaseCallback.onPurchaseComplete(purchase, false);
					purchaseCallback.onPurchaseError(1);

				} else if (payload.getMonth().contains("identical")) {
					errorMessage = "identical";

					// An identical purchase marks the current issue with state 3 and clears the
					// stored purchase info instead of reporting an error.
					ReaderApplication.getCurrentIssue().setState(3);
					purchaseCallback.onPurchaseComplete(purchase, false);
					purchaseCallback.clearPurchaseInfo();

				} else if (payload.getMonth().contains("verification failed")) {
					errorMessage = "verification failed";

					purchaseCallback.onPurchaseComplete(purchase, false);
					purchaseCallback.onPurchaseError(5);

				} else if (payload.getMonth().contains("invalid receipt")) {
					errorMessage = "invalid receipt";

					purchaseCallback.onPurchaseComplete(purchase, false);
					purchaseCallback.onPurchaseError(6);

				} else {
					purchaseCallback.onPurchaseComplete(purchase, false);
					purchaseCallback.onPurchaseError(5);
				}
			}
		} else {
			isSuccess = "failed";

			purchaseCallback.onPurchaseComplete(purchase, false);
			purchaseCallback.onPurchaseError(0);
		}

		// Tracking runs only once verifyPurchase has set the purchase. The name joins issue id,
		// publication name and issue title, for example "A_B_C".
		if (purchase != null) {
			String id = purchase.getIssueId();
			String year = purchase.getIssueTitle();
			String issueName = id + "_" + purchase.getPublicationName() + "_"
					+ year;

			PurchaseVerificationTrackingEvent event = new PurchaseVerificationTrackingEvent(
					issueName, isSuccess, errorMessage, store);

			TrackingManager.getInstance(context).addTrackEvent(
					"Purchase Verification", event);
		}

	}
}
