/*
 * Loads an inline image for an Article4 off the main thread and hands it to an ImageView and a
 * listener on the UI thread. The file is read in doInBackground; onPostExecute then passes the
 * result to deliverBitmap. Context, view and listener are held through weak references, so the
 * task does not keep them alive. Any of them that is gone by then is skipped. When the context has
 * been released before loading, nothing is read and nothing is delivered.
 */
package de.tordevo.ereaderengine.util.deinspiegel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;

import java.lang.ref.WeakReference;

public class InlineImageLoader extends AsyncTask<Void, Void, Bitmap> {
    private final WeakReference<Context> contextRef;
    private final WeakReference<ImageView> imageViewRef;
    private final WeakReference<ImageLoadListener> listenerRef;
    private final Article4 contentItem;

    public InlineImageLoader(Context context, Article4 contentItem, ImageView imageView,
            ImageLoadListener listener) {
        this.contextRef = new WeakReference<Context>(context);
        this.imageViewRef = new WeakReference<ImageView>(imageView);
        this.listenerRef = new WeakReference<ImageLoadListener>(listener);
        this.contentItem = contentItem;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap bitmap = null;
        Context context = contextRef.get();
        if (context != null) {
            // The path is the current issue's folder plus "content/" plus the item title, so the
            // title serves as the file name.
            String filename = StorageFolders.getIssueFolder(context, ReaderApplication
                    .getCurrentIssue().getId())
                    + "content/" + contentItem.getTitle();
            DebugLog.logSpiegel("loading inline image from: " + filename);
            bitmap = ReaderUtils.loadBitmap(filename);
            bitmap = Bitmap.createBitmap(bitmap);
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverBitmap(bitmap);
    }

    protected void deliverBitmap(Bitmap bitmap) {
        // A null bitmap, as returned when the context was gone, updates neither the view nor the
        // listener.
        if (bitmap != null) {
            final ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
                imageView.invalidate();
            }
            ImageLoadListener listener = listenerRef.get();
            if (listener != null) {
                // The title is passed as the key that ThumbnailAdapter uses for its cache.
                listener.onBitmapLoaded(contentItem.getTitle(), bitmap);
            }
        }
    }
}
