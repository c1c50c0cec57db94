/*
 * Requests a password reset for a username on a background thread and reports its start and
 * outcome to a PasswordResetListener. onPreExecute signals the start, and resetPassword sends a
 * PUT to the account endpoint and extracts the errorCode element. onResetResult maps an errorCode
 * of "0" to success and anything else, including no response, to failure. setListener must be
 * called before execute, because both UI-thread callbacks call the listener directly.
 */
package de.tordevo.ereaderengine.async;

import android.content.Context;
import android.os.AsyncTask;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.tracking.PasswordLostTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.XmlTools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PasswordResetTask extends AsyncTask<String, Void, String> {

 Context context = null;

    public void setListener(PasswordResetListener listener) {
        this.listener = listener;
    }

    PasswordResetListener listener;

    public PasswordResetTask(Context context){
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        DebugLog.logDebug("NewPasswordResetTask: Task fuer Password Reset gestartet");
        listener.onResetStarted();

    }

    @Override
    protected String doInBackground(String... params) {
        return performReset(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onResetResult(result);
    }

    protected String performReset(String... params) {
        // Only the first parameter, the username, is used, so execute needs at least one argument.
        String username = params[0];
        return resetPassword(username);
    }

    protected void onResetResult(String result) {
        DebugLog.logDebug("NewPasswordResetTask: onPostExecute -> result=" + result);
        // Example: a response with errorCode 0 gives true, while errorCode 12 or a null result
        // gives false.
        if (result != null && result.equals("0")) {
            listener.onResetFinished(true);
        }
        else {
            listener.onResetFinished(false);
        }
    }

    public String resetPassword(String user) {
        // The username is URL-encoded so it fits into a path segment of the URL.
        String encodedUser = URLEncoder.encode(user);
        String url = AppConfig.getInstance(context).getBaseUrl(context) + "EpubDelivery/account/password/change/" + encodedUser;

        String client = context.getString(ResourceIds.client_string);
        // The client query parameter is added only when the client string resource is non-empty.
        // If encoding fails, the URL is sent without it.
        if (client != null && !client.equals("")) {
            try {
                url += "?client=" + URLEncoder.encode(client, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        DebugLog.logDebug("NewPasswordResetTask: password reset: " + url);
        String returnVal = null;
        // Sent as a PUT. A null response leaves returnVal null, which onResetResult reports as
        // failure.
        String resultXml = SpiegelConnectionTools.loadUrlToStringPut(url, true);
        if (resultXml != null) {
            DebugLog.logDebug("NewPasswordResetTask: resultXml=" + resultXml);
            returnVal = XmlTools.findElementText(resultXml, "errorCode");
            DebugLog.logDebug("NewPasswordResetTask: returnVal=" + returnVal);
        }
        // Tracking
        try {
            // Tracked on every attempt, successful or not, and a tracking failure never changes
            // the returned code.
            PasswordLostTrackingEvent passwordLostEvent = new PasswordLostTrackingEvent();
            TrackingManager.getInstance(context).addTrackEvent("Password Lost", passwordLostEvent);
        }
        catch(Exception e) {
            DebugLog.logDebug("Error tracking passowrdLost Event: " + e.toString());
        }
        return returnVal;
    }
}
