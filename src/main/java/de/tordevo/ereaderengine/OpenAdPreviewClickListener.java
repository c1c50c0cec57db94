/*
 * Starts the HTML content activity through an intent action taken from resources, pointing it at
 * the HTML test folder and at index.html inside it.
 */
package de.tordevo.ereaderengine;

import android.content.Intent;
import android.preference.Preference;

import de.tordevo.ereaderengine.util.StorageFolders;

/**
 * Dev tool: shows the HTML test ad from the test folder in the HTML activity.
 */
class OpenAdPreviewClickListener implements Preference.OnPreferenceClickListener {

	final SpiegelPreferencesActivity activity;

	OpenAdPreviewClickListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// The folder path is built exactly as CreateHtmlTestFolderClickListener builds it, so the
		// preview can only show content once that folder exists and holds an index.html.
		Intent i = new Intent(activity.getString(ResourceIds.INTENT_ACTION_SHOW_HTML_CONTENT));
		i.putExtra(activity.getString(ResourceIds.INTENT_EXTRA_ISSUE_FOLDER),
				StorageFolders.getExternalFilesPath(activity.getApplicationContext()) + CreateHtmlTestFolderClickListener.HTML_TEST_FOLDER);
		i.putExtra(activity.getString(ResourceIds.INTENT_EXTRA_HTML_FILENAME), "index.html");
		activity.startActivity(i);
		return true;
	}
}
