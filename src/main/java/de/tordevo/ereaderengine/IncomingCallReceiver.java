package de.tordevo.ereaderengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Pauses the video when the incoming-call broadcast arrives; the player registers it between
 * onStart and onStop.
 */
class IncomingCallReceiver extends BroadcastReceiver {

    final SpiegelReaderVideoPlayer activity;

    IncomingCallReceiver(final SpiegelReaderVideoPlayer activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.logSpiegel("SpiegelReaderVideoPlayer incoming call");
        activity.videoView.pause();
    }
}
