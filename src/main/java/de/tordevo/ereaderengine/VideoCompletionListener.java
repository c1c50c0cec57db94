package de.tordevo.ereaderengine;

import android.media.MediaPlayer;

import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Closes the video player once the video has played to its end.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final SpiegelReaderVideoPlayer activity;

    VideoCompletionListener(final SpiegelReaderVideoPlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        DebugLog.logSpiegel("SpiegelReaderVideoPlayer onCompletion");
        activity.finish();
    }
}
