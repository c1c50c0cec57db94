/*
 * Delegates the click to SpiegelPreferencesActivity.sendFeedback and reports it as handled, so the
 * preference takes no default action.
 */
package de.tordevo.ereaderengine;

import android.preference.Preference;

/**
 * Feedback entry: opens the e-mail chooser.
 */
class PreferenceActionClickListener implements Preference.OnPreferenceClickListener {

	final SpiegelPreferencesActivity activity;

	PreferenceActionClickListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.sendFeedback();
		return true;
	}
}
