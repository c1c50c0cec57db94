/*
 * Dialog button handler whose onClick does nothing; the activity reference is kept but never used
 * here.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

class NoOpDialogListenerB implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    NoOpDialogListenerB(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {

    }
}
