/*
 * Calls onConfirmed on the MessageDialog's callback when one is set, and then dismisses the dialog
 * in every case.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class MessageConfirmClickListener implements View.OnClickListener {

    final MessageDialog dialog;

    MessageConfirmClickListener(final MessageDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        if (dialog.callback != null) {

            dialog.callback.onConfirmed();
        }

        dialog.dismiss();
    }
}
