/*
 * Dialog button handler that asks the payment controller to restore earlier purchases, with the
 * gallery activity registered to receive the results, and then closes the dialog.
 */
package de.tordevo.ereaderengine;

import android.app.Activity;
import android.content.DialogInterface;

import de.tordevo.ereaderengine.iap.PaymentController;
import de.tordevo.ereaderengine.iap.PaymentListener;

class ConfirmDownloadListener implements DialogInterface.OnClickListener {

    final SpiegelGaleryActivity activity;
    final SpiegelGaleryActivity galleryActivity;

    ConfirmDownloadListener(final SpiegelGaleryActivity galleryActivity, final SpiegelGaleryActivity activity) {
        this.galleryActivity = galleryActivity;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        // The listener is set before restorePurchases runs so that the activity receives the
        // callbacks; the activity must implement PaymentListener or this cast throws
        // ClassCastException.
        PaymentController.getInstance((Activity)activity).setListener((PaymentListener)activity);
        PaymentController.getInstance((Activity)activity).restorePurchases();
        dialogInterface.dismiss();
    }
}
