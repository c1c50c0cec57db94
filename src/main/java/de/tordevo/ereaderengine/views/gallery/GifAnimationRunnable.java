/*
 * Plays a decoded GIF on a thread that has no Looper yet, since Looper.prepare throws otherwise.
 * For each frame it stores the decoder's current frame in the gallery view, posts frameCallback to
 * the handler while the view is running, advances the decoder and sleeps for that frame's delay.
 */
package de.tordevo.ereaderengine.views.gallery;

import android.os.Handler;
import android.os.Looper;

import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.GifDecoder;

class GifAnimationRunnable implements Runnable {
	final GalleryView galleryView;
	final GifDecoder decoder;
	final Handler handler;
	final Runnable frameCallback;

	GifAnimationRunnable(GalleryView galleryView, final GifDecoder gd, Handler handler, Runnable frameCallback) {
		this.galleryView = galleryView;
		this.decoder = gd;
		this.handler = handler;
		this.frameCallback = frameCallback;
	}

	@Override
	public void run() {
		final int frameCount = decoder.getFrameCount();
		final int r = decoder.getLoopCount();
		int l = 0;

		Looper.prepare();

		do {
			for (int i = 0; i < frameCount; i++) {

				galleryView.currentFrame = decoder.getCurrentFrame();

				if (galleryView.running) {
					try {
						handler.post(frameCallback);
					} catch (Exception ex) {
						DebugLog.logSpiegel("GIF GalleryPictureImage error post handler ");
					}
				}

				decoder.advance();

				// An interrupt is only printed; playback continues with the next frame.
				try {
					Thread.sleep(decoder.getDelay(i));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// A loop count of 0 never increments l, so playback repeats until running turns false;
			// otherwise r + 1 passes run, for example passes 0, 1 and 2 for r = 2.
			if (r != 0) {
				l++;
			}
		} while (galleryView.running && l <= r);
	}
}
