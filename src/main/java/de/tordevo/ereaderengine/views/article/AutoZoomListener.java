/*
 * Tracks an auto-zoom animation on a FloatingImage. Start marks the view AUTO_ZOOM and sends a
 * caption message with false. End syncs the view's zoom fields with its new size before returning
 * it to IDLE.
 */
package de.tordevo.ereaderengine.views.article;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;

import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Class that hides the caption during auto-zoom operations.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class AutoZoomListener implements Animator.AnimatorListener {

    final FloatingImage zoomView;

    AutoZoomListener(FloatingImage zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        zoomView.state = State.AUTO_ZOOM;
        zoomView.sendCaptionMessage(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The image view's final width and height become the pinch focus, and scale is recomputed
        // as that height divided by naturalHeight.
        zoomView.pinchFocusX = zoomView.imageView.getWidth();
        zoomView.pinchFocusY = zoomView.imageView.getHeight();
        zoomView.scale = zoomView.pinchFocusY / zoomView.naturalHeight;
        // The drag offset is refreshed from the new Y position even when another gesture has taken
        // over the state.
        zoomView.setDragYOffset((int) zoomView.getY() - zoomView.streamScrollY);
        // Only a still-running auto zoom resets to IDLE; any other state is kept and logged.
        if (zoomView.state == State.AUTO_ZOOM) {
            DebugLog.logSpiegel("AnimatorY_onAnimationEnd: showCaption(0)");
            zoomView.hideCaptionAfter(0);
            zoomView.state = State.IDLE;
        } else {
            DebugLog.logSpiegel("AnimatorY_onAnimationEnd: State: " + zoomView.state);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Unlike end, cancel does not update the pinch focus, scale or drag offset.
        if (zoomView.state == State.AUTO_ZOOM) {
            DebugLog.logSpiegel("AnimatorY_onAnimationCancel: showCaption(0)");
            zoomView.hideCaptionAfter(0);
            zoomView.state = State.IDLE;
        } else {
            DebugLog.logSpiegel("AnimatorY_onAnimationCancel: State " + zoomView.state);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
