/*
 * Shows the host's video controls on every touch, then returns false so the touched view still
 * handles the event as usual.
 */
package de.tordevo.ereaderengine.reader;

import android.view.MotionEvent;
import android.view.View;

class ActivityTouchListener implements View.OnTouchListener
{
	final HomeCoverFragment host;

	ActivityTouchListener(HomeCoverFragment host)
	{
		this.host = host;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		host.showVideoControls();
		return false;
	}
}
