/*
 * Turns a tap on a list row into a broadcast that asks for that row's article to be opened. The
 * article entry is read from the tapped view's tag, and the broadcast goes out through the owning
 * activity.
 */
package de.tordevo.ereaderengine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.model.ArticleEntry;
import de.tordevo.ereaderengine.model.ReadingProgress;

class ArticleClickListener implements AdapterView.OnItemClickListener {
	final BaseActivity owner;
	ArticleClickListener(BaseActivity owner) {
		this.owner = owner;
	}		
	 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ArticleEntry i = (ArticleEntry) view.getTag();
		// Entries whose index is 2 are ignored, so no broadcast is sent for them.
		if (i.getIndex() == 2)
			return;
		
		Intent intent = new Intent(owner.getString(ResourceIds.INTENT_ACTION_LAUNCH_ARTICLE));
		intent.putExtra(owner.getString(ResourceIds.INTENT_EXTRA_ARTICLE_ID), i.getPosition());
		intent.putExtra(owner.getString(ResourceIds.INTENT_EXTRA_ARTICLE_HIDDEN_ID), i.getRank());
		intent.putExtra(owner.getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_FROM_WHERE), ReadingProgress.tocKey);
		// The preview flag mirrors whether the current issue is locked.
		intent.putExtra(owner.getString(ResourceIds.INTENT_EXTRA_OPEN_PREVIEW), ReaderApplication.getCurrentIssue().locked);
		owner.sendBroadcast(intent);
	}
}
