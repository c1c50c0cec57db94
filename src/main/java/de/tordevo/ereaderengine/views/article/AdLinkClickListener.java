package de.tordevo.ereaderengine.views.article;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.tordevo.ereaderengine.model.Bounds;

/**
 * Handles clicks on an ad hotspot.
 * 
 * 
 */
class AdLinkClickListener implements View.OnClickListener {
	
	/** Ad view. */
	final AdView adView;

	/** Ad element. */
	final Bounds adElement;

	/**
	 * @param adView Ad view.
	 * @param adElement Hotspot this listener handles.
	 */
	AdLinkClickListener(final AdView adView,
			final Bounds adElement) {
		this.adView = adView;
		this.adElement = adElement;
	}

	@Override
	public void onClick(final View v) {
		// Only a hotspot with id "internal-weblink" opens its label as a URI. getId() must be
		// non-null.
		if (adElement.getId().equals("internal-weblink")) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(adElement.getLabel()));
			adView.getContext().startActivity(i);

		}
		// Runs for every hotspot click whatever its id. adListener must be non-null.
		adView.adListener.setFullscreen(true);


	}

}
