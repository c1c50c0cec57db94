/*
 * Dialog button handler that starts a new DeleteAllTask for the gallery activity when the
 * delete-all confirmation is accepted.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

class DeleteAllConfirmListener implements DialogInterface.OnClickListener {

    final de.tordevo.ereaderengine.SpiegelGaleryActivity activity;

    DeleteAllConfirmListener(final de.tordevo.ereaderengine.SpiegelGaleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        // A fresh task is built on every click because an AsyncTask instance can be executed only
        // once.
        new DeleteAllTask(activity).execute();
    }
}
