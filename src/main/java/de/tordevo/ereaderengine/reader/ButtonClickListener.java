/*
 * Click handler that restarts the cover fragment's video whenever the view it is attached to is
 * clicked.
 */
package de.tordevo.ereaderengine.reader;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final HomeCoverFragment fragment;

    ButtonClickListener(HomeCoverFragment fragment) {
        this.fragment = fragment;

    }

    public void onClick(View v) {
        fragment.restartVideo();
    }

}
