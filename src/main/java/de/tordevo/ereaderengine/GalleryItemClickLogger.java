/*
 * Item click handler that writes a debug log line and then opens the Cover stored in the clicked
 * view's tag in the gallery activity.
 */
package de.tordevo.ereaderengine;

import android.view.View;
import android.widget.AdapterView;

import de.tordevo.ereaderengine.model.Cover;
import de.tordevo.ereaderengine.util.DebugLog;

class GalleryItemClickLogger implements AdapterView.OnItemClickListener {

    final SpiegelGaleryActivity activity;

    GalleryItemClickLogger(final SpiegelGaleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, final long l) {
        // The log line is written before the tag is read, so it still appears even if the cast
        // that follows fails.
        DebugLog.logSpiegel("onClick");
        Cover issue = (Cover) view.getTag();
        activity.openIssue(issue);
    }
}
