/*
 * Delivers a delayed gallery click on the handler's thread by calling performClick and then the
 * view's onClickListener. The view is held weakly, and the message is dropped if the view has been
 * collected.
 */
package de.tordevo.ereaderengine.views.gallery;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ClickHandler extends Handler {
	private final WeakReference<GalleryView> viewRef;
	
	ClickHandler(GalleryView view) {
		 this.viewRef = new WeakReference<GalleryView>(view);
	}
	
	@Override
	public void handleMessage(Message msg) {
		GalleryView view = viewRef.get();
		if (view == null) {
			return;
		}
		view.performClick();
		if (view.onClickListener != null) {
			view.onClickListener.onClick(view);
		}
	}
}
