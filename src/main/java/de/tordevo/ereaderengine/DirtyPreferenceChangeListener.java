package de.tordevo.ereaderengine;

import android.preference.Preference;

/**
 * Marks the settings as changed, so onPause tracks the change. The new value is stored.
 */
class DirtyPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

	final SpiegelPreferencesActivity activity;

	DirtyPreferenceChangeListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		activity.settingsChanged = true;
		return true;
	}
}
