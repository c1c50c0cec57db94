/*
 * Opens the tapped issue in the gallery activity, taking the Cover from the clicked view's tag
 * rather than from the adapter position.
 */
package de.tordevo.ereaderengine;

import android.view.View;
import android.widget.AdapterView;

import de.tordevo.ereaderengine.model.Cover;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final SpiegelGaleryActivity activity;

    GalleryItemClickListener(final SpiegelGaleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
        // The position and id arguments are ignored; a view without a Cover tag passes null to
        // openIssue.
        Cover issue = (Cover) view.getTag();
        activity.openIssue(issue);
    }
}
