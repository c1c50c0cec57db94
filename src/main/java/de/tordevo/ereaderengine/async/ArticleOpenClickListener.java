/*
 * Sends a broadcast asking for an article to open when a table-of-contents entry is tapped. The
 * action and extra keys are read from string resources. The extras carry the article id given at
 * construction, ReadingProgress.tocKey as the place the article was opened from, and the current
 * issue's preview flag.
 */
package de.tordevo.ereaderengine.async;

import android.content.Intent;
import android.view.View;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.ReadingProgress;
import de.tordevo.ereaderengine.util.DebugLog;

class ArticleOpenClickListener implements View.OnClickListener { 
	
	final LoadTocReaderTask owner;
	final int articleId;
	
	ArticleOpenClickListener(LoadTocReaderTask owner, int articleId) {
		this.owner = owner;
		this.articleId = articleId;
		}
		
	@Override
	public void onClick(final View v) {
		
		DebugLog.log("open onclick");
		
		Intent launchActivityIntent = new Intent(v.getContext().getString(ResourceIds.INTENT_ACTION_LAUNCH_ARTICLE));
		
		launchActivityIntent.putExtra(v.getContext().getString(ResourceIds.INTENT_EXTRA_ARTICLE_ID), articleId);
		launchActivityIntent.putExtra(v.getContext().getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_FROM_WHERE), ReadingProgress.tocKey);
		// The current issue is read when the click happens, so one must be set by then or this
		// line fails.
		launchActivityIntent.putExtra(v.getContext().getString(ResourceIds.INTENT_EXTRA_OPEN_PREVIEW), ReaderApplication.getCurrentIssue().preview);
		
		v.getContext().sendBroadcast(launchActivityIntent); 
	}
	
}
