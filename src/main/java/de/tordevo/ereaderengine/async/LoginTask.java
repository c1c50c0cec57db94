/*
 * Runs a login request in the background and reports the outcome to a ProfileListener as an
 * Attachment. The setters must be called before execute, and setListener is required because
 * onPreExecute and handleLoginResult both call the listener. handleLoginResult marks a success
 * with count 1 and a failure with count 0, and sets a title and message string. It clears the
 * stored password and token on any failure. When the login is remembered and the preference allows
 * it, it also revalidates with the cloud messaging connector.
 */
package de.tordevo.ereaderengine.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.Attachment;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.gcm.GcmConnector;

public class LoginTask extends AsyncTask<Void, Void, IssueDate> {

	private ProfileListener listener;
	private Context context;
	
	Boolean showProgress = false;
	Boolean rememberLogin = true;
	String trigger = TrackingManager.LOGIN_TRIGGER_USER;
	/**
	 * Set through setMode; passed to the login request and copied into the result's priority.
	 */
	int source = 0;

	@Override
	protected IssueDate doInBackground(Void... params) {
		return login(params);
	}

	@Override
	protected void onPostExecute(IssueDate loginToken) {
		handleLoginResult(loginToken);
	}

	public LoginTask(Context cntxt){
		this.context = cntxt;
	}
	
	public void setMode(int source){
		this.source = source;
	}
	
	public void setShowProgress(Boolean show){
		this.showProgress = show;
	}
	
	public void setRememberLogin(Boolean remeber){
		this.rememberLogin = remeber;
	}
	
	public void setTrigger(String trigger){
		this.trigger = trigger;
	}
	
	@Override
	protected void onPreExecute() {
		// Called before the request starts, with the showProgress flag, so the listener can show
		// its own progress UI.
		this.listener.onSuccess(this.showProgress);
	}


	protected IssueDate login(Void... login) {

		IssueDate loginToken = SpiegelConnectionTools.getSpiegelLoginToken(this.context, this.rememberLogin, "NewLoginTask", this.trigger, this.source);

		return loginToken;

	}

	protected void handleLoginResult(IssueDate loginToken){

		Attachment loginMessage = new Attachment();
		loginMessage.setPriority(this.source);
		loginMessage.setEnabled(this.showProgress);

				
		if(loginToken != null){  
			
			DebugLog.log("NewLoginTask: token recieved: " + loginToken);
			DebugLog.log("NewLoginTask: errorMessage/errorCode = " + loginToken.getMonth() +"/"+loginToken.getNumber());
			
			// Success needs both error code 0 and a non-null year value, which is copied into the
			// result's name.
			if(loginToken.getNumber() == 0 && loginToken.getYear() != null){
				DebugLog.log("Login successfull");		
				loginMessage.setCount(1);
				loginMessage.setLabel(context.getString(ResourceIds.alert_success_titel));
				loginMessage.setChecksum(context.getString(ResourceIds.alert_success_login));
				loginMessage.setName(loginToken.getYear());
			}
			else{ 
				DebugLog.log("Login failed");	
				loginMessage.setCount(0);
				loginMessage.setLabel(context.getString(ResourceIds.alert_error_titel));
				// A failed login removes the stored credentials so they are not reused.
				clearStoredCredentials();
				
				// The server's error message is preferred, and a generic failure text is used when
				// there is none.
				if(loginToken.getMonth() != null){
					loginMessage.setChecksum(loginToken.getMonth());
				}else{
					loginMessage.setChecksum(context.getString(ResourceIds.alert_error_login_failed));
				}
				
			}
			
			// Runs for both success and failure whenever the login is remembered, so the connector
			// is revalidated with an emptied last-login token.
			if(this.rememberLogin){
				
				SharedPreferences pref = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), 0);	
				boolean usePlayService = pref.getBoolean(context.getString(ResourceIds.pref_basic_use_playservice), false);
				
				if(usePlayService){
					
					// The connector is used only when allowed and neither device flag is set.
					if(ReaderApplication.gcmAllowed && !ReaderApplication.amazonDevice && !ReaderApplication.blackBerryDevice){
						
						GcmConnector googleCloudPlatform = GcmConnector.getInstance(context);
						googleCloudPlatform.saveLastLoginToken(context, "");
						googleCloudPlatform.validate();
					}
				}
			}
			
			// The error code is passed on as the index, so 0 also marks success there.
			loginMessage.setIndex(loginToken.getNumber());
		}
		else{
			loginMessage.setCount(0);
			loginMessage.setLabel(context.getString(ResourceIds.alert_error_titel));
			loginMessage.setChecksum(context.getString(ResourceIds.alert_error_login_failed));
			this.clearStoredCredentials();
		}
		
		this.listener.onProfileLoaded(loginMessage);
	}
	
	private void clearStoredCredentials(){
		
		SharedPreferences pref = this.context.getSharedPreferences(this.context.getString(ResourceIds.PREFERENCES_BASICS), 0);
		SharedPreferences.Editor prefsEditor = pref.edit();
		prefsEditor.putString(this.context.getString(ResourceIds.pref_basic_password), "");
		// Putting null for a key in SharedPreferences removes it, while the password is kept as an
		// empty string.
		prefsEditor.putString(this.context.getString(ResourceIds.pref_basic_token), null);
		prefsEditor.commit();
	}

	public void setListener(ProfileListener listener) {
		this.listener = listener;
	}
}
