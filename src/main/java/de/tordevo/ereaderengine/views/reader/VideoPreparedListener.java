/*
 * MediaPlayer prepared callback that only logs that the player is ready. It neither starts
 * playback nor uses the page view it holds.
 */
package de.tordevo.ereaderengine.views.reader;

import android.media.MediaPlayer;

import de.tordevo.ereaderengine.util.DebugLog;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	final ReaderPageView pageView;


	VideoPreparedListener(final ReaderPageView pageView) {
		this.pageView = pageView;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		DebugLog.logSpiegel("_imageVideoView onPrepared");
	}

}
