/*
 * On every change of the gallery list's scroll state, it hides the filter panel if it is visible
 * and asks the activity to rebuild its options menu.
 */
package de.tordevo.ereaderengine;

import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

class GalleryScrollListener implements AbsListView.OnScrollListener {

    final SpiegelGaleryActivity activity;

    GalleryScrollListener(final SpiegelGaleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(final AbsListView absListView, final int i) {

        // The activity's current layout must contain this view; the lookup is repeated on every
        // state change.
        RelativeLayout filterLayout = (RelativeLayout) activity.findViewById(ViewIds.layout_gallery_filter);

        if (filterLayout.getVisibility() == View.VISIBLE) {
            filterLayout.setVisibility(View.GONE);
        }

        // This runs even when the panel was already hidden, so the menu is rebuilt on each state
        // change, for example at drag start and again when scrolling goes idle.
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onScroll(final AbsListView absListView, final int i, final int i1, final int i2) {
    }
}
