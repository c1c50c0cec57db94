/*
 * Callback that receives a bitmap loaded for a given title.
 */
package de.tordevo.ereaderengine.util.deinspiegel;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	public void onBitmapLoaded(String title, Bitmap bitmap);
}
