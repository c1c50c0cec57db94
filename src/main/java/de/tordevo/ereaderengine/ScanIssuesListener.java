/*
 * Asks StorageFolders for the newest issue found in local storage and reports its id both in the
 * log and in a short toast.
 */
package de.tordevo.ereaderengine;

import android.preference.Preference;
import android.widget.Toast;

import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.StorageFolders;

/**
 * Dev tool: scans the issues folder for the newest installed issue and shows it.
 */
class ScanIssuesListener implements Preference.OnPreferenceClickListener {

	final SpiegelPreferencesActivity activity;

	ScanIssuesListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The id is shown exactly as returned. If the scan finds nothing, the toast shows whatever
		// findNewestLocalIssue returns for that case.
		String issueId = StorageFolders.findNewestLocalIssue(activity.getApplicationContext());
		DebugLog.logSpiegel("scanIssuesFolder: " + issueId);
		Toast.makeText(activity, "Neueste Ausgabe: " + issueId, Toast.LENGTH_SHORT).show();
		return true;
	}
}
