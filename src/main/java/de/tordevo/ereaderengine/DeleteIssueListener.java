/*
 * Dialog button handler that starts a DeleteIssueTask for the chosen cover, passing the cover's
 * title as the task's parameter.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

import de.tordevo.ereaderengine.async.DeleteIssueTask;
import de.tordevo.ereaderengine.model.Cover;

class DeleteIssueListener implements DialogInterface.OnClickListener {

    final de.tordevo.ereaderengine.SpiegelGaleryActivity activity;
    final Cover issue;

    DeleteIssueListener(final de.tordevo.ereaderengine.SpiegelGaleryActivity activity, final Cover issue) {
        this.activity = activity;
        this.issue = issue;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        issue.setDownloaded(true);
        new DeleteIssueTask(activity.self, issue).execute(issue.getTitle());
    }

}
