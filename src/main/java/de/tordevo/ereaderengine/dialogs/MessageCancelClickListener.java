/*
 * Tells the MessageDialog's callback, if one is set, that the user cancelled, then dismisses the
 * dialog; the dismissal happens even without a callback.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class MessageCancelClickListener implements View.OnClickListener {

    final MessageDialog dialog;

    MessageCancelClickListener(final MessageDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        if (dialog.callback != null) {

            dialog.callback.onCancelled();
        }

        dialog.dismiss();
    }
}
