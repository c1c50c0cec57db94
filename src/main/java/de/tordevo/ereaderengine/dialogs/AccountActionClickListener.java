/*
 * Forwards a click on its view to the dialog's submitLogin, holding the UserAccountDialog it was
 * built with.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class AccountActionClickListener implements View.OnClickListener {

    final UserAccountDialog dialog;

    AccountActionClickListener(final UserAccountDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.submitLogin();
    }
}
