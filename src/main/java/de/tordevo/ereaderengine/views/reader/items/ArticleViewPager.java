package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off with setSwipeable.
 */
public class ArticleViewPager extends ViewPager {
	
	private boolean swipeable = true;
	
	public ArticleViewPager(Context context) {
		super(context);
	}
	
	public ArticleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setSwipeable(boolean swipeable) {
		this.swipeable = swipeable;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipeable && super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Boolean toReturn = false;
		try{
			if (swipeable) {
				toReturn =  super.onTouchEvent(ev);
			}
		}catch(Exception ex){ 
			// a failing touch is treated as not handled
		}
		// When not swipeable, ViewPager does not see the event, and the event is always
		// reported as unhandled.
		if (swipeable && toReturn){
			return true;
		}
		else {
		   return false;
		}
	}
}
