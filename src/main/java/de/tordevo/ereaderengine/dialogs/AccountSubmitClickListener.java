/*
 * Starts registration in the account dialog through performRegistration each time its view is
 * clicked; no state check happens here.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class AccountSubmitClickListener implements View.OnClickListener {

    final UserAccountDialog dialog;

    AccountSubmitClickListener(final UserAccountDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.performRegistration();
    }
}
