/*
 * Logs, then asks the PaymentController instance for this activity to clear its stored purchase
 * info. Returning true marks the click as handled, so the preference does nothing further.
 */
package de.tordevo.ereaderengine;

import android.preference.Preference;

import de.tordevo.ereaderengine.iap.PaymentController;
import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Amazon only: throws away the stored data of the unfinished purchase.
 */
class DeletePurchaseDataClickListener implements Preference.OnPreferenceClickListener {

	final SpiegelPreferencesActivity activity;

	DeletePurchaseDataClickListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		DebugLog.logSpiegel("Kaufdaten werden geloescht");
		PaymentController.getInstance(activity).clearPurchaseInfo();
		return true;
	}
}
