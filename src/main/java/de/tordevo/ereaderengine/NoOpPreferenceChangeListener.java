package de.tordevo.ereaderengine;

import android.preference.Preference;

/**
 * Does nothing but let the new value be stored.
 */
class NoOpPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

	final SpiegelPreferencesActivity activity;

	NoOpPreferenceChangeListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		return true;
	}
}
