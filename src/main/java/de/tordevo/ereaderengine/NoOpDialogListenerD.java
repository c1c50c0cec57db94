/*
 * Dialog button handler that does nothing when clicked; the activity field is never read.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

class NoOpDialogListenerD implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    NoOpDialogListenerD(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {

    }
}
