/*
 * Steps a flung FloatingImage one frame per run and reposts itself on handler2 every 10 ms until
 * it comes to rest. With snapping 0 it moves by its velocity, bounces off the top and bottom
 * screen edges and slows each velocity by scrollMode. Crossing the left or right edge switches to
 * snapping 1, with a target half off screen. With snapping 1 it closes half the gap to targetX and
 * targetY each step. On finishing it clears handler2, cancels pending callbacks, stores the drag
 * offset and returns to IDLE.
 */
package de.tordevo.ereaderengine.views.article;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Class that handles the moving and sticking of velocity-bound images.
 */
class MoveRunnable implements Runnable {

    final FloatingImage view;

    MoveRunnable(FloatingImage view) {
        this.view = view;
    }

    @Override
    public void run() {

        float newX = 0;
        float newY = 0;

        view.state = State.AUTO_MOVE;
        view.stopAnimation();
        if (view.snapping == 1) {
            // Halving the gap each step eases in: going from x 0 toward 100 gives 50, 75, 87.5 and
            // so on, and once within 1 pixel the position snaps exactly onto the target.
            newX = view.getX() + (view.targetX - view.getX()) / 2;
            newY = view.getY() + (view.targetY - view.getY()) / 2;

            if (newX > view.targetX - 1 && newX < (view.targetX + 1)) {
                newX = view.targetX;
            }
            if (newY > (view.targetY - 1) && newY < (view.targetY + 1)) {
                newY = view.targetY;
            }
        } else if (view.snapping == 0) {
            newX = view.getX() + view.velocityX;
            float nextY = view.getY() + view.velocityY;
            if (newX < 0) {
                view.snapping = 1;
                // Halving the width leaves half the image past the left edge; targetY keeps
                // whatever value it had.
                view.targetX = -view.getWidth() / 2;
            }

            if (newX + view.getWidth() > ReaderApplication.getScreenInfo().getWidth()) {
                view.snapping = 1;
                view.targetX = ReaderApplication.getScreenInfo().getWidth() - view.getWidth() / 2;
            }

            // bounce off the top edge, leaving the image at 0
            if (nextY < 0) {
                view.velocityY = -1 * view.velocityY;
            } else {
                newY = nextY;
            }

            // Past the bottom edge the image is clamped to sit on it and its vertical velocity
            // flips.
            if (newY + view.getHeight() > ReaderApplication.getScreenInfo().getHeight()) {
                newY = ReaderApplication.getScreenInfo().getHeight() - view.getHeight();
                view.velocityY = -1 * view.velocityY;
            }

            // Each velocity moves toward zero by scrollMode and is clamped there; for example -5
            // with scrollMode 2 becomes -3, then -1, then 0 instead of 1.
            if (view.velocityY < 0) {
                view.velocityY = view.velocityY + view.scrollMode;
                if (view.velocityY > 0) {
                    view.velocityY = 0;
                }
            } else {
                view.velocityY = view.velocityY - view.scrollMode;
                if (view.velocityY < 0) {
                    view.velocityY = 0;
                }
            }
            if (view.velocityX < 0) {
                view.velocityX = view.velocityX + view.scrollMode;
                if (view.velocityX > 0) {
                    view.velocityX = 0;
                }
            } else {
                view.velocityX = view.velocityX - view.scrollMode;
                if (view.velocityX < 0) {
                    view.velocityX = 0;
                }
            }
        }

        if (view.snapping == 0) {
            // Free motion ends only when both velocities have decayed to zero.
            if (view.velocityX == 0 && view.velocityY == 0) {
                // Passing null removes every pending post on handler2, including queued copies of
                // this runnable.
                view.handler2.removeCallbacksAndMessages(null);
                if (view.self != null) {
                    view.self.cancelPendingCallbacks();
                }
                view.setDragYOffset((int) view.getY() - view.streamScrollY);
                view.setAnimating(false);
                view.state = State.IDLE;
                DebugLog.logSpiegel("REMOVE MOVE CALLBACK (BOUNCE)");
            } else {
                view.moveTo((int) newX, (int) newY);
                view.setDragYOffset((int) view.getY() - view.streamScrollY);
                view.handler2.postDelayed(this, 10);
            }
        } else if (view.snapping == 1) {
            // The 1-pixel snap above is what lets the position equal the target exactly, so this
            // test can pass.
            if (view.targetX == view.getX() && view.targetY == view.getY()) {
                view.handler2.removeCallbacksAndMessages(null);
                if (view.self != null) {
                    view.self.cancelPendingCallbacks();
                }
                view.setDragYOffset((int) view.getY() - view.streamScrollY);
                view.setAnimating(false);
                view.state = State.IDLE;
                DebugLog.logSpiegel("REMOVE MOVE CALLBACK (STICK)");
            } else {
                view.moveTo((int) newX, (int) newY);
                view.setDragYOffset((int) view.getY() - view.streamScrollY);
                view.handler2.postDelayed(this, 10);
            }
        }
    }
}
