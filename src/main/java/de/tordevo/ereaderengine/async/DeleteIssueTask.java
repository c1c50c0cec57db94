/*
 * Deletes a downloaded issue and updates the screen that started the deletion. A gallery activity
 * shows a progress dialog first. In the background, the issue folder and its index database
 * entries are removed, StorageFolders.removeIssueAbo is called, and a tracking event is queued. On
 * completion a gallery activity closes the progress, removes the cover and confirms. Any other
 * activity is treated as SpiegelHomeActivity and asked to offer a download of the current issue.
 */
package de.tordevo.ereaderengine.async;

import android.app.Activity;
import android.os.AsyncTask;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.SpiegelGaleryActivity;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.model.Cover;
import de.tordevo.ereaderengine.model.Issue2;
import de.tordevo.ereaderengine.tracking.MagDeleteTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.ArticleIndexDb;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;

import java.io.File;

public class DeleteIssueTask extends AsyncTask<String, Void, Boolean> {

	Activity activity;
	Cover issue;

	@Override
	protected void onPreExecute() {

		if (activity instanceof SpiegelGaleryActivity) {
			((SpiegelGaleryActivity) activity)
					.onProgressStart(
							activity.getString(ResourceIds.store_home_deleting_titel),
							activity.getString(ResourceIds.store_home_deleting_info_message));
		}

	}

	@Override
	protected Boolean doInBackground(String... params) {
		return deleteIssueFiles(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		handleDeleteResult(result);
	}

	public DeleteIssueTask(Activity activity, Cover cover) {
		this.activity = activity;
		this.issue = cover;

		DebugLog.logSpiegel("DeleteIssueTask ");
	}

	/**
	 * params[0] is the issue id, appended directly to the issues folder path. The method returns
	 * true whatever the deletions did.
	 */
	protected Boolean deleteIssueFiles(String... params) {

		String galPfad = StorageFolders.getIssuesFolder(activity)+ params[0];
		DebugLog.logSpiegel("gallery loeschen: " + galPfad);

		ReaderUtils.deleteRecursive(new File(galPfad));
		// The whole params array is passed here, while the other calls use only the id.
		ArticleIndexDb.deleteIssueDependencies(activity.getApplicationContext(),params, false);
		ArticleIndexDb.deleteArticleIndex(activity, params[0]);
		
		StorageFolders.removeIssueAbo(activity.getApplicationContext(), params[0]);
		// A tracking failure is only logged and does not change the result.
		try {
			String issueId = params[0];
			MagDeleteTrackingEvent eventDeleteAll = new MagDeleteTrackingEvent(
					issueId);
			TrackingManager.getInstance(activity).addTrackEvent("Mag Delete",
					eventDeleteAll);

		} catch (Exception e) {
			DebugLog.logSpiegel("Error tracking delete all Event: "
					+ e.toString());
		}

		return true;
	}

	protected void handleDeleteResult(Boolean result) {

		if (activity instanceof SpiegelGaleryActivity) {

			SpiegelGaleryActivity ttActivity = ((SpiegelGaleryActivity) activity);
			ttActivity.onProgressEnd();
			ttActivity.onProgressEnd();

			// Exceptions from the gallery callbacks are logged and swallowed so the reference
			// below is still dropped.
			try {
				ttActivity.onIssueDeleted(issue);
				ttActivity.showDeleteSuccess();
			} catch (Exception e) {
				DebugLog.logSpiegelAlt2("DeleteIssueTask onPostExecute: " + e);
			}
			activity = null;

		} else {

			// Any non-gallery activity is cast here, so an activity of another type throws
			// ClassCastException.
			Issue2 issueInfo = ReaderApplication.getCurrentIssue()
					.getIssueInfo();

			((SpiegelHomeActivity) activity).askForDownload(
					ReaderApplication.getCurrentIssue(),
					issueInfo.getShortTitle(), issueInfo.getReleaseCode(),
					issueInfo.buildDisplayTitle(), false, false);
		}
	}

}
