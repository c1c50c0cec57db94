/*
 * Receives the result of the publications task. Only a non-null, synced Bookmarks has each title
 * logged and is then saved through ReaderApplication.savePublications, which stores it in
 * preferences and in the static cache.
 */
package de.tordevo;

import android.content.Context;

import de.tordevo.ereaderengine.async.PublicationsListener;
import de.tordevo.ereaderengine.model.Bookmark;
import de.tordevo.ereaderengine.model.Bookmarks;
import de.tordevo.ereaderengine.util.DebugLog;

final class PublicationsLoadedHandler implements PublicationsListener {
    final Context context;

    PublicationsLoadedHandler(final Context context) {
        this.context = context;
    }

    @Override
    public void onPublicationsLoaded(final Bookmarks bookmarks) {
        // Null or unsynced results are dropped, and publications saved earlier stay in place.
        if (bookmarks != null && bookmarks.isSynced()) {
            DebugLog.log("PUBLICATIONS vorhanden");

            for (int i = 0; i < bookmarks.getBookmarks().size(); i++) {
                DebugLog.log("PUBLICATION: " + bookmarks.getBookmarks().get(i).getTitle());
            }

            ReaderApplication.savePublications(context, bookmarks);
        }
    }
}
