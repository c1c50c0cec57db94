package de.tordevo.ereaderengine;

import android.content.SharedPreferences;
import android.preference.Preference;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Teaser list toggle: drops the loaded and the stored teaser list, so the home screen loads it
 * again. The toggle itself is left to the preference.
 */
class ClearDownloadsClickListener implements Preference.OnPreferenceClickListener {

	final SpiegelPreferencesActivity activity;

	ClearDownloadsClickListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		DebugLog.logSpiegel("Teaserliste wird zurueckgesetzt");
		ReaderApplication.setIssueList(null);
		SharedPreferences.Editor editor = activity.getSharedPreferences(
				activity.getString(ResourceIds.PREFERENCES_BASICS), 0).edit();
		editor.remove(activity.getString(ResourceIds.pref_basic_last_teaser_list));
		editor.commit();
		return false;
	}
}
