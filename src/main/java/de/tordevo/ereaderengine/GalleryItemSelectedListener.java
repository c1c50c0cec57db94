/*
 * Reacts to a new selection by storing its position as the activity's selectedYear. It then
 * cancels any running gallery load and empties the issue adapter. Finally it shows local issues
 * for position 0 and loads the gallery for any other position.
 */
package de.tordevo.ereaderengine;

import android.view.View;
import android.widget.AdapterView;

import de.tordevo.ReaderApplication;

class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final SpiegelGaleryActivity activity;

    GalleryItemSelectedListener(final SpiegelGaleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int i, final long l) {

        activity.selectedYear = i;
        ReaderApplication.setRetryCount(i);

        // Cancelling first stops a pending load from filling the adapter after it has been
        // cleared; passing true interrupts the running thread.
        if (activity.loadTask != null) {
            activity.loadTask.cancel(true);
        }

        if (activity.issueAdapter != null) {
            activity.issueAdapter.clear();
        }

        // Position 0 means local issues; for example, position 2 triggers loadGallery(true).
        if (activity.selectedYear == 0) {
            activity.showLocalIssues();
        } else {
            activity.loadGallery(true);
        }

    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
