/*
 * Click handler for FavouritesViewPage that flips its favourite state, turning 0 into 1 and
 * anything else into 0, and has setState write the change.
 */
package de.tordevo.ereaderengine.views;

import android.view.View;

import de.tordevo.ereaderengine.util.DebugLog;

class PageFavouriteClickListener implements View.OnClickListener {
	final FavouritesViewPage page;
	PageFavouriteClickListener(FavouritesViewPage page) {
		this.page = page;
    }
@Override
	public void onClick(View v) {
		DebugLog.log("click favourite: " + page.favourited);
		if (page.favourited == 0) {
			page.setState(1);
		} else {
			page.setState(0);
		}
	}
}
