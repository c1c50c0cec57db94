/*
 * Touch handler for reader pages. Two-finger events are handled here as an article-navigation
 * swipe, and all other events go to the fragment's gesture detector. On pointer-down the start X
 * is stored in the fragment's lastPageIndex and scale fields, and on pointer-up it is compared
 * against the current X. The pointer-down case must therefore run before pointer-up for that
 * comparison to mean anything.
 */
package de.tordevo.ereaderengine.reader;

import android.view.MotionEvent;
import android.view.View;

import de.tordevo.ereaderengine.util.DebugLog;

class MultitouchListener implements View.OnTouchListener {
    final ReaderFragment2 fragment;

    MultitouchListener(ReaderFragment2 fragment){
        this.fragment = fragment;

    }

    public boolean onTouch(final View v, final MotionEvent event) {
        boolean retval = true;
        if (event.getPointerCount() == 2) {
            DebugLog.logSpiegel("gestureListener: pointerCount=2");

            // Stops the ViewPager from taking the two-finger move as a page swipe.
            fragment.pager.requestDisallowInterceptTouchEvent(true);
            // Two-pointer events make onTouch return true whatever the handler decides.
            this.handleMultitouchGesture(event, v);
        } else {
            // With one pointer or three or more, the event counts as consumed only if the
            // fragment's detector is set and consumes it.
            if (fragment.gestureDetector != null) {
                if (fragment.gestureDetector.onTouchEvent(event)) {
                    retval = true;
                    DebugLog.logSpiegel("gestureListener: gestureDetector.onTouchEvent ");
                } else {
                    retval = false;
                }
            } else {
                retval = false;
            }
        }
        return retval;
    }

    private Boolean handleMultitouchGesture(MotionEvent event, View v) {
        Boolean retval = true;
        DebugLog.logSpiegel("gestureListener: handleMultitouchGesture, event=" + event.getAction() + ", " + v.toString());

        DebugLog.logSpiegel("gestureListener: ACTION_MASK: " + MotionEvent.ACTION_MASK);

        // The action is masked, so POINTER_DOWN and POINTER_UP match whatever the
        // pointer-index bits are.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                DebugLog.logSpiegel("gestureListener: ACTION_DOWN");
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                DebugLog.logSpiegel("gestureListener: ACTION_CANCEL - pointers: "+ event.getPointerCount());
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                DebugLog.logSpiegel("gestureListener: ACTION_POINTER_DOWN");
                // Stores the first pointer's id in lastPageIndex and that pointer's X in scale as
                // the swipe start; if either lookup throws, both fall back to 0.
                try {
                    fragment.lastPageIndex = event.getPointerId(0);
                    fragment.scale = event.getX(fragment.lastPageIndex);
                } catch (Exception e) {
                    DebugLog.logSpiegel("gestureListener: exception event.getPointerId(0)");
                    fragment.lastPageIndex = 0;
                    fragment.scale = 0.0f;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                DebugLog.logSpiegel("gestureListener: ACTION_POINTER_UP");
                try {
                    // Reads the X for the lastPageIndex value recorded at pointer-down.
                    float currentX = event.getX(fragment.lastPageIndex);

                    DebugLog.logSpiegel("gestureListener: currentX = " + currentX + ", lastMultiTouchX = " + fragment.scale);

                    // two-finger swipe of at least 50px decides the direction
                    if ((currentX > fragment.scale) && (currentX - fragment.scale >= 50.0f)) {

                        // Example: a start at 100 and an end at 180 is a rightward move of 80.
                        // Past the first page of the article (currentPageId above 0) it jumps to
                        // the article start; otherwise it jumps to the previous article.
                        if ((fragment.currentPageId) > 0) {
                            DebugLog.logSpiegel("gestureListener: handleMultitouchGesture skipToBeginningOfArticle ");
                            fragment.skipToBeginningOfArticle();
                            retval = false;
                        } else {
                            DebugLog.logSpiegel("gestureListener: handleMultitouchGesture skipToPreviousArticle ");
                            fragment.skipToPrevArticle();
                            retval = false;
                        }

                        // The touched view is disabled after a navigation swipe, in the leftward
                        // case below as well.
                        v.setEnabled(false);



                    } else if ((currentX < fragment.scale) && (fragment.scale - currentX >= 50.0f)) {

                        // A leftward move of at least 50px, for example from 200 to 120, refreshes
                        // the UI through updateUi.
                        DebugLog.logSpiegel("gestureListener: handleMultitouchGesture skipToNextArticle");

                        fragment.updateUi();
                        retval = false;

                        v.setEnabled(false);
                    }



                } catch (Exception e) {
                    // Failures are only logged, and retval keeps whatever value it had when the
                    // exception was thrown.
                    DebugLog.logSpiegel("gestureListener: exception in ACTION_POINTER_UP: " + e);
                }

                break;
            }
        }


        return retval;
    }
}
