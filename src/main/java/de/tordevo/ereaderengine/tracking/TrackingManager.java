/*
 * Turns app events into named analytics events and sends them to Localytics, gated by a user
 * preference and a server-supplied flag. The track* helpers read preferences, display density and
 * network state to build small event objects. They then hand these to addTrackEvent, which copies
 * each object's public fields into a string map by reflection, adds the stored sid and tags the
 * event. The openSession, resumeSession and pauseSession methods wrap Localytics session handling
 * and check only the user preference. One shared instance, created by the first getInstance call,
 * holds the Context used for these lookups.
 */
package de.tordevo.ereaderengine.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.localytics.android.Localytics;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.ArticleEntry;
import de.tordevo.ereaderengine.model.Article2;
import de.tordevo.ereaderengine.model.Caption;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.ProductInfo;
import de.tordevo.ereaderengine.util.DebugLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TrackingManager {

	/**
	 * Event names are passed unchanged to Localytics.tagEvent as the event tag.
	 */
	public static final String EVENT_APP_START = "App Start";
	public static final String EVENT_APP_EXIT = "App Exit";
	public static final String EVENT_SETTINGS_CHANGE = "Settings Change";
	public static final String EVENT_PASSWORD_LOST = "Password Lost";
	public static final String EVENT_PURCHASE_VERIFICATION = "Purchase Verification";

	/**
	 * The only event name that addTrackEvent sends when the user has turned tracking off, and even
	 * then only if the server flag is true.
	 */
	public static final String EVENT_TRACKING_OPT_IN = "Tracking Opt In";
	public static final String EVENT_QR_CODE = "QR Code";
	public static final String EVENT_AD_SEEN = "Ad Seen";
	public static final String EVENT_MULTIMEDIA = "Multimedia";
	public static final String EVENT_REGISTER = "Register";
	public static final String EVENT_INAPP_PURCHASE = "InApp Purchase";
	public static final String EVENT_ARCHIVE_LOAD = "Archive Load";
	public static final String EVENT_LOGIN = "Login";
	public static final String EVENT_LOGOUT = "Logout";
	public static final String EVENT_READ_MODE_ENTER = "Read Mode Enter";
	public static final String EVENT_READ_MODE_EXIT = "Read Mode Exit";
    public static final String EVENT_SEARCH = "Search";
	public static final String EVENT_MAG_DOWNLOAD = "Mag Download";
	public static final String EVENT_MAG_SELECT = "Mag Select";
	public static final String EVENT_MAG_DELETE = "Mag Delete";
	public static final String EVENT_MAG_DELETE_ALL = "Mag Delete All";
	public static final String EVENT_ARTICLE_FAVED = "Article Faved";
	public static final String EVENT_ARTICLE_READ = "Article Read";
	public static final String EVENT_ARTICLE_SHARED = "Article Shared";
	public static final String EVENT_RECOMMENDATION_SELECTED = "Recommendation Selected";

    public static final String SCREEN_HOME_READER = "home / reader";
    public static final String SCREEN_ARCHIVE = "archive";
    public static final String SCREEN_SETTINGS = "settings";
    public static final String SCREEN_READER_MULTIMEDIA = "reader multimedia";
    public static final String SCREEN_READER_VIDEO_PLAYER = "reader video player";
    public static final String SCREEN_READER_IMAGES_VIEWER = "reader images viewer";
    public static final String SCREEN_READER_WEBSITE_OVERLAY = "reader website overlay";

    public static String MULTIMEDIA_TYPE_INFOGRAPHIC = "infographic";
    public static String MULTIMEDIA_TYPE_SLIDESHOW = "slideshow";
    public static String MULTIMEDIA_TYPE_VIDEO = "video";
    public static String MULTIMEDIA_TYPE_COMIC = "comic";
    public static String MULTIMEDIA_TYPE_MZT = "mzt link";
    public static String MULTIMEDIA_TYPE_TEXT_LINK = "text link";
    public static String MULTIMEDIA_TYPE_HTML = "html";

	public static String LOGIN_TRIGGER_USER = "user";
	public static String LOGIN_TRIGGER_AUTO_REGISTERED = "auto-registered";
	public static String LOGIN_TRIGGER_AUTO_GHOST = "auto-ghost";

	public static Boolean LOCALYTICS_ENABLE_DEBUG = false;
	public static Boolean LOCALYTICS_ENABLE_HTTPS = true;

	/**
	 * Created lazily by the first getInstance call; later calls return it and ignore the Context
	 * they pass.
	 */
	private static TrackingManager _instance;
	private Context _context;

	public TrackingManager(Context context) {
		_context = context;
	}

	public static TrackingManager getInstance(Context context) {
		if (_instance == null) {
			_instance = new TrackingManager(context);
		}
		return _instance;
	}

	/**
	 * Builds the attribute map from the public fields of eventData plus the sid, then tags the
	 * event only when both gates pass.
	 */
	public void addTrackEvent(final String eventName, final Object eventData) {

		// The default preferences hold user-facing settings, while the PREFERENCES_BASICS file
		// holds app-managed values such as the sid and the server flag.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(_context);
		SharedPreferences collaspedSettings = _context.getSharedPreferences(_context.getString(ResourceIds.PREFERENCES_BASICS), 0);

		// The user permission defaults to true when it was never set.
		boolean allowTrackingByUser = settings.getBoolean(_context.getString(ResourceIds.pref_default_allow_tracking), true);
		// The server permission defaults to false, so nothing is sent until true has been stored
		// under this key.
		boolean allowTrackingByServer = collaspedSettings.getBoolean(_context.getString(ResourceIds.pref_basic_allow_tracking_by_server), false);

		// String-only map, so every field value goes through toString.
		HashMap<String, String> dataToSend = new HashMap<String, String>();

		try {
			// getFields lists public fields, inherited ones included, and each kept field becomes
			// one map entry keyed by its name.
			Field[] fields = eventData.getClass().getFields();
			for (int i = 0; i < fields.length; i++) {
				String name = fields[i].getName();
				// Fields whose name contains "donttrack" are left out. Underscores in the rest
				// turn into spaces, so a field push_enabled becomes the key "push enabled".
				if (name == null || name.contains("donttrack"))
					continue;
				// replace _ with space for better readability
				name = name.replace("_", " ");

				if (Modifier.isPublic(fields[i].getModifiers())) {
					// If the field is public;
					Object value = fields[i].get(eventData);
					// Null values and values whose toString is empty are dropped, so the key is
					// absent rather than sent blank.
					if (value != null) {
						if (!TextUtils.isEmpty(value.toString())) {
							dataToSend.put(name, value.toString());
							continue;
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			// An access failure ends the field loop, but entries gathered so far are still sent
			// together with the sid.
			e.printStackTrace();
		}

		/**
		 * add sid to the tracking-data
		 */
		String sid = _context.getSharedPreferences(_context.getString(ResourceIds.PREFERENCES_BASICS), 0).getString(_context.getString(ResourceIds.pref_basic_sid), "");
		// Every event carries a sid key, and an empty stored value becomes "unknown".
		if (sid != null && sid.length() > 0) {
			dataToSend.put("sid", sid);
		} else {
			dataToSend.put("sid", "unknown");
		}

		DebugLog.log("printTracking allowTrackingByUser: " + allowTrackingByUser);
		DebugLog.log("printTracking allowTrackingByServer: " + allowTrackingByServer);
		DebugLog.log("printTracking tag: " + eventName);

        // Either the user allows tracking or this is the opt-in event, and in both cases the
        // server flag must be true. If the user is off and the server is on, only "Tracking Opt
        // In" is sent; if the user is on and the server is off, nothing is sent.
        if (allowTrackingByUser || eventName.equals(EVENT_TRACKING_OPT_IN)) {
            if (allowTrackingByServer) {
							printTracking(eventName, dataToSend);
							Localytics.tagEvent(eventName, dataToSend);
            }
        }
	}

	/**
	 * Debug dump of the payload, called just before tagEvent, so only events that pass both gates
	 * appear in the log.
	 */
	private void printTracking(String tag,
			Map<String, String> dataToSend) {
		DebugLog.log("##### printTracking: " + tag);
		for (Map.Entry<String, String> entry : dataToSend.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			DebugLog.log("printTracking key: " + key + " value: " + value);
		}
        // Logs the first session-info entry as the customer type when the list exists and is not
        // empty.
        if(ReaderApplication.getSessionInfo() != null && ReaderApplication.getSessionInfo().size() > 0) {
            DebugLog.log("printTracking customer type: " + ReaderApplication.getSessionInfo().get(0));
        }
		DebugLog.log("#####");
	}

	/**
	 * Unlike addTrackEvent, this checks only the user preference, so the server flag does not stop
	 * sessions from opening or uploading.
	 */
	public void openSession(Context context) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		boolean allowTracking = settings.getBoolean(context.getString(ResourceIds.pref_default_allow_tracking), true);
		if (allowTracking) {
			Localytics.openSession();
			Localytics.upload();
		}
	}

    public void setProfileAttribute(Context context) {
        // Read with the default "unknown", so a missing sid leaves the profile untouched.
        String sid = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), 0).getString(context.getString(ResourceIds.pref_basic_sid), "unknown");
        DebugLog.log("localytics setProfileAttribute sid: " + sid);

        // The same sid is set both as a profile attribute and as the customer id.
        if(sid != null && !sid.equals("unknown")) {
            Localytics.setProfileAttribute(ReaderApplication.profileAttributeSid, sid);
            Localytics.setCustomerId(sid);
        }
    }

	/**
	 * Like openSession, this checks only the user preference before opening the session and
	 * triggering an upload.
	 */
	public void resumeSession(Context context, Activity activity) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		boolean allowTracking = settings.getBoolean(context.getString(ResourceIds.pref_default_allow_tracking), true);
		if (allowTracking) {
			Localytics.openSession();
			Localytics.upload();
			// Only FragmentActivity instances are registered to display in-app messages;
			// pauseSession clears the registration under the same check.
			if (activity instanceof FragmentActivity) {
				Localytics.setInAppMessageDisplayActivity((FragmentActivity) activity);
			}
			// The launching Intent is handed to handleTestMode only when one exists.
			if (activity.getIntent() != null) {
				Localytics.handleTestMode(activity.getIntent());
			}

		}
	}

	/**
	 * Counterpart of resumeSession: for a FragmentActivity it dismisses any shown in-app message
	 * and clears the display activity, then it closes the session and uploads. If the user turned
	 * tracking off after resuming, none of this runs.
	 */
	public void pauseSession(Context context, Activity activity) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		boolean allowTracking = settings.getBoolean(context.getString(ResourceIds.pref_default_allow_tracking), true);
		if (allowTracking) {
			DebugLog.log("localytics close session");
			if (activity instanceof FragmentActivity) {
				Localytics.dismissCurrentInAppMessage();
				Localytics.clearInAppMessageDisplayActivity();
			}
			Localytics.closeSession();
			Localytics.upload();
		}
	}

	public void trackArticleShared(String articleTitle, String issueTitle, String articleUrl, String sectionNumber) {
		ArticleSharedTrackingEvent event = new ArticleSharedTrackingEvent(articleTitle, issueTitle, articleUrl, sectionNumber);
        // Goes through the shared instance, so the Context used is the one from the first
        // getInstance call.
        TrackingManager.getInstance(_context).addTrackEvent(TrackingManager.EVENT_ARTICLE_SHARED, event);
	}

    /**
     * Reports a snapshot of all current settings rather than only the one that changed; any
     * exception is logged and the event is dropped.
     */
    public void trackSettingsChanged(Context context) {
        try {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            Boolean push_enabled = settings.getBoolean(context.getString(ResourceIds.pref_default_allow_gcm), true);
            Boolean track_enabled = settings.getBoolean(context.getString(ResourceIds.pref_default_allow_tracking), true);
            Boolean download_warning_enabled = settings.getBoolean(context.getString(ResourceIds.pref_default_download_wifi_warning), true);
            Boolean offline_warning_enabled = settings.getBoolean(context.getString(ResourceIds.pref_default_offline_warning), true);
            SharedPreferences collaspedSettings = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), 0);
            // Brightness and display lock are read from the PREFERENCES_BASICS file, not from the
            // default preferences read above.
            Boolean autobrightness_enabled = collaspedSettings.getBoolean(context.getString(ResourceIds.pref_default_auto_brightness), true);
            // The default is true, so a key that was never set yields "idleTimerDisabled".
            Boolean idleTimerDisabled = collaspedSettings.getBoolean(context.getString(ResourceIds.pref_default_displaylock), true);
            String idleTimer = "idleTimerEnabled";
            if(idleTimerDisabled) {
                idleTimer = "idleTimerDisabled";
            }

            String brightnessLevel="";
            if(autobrightness_enabled) {
                brightnessLevel = "auto";
            } else {
                // Rounds to the nearest ten and pads to three digits. For example, 47 becomes 4.7,
                // then 5, then 50, giving "050"; 255 becomes 25.5, then 26, giving "260"; the
                // default -1 becomes -0.1, then 0, giving "000".
                int savedBrightness = collaspedSettings.getInt(context.getString(ResourceIds.pref_default_saved_brightness), -1);
                double levelD = savedBrightness / 10.0;
                long roundedLevel = Math.round(levelD) * 10;
                brightnessLevel = brightnessLevel + Long.toString(roundedLevel);

                // Add leading 0s to pad 1-2 digit numbers
                while(brightnessLevel.length() < 3) {
                    brightnessLevel = "0" + brightnessLevel;
                }
            }

            // -1 means small, 0 (also the default) means medium, and any other value means large.
            int savedFontSize = collaspedSettings.getInt(context.getString(ResourceIds.pref_default_fontsize), 0);
            String fontSizeLabel = "";
            if(savedFontSize == -1) {
                fontSizeLabel = context.getString(ResourceIds.pref_fontsize_label_small);
            } else if(savedFontSize == 0) {
                fontSizeLabel = context.getString(ResourceIds.pref_fontsize_label_medium);
            } else {
                fontSizeLabel = context.getString(ResourceIds.pref_fontsize_label_large);
            }

            // Appends a density bucket, so medium on an xhdpi screen gives "<medium label> -
            // xhdpi"; densities outside the listed buckets add nothing.
            int densityDpis = context.getResources().getDisplayMetrics().densityDpi;
            switch(densityDpis) {
                case DisplayMetrics.DENSITY_LOW: fontSizeLabel += " - ldpi"; break;
                case DisplayMetrics.DENSITY_MEDIUM: fontSizeLabel += " - mdpi"; break;
                case DisplayMetrics.DENSITY_TV: fontSizeLabel += " - tvdpi"; break;
                case DisplayMetrics.DENSITY_HIGH: fontSizeLabel += " - hdpi"; break;
                case DisplayMetrics.DENSITY_XHIGH: fontSizeLabel += " - xhdpi"; break;
                case DisplayMetrics.DENSITY_XXHIGH: fontSizeLabel += " - xxhdpi"; break;
                case DisplayMetrics.DENSITY_XXXHIGH: fontSizeLabel += " - xxxhdpi"; break;
            }
            // Booleans go in as "true" or "false" strings, and the public fields of the event
            // become the payload keys.
            SettingsChangedTrackingEvent event = new SettingsChangedTrackingEvent(push_enabled.toString(), download_warning_enabled.toString(), track_enabled.toString(), offline_warning_enabled.toString(), fontSizeLabel, idleTimer, brightnessLevel);
            TrackingManager.getInstance(context).addTrackEvent(TrackingManager.EVENT_SETTINGS_CHANGE, event);
        } catch(Exception e) {
            DebugLog.log("Error tracking settings changed Event: "+e.toString());
        }
    }

	/**
	 * A push intent wins over productInfo. Start type 3 gives "NFC"; start type 4 gives "Deeplink"
	 * with the deeplink as the action. Otherwise the category stays "Direct" and the action stays
	 * "unknown".
	 */
	public void trackAppStart(Context context, ProductInfo productInfo, Intent pushIntent) {

		String eventCategory = "Direct";
		String eventAction = "unknown";

		if (pushIntent != null ) {
			eventCategory = "Push Notification";
		} else {
			if (productInfo != null) {
				if (productInfo.getStartType() == 3) {
					eventCategory = "NFC";
				} else if (productInfo.getStartType() == 4) {
					eventCategory = "Deeplink";
					eventAction = productInfo.getDeeplink();
				}
			}
		}

		SharedPreferences prefs = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), 0);
		// Time of the last counted start, or 0 if there has been none.
		Long last_app_start = prefs.getLong(context.getString(ResourceIds.pref_basic_last_app_start), 0);
		// track at most once every five hours
		if (last_app_start == 0 || (System.currentTimeMillis() - last_app_start) > (1000 * 60 * 60 * 5)) {
			// The window is 5 hours, which is 18,000,000 ms. The timestamp is saved before
			// addTrackEvent runs, so a start that the gates then suppress still resets the window.
			// commit writes synchronously, so the next check sees the new value.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(context.getString(ResourceIds.pref_basic_last_app_start), System.currentTimeMillis());
			editor.commit();

			AppStartTrackingEvent event = new AppStartTrackingEvent(eventCategory, eventAction);
            addTrackEvent(TrackingManager.EVENT_APP_START, event);
		}
	}

	/**
	 * timeInArticle arrives as a start timestamp in ms and is turned into the elapsed duration;
	 * reads under one second are not tracked. The category comes from the name of the current
	 * issue, not from the issue argument.
	 */
	public void trackReadEvent(Context context, Issue issue, String description, String section, String sectionItem, long timeInArticle, int maxScrolledIndex, Boolean preview) {

        try {


            SharedPreferences prefs = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), 0);
            String EVENT_CATEGORY_ISSUE = ReaderApplication.getCurrentIssue().getIssueName();

            // For example, a start at 10,000 ms read at 12,500 ms gives 2,500 ms, which passes the
            // check below.
            timeInArticle = System.currentTimeMillis() - timeInArticle;

            if (timeInArticle > 1000) {

                String networkType = "unknown";

                try {
                    ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Only a network that is both available and connected counts; otherwise the
                    // type is "offline".
                    if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {

                        // All mobile subtypes map to "mobile", and Wi-Fi and WiMAX map to "wifi";
                        // any other connected type keeps "unknown".
                        switch (cm.getActiveNetworkInfo().getType()) {
                            case ConnectivityManager.TYPE_MOBILE_DUN:
                                networkType = "mobile";
                                break;
                            case ConnectivityManager.TYPE_MOBILE:
                                networkType = "mobile";
                                break;
                            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                                networkType = "mobile";
                                break;
                            case ConnectivityManager.TYPE_MOBILE_MMS:
                                networkType = "mobile";
                                break;
                            case ConnectivityManager.TYPE_MOBILE_SUPL:
                                networkType = "mobile";
                                break;
                            case ConnectivityManager.TYPE_WIFI:
                                networkType = "wifi";
                                break;
                            case ConnectivityManager.TYPE_WIMAX:
                                networkType = "wifi";
                                break;
                        }

                    } else {
                        // offline
                        networkType = "offline";
                    }
                } catch (Exception e) {
                    // A failed lookup is reported as "offline" instead of aborting the event.
                    networkType = "offline";
                    DebugLog.log("Error tracking read Event ConnectivityManager: " + e.toString());
                }

                String readMode = "full";
                if (preview) {
                    readMode = "preview";
                }

                // Same font-size and density label as in trackSettingsChanged, for example "<small
                // label> - hdpi".
                int savedFontSize = prefs.getInt(_context.getString(ResourceIds.pref_default_fontsize), 0);
                String fontSizeLabel = "";
                if (savedFontSize == -1) {
                    fontSizeLabel = _context.getString(ResourceIds.pref_fontsize_label_small);
                } else if (savedFontSize == 0) {
                    fontSizeLabel = _context.getString(ResourceIds.pref_fontsize_label_medium);
                } else {
                    fontSizeLabel = _context.getString(ResourceIds.pref_fontsize_label_large);
                }

                int densityDpis = _context.getResources().getDisplayMetrics().densityDpi;
                switch (densityDpis) {
                    case DisplayMetrics.DENSITY_LOW:
                        fontSizeLabel += " - ldpi";
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        fontSizeLabel += " - mdpi";
                        break;
                    case DisplayMetrics.DENSITY_TV:
                        fontSizeLabel += " - tvdpi";
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        fontSizeLabel += " - hdpi";
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        fontSizeLabel += " - xhdpi";
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        fontSizeLabel += " - xxhdpi";
                        break;
                    case DisplayMetrics.DENSITY_XXXHIGH:
                        fontSizeLabel += " - xxxhdpi";
                        break;
                }

                if (section == null) {
                    section = "unknown";
                }

                // Device description from AppConfig, sent alongside the orientation taken from the
                // screen info.
                String screenOrientation = AppConfig.getInstance(_context).getDeviceDescription(_context);

                String trackingSection = "";
                // Section text is matched from the current issue's article lists and capped at 128
                // characters plus "...".
                Caption trackingData = getTrackingDataForCurrentArticle(issue);
                if (trackingData != null) {
                    trackingSection = trackingData.getText();
                }

                // Sends the elapsed milliseconds together with maxScrolledIndex, the font and
                // density label, the network type and the read mode.
                ArticleReadTrackingEvent event = new ArticleReadTrackingEvent(EVENT_CATEGORY_ISSUE, description, section, sectionItem, timeInArticle, maxScrolledIndex, ReaderApplication.getScreenInfo().getOrientation(), fontSizeLabel, networkType, readMode, screenOrientation, trackingSection);
                TrackingManager.getInstance(_context).addTrackEvent(TrackingManager.EVENT_ARTICLE_READ, event);
            }
        } catch (Exception e) {
            // Any exception, including one from the current-issue lookups, drops the event and
            // leaves only a log line.
            DebugLog.log("Error tracking read Event: " + e.toString());
        }
    }

    // gets the text which is the category of the track event for this article
    private Caption getTrackingDataForCurrentArticle(Issue issue) {
        // Compares the base URL of the issue against entry titles in the description lists of the
        // current issue, and stops at the first match in list order.
        boolean foundArticle = false;
        Caption captionForTrackingReturn = new Caption();
        if (ReaderApplication.getCurrentIssue().getDescription() != null) {
            ArrayList<Article2> description = ReaderApplication.getCurrentIssue().getDescription();

            for (int d = 0; d < description.size(); d++) {
                ArrayList<ArticleEntry> items = description.get(d).getItems();
                for (int it = 0; it < items.size(); it++) {
                    if (items.get(it).getTitle().equals(issue.getBaseUrl())) {
                        // track section
                        if (AppConfig.getInstance(_context).getClientType() == 3) {
                            if (!TextUtils.isEmpty(issue.getHeadline())) {
                                captionForTrackingReturn.setText(issue.getHeadline());
                            } else if (!TextUtils.isEmpty(items.get(it).getSection())) {
                                captionForTrackingReturn.setText(items.get(it).getSection());
                            } else {
                                captionForTrackingReturn.setText(issue.getHeadline());
                            }
                        } else {
                            if (!TextUtils.isEmpty(items.get(it).getSectionLabel())) {
                                if (!TextUtils.isEmpty(items.get(it).getSection())) {
                                    captionForTrackingReturn.setText(items.get(it).getSectionLabel() + ": " + items.get(it).getSection());
                                } else {
                                    captionForTrackingReturn.setText(items.get(it).getSectionLabel());
                                }
                            } else {
                                if (!TextUtils.isEmpty(items.get(it).getSection())) {
                                    captionForTrackingReturn.setText(items.get(it).getSection());
                                } else {
                                    captionForTrackingReturn.setText(issue.getHeadline());
                                }
                            }
                        }
                        // Both loops break here, so later entries with the same title are ignored.
                        foundArticle = true;
                        break;
                    }
                }
                if (foundArticle) {
                    break;
                }
            }
        } else {
            // Without a description list, the issue headline is used directly.
            captionForTrackingReturn.setText(issue.getHeadline());
        }
        // Text longer than 128 characters is cut to 128 and "..." is appended, so at most 131
        // characters are sent.
        if (!TextUtils.isEmpty(captionForTrackingReturn.getText()) && captionForTrackingReturn.getText().length() > 128) {
            captionForTrackingReturn.setText(captionForTrackingReturn.getText().substring(0, 128) + "...");
        }
        return captionForTrackingReturn;
    }
}
