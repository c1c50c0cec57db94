/*
 * Dialog button handler that starts an issue download through the owning activity, choosing the
 * call shape from the issue name.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

import de.tordevo.ereaderengine.model.Magazine;
import de.tordevo.ereaderengine.util.ReaderUtils;

class IssueDownloadListener implements DialogInterface.OnClickListener {
	final BaseActivity owner;
	final boolean preload;
	final Magazine issue;
	final String issueKey;
	final String issueName;

	IssueDownloadListener(BaseActivity owner, String issueName, boolean preload, Magazine issue, String issueKey) {
		this.owner = owner;
		this.issueName = issueName;
		this.preload = preload;
		this.issue = issue;
		this.issueKey = issueKey;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The demo issue starts by name alone, with null key, name and issue object, so issue may
		// be null there. Every other name gets a key built from the issue's own key, issueKey and
		// issueName.
		if (issueName.equals("Demo-Heft"))
			owner.startIssueDownload(Boolean.valueOf(preload), "Demo-Heft", null, null, null);
		else
			owner.startIssueDownload(Boolean.valueOf(preload),
					ReaderUtils.buildKey(issue.getIssue().getKey(), issueKey, issueName), issueKey, issueName, issue);
	}
}
