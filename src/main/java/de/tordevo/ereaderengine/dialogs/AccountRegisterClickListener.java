/*
 * Tells the dialog's listener that register was clicked, then closes the dialog; the listener
 * field has to be set beforehand, because it is used without a null check.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class AccountRegisterClickListener implements View.OnClickListener {

    final UserAccountDialog dialog;

    AccountRegisterClickListener(final UserAccountDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.listener.onRegisterClicked();
        dialog.finishAfterSuccess();

    }
}
