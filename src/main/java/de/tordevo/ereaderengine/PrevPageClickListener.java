/*
 * On click, logs the tap, then finds the ReaderFragment in the content frame and calls its
 * showNextPage.
 */
package de.tordevo.ereaderengine;

import android.view.View;

import de.tordevo.ereaderengine.reader.ReaderFragment;
import de.tordevo.ereaderengine.util.DebugLog;

class PrevPageClickListener implements View.OnClickListener {

    final SpiegelHomeActivity activity;

    PrevPageClickListener(SpiegelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        DebugLog.logSpiegel("onClick btn prev");
        // Requires content_frame to hold a ReaderFragment; another fragment type throws
        // ClassCastException.
        final ReaderFragment readerFragment = (ReaderFragment) activity.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        readerFragment.showNextPage();
    }
}
