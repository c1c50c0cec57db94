/*
 * Registers the device with Google Cloud Messaging off the main thread and passes the resulting id
 * to the connector without forcing. It creates the connector's shared client only if none exists,
 * and writes both it and registrationId straight onto the connector.
 */
package de.tordevo.ereaderengine.util.gcm;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.util.DebugLog;

import java.io.IOException;

class RegisterTask extends AsyncTask<Object, Object, Object> {
    final GcmConnector connector;

    RegisterTask(GcmConnector connector){
        this.connector = connector;
    }

    @Override
    protected Object doInBackground(Object... params) {
        String msg = "";
        try {
            if (connector.gcm == null) {
                connector.gcm = GoogleCloudMessaging.getInstance(connector.context);
            }
            // Both sender ids are joined by a comma, so one register call covers both senders.
            String gcm_api_key = connector.context.getResources().getString(ResourceIds.gcm_sender_id) + ","
                    +  connector.context.getResources().getString(ResourceIds.localytics_gcm_sender_id);
            connector.registrationId = connector.gcm.register(gcm_api_key);
            msg = "Device registered, registration ID=" + connector.registrationId;
            DebugLog.logSpiegel("gcm registerInBackground regid: " + connector.registrationId);
            
            // trigger new token
            connector.setNewTokenAndRegister(connector.registrationId, false);

        } catch (IOException ex) {
            // Only IOException is caught here, and in that case msg stays "" and no token is
            // saved.
            DebugLog.logSpiegel("gcm catch error registerInBackground: " + ex.toString());
        }
        return msg;
    }
}
