/*
 * Calls finishAfterSuccess on the held UserAccountDialog whenever its view is clicked, without
 * checking the dialog's state first.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class AccountDismissClickListener implements View.OnClickListener {

    final UserAccountDialog dialog;

    AccountDismissClickListener(final UserAccountDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.finishAfterSuccess();
    }
}
