/*
 * MediaPlayer error callback that only logs. Returning false tells the player the error was not
 * handled, so the completion listener is called next.
 */
package de.tordevo.ereaderengine.views.reader;

import android.media.MediaPlayer;

import de.tordevo.ereaderengine.util.DebugLog;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

	final ReaderPageView pageView;


	VideoErrorListener(final ReaderPageView pageView) {

		this.pageView = pageView;
	}

	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		DebugLog.logSpiegel("_imageVideoView onError");
		return false;
	}

}
