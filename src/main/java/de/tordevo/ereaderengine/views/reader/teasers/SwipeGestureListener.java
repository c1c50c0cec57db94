/*
 * Gesture callbacks used by TopThemeView's touch interception. A fling counts as handled only when
 * its vertical speed exceeds its horizontal speed, and single taps are never claimed.
 */
package de.tordevo.ereaderengine.views.reader.teasers;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
	final TopThemeView owner;

	SwipeGestureListener(TopThemeView parent) {
		super();
		owner = parent;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;

		// Any exception while reading the events is swallowed and reported as not handled.
		try {
			if (Math.abs(velocityY) > Math.abs(velocityX)) {
				result = true;
			} else if (e1.getX() > e2.getX()) {

			}
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
}
