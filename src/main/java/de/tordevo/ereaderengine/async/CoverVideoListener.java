/*
 * Declares the callback that receives a cover video's local file path and its magazine.
 */
package de.tordevo.ereaderengine.async;

import de.tordevo.ereaderengine.model.Magazine;

import java.util.EventListener;

public interface CoverVideoListener extends EventListener {
    void onVideoLoaded(String videoPath, Magazine issue);
}
