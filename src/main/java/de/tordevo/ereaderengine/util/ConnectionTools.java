package de.tordevo.ereaderengine.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.async.LoadIssueTeaserListTask;
import de.tordevo.ereaderengine.reader.HomeCoverFragment;

/**
 * SpiegelConnectionTools under its second name, plus the teaser list update of the home screen.
 */
public class ConnectionTools extends SpiegelConnectionTools {

	/**
	 * Shows the loaded teaser list on the home cover, or loads it first (the task's broadcast
	 * brings the home screen back here).
	 */
	public static void updateTeaserList(FragmentActivity activity) {
		if (ReaderApplication.getIssueList() != null && ReaderApplication.getIssueList().size() > 0) {
			Fragment content = activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
			if (content instanceof HomeCoverFragment) {
				((HomeCoverFragment) content).updateTeaserList();
			}
		} else {
			new LoadIssueTeaserListTask(activity.getApplicationContext()).execute();
		}
	}
}
