/*
 * Handles taps on table-of-contents images with the same launch-article broadcast as the entry
 * listener. The action and extra keys come from string resources, and the extras carry the stored
 * article id, ReadingProgress.tocKey as the source and the current issue's preview flag, so a
 * current issue must be set when the click happens.
 */
package de.tordevo.ereaderengine.async;

import android.content.Intent;
import android.view.View;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.ReadingProgress;

class ImageOpenClickListener implements View.OnClickListener { 
	
	final LoadTocReaderTask owner;
	final int articleId;
	
	ImageOpenClickListener(LoadTocReaderTask owner, int articleId) {
		this.owner = owner;
		this.articleId = articleId;
		}
		
	@Override
	public void onClick(final View v) {
		
		Intent launchActivityIntent = new Intent(v.getContext().getString(ResourceIds.INTENT_ACTION_LAUNCH_ARTICLE));
		
		launchActivityIntent.putExtra(v.getContext().getString(ResourceIds.INTENT_EXTRA_ARTICLE_ID), articleId);
		launchActivityIntent.putExtra(v.getContext().getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_FROM_WHERE), ReadingProgress.tocKey);
		launchActivityIntent.putExtra(v.getContext().getString(ResourceIds.INTENT_EXTRA_OPEN_PREVIEW), ReaderApplication.getCurrentIssue().preview);
		
		v.getContext().sendBroadcast(launchActivityIntent); 
	}
	
}
