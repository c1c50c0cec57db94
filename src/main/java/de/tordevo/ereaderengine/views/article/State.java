/*
 * Names the idle, manual and automatic zoom, rotate and move states of a FloatingImage.
 */
package de.tordevo.ereaderengine.views.article;

enum State {
    IDLE, ZOOM, AUTO_ZOOM, ROTATE, AUTO_ROTATE, MOVE, AUTO_MOVE
}
