/*
 * Dialog button handler with an empty onClick; the stored activity is never read.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    NoOpDialogListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {

    }
}
