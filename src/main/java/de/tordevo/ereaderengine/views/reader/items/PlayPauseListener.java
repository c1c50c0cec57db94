/*
 * A callback pair that PlayPauseVideoView invokes after its start and pause calls.
 */
package de.tordevo.ereaderengine.views.reader.items;

public interface PlayPauseListener {
    void onPlayStarted();
    void onPlayPaused();
}
