package de.tordevo.ereaderengine.views.article;

/**
 * Listener innerhalb der ScrollBar, der auf Events des Handle reagiert und Folgeaktionen verlangt.
 *
 */
public interface HandleInteractionListener {

	/**
	 * Called once on press, then any number of moves, then once on release.
	 */
	public void onHandlePressed();
	public void onHandleMoved();
	public void onHandleReleased();
}
