/*
 * Takes the title of the current issue as its id, deletes that issue's article index rows through
 * ArticleIndexDb and confirms with a toast.
 */
package de.tordevo.ereaderengine;

import android.preference.Preference;
import android.widget.Toast;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.util.ArticleIndexDb;
import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Dev tool: deletes the article index rows of the current issue.
 */
class DeleteArticleIndexClickListener implements Preference.OnPreferenceClickListener {

	final SpiegelPreferencesActivity activity;

	DeleteArticleIndexClickListener(SpiegelPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// With no current issue, nothing is deleted and no toast appears, yet the click still
		// counts as handled.
		if (ReaderApplication.getCurrentIssue() != null) {
			// The issue title serves as the id under which the index rows are stored.
			String issueId = ReaderApplication.getCurrentIssue().getTitle();
			DebugLog.logSpiegel("deleteArticleIndex: " + issueId);
			ArticleIndexDb.deleteArticleIndex(activity.getApplicationContext(), issueId);
			Toast.makeText(activity, "ArticleIndex geloescht: " + issueId, Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
