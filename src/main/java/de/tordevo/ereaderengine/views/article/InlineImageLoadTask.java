package de.tordevo.ereaderengine.views.article;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;

/**
 * Loads an image in the background.
 * 
 */
public class InlineImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
	
	/** Weak reference of context. */
	private WeakReference<Context> context;
	
	/** Receiver called, when image load is complete. */
	private WeakReference<ImageItemView> listener;
	
	/** Article to load image from. */
	private Article4 contentItem;
	
	/** View reference, where image should be loaded to. */
	private ImageView imageView;

	/**
	 * @param context In which this task is valid.
	 * @param listener Called, when image load is complete.
	 * @param contentItem Content item to get the image for.
	 * @param imageView ImageView to load image to.
	 */
	public InlineImageLoadTask(final Context context, final ImageItemView listener, final Article4 contentItem, final ImageView imageView) {
		// Context and listener are held weakly so a pending load does not keep them alive. The
		// image view is held strongly.
		this.context = new WeakReference<Context>(context);
		this.listener = new WeakReference<ImageItemView>(listener);
		this.contentItem = contentItem;
		this.imageView = imageView;
	}
	
	@Override
	protected Bitmap doInBackground(Void... params) {
		return loadImage(params);
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		showImage(result);	
	}
	
	/**
	 * Load image.
	 * @param params Not used.
	 * @return Bitmap for given content item.
	 */
	protected Bitmap loadImage(final Void... params) {
		// The file name is the content item's title, taken from the current issue's "content/"
		// folder.
		String filePath = StorageFolders.getIssueFolder(context.get(),
				ReaderApplication.getCurrentIssue().getId())
				+ "content/" + contentItem.getTitle();
		DebugLog.logSpiegel("loading inline image from: " + filePath);
		return ReaderUtils.loadBitmap(filePath);
	}

	/**
	 * Show image. After bind content, let listener know that loading of image
	 * is complete.
	 * 
	 * @param bitmap
	 *            Loaded image.
	 */
	protected void showImage(final Bitmap bitmap) {
		// Runs on the UI thread after the load. The loaded result is set unchanged, including
		// null.
		imageView.setImageBitmap(bitmap);
		imageView.invalidate();
		
		if( listener != null && listener.get() != null){
			listener.get().bindContent();
			
			// release references
			context = null;
			// References are dropped only when the listener was still reachable and was notified.
			listener = null;
		}
	}

}
