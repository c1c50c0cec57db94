/*
 * Handles a tap on a teaser's button: it checks that the teaser's entry index maps to an article
 * in the issue and, if it does, broadcasts a launch-article intent carrying that index and the
 * top-themes origin key.
 */
package de.tordevo.ereaderengine.views.reader.teasers;

import android.content.Intent;
import android.view.View;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.ReadingProgress;
import de.tordevo.ereaderengine.util.IssueInformation;
import de.tordevo.ereaderengine.util.DebugLog;

class ArticleLaunchListener implements View.OnClickListener {
	final TopThemeView owner;

	ArticleLaunchListener(TopThemeView view) {
		owner = view;
	}

	@Override
	public void onClick(View v) {
		int articleId = IssueInformation.findArticleId(owner.context, owner.entry.getIndex());

		// -1 means no article was found, so nothing is sent. The found id is only logged; the
		// intent carries the entry index.
		if (articleId != -1) {
			DebugLog.log("skipToArticleId: " + articleId);

			Intent intent = new Intent();
			intent.putExtra(owner.context.getResources().getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_DIGAS_ID), owner.entry.getIndex());
			intent.putExtra(owner.context.getResources().getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_FROM_WHERE), ReadingProgress.topThemesKey);
			intent.setAction(owner.context.getResources().getString(ResourceIds.INTENT_ACTION_LAUNCH_ARTICLE));
			owner.context.sendBroadcast(intent);
		}
	}
}
