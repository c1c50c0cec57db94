package de.tordevo.ereaderengine;

import android.preference.Preference;

/**
 * Tracking opt-in: marks the settings and the opt-in as changed, so onPause tracks both. The new
 * value is stored.
 */
class DirtyAllPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

	final SpiegelPreferencesActivity activity;

	DirtyAllPreferenceChangeListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		activity.settingsChanged = true;
		activity.optInChanged = true;
		return true;
	}
}
