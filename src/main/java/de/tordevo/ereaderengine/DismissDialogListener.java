/*
 * Dialog button handler that dismisses its dialog; unlike cancel, dismiss does not run the
 * dialog's cancel listener.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final SpiegelGaleryActivity activity;

    DismissDialogListener(final SpiegelGaleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        dialogInterface.dismiss();
    }
}
