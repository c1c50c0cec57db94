package de.tordevo.ereaderengine;

import android.preference.Preference;

/**
 * Does nothing and leaves the click to the preference itself.
 */
class NoOpPreferenceClickListener implements Preference.OnPreferenceClickListener {

	final SpiegelPreferencesActivity activity;

	NoOpPreferenceClickListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		return false;
	}
}
