package de.tordevo.ereaderengine;

import android.preference.Preference;

/**
 * Push toggle: registers or disconnects push before the new value is stored.
 */
class ApplyPreferenceChangeListener implements Preference.OnPreferenceChangeListener {

	final SpiegelPreferencesActivity activity;

	ApplyPreferenceChangeListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		activity.toggleGcm();
		return true;
	}
}
