package de.tordevo.ereaderengine;

import android.preference.Preference;

/**
 * Server choice: the base URL and token of the old server are cleared and the publications are
 * loaded again. The new value is stored.
 */
class RefreshPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

	final SpiegelPreferencesActivity activity;

	RefreshPreferenceChangeListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		activity.clearQuickSettings();
		return true;
	}
}
