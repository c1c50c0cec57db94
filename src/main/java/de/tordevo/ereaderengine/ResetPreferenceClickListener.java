/*
 * Delegates the click to SpiegelPreferencesActivity.logout and returns true, so the click is
 * treated as fully handled.
 */
package de.tordevo.ereaderengine;

import android.preference.Preference;

/**
 * Logout entry: clears the stored login data.
 */
class ResetPreferenceClickListener implements Preference.OnPreferenceClickListener {

	final SpiegelPreferencesActivity activity;

	ResetPreferenceClickListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		activity.logout();
		return true;
	}
}
