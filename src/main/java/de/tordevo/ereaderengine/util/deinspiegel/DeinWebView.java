/*
 * A WebView subclass that coordinates touch handling with its parent and keeps redrawing on older
 * devices. On each touch event it tells the parent whether it may intercept. A down event blocks
 * interception. After the page over-scrolls, the remaining events of that gesture let the parent
 * take over, for example so a surrounding pager can swipe once the page reaches its edge. The
 * touching flag is set on down and cleared on up or cancel, and it gates the continuous redraw
 * below API 19.
 */
package de.tordevo.ereaderengine.util.deinspiegel;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.view.MotionEvent;
import android.webkit.WebView;

import de.tordevo.ereaderengine.util.DebugLog;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DeinWebView extends WebView {
	/**
	 * Value passed to the parent on every touch event; each down event resets it to true and an
	 * over-scroll sets it to false.
	 */
	private Boolean touchIntercept = true;
	private Boolean touching = false;

	public DeinWebView(Context context) {
		super(context);
	}

	@Override
	public void onResume() {
	    DebugLog.log("HTML: DeinWebview onResume");
	    DebugLog.log("HTML: DeinWebview onResume: " + getUrl());
		super.onResume();
		DebugLog.log("HTML: DeinWebview after onResume");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction())
        {
            //Down events ask the parent not to intercept touch events.
            case MotionEvent.ACTION_DOWN:
                touchIntercept = true;
                touching = true;
                break;

            //Up or cancel ends the current touch.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
        }
        // Runs for every action, not only down, so each move event reapplies the latest
        // touchIntercept value.
        if (this.getParent() != null) this.getParent().requestDisallowInterceptTouchEvent(touchIntercept);
        return super.onTouchEvent(event);
	}

	@Override
    protected void onOverScrolled(int scrollX, int scrollY,
    		boolean clampedX, boolean clampedY) {
    	super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (this.getParent() != null) touchIntercept = false;
    }
	
	//keeps redrawing while not touched on devices below API 19
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!touching && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT))
            this.invalidate();
    }
}
