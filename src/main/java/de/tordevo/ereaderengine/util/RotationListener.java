package de.tordevo.ereaderengine.util;

/**
 * Schnittstelle, die beschreibt, welche Events fuer RotationListener-Interface verwendet werden soll
 */
public interface RotationListener
{
    /**
     * Wird aufgerufen, sobald der Rotationsvorgang begonnen hat
     */
    public void onRotationBegin(RotationGestureDetector dector);

    /**
     * Wird aufgerufen, sobald der Rotationsvorgang fertig ist
     */
    public void onRotationEnd(RotationGestureDetector dector);

    /**
     * Wird aufgerufen, sobald der Rotationsvorgang ansteht
     */
    public void onRotate(RotationGestureDetector dector);
}
