/*
 * Settings screen built from preference XML resources under a toolbar. onCreate shapes the screen
 * according to the client type, the device kind (Amazon or BlackBerry), whether publications are
 * loaded and the build mode, then attaches click and change listeners to the preferences it finds.
 * The package-private helpers sendFeedback, toggleGcm, clearQuickSettings and logout hold the
 * actions for feedback mail, push registration, clearing the basic login settings and logging out.
 * The two flags are read in onPause to decide which tracking events to send, and the tracking
 * session is resumed and paused with the activity. onDestroy resets the GCM connector.
 */
package de.tordevo.ereaderengine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.localytics.android.Localytics;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.async.ProfileListener;
import de.tordevo.ereaderengine.model.Attachment;
import de.tordevo.ereaderengine.iap.PaymentController;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.tracking.TrackingOptInTrackingEvent;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.gcm.GcmConnector;

@SuppressWarnings("deprecation")
public class SpiegelPreferencesActivity extends PreferenceActivity implements
		ProfileListener {

	/**
	 * While true, every onPause reports a settings change; onPause does not clear it.
	 */
	Boolean settingsChanged = false;
	/**
	 * While true, onPause reads the current tracking opt-in value and sends it as an "on" or "off"
	 * event.
	 */
	Boolean optInChanged = false;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Layout2.settings_page);
		Toolbar tool = (Toolbar) findViewById(ViewIds.toolbar);
		// Must come before the findPreference lookups below; later addPreferencesFromResource
		// calls append more entries to this screen.
		addPreferencesFromResource(R.xml.preferences);
		tool.setClickable(true);
		// Client type 5 gets its own back icon; every other client type gets the arrow.
		if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5) {
			tool.setNavigationIcon(DrawableResources.ic_navigation_back);
		} else {
			tool.setNavigationIcon(DrawableResources.ic_arrow_back);
		}
		tool.setTitle(ResourceIds.menu_preferences);
		tool.setTitleTextColor(getResources().getColor(
				ColorRes.v2_actionbar_text));
		tool.inflateMenu(R.menu.settings_menu);
		// Toolbar menu clicks go through onOptionsItemSelected, so they behave the same as the
		// options menu.
		tool.setOnMenuItemClickListener(this::onOptionsItemSelected);
		tool.setBackgroundResource(DrawableResources.actionbar_spiegel_theme_bg);
		tool.setNavigationOnClickListener(new ActivityFinishClickListener(this));

		// Only client type 0 colors the status bar, and only on Lollipop or later, because
		// setStatusBarColor needs that API level.
		if (AppConfig.getInstance(getApplicationContext()).getClientType() == 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getWindow()
						.setStatusBarColor(
								getResources().getColor(
										ColorRes.primary_dark_color));
			}
		}

		// On client type 0 with page index 2 the list is white; in every other case it gets the
		// preference background. The cache color hint is set to the same color so the list keeps
		// that color while scrolling.
		if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
				|| (AppConfig.getInstance(getApplicationContext())
						.getClientType() != 0)) {
			if (AppConfig.getInstance(getApplicationContext()).getClientType() == 0) {
				if (ReaderApplication.getPageIndex() == 2) {
					getListView().setBackgroundColor(
							getResources().getColor(ColorRes.white));
					getListView().setCacheColorHint(
							getResources().getColor(ColorRes.white));
				} else {
					getListView().setBackgroundColor(
							getResources().getColor(
									ColorRes.preference_background));
					getListView().setCacheColorHint(
							getResources().getColor(
									ColorRes.preference_background));
				}
			} else {
				getListView().setBackgroundColor(
						getResources().getColor(
								ColorRes.preference_background));
				getListView().setCacheColorHint(
						getResources().getColor(
								ColorRes.preference_background));
			}
		}

		// Validate the GCM registration
		if (ReaderApplication.gcmAllowed && !ReaderApplication.amazonDevice
				&& !ReaderApplication.blackBerryDevice) {
			// Runs only when GCM is allowed and the device is neither Amazon nor BlackBerry, the
			// same devices whose push entry is removed below.
			GcmConnector.getInstance(getApplicationContext()).validate();
		}

		// Remove the push preference on Amazon and BlackBerry devices
		if (ReaderApplication.amazonDevice
				|| ReaderApplication.blackBerryDevice) {
			PreferenceCategory mCategory = (PreferenceCategory) findPreference("catConnection");
			Preference mGCMPreference = findPreference("prefAllowC2DM");

			// Both lookups can return null if the XML lacks the key, so removal happens only when
			// both exist.
			if ((mCategory != null) && (mGCMPreference != null)) {
				mCategory.removePreference(mGCMPreference);
			}
		}

		// Remove shop and purchaser info unless loaded
		if (!ReaderApplication.loaded) {
			// Without loaded publications, the shop selection and purchaser info entries are
			// removed; the purchaser ID block at the end runs only in the opposite case.
			PreferenceCategory mCategory = (PreferenceCategory) findPreference("catConnection");
			Preference mProductPreference = (Preference) findPreference("prefSelectedShop");

			if ((mCategory != null) && (mProductPreference != null)) {
				mCategory.removePreference(mProductPreference);
			}

			PreferenceCategory mInfoCategory = (PreferenceCategory) findPreference("catInfo");
			Preference mKaeuferPreference = (Preference) findPreference("prefPurchaseInfo");
			if ((mInfoCategory != null) && (mKaeuferPreference != null)) {
				mInfoCategory.removePreference(mKaeuferPreference);
			}
		}

		// For debug config show more settings
		if (ReaderApplication.buildMode == 2) {
			// Build mode 2 appends the developer preferences; the lookups below null-check their
			// results, so keys that none of the loaded resources define are skipped.
			addPreferencesFromResource(R.xml.preference_dev);
		}

		// Only for AMAZON if purchase is not finished
		if (ReaderApplication.amazonDevice) {
			PaymentController mController = PaymentController
					.getInstance(SpiegelPreferencesActivity.this);
			// Expects preferences_amazon to define prefResetSync, because that lookup result is
			// used without a null check.
			if (mController.getUnfinishedPurchase() != null) {
				addPreferencesFromResource(R.xml.preferences_amazon);
				findPreference("prefResetSync")
						.setOnPreferenceClickListener(new DeletePurchaseDataClickListener(this));
			}
		}

		// Setup feedback button
		findPreference("prefFeedback")
				.setOnPreferenceClickListener(
						new PreferenceActionClickListener(this));

		Preference mResetPreference = findPreference("logout");
		if (mResetPreference != null) {
			mResetPreference
					.setOnPreferenceClickListener(new ResetPreferenceClickListener(this));
		}

		Preference mServerPreference = findPreference("prefServer");
		if (mServerPreference != null) {
			mServerPreference
					.setOnPreferenceClickListener(new NoOpPreferenceClickListener(this));
			mServerPreference
					.setOnPreferenceChangeListener(new RefreshPreferenceChangeListener(this));
		}

		Preference mToggleGCMPreference = findPreference(getString(ResourceIds.pref_default_allow_gcm));
		if (mToggleGCMPreference != null) {
			mToggleGCMPreference
					.setOnPreferenceChangeListener(new ApplyPreferenceChangeListener(this));
		}

		Preference mWifiWarningPreference = findPreference(getString(ResourceIds.pref_default_download_wifi_warning));
		if (mWifiWarningPreference != null) {
			mWifiWarningPreference
					.setOnPreferenceChangeListener(new DirtyPreferenceChangeListener(this));
		}

		Preference mOfflineWarningPreference = findPreference(getString(ResourceIds.pref_default_offline_warning));
		if (mOfflineWarningPreference != null) {
			mOfflineWarningPreference
					.setOnPreferenceChangeListener(new DirtyPreferenceChangeListener(this));
		}
		// Tracking Dialog Optin
		Preference mOptinPreference = findPreference(getString(ResourceIds.pref_default_allow_tracking));
		if (mOptinPreference != null) {
			mOptinPreference
					.setOnPreferenceChangeListener(new DirtyAllPreferenceChangeListener(this));
		}
		Preference mEnableStrictModePreference = findPreference(getString(ResourceIds.pref_default_enable_strictmode));
		if (mEnableStrictModePreference != null) {
			mEnableStrictModePreference
					.setOnPreferenceChangeListener(new NoOpPreferenceChangeListener(this));
		}

		// Teaserlist settings
		Preference showTeaserListPreference = findPreference("showTeaserList");
		if (showTeaserListPreference != null) {
			showTeaserListPreference
					.setOnPreferenceClickListener(new ClearDownloadsClickListener(
							this));
		}
		Preference deleteArticleIndexPreference = findPreference("deleteArticleIndex");
		if (deleteArticleIndexPreference != null) {
			deleteArticleIndexPreference
					.setOnPreferenceClickListener(new DeleteArticleIndexClickListener(
							this));
		}
		Preference scanIssuesPreference = findPreference("scanIssuesFolder");
		if (scanIssuesPreference != null) {
			scanIssuesPreference.setOnPreferenceClickListener(new ScanIssuesListener(this));
		}
		Preference createHtmlTestFolderPreference = findPreference("createHtmlTestFolder");
		if (createHtmlTestFolderPreference != null) {
			createHtmlTestFolderPreference
					.setOnPreferenceClickListener(new CreateHtmlTestFolderClickListener(
							this));
		}
		Preference htmlTestAdPreference = findPreference("showHtmlTestWerbung");
		if (htmlTestAdPreference != null) {
			htmlTestAdPreference.setOnPreferenceClickListener(new OpenAdPreviewClickListener(this));
		}

		// For example, name "3.1", code 42 and store code "g" give "Version: 3.1.42.g"; a null or
		// empty store code drops the last part. prefVersion is used without a null check, so the
		// XML must define it.
		Preference mVersionPreference = findPreference("prefVersion");
		String version = "Version: " + ReaderApplication.appVersionName + "."
				+ ReaderApplication.appVersionCode;

		if (ReaderApplication.appStoreCode != null
				&& ReaderApplication.appStoreCode.length() > 0)
			version += "." + ReaderApplication.appStoreCode;

		mVersionPreference.setSummary(version);

		// Show Purchaser ID
		if (ReaderApplication.loaded) {
			Preference mCustomerIdPreference = (Preference) findPreference("prefPurchaseInfo");
			SharedPreferences prefs = getSharedPreferences(
					getString(ResourceIds.PREFERENCES_BASICS), 0);
			// Missing ID reads as ""; every "google-" occurrence is removed before splitting.
			String id = prefs.getString(
					getString(ResourceIds.pref_basic_current_ghost_id), "");
			id = id.replace("google-", "");
			// Splits on a literal dot; only the first two parts are formatted, and any further
			// parts are dropped.
			String[] separate = id.split("\\.");
			String format_id = "";
			// Each part is cut into blocks of four with "_" between them, and no "_" comes after a
			// part's last character. For example, "ABCDEFGHIJ.1234" becomes "ABCD_EFGH_IJ.1234".
			if (separate.length > 1) {
				// group the characters in blocks of four, separated by "_"
				for (int i = 0; i < separate[0].length(); i++) {
					format_id = format_id + separate[0].charAt(i);
					int count = i + 1;
					if (count % 4 == 0 && i > 0
							&& i != separate[0].length() - 1)
						format_id = format_id + "_";
				}
				format_id = format_id + ".";
				for (int i = 0; i < separate[1].length(); i++) {
					format_id = format_id + separate[1].charAt(i);
					int count = i + 1;
					if (count % 4 == 0 && i > 0
							&& i != separate[1].length() - 1)
						format_id = format_id + "_";
				}
				mCustomerIdPreference.setSummary("K\u00e4uferId: " + format_id);
			} else {
				// An ID without a dot is shown unformatted.
				mCustomerIdPreference.setSummary("K\u00e4uferId: " + id);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		TrackingManager.getInstance(getApplicationContext()).resumeSession(
				getApplicationContext(), this);
	}

	@Override
	protected void onPause() {
		DebugLog.logSpiegel("preference onPause");
		// trackSettingsChanged runs before the session is paused below, so it is sent while the
		// session is still active.
		if (settingsChanged)
			TrackingManager.getInstance(getApplicationContext())
					.trackSettingsChanged(getApplicationContext());

		if (optInChanged) {
			try {
				// Reads the opt-in value as it stands at pause time, not at the moment it changed;
				// a missing value counts as false, giving "off".
				Boolean optin = PreferenceManager.getDefaultSharedPreferences(
						SpiegelPreferencesActivity.this).getBoolean(
						getString(ResourceIds.pref_default_allow_tracking),
						false);
				String state = optin ? "on" : "off";
				TrackingOptInTrackingEvent event = new TrackingOptInTrackingEvent(
						state);
				TrackingManager.getInstance(getApplicationContext())
						.addTrackEvent(
								"Tracking Opt In",
								event);

			} catch (Exception e) {
				DebugLog.logSpiegel("Error tracking TrackingOptInEvent: "
						+ e.toString());
			}
		}
		// Runs whether or not the tracking events above succeeded, and before super.onPause.
		TrackingManager.getInstance(getApplicationContext()).pauseSession(
				getApplicationContext(), this);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the GCM connector singleton when the screen is destroyed.
		GcmConnector.getInstance(getApplicationContext()).reset();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu pMenu) {
		MenuInflater inflater = getMenuInflater();
		// The same settings_menu is also inflated into the toolbar in onCreate.
		inflater.inflate(R.menu.settings_menu, pMenu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean ret = true;

		// CLEAR_TOP with SINGLE_TOP brings an existing home activity to the front and closes the
		// activities above it; this screen is not finished explicitly.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(SpiegelPreferencesActivity.this,
					SpiegelHomeActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(i);
		} else if (item.getItemId() == ViewIds.restore_settings) {

			// Clears all default preferences, then puts prefServer back to "live"; commit writes
			// synchronously, so the values are stored before the restart below.
			Editor prefEditor = PreferenceManager.getDefaultSharedPreferences(
					SpiegelPreferencesActivity.this).edit();
			prefEditor.clear();
			prefEditor.putString("prefServer", "live");
			prefEditor.commit();
			Editor editor = getSharedPreferences(
					getString(ResourceIds.PREFERENCES_BASICS),
					SpiegelPreferencesActivity.MODE_PRIVATE).edit();
			// Putting null removes the key, so baseurl is unset afterwards.
			editor.putString("baseurl", null);
			editor.commit();
			// Restarting with the same intent rebuilds the screen so it shows the reset values.
			startActivity(getIntent());
			finish();

		} else {

			// Unhandled items go to the framework, which returns false for them.
			ret = super.onOptionsItemSelected(item);
		}

		return ret;
	}

	// Sending Feedback via Email
	final void sendFeedback() {
		// The subject's %version% placeholder is replaced with versionName + "." + appStoreCode,
		// for example "3.1.g"; string concatenation turns a null store code into "null".
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { getString(ResourceIds.pref_feedback_email) });
		emailIntent
				.putExtra(
						android.content.Intent.EXTRA_SUBJECT,
						getString(ResourceIds.pref_feedack_subject)
								.replace(
										"%version%",
										ReaderApplication.appVersionName
												+ "."
												+ ReaderApplication.appStoreCode));
		startActivity(Intent.createChooser(emailIntent,
				getString(ResourceIds.pref_feedback_intentchooser)));

	}

	// Toggle GCM push registration
	final void toggleGcm() {

		DebugLog.debug("GCM", "TOGGLE GCM");
		// Acts on the opposite of the stored value: true disconnects and disables push, false
		// registers and enables it. The stored value is treated as the state being left.
		Boolean allowGcm = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean(getString(ResourceIds.pref_default_allow_gcm),
						false);
		final GcmConnector mConnector = GcmConnector
				.getInstance(getApplicationContext());

		SharedPreferences prefs = getSharedPreferences(
				getString(ResourceIds.PREFERENCES_BASICS),
				SpiegelPreferencesActivity.MODE_PRIVATE);
		boolean use_playService = prefs.getBoolean(
				getString(ResourceIds.pref_basic_use_playservice), false);

		if (allowGcm) {
			DebugLog.debug("GCM", "GCM disconnect");
			// The connector is used only when play services are flagged in the basic preferences,
			// but Localytics push is switched in both branches.
			if (use_playService) {
				mConnector.disconnect();
			}
			Localytics.setPushDisabled(true);

		} else {
			DebugLog.debug("GCM", "GCM connect");
			if (use_playService) {
				mConnector.register(true);
			}
			Localytics.setPushDisabled(false);
		}

	}

	final void clearQuickSettings() {
		DebugLog.logSpiegel("TOGGLE QS");
		Editor editor = getSharedPreferences(
				getString(ResourceIds.PREFERENCES_BASICS),
				SpiegelPreferencesActivity.MODE_PRIVATE).edit();
		// Clears base URL and token and sets the last login to 0 in one commit, then reloads the
		// publications, which then run without the cleared values.
		editor.putString(getString(ResourceIds.pref_basic_base_url), null);
		editor.putString(getString(ResourceIds.pref_basic_token), null);
		editor.putLong(getString(ResourceIds.pref_basic_last_login),
				Long.valueOf("0"));
		editor.commit();

		ReaderApplication mApp = (ReaderApplication) getApplication();
		ReaderApplication.loadPublications(getApplicationContext());
	}

	final void logout() {
		SharedPreferences preferences = getSharedPreferences(
				getString(ResourceIds.PREFERENCES_BASICS),
				SpiegelPreferencesActivity.MODE_PRIVATE);
		Intent intent = new Intent(getString(ResourceIds.INTENT_ACTION_LOGOUT));
		intent.putExtra("token", preferences.getString("token", null));
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Clears token, username and password in the basic preferences with a synchronous commit.
		Editor editor = preferences.edit();
		editor.putString("token", null);
		editor.putString("username", null);
		editor.putString("password", null);
		editor.commit();

		ReaderApplication.setCurrentIssueState(8);

	}

	@Override
	public void onSuccess(Boolean pError) {

	}

	@Override
	public void onProfileLoaded(Attachment pAttachment) {
		// Shows the login toast with its message text colored white.
		Toast toast = Toast.makeText(this,
				ResourceIds.alert_toast_login, Toast.LENGTH_SHORT);
		TextView v = (TextView) toast.getView().findViewById(
				android.R.id.message);
		v.setTextColor(Color.WHITE);
		toast.show();

	}
}
