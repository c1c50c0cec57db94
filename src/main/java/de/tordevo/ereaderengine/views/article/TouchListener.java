/*
 * Stops a FloatingImage's running animation as soon as a finger touches down.
 */
package de.tordevo.ereaderengine.views.article;

import android.view.MotionEvent;
import android.view.View;

/**
 * Class that stops running animations when the view is touched.
 */
class TouchListener implements View.OnTouchListener {

    final FloatingImage zoomView;

    TouchListener(FloatingImage floatingImage) {
        zoomView = floatingImage;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                zoomView.stopAnimation();
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // receives it.
        return false;
    }

}
