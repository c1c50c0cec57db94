/*
 * Closes the tracking info dialog on click; it records nothing and calls no listener.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class TrackingOkClickListener implements View.OnClickListener {

    final TrackingInfoDialog dialog;

    TrackingOkClickListener(final TrackingInfoDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();

    }
}
