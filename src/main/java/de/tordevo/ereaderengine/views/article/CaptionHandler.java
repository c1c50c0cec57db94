/*
 * Runs on the given looper and, for a message with what 0, hides the caption when arg1 is 0 and
 * shows it when arg1 is 1; any other arg1 does nothing. Other what values go to the base Handler.
 * Once the view has been collected, messages are silently dropped.
 */
package de.tordevo.ereaderengine.views.article;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Forwards caption visibility messages to a weakly referenced page view.
 */
public class CaptionHandler extends Handler {
	private WeakReference<ImageItemView> viewRef; 

	public CaptionHandler(Looper looper, ImageItemView parent) {
		super(looper);
		viewRef = new WeakReference<ImageItemView>(parent);
	}

	@Override
	public void handleMessage(Message msg) {
		if(viewRef != null) {
			ImageItemView parent = viewRef.get();
			if(parent != null) {
				switch(msg.what) {
				case 0: // show or hide caption
					switch(msg.arg1) {				
					case 0:
						parent.setCaptionVisibility(View.GONE);
						break;
						
					case 1:
						parent.setCaptionVisibility(View.VISIBLE);
						break;
						
					}
					break;
				
				default:
					super.handleMessage(msg);
					break;					
				}
			}
		}
	}
	
	
}
