/*
 * Turns touch events into a two-finger rotation gesture reported to one RotationListener. onTouch
 * tracks the ids of a primary and a secondary pointer, and a second pointer going down records
 * both start positions and raises newPointer. The first MOVE with both pointers only sets rotating
 * and calls onRotationBegin. The next MOVE fixes the baseline angle with delta 0. Later moves
 * report, through onRotate and getAngleDelta, how much the angle between the start line and the
 * current line of the two fingers changed since the last move. Lifting the last finger ends the
 * gesture with onRotationEnd.
 */
package de.tordevo.ereaderengine.util;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hilfsklasse, um Rotate-Gesten zu behandeln
 */
@SuppressLint("NewApi")
public class RotationGestureDetector
{

    private float firstDownX;
    private float firstDownY;
    private float secondDownX;
    private float secondDownY;
    private boolean rotating;
    /**
     * Set when a second pointer goes down, so that the next computed angle becomes the baseline
     * instead of producing a delta.
     */
    private boolean newPointer;
    /**
     * The last value from computeAngle, in degrees within [-180, 180].
     */
    private float angle;
    private float angleDelta;
    private PointF center = new PointF();

    /**
     * -1 means that slot tracks no pointer; MOVE events are ignored while either id is -1.
     */
    private int primaryPointerId;
    private int secondaryPointerId;

    /**
     * Hier angemeldeter Listener
     */
    private RotationListener  listener;

    /**
     * Abonniert einen Listener.
     */
    public RotationGestureDetector(RotationListener listener)
    {
        this.listener = listener;
        primaryPointerId = -1;
        secondaryPointerId = -1;
    }

    /**
     * 
     * @return den winkel
     */
    public float getAngleDelta()
    {
        return angleDelta;
    }

    /**
     * 
     * @return true falls rotation aktiv
     */
    public boolean isRotating()
    {
        return rotating;
    }

    /**
     * Event-Handler, der Move, Down, Up-Events entgegennimmt.
     * 
     * @return 'true', wenn das Event verarbeitet wurde
     */
    public boolean onTouch(View viewContainer, MotionEvent event)
    {
        switch (event.getActionMasked())
        {
        case MotionEvent.ACTION_DOWN:
            // A new touch sequence clears the gesture state and takes only the primary pointer id.
            rotating = false;
            angleDelta = 0;
            primaryPointerId = event.getPointerId(event.getActionIndex());
            break;

        case MotionEvent.ACTION_UP:
            // ACTION_UP is the last finger lifting, and the end callback fires only if a rotation
            // had begun.
            if (rotating)
            {
                listener.onRotationEnd(this);
                rotating = false;
            }
            primaryPointerId = -1;
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            newPointer = true;
            secondaryPointerId = event.getPointerId(event.getActionIndex());

            // get pointer position
            firstDownX = event.getX(event.findPointerIndex(primaryPointerId));
            firstDownY = event.getY(event.findPointerIndex(primaryPointerId));
            secondDownX = event.getX(event.findPointerIndex(secondaryPointerId));
            secondDownY = event.getY(event.findPointerIndex(secondaryPointerId));
            break;

        case MotionEvent.ACTION_POINTER_UP:
            // If the primary finger lifts, the pointer at the other of the first two indices
            // becomes primary. The secondary slot is cleared either way, so MOVE events are
            // ignored until another finger goes down.
            if (event.getPointerId(event.getActionIndex()) == primaryPointerId)
                primaryPointerId = event.getPointerId(event.getActionIndex() == 0 ? 1 : 0);
            secondaryPointerId = -1;
            break;

        case MotionEvent.ACTION_MOVE:
            if (primaryPointerId == -1 || secondaryPointerId == -1)
                return true;

            if (rotating)
            {
                PointF firstPointerPosition = getPointerPosition(viewContainer, event, event.findPointerIndex(primaryPointerId));
                PointF secondPointerPosition = getPointerPosition(viewContainer, event, event.findPointerIndex(secondaryPointerId));

                float firstX = firstPointerPosition.x;
                float firstY = firstPointerPosition.y;
                float newSecondX = secondPointerPosition.x;
                float newSecondY = secondPointerPosition.y;

                if (newPointer)
                {
                    angle = computeAngle(secondDownX, secondDownY, firstDownX, firstDownY, newSecondX, newSecondY, firstX, firstY);

                    angleDelta = 0;
                    newPointer = false;
                }
                else
                {
                    float oldAngle = angle;
                    angle = computeAngle(secondDownX, secondDownY, firstDownX, firstDownY, newSecondX, newSecondY, firstX, firstY);

                    // The delta is previous angle minus current angle, wrapped into [-180, 180];
                    // going from 170 to -170 gives 340, which is reported as -20.
                    angleDelta = oldAngle - angle;
                    if (angleDelta > 180)
                        angleDelta -= 360;
                    else if (angleDelta < -180)
                        angleDelta += 360;
                }

                updateCenter(firstX, firstY, newSecondX, newSecondY);

                listener.onRotate(this);
            }
            else
            {
                // The first MOVE with two fingers only starts the gesture; no angle is computed
                // until the following MOVE.
                rotating = true;
                angleDelta = 0;
                listener.onRotationBegin(this);
            }
            break;
        }

        return true;
    }

    /**
     * Berechnet MittelPunkte aus zwei angegebenen Punkten und speichert diese in Variable center ab.
     */
    private void updateCenter(float x1, float y1, float x2, float y2)
    {
        center.set((x1 + x2) / 2f, (y1 + y2) / 2f);
    }

    /**
     * Berechnet Ausgangswinkel aus beiden gemessenen Punkten und aktuell ermittelten Pixelkoordinaten und gibt ihn zurück.
     */
    private float computeAngle(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
    {
        // a1 is the direction of the start line from point 2 to point 1, and a2 that of the
        // current line from point 4 to point 3. Their difference in degrees is reduced into [-180,
        // 180]. Example: a horizontal start line and a current line at 90 degrees give -90.
        float a1 = (float) Math.atan2(y1 - y2, x1 - x2);
        float a2 = (float) Math.atan2(y3 - y4, x3 - x4);
        float na = (float) Math.toDegrees(a1 - a2) % 360f;

        if (na < -180)
            na += 360;
        else if (na > 180)
            na -= 360;

        return na;
    }

    /**
     * Berechnet aktuelle Pixelkoordinaten eines gemessenen Punktes und gibt sie zurück.
     * 
     * @return die Koordinaten
     */
    private PointF getPointerPosition(View viewContainer, MotionEvent event, int index)
    {
        // Rotates the view-local (x, y) about the view's origin by the view's rotation, then adds
        // the view's position on screen. Example: (10, 0) in a view rotated by 90 degrees at (100,
        // 200) gives about (100, 210).
        int[] location = new int[] { 0, 0 };
        viewContainer.getLocationOnScreen(location);

        float x = event.getX(index);
        float y = event.getY(index);

        float rotationInDegrees = viewContainer.getRotation();
        double angleBetweenXYAndViewInDegrees = Math.toDegrees(Math.atan2(y, x)) + rotationInDegrees;

        float z = PointF.length(x, y);
        float newY = (float) (z * Math.sin(Math.toRadians(angleBetweenXYAndViewInDegrees)));
        float newX = (float) (z * Math.cos(Math.toRadians(angleBetweenXYAndViewInDegrees)));

        return new PointF(newX + location[0], newY + location[1]);
    }
}
