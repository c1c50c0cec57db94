/*
 * Logs the user out through the dialog's logout method whenever its view is clicked.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class AccountSecondaryClickListener implements View.OnClickListener {

    final UserAccountDialog dialog;

    AccountSecondaryClickListener(final UserAccountDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.logout();
    }
}
