/*
 * Timer task that, when it fires, hands a click to the view's handler as message 0.
 */
package de.tordevo.ereaderengine.views.gallery;

import java.util.TimerTask;

class DelayedClickTask extends TimerTask {
	final GalleryView view;
	
	DelayedClickTask(GalleryView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.handler.sendEmptyMessage(0);
	}
}
