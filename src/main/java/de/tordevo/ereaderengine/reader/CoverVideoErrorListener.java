/*
 * Logs cover video playback errors and returns false, which tells MediaPlayer the error was not
 * handled, so it then calls its completion listener.
 */
package de.tordevo.ereaderengine.reader;

import android.media.MediaPlayer;

import de.tordevo.ereaderengine.util.DebugLog;

class CoverVideoErrorListener implements MediaPlayer.OnErrorListener
{
	final HomeCoverFragment host;

	CoverVideoErrorListener(HomeCoverFragment host)
	{
		this.host = host;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		DebugLog.logSpiegel("VIDEOCOVER onError");
		return false;
	}
}
