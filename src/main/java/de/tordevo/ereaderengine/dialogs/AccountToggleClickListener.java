/*
 * Steps back from the register view to the login view when the register view is visible and
 * dialogState is not 1; in every other case it closes the dialog through finishAfterSuccess.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class AccountToggleClickListener implements View.OnClickListener {

    final UserAccountDialog dialog;

    AccountToggleClickListener(final UserAccountDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        if (dialog.registerView.getVisibility() == View.VISIBLE && dialog.dialogState != 1) {
            dialog.showLoginView();
        } else {
            dialog.finishAfterSuccess();
        }
    }
}
