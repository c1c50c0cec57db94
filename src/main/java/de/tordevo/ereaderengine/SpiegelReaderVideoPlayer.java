/*
 * Plays a video full screen in a VideoView with a MediaController. onCreate takes the path, an id
 * and a source type from the intent, and on page index 0 plays a derived "_iphone.mp4" file in the
 * same folder instead. The position is kept in seekPosition through pause and saved state, and
 * onResume seeks back to it before starting. On pause the playback position is reported as a video
 * event unless the source type is 1, and an incoming-call receiver is registered from onStart to
 * onStop.
 */
package de.tordevo.ereaderengine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.tracking.MultimediaTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;

public class SpiegelReaderVideoPlayer extends Activity {

    String videoPath;
    VideoView videoView;
    String digasId;
    MediaController mediaController;
    BroadcastReceiver incomingCallReceiver;

    // Internals
    int sourceType = 0;
    /**
     * Playback position in milliseconds to resume from; 0 starts from the beginning.
     */
    int seekPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ReaderApplication.amazonDevice) {
            // Window flags and features are set before setContentView, which requestWindowFeature
            // requires.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        DebugLog.logSpiegel("SpiegelReaderVideoPlayer onCreate");
        this.setContentView(Layout2.spiegel_video_player);

        this.videoView = (VideoView) findViewById(ViewIds.view_videoplayer);

        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        Intent caller = getIntent();
        if(caller != null) {

            this.videoPath = caller.getStringExtra("videoPath");
            this.digasId = caller.getStringExtra("_digasId");
            this.sourceType = caller.getIntExtra("from", 0);
            if (savedInstanceState != null)
                seekPosition = savedInstanceState.getInt("seekPosition", 0);

            // Builds the path from the given folder and the part of the file name before the first
            // underscore; e.g. "/v/clip_hd.mp4" becomes "/v/clip_iphone.mp4", and a name without
            // an underscore keeps its whole name as that part.
            if (ReaderApplication.getPageIndex() == 0) {
                String marAr[] = videoPath.split("/");
                String nameOfVideo = marAr[marAr.length - 1];
                String firstPartOfName = nameOfVideo.split("_")[0];
                String onlinePath = videoPath.substring(0, videoPath.lastIndexOf("/")) + "/" + firstPartOfName + "_iphone.mp4";
                DebugLog.logSpiegel("streame _video: " + onlinePath);
                videoView.setVideoPath(onlinePath);


            }
            else
                videoView.setVideoPath(videoPath);
            videoView.setMediaController(mediaController);
            videoView.requestFocus();

            videoView.setKeepScreenOn(true);

            videoView.setOnCompletionListener(new VideoCompletionListener(this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        DebugLog.debug("SPIEGEL", "VideoPlayer onSaveInstanceState");
        // save current video seek position
        savedInstanceState.putInt("seekPosition", videoView.getCurrentPosition());

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        TrackingManager.getInstance(this.getApplicationContext()).resumeSession(this.getApplicationContext(), this);

        // A position of 0 needs no seek; start also resumes playback after every pause.
        if (seekPosition > 0)
            videoView.seekTo(seekPosition);
        videoView.start();

        DebugLog.debug("SPIEGEL", "VideoPlayer onResume");
    }

    @Override
    protected void onPause() {
        DebugLog.debug("SPIEGEL", "VideoPlayer onPause");
        // Kept so onResume continues from here.
        seekPosition = videoView.getCurrentPosition();
        try{
            if(this.sourceType != 1) {
                // The tracked value is the playback position in milliseconds, not the time spent
                // on screen.
                int delta = videoView.getCurrentPosition();
                String issueName = ReaderApplication.getCurrentIssue().getName();
                MultimediaTrackingEvent multimediaEvent = new MultimediaTrackingEvent(issueName, TrackingManager.MULTIMEDIA_TYPE_VIDEO, delta, this.digasId, this.videoPath);
                TrackingManager.getInstance(this.getApplicationContext()).addTrackEvent("Multimedia", multimediaEvent);
            }
        }catch (Exception ex){
            DebugLog.logSpiegel("Error tracking multimedia Event: "+ex.toString());
        }
        TrackingManager.getInstance(this.getApplicationContext()).pauseSession(this.getApplicationContext(), this);
        super.onPause();
    }

    @Override
    protected void onStop() {

        DebugLog.debug("SPIEGEL", "VideoPlayer onStop");
        videoView.pause();

        super.onStop();

        // Unregisters the receiver made in onStart; onStart registers a new one each time, so
        // registration and removal stay paired.
        if (incomingCallReceiver != null)
            unregisterReceiver(incomingCallReceiver);
    }
    @Override
    protected void onStart() {

        super.onStart();

        incomingCallReceiver = new IncomingCallReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(this.getString(ResourceIds.INTENT_ACTION_INCOMMING_CALL));
        registerReceiver(incomingCallReceiver, intentFilter);
    }
}
