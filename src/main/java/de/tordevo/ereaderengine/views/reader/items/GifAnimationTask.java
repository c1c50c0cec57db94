/*
 * Plays a decoded GIF on the thread that runs this task. Each frame is stored in the
 * SingleImageView's bitmap field, and while the view is playing the frame callback is posted to
 * the handler. The thread then sleeps for that frame's delay. Clearing the playing flag stops the
 * posts at once, but the loop only ends after the current pass.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.os.Handler;
import android.os.Looper;

import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.GifDecoder;

/**
 * Helper to animate an GIF file
 */
class GifAnimationTask implements Runnable {
	final SingleImageView imageView;
	final GifDecoder animation;
	final Handler handler;
	final Runnable frameCallback;

	GifAnimationTask(SingleImageView imageView, GifDecoder animation, Handler handler, Runnable frameCallback) {
		this.imageView = imageView;
		this.animation = animation;
		this.handler = handler;
		this.frameCallback = frameCallback;
	}

	public void run()
	{
		int n = animation.getFrameCount();
		int loopCount = animation.getLoopCount(); // loop count, 0 means repeat indefinitely
		int loopStart = 0;

		Looper.prepare();
		do {
			for (int i = 0; i < n; ++i) {
				imageView.bitmap = animation.getNextFrame();
				if (imageView.playing) {
					try {
						handler.post(frameCallback);
					} catch (Exception e) {
						DebugLog.log("GIF ArticleImage error post handler ");
					}
				}
				animation.advance();
				try {
					Thread.sleep(animation.getFrameDelay(i));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// With loopCount 2 the counter becomes 1, 2 and 3 after successive passes, so three
			// passes play. With 0 it stays 0 and passes repeat until playing is cleared.
			if (loopCount != 0)
				loopStart++;
		} while (imageView.playing && loopStart <= loopCount);
	}
}
