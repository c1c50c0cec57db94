/*
 * Click handler for FavouritesViewTOC that flips the favourite state and then reports the new
 * state to tracking.
 */
package de.tordevo.ereaderengine.views;

import android.view.View;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.tracking.ArticleFavedTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;

class TocFavouriteClickListener implements View.OnClickListener {
	final FavouritesViewTOC toc;
	TocFavouriteClickListener(FavouritesViewTOC toc) {
		this.toc = toc;
    }
	@Override
	public void onClick(View v) {
		DebugLog.log("click favourite: " + toc.favourited);
		if (toc.favourited == 0) {
			toc.setState(1);
		} else {
			toc.setState(0);
		}

        // Runs after setState, so the event carries the new favourited value. A tracking failure
        // is only logged, while a database error from setState still escapes onClick.
        try {
            String issueId = ReaderApplication.getCurrentIssue().getIssueId();
            ArticleFavedTrackingEvent articleFaved = new ArticleFavedTrackingEvent(issueId, toc.favourited, toc.articleName);
            TrackingManager.getInstance(toc.context).addTrackEvent("Article Faved", articleFaved);
        } catch (Exception e) {
            DebugLog.log("Error tracking Article Faved event " + e.toString());
        }
	}
}
