/*
 * Dismisses the download preview dialog on click without informing its DownloadListener, so
 * declining triggers no callback.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class DownloadCancelClickListener implements View.OnClickListener {

    final DownloadPreviewDialog dialog;

    DownloadCancelClickListener(final DownloadPreviewDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();
    }
}
