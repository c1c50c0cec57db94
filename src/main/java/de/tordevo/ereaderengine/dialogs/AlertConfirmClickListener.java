/*
 * On click, reports the confirmation through notifyConfirmed and only then dismisses the
 * AlertDialogFragment.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class AlertConfirmClickListener implements View.OnClickListener {

    final AlertDialogFragment dialog;

    AlertConfirmClickListener(final AlertDialogFragment dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.notifyConfirmed();

        dialog.dismiss();
    }
}
