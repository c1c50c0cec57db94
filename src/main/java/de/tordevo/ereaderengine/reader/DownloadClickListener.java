/*
 * Click listener for one magazine item. It hides the given view, copies the item's subtitle into
 * its issue record, then starts a DeleteIssueTask on the host's activity, passing the item's
 * title.
 */
package de.tordevo.ereaderengine.reader;

import android.view.View;

import de.tordevo.ereaderengine.async.DeleteIssueTask;
import de.tordevo.ereaderengine.model.Magazine;

class DownloadClickListener implements View.OnClickListener
{
	final HomeCoverFragment host;

	final View view;

	final Magazine item;

	DownloadClickListener(HomeCoverFragment host, View view, Magazine item)
	{
		this.host = host;
		this.view = view;
		this.item = item;
	}

	@Override
	public void onClick(View v)
	{
		view.setVisibility(View.GONE);
		item.issue.subtitle = item.getSubtitle();
		new DeleteIssueTask(host.getActivity(), null).execute(item.getTitle());
	}
}
