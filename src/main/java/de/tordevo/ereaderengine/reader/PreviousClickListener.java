/*
 * Click handler that toggles the cover fragment's video sound whenever the view it is attached to
 * is clicked.
 */
package de.tordevo.ereaderengine.reader;

import android.view.View;

class PreviousClickListener implements View.OnClickListener {
    final HomeCoverFragment fragment;

    PreviousClickListener(HomeCoverFragment fragment) {
        this.fragment = fragment;

    }

    public void onClick(View v) {
        fragment.toggleVideoSound();
    }

}
