/*
 * Background job that removes every downloaded issue. onPreExecute shows a progress dialog on the
 * UI thread. doInBackground deletes the issues folder, clears the article index data and the
 * stored issue subscriptions, and records a tracking event. onPostExecute then hides the progress
 * and tells the gallery activity that the deletion is finished.
 */
package de.tordevo.ereaderengine;

import android.os.AsyncTask;

import de.tordevo.ereaderengine.tracking.MagDeleteAllTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.ArticleIndexDb;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;

import java.io.File;

class DeleteAllTask extends AsyncTask<Void, Integer, Boolean>{

    final SpiegelGaleryActivity activity;

    DeleteAllTask(final SpiegelGaleryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(final Void... voids) {
        return deleteAllIssues(voids);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        onDeleteAllFinished(result);
    }

    @Override
    protected void onPreExecute() {
        activity.onProgressStart(activity.getString(ResourceIds.store_home_loading_titel), activity.getString(ResourceIds.alert_delete_issue_all_info));
    }

    // deletes the issues folder and all dependent data, always returns true
    protected Boolean deleteAllIssues(final Void... voids) {

        File dir = new File(StorageFolders.getIssuesFolder(activity));

        // Files on disk are removed first, then the index database dependencies, then the issue
        // subscription data.
        ReaderUtils.deleteRecursive(dir);
        ArticleIndexDb.deleteAllDependencies(activity.getApplicationContext());
        StorageFolders.clearIssueAbos(activity.getApplicationContext());

        // A tracking failure is caught and only logged, so it cannot stop the task from reporting
        // completion.
        try {
            MagDeleteAllTrackingEvent event = new MagDeleteAllTrackingEvent();
            TrackingManager.getInstance(activity.getApplicationContext()).addTrackEvent("Mag Delete All", event);
        }
        catch (Exception e) {
            DebugLog.logSpiegel("Error tracking delete all Event: " + e.toString());
        }

        return true;
    }

    protected void onDeleteAllFinished(final Boolean result) {
        // The result parameter is not consulted here. If onProgressEnd throws, onDeleteAllDone is
        // skipped and the exception is swallowed.
        try {
            activity.onProgressEnd();
            activity.onDeleteAllDone();
        } catch (final Exception ignore) {
            // ignore
        }
    }
}
