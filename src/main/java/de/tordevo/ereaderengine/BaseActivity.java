/*
 * Activity that the reader screens build on. It sets up screen size, preferences, orientation and
 * the status bar in onCreate. While resumed it watches external storage and finishes when storage
 * is not mounted. It builds the numbered login, password-reset and error dialogs, resolves the
 * server base URL, and loads an issue's table of contents from the device or the network before
 * flattening it into ArticleEntry rows. It confirms downloads and sends the download service an
 * intent with URLs and folders. Issue state is read and written through ReaderApplication's static
 * current issue, so every screen sees the same Magazine.
 */
package de.tordevo.ereaderengine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.async.LoadFavouritesTocTask;
import de.tordevo.ereaderengine.async.LoadTocReaderTask;
import de.tordevo.ereaderengine.async.PasswordResetListener;
import de.tordevo.ereaderengine.async.PasswordResetTask;
import de.tordevo.ereaderengine.async.RegisterListener;
import de.tordevo.ereaderengine.async.RegisterTask;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article2;
import de.tordevo.ereaderengine.model.ArticleEntry;
import de.tordevo.ereaderengine.model.Issue2;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.model.ItemHeader;
import de.tordevo.ereaderengine.model.Magazine;
import de.tordevo.ereaderengine.util.ConnectionTools;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.XmlTools;
import de.tordevo.ereaderengine.util.nfc.NfcPusher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives default-preference changes and the callbacks of the register and password-reset tasks,
 * since it passes itself as their listener.
 */
public class BaseActivity extends AppCompatActivity implements 
					SharedPreferences.OnSharedPreferenceChangeListener, RegisterListener, PasswordResetListener{
	
	/**
	 * When true, startIssueDownload adds a host prefix to the download base URL for the live
	 * server and for the second configured server.
	 */
	public static final Boolean useCdnHosts = true;
	
	/**
	 * Static, so it is shared by all instances and overwritten by each onCreate with the device
	 * description; it replaces #OPTION# in the table-of-contents and download URLs.
	 */
	public static String downloadOption = "";
	
	public static int thumbnailSize = 120;
	/**
	 * Static default that onCreate replaces with the screen-derived cover width; it feeds
	 * getCoverUrl and the #COVER_WIDTH# placeholder.
	 */
	public static int coverWidth = 480;
		
	/**
	 * Names each download's target zip as "s" plus nextInt(), which may be negative, for example
	 * "s-1234.zip".
	 */
	public static Random random = new Random();
	
	/**
	 * Filled in onCreate from the application's screen info; the current orientation does not
	 * change the values.
	 */
	public int activtyWidth = 0;
	public int activtyHeight = 0;
	
	public Boolean autologinDone = false;
	public int pendingAction = 0;
	
	/**
	 * Updated by checkSdCardState each time the media receiver is registered.
	 */
	public Boolean sdCardMounted = true;
	
	
	/**
	 * basicPrefs is a private named file that holds credentials and the stored base URL, while
	 * defaultPrefs holds user settings such as the server choice, the gateway and the WiFi
	 * warning.
	 */
	public SharedPreferences basicPrefs;
	public SharedPreferences defaultPrefs;
	
	/**
	 * Replaced by a new receiver on every registerMediaReceiver call, so unregisterMediaReceiver
	 * always removes the most recent one.
	 */
	BroadcastReceiver mediareceiver;
	
	/**
	 * Assigned only when dialog 0 (username, password) or dialog 3 (email) is created;
	 * registerUser reads the first two, so dialog 0 must have been created before it runs.
	 */
	EditText usernameInput;
	EditText passwordInput;
	EditText emailInput;
	
	Button forgotPasswordButton;
	TextView termsText;
	RadioGroup radioGroup;
	
	/**
	 * Holds at most one progress dialog; showProgress dismisses the previous one before it assigns
	 * a new one.
	 */
	ProgressDialog progressdialog;
	
	/**
	 * Tries the image cache first and downloads only on a miss. The download gets the same cache
	 * folder and the issue name as file name, which are what the cache lookup reads.
	 */
	public static Bitmap loadCoverImage(Context context, String coverUrl, String issue) {
		Bitmap image = loadCoverFromSDCard(context, issue);
		if (image == null) {
			image = fetchCoverBitmap(context, coverUrl, issue);
		}
		return image;
	}
	
	public static Bitmap fetchCoverBitmap(Context context, String coverUrl, String fileName) {
		return ReaderUtils.downloadImage(coverUrl, fileName, StorageFolders.getImageCacheFolder(context));
	}
	
	/**
	 * Builds the path by plain concatenation, so the cache folder string has to end with a
	 * separator. It returns null when the file is missing, when decoding fails, or when decoding
	 * runs out of memory.
	 */
	public static Bitmap loadCoverFromSDCard(Context context, String fileName) {
		Bitmap image = null;
		String path = StorageFolders.getImageCacheFolder(context) + fileName;
		
		DebugLog.log("looking for image on sd card: "+path);
		File file = new File(path);
		try {
			if (file.exists()) {
				DebugLog.log("found cover on sd card");
				image = BitmapFactory.decodeFile(path);
			} else {
				DebugLog.log("image not found on sd card: "+fileName);
			}
		} catch (OutOfMemoryError e) {
			DebugLog.logAlt2("getImageFromCache out of memory");
		}
		
		 return image;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		DebugLog.debug("ALC", "CREATE: "+getLocalClassName());
		DebugLog.log("SpiegelActivity created");
		
		DebugLog.log("get preferences");
		
		// get orientation
		switch (this.getResources().getConfiguration().orientation){
			case  Configuration.ORIENTATION_PORTRAIT: {
				DebugLog.log("activity orientation: PORT");
				activtyWidth = ReaderApplication.getScreenInfo().getWidth();
				activtyHeight = ReaderApplication.getScreenInfo().getHeight();
			} break;
			case  Configuration.ORIENTATION_LANDSCAPE: {
				DebugLog.log("activity orientation: LAND");
				activtyWidth = ReaderApplication.getScreenInfo().getWidth();
				activtyHeight = ReaderApplication.getScreenInfo().getHeight();
			} break;
			default: {
				DebugLog.log("activity orientation: DEFAULT");
				activtyWidth = ReaderApplication.getScreenInfo().getWidth();
				activtyHeight = ReaderApplication.getScreenInfo().getHeight();
			}
		}	
		
		DebugLog.log("activity dimensions: "+activtyWidth+", "+activtyHeight);
		
		coverWidth = ReaderApplication.getScreenInfo().getCoverWidth();
				
		downloadOption = AppConfig.getInstance(this).getDeviceDescription(this);
		
		// The change listener is registered on the default preferences only, so changes to
		// basicPrefs do not reach onSharedPreferenceChanged.
		basicPrefs = this.getSharedPreferences(getString(R.string.PREFERENCES_BASICS), Context.MODE_PRIVATE);
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		defaultPrefs.registerOnSharedPreferenceChangeListener(this);
		
		
		// create .nomedia file
		try {
			ReaderUtils.createNoMediaFile(StorageFolders.getExternalFilesPath(this));
		} catch (Exception e) {
			// failed to create .nomedia file	
		}
		
		// NfcPusher is created only on API 14 and higher; on older devices swipeHandler stays
		// null.
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			swipeHandler = new NfcPusher(this, this);
		}
		
		// Locks to portrait unless the client type is 5 or the application's page index is not
		// zero.
		if (AppConfig.getInstance(getApplicationContext()).getClientType() != 5 && ReaderApplication.getPageIndex() == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		//SystemUI
		if (AppConfig.getInstance(getApplicationContext()).getClientType() == 0 || AppConfig.getInstance(getApplicationContext()).getClientType() == 5) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow().setStatusBarColor(getResources().getColor(ColorRes.primary_dark_color));
			}
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		// After a process restart the static current issue is null while saved state exists. In
		// that case the screen opens the activity named in the intent and finishes itself instead
		// of showing an empty issue. The super call still runs afterwards.
		if (ReaderApplication.getCurrentIssue() == null && savedInstanceState != null) {
			startActivity(new Intent(this,
					SpiegelHomeActivity.class));
			finish();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onRestart(){
		super.onRestart();
		DebugLog.debug("ALC", "RESTART: "+getLocalClassName());
	}
	
	@Override
	public void onStart(){
		super.onStart();
		DebugLog.debug("ALC", "START: "+getLocalClassName());
	}

	@Override
	public void onResume () {
		// Registration here pairs with the unregister in onPause, so each resume adds exactly one
		// receiver.
		super.onResume();
		DebugLog.debug("ALC", "RESUME: "+getLocalClassName());
		// register listener for sd card changes
		registerMediaReceiver();
	}

	
	@Override
	public void onPause() {
		DebugLog.debug("ALC", "PAUSE: "+getLocalClassName());
		
		// The progress dialog is dismissed before pausing so it does not outlive the visible
		// screen.
		dismissProgress();
		unregisterMediaReceiver();
		super.onPause();
	}

	@Override
	public void onStop(){
		super.onStop();	
		
		DebugLog.debug("ALC", "STOP: "+getLocalClassName());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.debug("ALC", "DESTROY: "+getLocalClassName());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target activity in the task
		// and closes the activities above it. The super call still runs and its result is
		// returned.
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in Action Bar clicked; go home
			Intent intent = new Intent(this, SpiegelHomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Called by showDialog(id). The platform creates each managed dialog once and reuses it, so
	 * the stored credentials are copied into the inputs only on first creation, and the input
	 * fields refer to that first instance. Ids: 0 login, 1 offline, 2 autologin failed, 3 forgot
	 * password, 4 login data missing, 5 register failed, 6 generic error.
	 */
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		
		Dialog dialog;

		LayoutInflater factory = LayoutInflater.from(BaseActivity.this);
		
		switch(id) {
			case 0: { // login
				
				// Inflating with a null parent is fine here because the view becomes the
				// AlertDialog's content through setView.
				final View textEntryView = factory.inflate(Layout2.spiegel_login_alert, null);
                
            		usernameInput = (EditText)textEntryView.findViewById(ViewIds.view_input_username);
                	passwordInput = (EditText)textEntryView.findViewById(ViewIds.view_input_password);
            		
                	String username = basicPrefs.getString(getString(R.string.pref_basic_username), "");
        			String password = basicPrefs.getString(getString(R.string.pref_basic_password), "");
            		
            		usernameInput.setText(username);
            	    passwordInput.setText(password);
                
                
                forgotPasswordButton = (Button)textEntryView.findViewById(ViewIds.button_forgot_password);
                forgotPasswordButton.setOnClickListener(new ShowDialogClickListener(this));
                
                termsText = (TextView)textEntryView.findViewById(ViewIds.checkbox_terms);
				// Each of the two fixed words in the terms text becomes a link. With an empty
				// scheme, the URL is whatever LinkTransformFilter returns for the matched word.
				Pattern termsPattern = Pattern.compile("Nutzungsbedingungen");
				Pattern privacyPattern = Pattern.compile("Datenschutzbestimmungen");
				String scheme = "";
                LinkTransformFilter filter = new LinkTransformFilter(BaseActivity.this);
				Linkify.addLinks(termsText, termsPattern, scheme, null, filter);
				Linkify.addLinks(termsText, privacyPattern, scheme, null, filter);
				
				
				radioGroup = (RadioGroup)textEntryView.findViewById(ViewIds.view_radio_group);
                radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
                
                // The dialog opens showing the forgot-password button and with the terms text
                // hidden.
                forgotPasswordButton.setVisibility(View.VISIBLE);
                termsText.setVisibility(View.GONE);
				
				dialog = new AlertDialog.Builder(this).setTitle(R.string.settings_titel).setView(textEntryView)
						.setPositiveButton(R.string.settings_login_submit, new LoginDialogListener(this))
						.setNegativeButton(R.string.alert_button_cancel, new NoOpDialogListener(this)).create();
				break;
				
			} case 1: { // offline warning
				dialog = new AlertDialog.Builder(this).setTitle(R.string.alert_offline_warning_titel)
						.setMessage(R.string.alert_offline_warning_desc)
						.setPositiveButton(R.string.alert_button_dismiss, new NoOpDialogListenerB(this)).create();
				break;
			}
			case 2: { // autologin failed
				
				dialog = new AlertDialog.Builder(this).setTitle(R.string.alert_autologin_fail_titel)
						.setMessage(R.string.alert_autologin_fail_message)
						.setPositiveButton(R.string.alert_button_dismiss, new NoOpDialogListenerC(this)).create();
				
				break;
				
			} case 3: { // forgot password
				
				final View textEntryViewT = factory.inflate(Layout2.spiegel_forgotten_password_alert, null);
                
			    emailInput = (EditText)textEntryViewT.findViewById(ViewIds.view_input_current_email);
                
                dialog = new AlertDialog.Builder(this).setTitle(R.string.alert_forgot_password_title).setView(textEntryViewT)
						.setPositiveButton(R.string.alert_button_dismiss, new ForgotPasswordSubmitListener(this))
						.setNegativeButton(R.string.alert_button_cancel, new NoOpDialogListenerD(this)).create();
				break;
				
			} case 4: { // login data missing
				dialog = new AlertDialog.Builder(this).setTitle(R.string.alert_error_login_titel)
						.setMessage(R.string.alert_error_login_missing)
						.setPositiveButton(R.string.alert_button_dismiss, new DismissDialogListener2(this)).create();
				break;
			} case 5: { // register failed
				dialog = new AlertDialog.Builder(this).setTitle(R.string.alert_error_titel)
						.setMessage(R.string.alert_error_register_failed_input)
						.setPositiveButton(R.string.alert_button_dismiss, new DismissDialogListener2(this)).create();
				break;
			} case 6: { // generic error with optional title and message
				
				String message = "";
				String title = getString(R.string.alert_error_titel);
				
				if (args != null) {
					message = args.getString("MSG");
					
					if (message == null) {
						message = getString(R.string.alert_error_purchase);
					}
					
					if (args.getString("TTL") != null) {
						title = args.getString("TTL");
					}
				}
				
				if (message.length() <= 0) {
					message = getString(R.string.alert_error_purchase);
				}
				
				dialog = new AlertDialog.Builder(this).setTitle(title)
						.setMessage(message)
						.setPositiveButton(R.string.alert_button_dismiss, new DismissDialogListener2(this)).create();            	
				break;
			} default: {
				// An unknown id yields no dialog.
				dialog = null;
			}
		}
		
		return dialog;
	}
	
	
	/**
	 * The "file" data scheme is needed because media broadcasts carry a file URI, and a filter
	 * without a scheme would not match them. The state is checked right away because the receiver
	 * only reports later changes.
	 */
	void registerMediaReceiver() {
		mediareceiver = new RefreshReceiver(this);

		IntentFilter mediafilter = new IntentFilter();
		mediafilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		mediafilter.addAction(Intent.ACTION_MEDIA_REMOVED);
		mediafilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		mediafilter.addAction(Intent.ACTION_MEDIA_SHARED);
		mediafilter.addAction(Intent.ACTION_MEDIA_BUTTON);
		mediafilter.addAction(Intent.ACTION_MEDIA_EJECT);
		mediafilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		mediafilter.addDataScheme("file");

		registerReceiver(mediareceiver, mediafilter);
		checkSdCardState();
	}
	
	void unregisterMediaReceiver() {
		unregisterReceiver(mediareceiver);
	}
	
	/**
	 * Any state other than MEDIA_MOUNTED, including read-only mounts, shows a white-text toast and
	 * finishes the activity.
	 */
	void checkSdCardState() {
		String state = Environment.getExternalStorageState();

		DebugLog.log("\tMEDIA STATE: "+state);

		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			sdCardMounted = false;
			
			Toast t = Toast.makeText(this, R.string.alert_toast_no_sd_card, Toast.LENGTH_SHORT);
			((TextView) t.getView().findViewById(android.R.id.message)).setTextColor(Color.WHITE);
			t.show();

			DebugLog.log("FINISH");
			finish();
		} else {
			sdCardMounted = true;
		}
		
	}
	
	/**
	 * Set in onCreate on API 14 and higher; otherwise null.
	 */
	NfcPusher swipeHandler;	
	
	/**
	 * Uses the username and password currently typed into dialog 0 and always returns true. The
	 * outcome arrives later through onRegisterResult.
	 */
	public Boolean registerUser() {
		RegisterTask task = new RegisterTask(this);
		task.setListener(this);
		// der Login-Dialog fragt weder Name noch Anrede ab; kein Newsletter-Opt-in
		task.execute(usernameInput.getText().toString(), passwordInput.getText().toString(), "-", "-", "0", "", "-", "", "");
		return true;
	}

	public void onRegisterStarted() {
	}

	/**
	 * Shows the label of the result header the register task returns, as a short toast.
	 */
	public void onRegisterResult(ItemHeader registerResult) {
		Toast.makeText(this, registerResult.getLabel(), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Checks only that the text is non-empty and contains at least one '@': "a@b" passes and "ab"
	 * fails.
	 */
	Boolean isUsernameValid(String email) {
	    Pattern pattern = Pattern.compile("\\@+");
	    Matcher matcher = pattern.matcher(email);
	    Boolean valid = true;
	    
	    if (email.length() == 0) {
	    	valid = false;
	    }
	    
	    if (!matcher.find()) {
	        valid = false;
	    }
	    return valid; 
	}

	public void clearLoginMessage(String message) {		
	}
	
	// for login process...	
	public Boolean requestPasswordReset(String emailAddress) {		
		PasswordResetTask task = new PasswordResetTask(this);
		task.setListener(this);
		task.execute(emailAddress);
		return true;
	}

	public void onResetStarted() {
	}

	/**
	 * Chooses the success or error string from the task's flag.
	 */
	public void onResetFinished(Boolean hasSuccess) {
		Toast.makeText(this, hasSuccess ? R.string.settings_forgot_password_success : R.string.settings_forgot_password_error, Toast.LENGTH_SHORT).show();
	}
	
	
	// store basic preferences 
	public void savePreference(String prefKey, String prefValue) {

		// commit writes synchronously and returns a success flag, which is not checked.
		SharedPreferences.Editor basicsEditor = basicPrefs.edit();
		basicsEditor.putString(prefKey, prefValue);
		basicsEditor.commit();
	}
	
	public void saveIntPreference(String prefKey, int prefValue) {

		SharedPreferences.Editor basicsEditor = basicPrefs.edit();
		basicsEditor.putInt(prefKey, prefValue);
		basicsEditor.commit();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sPref, String key) {
		
		DebugLog.logAlt("changed settings!");
	}

	/**
	 * Returns only the stored base URL, or null; unlike resolveBaseUrl, it never loads anything.
	 */
	public String getBaseUrl()
	{
		return basicPrefs.getString(getString(R.string.pref_basic_base_url), null);
	}
	
	/**
	 * Resolution order: an enabled alternative gateway replaces the stored URL and is saved. If
	 * nothing is set, the server preference chooses where to load the URL from, and the result is
	 * saved. A null result falls back to loading config_url once more. For example, with no stored
	 * URL, the gateway off and the server "live", the base URL is the text loaded from config_url.
	 */
	public String resolveBaseUrl()
	{
		DebugLog.log("getBaseUrlAuto");
		
		String selectedUrl = getResources().getString(R.string.config_url);
		
		String defaultBaseUrl;
		String baseUrl = basicPrefs.getString(getString(R.string.pref_basic_base_url), null);
		
		Boolean useGatewayAlternative = defaultPrefs.getBoolean(getString(R.string.pref_default_use_alternative_gateway), false);
		
		// alternative server enabled - use this
		if (useGatewayAlternative) {
			
			String gatewayUrl = defaultPrefs.getString(getString(R.string.pref_default_alternative_gateway), null);
			baseUrl = gatewayUrl;
			
			// Saving a null gateway value removes the key, because putString with null acts as
			// remove.
			savePreference(getString(R.string.pref_basic_base_url), baseUrl);
		}
		
		// no saved base url - try to use defined value, or default select live as backup plan
		if (baseUrl == null) {
			defaultBaseUrl = defaultPrefs.getString(getString(R.string.pref_default_server), "live");
			DebugLog.log("SpiegelActivity serverURL: " +defaultBaseUrl);
			
			
			if (defaultBaseUrl.equals("live")) {
				baseUrl = ConnectionTools.loadUrlToString(selectedUrl);
				
			} else {
				baseUrl = ConnectionTools.loadUrlToString(defaultBaseUrl);
			}
			
			savePreference(getString(R.string.pref_basic_base_url), baseUrl);
		}
		
		if (baseUrl == null) {
			baseUrl = ConnectionTools.loadUrlToString(selectedUrl);
		}
		
		DebugLog.log("baseURL: " +baseUrl);
		
		return baseUrl;
	}
	
	
	/**
	 * An empty username or password may be covered by the stored ghost ID or ghost password,
	 * except in demo mode, where the real values are required. For example, username "" with
	 * ghostID "g1" and isDemo false passes the first check.
	 */
	public Boolean getUserCredentialsAvailable(boolean isDemo) {
		
		Boolean hasCredentials = false;
		
		String username = basicPrefs.getString(getString(R.string.pref_basic_username), "");
		String password = basicPrefs.getString(getString(R.string.pref_basic_password), "");
		String ghostID = basicPrefs.getString(getString(R.string.pref_basic_current_ghost_id), "");
		String ghostPassword = basicPrefs.getString(getString(R.string.pref_basic_current_ghost_password), "");
	
			if ((username.equals(""))
					&& (isDemo || ghostID.equals(""))) {
				return false;
			}

			if ((password.equals("")) 
					&& (isDemo || ghostPassword.equals(""))) {
				return false;
			}

			hasCredentials = true;
		
		return hasCredentials;
	}
	
	/**
	 * Passes the Magazine's issue, the short title, the release code and the current static cover
	 * width to AppConfig.
	 */
	public String getCoverUrl(Magazine issueData, String issueString, String issueVolume) {
    	
    	String coverUrl = AppConfig.getInstance(getApplicationContext()).getCoverUrl(getApplicationContext(), issueData.getIssue(), issueString, issueVolume, coverWidth);
    		
		DebugLog.debugTagged("EREADER","cover URL: "+coverUrl);
		return coverUrl;
	}
	
	/**
	 * Modifies the current Magazine in place when there is one. A null issue keeps the existing
	 * title and issue. When store is set and count differs from position, the old position is
	 * saved as count. For example, position 3 and count 0, called with 7 and store set, gives
	 * count 3 and position 7.
	 */
	public void setCurrentIssueState(Issue2 issue, int position, Boolean store) {
		
		Magazine newMagazine;
		
		if (ReaderApplication.getCurrentIssue() != null) {
			newMagazine = ReaderApplication.getCurrentIssue();
		} else {
			newMagazine = new Magazine();
		}
		
		if (issue != null) {
    		String key = ReaderUtils.buildKey(issue.getEan(), issue.getReleaseCode(), issue.getShortTitle());
    		newMagazine.setTitle(key);
    		newMagazine.setIssue(issue);
		}
		
    	if (store && newMagazine.getCount() != position) {
			DebugLog.log("saving previous state: "+newMagazine.getPosition());
    		newMagazine.setCount(newMagazine.getPosition());
    	}
	    newMagazine.setPosition(position);
	   	
	    ReaderApplication.setCurrentIssue(newMagazine);
	}
	
	
	
	// for toc display
	
	private ListView tocListView;
	public int tocSelection = 0;
	
	/**
	 * Does nothing when there is no current issue. Otherwise it sets the header text for the
	 * client type, prepares the list view and starts an async task that fills it, either with
	 * favourites only or with the full contents, where showFirst and the scroll view are passed
	 * on.
	 */
	public void fillToc(View view, ListView tocListV, Boolean favoritesOnly, Boolean showFirst, ScrollView mainScrollV) {
		
	    DebugLog.log("fillToc");
	    
	    if (ReaderApplication.getCurrentIssue() != null) {
	    
	    DebugLog.log("fillToc fuer Issue " + ReaderApplication.getCurrentIssue().getTitle());
		
		    if (AppConfig.getInstance(getApplicationContext()).getClientType() == 4 && ReaderApplication.getCurrentIssue() != null) {
				
				TextView headerText = (TextView) view.findViewById(ViewIds.toc_header_info);
				
				DebugLog.log("SpiegelApplication.getCurrentIssueData(): " + ReaderApplication.getCurrentIssue());
				DebugLog.log("SpiegelApplication.getCurrentIssueData().getInfo(): " + ReaderApplication.getCurrentIssue().getIssue());
				
				if (ReaderApplication.getCurrentIssue().getIssue() == null || ReaderApplication.getCurrentIssue().getIssue().getEdition() == null || ReaderApplication.getCurrentIssue().getIssue().getLabel() == null) {
					String tag,year,issue;
					
					tag = ReaderApplication.getCurrentIssue().getTitle();
					
					if (tag != null) {
					
						// key format: <periodical>_<year>_<issue>
						year = tag.split("_")[1];
						// The title key is split on "_", for example "ABC_2015_07" gives the
						// header text plus " 7 / 2015", because Integer.valueOf drops the leading
						// zero.
						issue = tag.split("_")[2];
						
						headerText.setText(getApplicationContext().getResources().getText(R.string.toc_header_article) + " " + Integer.valueOf(issue) + " / " + year);
						headerText.setTypeface(ReaderApplication.getAppServices().getTypeface());
					}
				} else {
					headerText.setText("");
				}
				
				if (ReaderApplication.getCurrentIssue().getIssue() != null) {
					headerText = (TextView) view.findViewById(ViewIds.toc_header_info_2);
					
					String headline = ReaderApplication.getCurrentIssue().getIssue().getHeadline();
					
					if (headerText != null) {
						if (headline != null) {
							headerText.setText(headline);
							headerText.setTypeface(ReaderApplication.getAppServices().getTypeface());
						}
					}
				}
				
			} else if (AppConfig.getInstance(getApplicationContext()).getClientType() == 0){
				
				TextView headerText = (TextView) view.findViewById(ViewIds.toc_header_info);
		
				if (ReaderApplication.getCurrentIssue().getIssue() != null && ReaderApplication.getCurrentIssue().getIssue().getEan() != null && ReaderApplication.getCurrentIssue().getIssue().getEan().toUpperCase().contains("SPJO")) {
					headerText.setTypeface(ReaderApplication.getAppServices().getBoldTypeface());
					headerText.setText(getApplicationContext().getResources().getString(R.string.toc_header_article).toUpperCase());
					// 0x11 is Gravity.CENTER (horizontal and vertical centre); 0x3 below is
					// Gravity.LEFT.
					headerText.setGravity(0x11);
				} else 	{					
					headerText.setText(getApplicationContext().getResources().getText(R.string.toc_header_article));
					headerText.setTypeface(ReaderApplication.getAppServices().getBoldTypeface());
					headerText.setGravity(0x3);
				}
				
			} else if (AppConfig.getInstance(getApplicationContext()).getClientType() == 2){
					
				TextView headerText = (TextView) view.findViewById(ViewIds.toc_header_info);
					
				headerText.setText(getApplicationContext().getResources().getText(R.string.toc_header_article_default).toString().toUpperCase());
				headerText.setTypeface(ReaderApplication.getAppServices().getBoldTypeface());
				headerText.setGravity(0x3);
			} else if (AppConfig.getInstance(getApplicationContext()).getClientType() == 3){
				
				TextView headerText = (TextView) view.findViewById(ViewIds.toc_header_info);
				headerText.setText(getApplicationContext().getResources().getText(R.string.toc_header_article_default));
				headerText.setTypeface(ReaderApplication.getAppServices().getItalicTypeface());
				headerText.setGravity(0x3);
				
			} else 	{
				if (view.findViewById(ViewIds.toc_header_info) != null) {
					((TextView)view.findViewById(ViewIds.toc_header_info)).setVisibility(View.GONE);
				}
			}
		
		// Without a supplied list view a new one is created; the async task receives whichever one
		// is used.
		if (tocListV == null) {
			tocListView = new ListView(this);
		} else {
			tocListView = tocListV;
		}
		
		// Client type 5 gets neither the cache color hint nor the article click listener.
		if (AppConfig.getInstance(getApplicationContext()).getClientType() != 5) {		
			tocListView.setCacheColorHint(getResources().getColor(ColorRes.toc_background_color));
			tocListView.setOnItemClickListener(new ArticleClickListener(this));
		}
		
		if (favoritesOnly) {
			new LoadFavouritesTocTask(this).execute(tocListView);
		} else {
			new LoadTocReaderTask(this, showFirst).execute(tocListView, mainScrollV);
		}
	  }
	}	

	
	
	/**
	 * A locked issue reads its contents from the preview folder and any other issue from the issue
	 * folder. If the folder's content directory exists, toc.xml is read from it; otherwise the
	 * contents URL is built from the template. The stream is null when both routes fail and is
	 * passed to the parser as it is.
	 */
	public ArrayList<Article2> loadToc() {
		
		InputStream in = null;
		
		DebugLog.log("loadTocFromDeviceOrWebAuto ");
		
		String key = null;
		
		try {
			key = ReaderApplication.getCurrentIssue().getTitle();
		} catch (Exception e) {
			//
		}
		
		DebugLog.log("issue in preview mode: "+ReaderApplication.getCurrentIssue().getLocked());
		
		File tocHostFolder;
		
		if (ReaderApplication.getCurrentIssue().getLocked()) {
			tocHostFolder = new File(StorageFolders.getPreviewFolder(getApplicationContext(), key)+"content/");	
		} else {
			tocHostFolder = new File(StorageFolders.getIssueFolder(BaseActivity.this, key)+"content/");
		}
		
		DebugLog.log("loadTocFromDeviceOrWebAuto issuePath.exists(): "+tocHostFolder.exists());
		
		DebugLog.log("loadTocFromDeviceOrWebAuto issuePath: "+tocHostFolder);
		
		if (tocHostFolder.exists()) {
			try {
				DebugLog.log("loadTocFromDeviceOrWebAuto issue on device. show toc from file"+tocHostFolder+"/toc.xml"); 
				
				in = new FileInputStream( tocHostFolder+"/toc.xml" );
				
			} catch (FileNotFoundException e) {
				DebugLog.log("loadTocFromDeviceOrWebAuto xml stream not found");
				e.printStackTrace();
			}
		} else {

			try {
		
				String urlTemplate = getResources().getString(R.string.url_get_toc)
											.replace("#BASEURL#", AppConfig.getInstance(getApplicationContext()).getBaseUrl(getApplicationContext()))
												.replace("#PERIODICAL#", ReaderApplication.getCurrentIssue().getIssue().getEan())
													.replace("#VOLUME#", ReaderApplication.getCurrentIssue().getIssue().getReleaseCode())
														.replace("#ISSUE#", ReaderApplication.getCurrentIssue().getIssue().getShortTitle())
															.replace("#OPTION#", downloadOption).replace("#DEVICE_VERSION#", ReaderApplication.deviceName);
				
				// logged url leaves out the login token
				String logUrl = urlTemplate;
				
				// The token query parameter is added only when previews are enabled and a token is
				// returned, and its value comes from the token object's getYear. logUrl keeps the
				// version without the token.
				if (AppConfig.getInstance(getApplicationContext()).isPreviewEnabled(getApplicationContext())) {
					IssueDate token = ConnectionTools.getSpiegelLoginToken(getApplicationContext(), false, "loadTocFromDeviceOrWebAuto", null, 3);
					
					if (token != null) {
						urlTemplate = urlTemplate + "?token=" + token.getYear();
					}
				}
					
				DebugLog.log("loadTocFromDeviceOrWebAuto load table of contents: "+ logUrl);
				
				in = ConnectionTools.openStream( urlTemplate );
				
			} catch (Exception e) {
				DebugLog.log("loadTocFromDeviceOrWebAuto xml stream noch found e: "+e.toString());
			}
		}
		
		ArrayList<Article2> tocArr = XmlTools.parseSections(getApplicationContext(), in);
		
		// The stream is closed only after parsing, whichever route opened it.
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return tocArr;
	}
	
	/**
	 * Turns sections into a flat row list. Each section row has index 2. With a null cursor, every
	 * section and item is added. With a cursor, only items whose position matches an articleId are
	 * added, and a section row is added just before its first matched item, so sections without
	 * matches disappear.
	 */
	public ArrayList<ArticleEntry> buildTocEntries(ArrayList<Article2> tocArr, Cursor cur) {
		ArrayList<ArticleEntry> toc = new ArrayList<ArticleEntry>();
		int articleCount = 0;
		DebugLog.log("table of contents loaded and parsed");
		DebugLog.log("items: "+tocArr.size());
		long startTime = System.currentTimeMillis();
		
		for (int i = 0; i < tocArr.size(); i++) {
		
			ArticleEntry section = new ArticleEntry();
			// index 2: section header row
			section.setIndex(2);
			
			Article2 sec = tocArr.get(i);
			
			String sName = sec.getTitle();
			
			if (AppConfig.getInstance(getApplicationContext()).getClientType() == 4) {
				
				if (sec.getLink() != null) {
					sName += "\n"+sec.getLink();
				}
				
			}
			
			if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5) {
				sName = sName.toUpperCase();
			}
			
			section.setSection(sName);
			
			if (sec.getSecond() != null) {
				section.setEndPosition(sec.getSecond());
			}
			
			Boolean sectionItemAdded = false;
			
			if (cur == null) {
				toc.add(section);
			}
			
			for (int ii = 0; ii < sec.getItems().size(); ii++) {
				
				ArticleEntry item = new ArticleEntry();
				
				item.setPosition(articleCount);
				item.setAuthor(section.getSection());
				
				String iName = sec.getItems().get(ii).getTitle();
				
				item.setTitle(iName);
				
			
				
				// The first item of each section is locked. A later item is locked only when the
				// last row already in the list is both locked and paid, whether that row is an
				// item or the section header.
				if (ii == 0) {
					item.setLocked(true);
				} else {
					
					if (toc.size() > 1) {
						ArticleEntry prevItem = toc.get(toc.size()-1);
						if (prevItem.getLocked() && prevItem.getPaid()) {
							item.setLocked(true);
						}
					}
					
				}
				
				// Start positions are copied only when the section's getThird value is set; end
				// positions come from the section's getSecond.
				if (sec.getThird() != null) {
					item.setStartPosition(sec.getItems().get(ii).getStartPosition());
				}
				
				if (sec.getSecond() != null) {
					
					item.setEndPosition(sec.getSecond());
				}
				
				// row layouts: 0 subhead, 1 item, 5 subhead with content, 6 item with content
				if (AppConfig.getInstance(getApplicationContext()).getClientType() == 2) {
					
					if (sec.getItems().get(ii).getFolder() != null) {
						
						item.setFolder(sec.getItems().get(ii).getFolder());
						item.setSection(sec.getItems().get(ii).getSection());
						item.setIndex(0);
						
					} else {
						item.setSection(sec.getItems().get(ii).getSection());
						item.setIndex(1);
					}
				} else if (AppConfig.getInstance(getApplicationContext()).getClientType() == 3) {
					
					String fileRef = "";
					
					if (sec.getItems().get(ii).getKey() != null) {
						fileRef = sec.getItems().get(ii).getKey();
						item.setFolder(fileRef.toUpperCase());
					}
					
					String sectionText = "";
					
					if (sec.getItems().get(ii).getDescription() != null) {
						sectionText = sec.getItems().get(ii).getDescription().toUpperCase()+"<br/><br/>";
					}
					
					// if subhead...show subhead...!!!
					if (sec.getItems().get(ii).getSection() != null && sec.getItems().get(ii).getSection().length() > 0) {
						sectionText += sec.getItems().get(ii).getSection();
						
						item.setIndex(0);
						item.setSection(sectionText);
						
					} else {
						
						item.setIndex(1);
						item.setSection(fileRef);
					}
					
				} else if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5) {
					
					// subhead based on folder attribute
					if (sec.getItems().get(ii).getFolder() != null && sec.getItems().get(ii).getFolder().length() > 0) {
						
						item.setFolder(sec.getItems().get(ii).getFolder());
						item.setSection(sec.getItems().get(ii).getSection());
						item.setVersion(sec.getItems().get(ii).getVersion());
						item.setIndex(0);
						
						if (sec.getItems().get(ii).getContent() != null) {
							item.setContent(sec.getItems().get(ii).getContent());
						}
					} else {
						item.setSection(sec.getItems().get(ii).getSection());
						item.setVersion(sec.getItems().get(ii).getVersion());
						item.setIndex(1);
						
						if (sec.getItems().get(ii).getContent() != null) {
							item.setContent(sec.getItems().get(ii).getContent());
						}
					}
					
					
				} else {
					
					
					if (sec.getItems().get(ii).getFolder() != null) {
						
						item.setFolder(sec.getItems().get(ii).getFolder());
						item.setSection(sec.getItems().get(ii).getSection());
						item.setVersion(sec.getItems().get(ii).getVersion());
						
						
						// Content is attached, with the content row layouts 5 and 6, only when the
						// issue's EAN does not contain "SPJO"; otherwise the plain layouts 0 and 1
						// are used.
						if (sec.getItems().get(ii).getContent() != null && !ReaderApplication.getCurrentIssue().getIssue().getEan().contains("SPJO")) {
							item.setContent(sec.getItems().get(ii).getContent());
							item.setIndex(5);
						} else {
							item.setIndex(0);
						}
						
					} else {
						
						item.setSection(sec.getItems().get(ii).getSection());
						
						item.setVersion(sec.getItems().get(ii).getVersion());
						
						if (sec.getItems().get(ii).getContent() != null && !ReaderApplication.getCurrentIssue().getIssue().getEan().contains("SPJO")) {
							item.setContent(sec.getItems().get(ii).getContent());
							item.setIndex(6);
						} else {
							item.setIndex(1);
						}
						
					}
				}		
				
				item.setCount(sec.getItems().get(ii).getCount());
				item.setOrder(sec.getItems().get(ii).getOrder());
				item.setDepth(sec.getItems().get(ii).getDepth());	
				
				item.setStartPage(sec.getItems().get(ii).getStartPage());
				item.setEndPage(sec.getItems().get(ii).getEndPage());	
				
				item.setTotalPages(sec.getItems().get(ii).getTotalPages());	
				
				item.setPaid(sec.getItems().get(ii).getPaid());	
				
				// articleCount is the running article position. An item with tags adds the tag
				// count, plus 1 when it has a non-synopsis XML file; an item without tags adds 1.
				// For example, "a.xml" with 3 tags adds 4, and a synopsis file with 2 tags adds 2.
				// Each item's position is set before its own items are counted.
				if (sec.getItems().get(ii).getTags() != null) {
					
					// find correct file name
					
					if (sec.getItems().get(ii).getXmlFileName() != null && sec.getItems().get(ii).getXmlFileName().indexOf("synopsis") >= 0) {
						item.setFileName(sec.getItems().get(ii).getTags().get(0));
					}
					// leave out synopsis filename if applicable
					else if (sec.getItems().get(ii).getXmlFileName() != null) {
						item.setFileName(sec.getItems().get(ii).getXmlFileName());
						articleCount++;
					} else {
						item.setFileName(sec.getItems().get(ii).getTags().get(0));
					}
					
					item.setTags(sec.getItems().get(ii).getTags());
					
					articleCount += sec.getItems().get(ii).getTags().size();
					
				} else {
					item.setFileName(sec.getItems().get(ii).getXmlFileName());
					articleCount++;
				}
				
				// match with cursor here
				
				if (cur != null) {
					// The cursor is rewound and scanned for every item, so matching takes items
					// times rows steps; the first row with an equal articleId adds the item.
					int column = cur.getColumnIndex("articleId");
					cur.moveToFirst();
					
					for (int jj = 0; jj < cur.getCount(); jj++) {
						
						
						if (cur.getInt(column) == item.getPosition()) {
							
							if (!sectionItemAdded) {
								toc.add(section);
								sectionItemAdded = true;
							}
							toc.add(item);	
							break;
						}
						
						cur.moveToNext();
					}
					
				} else {
					toc.add(item);	
				}
			
			}
		}
		DebugLog.log("++ Parsing Time: "+(System.currentTimeMillis()-startTime));
		
		return toc;
	}
	
	
	/**
	 * When the WiFi-warning preference is on (default true) and the issue is not a demo, a mobile
	 * connection leads to the WiFi warning dialog instead. A missing active network throws inside
	 * the try and is shown as a no-connection toast. Every issue except "Demo-Heft" then requires
	 * credentials before the confirm dialog appears.
	 */
	public void askForDownload(Magazine newMagazine, String issueString, String url, String issueVolume, boolean demo, boolean preview) {
		
		boolean downloadWithoutWarning = defaultPrefs.getBoolean(getString(R.string.pref_default_download_wifi_warning), true);
		
		if (!demo && downloadWithoutWarning) {
			
			// check if download is limited to WIFI-only
			ConnectivityManager conMgr = (ConnectivityManager)  
				       this.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			try {
				int netInfo = conMgr.getActiveNetworkInfo().getType();
				
				switch (netInfo) {
					case ConnectivityManager.TYPE_MOBILE:
					case ConnectivityManager.TYPE_MOBILE_MMS:
					case ConnectivityManager.TYPE_MOBILE_SUPL:
					case ConnectivityManager.TYPE_MOBILE_DUN:
					case ConnectivityManager.TYPE_MOBILE_HIPRI:
						showWifiWarning(newMagazine, issueString, url, issueVolume, preview);
						return;
					default:
						break;
				}
			} catch (Exception e) {
				Toast t = Toast.makeText(this, R.string.alert_toast_no_connection, Toast.LENGTH_SHORT);
				((TextView) t.getView().findViewById(android.R.id.message)).setTextColor(Color.WHITE);
				t.show();
				
				return;
			}
		}
		
		if (!getUserCredentialsAvailable(false) && !issueString.equals("Demo-Heft")) {
        	showDialog(4); // login data missing
        	return;
    	}	
		
		String alertMessage;
		
		if (issueString.equals("Demo-Heft")) {
			alertMessage = getString(R.string.alert_download_demo_issue_message);
		} else {
			// The issue volume, in quotes, replaces ##TITLE## in the message.
			alertMessage = getString(R.string.alert_download_issue_message).replace("##TITLE##", "\""+issueVolume+"\"");
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.alert_downlaod_issue_title));
		builder.setMessage(alertMessage)
		       .setCancelable(false)
		       .setPositiveButton(getString(R.string.alert_button_download), 
		    		   new IssueDownloadListener(this, issueString, preview, newMagazine, url))
		       .setNegativeButton(getString(R.string.alert_button_cancel), 
		    		   new DismissDialogListener2(this));
		AlertDialog dialog = builder.create();
		dialog.show();
		
	}

	/**
	 * Gives the confirm listener everything it needs to continue the download after the user
	 * accepts.
	 */
	private void showWifiWarning (final Magazine newMagazine, final String issueString, final String url, final String issueVolume, final Boolean preview) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.alert_wifi_warning_titel));
		builder.setMessage(getString(R.string.alert_wifi_warning_desc))
		       .setCancelable(false)
		       .setPositiveButton(getString(R.string.alert_button_dismiss), new ConfirmDownloadListener2(this, newMagazine, issueString, url, issueVolume, preview))
		       .setNegativeButton(getString(R.string.alert_button_cancel), new CancelDialogListener2(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Does nothing when no base URL can be resolved. Otherwise it builds the download URL and
	 * sends the download service an intent carrying the URL, the zip name, temp and target
	 * folders, the issue id, the periodical, the display name, the image cache folder and the base
	 * URL.
	 */
	public void startIssueDownload(Boolean demoMode, String releaseId, String releaseCode, String shortTitle, Magazine newMagazine) {
		
		Boolean preview = demoMode;
		
		DebugLog.log("downloadIssueByID: issueId="+releaseId+", issueVolume="+releaseCode+", issueString="+shortTitle);
		
		String baseUrl;
		String baseUrlDownload;
		
		baseUrl = resolveBaseUrl();
		
		DebugLog.log("downloadIssueByID: getting server url");
		
		String serverUrl = defaultPrefs.getString(getString(R.string.pref_default_server), "live");
		
		DebugLog.log("downloadIssueByID: serverUrl="+serverUrl);
			
		if (baseUrl != null) {
			
			baseUrlDownload = baseUrl;
			if(serverUrl.equals("live")) {
				DebugLog.log("downloadIssueByID: live mode");
				baseUrlDownload = baseUrlDownload.replace("https","http");
				
				if (useCdnHosts) {
					baseUrlDownload = baseUrlDownload.replace("http://","http://cdn.");
				}
			} else if (serverUrl.equals(getString(R.string.config_url_epubqsvm))) {

				if (useCdnHosts) {
					baseUrlDownload = baseUrlDownload.replace("https","http").replace("http://","http://akamai.");
				}
				
			} 
			
			DebugLog.log("downloadIssueByID: baseUrlDownload="+baseUrlDownload);
			
			DebugLog.log("################################");
			DebugLog.log("START DOWNLOAD - SEND INTENT: "+getString(R.string.INTENT_ACTION_DOWNLOAD));
			DebugLog.log("################################");
			
			Intent service = new Intent( getString(R.string.INTENT_ACTION_DOWNLOAD));
			
			String issueDisplayName = newMagazine.getIssue().buildDisplayTitle();
			
			String downloadUrl;
			
			String year;
			
			// position 4 marks the demo issue
			if (newMagazine.getPosition() == 4) {
				year = AppConfig.getInstance(getApplicationContext()).getPeriodicalName(0);
				releaseId = "Demo-Heft";
				
				downloadUrl = getResources().getString(R.string.url_download_demo_issue)
						.replace("#BASEURL#", baseUrlDownload)
								.replace("#PERIODICAL#", year)
										.replace("#COVER_WIDTH#", ""+coverWidth)
												.replace("#OPTION#", downloadOption).replace("#DEVICE_VERSION#", ReaderApplication.deviceName);
				
				service.putExtra(getString(R.string.INTENT_EXTRA_DOWNLOAD_URL), downloadUrl);
				
				DebugLog.log("Download Issue from URL: "+downloadUrl);
				DebugLog.log("issueDisplayName: "+issueDisplayName);
			} else {
				
				year = newMagazine.getIssue().getEan();
				String downloadOptions0 = downloadOption;
				
				// A preview download removes the version tag from the options and appends the
				// preview tag.
				if (preview) {
					downloadOptions0 = downloadOptions0.replace(getString(R.string.option_version_tag), "") + getString(R.string.option_preview_tag);
				}
				
				downloadUrl = getResources().getString(R.string.url_download_issue)
						.replace("#BASEURL#", baseUrlDownload)
								.replace("#PERIODICAL#", year)
										.replace("#VOLUME#", releaseCode)
												.replace("#ISSUE#", shortTitle)
												.replace("#COVER_WIDTH#", ""+coverWidth)
														.replace("#OPTION#", downloadOptions0).replace("#DEVICE_VERSION#", ReaderApplication.deviceName);
						
				service.putExtra(getString(R.string.INTENT_EXTRA_DOWNLOAD_URL), downloadUrl);
				service.putExtra(getString(R.string.INTENT_EXTRA_COVER_URL), getCoverUrl(newMagazine, shortTitle, releaseCode));
				
				DebugLog.log("Download Issue from URL: "+downloadUrl);
			}

			service.putExtra(getString(R.string.INTENT_EXTRA_TARGET_FILE_NAME), "s"+random.nextInt()+".zip");
			
			service.putExtra(getString(R.string.INTENT_EXTRA_TMP_FOLDER), StorageFolders.createTempFolder(this));
			
			// Previews go to the previews folder and full issues to the issues folder; the preview
			// flag tells the service which case applies.
			if (preview) {
				service.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_FOLDER), StorageFolders.getPreviewsFolder(this));
				service.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), true);
			} else {
				service.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_FOLDER), StorageFolders.getIssuesFolder(this));
				service.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), false);
			}
			service.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_ID), releaseId);
			
			service.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_PERIODICAL), year);
			
			service.putExtra(getString(R.string.INTENT_EXTRA_ISSUE_DISPLAY_NAME), issueDisplayName);
			service.putExtra(getString(R.string.INTENT_EXTRA_IMAGE_CACHE_FOLDER), StorageFolders.getImageCacheFolder(this));
			
			service.putExtra(getString(R.string.INTENT_EXTRA_BASE_URL), baseUrlDownload);
			
			startService(ReaderUtils.resolveServiceIntent(getApplicationContext(), service));
		}
	}
	
	/**
	 * Current issue states 20 and 21 are set back to 2 before the cancel action is sent to the
	 * service.
	 */
	public void stopDownloadService() {
		
		DebugLog.log("STOP DOWNLOAD SERVICE");
		
		if (ReaderApplication.getCurrentIssueState() == 20 || ReaderApplication.getCurrentIssueState() == 21) {
			ReaderApplication.setCurrentIssueState(2);
		}
		
		Intent i = new Intent(getString(R.string.INTENT_ACTION_CANCEL));
		startService(ReaderUtils.resolveServiceIntent(getApplicationContext(), i));
	}
	
	/**
	 * The dialog can be cancelled. Failures, such as showing it while the activity is not in the
	 * foreground, are swallowed, and the field keeps the previous dialog.
	 */
	public void showProgress(String title, String loadingtext)
	{
		// if open, replace with new message
		dismissProgress();
		
		try {
			progressdialog = ProgressDialog.show(this, title, loadingtext, true);
			progressdialog.setCancelable(true);
		} catch (Exception e) {
			// avoid hard crash if activity is not in foreground
		}		
	}
	
	/**
	 * The window check skips dialogs that were never attached; the field is not cleared
	 * afterwards.
	 */
	public void dismissProgress() {
		if(progressdialog != null && progressdialog.getWindow()!=null){
			progressdialog.dismiss();
		}
	}

	/**
	 * The only button is the negative dismiss button, whose listener gets the callback dialog id.
	 */
	public void showAlert(String title, String message, int callbackDialog) {
		DebugLog.log("show Error Message: " +message);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(true);
		builder
			.setNegativeButton(getString(R.string.alert_button_dismiss), 
					new ShowDialogOnCancelListener(BaseActivity.this, callbackDialog));
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Returns the current Magazine's title key, or "" when no issue is loaded.
	 */
	public String getCurrentIssueId() {
		String issueId = "";
		Magazine issItem = ReaderApplication.getCurrentIssue();
		
		if(issItem != null) {
			issueId = issItem.getTitle();
		}
		return issueId;
	}

	// NFC Beam payload: the current issue id, empty when no issue is loaded
	public String getNfcText() {
		return getCurrentIssueId();
	}
}
