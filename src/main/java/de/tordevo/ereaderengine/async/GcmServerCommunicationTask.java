/*
 * sendRegistration resolves the server URL, builds the request with buildRegistrationXml, posts it
 * only when a stored token exists, and extracts the errorCode element from the reply.
 * buildRegistrationXml yields XML only when the stored current and new tokens differ and login
 * data is obtained, and it stores the session id in a field. onPostExecute treats errorCode "0" as
 * success, saving that session id and calling onRegistered.
 */
package de.tordevo.ereaderengine.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.XmlTools;
import de.tordevo.ereaderengine.util.gcm.GcmConnector;

/**
 * Used to register the app's GCM token with the server. The AsyncTask is to
 * avoid blocking UI thread as we need a network call.
 */

public class GcmServerCommunicationTask extends
		AsyncTask<String, Void, String> {

	Context context;
	GcmConnector tokenStore;
	/**
	 * Set in the background by buildRegistrationXml and read on the UI thread after a successful
	 * reply.
	 */
	String sessionId;

	public GcmServerCommunicationTask(Context context, GcmConnector tokenStore) {
		this.context = context;
		this.tokenStore = tokenStore;
	}

	@Override
	protected void onPreExecute() {
		DebugLog.debug("GCMServerCommunicationTask",
				"Task fuer GCM Register auf Spiegel Server gestartet");
	}

	@Override
	protected String doInBackground(String... params) {
		DebugLog.debug("GCMServerCommunicationTask", "doInBackground");
		return sendRegistration(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleRegistrationResult(result);
	}

	protected void handleRegistrationResult(String errorCode) {

		// CHECK ERROR CODE & SET REGISTRATION FLAG IF PROPER
		if (errorCode != null && errorCode.equals("0")) {
			DebugLog.debugTagged("GCMServerCommunicationTask",
					"Erfolgreich beim Spiegel Registriert");

			if (sessionId != null && !sessionId.equals(""))
				tokenStore.saveLastLoginToken(context, sessionId);

			tokenStore.onRegistered();
		} else
			DebugLog.debugTagged("GCMServerCommunicationTask",
					"Fehler bei GCM Registrierung");
	}

	public String sendRegistration(String... params) {
		String serverUrl = context.getString(ResourceIds.gcm_server_url);
		String base = AppConfig.getInstance(context).getBaseUrl(context);
		String errorCode = null;

		// A null base leaves the #BASEURL# placeholder in the URL.
		if (base != null) {
			serverUrl = serverUrl.replace("#BASEURL#", base);
		}
		DebugLog.debug("GCMServerCommunicationTask", "server url: " + serverUrl);
		
		String postXml = buildRegistrationXml(params);
		
		DebugLog.debug("GCMServerCommunicationTask", "postXml created: " + (postXml != null));

		SharedPreferences sharedPref =  context.getSharedPreferences(
				context.getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE);
		String oldToken = sharedPref.getString(
				context.getString(ResourceIds.pref_basic_gcm_token_current), "");
		String newToken = sharedPref.getString(
				context.getString(ResourceIds.pref_basic_gcm_token_new), "");
		

		String returnXml = null;
		
		// No post happens without XML or when both stored tokens are empty. errorCode then stays
		// null.
		if (postXml != null && (oldToken.length() > 0 || newToken.length() > 0))
			returnXml = SpiegelConnectionTools.postXmlToString(serverUrl,
					postXml);
		
		DebugLog.debug("GCMServerCommunicationTask", "register result xml: " + returnXml);
		

		if (returnXml != null) {
			errorCode = XmlTools.findElementText(returnXml, "errorCode");
			DebugLog.debug("GCMServerCommunicationTask", "register errorCode: " + errorCode);
		}

		return errorCode;
	}

	public String buildRegistrationXml(String... params) {

		String xml = null;

		SharedPreferences sharedPref =  context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS),
				Context.MODE_PRIVATE);
		
		PreferenceManager.getDefaultSharedPreferences(context);
		
		String oldToken = sharedPref.getString(
				context.getString(ResourceIds.pref_basic_gcm_token_current), "");
		String newToken = sharedPref.getString(
				context.getString(ResourceIds.pref_basic_gcm_token_new), "");
		
		 // Equal tokens, including two empty ones, return null, so nothing is sent.
		 if(!oldToken.equals(newToken)){
		
		String template = context.getString(ResourceIds.gcm_update_xml);

		IssueDate loginData = SpiegelConnectionTools
				.getSpiegelLoginToken(context, false,
						"GCMServerCommunicationTask", null, 3);

		if (loginData != null) {

			// The session id comes from the login data's year value, with null turned into "".
			sessionId = loginData.getYear();
			if (sessionId == null)
				sessionId = "";

			// Every ".dev" becomes "_dev", for example "a.b.dev" becomes "a.b_dev".
			String appPackage = ReaderApplication.packageName.replace(".dev",
					"_dev");

			xml = template.replace("#sessionId#", sessionId)
					.replace("#appId#", appPackage)
					.replace("#oldToken#", oldToken)
					.replace("#newToken#", newToken)
					.replace("#subscriptions#", params[0]);
			
			DebugLog.debugTagged("GCMServerCommunicationTask", "send XML created");
		}
		
	}
		return xml;
	}
}
