/*
 * Declares the callbacks for a cover load: one when loading begins, and one with the resulting
 * bitmap and its magazine.
 */
package de.tordevo.ereaderengine.async;

import android.graphics.Bitmap;

import de.tordevo.ereaderengine.model.Magazine;

import java.util.EventListener;

public interface CoverListener extends EventListener {
    void onCoverLoaded(Bitmap cover, Magazine coverInfo);
    void onCoverLoadStarted();
}
