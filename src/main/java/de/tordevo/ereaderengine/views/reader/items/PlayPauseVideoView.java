/*
 * Extends VideoView so callers hear of each start or pause. The overridden methods run the
 * platform behaviour first, then notify the registered listener if one is set.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.widget.VideoView;

/**
 * This class allows to act on Play or Pause events.
 */
public class PlayPauseVideoView extends VideoView{

    private PlayPauseListener playPauseListener;

    public PlayPauseVideoView(Context context) {
        super(context);
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns notification off.
     */
    public void setPlayPauseListener(PlayPauseListener playPauseListener) {
        this.playPauseListener = playPauseListener;
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onPlayPaused();
        }
    }

    @Override
    public void start() {
        super.start();
        if (playPauseListener != null) {
            playPauseListener.onPlayStarted();
        }
    }
}
