/*
 * Dialog button handler that closes the dialog it belongs to by cancelling it; the stored gallery
 * activity is not read in onClick.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final de.tordevo.ereaderengine.SpiegelGaleryActivity activity;

    CancelDialogListener(final de.tordevo.ereaderengine.SpiegelGaleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        // Unlike dismiss(), cancel() also runs any cancel listener set on the dialog before it
        // closes.
        dialogInterface.cancel();
    }
}
