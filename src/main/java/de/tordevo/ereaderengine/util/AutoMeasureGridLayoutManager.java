/*
 * Sizes a RecyclerView grid from one sample item rather than from every child, so it can wrap its
 * content inside an unbounded parent. onMeasure has measureChild fill the shared measuredDims from
 * position 0. Bounded parent specs then override the width, and override the height only when auto
 * measurement is off.
 */
package de.tordevo.ereaderengine.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class AutoMeasureGridLayoutManager extends GridLayoutManager {
	private Boolean autoMeasure = false;
	private int spanCount = 0;
	/**
	 * Holds the last sample size between calls. It starts at zero and is reused when auto
	 * measurement is off or when measuring fails.
	 */
	private int[] measuredDims = new int[2];

	public AutoMeasureGridLayoutManager(Context context, int spanCount, Boolean autoMeasure) {
		super(context, spanCount);

		this.spanCount = spanCount;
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
    		measureChild(recycler, state, 0, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), measuredDims);
    	}

    	int width = measuredDims[0];
    	int height = measuredDims[1];

    	// Each bounded case falls through to the empty UNSPECIFIED case, so unspecified mode keeps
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
    		// With auto measurement on, the rows height wins even under an exact spec.
    		if(!autoMeasure) height = heightSize;
    	case View.MeasureSpec.UNSPECIFIED:
    	}

    	setMeasuredDimension(width, height);
    }

	private void measureChild(RecyclerView.Recycler recycler, RecyclerView.State state, int position, int widthSpec, int heightSpec, int[] dimensions) {
		// An empty adapter yields a zero size without creating a view.
		if(state.getItemCount() == 0) {
			dimensions[0] = 0;
			dimensions[1] = 0;
			return;
		}
		try {
			View child = recycler.getViewForPosition(position);
			if(child != null) {
				RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
				child.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width), ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height));

				// Width is the width of one item, not multiplied by the span count. For height, 7
				// items over 3 spans give ceil(7/3) = 3 rows.
				dimensions[0] = child.getMeasuredWidth();
				// height of one item times the number of rows
				dimensions[1] = child.getMeasuredHeight() * (int)Math.ceil((double)state.getItemCount() / spanCount);

				recycler.recycleView(child);
			}
		} catch(Exception e) {
			// On failure the dimensions keep their previous values.
			DebugLog.logError("Error measuring Recyclerview: " + e.toString());
		}
	}
}
