/*
 * LRU cache of bitmaps keyed by string. sizeOf reports each bitmap in whole kilobytes, so maxSize
 * is a budget in kilobytes.
 */
package de.tordevo.ereaderengine.util.deinspiegel;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Used only internally for caching
 */
class BitmapLruCache extends LruCache<String, Bitmap> {
	final ThumbnailAdapter adapter;

	BitmapLruCache(ThumbnailAdapter adapter, int maxSize) {
		super(maxSize);
		this.adapter = adapter;
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return sizeOfBitmap(key, bitmap);
	}

	protected int sizeOfBitmap(String key, Bitmap bitmap) {
		// Integer division rounds down, so a 5000-byte bitmap counts as 4.
		return bitmap.getByteCount() / 1024;
	}
}
