/*
 * A Runnable posted by VideoPlaybackControl that hides that control's play icon by setting it to
 * GONE.
 */
package de.tordevo.ereaderengine.views.reader;

import android.view.View;

class HidePlayIconTask implements Runnable {
	
	final VideoPlaybackControl playbackControl;


	HidePlayIconTask(VideoPlaybackControl playbackControl) {
		
		this.playbackControl = playbackControl;
	}

		@Override
		public void run() {
			playbackControl.playIcon.setVisibility(View.GONE);
				
		}
	

}
