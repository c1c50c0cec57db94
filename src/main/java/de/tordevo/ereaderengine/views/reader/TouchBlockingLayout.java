/*
 * A FrameLayout whose onInterceptTouchEvent always returns true, so touch events go to the layout
 * itself instead of its children.
 */
package de.tordevo.ereaderengine.views.reader;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class TouchBlockingLayout extends FrameLayout {

	final ReaderPageView pageView;

	TouchBlockingLayout(ReaderPageView pageView, Context context) {
		super(context);
		this.pageView=pageView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

}
