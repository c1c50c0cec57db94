/*
 * On click, calls the activity's shareArticle with 0 and 1, using nothing from the clicked view.
 */
package de.tordevo.ereaderengine;

import android.view.View;

class ResetPageClickListener implements View.OnClickListener {

    final SpiegelHomeActivity activity;

    ResetPageClickListener(SpiegelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.shareArticle(0, 1);
    }
}
