package de.tordevo.ereaderengine.views.article;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the handle vertically only and reports press, move and release to the handle's listener.
 */
class HandleTouchListener implements View.OnTouchListener {

	final ScrollBarHandle handle;
	int startTouchY													
	= 0, startHandleY = 0;									// Position des Touches auf dem Screen
	
	HandleTouchListener(ScrollBarHandle handle)	{
		this.handle = handle;
	}
	
	@TargetApi(11)
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch(event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Taken in the handle's own coordinates, which move along with the handle.
				startTouchY = (int) event.getY();
				startHandleY = (int) handle.getY();
				
				//Anzeige explizit verlangen (Tooltip)
				if(handle.handleListener != null)
					handle.handleListener.onHandlePressed();	
				
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				//Indiziert dem ScrollBar das Ende der Handluerung durch den Benutzer
				if(handle.handleListener != null)
					handle.handleListener.onHandleReleased();
				
				break; 
			case MotionEvent.ACTION_MOVE:	
				//Kalke neue ChildPositionen mit Limitierung der Physik des sich umgebenden Containers; der Handle darf also nicht außerhalb dieser Regionen verschoben werden
				int y = (int) handle.getY() + (((int)event.getY()) - startTouchY);
				// Clamped to 0 first and to scrollHeight second, so a negative scrollHeight gives
				// a negative y.
				y = Math.max(0, y);				//Pos < Null => 0
				y = Math.min(y, handle.scrollHeight);				//Y > scrollHeight => Anzeigemaximum
				handle.setTranslationY(y);
				
				//Auf der X-Achse transformieren wir nicht
				
				if(handle.handleListener != null)
					handle.handleListener.onHandleMoved();
		}	
		
		// Consuming ACTION_DOWN is required to receive the MOVE and UP events that follow.
		return true; //Touch-Event wird verbraucht
	}
}
