/*
 * Ties an auto-rotate animation to the FloatingImage's state. On start it marks the view
 * AUTO_ROTATE and sends a caption message with false. On end or cancel it returns the view to IDLE
 * and calls hideCaptionAfter(0).
 */
package de.tordevo.ereaderengine.views.article;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;

import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Class that hides the caption during auto-rotate operations.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class AutoRotateListener implements Animator.AnimatorListener {

    final FloatingImage zoomView;

    AutoRotateListener(FloatingImage zoomView) {
        this.zoomView = zoomView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        zoomView.state = State.AUTO_ROTATE;
        zoomView.sendCaptionMessage(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Resets only while the state is still AUTO_ROTATE; if another gesture changed it in the
        // meantime, that state is kept and only logged.
        if (zoomView.state == State.AUTO_ROTATE) {
            DebugLog.logSpiegel("RotateListener_onAnimationEnd: showCaption(0)");
            zoomView.hideCaptionAfter(0);
            zoomView.state = State.IDLE;
        } else {
            DebugLog.logSpiegel("RotateListener_onAnimationEnd: State: "
                    + zoomView.state);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancel is handled exactly like end.
        if (zoomView.state == State.AUTO_ROTATE) {
            DebugLog.logSpiegel("RotateListener_onAnimationCancel: showCaption(0)");
            zoomView.hideCaptionAfter(0);
            zoomView.state = State.IDLE;
        } else {
            DebugLog.logSpiegel("RotateListener_onAnimationCancel: State: "
                    + zoomView.state);
        }
    }

    /**
     * Repeats need no handling.
     */
    @Override
    public void onAnimationRepeat(Animator animation) {

    }

}
