/*
 * Turns pinch gestures into updates of the gallery view's shared zoom state. When a pinch begins
 * it sets the view to touch mode 2. On each scale event it adjusts scale, the pan limits
 * maxOffsetX and maxOffsetY, and imageMatrix, and pulls the image back inside those limits while
 * it shrinks.
 */
package de.tordevo.ereaderengine.views.gallery;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final GalleryView view;
	
	ZoomGestureListener(GalleryView view) {
		this.view = view;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector gd) {
		// zoom touch mode
		view.touchMode = 2;
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector gd) {
		float scale = gd.getScaleFactor();
		// no shrink or zoom more than 5%
		float scaleFactor = (float) Math.min(Math.max(0.95F, scale), 1.05);

		// The overall scale is clamped to [minScale, maxScale] and scaleFactor is recomputed so
		// the matrix gets exactly the step taken; for example, scale 2.9 with maxScale 3 and
		// factor 1.05 yields scale 3 and a factor of about 1.0345.
		float previousScale = view.scale;
		view.scale = view.scale * scaleFactor;

		if (view.scale > view.maxScale) {
			view.scale = view.maxScale;
			scaleFactor = view.maxScale / previousScale;
		} else if (view.scale < view.minScale) {
			view.scale = view.minScale;
			scaleFactor = view.minScale / previousScale;
		}

		// calculate boundaries
		view.maxOffsetX = (((view.viewWidth) * view.scale) - view.viewWidth) - (view.zoomedEdgeSpaceX * 2.0f * view.scale);
		view.maxOffsetY = (((view.viewHeight) * view.scale) - view.viewHeight) - (view.zoomedEdgeSpaceY * 2.0f * view.scale);

		// image fits into the view in one direction: scale around the view center
		if (((view.imageWidth) * view.scale <= view.viewWidth) || ((view.imageHeight) * view.scale <= view.viewHeight)) {
			view.imageMatrix.postScale(scaleFactor, scaleFactor, view.viewWidth / 2, view.viewHeight / 2);	// no focus
			// When shrinking, only one axis is corrected: y if the scaled image is narrower than
			// the view, otherwise x, pulling the translation back into [-maxOffset, 0].
			if (scaleFactor < 1) {
				view.imageMatrix.getValues(view.matrixValues);
				float x = view.matrixValues[Matrix.MTRANS_X];
				float y = view.matrixValues[Matrix.MTRANS_Y];

				if (scaleFactor < 1) {
					// no pan in the direction in which the image fits into the view
					if (Math.round(((view.imageWidth) * view.scale)) < view.viewWidth) {
						if (y < -view.maxOffsetY) {
							view.imageMatrix.postTranslate(0f, -(y + view.maxOffsetY));
						} else if (y > 0) {
							view.imageMatrix.postTranslate(0f, -y);
						}
					} else {
						if (x < -view.maxOffsetX) {
							view.imageMatrix.postTranslate(-(x + view.maxOffsetX), 0f);
						} else if (x > 0) {
							view.imageMatrix.postTranslate(-x, 0f);
						}
					}

				}
			}

		} else {
			// keep the edges inside the boundaries while shrinking
			view.imageMatrix.postScale(scaleFactor, scaleFactor, gd.getFocusX(), gd.getFocusY());
			view.imageMatrix.getValues(view.matrixValues);
			float x = view.matrixValues[Matrix.MTRANS_X];
			float y = view.matrixValues[Matrix.MTRANS_Y];
			// When shrinking, the translation on both axes is pulled back into [-maxOffset, 0];
			// for example, viewWidth 1000, scale 2 and no edge space give maxOffsetX 1000, so x
			// stays between -1000 and 0.
			if (scaleFactor < 1) {
				if (x < -view.maxOffsetX) {
					view.imageMatrix.postTranslate(-(x + view.maxOffsetX), 0f);
				} else if (x > 0) {
					view.imageMatrix.postTranslate(-x, 0f);
				}
				if (y < -view.maxOffsetY) {
					view.imageMatrix.postTranslate(0f, -(y + view.maxOffsetY));
				} else if (y > 0) {
					view.imageMatrix.postTranslate(0f, -y);
				}
			}
		}
		// Returning true marks the event as handled, so the detector measures the next scale
		// factor relative to this event.
		return true;
	}
}
