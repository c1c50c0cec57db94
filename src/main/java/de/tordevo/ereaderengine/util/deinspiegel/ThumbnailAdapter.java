/*
 * Shows each Article4 as an ImageView scaled to the height of a container view, with margins taken
 * from dimension resources. Bitmaps are looked up by item title in an LRU cache. On a miss, an
 * InlineImageLoader fills the view asynchronously and then calls onBitmapLoaded, which stores the
 * bitmap so later getView calls set it directly. A new ImageView is built for every call.
 */
package de.tordevo.ereaderengine.util.deinspiegel;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.SizeF;
import de.tordevo.ereaderengine.util.ReaderUtils;

import java.util.List;

public class ThumbnailAdapter extends ArrayAdapter<Article4> implements ImageLoadListener {
	private final ImageView container;
	private final int marginLeft;
	private final int marginTop;
	private final int marginRight;
	private final int marginBottom;
	private LruCache<String, Bitmap> bitmapCache;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public ThumbnailAdapter(Context context, int textViewResourceId, List<Article4> objects,
			ImageView container) {
		super(context, textViewResourceId, objects);
		this.container = container;
		marginLeft = getContext().getResources().getDimensionPixelOffset(R.dimen.dein_comic_image_margin_left);
		marginTop = getContext().getResources().getDimensionPixelOffset(R.dimen.dein_comic_image_margin_top);
		marginRight = getContext().getResources().getDimensionPixelOffset(R.dimen.dein_comic_image_margin_right);
		marginBottom = getContext().getResources().getDimensionPixelOffset(R.dimen.dein_comic_image_margin_bottom);
		// Get the Max available memory
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Use 1/8th of the memory for caching
		final int cacheSize = maxMemory / 8;
		// Both figures are in kilobytes, matching BitmapLruCache's sizing. Example: a 256 MB heap
		// is 262144 KB, which gives a 32768 KB cache.
		bitmapCache = new BitmapLruCache(this, cacheSize);
	}
	

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The item's offsetX and offsetY are passed as the size to scale.
		SizeF size = new SizeF(getItem(position).getOffsetX(), getItem(position).getOffsetY());
		// scale to the container height minus the vertical margins
		size = ReaderUtils.resizeSize(size, container.getHeight() - (marginTop + marginBottom), 1);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.getRoundedWidth(),
				size.getRoundedHeight());
		ImageView imageView = new ImageView(getContext());
		params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		imageView.setLayoutParams(params);
	
		Bitmap bitmap = bitmapCache.get(getItem(position).getTitle());
		if (bitmap == null) {
			// From Honeycomb on, the thread pool lets several thumbnails load in parallel; older
			// versions use plain execute.
			InlineImageLoader task = new InlineImageLoader(getContext(), getItem(position), imageView, this);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				task.execute();
			}
		} else {
			imageView.setImageBitmap(bitmap);
		}
		return imageView;
	}
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	public void onBitmapLoaded(String title, Bitmap bitmap) {
		// The first bitmap stored for a title is kept, so a later load of the same title does not
		// replace it.
		if (bitmapCache.get(title) == null) {
			bitmapCache.put(title, bitmap);
		}
	}
}
