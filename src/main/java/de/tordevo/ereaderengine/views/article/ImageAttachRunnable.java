/*
 * Lets a LazyImageLayout build and attach its image view on a later pass of its handler, holding
 * the layout only weakly so a discarded layout can still be collected.
 */
package de.tordevo.ereaderengine.views.article;

import java.lang.ref.WeakReference;

class ImageAttachRunnable implements Runnable {

    private WeakReference<LazyImageLayout> layoutRef;

    public ImageAttachRunnable(LazyImageLayout layout) {
        this.layoutRef = new WeakReference<LazyImageLayout>(layout);
    }

    @Override
    public void run() {
        LazyImageLayout layout = layoutRef != null ? layoutRef.get() : null;
        if (layout != null) {
            layout.addView(layout.createImageView());
            layout.handler = null;
        }
    }
}
