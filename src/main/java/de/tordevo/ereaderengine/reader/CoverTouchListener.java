/*
 * Turns taps on RecyclerView children into item clicks for an AdapterView-style listener. Touch
 * events over a child are fed to a GestureDetector backed by CoverGestureListener. When the
 * detector reports a single tap-up, the child's adapter position and item id go to the click
 * listener. Events are never intercepted, so scrolling and the children's own handling carry on as
 * usual.
 */
package de.tordevo.ereaderengine.reader;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import de.tordevo.ereaderengine.util.DebugLog;

public class CoverTouchListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;

    private AdapterView.OnItemClickListener itemClickListener;
    final HomeCoverFragment fragment;

    public CoverTouchListener(HomeCoverFragment fragment, Context context, AdapterView.OnItemClickListener itemClickListener) {
        this.fragment = fragment;
        this.itemClickListener = itemClickListener;
        this.gestureDetector = new GestureDetector(context, new CoverGestureListener(this, fragment));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
        // A null child, meaning a touch on empty space, short-circuits the condition below, so
        // such events never reach the gesture detector.
        View childView = rv.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

        // a single tap on a child counts as an item click
        if (childView != null && itemClickListener != null && this.gestureDetector.onTouchEvent(motionEvent)) {
            // The parent argument is passed as null; the listener gets the child view, its adapter
            // position and its item id.
            itemClickListener.onItemClick(null, childView, rv.getChildAdapterPosition(childView), rv.getChildItemId(childView));
        }

        DebugLog.logSpiegel("HomeCoverFragment -> onInterceptTouchEvent");
        // Returning false leaves the event with the RecyclerView, so this listener's onTouchEvent
        // is not called for it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent motionEvent) {

        DebugLog.logSpiegel("HomeCoverFragment -> onTouchEvent");
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
