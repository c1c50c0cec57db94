/*
 * Handles the confirm button of the login and register dialog. It saves the typed username and
 * password to the activity's basic preferences. Depending on the checked radio button, it then
 * either registers the user after a username check or starts a login on the webshop activity.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import de.tordevo.ereaderengine.util.DebugLog;

class LoginDialogListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    LoginDialogListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {

        SharedPreferences.Editor prefsEditor = activity.basicPrefs.edit();

        DebugLog.logSpiegel("Try to login: <" + activity.usernameInput.getText().toString() + ">");

        prefsEditor.putString(activity.getString(ResourceIds.pref_basic_username), activity.usernameInput.getText().toString());
        prefsEditor.putString(activity.getString(ResourceIds.pref_basic_password), activity.passwordInput.getText().toString());
        // commit() writes synchronously, so the credentials are stored before either branch below
        // runs, even when the username is later rejected.
        prefsEditor.commit();

        int checkedRadioButtonId = activity.radioGroup.getCheckedRadioButtonId();

        // The branch is taken only when the register button is checked; any other id, including -1
        // for none checked, leads to the login path. That path casts the activity to
        // SpiegelWebshopActivity, so this listener must only be attached there.
        if(checkedRadioButtonId != ViewIds.view_radio_login && checkedRadioButtonId == ViewIds.view_radio_register) {

            if (activity.isUsernameValid(activity.usernameInput.getText().toString())) {
                activity.registerUser();
            } else {
                DebugLog.logSpiegel("username not valid");
                // Dialog id 5 is shown for a rejected username, and no registration request is
                // made.
                activity.showDialog(5);
            }
        } else {
            ((SpiegelWebshopActivity) activity).startLogin(true);
        }

    }
}
