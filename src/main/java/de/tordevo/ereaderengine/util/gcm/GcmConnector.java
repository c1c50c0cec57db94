package de.tordevo.ereaderengine.util.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.async.GcmServerCommunicationTask;
import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Keeps GCM state in two preference files: the allow flag in the default preferences, and the
 * tokens and registered app version in the basics preferences. A "new" token is interim until
 * onRegistered promotes it to "current" and clears the interim slot.
 */
public class GcmConnector {
    Context context;
    /**
     * Set when subscribe is asked for while a task is still pending or running. onRegistered
     * clears it and runs validate again.
     */
    Boolean  registerPending = false;

    String                      registrationId;

    // gcm api object
    GoogleCloudMessaging gcm;
    
    // a connector singleton
    private static GcmConnector instance = null;

    // subscription task
    GcmServerCommunicationTask subscribeTask;

    /**
     * Only the application context is kept, so the shared instance does not hold on to an
     * Activity.
     */
    public GcmConnector(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, there is no registration or the app version has changed.
     * 
     * @return registration ID, or empty string if there is no existing registration ID.
     */
    private String getValidRegistrationId(Context context) {
        // A stored token counts only if it was saved under the installed versionCode. An unset
        // registered version reads as 0.
        String registrationId = getCurrentToken(context);
        if (registrationId == null || registrationId.isEmpty()) {
            DebugLog.logSpiegel("GCMConnector Registration not found.");
            return "";
        }
        
        // Check if app was updated; if so, it must clear registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = getRegisteredVersion(context);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            DebugLog.logSpiegel("GCMConnector App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Failure surfaces as an unchecked exception. The catch in register only logs it.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private void registerInBackground() {
        new RegisterTask(this).execute(null, null, null);
    }

    

    /**
     * Maps getRegisterStatus to an action based on the allow preference, which defaults to true.
     * Status 2 has no break, so it gets the same handling as 3.
     */
    public void validate() {
        DebugLog.debugTagged("GCM", "***** VALIDATE **********");
        int status = getRegisterStatus();
        Boolean allowed = isGcmAllowed();
        
        switch(status) {
            case 0:
                DebugLog.debugTagged("GCM", "GCM REGISTERED");
                
                if (!allowed) {
                    DebugLog.debugTagged("GCM", "***** GCM not Allowed by Preference -> unregister");
                    disconnect();
                    break;
                }
                
                break;
            case 1:
                DebugLog.debugTagged("GCM", "GCM INCOMPLETE");
                
                if (allowed) {
                    DebugLog.debugTagged("GCM", "***** GCM allowed by Preference -> register");
                    // Forced, because a still-valid token equals the current one and would
                    // otherwise be skipped without subscribing.
                    register(true);
                    break;
                }

                DebugLog.debugTagged("GCM", "***** GCM not Allowed by Preference -> unregister");
                disconnect();
                break;
                
            case 2:
                DebugLog.debugTagged("GCM", "GCM UNREGISTERED");

            case 3:
                DebugLog.debugTagged("GCM", "GCM REGISTERED NO LOGIN SENT");
                if (allowed) {
                    DebugLog.debugTagged("GCM", "***** GCM allowed by Preference -> register");
                    register(true);
                }
                break;
                
            default:
                // Unforced: with a still-valid token this ends without a new subscription.
                register(false);
        }
        DebugLog.debugTagged("GCM", "***** VALIDATION END **********");
    }

    /**
     * Register this account/device pair within the server.
     */
    public void register(Boolean force) {
        DebugLog.logSpiegel("gcm ");
        
        // Any exception is only logged, including the unchecked one from getAppVersion.
        try {
            registrationId = getValidRegistrationId(context);
            // Empty means there is no current token, or the app was updated since it was saved. A
            // fresh token is then fetched on a background task.
            if (registrationId.isEmpty()) {
                DebugLog.debugTagged("GCM Connector", "Register Device for GCM: " + context.getResources().getString(ResourceIds.gcm_sender_id));
                registerInBackground();
            }
            else {
                DebugLog.debugTagged("GCM Connector", "Device already registered for GCM: " + registrationId);
                // Here registrationId is the current token itself, so only force leads to a new
                // subscription.
                setNewTokenAndRegister(registrationId, force);
            }
        } catch (Exception ex) {
            DebugLog.debugTagged("GCM Connector", "catch error connect: " + ex.toString());
        }
    }

    /**
     * Stores the token as interim together with the versionCode it was obtained under, then
     * subscribes. It is also called from RegisterTask's background thread.
     */
    public void setNewTokenAndRegister(String registrationId, Boolean force) {
        String currentToken = "";
        DebugLog.logSpiegel("gcm setNewTokenAndRegister newToken: " + registrationId);
        currentToken = getCurrentToken(context);
        int registered_version = getAppVersion(context);

        // register only if registrationId is different to already registered one
        // or if forced
        
        if (!registrationId.equals(currentToken) || force) 
        {
            saveNewToken(context, registrationId);
            saveRegisteredVersion(context, registered_version);

            // Subscribe
            subscribe();
        }
        else {
            DebugLog.debugTagged("GCM", "gcm Token schon registriert: " + currentToken + " / " + registrationId);
        }
    }

    /**
     * At most one subscription task runs at a time. A finished task is replaced by a new one.
     */
    public synchronized void subscribe() {
        DebugLog.debugTagged("GCM", "current Token: " + getCurrentToken(context));
        DebugLog.debugTagged("GCM", "    new Token: " + getNewToken(context));

        Boolean createTask = false;
        
        if (subscribeTask == null) {
            createTask = true;
        }
        else {
            if(subscribeTask.getStatus() != AsyncTask.Status.PENDING && 
                    subscribeTask.getStatus() != AsyncTask.Status.RUNNING) {
                createTask = true;
            }
        }
        
        if (createTask) {
            subscribeTask = new GcmServerCommunicationTask(context, getInstance(context));
            subscribeTask.execute(context.getString(ResourceIds.gcm_subscription));
        }
        else {
            // a subscription is still running; validate again once it has finished
            registerPending = true;
        }
    }


    /**
     * Promotes the interim token to current before clearing the interim slot, since the current
     * value is read from it. A null interim token makes current null, so the next status is 1 and
     * the allow flag is left unchanged.
     */
    public synchronized void onRegistered() {
        String newToken = getNewToken(context);
        DebugLog.debugTagged("GCM", "Register bei Spiegel erfolgreich. New Token: " + newToken);
        
        saveCurrentToken(context, newToken);
        if (newToken != null) {
            setGcmAllowed(true);
        }
        saveNewToken(context, null);
        DebugLog.debugTagged("GCM", "-----------------------------");
        DebugLog.debugTagged("GCM", "-- Registered:  -------------");
        DebugLog.debugTagged("GCM", "---new Token: " + getNewToken(context));
        DebugLog.debugTagged("GCM", "---current T: " + getCurrentToken(context));
        DebugLog.debugTagged("GCM", "-----------------------------");
        
        // The flag is cleared before validate, so a validate that again meets a running task can
        // set it anew.
        if (registerPending) {
            registerPending = false;
            validate();
        }
    }

    /**
     * Unregister this account/device pair within the server.
     */
    public void disconnect() {
        DebugLog.debugTagged("GCM", "disconnect: " + context.getString(ResourceIds.gcm_sender_id));
        setGcmAllowed(false);
        new UnregisterTask(this).execute();
    }

    /**
     * An unset preference counts as allowed.
     */
    public Boolean isGcmAllowed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(context.getString(ResourceIds.pref_default_allow_gcm), true);
    }

    public void setGcmAllowed(Boolean allow) {
        DebugLog.debugTagged("GCM", "Set GSM Allow Preference: "  + allow);
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(context.getString(ResourceIds.pref_default_allow_gcm), allow);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }


    /**
     * Incomplete (1), if current token is empty
     * Incomplete (3), if no login token was sent to the server
     * Registered (0) otherwise
     * 
     * @return Current Registration Status
     */
    public int getRegisterStatus() {
        DebugLog.debugTagged("GCM", "getRegisterStatus: " + getCurrentToken(context));
        if (getCurrentToken(context) == null) {
            return 1; // Incomplete, no Device Token registered
        }
        
        if ("".equals(getLastLoginToken(context))) {
            return 3; // Incomplete, no Login Token sent to Server
        }

        return 0; // Registered
    }

    /**
     * Registration Token currently registered on Spiegel Server and Device 
     * 
     * @return current Device Token
     */
    public String getCurrentToken(Context context) {
        // Null when no token was ever stored, or after a null was saved.
        return context.getSharedPreferences(
                context.getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE)
                .getString(context.getString(ResourceIds.pref_basic_gcm_token_current), null);
    }

    /**
     * Interim Saved Token, used when Registration is needed
     * 
     * @return new (interim) Device Token
     */
    public String getNewToken(Context context) {
        return context.getSharedPreferences(
                context.getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE)
                .getString(context.getString(ResourceIds.pref_basic_gcm_token_new), null);
    }

    /**
     * Saved App Version at time, when device was registered
     * used for validating, if Registration is to be updated
     * 
     * @return App Version at time, when device was registered
     */
    public int getRegisteredVersion(Context context) {
        return context.getSharedPreferences(
                context.getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE)
                .getInt(context.getString(ResourceIds.pref_basic_gcm_registered_version), 0);
    }
    

    /**
     * Save Device Token as current Token (succesfully registered on Spiegel Server)
     */
    public void saveCurrentToken(Context context, String token) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getString(ResourceIds.pref_basic_gcm_token_current), token);
        editor.commit();
    }

    /**
     * Save interim Device Token
     */
    public void saveNewToken(Context context, String token) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getString(ResourceIds.pref_basic_gcm_token_new), token);
        editor.commit();
    }

    /**
     * Save App Version at time, when device was registered
     */
    public void saveRegisteredVersion(Context context, int version) {
        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(context.getString(ResourceIds.pref_basic_gcm_registered_version), version);
        editor.commit();

    }

    /**
     * Defaults to "", which getRegisterStatus reads as nothing sent yet.
     */
    public String getLastLoginToken(Context context) {
        DebugLog.debugTagged("GCM", "getLastLoginToken");
        return context.getSharedPreferences(
                context.getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE)
                .getString(context.getString(ResourceIds.pref_basic_gcm_last_sent_login_token), "");
    }

    public void saveLastLoginToken(Context context, String loginToken) {
        DebugLog.debugTagged("GCM", "setLastLoginToken: token=" + loginToken);

        SharedPreferences prefs = context.getSharedPreferences(
                context.getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(context.getString(ResourceIds.pref_basic_gcm_last_sent_login_token), loginToken);
        editor.commit();
    }
    
    public void reset()
    {
        
    }
    

    /**
     * use to get an instance of the connector
     */
    public static GcmConnector getInstance(Context context) {
        // Created once from the first caller's context. Contexts passed in later calls are
        // ignored.
        if (instance == null) {
            instance = new GcmConnector(context);
        }
        return instance;
    }
}
