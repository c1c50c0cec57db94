/*
 * Keeps a touch gesture inside a view. On press it stops the parent from intercepting, on release
 * it allows interception again, and it forwards every event to the view.
 */
package de.tordevo.ereaderengine;

import android.view.MotionEvent;
import android.view.View;

class TouchInterceptListener implements View.OnTouchListener {

    final SpiegelHomeActivity activity;

    TouchInterceptListener(SpiegelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View pArrayIndex, final MotionEvent pEvent) {

        switch (pEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // From here until ACTION_UP, the parent does not take over the gesture, for
                // example to scroll.
                pArrayIndex.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                pArrayIndex.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Returning true consumes the event, so the view's own handling runs only through this
        // direct call.
        pArrayIndex.onTouchEvent(pEvent);
        return true;
    }
}
