/*
 * Copies the view's bitmap field into its image and invalidates it, skipping a null or recycled
 * bitmap.
 */
package de.tordevo.ereaderengine.views.reader.items;

class ImageUpdateTask implements Runnable {
	final SingleImageView view;
	ImageUpdateTask(SingleImageView view) {
		this.view = view;
	}
	@Override
	public void run() {
		if (view.bitmap != null && !view.bitmap.isRecycled())
		{
			view.setImageBitmap(view.bitmap);
			view.invalidate();
		}
	}
}
