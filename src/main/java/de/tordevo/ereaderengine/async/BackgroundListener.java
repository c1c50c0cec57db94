/*
 * Declares the callback that receives a loaded background bitmap together with its magazine.
 */
package de.tordevo.ereaderengine.async;

import android.graphics.Bitmap;

import de.tordevo.ereaderengine.model.Magazine;

import java.util.EventListener;

public interface BackgroundListener extends EventListener {
    void onBackgroundLoaded(Bitmap bg, Magazine issue);
}
