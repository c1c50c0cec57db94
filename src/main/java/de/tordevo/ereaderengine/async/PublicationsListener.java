package de.tordevo.ereaderengine.async;

import de.tordevo.ereaderengine.model.Bookmarks;

/**
 * Receives the publications list loaded by PublicationsTask (null when nothing was loaded).
 */
public interface PublicationsListener {
	public void onPublicationsLoaded(Bookmarks publications);
}
