/*
 * Confirms a download: when a DownloadListener is set, it is told first and the dialog is then
 * dismissed; with no listener the click does nothing and the dialog stays open.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class DownloadConfirmClickListener implements View.OnClickListener {

    final DownloadPreviewDialog dialog;

    DownloadConfirmClickListener(final DownloadPreviewDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        if (dialog.listener != null) {

            dialog.listener.onDownloadConfirmed();

            dialog.dismiss();
        }
    }
}
