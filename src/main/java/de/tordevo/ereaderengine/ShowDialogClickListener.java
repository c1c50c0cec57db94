/*
 * Click handler that shows the activity's managed dialog with id 3, the same id that the webshop's
 * onRegisterClicked opens.
 */
package de.tordevo.ereaderengine;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {

    final BaseActivity activity;

    ShowDialogClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.showDialog(3);
    }
}
