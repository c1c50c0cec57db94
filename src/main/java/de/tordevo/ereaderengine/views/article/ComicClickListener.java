package de.tordevo.ereaderengine.views.article;

import android.content.Intent;
import android.view.View;

import de.tordevo.ereaderengine.ResourceIds;

/**
 * Allows comics to be shown in full screen.
 * 
 * 
 */
class ComicClickListener implements View.OnClickListener {

	/** Parent view that holds this click listener. */
	final ComicView comicView;

	/**
	 * @param comicView
	 *            Comic view that holds the zoom button. Must be not null.
	 */
	ComicClickListener(final ComicView comicView) {
		this.comicView = comicView;
	}

	@Override
	public void onClick(final View v) {
		// imageVo and item must be non-null. item's base URL is sent as the DIGAS id.
		Intent intent = new Intent(comicView.getContext().getString(
				ResourceIds.INTENT_ACTION_SHOW_COMIC));
		intent.putExtra(comicView.getContext().getString(
				ResourceIds.INTENT_EXTRA_SLIDESHOW_FILENAME),
				comicView.imageVo.getSlideshowFilename());
		// Sends the current rendered height, which is 0 before layout.
		intent.putExtra(comicView.getContext().getString(
				ResourceIds.INTENT_EXTRA_HEIGHT),
				comicView.imageView.getHeight());
		intent.putExtra(
				comicView.getContext().getString(
						ResourceIds.INTENT_EXTRA_DIGAS_ID),
				comicView.item.getBaseUrl());

		comicView.getContext().startActivity(intent);
	}

}
