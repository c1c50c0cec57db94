/*
 * Runs once the cover video's MediaPlayer is prepared. It stores the player on the host and, from
 * API 16, clears the video view's background. It sets the sound and the sound toggle button from
 * the issue's sound toggle flag, and sets looping and the restart button from its loop flag. It
 * then starts playback and, from API 11, fades the video in over 100 ms and shows the video
 * controls.
 */
package de.tordevo.ereaderengine.reader;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;

import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ReaderApplication;

class CoverVideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	final HomeCoverFragment host;

	CoverVideoPreparedListener(HomeCoverFragment host)
	{
		this.host = host;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		host.mediaPlayer = mp;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			host.coverVideo.setBackground(null);
		DebugLog.logSpiegel("VIDEOCOVER -> onLoadCoverVideoComplete: MediaPlayer prepared");
		// With the toggle enabled, the button is shown and setVideoSound gets false; otherwise it
		// gets true, a pending request is flagged on the application and the button is hidden.
		if (host.currentIssue.getIssue().isSoundToggleEnabled()) {
			host.soundToggleButton.setVisibility(View.VISIBLE);
			host.setVideoSound(false);
		}
		else {
			host.setVideoSound(true);
			ReaderApplication.setPendingRequest(true);
			host.soundToggleButton.setVisibility(View.GONE);
		}

		// Looping
		if (host.currentIssue.getIssue().isLoopEnabled()) {
			DebugLog.logSpiegel("VIDEOCOVER -> onLoadCoverVideoComplete: loop");
			mp.setLooping(true);
			// A looping player never reaches its end, so no restart button is offered.
			host.restartButton.setVisibility(View.GONE);
		}
		else {
			host.restartButton.setVisibility(View.VISIBLE);
		}
		mp.start();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ObjectAnimator animatorCover = ObjectAnimator.ofFloat(host.coverVideo, "alpha", 0.f, 1.0f);
			animatorCover.setDuration(100);
			animatorCover.start();
			host.showVideoControls();

		}
		DebugLog.logSpiegel("VIDEOCOVER -> onLoadCoverVideoComplete: set Visible");
	}
}
