/*
 * Logs the outcome of a Facebook share dialog: errors with the exception text, success with a
 * fixed message. It changes no activity state.
 */
package de.tordevo.ereaderengine;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

import de.tordevo.ereaderengine.util.DebugLog;

class FacebookShareCallback implements FacebookDialog.Callback {

    final SpiegelHomeActivity activity;

    FacebookShareCallback(SpiegelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final FacebookDialog.PendingCall pendingCall, final Exception error, final Bundle data) {
        // The logged text is the exception's toString, prefixed with "Error: ".
        DebugLog.logSpiegel("Facebook Sharing Error: " + String.format("Error: %s", error.toString()));
    }

    @Override
    public void onComplete(final FacebookDialog.PendingCall pendingCall, final Bundle data) {
        DebugLog.logSpiegelAlt("Facebook Sharing Success!");
    }
}
