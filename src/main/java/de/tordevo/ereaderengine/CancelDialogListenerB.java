/*
 * Dialog button handler that closes its dialog by cancelling it; the gallery activity passed in is
 * kept but not read in onClick.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

class CancelDialogListenerB implements DialogInterface.OnClickListener {

    final de.tordevo.ereaderengine.SpiegelGaleryActivity activity;

    CancelDialogListenerB(final de.tordevo.ereaderengine.SpiegelGaleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        // cancel() runs the dialog's cancel listener, if one is set, and then dismisses it.
        dialogInterface.cancel();
    }
}
