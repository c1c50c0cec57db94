/*
 * Registers an account on a background thread and turns the server's answer into an ItemHeader
 * that describes a success or error dialog for a RegisterListener. fillParametersAndRegister
 * copies nine positional strings into fields. sendRegisterRequest fills an XML template with them
 * and posts it. onRegisterFinished then runs on the UI thread: it reads the parsed IssueDate,
 * stores the login token and session id, records a tracking event and calls the listener.
 * setListener must be called before execute, because onPreExecute calls the listener.
 */
package de.tordevo.ereaderengine.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.model.ItemHeader;
import de.tordevo.ereaderengine.tracking.RegisterTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.DeviceScreen;
import de.tordevo.ereaderengine.util.XmlTools;

public class RegisterTask extends AsyncTask<String, Void, IssueDate> {

    private Context context = null;

    public void setListener(RegisterListener listener) {
        this.listener = listener;
    }

    private RegisterListener listener;

    /**
     * Form values set in doInBackground. onRegisterFinished later reads optInValue from them for
     * tracking.
     */
    private String email;
    private String password;
    private String firstName;
    private String lastName;
    private String optInValue;
    private String optInText;
    private String salutation;
    private String oldEmail;
    private String oldPassword;

    public RegisterTask(Context context){
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        listener.onRegisterStarted();
    }

    @Override
    protected IssueDate doInBackground(String... params) {
        return fillParametersAndRegister(params);
    }

    @Override
    protected void onPostExecute(IssueDate result) {
        onRegisterFinished(result);
    }

    /**
     * Parameter order is email, password, first name, last name, opt-in value, opt-in text,
     * salutation, old email, old password. Fewer than nine parameters throws
     * ArrayIndexOutOfBoundsException.
     */
    protected IssueDate fillParametersAndRegister(String... params) {
        email = params[0];
        password = params[1];
        firstName = params[2];
        lastName = params[3];
        optInValue = params[4];
        optInText = params[5];
        salutation = params[6];
        oldEmail = params[7];
        oldPassword = params[8];
        return sendRegisterRequest();
    }

    /**
     * The IssueDate fields carry the register response: number is the error code, year the login
     * token, month a server message and label a session id. In the dialog item, count 1 marks
     * success and 0 marks failure.
     */
    protected void onRegisterFinished(IssueDate token) {
        ItemHeader dialogItem = new ItemHeader();
        String loginToken = "";
        if (token != null) {
            DebugLog.logDebug("NewRegisterTask: token recieved: " + token);
            DebugLog.logDebug("NewRegisterTask: error code: " + token.getNumber());
            // Success needs both error code 0 and a token. For example, code 0 without a token
            // takes the failure branch and shows the server message or the generic text.
            if (token.getNumber() == 0 && token.getYear() != null) {
                DebugLog.logDebug("NewRegisterTask:Register successfull");
                loginToken = token.getYear();
                dialogItem.setCount(1);
                dialogItem.setTitle(context.getString(ResourceIds.alert_success_titel));
                dialogItem.setLabel(context.getString(ResourceIds.alert_success_register));
            } else {
                DebugLog.logDebug("NewRegisterTask:Register failed");
                String message = token.getMonth();
                if (message == null) {
                    message = context.getString(ResourceIds.alert_error_register_failed);
                }
                dialogItem.setCount(0);
                dialogItem.setTitle(context.getString(ResourceIds.alert_error_titel));
                dialogItem.setLabel(message);
            }
        }
        else {
            dialogItem.setCount(0);
            dialogItem.setTitle(context.getString(ResourceIds.alert_error_titel));
            // A null token means no request was sent or no response came back. The #app-id#
            // placeholder in the text is replaced by the username hint string.
            dialogItem.setLabel(context.getString(ResourceIds.dialog_account_registry_missing).replace("#app-id#", context.getResources().getString(ResourceIds.dialog_input_username_hint)));
        }
        SharedPreferences settings = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), 0);
        SharedPreferences.Editor editor = settings.edit();
        // The token preference is always written, as an empty string on failure, so any earlier
        // token is overwritten.
        editor.putString(context.getResources().getString(ResourceIds.pref_basic_token), loginToken);
        if (token != null && token.getLabel() != null) {
            // The session id is written only when the response has one; otherwise the old value
            // stays.
            editor.putString(context.getResources().getString(ResourceIds.pref_basic_sid), token.getLabel());
        }
        editor.commit();
        // Tracking
        try {
            String errorCode = null;
            // Example: error code 3 is tracked as "code3". Without a response, the code stays
            // null.
            if (token != null) errorCode = "code" + token.getNumber();
            String result = "success";
            if (dialogItem.getCount() != 1) {
                result = "failed";
            }
            String optInValue = "false";
            // Only "1" is tracked as "true"; any other value becomes "false". This local variable
            // shadows the field of the same name.
            if (this.optInValue.equals("1")) {
                optInValue = "true";
            }
            RegisterTrackingEvent registerEvent = new RegisterTrackingEvent(result, errorCode, optInValue);
            TrackingManager.getInstance(context).addTrackEvent("Register", registerEvent);
            TrackingManager.getInstance(context).setProfileAttribute(context);
        }
        catch(Exception e) {
            DebugLog.logDebug("Error tracking event: " + e.toString());
        }
        // Called after tracking, even when tracking threw.
        listener.onRegisterResult(dialogItem);
    }

    public IssueDate sendRegisterRequest() {
        IssueDate loginToken = null;
        String optInOrigin = "App: " + context.getString(ResourceIds.app_name);
        String optInOriginDetail = "Android, " + DeviceScreen.getDeviceId() + ", v" + ReaderApplication.appVersionName + "_" + ReaderApplication.appVersionCode;
        // The request is sent only when email, password, both names, salutation and opt-in value
        // are all non-empty. Otherwise null is returned without any network call.
        if (email.length() > 0 && password.length() > 0 && firstName.length() > 0 && lastName.length() > 0 && salutation.length() > 0 && optInValue.length() > 0) {
            // Each user value is wrapped in CDATA so that XML characters in it are not read as
            // markup. The two opt-in origin values are inserted without CDATA.
            String xml = context.getApplicationContext().getString(ResourceIds.register_post_xml).replace("#email#", "<![CDATA[" + email + "]]>")
                    .replace("#password#", "<![CDATA[" + password + "]]>").replace("#olduser#", "<![CDATA[" + oldEmail + "]]>")
                    .replace("#oldpassword#", "<![CDATA[" + oldPassword + "]]>").replace("#lastname#", "<![CDATA[" +lastName + "]]>")
                    .replace("#firstname#", "<![CDATA[" + firstName + "]]>").replace("#salutation#", "<![CDATA[" + salutation + "]]>")
                    .replace("#optInValue#", "<![CDATA[" + optInValue + "]]>").replace("#optInText#", "<![CDATA[" + optInText + "]]>")
                    .replace("#version#", "<![CDATA[" + ReaderApplication.appVersionName  + "]]>")
                    .replace("#client#", "<![CDATA[" + context.getApplicationContext().getString(ResourceIds.client_string) + "]]>")
                    .replace("#optInOrigin#", optInOrigin).replace("#optInOriginDetail#", optInOriginDetail);
            // The register URL resource holds a #BASEURL# placeholder, which is replaced by the
            // configured base URL.
            String url = context.getApplicationContext().getResources().getString(ResourceIds.url_register);
            url = url.replace("#BASEURL#", AppConfig.getInstance(context).getBaseUrl(context));
            DebugLog.logDebug("NewRegisterTask: performing Register: " + url);
            DebugLog.logDebug("register XML prepared");
            String result = null;

            try {
                // A failed post is only logged. result stays null, so the method returns null.
                result = SpiegelConnectionTools.postXmlToString(url, xml);
            } catch (Exception e) {
                DebugLog.logDebug("NewRegisterTask: error register");
            }
            DebugLog.logDebug("NewRegisterTask: register result: " + result);
            if (result != null) {
                loginToken = XmlTools.parseRegisterResponse(result);
                DebugLog.logDebug("NewRegisterTask: logintoken received: " + (loginToken.getYear() != null));
            }
        }
        return loginToken;
    }
}
