package de.tordevo.ereaderengine.views.article;

import android.view.MotionEvent;
import android.view.View;

/**
 * Advertisement was touched (clicked).
 *
 */
class AdTouchListener implements View.OnTouchListener {

	/** Ad view. */
	final AdView adView;

	/**
	 * @param adView	Ad view that was touched.
	 */
	AdTouchListener(final AdView adView) {
		this.adView = adView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		adView.adListener.setFullscreen(true);
		// Returning false lets the WebView still handle the touch.
		return false; // continue event processing
	}

}
