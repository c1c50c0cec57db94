/*
 * On click, switches the account dialog to its register view, passing the dialog's current root
 * view to showRegisterView.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.View;

class AccountRefreshClickListener implements View.OnClickListener {

    final UserAccountDialog dialog;

    AccountRefreshClickListener(final UserAccountDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        dialog.showRegisterView(dialog.getView());
    }
}
