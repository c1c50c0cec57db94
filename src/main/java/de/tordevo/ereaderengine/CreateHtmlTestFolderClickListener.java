/*
 * Builds the HTML test folder path under the app's external files path, creates it, then logs the
 * result and shows the path in a toast so content can be copied there. OpenAdPreviewClickListener
 * reads the same folder through HTML_TEST_FOLDER.
 */
package de.tordevo.ereaderengine;

import android.preference.Preference;
import android.widget.Toast;

import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.StorageFolders;

import java.io.File;

/**
 * Dev tool: creates the folder that HTML test content is copied into.
 */
class CreateHtmlTestFolderClickListener implements Preference.OnPreferenceClickListener {

	static final String HTML_TEST_FOLDER = "htmltest/";

	final SpiegelPreferencesActivity activity;

	CreateHtmlTestFolderClickListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String path = StorageFolders.getExternalFilesPath(activity.getApplicationContext()) + HTML_TEST_FOLDER;
		// mkdirs also returns false when the folder already exists, so a false in the log does not
		// by itself mean the folder is missing.
		boolean created = new File(path).mkdirs();
		DebugLog.logSpiegel("createHtmlTestFolder: " + path + " - " + created);
		Toast.makeText(activity, path, Toast.LENGTH_SHORT).show();
		return true;
	}
}
