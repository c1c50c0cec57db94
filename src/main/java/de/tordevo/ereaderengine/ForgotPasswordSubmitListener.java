/*
 * Dialog button handler that reads the activity's e-mail field, logs it and passes the text
 * unchanged to BaseActivity.requestPasswordReset.
 */
package de.tordevo.ereaderengine;

import android.content.DialogInterface;

import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Forgot-password dialog: sends whatever the e-mail field holds to requestPasswordReset.
 */
class ForgotPasswordSubmitListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    ForgotPasswordSubmitListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i) {
        // The field is read when the button is pressed, not when the dialog was built, so any
        // edits up to that moment are included.
        DebugLog.logSpiegel("Passwort vergessen: <" + activity.emailInput.getText().toString() + ">");
        activity.requestPasswordReset(activity.emailInput.getText().toString());
    }
}
