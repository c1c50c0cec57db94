/*
 * Receives play and pause callbacks from a PlayPauseVideoView. When play starts, it makes the
 * control view visible and, 300 ms later, hides the play icon through HidePlayIconTask. Pausing
 * only prints a message.
 */
package de.tordevo.ereaderengine.views.reader;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import de.tordevo.ereaderengine.views.reader.items.PlayPauseVideoView;
import de.tordevo.ereaderengine.views.reader.items.PlayPauseListener;

class VideoPlaybackControl implements PlayPauseListener {
	final ReaderPageView pageView;
	final PlayPauseVideoView controlView;
	final ImageView playIcon;
	
	
	VideoPlaybackControl(ReaderPageView pageView,
			PlayPauseVideoView controlView, ImageView playIcon) {
		super();
		this.pageView = pageView;
		this.controlView = controlView;
		this.playIcon = playIcon;
	}


	@Override
	public void onPlayStarted() {
		System.out.println("Play!");

		controlView.setVisibility(View.VISIBLE);
		// new Handler() binds to the calling thread's Looper, so onPlayStarted must run on a
		// thread that has one, such as the UI thread.
		new Handler().postDelayed(new HidePlayIconTask(this), 300);
	}


	@Override
	public void onPlayPaused() {
		System.out.println("Pause!");
	}
	

		
}
