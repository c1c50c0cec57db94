package de.tordevo.ereaderengine.views.article;

/**
 * Interface that offers callbacks when a user starts or stops zooming.
 */
public interface ZoomListener {


    /**
     * Both callbacks pass the image concerned, so one listener can serve many images.
     */
    public void onDragEnd(FloatingImage image);

    void onDragStart(FloatingImage image);
}
