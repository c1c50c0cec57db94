/*
 * Loads one queued gallery thumbnail per run on a background thread and passes the bitmap to the
 * owning GalleryAdapter on the main thread. The background step counts itself as active, takes the
 * head of the owner's queue, and either reuses a cached bitmap or loads the cover image. The
 * completion step decrements the count, caches and shows a non-null result, and asks the owner to
 * start the next task.
 */
package de.tordevo.ereaderengine.thumbnail;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import de.tordevo.ereaderengine.SpiegelGaleryActivity;
import de.tordevo.ereaderengine.model.CoverHolder;
import de.tordevo.ereaderengine.util.DebugLog;

class GalleryThumbTask extends AsyncTask {
    final GalleryAdapter owner;
    /**
     * Queue head taken in the background step and read again in onThumbLoaded on the main thread.
     */
    CoverHolder pendingItem;

    GalleryThumbTask(GalleryAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask passes an Object array, which is copied into a Void array to match
        // downloadThumb's varargs.
        return downloadThumb(java.util.Arrays.copyOf(params, params.length, Void[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        onThumbLoaded((Bitmap) result);
    }

    protected Bitmap downloadThumb(Void... params) {
        // The count and the queue are shared with the main thread, so both change under the
        // owner's lock.
        synchronized (owner) {
            owner.activeDownloads++;
        }
        // With an empty queue null is returned; onThumbLoaded then only lowers the count and
        // chains on, without touching pendingItem.
        if(owner.pendingThumbs.size() > 0) {
            try {
                synchronized (owner) {
                    pendingItem = owner.pendingThumbs.remove(0);
                }

                // Another task may have cached this path after it was queued, e.g. when the same
                // cover was bound twice.
                if(owner.thumbCache.get(pendingItem.getCover().getPath()) != null) {
                    DebugLog.debug("DOWNLOAD", "new download: " + owner.activeDownloads + ": " + pendingItem.getCover().getDescription() + "/" + pendingItem.getCover().getTitle() + "<- found in map");
                    return owner.thumbCache.get(pendingItem.getCover().getPath());
                }
                DebugLog.debug("DOWNLOAD", "new download: " + owner.activeDownloads + ": " + pendingItem.getCover().getDescription() + "/" + pendingItem.getCover().getTitle());
                if(pendingItem.getCover().getDownloaded()) {
                    return SpiegelGaleryActivity.loadCoverImage(owner.context, pendingItem.getCover().getPath(), pendingItem.getCover().getLocalPath());
                } else {
                    return SpiegelGaleryActivity.loadCoverImage(owner.context, pendingItem.getCover().getPath(), pendingItem.getCover().getLocalPath());
                }
            } catch (Exception e) {
                // Any exception in the load is logged and the task returns null.
                DebugLog.error("Unerwarteter Fehler bei Download von Thumbnail");
            }
        }
        return null;
    }

    protected void onThumbLoaded(Bitmap icon) {
        DebugLog.debug("DOWNLAOD","download complete");
        synchronized (owner) {
            owner.activeDownloads--;
        }
        // A null result leaves the placeholder in place.
        if(icon != null) {
            owner.thumbCache.put(pendingItem.getCover().getPath(), icon);
            // the view may have been recycled for another cover in the meantime
            if (pendingItem.getCover().getPath().equals(pendingItem.getView().getTag())) {
                if(pendingItem.getCover().getDownloaded()) {
                    pendingItem.getView().setImageBitmap(owner.toGrayscale(icon));
                } else {
                    pendingItem.getView().setImageBitmap(icon);
                }
            }
        }
        // The next download is chained even after a failure, so the queue keeps draining.
        owner.startDownloads();
    }
}
