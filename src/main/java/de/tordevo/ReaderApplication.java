/*
 * Acts as the process-wide application object and keeps most shared state in static fields that
 * other classes reach through static accessors. onCreate starts directory migration, clears the
 * stored base URL and token, and sets up Localytics, screen metrics, version, build mode and
 * device flags. loadIssueInformation either notifies the registered IssueInfoListeners at once or
 * starts a LoadIssueInformationTask, whose result returns to onIssueLoaded and is then broadcast.
 * Publications are cached both in a static field and, serialized, in the basic preferences.
 * Default preference changes arrive in onSharedPreferenceChanged, which can clear stored
 * credentials and the issue state.
 */
package de.tordevo;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.localytics.android.Localytics;

import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.async.IssueLoadListener;
import de.tordevo.ereaderengine.async.LoadIssueInformationTask;
import de.tordevo.ereaderengine.async.MagSelectListener;
import de.tordevo.ereaderengine.async.MagSelectTrackingTask;
import de.tordevo.ereaderengine.async.PublicationsTask;
import de.tordevo.ereaderengine.model.Bookmarks;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.CoverData;
import de.tordevo.ereaderengine.model.Magazine;
import de.tordevo.ereaderengine.model.ProductInfo;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.model.Subscription;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.DeviceScreen;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.network.NetworkUtil;
import de.tordevo.ereaderengine.util.refresh.Inventory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReaderApplication extends Application implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        IssueLoadListener {

    /**
     * The current issue's position field also serves as the issue state, read by
     * getCurrentIssueState and written by setCurrentIssueState.
     */
    private static Magazine currentIssue;
    private static Magazine lastIssue;
    private static ScreenInfo screenInfo;
    private static ArrayList<CoverData> issueList = null;
    /**
     * Starts at 3 and is only read or replaced through getRetryCount and setRetryCount; nothing in
     * this class counts it down.
     */
    private static int retryCount = 3;
    private static boolean pendingRequest = false;
    /**
     * When true, onIssueLoaded drops non-null results without setting the current issue or
     * notifying listeners. A null result still shows the error toast.
     */
    private static boolean ignoreEvents = false;
    /**
     * Raw list that onCreate fills with the last customer type followed by the app store name. The
     * size check there keeps it from growing if onCreate runs again in the same process.
     */
    private static List sessionInfo = new ArrayList();
    private static Map<String, Boolean> flags;

    // DEVICE INFORMATION
    public static String packageName;
    private static ClientFonts appServices;
    public static int appVersionCode;
    public static String appVersionName;
    public static int buildMode;
    public static String deviceName;
    public static int deviceId;
	public static Boolean amazonDevice;
	public static Boolean blackBerryDevice;
	/**
	 * Starts false and is set true only in onCreate, when the SDK is at least Froyo and the device
	 * is neither Amazon nor BlackBerry.
	 */
	public static Boolean gcmAllowed = false;
    public static Boolean trackingEnabled = true;
    public static Boolean testMode = false;
    public static Boolean sessionStarted = true;
    public static String profileAttributeSid = "sid";
    public static String appStoreCode;
    public static Subscription appConfig;
    public static boolean reloadRequired = false;
    public static Bookmarks publications = null;
    public static boolean loaded = false;
    private static boolean updating = false;
    private static int pageIndex;
    private static Inventory dataStore;
    private static AppConfig serverConfig;
    public static boolean limitedMode = false;
    public static String clientId;
    public static Boolean sharingEnabled = true;
    public static Boolean facebookEnabled = true;
    public static boolean inventoryRequested = false;
    private static boolean issueOpened = false;
    private static boolean readerClosed = false;
    private static int readMode = 0;

    public SharedPreferences defaultPrefs;
    public SharedPreferences basicPrefs;

    /**
     * Per-instance list with no synchronization, in registration order. The notify methods iterate
     * it directly, so a listener that adds or removes listeners from inside a callback makes the
     * loop throw ConcurrentModificationException.
     */
    private List<IssueInfoListener> listeners = new ArrayList<IssueInfoListener>();

    @Override
    public void onCreate() {
        super.onCreate();

        // Migration runs on a background thread and onCreate does not wait for it, so the code
        // below can run while old folders are still being moved.
        new DirectoryMigrationTask(
                this
        ).execute();

        this.basicPrefs = this.getSharedPreferences(this.getString(ResourceIds.PREFERENCES_BASICS), 0);
        String customerType = this.basicPrefs.getString(
                this.getString(ResourceIds.pref_basic_last_customer_type), "unknown"
        );

        if (sessionInfo.size() == 0) {
            sessionInfo.add(customerType);
            sessionInfo.add(getAppStoreName());
        }

        // Initialize Localytics
        Localytics.integrate(this);
        Localytics.setLoggingEnabled(TrackingManager.LOCALYTICS_ENABLE_DEBUG);

        // Set tracking custom dimensions
        Localytics.setCustomDimension(0, customerType);
        // Dimensions 0 and 1 carry the same customer type and app store name that were put into
        // sessionInfo.
        Localytics.setCustomDimension(1, getAppStoreName());

        this.defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Only the default preferences are registered, so edits to basicPrefs do not reach
        // onSharedPreferenceChanged.
        this.defaultPrefs.registerOnSharedPreferenceChangeListener(this);

        if (NetworkUtil.getConnectionState(this) != 0) {
            SharedPreferences.Editor editor = this.basicPrefs.edit();
            editor.putString(this.getString(ResourceIds.pref_basic_base_url), null);
            editor.commit();
        }

        // Reset base URL and token
        SharedPreferences.Editor editor = basicPrefs.edit();
        // The base URL ends up null here whatever the connection state, and the token is set to an
        // empty string rather than null. commit writes synchronously before startup continues.
        editor.putString(this.getString(ResourceIds.pref_basic_base_url), null);
        editor.putString(this.getString(ResourceIds.pref_basic_token), "");
        editor.commit();

        // Must run before resolveLayoutSize and the resolution log below, because both read the
        // static screenInfo that this call sets.
        updateScreenInfo();

        // Determine the app store code
        String appStore = getAppStoreName();

        // Any store name other than the Amazon, Samsung and BlackBerry resource strings, including
        // an unrecognized one, maps to the Google store code.
        if (appStore.equals(getString(ResourceIds.app_store_amazon))) {
            appStoreCode = getString(ResourceIds.app_store_code_amazon);
        } else if (appStore.equals(getString(ResourceIds.app_store_samsung))) {
            appStoreCode = getString(ResourceIds.app_store_code_samsung);
        } else if (appStore.equals(getString(ResourceIds.app_store_blackberry))) {
            appStoreCode = getString(ResourceIds.app_store_code_blackberry);
        } else {
            appStoreCode = getString(ResourceIds.app_store_code_google);
        }

        try {
            packageName = this.getPackageName();
            // Both values come from the same package lookup. If the lookup fails, versionCode
            // becomes -1 and versionName stays null, which sends build-mode detection to its last
            // branch: mode 1 with logging off.
            appVersionCode = getPackageManager().getPackageInfo(packageName, 0).versionCode;
            appVersionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersionCode = -1;
        }

        /**
         * Determines build mode and debug logging.
         */
        if (appVersionName != null) {
            // buildMode 2 is kept only when the debug check below also passes, because that
            // check's else branch resets it to 1. For example, "x-preview" ends as mode 1 with
            // logging off, while "x-preview-debug" or a dev build stays at mode 2 with logging on.
            // A name with "debug" but without "preview" turns logging on and leaves buildMode
            // untouched.
            if (appVersionName.indexOf("preview") > -1 || isDevBuild()) {
                buildMode = 2;
            }

            if (appVersionName.indexOf("debug") > -1 || isDevBuild()) {
                DebugLog.enabled = true;
            } else {
                buildMode = 1;
                DebugLog.enabled = false;
            }
        } else {
            buildMode = 1;
            DebugLog.enabled = false;
        }

        boolean strictMode = defaultPrefs.getBoolean(getString(ResourceIds.pref_default_enable_strictmode), false);

        // StrictMode is applied only in build mode 2 when the enable-strictmode default preference
        // is set. Thread violations are only logged, but the VM policy's penaltyDeath ends the
        // process on any VM violation it detects.
        if (buildMode == 2 && strictMode) {
            // Für Dev Build: Strict Mode ein- bzw. ausschalten
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }

        // Build.VERSION.SDK is the API level as a string, so parseInt turns it into the number
        // that is compared against Froyo (API 8).
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            // Disable HTTP keep-alive on pre-Froyo devices
            System.setProperty("http.keepAlive", "false");
        }

        // Masking keeps only the screen size bits of screenLayout, such as
        // SCREENLAYOUT_SIZE_LARGE. resolveLayoutSize then turns these, together with the current
        // screen info, into deviceId.
        int screenSize = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        deviceId = DeviceScreen.resolveLayoutSize(screenSize, screenInfo);

        // deviceName is URL-encoded, so the Amazon and BlackBerry substring checks below run on
        // the encoded form; a space in the device id, for instance, appears as '+'.
        deviceName = URLEncoder.encode(DeviceScreen.getDeviceId() + "_" + appVersionName);

        DebugLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        DebugLog.log("~ Magazine eReader Version Info:           ~");
        DebugLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        DebugLog.log("~ Version: " + appVersionCode);
        DebugLog.log("~ Internal Device ID: " + deviceId);
        DebugLog.log("~ Internal Device Name: " + deviceName);
        DebugLog.log("~ Resolution: " + screenInfo.getWidth() + "/" + screenInfo.getHeight());
        DebugLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

        // The store check compares against the literal "amazon", not the resource string used for
        // appStoreCode. The substring checks are case-sensitive: "Amazon" and "kindle" match, but
        // "Kindle" on its own does not.
        if (getAppStoreName().equals("amazon") ||
                (deviceName != null && deviceName.indexOf("Amazon") > -1) ||
                (deviceName != null && deviceName.indexOf("kindle") > -1)) {
            amazonDevice = true;

            DebugLog.log("~ Devices is Amazon Kindle");
            DebugLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        } else {
            amazonDevice = false;
        }

        // BlackBerry is detected by store name or by any of four case-sensitive substrings, which
        // is why both "PlayBook" and "playbook" are listed.
        if (getAppStoreName().equals("blackberry") ||
                (deviceName != null && deviceName.indexOf("RIM") > -1) ||
                (deviceName != null && deviceName.indexOf("blackberry") > -1) ||
                (deviceName != null && deviceName.indexOf("PlayBook") > -1) ||
                (deviceName != null && deviceName.indexOf("playbook") > -1)
                ) {
            blackBerryDevice = true;

            DebugLog.log("~ Devices is Blackberry");
            DebugLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        } else {
            blackBerryDevice = false;
        }

        // The two blocks above always set amazonDevice and blackBerryDevice before this check, so
        // the Boolean comparisons never unbox null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && amazonDevice == false && blackBerryDevice == false) {
            gcmAllowed = true;

            DebugLog.log("~ GCM is allowed - amazon: " + amazonDevice + " + blackberry: " + blackBerryDevice);
            DebugLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
        }

        appServices = new ClientFonts(this);

        clientId = getString(ResourceIds.client_string);
        serverConfig = AppConfig.getInstance(this);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        DebugLog.log("ReaderApplication onConfigurationChanged");

        // Rebuilds screenInfo so that width, height and orientation follow rotation. deviceId is
        // not recomputed here; that happens only in onCreate.
        this.updateScreenInfo();
    }


    /**
     * Updates the info for the user's screen.
     */

    public void updateScreenInfo() {
        final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        // The new object is filled completely before setScreenInfo publishes it at the end,
        // replacing the previous object instead of changing it in place.
        ScreenInfo info = new ScreenInfo();
        info.setWidth(display.getWidth());
        info.setHeight(display.getHeight());
        // The rotation value from getOrientation is stored in the top-inset field and logged as
        // Orientation.
        info.setTopInset(display.getOrientation());
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        info.setDensity(metrics.density);
        info.setDisplayMetrics(metrics);

        DebugLog.log("~ Screen Information: ~~~~~~~~~~~~~~~~~~~~~~");
        DebugLog.log("~ Density: " + info.getDensity());
        DebugLog.log("~ Width: " + info.getWidth());
        DebugLog.log("~ Height: " + info.getHeight());
        DebugLog.log("~ Orientation: " + info.getTopInset());
        DebugLog.log("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");

        int actionBarHeight = this.getResources().getDimensionPixelSize(EreaderDimens.abc_action_bar_default_height_material);

        DebugLog.log("actionBarHeight abc_action_bar_default_height_material: " + this.getResources().getDimensionPixelSize(EreaderDimens.abc_action_bar_default_height_material));

        // Example: a 1920 px tall display with a 168 px action bar dimension gives an available
        // height of 1752. The height and width overrides start equal to the raw values.
        info.setAvailableHeightMinusActionBar(info.getHeight() - actionBarHeight);
        info.setHeightOverride(info.getHeight());
        info.setWidthOverride(info.getWidth());

        setScreenInfo(info);
    }

    /**
     * Does nothing when getConnectionState reports 0. Otherwise each call starts a new
     * PublicationsTask, and PublicationsLoadedHandler saves its result.
     */
    public static void loadPublications(final Context context) {
        DebugLog.log("PUBLICATIONS LADEN");

        if (NetworkUtil.getConnectionState(context) == 0) {
            return;
        }

        DebugLog.log("PUBLICATIONS noch nicht geladen. Starte Task.");

        PublicationsLoadedHandler handler = new PublicationsLoadedHandler(context);
        new PublicationsTask(context, handler).execute();
    }

    /**
     * Loads the given issue with no intent info and with playback requested.
     */
    public void loadIssueInformation(String issueId) {
        loadIssueInformation(issueId, null, true);
    }

    public void loadIssueInformation(final String issueId, final ProductInfo intentInfo, boolean loadAndPlayIssue) {
        DebugLog.log("requestIssueInfoUpdate: issueId=" + issueId + " intentInfo: " + intentInfo);

        if (intentInfo != null) {
            DebugLog.log("requestIssueInfoUpdate: issueId=" + issueId + " intentInfo peview: " + intentInfo.getFavorite());
        }

        DebugLog.log("requestIssueInfoUpdate: issueId=" + issueId + " (null == neueste Ausgabe)");

        DebugLog.logInfo("requestIssueInfoUpdate: starte update task für issueId=" + issueId);

        String currentIssueId = null;

        if (getCurrentIssue() != null) {
            currentIssueId = getCurrentIssue().getTitle();
        }

        // The state is the current issue's position, or 0 when there is no current issue, and 0
        // never passes the state 9 test below.
        int state = getCurrentIssueState();
        Boolean directFire = false;

        // The event fires directly, without a task, only when the current issue's title equals
        // issueId, its state is 9 and the issue is installed. For example, current title "A1",
        // issueId "A1", state 9 and installed gives a direct event; the same id with state 8
        // starts the task. A null or empty issueId always goes to the task.
        if (TextUtils.isEmpty(currentIssueId) == false && TextUtils.isEmpty(issueId) == false && currentIssueId.equals(issueId) && state == 9 && StorageFolders.isIssueInstalled(issueId, getApplicationContext()) == true) {
            directFire = true;
        }

        DebugLog.log("oprp requestIssueInfoUpdate: directEvent=" + directFire);

        if (directFire) {
            DebugLog.logInfo("requestIssueInfoUpdate: fire Event directly: -> issueId=" + currentIssueId);

            this.fireCurrentIssueInfoUpdateEvent(ReaderApplication.getCurrentIssue(), intentInfo, true);
        } else if (StorageFolders.isIssueInstalled(issueId, getApplicationContext()) == true) {
            DebugLog.logInfo("requestIssueInfoUpdate: start load issue -> issueId=" + issueId + " - issue is installed -> no premature event");
            this.loadIssueInfo(issueId, intentInfo);
        } else {
            DebugLog.logInfo("requestIssueInfoUpdate: start load issue -> issueId=" + issueId);
            this.loadIssueInfo(issueId, intentInfo);
        }
    }

    private void loadIssueInfo(String issueId, final ProductInfo intentInfo) {
        DebugLog.log("loadIssueInfo: issueId=" + issueId + " (null == neueste Ausgabe)");

        // Listeners get onIssueInfoLoaded with the intent info before the task is started. The
        // issue data arrives later through onIssueLoaded, because this application is passed to
        // the task.
        notifyListenersIssueInfo(intentInfo);

        LoadIssueInformationTask task = new LoadIssueInformationTask(
                this.getApplicationContext(),
                this,
                issueId
        );

        task.setIssueIntentInfo(intentInfo);
        task.execute();
    }

    @Override
    public void onLoadStarted(final String title) {
    }

    @Override
    public void onIssueLoaded(Magazine issue, final ProductInfo intentInfo) {
        DebugLog.log("onLoadIssueInformationTaskComplete: issueInfo=" + issue);

        if (issue != null) {
            if (!ignoreEvents) {
                // The issue becomes current before listeners are notified, so a listener that
                // calls getCurrentIssue sees the new issue. playIssue is always true on this path.
                setCurrentIssue(issue);

                DebugLog.log("oprp onLoadIssueInformationTaskComplete getCurrentIssueData: " + getCurrentIssue());

                if (getCurrentIssue() != null) {
                    DebugLog.log("oprp onLoadIssueInformationTaskComplete getCurrentIssueData id: " + getCurrentIssue().getTitle());
                }

                DebugLog.log("oprp onLoadIssueInformationTaskComplete intentInfo: " + intentInfo);
                DebugLog.log("oprp onLoadIssueInformationTaskComplete issueInfo preview: " + issue.getLocked());

                this.fireCurrentIssueInfoUpdateEvent(issue, intentInfo, true);
            }
        } else {

            // For a null issue, the user sees a short German error toast whose message text is
            // turned white before it is shown.
            Toast toast = Toast.makeText(
                    this.getApplicationContext(),
                    "Ups! Da hat etwas nicht geklappt. Bitte versuchen Sie es später noch einmal.",
                    Toast.LENGTH_SHORT
            );

            TextView tv = (TextView) toast.getView().findViewById(android.R.id.message);
            tv.setTextColor(Color.WHITE);
            toast.show();
        }
    }

    public static Magazine getCurrentIssue() {
        return currentIssue;
    }

    public static void setCurrentIssue(final Magazine issueData) {
        DebugLog.log("### NEW ISSUEDATA");
        ReaderApplication.currentIssue = issueData;
    }

    /**
     * Does nothing when there is no current issue, so a state set before any issue loads is lost.
     */
    public static void setCurrentIssueState(int state) {
        if (ReaderApplication.currentIssue != null) {
            ReaderApplication.currentIssue.setPosition(state);
        }
    }

    public static int getCurrentIssueState() {
        // Returns 0 when no issue is current.
        return ReaderApplication.currentIssue != null ? ReaderApplication.currentIssue.getPosition() : 0;
    }


    public static void setScreenInfo(ScreenInfo info) {
        ReaderApplication.screenInfo = info;
    }

    public static ScreenInfo getScreenInfo() {
        return ReaderApplication.screenInfo;
    }

    public static void savePublications(final Context context, Bookmarks publications) {
        // The static cache is replaced even when serialization returns null; in that case the
        // stored preference keeps its previous bytes.
        byte[] bytes = ReaderUtils.serializeObject(publications);

        if (bytes != null) {
            ReaderUtils.storeEncodedPref(context, bytes, context.getString(ResourceIds.pref_basic_publications_bytes));
        }

        ReaderApplication.publications = publications;
    }

    public static Bookmarks restorePublications(final Context context) {
        DebugLog.log("getPublications");

        Bookmarks cachedBookmarks = null;

        // A result read from preferences is not written back to the static field, so every call
        // made while the field is null reads preferences again.
        if (ReaderApplication.publications == null) {
            // Nicht serialisierte Instanz -> deserialisieren
            SharedPreferences prefs = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), 0);
            // A missing preference falls back to "{}". Its two bytes fail the length > 2 test, so
            // null is returned without deserializing, while any longer stored value is
            // deserialized and cast to Bookmarks.
            byte[] bytes = prefs.getString(context.getString(ResourceIds.pref_basic_publications_bytes), "{}").getBytes();

            if (bytes.length > 2) {
                DebugLog.log("getPublications bytes.length: " + bytes.length);
                cachedBookmarks = (Bookmarks) ReaderUtils.deserializeObject(bytes);

                if (cachedBookmarks != null) {
                    DebugLog.log("getPublications id: " + cachedBookmarks.getBookmarks().size());
                }
            }
        } else {
            // Instanz ist für Klasse static innerhalb der Applikation vorhanden
            cachedBookmarks = ReaderApplication.publications;
        }

        return cachedBookmarks;
    }

    static public ClientFonts getAppServices() {
        return appServices;
    }

    public static int getPageIndex() {
        return pageIndex;
    }

    public static void setPageIndex(final int pageIndex) {
        ReaderApplication.pageIndex = pageIndex;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        DebugLog.logInfo("ReaderApplication: changed settings!");

        // Reacts only to the selected-shop key. When the new value equals the shop resource string
        // and no basic credentials are stored, the literal keys "token", "username" and "password"
        // in basicPrefs are cleared. apply writes them asynchronously.
        if (TextUtils.isEmpty(key) == false && key.equals(this.getString(ResourceIds.pref_default_selected_shop)) == true) {
            String newValue = this.defaultPrefs.getString(key, "");

            if (TextUtils.isEmpty(newValue) == false && newValue.equals(this.getString(ResourceIds.pref_shop_spiegel)) == true && SpiegelConnectionTools.hasBasicCredentials(this.getApplicationContext()) == false) {
                // No stored credentials for this shop: clear auth data
                SharedPreferences.Editor editor = this.basicPrefs.edit();
                editor.putString("token", null);
                editor.putString("username", null);
                editor.putString("password", null);
                editor.apply();

                // State 8 is not the 9 that loadIssueInformation needs for a direct event, so the
                // next request for the current issue goes through the load task.
                setCurrentIssueState(8);
            }
        }
    }

    public void addIssueInfoListener(final IssueInfoListener listener) {
        this.listeners.add(listener);
    }

    public void removeIssueInfoListener(final IssueInfoListener listener) {
        this.listeners.remove(listener);
    }

    public void fireCurrentIssueInfoUpdateEvent(final Magazine currentIssueData, final ProductInfo intentInfo, Boolean playIssue) {
        // currentIssueData must be non-null, because its title is read for logging before any
        // listener is called.
        DebugLog.log("fireCurrentIssueInfoUpdateEvent: issueId=" + currentIssueData.getTitle());

        for (final IssueInfoListener listener : this.listeners) {
            listener.onCurrentIssueInfoUpdated(currentIssueData, intentInfo, playIssue);
        }
    }

    private void notifyListenersIssueInfo(final ProductInfo intentInfo) {
        for (final IssueInfoListener listener : this.listeners) {
            listener.onIssueInfoLoaded(intentInfo);
        }
    }

    public String getAppStoreName() {
        throw new UnsupportedOperationException();
    }

    public boolean isDevBuild() {
        throw new UnsupportedOperationException();
    }

    public void startLastIssueTask(MagSelectListener activity, String idenifier) {
        // The identifier becomes the task's single execute argument; the listener goes into the
        // task's constructor together with the application context.
        new MagSelectTrackingTask(getApplicationContext(),
                activity
        ).execute(idenifier);
    }

    public static ArrayList<CoverData> getIssueList() {
        // Null until setIssueList is called.
        return issueList;
    }

    public static void setIssueList(ArrayList<CoverData> issueList) {
        ReaderApplication.issueList = issueList;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static void setRetryCount(int retryCount) {
        ReaderApplication.retryCount = retryCount;
    }

    public static Map<String, Boolean> getFlags() {
        // Null until setFlags is called; no default map is created.
        return flags;
    }

    public static void setFlags(Map<String, Boolean> flags) {
        ReaderApplication.flags = flags;
    }

    public static Magazine getPreviousIssue() {
        return lastIssue;
    }

    public static void setPreviousIssue(Magazine lastIssue) {
        ReaderApplication.lastIssue = lastIssue;
    }

    public static List getSessionInfo() {
        // Returns the live static list, not a copy, so any change a caller makes is seen by every
        // later reader.
        return sessionInfo;
    }

    public static AppConfig getServerConfig() {
        // Set in onCreate from AppConfig.getInstance; null if read before onCreate reaches that
        // line.
        return serverConfig;
    }

    public static Inventory getDataStore() {
        return ReaderApplication.dataStore;
    }

    public static void setDataStore(Inventory model) {
        ReaderApplication.dataStore = model;
    }

    public static Subscription getAppConfig() {
        return appConfig;
    }

    public static void setAppConfig(Subscription appConfig) {
        ReaderApplication.appConfig = appConfig;
    }

    public static boolean isReloadRequired() {
        return reloadRequired;
    }

    public static void setReloadRequired(boolean reloadRequired) {
        ReaderApplication.reloadRequired = reloadRequired;
    }

    public static boolean isUpdating() {
        return updating;
    }

    public static void setUpdating(boolean updating) {
        ReaderApplication.updating = updating;
    }

    public static boolean isPendingRequest() {
        return pendingRequest;
    }

    public static void setPendingRequest(boolean pendingRequest) {
        ReaderApplication.pendingRequest = pendingRequest;
    }

    public static void setIgnoreEvents(boolean ignoreEvents) {
        ReaderApplication.ignoreEvents = ignoreEvents;
    }

    public static void setIssueOpened(boolean issueOpened) {
        ReaderApplication.issueOpened = issueOpened;
    }

    public static void setReaderClosed(boolean readerClosed) {
        ReaderApplication.readerClosed = readerClosed;
    }

    public static int getReadMode() {
        return readMode;
    }

}
