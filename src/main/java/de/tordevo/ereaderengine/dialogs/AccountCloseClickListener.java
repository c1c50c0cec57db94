/*
 * Closes the account dialog on click by calling finishAfterSuccess, the same path the back key
 * takes outside the register view.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class AccountCloseClickListener implements View.OnClickListener {

    final UserAccountDialog dialog;

    AccountCloseClickListener(final UserAccountDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.finishAfterSuccess();
    }
}
