/*
 * Dialog button handler with an empty click method; the held activity is not read.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

class NoOpDialogListenerC implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    NoOpDialogListenerC(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {

    }
}
