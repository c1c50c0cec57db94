/*
 * Handles the back key for a UserAccountDialog: while the register view is visible it returns to
 * the login view, and from any other view it closes the dialog through finishAfterSuccess.
 */
package de.tordevo.ereaderengine.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import de.tordevo.ereaderengine.util.DebugLog;

class AccountBackKeyListener implements DialogInterface.OnKeyListener {

    final UserAccountDialog dialog;

    AccountBackKeyListener(final UserAccountDialog dialog) {

        super();

        this.dialog = dialog;
    }

    /**
     * Acts only on ACTION_UP so that one press triggers once, but returns true for both the down
     * and the up event of the back key so the dialog's own back handling never sees it; every
     * other key returns false and passes through.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        boolean retVal = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (event.getAction() == KeyEvent.ACTION_UP) {
                DebugLog.logSpiegel("_registerView.getVisibility(): " + this.dialog.registerView.getVisibility());
                if (this.dialog.registerView.getVisibility() == View.VISIBLE) {
                    this.dialog.showLoginView();

                } else {
                    this.dialog.finishAfterSuccess();
                }
            }

            retVal = true;
        }

        return retVal;
    }
}
