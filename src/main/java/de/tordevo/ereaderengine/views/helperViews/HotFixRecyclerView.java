/*
 * Wraps RecyclerView calls that can throw NullPointerException and swallows that exception when
 * stopping a scroll, collecting focusables or computing scrollbar metrics. Other exceptions still
 * propagate.
 */
package de.tordevo.ereaderengine.views.helperViews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * RecyclerView for Crash Handling in some cases
 */
public class HotFixRecyclerView extends RecyclerView {
    public HotFixRecyclerView(Context context) {
        super(context);
    }

    public HotFixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotFixRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * If the superclass throws a NullPointerException, the stop request is silently dropped.
     */
    @Override
    public void stopScroll() {
        try {
            super.stopScroll();
        } catch (NullPointerException e) {
            //Do nothing
        }
    }

    /**
     * Views that the superclass added to the list before throwing stay in it; the list is not
     * rolled back.
     */
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        try {
            super.addFocusables(views, direction, focusableMode);
        } catch (NullPointerException e) {
            //Do nothing
        }
    }

    /**
     * Falls back to 0 when the superclass throws, so the horizontal scrollbar is computed from a
     * zero range.
     */
    @Override
    public int computeHorizontalScrollRange() {
        int currentSize = 0;
        try {
            currentSize = super.computeHorizontalScrollRange();
        } catch (NullPointerException e) {
            //Do nothing
        }

        return currentSize;
    }

    @Override
    public int computeHorizontalScrollOffset() {
        // Same fallback: a NullPointerException yields an offset of 0.
        int currentSize = 0;
        try {
            currentSize = super.computeHorizontalScrollOffset();
        } catch (NullPointerException e) {
            //Do nothing
        }

        return currentSize;
    }

    @Override
    public int computeHorizontalScrollExtent() {
        // Same fallback: a NullPointerException yields an extent of 0.
        int currentSize = 0;
        try {
            currentSize = super.computeHorizontalScrollExtent();
        } catch (NullPointerException e) {
            //Do nothing
        }

        return currentSize;
    }

    /**
     * The vertical metrics use the same pattern, returning 0 for range, offset and extent when the
     * superclass throws a NullPointerException.
     */
    @Override
    public int computeVerticalScrollRange() {
        int currentSize = 0;
        try {
            currentSize = super.computeVerticalScrollRange();
        } catch (NullPointerException e) {
            //Do nothing
        }

        return currentSize;
    }

    @Override
    public int computeVerticalScrollOffset() {
        int currentSize = 0;
        try {
            currentSize = super.computeVerticalScrollOffset();
        } catch (NullPointerException e) {
            //Do nothing
        }

        return currentSize;

    }

    @Override
    public int computeVerticalScrollExtent() {
        int currentSize = 0;
        try {
            currentSize = super.computeVerticalScrollExtent();
        } catch (NullPointerException e) {
            //Do nothing
        }

        return currentSize;
    }
}
