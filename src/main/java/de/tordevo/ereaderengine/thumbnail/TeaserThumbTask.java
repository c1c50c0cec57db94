/*
 * Loads one queued teaser thumbnail per run in the background and delivers it to the owning
 * TeaserAdapter on the main thread. The background step counts itself active, takes the queue
 * head, and returns a cached bitmap or loads the image by thumbnail and image URL. The completion
 * step lowers the count, caches and shows a non-null result, and starts the next task unless the
 * owner is paused.
 */
package de.tordevo.ereaderengine.thumbnail;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import de.tordevo.ereaderengine.SpiegelGaleryActivity;
import de.tordevo.ereaderengine.model.CoverView;
import de.tordevo.ereaderengine.util.DebugLog;

class TeaserThumbTask extends AsyncTask {
    final TeaserAdapter owner;
    /**
     * Queue head set in the background step and read in onThumbLoaded.
     */
    CoverView pendingItem;

    TeaserThumbTask(TeaserAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The Object array from the raw AsyncTask is copied into a Void array for downloadThumb's
        // varargs.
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
        // An empty queue yields null, and onThumbLoaded then leaves pendingItem untouched.
        if(owner.pendingThumbs.size() > 0) {
            DebugLog.log("teaserlist _queue: " + owner.pendingThumbs.size());
            try {
                synchronized (owner) {
                    pendingItem = owner.pendingThumbs.remove(0);
                }

                // A duplicate entry may already have been loaded by an earlier task.
                if(owner.thumbCache.get(pendingItem.getCoverData().getThumbnailUrl()) != null) {
                    DebugLog.debug("DOWNLOAD", "teaserlist item: " + owner.activeDownloads + ": " + pendingItem.getCoverData().getAuthor() + "/" + pendingItem.getCoverData().getTitle() + "<- found in map");
                    return owner.thumbCache.get(pendingItem.getCoverData().getThumbnailUrl());
                }

                DebugLog.debug("DOWNLOAD", "teaserlist item: " + owner.activeDownloads + ": " + pendingItem.getCoverData().getAuthor() + "/" + pendingItem.getCoverData().getTitle() + " thumb: " + pendingItem.getCoverData().getImageUrl());

                if(pendingItem.getCoverData().getLocked()) {
                    return SpiegelGaleryActivity.loadCoverImage(owner.context, pendingItem.getCoverData().getThumbnailUrl(), pendingItem.getCoverData().getImageUrl());
                } else {
                    return SpiegelGaleryActivity.loadCoverImage(owner.context, pendingItem.getCoverData().getThumbnailUrl(), pendingItem.getCoverData().getImageUrl());
                }
            } catch (Exception e) {
                DebugLog.error("Unerwarteter Fehler bei Download von Teaserlist Thumbnail");
            } catch (OutOfMemoryError e) {
                // OutOfMemoryError is an Error rather than an Exception, so it needs its own catch
                // to end as a null result.
                DebugLog.error("OutOfMemoryError bei Download von Teaserlist Thumbnail");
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
            owner.thumbCache.put(pendingItem.getCoverData().getThumbnailUrl(), icon);
            // the view may have been rebound to another item in the meantime
            if (pendingItem.getCoverData().getThumbnailUrl().equals(pendingItem.getImageView().getTag())) {
                pendingItem.getImageView().setImageBitmap(icon);
            }
        }
        // While paused, the queue is not drained further until startDownloads is called again.
        if(!owner.paused) {
            owner.startDownloads();
        }
    }
}
