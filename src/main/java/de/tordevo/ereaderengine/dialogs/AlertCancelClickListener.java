/*
 * Dismisses the AlertDialogFragment on click without calling any callback, so a cancel is never
 * reported.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class AlertCancelClickListener implements View.OnClickListener {

    final AlertDialogFragment dialog;

    AlertCancelClickListener(final AlertDialogFragment dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
    }
}
