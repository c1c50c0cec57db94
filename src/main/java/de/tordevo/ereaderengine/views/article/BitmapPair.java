/*
 * Bundles an original bitmap and its scaled version with the FloatingImage that owns them; both
 * bitmaps are set once in the constructor and only read afterwards.
 */
package de.tordevo.ereaderengine.views.article;

import android.graphics.Bitmap;

/**
 * Class that wraps a scaled and an original scale bitmap.
 */
class BitmapPair {

    final FloatingImage owner;

    private Bitmap original;
    private Bitmap scaled;

    public BitmapPair(FloatingImage owner, Bitmap original, Bitmap scaled) {
        this.owner = owner;
        this.original = original;
        this.scaled = scaled;
    }

    public Bitmap getOriginal() {
        return original;
    }

    public Bitmap getScaled() {
        return scaled;
    }

}
