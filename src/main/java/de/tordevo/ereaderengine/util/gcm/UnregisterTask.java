/*
 * Unregisters the shared messaging client off the main thread, clears the saved new token and then
 * subscribes again.
 */
package de.tordevo.ereaderengine.util.gcm;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.tordevo.ereaderengine.util.DebugLog;

import java.io.IOException;

class UnregisterTask extends AsyncTask<Object, Object, Object> {
    final GcmConnector connector;

    UnregisterTask(GcmConnector connector){
        this.connector = connector;
    }

    @Override
    protected Object doInBackground(Object... params) {
        if (connector.gcm == null) {
            connector.gcm = GoogleCloudMessaging.getInstance(connector.context);
        }

        try {
            connector.gcm.unregister();
        } catch (IOException ex) {
            DebugLog.debugLabeled("GCM", "***** Error unregister gcm unregister: " + ex.toString());
        }

        // damit es erneut subscribed wird
        connector.saveNewToken(connector.context, null);

        // This runs even when unregister threw, because the failure is only logged.
        connector.subscribe();

        return null;
    }
}
