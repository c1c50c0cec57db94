/*
 * Drag listener for one floating image. When a drag starts, it brings that image to the front of
 * the host's floating-image container so it draws above the other overlays. Drag end does nothing.
 */
package de.tordevo.ereaderengine.reader;

import de.tordevo.ereaderengine.views.article.FloatingImage;
import de.tordevo.ereaderengine.views.article.ZoomListener;

class FloatingImageCallback implements ZoomListener {

    final StreamScrollListener owner;

    final FloatingImage floatingView;
    FloatingImageCallback(StreamScrollListener owner, FloatingImage floatingView) {
        this.owner = owner;
        this.floatingView = floatingView;
    }

    @Override
    public void onDragStart(FloatingImage v) {

        owner.host.floatingImagesContainer.bringChildToFront(floatingView);

    }

    @Override
    public void onDragEnd(FloatingImage v) {
    }
}
