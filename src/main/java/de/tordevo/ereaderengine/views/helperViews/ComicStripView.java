/*
 * Lays out every adapter item as a child of one horizontal LinearLayout, so the items sit side by
 * side and scroll together. HorizontalScrollView takes a single direct child, which is why the
 * items go into the strip.
 */
package de.tordevo.ereaderengine.views.helperViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling strip that shows one view per adapter item, side by side.
 */
public class ComicStripView extends HorizontalScrollView {

	private LinearLayout strip;

	public ComicStripView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strip = new LinearLayout(context);
		strip.setOrientation(LinearLayout.HORIZONTAL);
		addView(strip);
	}

	public void setAdapter(ListAdapter adapter) {
		// Old children are cleared first, so a second setAdapter call replaces the strip rather
		// than appending to it. getView gets null each time, so no view is recycled.
		strip.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			strip.addView(adapter.getView(i, null, strip));
		}
	}
}
