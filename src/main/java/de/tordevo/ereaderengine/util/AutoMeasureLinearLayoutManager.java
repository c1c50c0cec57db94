/*
 * Sizes a RecyclerView list from the view at position 0 alone instead of from all children. When
 * auto measurement is on, onMeasure measures that item with unspecified specs into measuredDims.
 * Bounded parent specs then override the width, and override the height only when auto measurement
 * is off, so an auto-measured list is one item tall.
 */
package de.tordevo.ereaderengine.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class AutoMeasureLinearLayoutManager extends LinearLayoutManager {
	private Boolean autoMeasure = false;
	/**
	 * Width and height of the sample item, shared between onMeasure and measureChild across calls.
	 */
	private int[] measuredDims = new int[2];

	public AutoMeasureLinearLayoutManager(Context context, Boolean autoMeasure) {
		super(context);

		this.autoMeasure = autoMeasure;
	}

	// The size is measured here alone (see onMeasure), not by RecyclerView from all children.
	@Override
	public boolean isAutoMeasureEnabled() {
		return false;
	}

	@Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
    	final int widthMode = View.MeasureSpec.getMode(widthSpec);
    	final int heightMode = View.MeasureSpec.getMode(heightSpec);
    	final int widthSize = View.MeasureSpec.getSize(widthSpec);
    	final int heightSize = View.MeasureSpec.getSize(heightSpec);
    	
    	if(autoMeasure) {
    		// Unspecified specs let the item report its natural size regardless of the parent's
    		// bounds.
    		measureChild(recycler, 0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), measuredDims);
    	}

    	// Without autoMeasure these hold the last stored values, which start at zero; after a
    	// failed measure they are zero.
    	int width = measuredDims[0];
    	int height = measuredDims[1];

    	// The bounded cases fall through to the empty UNSPECIFIED case, so unspecified mode keeps
    	// the measured width.
    	switch(widthMode) {
    	case View.MeasureSpec.EXACTLY:
    	case View.MeasureSpec.AT_MOST:
    		width = widthSize;
    	case View.MeasureSpec.UNSPECIFIED:
    	}

    	switch(heightMode) {
    	case View.MeasureSpec.EXACTLY:
    	case View.MeasureSpec.AT_MOST:
    		// With auto measurement on, the single item's height is kept even under an exact spec.
    		if(!autoMeasure) height = heightSize;
    	case View.MeasureSpec.UNSPECIFIED:
    	}

    	setMeasuredDimension(width, height);
    }

	private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dimensions) {
		try {
			View child = recycler.getViewForPosition(position);
			if(child != null) {
				RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
				// Padding is subtracted before the item's own layout params resolve against the
				// unspecified specs.
				child.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width), ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));

				dimensions[0] = child.getMeasuredWidth();
				dimensions[1] = child.getMeasuredHeight();

				// Returning the view to the recycler lets a later layout pass reuse it.
				recycler.recycleView(child);
			}
		} catch(Exception e) {
			// Exceptions are logged and swallowed, and dimensions are reset to zero.
			DebugLog.logError("Error measuring Recyclerview: " + e.toString());
			dimensions[0] = 0;
			dimensions[1] = 0;
		}
	}
}
