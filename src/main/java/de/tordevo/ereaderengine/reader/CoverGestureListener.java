/*
 * Gesture callbacks for the cover list. A single tap-up is logged and reported as consumed, so the
 * detector's onTouchEvent returns true for it.
 */
package de.tordevo.ereaderengine.reader;

import android.view.GestureDetector;
import android.view.MotionEvent;

import de.tordevo.ereaderengine.util.DebugLog;

class CoverGestureListener extends GestureDetector.SimpleOnGestureListener {
    final CoverTouchListener coverTouchListener;
    final HomeCoverFragment fragment;

    CoverGestureListener(CoverTouchListener coverTouchListener, HomeCoverFragment fragment) {
        this.coverTouchListener = coverTouchListener;
        this.fragment = fragment;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        DebugLog.logSpiegel("HomeCoverFragment -> onSingleTapUp");
        // Returning true lets CoverTouchListener treat this tap as an item click.
        return true;
    }


}
