/*
 * MediaPlayer completion callback that logs the event and, when the player is non-null, sets the
 * page view's videoPlaying flag to false.
 */
package de.tordevo.ereaderengine.views.reader;

import android.media.MediaPlayer;

import de.tordevo.ereaderengine.util.DebugLog;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	final ReaderPageView pageView;


	VideoCompletionListener(final ReaderPageView pageView) {

		this.pageView = pageView;
	}

	
	@Override
	public void onCompletion(MediaPlayer mp) {
		DebugLog.logSpiegel("_imageVideoView onCompletion");
		
		if (mp != null) {
			pageView.videoPlaying = false;

		}

	}

}
