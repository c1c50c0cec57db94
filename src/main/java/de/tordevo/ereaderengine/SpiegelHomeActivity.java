/*
 * Runs the app's main screen: a navigation drawer with settings and search panels, plus a content
 * frame that swaps between a home cover fragment and reader fragments through exchangeFragment.
 * Launch and new intents (NFC, deep links, webreader links, push opens, recent issue) are parsed
 * into the shared intentInfo field. refreshCurrentIssueData then asks ReaderApplication to reload
 * issue data, and onCurrentIssueInfoUpdated acts on intentInfo once that data arrives. Store
 * billing (IabHelper setup, inventory query, purchase result) or Amazon purchasing, login tasks,
 * share tasks and dialogs all report back through the listener interfaces this class implements.
 * onStart registers a broadcast receiver and the drawer setting listeners, and onStop removes
 * them; onResume does tracking and refreshes, while onPause disables the network receiver again.
 */
package de.tordevo.ereaderengine;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingService;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.localytics.android.Localytics;

import de.tordevo.IssueInfoListener;
import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.async.LoginTask;
import de.tordevo.ereaderengine.async.MagSelectListener;
import de.tordevo.ereaderengine.async.NoticeLoadTask;
import de.tordevo.ereaderengine.async.ProfileListener;
import de.tordevo.ereaderengine.async.SearchTask;
import de.tordevo.ereaderengine.async.ShareTaskListener;
import de.tordevo.ereaderengine.async.ShareUrlTask;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.iap.AmazonIapManager;
import de.tordevo.ereaderengine.iap.AmazonPurchaseListener;
import de.tordevo.ereaderengine.iap.PaymentController;
import de.tordevo.ereaderengine.iap.PaymentListener;
import de.tordevo.ereaderengine.model.Attachment;
import de.tordevo.ereaderengine.model.Issue2;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.model.Magazine;
import de.tordevo.ereaderengine.model.ProductInfo;
import de.tordevo.ereaderengine.model.PurchaseInfo;
import de.tordevo.ereaderengine.model.ReadingProgress;
import de.tordevo.ereaderengine.model.TextFields;
import de.tordevo.ereaderengine.reader.DeinReaderFragment;
import de.tordevo.ereaderengine.reader.HomeCoverFragment;
import de.tordevo.ereaderengine.reader.ReaderFragment;
import de.tordevo.ereaderengine.reader.ReaderFragment2;
import de.tordevo.ereaderengine.dialogs.AccountEventListener;
import de.tordevo.ereaderengine.dialogs.AlertConfirmCallback;
import de.tordevo.ereaderengine.dialogs.AlertDialogFragment;
import de.tordevo.ereaderengine.dialogs.NoticeDialog;
import de.tordevo.ereaderengine.dialogs.PasswordDialog;
import de.tordevo.ereaderengine.dialogs.ShareDialog;
import de.tordevo.ereaderengine.dialogs.ShareDialogListener;
import de.tordevo.ereaderengine.dialogs.TrackingInfoDialog;
import de.tordevo.ereaderengine.dialogs.UserAccountDialog;
import de.tordevo.ereaderengine.tracking.InAppPurchaseTrackingEvent;
import de.tordevo.ereaderengine.tracking.QRCodeTrackingEvent;
import de.tordevo.ereaderengine.tracking.ReadModeExitTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.ConnectionTools;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.IntentParser;
import de.tordevo.ereaderengine.util.IssueInformation;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.deinspiegel.OnPageSelectedListener;
import de.tordevo.ereaderengine.util.gcm.GcmConnector;
import de.tordevo.ereaderengine.util.network.NetworkChangeReceiver;
import de.tordevo.ereaderengine.util.network.NetworkUtil;
import de.tordevo.ereaderengine.util.refresh.IabHelper;
import de.tordevo.ereaderengine.util.refresh.Inventory;
import de.tordevo.ereaderengine.util.refresh.InventoryCallback;
import de.tordevo.ereaderengine.util.refresh.InventoryItem;
import de.tordevo.ereaderengine.util.refresh.ResultListener;
import de.tordevo.ereaderengine.util.refresh.Status;
import de.tordevo.ereaderengine.util.refresh.StatusListener;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements every callback interface itself, so tasks, dialogs, the billing helper and the
 * application are all handed `this` as their listener. Their results therefore come back into the
 * shared fields below (contentFragment, intentInfo, pendingIssueId, spinnerState), not into
 * separate objects.
 */
public class SpiegelHomeActivity extends BaseActivity implements IssueInfoListener, AccountEventListener,
        AlertConfirmCallback, ShareDialogListener, PaymentListener, ProfileListener, ShareTaskListener,
        MagSelectListener, ResultListener, StatusListener, InventoryCallback {

    DrawerLayout drawerLayout;
    /**
     * Only one of leftDrawerList and leftDrawerScroll is assigned in onCreate, depending on
     * whether the client type is 5; the other stays null. SearchTask receives leftDrawerList, so
     * it gets null on client type 5.
     */
    ListView leftDrawerList;
    ScrollView leftDrawerScroll;

    private ActionBarDrawerToggle drawerToggle;
    /**
     * Mirrors the fragment last passed to exchangeFragment, and most branches decide by an
     * instanceof test on this field rather than by asking the fragment manager. After recreation,
     * onCreate reassigns it from the content frame.
     */
    Fragment contentFragment;
    View settingsView;
    private View searchView;
    View line1View;
    private View scrollContainer;

    private IabHelper iabHelper;
    /**
     * Set true only by onStatus after a successful billing setup; refreshPurchaseData does nothing
     * while it is false.
     */
    private boolean iabReady;

    /**
     * Issue id whose product is queried once billing setup finishes. onCreate seeds it from the
     * last opened issue when it is still null, and refreshCurrentIssueData overwrites it whenever
     * it loads a specific issue.
     */
    private String pendingIssueId;

    private Bundle savedState;

    /**
     * Created only on Amazon devices by initAmazonPurchasing; the Amazon purchase branch of
     * onProfileLoaded uses it.
     */
    private AmazonIapManager purchaseHandler;

    /**
     * Created only when the client type is 0 and both sharing and Facebook are enabled. Every
     * lifecycle forward below checks the same three conditions, so a change to one condition has
     * to be made in all of them.
     */
    private UiLifecycleHelper facebookHelper;

    /**
     * 1 while showSpinner's animation owns the action bar background, 0 after hideSpinner;
     * updateActionbar leaves the background alone while this is 1.
     */
    private int spinnerState = 0;

    /**
     * Created and registered in onStart, unregistered in onStop.
     */
    BroadcastReceiver updateReceiver;

    /**
     * The settings listeners are kept in fields so removeSettingsListeners can detach them from
     * the views and drop the references in onStop.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
    View.OnKeyListener keyListener;
    View.OnTouchListener touchListener;
    SeekBar.OnSeekBarChangeListener seekBarListener;

    /**
     * Brightness on the system's 0..255 scale. It is divided by 255 to get the window's 0..1
     * brightness, e.g. 128 gives about 0.50.
     */
    int brightness = 0;

    /**
     * Parsed launch target. Set by parseLinkIntent, the push branch of onResume and
     * openIssueAtPosition; onCurrentIssueInfoUpdated acts on it once and then clears it.
     */
    private ProductInfo intentInfo = null;

    boolean drawerIsOpen = false;
    /**
     * These panel flags are read by updateActionbarButtons to pick icons and show or hide the
     * search and settings panels; exchangeFragment resets settingsOpen.
     */
    boolean favoriteOpen = false;
    boolean settingsOpen = false;
    boolean searchOpen = false;

    int pendingMode = 0;

    /**
     * 0 selects the default action bar look and 1 the inverse one. Only updateActionbar changes
     * it, and only when its type argument is true; menu icons and the custom reader bar pick their
     * variants from it.
     */
    int actionbarType = 0;

    /**
     * Both default to true until the user switches them off, and onResume reads them again so a
     * change made in the preferences screen applies when the user returns.
     */
    private boolean allowGcm = false;
    private boolean allowTracking = false;

    /**
     * True between onStart and onStop.
     */
    boolean started = false;

    /**
     * Set when the account dialog is shown and cleared in onLoginClicked; while set,
     * onPurchaseComplete does not show its after-purchase alert.
     */
    private boolean alertShown = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        DebugLog.debug("SpiegelHomeActivity onCreate");
        super.onCreate(savedInstanceState);
        // Keeps the restored state; onCreate itself uses the savedInstanceState argument directly.
        savedState = savedInstanceState;
        setContentView(R.layout.spiegel_home_navigation_drawer);

        // Read before any view setup, because the push registration just below depends on both
        // values.
        allowGcm = defaultPrefs.getBoolean(getString(R.string.pref_default_allow_gcm), true);
        allowTracking = defaultPrefs.getBoolean(getString(R.string.pref_default_allow_tracking), true);

        DebugLog.debug("SpiegelHomeActivity onCreate printtracking register localytics ");
        if (allowTracking) {
            // Push is registered only when tracking and push are allowed and the device is neither
            // an Amazon device nor in limited mode; the same test then lets Localytics inspect the
            // launch intent for a push open.
            if (allowGcm && !ReaderApplication.amazonDevice && !ReaderApplication.limitedMode) {
                DebugLog.debug("SpiegelHomeActivity onCreate printtracking register localytics:  " + getString(R.string.localytics_gcm_sender_id));

                Localytics.registerPush(getString(R.string.localytics_gcm_sender_id));
            }
            if (allowGcm && !ReaderApplication.amazonDevice && !ReaderApplication.limitedMode) {
                Localytics.handlePushNotificationOpened(getIntent());
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Client type 5 uses a scrolling image drawer, all other types use a list. The null checks
        // leave the field unassigned when the inflated layout lacks that id.
        if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5) {
            if (findViewById(R.id.left_drawer_list_image_container) != null) {
                leftDrawerScroll = (ScrollView) findViewById(R.id.left_drawer_list_image_container);
            }
        } else {
            if (findViewById(R.id.left_drawer_list) != null) {
                leftDrawerList = (ListView) findViewById(R.id.left_drawer_list);
            }
        }
        // Shadow and scrim only change how the open drawer looks over the content.
        drawerLayout.setDrawerShadow(R.drawable.spiegel_drawer_shadow, Gravity.START);
        drawerLayout.setScrimColor(getResources().getColor(R.color.v2_drawer_scrim_color));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        setTitle("");

        // The toggle becomes the drawer listener, so drawer open and close events and the home
        // button in the action bar drive the drawer; onPostCreate and onConfigurationChanged keep
        // its icon state in step.
        drawerToggle = new DrawerToggleListener(this, this, drawerLayout, R.drawable.ic_navigation_drawer, R.string.app_name, R.string.app_name);
        drawerLayout.setDrawerListener(drawerToggle);

        // The Facebook UI helper needs onCreate with the saved state before any share dialog can
        // be tracked through it.
        if (AppConfig.getInstance(getApplicationContext()).getClientType() == 0
                && ReaderApplication.sharingEnabled && ReaderApplication.facebookEnabled) {
            DebugLog.debug("init facebook uihelper");
            facebookHelper = new UiLifecycleHelper(this, null);
            facebookHelper.onCreate(savedInstanceState);
        }
        // The store billing path is only set up on non-Amazon devices outside limited mode; Amazon
        // devices use initAmazonPurchasing instead.
        if (!ReaderApplication.amazonDevice && !ReaderApplication.limitedMode) {
            // the store key is stored xor-encrypted; pad the operand to the key length
            String key = getString(R.string.store_crypt);
            String operation = getString(R.string.for_operation);
            // Pads the operand with '0' characters until it is at least as long as the key; a
            // 10-character key and a 6-character operand get four zeros appended, giving 10.
            while (operation.length() < key.length()) {
                operation += "0";
            }
            key = ReaderUtils.xorDecrypt(key, operation);
            final String lastIssueId = basicPrefs.getString(this.getApplicationContext().getString(R.string.pref_basic_last_issueid), null);

            // Falls back to the last opened issue so the first inventory query after setup
            // includes that issue's product; an id set earlier is kept.
            if (this.pendingIssueId == null) {
                this.pendingIssueId = lastIssueId;
            }

            // iabReady must be false before startSetup, because setup finishes asynchronously and
            // reports through onStatus on this activity.
            iabReady = false;
            iabHelper = new IabHelper(this, key);

            iabHelper.startSetup(this);
        }

        if (ReaderApplication.amazonDevice) {
            initAmazonPurchasing();
        }
        DebugLog.debug("dbg getIntent(): " + getIntent());
        if (getIntent() != null) {
            DebugLog.debug("dbg getIntent().getAction(): " + getIntent().getAction());
            DebugLog.debug("dbg getIntent().getDataString(): " + getIntent().getDataString());
        }

        // Link parsing and account actions run before the fragment choice below, because that
        // choice reads intentInfo.
        if (getIntent() != null) {
            DebugLog.debug("onCreate: intent gefunden");
            parseLinkIntent();
            handleAccountIntent(getIntent());
        }

        // Reopens the last read issue straight away when "remember read mode" is on, an issue id
        // is stored, the app was launched with ACTION_MAIN, and the intent is not a URL link (type
        // 5).
        String lastIssueId = basicPrefs.getString(getResources().getString(R.string.pref_basic_current_issue), "");

        if (basicPrefs.getBoolean(getResources().getString(R.string.pref_basic_remember_read_mode), false) && !TextUtils.isEmpty(lastIssueId) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN) && (intentInfo == null || intentInfo.getType() != 5)) {
            openRecentIssue();
        } else {
            // After recreation the fragment manager has already restored the content fragment, so
            // it is adopted instead of replaced; only a URL intent (type 5) forces the home cover
            // back in.
            if (savedInstanceState != null && ReaderApplication.getCurrentIssue() != null) {
                contentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

                if (contentFragment != null && !(contentFragment instanceof HomeCoverFragment)) {
                    if (intentInfo != null && intentInfo.getType() == 5) {
                        exchangeFragment(new HomeCoverFragment());
                    }
                }

                // Dialog fragments recreated by the system lose their listener reference, so the
                // account dialog is reconnected to this activity.
                restoreListenersOnDialogs();

            } else {
                // A fresh start always begins on the home cover.
                exchangeFragment(new HomeCoverFragment());
            }

            if (intentInfo != null) {
                DebugLog.debug("onCreate: itent=" + intentInfo);
                DebugLog.debug("onCreate: itent=" + intentInfo.getData());
                DebugLog.debug("onCreate: intent type=" + intentInfo.getType());

                // URL intents (type 5) open outside the reader: external links go to the system
                // browser through ACTION_VIEW, other links go to the app's own open-URL action.
                if (intentInfo.getType() == 5) {
                    if (intentInfo.isExternalLink()) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(intentInfo.getUrl()));
                        startActivity(browserIntent);
                    } else {
                        Intent browserIntent = new Intent(getString(R.string.INTENT_ACTION_OPEN_URL));
                        browserIntent.putExtra(getString(R.string.INTENT_EXTRA_URL), intentInfo.getUrl());
                        startActivity(browserIntent);
                    }
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onWindowFocusChanged(boolean hasFocus) {
        PreferenceManager.getDefaultSharedPreferences(this).getBoolean("useImmersiveMode", false);

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Hides the soft keyboard for the window that holds the given view; the search key listener
     * calls it before searching.
     */
    void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Requests the soft keyboard for the view; callers focus the view first, as
     * updateActionbarButtons does.
     */
    private void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * Builds the settings and search listeners, looks up the drawer's controls, applies the app
     * typefaces, and restores each control's state from basicPrefs before attaching its listener,
     * so restoring does not fire the saving callbacks. Runs in every onStart, and onStop detaches
     * the listeners again through removeSettingsListeners.
     */
    private void initDrawerSettings() {
        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // In a radio group the button being unchecked also reports a change, so only the
                // newly checked button saves the font size.
                if (buttonView instanceof RadioButton) {
                    if (isChecked) {
                        onFontSizeSelected(buttonView.getId());
                    }
                } else if (buttonView instanceof CheckBox) {
                    // Display lock takes effect on the window at once and is stored; the
                    // keep-screen-on flag holds only while this window is visible.
                    if (buttonView.getId() == R.id.diplaylock_checkbox) {
                        if (isChecked) {
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                        SharedPreferences.Editor editor = basicPrefs.edit();
                        editor.putBoolean(getString(R.string.pref_default_displaylock), isChecked);
                        editor.commit();
                    } else if (buttonView.getId() == R.id.scrollbar_checkbox) {
                        SharedPreferences.Editor editor = basicPrefs.edit();
                        editor.putBoolean(getString(R.string.pref_default_scrollbar), isChecked);
                        editor.commit();
                    } else if (buttonView.getId() == R.id.brightness_auto_check) {
                        if (isChecked) {
                            disableBrightnessSeekbar();
                        } else {
                            enableBrightnessSeekbar();
                        }
                        SharedPreferences.Editor editor = basicPrefs.edit();
                        editor.putBoolean(getString(R.string.pref_default_auto_brightness), isChecked);
                        editor.commit();
                    }
                }
            }

        };

        keyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event is handled, so the matching key-up does not start a
                // second search. Enter or D-pad center with a non-empty query hides the keyboard,
                // runs and saves the search, and consumes the key; an empty query falls through
                // and returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            EditText searchText = (EditText) v;
                            String query = searchText.getText().toString();
                            DebugLog.debug("Suchtext: " + query);

                            if (!TextUtils.isEmpty(query)) {
                                hideKeyboard(v);
                                search(query, true);
                                return true;
                            }
                    }
                }

                return false;
            }
        };

        // The settings and search panels start hidden; updateActionbarButtons shows them according
        // to settingsOpen and searchOpen.
        settingsView = drawerLayout.findViewById(R.id.settings);
        settingsView.setVisibility(View.GONE);
        // Client type 5 also has a separator line and a scroll container that are switched
        // opposite to the settings panel.
        if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5) {
            line1View = drawerLayout.findViewById(R.id.line_1);
            line1View.setVisibility(View.GONE);
            scrollContainer = drawerLayout.findViewById(R.id.scroll_container);
        }

        TextView fontsizeText = (TextView) drawerLayout.findViewById(R.id.fontsize_text);
        fontsizeText.setTypeface(ReaderApplication.getAppServices().getTextTypeface());
        TextView brightnessText = (TextView) drawerLayout.findViewById(R.id.brightness_text);
        brightnessText.setTypeface(ReaderApplication.getAppServices().getTextTypeface());
        TextView brightnessautoText = (TextView) drawerLayout.findViewById(R.id.brightness_auto_text);
        brightnessautoText.setTypeface(ReaderApplication.getAppServices().getTextTypeface());

        TextView diplayLockText = (TextView) drawerLayout.findViewById(R.id.diplaylock_text);
        diplayLockText.setTypeface(ReaderApplication.getAppServices().getTextTypeface());

        RadioButton rbSmall = (RadioButton) drawerLayout.findViewById(R.id.radioFontSmall);
        rbSmall.setTypeface(ReaderApplication.getAppServices().getTextTypeface());

        RadioButton rbMedium = (RadioButton) drawerLayout.findViewById(R.id.radioFontMedium);
        rbMedium.setTypeface(ReaderApplication.getAppServices().getTextTypeface());

        RadioButton rbLarge = (RadioButton) drawerLayout.findViewById(R.id.radioFontLarge);
        rbLarge.setTypeface(ReaderApplication.getAppServices().getTextTypeface());

        // The default font size differs by client: -1 (small) for client type 5, 0 (medium) for
        // the rest. Any stored value other than -1 or 0 selects large, which matches the -1/0/1
        // values written by onFontSizeSelected.
        int fontsize;
        if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5) {
            fontsize = basicPrefs.getInt(getString(R.string.pref_default_fontsize), -1);
        } else {
            fontsize = basicPrefs.getInt(getString(R.string.pref_default_fontsize), 0);
        }

        if (fontsize == -1) {
            rbSmall.setChecked(true);
            rbSmall.setSelected(true);
        } else if (fontsize == 0) {
            rbMedium.setChecked(true);
            rbMedium.setSelected(true);
        } else {
            rbLarge.setChecked(true);
            rbLarge.setSelected(true);
        }

        // Listeners are attached only after setChecked above, so restoring the stored size does
        // not write it back.
        rbSmall.setOnCheckedChangeListener(checkedChangeListener);

        rbMedium.setOnCheckedChangeListener(checkedChangeListener);

        rbLarge.setOnCheckedChangeListener(checkedChangeListener);

        // Some layouts have no seekbar, so initSeekbar only runs when one is found.
        SeekBar seekbar = (SeekBar) drawerLayout.findViewById(R.id.seekbar);
        if (seekbar != null) {
            initSeekbar(seekbar);
        }


        CheckBox bchBox = (CheckBox) drawerLayout.findViewById(R.id.brightness_auto_check);

        // Auto brightness defaults to on; the seekbar is drawn disabled or enabled to match before
        // its listener is attached.
        if (basicPrefs.getBoolean(getString(R.string.pref_default_auto_brightness), true)) {
            bchBox.setChecked(true);
            disableBrightnessSeekbar();
        } else {
            bchBox.setChecked(false);
            enableBrightnessSeekbar();
        }
        bchBox.setOnCheckedChangeListener(checkedChangeListener);

        searchView = drawerLayout.findViewById(R.id.search);
        searchView.setVisibility(View.GONE);

        if (drawerLayout.findViewById(R.id.empty_list_note) != null) {
            TextView noteText = (TextView) drawerLayout.findViewById(R.id.empty_list_note);
            noteText.setTypeface(ReaderApplication.getAppServices().getNoteTypeface());
            noteText.setVisibility(View.GONE);
        }

        EditText searchText = (EditText) drawerLayout.findViewById(R.id.search_text);
        searchText.setTypeface(ReaderApplication.getAppServices().getTextTypeface());
        searchText.setOnKeyListener(keyListener);
        // Asks for the screen to be turned on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        CheckBox displayLockCheckbox = (CheckBox) drawerLayout.findViewById(R.id.diplaylock_checkbox);
        // basicPrefs is reloaded from the private PREFERENCES_BASICS file before the display lock
        // state is read.
        basicPrefs = getSharedPreferences(getString(R.string.PREFERENCES_BASICS), MODE_PRIVATE);

        // Display lock defaults to on, so the screen stays on until the user unchecks it.
        if (basicPrefs.getBoolean(getString(R.string.pref_default_displaylock), true)) {
            displayLockCheckbox.setChecked(true);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            displayLockCheckbox.setChecked(false);
        }

        displayLockCheckbox.setOnCheckedChangeListener(checkedChangeListener);


        // The scrollbar option exists only for client type 5, and only when the read mode is not
        // 0; otherwise its text, checkbox and fading row are hidden.
        if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5) {
            TextView scrollbarText = (TextView) drawerLayout.findViewById(R.id.scrollbar_text);
            scrollbarText.setTypeface(ReaderApplication.getAppServices().getTextTypeface());
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

            CheckBox scrollbarCheckbox = (CheckBox) drawerLayout.findViewById(R.id.scrollbar_checkbox);

            if (ReaderApplication.getReadMode() != 0) {
                basicPrefs = getSharedPreferences(getString(R.string.PREFERENCES_BASICS), MODE_PRIVATE);
                if (basicPrefs.getBoolean(getString(R.string.pref_default_scrollbar), true)) {
                    scrollbarCheckbox.setChecked(true);
                    // Keep-screen-on is applied again here when display lock is on.
                    if (basicPrefs.getBoolean(getString(R.string.pref_default_displaylock), true)) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }

                } else {
                    scrollbarCheckbox.setChecked(false);
                }

                scrollbarCheckbox.setOnCheckedChangeListener(checkedChangeListener);
            } else {
                scrollbarText.setVisibility(View.GONE);
                scrollbarCheckbox.setVisibility(View.GONE);
                drawerLayout.findViewById(R.id.scrollbarfading).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches the seekbar to its disabled drawables, keeps the thumb at the last manual
     * brightness, and returns window brightness to the system value.
     */
    final void disableBrightnessSeekbar() {
        DebugLog.debug("debug brightness disableBrightnessSeekbar");

        final SeekBar seekbar = (SeekBar) drawerLayout.findViewById(R.id.seekbar);

        seekbar.setEnabled(false);

        Drawable thumb = getResources().getDrawable(R.drawable.seekbar_thumb_disabled);

        Drawable progress = getResources().getDrawable(R.drawable.seekbar_progress_disabled);

        // Below API 14 the new drawables get explicit bounds: the thumb its intrinsic size, the
        // progress track the bar's current size.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());

            progress.setBounds(0, 0, seekbar.getWidth(), seekbar.getHeight());

        }

        seekbar.setProgressDrawable(progress);

        seekbar.setThumb(thumb);

        // Clamps to 0 so a negative value cannot move the thumb below the start. This setProgress
        // also fires the seekbar listener, which sets a manual window brightness.
        seekbar.setProgress(Math.max(0, brightness));

        DebugLog.debug("seekbar.getProgress: " + seekbar.getProgress());

        // Let the system decide the brightness for this window
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        layoutParams.buttonBrightness = -1;

        layoutParams.screenBrightness = -1;

        getWindow().setAttributes(layoutParams);


    }

    /**
     * Restores the enabled drawables and applies the stored brightness to the window, e.g. 51
     * gives 0.2 for both screen and button brightness.
     */
    final void enableBrightnessSeekbar() {
        DebugLog.debug("debug brightness enableBrightnessSeekbar");

        final SeekBar seekbar = (SeekBar) drawerLayout.findViewById(R.id.seekbar);

        seekbar.setEnabled(true);

        Drawable thumb = getResources().getDrawable(R.drawable.seekbar_thumb);

        Drawable progress = getResources().getDrawable(R.drawable.seekbar_progress);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
            progress.setBounds(0, 0, seekbar.getWidth(), seekbar.getHeight());

        }

        seekbar.setProgressDrawable(progress);

        seekbar.setThumb(thumb);

        DebugLog.debug("_brightness: " + brightness);

        seekbar.setProgress(Math.max(0, brightness));

        DebugLog.debug("seekbar.getProgress: " + seekbar.getProgress());

        WindowManager.LayoutParams layoutParams = SpiegelHomeActivity.this.getWindow().getAttributes();

        layoutParams.buttonBrightness = brightness / 255.0f;

        layoutParams.screenBrightness = brightness / 255.0f;

        SpiegelHomeActivity.this.getWindow().setAttributes(layoutParams);

        // Forces the new progress drawable to redraw with the restored value.
        seekbar.invalidateDrawable(progress);

    }

    /**
     * Reads the system brightness (0..255) into both the brightness field and the seekbar, then
     * attaches the listeners. If the setting is missing, the exception is logged and the seekbar
     * keeps no listeners, so moving it changes nothing.
     */
    private void initSeekbar(SeekBar seekbar) {

        DebugLog.debug("debug brightness initSeekbar");

        // Returning false leaves touch handling to the seekbar itself.
        touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }

        };

        // Every progress change, whether from the user or from setProgress in code, is applied to
        // the window at once and kept in brightness; progress 255 gives full brightness 1.0.
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {

                WindowManager.LayoutParams layoutParams = SpiegelHomeActivity.this.getWindow().getAttributes();

                layoutParams.screenBrightness = progress / 255.0f;

                layoutParams.buttonBrightness = progress / 255.0f;

                SpiegelHomeActivity.this.getWindow().setAttributes(layoutParams);

                brightness = progress;

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

        };


        try {

            DebugLog.debug("debug brightness try");

            brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);

            seekbar.setProgress(brightness);

            seekbar.setOnTouchListener(touchListener);

            seekbar.setOnSeekBarChangeListener(seekBarListener);

        } catch (Settings.SettingNotFoundException e) {

            DebugLog.debug("Error Fehler System Zugriff Helligkeit: " + e);

        }


    }

    /**
     * Detaches the listeners from the font radio buttons, the search field, the auto-brightness
     * box and the seekbar, then drops the references so the next onStart builds fresh ones.
     */
    private void removeSettingsListeners() {
        RadioButton rbSmall = (RadioButton) drawerLayout.findViewById(R.id.radioFontSmall);
        RadioButton rbMedium = (RadioButton) drawerLayout.findViewById(R.id.radioFontMedium);
        RadioButton rbLarge = (RadioButton) drawerLayout.findViewById(R.id.radioFontLarge);
        EditText searchText = (EditText) drawerLayout.findViewById(R.id.search_text);
        CheckBox bchBox = (CheckBox) drawerLayout.findViewById(R.id.brightness_auto_check);
        SeekBar seekbar = (SeekBar) drawerLayout.findViewById(R.id.seekbar);

        rbSmall.setOnCheckedChangeListener(null);
        rbMedium.setOnCheckedChangeListener(null);
        rbLarge.setOnCheckedChangeListener(null);
        searchText.setOnKeyListener(null);
        bchBox.setOnCheckedChangeListener(null);
        if (seekbar != null) {
            seekbar.setOnTouchListener(null);
            seekbar.setOnSeekBarChangeListener(null);
        }

        checkedChangeListener = null;
        keyListener = null;
        touchListener = null;
        seekBarListener = null;
    }

    /**
     * Maps the checked radio button to -1, 0 or 1 under the font size preference; an unknown id
     * stores nothing.
     */
    void onFontSizeSelected(int buttonId) {
        if (buttonId == R.id.radioFontSmall) {
            saveIntPreference(getString(R.string.pref_default_fontsize), -1);
        } else if (buttonId == R.id.radioFontMedium) {
            saveIntPreference(getString(R.string.pref_default_fontsize), 0);
        } else if (buttonId == R.id.radioFontLarge) {
            saveIntPreference(getString(R.string.pref_default_fontsize), 1);
        }
    }

    /**
     * Pairs with onStop: sets started, registers the broadcast receiver and this activity as issue
     * info listener, then builds the drawer settings.
     */
    @Override
    public void onStart() {
        super.onStart();

        DebugLog.debug("SpiegelHomeActivity onStart");

        started = true;

        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without an action are ignored.
                if (intent.getAction() != null) {
                    // A connection status broadcast only ends the loading spinner.
                    if (intent.getAction().equals(getString(R.string.INTENT_ACTION_CONNECTION_STATUS))) {
                        hideSpinner();
                    } else if (intent.getAction().equals(getString(R.string.INTENT_ACTION_DOWNLOAD_UPDATE))) {
                        supportInvalidateOptionsMenu();
                        // status 1 begin, 3/4 download/unzip progress, 2 complete, 0 error or abort
                        int status = intent.getIntExtra(getString(R.string.INTENT_EXTRA_DOWNLOAD_STATUS), 0);
                        boolean preview = intent.getBooleanExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), false);
                        if (contentFragment instanceof HomeCoverFragment) {
                            ((HomeCoverFragment) contentFragment).updateProgress(intent.getStringExtra(getString(R.string.INTENT_EXTRA_ISSUE_DISPLAY_NAME)),
                                    intent.getIntExtra(getString(R.string.INTENT_EXTRA_DOWNLOAD_PROGRESS), 0), intent.getStringExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_ID)), status, preview);
                        }
                        // A finished preview download (status 2 with preview) opens the issue in
                        // preview mode at once; a finished full download only reloads the issue
                        // data, e.g. status 2 with preview false leads to
                        // refreshCurrentIssueData(false).
                        if (status == 2 && preview) {
                            openIssue(true, ReadingProgress.enterMagKey);
                        } else if (status == 2) {
                            refreshCurrentIssueData(false);
                        }
                    } else if (intent.getAction().equals(getString(R.string.INTENT_ACTION_UPDATE_HOMESCREEN))) {
                        // Errors carried in the broadcast are shown first, then data is reloaded
                        // with the broadcast intent rather than the activity's own intent.
                        IntentParser.parseIntentForError(SpiegelHomeActivity.this, intent);
                        refreshCurrentIssueData(intent, false);
                    } else if (intent.getAction().equals(getString(R.string.INTENT_ACTION_NUTZER_HINWEIS))) {
                        new NoticeDialog().show(getSupportFragmentManager(), NoticeDialog.tag);
                    } else if (intent.getAction().equals(getString(R.string.INTENT_ACTION_UPDATE_ACTIONBAR))) {
                        DebugLog.debug("SpiegelHomeActivity INTENT_ACTION_UPDATE_ACTIONBAR");
                        supportInvalidateOptionsMenu();
                    } else if (intent.getAction().equals(getString(R.string.INTENT_ACTION_UPDATE_TEASERLIST))) {
                        // The teaser list is only refreshed while the home cover is shown.
                        if (contentFragment instanceof HomeCoverFragment) {
                            DebugLog.debug("startTeaserTask 3");
                            ConnectionTools.updateTeaserList(SpiegelHomeActivity.this);
                        }
                    } else if (intent.getAction().equals(getString(R.string.INTENT_ACTION_LAUNCH_ARTICLE))) {
                        // TOC- und Suchzeilen: im offenen Reader springen, sonst das Heft am Artikel oeffnen
                        int articleId = intent.getIntExtra(getString(R.string.INTENT_EXTRA_ARTICLE_ID), 0);
                        // Textlinks nennen die digas-id; ein Artikel, den das Heft nicht hat, oeffnet nichts
                        if (intent.hasExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_DIGAS_ID))) {
                            articleId = IssueInformation.findArticleId(getApplicationContext(), intent.getIntExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_DIGAS_ID), 0));
                            if (articleId < 0) return;
                        }
                        String fromWhere = intent.getStringExtra(getString(R.string.INTENT_EXTRA_OPEN_ISSUE_FROM_WHERE));
                        // With the reader open, it jumps in place to the article; the hidden id
                        // defaults to the article id when the extra is missing. Otherwise the
                        // position is stored on the current issue at page 0 and the issue is
                        // opened with the broadcast's preview flag.
                        if (contentFragment instanceof ReaderFragment) {
                            ((ReaderFragment) contentFragment).setPageState(articleId, 0, true, searchOpen, fromWhere, intent.getIntExtra(getString(R.string.INTENT_EXTRA_ARTICLE_HIDDEN_ID), articleId));
                        } else {
                            ReaderApplication.getCurrentIssue().setCurrentArticleId(articleId);
                            ReaderApplication.getCurrentIssue().setCurrentPageId(0);
                            openIssue(intent.getBooleanExtra(getString(R.string.INTENT_EXTRA_OPEN_PREVIEW), false), fromWhere);
                        }
                    }
                }
            }
        };

        // Every action handled in onReceive must also be added to this filter, or its broadcasts
        // never arrive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getString(R.string.INTENT_ACTION_DOWNLOAD_UPDATE));
        intentFilter.addAction(getString(R.string.INTENT_ACTION_UPDATE_HOMESCREEN));
        intentFilter.addAction(getString(R.string.INTENT_ACTION_LAUNCH_ARTICLE));
        intentFilter.addAction(getString(R.string.INTENT_ACTION_CONNECTION_STATUS));
        intentFilter.addAction(getString(R.string.INTENT_ACTION_NUTZER_HINWEIS));
        intentFilter.addAction(getString(R.string.INTENT_ACTION_UPDATE_ACTIONBAR));
        intentFilter.addAction(getString(R.string.INTENT_ACTION_UPDATE_TEASERLIST));

        // Registered here and unregistered in onStop, so broadcasts arrive only while the activity
        // is started.
        registerReceiver(updateReceiver, intentFilter);

        ((ReaderApplication) getApplication()).addIssueInfoListener((IssueInfoListener) this);

        initDrawerSettings();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        DebugLog.debug("SpiegelHomeActivity onRestart");
    }

    @Override
    public boolean onSearchRequested() {
        DebugLog.debug("SpiegelHomeActivity: onSearchRequested");

        return super.onSearchRequested();
    }

    @Override
    public void onResume() {
        super.onResume();

        DebugLog.debug("SpiegelHomeActivity: onResume");


        // Facebook's helper is resumed under the same condition that created it in onCreate.
        if (AppConfig.getInstance(getApplicationContext()).getClientType() == 0
                && ReaderApplication.sharingEnabled && ReaderApplication.facebookEnabled) {
            facebookHelper.onResume();
        }

        // Localytics tracking; a push message opens the app with the sender id in "from"
        Intent intentTracking = null;
        // Re-read on every resume, so a change made in the preferences screen applies on return.
        allowGcm = defaultPrefs.getBoolean(getString(R.string.pref_default_allow_gcm), true);
        allowTracking = defaultPrefs.getBoolean(getString(R.string.pref_default_allow_tracking), true);
        if (allowTracking) {
            TrackingManager.getInstance(getApplicationContext()).resumeSession(getApplicationContext(), this);
            if (allowGcm && !ReaderApplication.amazonDevice && !ReaderApplication.limitedMode) {
                Localytics.handlePushNotificationOpened(getIntent());
                // A push open is recognised by the "from" extra matching the push sender id; only
                // then is the intent kept for tracking and for the branch below.
                if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().get("from") != null && getIntent().getExtras().get("from").equals(getString(R.string.localytics_gcm_sender_id))) {
                    intentTracking = getIntent();
                }
            }
            // The app start is tracked with the parsed intentInfo and the push intent, which stays
            // null for launches that are not push opens.
            TrackingManager.getInstance(getApplicationContext()).trackAppStart(getApplicationContext(), intentInfo, intentTracking);
        }

        // For a push open: the home cover is ensured, the push is parsed into intentInfo, and the
        // activity intent is cleared so later resumes do not handle the same push again. A URL
        // target opens in the app's browser; any other target reloads data in foreground mode,
        // which with a null intent and no matching intentInfo type loads with a null id.
        if (intentTracking != null) {
            // App wurde durch push message geöffnet
            if (contentFragment == null || !(contentFragment instanceof HomeCoverFragment)) {
                exchangeFragment(new HomeCoverFragment());
            }
            intentInfo = IntentParser.parseLocalyticsIntent(this, intentTracking);
            setIntent(null);
            if (intentInfo.getType() == 5) {
                Intent browserIntent = new Intent(getString(R.string.INTENT_ACTION_OPEN_URL));
                browserIntent.putExtra(getString(R.string.INTENT_EXTRA_URL), intentInfo.getUrl());
                startActivity(browserIntent);
            } else {
                refreshCurrentIssueData(true);
            }
        } else {
            // When not opened by push, the following only runs while the home cover is shown.
            boolean lastOpened = false;
            if (contentFragment != null && contentFragment instanceof HomeCoverFragment) {
                ReaderApplication.setIssueOpened(false);
                // With no current issue, a MAIN launch and a stored last issue id, the last issue
                // is loaded by a task whose result arrives in onTaskResult; lastOpened then stops
                // the second reload below.
                if (ReaderApplication.getCurrentIssue() == null && (contentFragment == null || !(contentFragment instanceof ReaderFragment))) {
                    final String lastIssueId = basicPrefs.getString(this.getApplicationContext().getString(R.string.pref_basic_last_issueid), null);
                    if (!TextUtils.isEmpty(lastIssueId) && getIntent() != null && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
                        lastOpened = true;
                        ((ReaderApplication) getApplication()).startLastIssueTask(SpiegelHomeActivity.this, lastIssueId);
                    }
                }
                if (ReaderApplication.getCurrentIssue() == null || contentFragment == null || !(contentFragment instanceof ReaderFragment)) {
                    if (!lastOpened) {
                        // While a purchase flow is in progress, the reload is skipped, and the
                        // flag is cleared afterwards so the next resume reloads as usual.
                        boolean inPurchase = PaymentController.getInstance(SpiegelHomeActivity.this).isInPurchase();
                        DebugLog.debug("refreshCurrentIssueData onResume inPurchase: " + inPurchase);
                        if (!inPurchase) {
                            refreshCurrentIssueData(false);
                        }
                        PaymentController.getInstance(SpiegelHomeActivity.this).setPurchaseInProgress(false);
                    }
                }


                DebugLog.info("HINWEIS LADEN?");
                // The notice is only fetched when no reload is required and NetworkUtil reports
                // connection type 1.
                if (!ReaderApplication.isReloadRequired() && NetworkUtil.getConnectionType(this) == 1) {
                    DebugLog.info("HINWEIS noch nicht geladen. Starte Task.");
                    new NoticeLoadTask(getApplicationContext(), new NoticeLoadedReceiver(this)).execute();
                }

                // Publications are loaded once, when the application has none yet.
                if (ReaderApplication.publications == null) {
                    DebugLog.debug("SpiegelApplication.loadPublications");
                    ReaderApplication.loadPublications(getApplicationContext());
                }
            }
        }

        supportInvalidateOptionsMenu();

        // The tracking info is shown on the first resume only; the flag is written on every resume
        // right after the check.
        if (!basicPrefs.getBoolean(getString(R.string.pref_basic_has_seen_tracking_info), false)) {
            showTrackingInfo();
        }
        SharedPreferences.Editor editor = basicPrefs.edit();
        editor.putBoolean(getString(R.string.pref_basic_has_seen_tracking_info), true);
        editor.apply();

        // Every resume starts with the drawer closed.
        drawerLayout.closeDrawer(Gravity.START);

        if (ReaderApplication.gcmAllowed && !ReaderApplication.amazonDevice && !ReaderApplication.limitedMode) {
            DebugLog.debug("GCM - INIT: " + ReaderApplication.gcmAllowed + "/" + ReaderApplication.amazonDevice);
            initGcm();
        }

        // Enabled here and disabled in onPause, so the NetworkChangeReceiver component only
        // receives broadcasts while this activity is resumed.
        enableNetworkReceiver();

        // The custom action bar buttons are bound again and their icons updated for the current
        // panel flags.
        initActionbarButtons();

        // On Amazon devices, user data and purchase updates are requested on every resume; false
        // asks only for updates since the previous call rather than the full history.
        if (ReaderApplication.amazonDevice) {
            DebugLog.debug("SpiegelHomeActivity onResume: call getUserData");
            PurchasingService.getUserData();

            DebugLog.debug("SpiegelHomeActivity onResume: getPurchaseUpdates");
            PurchasingService.getPurchaseUpdates(false);
        }
    }

    /**
     * Undoes onStart: unregisters the receiver, clears started, detaches the drawer listeners and
     * unregisters from issue info events.
     */
    @Override
    public void onStop() {
        DebugLog.debug("SpiegelHomeActivity: onStop");
        super.onStop();

        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }

        started = false;

        removeSettingsListeners();

        ((ReaderApplication) getApplication()).removeIssueInfoListener((IssueInfoListener) this);
    }

    /**
     * Disposing the billing helper and setting it to null makes onActivityResult pass later
     * results straight to the superclass.
     */
    @Override
    public void onDestroy() {
        DebugLog.debug("SpiegelHomeActivity onDestroy");

        releaseGcm();

        if (AppConfig.getInstance(getApplicationContext()).getClientType() == 0
                && ReaderApplication.sharingEnabled && ReaderApplication.facebookEnabled) {
            facebookHelper.onDestroy();
        }

        if (iabHelper != null)
            iabHelper.dispose();
        iabHelper = null;

        super.onDestroy();
    }

    /**
     * Pairs with onResume: the network receiver component is disabled while the activity is
     * paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        DebugLog.debug("SpiegelHomeActivity onPause");
        if (AppConfig.getInstance(getApplicationContext()).getClientType() == 0
                && ReaderApplication.sharingEnabled && ReaderApplication.facebookEnabled) {
            facebookHelper.onPause();
        }

        disableNetworkReceiver();
    }

    /**
     * Facebook's helper stores its pending dialog call in the outgoing state under the same
     * condition used elsewhere.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        DebugLog.debug("SpiegelHomeActivity onSaveInstanceState");
        super.onSaveInstanceState(outState);

        if (AppConfig.getInstance(getApplicationContext()).getClientType() == 0
                && ReaderApplication.sharingEnabled && ReaderApplication.facebookEnabled) {
            facebookHelper.onSaveInstanceState(outState);
        }

    }

    /**
     * Chooses the menu by content: a reader in read mode 0 on a client other than 5 inflates the
     * reader menu; other reader cases inflate nothing and install the custom bar from
     * initActionbarReaderView; the home cover or no fragment inflates the home menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        DebugLog.debug("onCreateOptionsMenu");

        MenuInflater menuInflater = getMenuInflater();

        DebugLog.debug("onCreateOptionsMenu _drawerIsOpen: " + drawerIsOpen);
        if (contentFragment != null) {
            if (contentFragment instanceof ReaderFragment) {
                getSupportActionBar().setDisplayShowCustomEnabled(false);
                if (ReaderApplication.getReadMode() == 0 && AppConfig.getInstance(getApplicationContext()).getClientType() != 5) {
                    menuInflater.inflate(R.menu.reader_menu_v2, menu);
                } else {
                    initActionbarReaderView();
                }
            } else {
                menuInflater.inflate(R.menu.home_menu_v2, menu);
                getSupportActionBar().setDisplayShowCustomEnabled(false);
            }
        } else {
            menuInflater.inflate(R.menu.home_menu_v2, menu);
            getSupportActionBar().setDisplayShowCustomEnabled(false);
        }

        // The favorite item is hidden unless the client type is 2 and the read mode is 0; its icon
        // reflects the reader's current favorite state.
        MenuItem item = menu.findItem(R.id.actionbar_reader_favorite);
        if (item != null && contentFragment != null && contentFragment instanceof ReaderFragment) {

            if (AppConfig.getInstance(getApplicationContext()).getClientType() != 2) {
                item.setVisible(false);
            } else {
                if (ReaderApplication.getReadMode() != 0) {
                    item.setVisible(false);
                }
            }

            if (((ReaderFragment) contentFragment).isFavorite()) {
                item.setIcon(R.drawable.ic_favorite_on);
            } else {
                item.setIcon(R.drawable.ic_favorite_reader);
            }
        }

        // The next and previous items exist only in the reader menu, which is only inflated when
        // contentFragment is a ReaderFragment; the casts rely on that.
        MenuItem next = menu.findItem(R.id.actionbar_next);
        if (next != null) {
            if (!((ReaderFragment) contentFragment).hasNext()) {
                next.setIcon(R.drawable.ic_arrowr_off);
            } else {
                // No next page shows the disabled arrow; otherwise the inverse arrow is used for
                // actionbarType 1, but client types 2 and 3 always end with the plain arrow.
                if (actionbarType == 1) {
                    next.setIcon(R.drawable.ic_arrowr_i);
                } else {
                    next.setIcon(R.drawable.ic_arrowr);
                }

                if (AppConfig.getInstance(getApplicationContext()).getClientType() == 2 ||
                        AppConfig.getInstance(getApplicationContext()).getClientType() == 3) {
                    next.setIcon(R.drawable.ic_arrowr);
                }
            }
        }

        MenuItem prev = menu.findItem(R.id.actionbar_previous);
        if (prev != null) {
            if (!((ReaderFragment) contentFragment).hasPrevious()) {
                prev.setIcon(R.drawable.ic_arrowl_off);
            } else {
                if (actionbarType == 1) {
                    prev.setIcon(R.drawable.ic_arrowl_i);
                } else {
                    prev.setIcon(R.drawable.ic_arrowl);
                }

                if (AppConfig.getInstance(getApplicationContext()).getClientType() == 2 ||
                        AppConfig.getInstance(getApplicationContext()).getClientType() == 3) {
                    prev.setIcon(R.drawable.ic_arrowl);
                }
            }
        }

        // Sharing is offered only outside limited mode, with sharing enabled and a client type
        // other than 0, 4 or 5; otherwise the whole share item is hidden.
        MenuItem share = menu.findItem(R.id.actionbar_share);
        if (share != null) {

            final ReaderFragment readerFragment = ((ReaderFragment) contentFragment);
            if (!ReaderApplication.limitedMode && AppConfig.getInstance(getApplicationContext()).getClientType() != 0
                    && AppConfig.getInstance(getApplicationContext()).getClientType() != 4
                    && AppConfig.getInstance(getApplicationContext()).getClientType() != 5 && ReaderApplication.sharingEnabled) {

                if (!readerFragment.getSharingEnabled()) {
                    share.setIcon(R.drawable.ic_share_off);
                } else {
                    if (actionbarType == 1) {
                        share.setIcon(R.drawable.ic_share_i);
                    } else {
                        share.setIcon(R.drawable.ic_share);
                    }

                    if (AppConfig.getInstance(getApplicationContext()).getClientType() == 2 ||
                            AppConfig.getInstance(getApplicationContext()).getClientType() == 3) {
                        // Client types 2 and 3 always use the inverse share icon, whatever the
                        // action bar type.
                        share.setIcon(R.drawable.ic_share_i);
                    }
                }

                // Each share target is hidden when its app is not installed; the unspecified entry
                // is hidden when no sharing app is found at all.
                if (!ShareDialog.isFacebookInstalled(getApplicationContext())) {
                    menu.findItem(R.id.action_bar_share_facebook).setVisible(false);
                }

                if (!ShareDialog.isTwitterInstalled(getApplicationContext())) {
                    menu.findItem(R.id.action_bar_share_twitter).setVisible(false);
                }

                if (!ShareDialog.isGooglePlusInstalled(getApplicationContext())) {
                    menu.findItem(R.id.action_bar_share_google).setVisible(false);
                }

                if (!ShareDialog.isGmailInstalled(getApplicationContext())) {
                    menu.findItem(R.id.action_bar_share_email).setVisible(false);
                }

                if (!ShareDialog.isAnyAppInstalled(getApplicationContext())) {
                    menu.findItem(R.id.action_bar_share_unspecified).setVisible(false);
                }
            } else {
                share.setVisible(false);
            }
        }


        // The recent item shows its active icon only when a last issue id is stored and that
        // issue's folder exists on disk.
        basicPrefs = getSharedPreferences(getString(R.string.PREFERENCES_BASICS), MODE_PRIVATE);
        String lastIssueId = basicPrefs.getString(getResources().getString(R.string.pref_basic_current_issue), "");
        final MenuItem recentItem = menu.findItem(R.id.menu_recent);

        DebugLog.debug("lastIssueId: " + lastIssueId);
        if (recentItem != null && recentItem.getIcon() != null) {
            if (!TextUtils.isEmpty(lastIssueId) && new File(StorageFolders.getIssuesFolder(this) + lastIssueId).exists()) {
                DebugLog.debug("onCreateOptionsMenu  exists");
                recentItem.setIcon(R.drawable.actionbar_recent);
            } else {
                DebugLog.debug("onCreateOptionsMenu not exists");
                recentItem.setIcon(R.drawable.ic_recent_i);
            }
        }

        // Barcode scanning needs a camera with autofocus
        PackageManager packageManager = getApplicationContext().getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || !packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
            // The barcode item is looked up by name because not every menu defines it; 0 means it
            // is absent.
            int barcodeId = getResources().getIdentifier("menu_barcode", "id", getPackageName());
            if (barcodeId != 0) {
                menu.removeItem(barcodeId);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * One ActionBarClickListener serves the favorite, search and settings image views; views
     * missing from the layout are skipped before the icons are refreshed.
     */
    private void initActionbarButtons() {

        View.OnClickListener clicker = new ActionBarClickListener(this);

        ImageView favorite = (ImageView) findViewById(R.id.actionbar_favorite);

        if (favorite != null) favorite.setOnClickListener(clicker);

        ImageView search = (ImageView) findViewById(R.id.actionbar_search);

        if (search != null) search.setOnClickListener(clicker);

        ImageView settings = (ImageView) findViewById(R.id.actionbar_settings);

        if (settings != null) settings.setOnClickListener(clicker);

        updateActionbarButtons();

    }

    /**
     * Turns the favoriteOpen, searchOpen and settingsOpen flags into icons and panel visibility.
     */
    final void updateActionbarButtons() {

        ImageView favorite = (ImageView) findViewById(R.id.actionbar_favorite);

        if (favorite != null) {

            // Client type 5 hides the favorite button but keeps its space, since INVISIBLE still
            // takes part in layout.
            if (AppConfig.getInstance(this).getClientType() == 5) {
                favorite.setVisibility(View.INVISIBLE);
            } else if (favoriteOpen) {
                favorite.setImageResource(R.drawable.ic_favorite_on);
            } else {
                favorite.setImageResource(R.drawable.ic_favorite);
            }
        }
        ImageView search = (ImageView) findViewById(R.id.actionbar_search);

        if (search != null) {

            if (AppConfig.getInstance(this).getClientType() == 5) {
                search.setVisibility(View.GONE);
            } else if (searchOpen) {
                search.setImageResource(R.drawable.ic_search_on);
                searchView.setVisibility(View.VISIBLE);
                EditText searchText = (EditText) drawerLayout.findViewById(R.id.search_text);
                searchText.requestFocus();
                showKeyboard(searchText);
            } else {
                search.setImageResource(R.drawable.ic_search);
                searchView.setVisibility(View.GONE);
            }

            // This check runs after the one above and overrides it: on the home cover, a current
            // issue whose state is not 9, or a preview, hides search even when searchOpen is set.
            // On other clients than 5, any preview also hides search.
            if (contentFragment != null && contentFragment instanceof HomeCoverFragment && ReaderApplication.getCurrentIssue() != null
                    && (ReaderApplication.getCurrentIssue().getState() != 9 || ReaderApplication.getCurrentIssue().isPreview())) {
                search.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
            } else if (AppConfig.getInstance(this).getClientType() != 5) {
                if (ReaderApplication.getCurrentIssue() != null && ReaderApplication.getCurrentIssue().isPreview()) {
                    search.setVisibility(View.GONE);
                    searchView.setVisibility(View.GONE);
                } else {
                    search.setVisibility(View.VISIBLE);
                }
            }
        }

        ImageView settings = (ImageView) findViewById(R.id.actionbar_settings);

        if (settings != null) {

            // An open settings panel shows its separator line; on client type 5 it also hides the
            // scroll container, so settings take its place.
            if (settingsOpen) {
                settings.setImageResource(R.drawable.ic_settings_on);

                settingsView.setVisibility(View.VISIBLE);
                if (line1View != null) {
                    line1View.setVisibility(View.VISIBLE);
                }
                if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5) {
                    scrollContainer.setVisibility(View.GONE);
                }
            } else {

                settings.setImageResource(R.drawable.ic_settings);

                settingsView.setVisibility(View.GONE);
                if (line1View != null) {
                    line1View.setVisibility(View.INVISIBLE);
                }
                if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5) {
                    scrollContainer.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Installs a custom action bar view while the reader is shown: client type 5 gets prev/next
     * buttons and optional memory-trim test buttons; other clients get share, next and previous
     * controls, in the inverse layout when actionbarType is 1.
     */
    private void initActionbarReaderView() {
        DebugLog.debug("initActionbarReaderView ");

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (AppConfig.getInstance(this).getClientType() == 5) {
            View customNav = inflater.inflate(R.layout.actionbar_custom_view_deinreader, null);

            getSupportActionBar().setCustomView(customNav);
            getSupportActionBar().setDisplayShowCustomEnabled(true);

            ImageView nextBtn = (ImageView) customNav.findViewById(R.id.btn_next);
            ImageView prevBtn = (ImageView) customNav.findViewById(R.id.btn_prev);

            // The next button calls updateUi and the previous button calls showNextPage, the same
            // calls made by the menu's next and previous items.
            if (nextBtn != null) {
                nextBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ReaderFragment) contentFragment).updateUi();
                    }
                });
            }

            if (prevBtn != null) {
                prevBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ReaderFragment) contentFragment).showNextPage();
                    }
                });
            }

            // Trim memory levels for testing
            TextView trimModerate = (TextView) customNav.findViewById(R.id.trim_moderate);
            TextView trimLow = (TextView) customNav.findViewById(R.id.trim_low);
            TextView trimCritical = (TextView) customNav.findViewById(R.id.trim_critical);
            // The trim buttons appear only when the default preference showTrimMemoryButtons is
            // true; a click passes the chosen level to onTrimMemory, which forwards it to the
            // content fragment.
            boolean trimMemVisible = defaultPrefs.getBoolean("showTrimMemoryButtons", false);

            if (trimCritical != null && trimMemVisible) {
                trimCritical.setVisibility(View.VISIBLE);
                trimCritical.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(14)
                    @Override
                    public void onClick(View v) {
                        SpiegelHomeActivity.this.onTrimMemory(TRIM_MEMORY_COMPLETE);
                    }
                });
            }

            if (trimLow != null && trimMemVisible) {
                trimLow.setVisibility(View.VISIBLE);
                trimLow.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(14)
                    @Override
                    public void onClick(View v) {
                        SpiegelHomeActivity.this.onTrimMemory(TRIM_MEMORY_RUNNING_LOW);
                    }
                });
            }

            if (trimModerate != null && trimMemVisible) {
                trimModerate.setVisibility(View.VISIBLE);
                trimModerate.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(14)
                    @Override
                    public void onClick(View v) {
                        SpiegelHomeActivity.this.onTrimMemory(TRIM_MEMORY_MODERATE);
                    }
                });
            }


        } else {
            View customNav;
            if (actionbarType == 1) {
                customNav = inflater.inflate(R.layout.actionbar_custom_view_reader_inverse, null);
            } else {
                customNav = inflater.inflate(R.layout.actionbar_custom_view_reader, null);
            }

            getSupportActionBar().setCustomView(customNav);
            getSupportActionBar().setDisplayShowCustomEnabled(true);

            ImageView shareBtn = (ImageView) customNav.findViewById(R.id.btn_share);
            DebugLog.debug("initActionbarReaderView btnShare: " + shareBtn);

            // The share button follows the same rules as the menu item; when the reader reports
            // sharing disabled, the click listener is removed and the disabled icon shown.
            if (shareBtn != null && contentFragment != null && contentFragment instanceof ReaderFragment) {
                if (!ReaderApplication.limitedMode && AppConfig.getInstance(getApplicationContext()).getClientType() != 0
                        && AppConfig.getInstance(getApplicationContext()).getClientType() != 4
                        && AppConfig.getInstance(getApplicationContext()).getClientType() != 5 && ReaderApplication.sharingEnabled) {
                    final ReaderFragment readerFragment = ((ReaderFragment) contentFragment);
                    DebugLog.debug("initActionbarReaderView getSharingEnabled: " + readerFragment.getSharingEnabled());

                    if (!readerFragment.getSharingEnabled()) {
                        shareBtn.setOnClickListener(null);
                        shareBtn.setImageResource(R.drawable.ic_share_off);
                    } else {
                        if (actionbarType == 1) {
                            shareBtn.setImageResource(R.drawable.ic_share_i);
                        } else {
                            shareBtn.setImageResource(R.drawable.ic_share);
                        }

                        if (AppConfig.getInstance(getApplicationContext()).getClientType() == 2 ||
                                AppConfig.getInstance(getApplicationContext()).getClientType() == 3) {
                            shareBtn.setImageResource(R.drawable.ic_share_i);
                        }
                        shareBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts an unspecified share that goes through the share dialog
                                // once the short URL is ready.
                                shareArticle(0, 1);
                            }
                        });
                    }
                } else {
                    shareBtn.setVisibility(View.INVISIBLE);
                    DebugLog.debug("initActionbarReaderView share invsible ");
                }
            }

            TextView btnNext = (TextView) customNav.findViewById(R.id.btn_next);
            // Client type 4 sets the next label in serif italic, client type 2 in bold.
            if (AppConfig.getInstance(btnNext.getContext()).getClientType() == 4) {
                btnNext.setTypeface(Typeface.SERIF, Typeface.ITALIC);
            }

            if (AppConfig.getInstance(btnNext.getContext()).getClientType() == 2) {
                btnNext.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            }

            if (btnNext != null && contentFragment != null && contentFragment instanceof ReaderFragment) {
                // Without a next page the button loses its listener, shows the disabled arrow and
                // text colour, and drops its background.
                if (!((ReaderFragment) contentFragment).hasNext()) {
                    btnNext.setOnClickListener(null);
                    btnNext.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_arrowr_off), null);
                    btnNext.setTextColor(getResources().getColor(R.color.textcolor_actionbar_disabled));
                    btnNext.setBackgroundDrawable(null);
                } else {
                    btnNext.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ((ReaderFragment) contentFragment).updateUi();
                        }

                    });
                }
            }
            TextView btnPrev = (TextView) customNav.findViewById(R.id.btn_prev);
            int pageNr = 0;
            if (ReaderApplication.getCurrentIssue() != null) {
                pageNr = ReaderApplication.getCurrentIssue().getCurrentPageId();
            }
            if (btnPrev != null) {
                DebugLog.debug("pageNr: " + pageNr);

                // On page 0 the button shows the "previous" label; on any other page it shows the
                // "begin" label.
                if (pageNr == 0) {
                    btnPrev.setText(getResources().getString(R.string.reader_overlay_btn_prev));
                } else {
                    btnPrev.setText(getResources().getString(R.string.reader_overlay_btn_begin));
                }

                if (AppConfig.getInstance(btnPrev.getContext()).getClientType() == 4) {
                    btnPrev.setTypeface(Typeface.SERIF, Typeface.ITALIC);
                }

                if (AppConfig.getInstance(btnNext.getContext()).getClientType() == 2) {
                    btnPrev.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
                }

                if (contentFragment != null && contentFragment instanceof ReaderFragment) {
                    // Without a previous page the button is disabled the same way as the next
                    // button.
                    if (!((ReaderFragment) contentFragment).hasPrevious()) {
                        btnPrev.setOnClickListener(null);
                        btnPrev.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_arrowl_off), null, null, null);
                        btnPrev.setTextColor(getResources().getColor(R.color.textcolor_actionbar_disabled));
                        btnPrev.setBackgroundDrawable(null);
                    } else {
                        btnPrev.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((ReaderFragment) contentFragment).showNextPage();
                            }
                        });
                    }
                }
            }
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = true;
        // The drawer toggle gets the home button first; every other id is matched below, and only
        // unknown ids fall through to the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            handled = true;
        } else if (item.getItemId() == R.id.actionbar_share && !ShareDialog.isAnyAppInstalled(getApplicationContext())) {
            shareArticle(0, 1);
        } else if (item.getItemId() == R.id.menu_galery) {
            startActivity(new Intent(this, SpiegelGaleryActivity.class));
        } else if (item.getItemId() == R.id.menu_refresh) {
            ((ReaderApplication) getApplication()).loadIssueInformation((String) null);
        } else if (item.getItemId() == R.id.menu_recent) {
            openRecentIssue();
        } else if (item.getItemId() == R.id.menu_preferences) {
            startActivity(new Intent(this, SpiegelPreferencesActivity.class));
        } else if (item.getItemId() == getResources().getIdentifier("menu_barcode", "id", this.getPackageName())) {
            // The scanner is started with request code 0, which onActivityResult recognises as a
            // scan result.
            Intent intent = new Intent("com.google.zxing.client.android.CUSTOMSCAN");
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
            startActivityForResult(intent, 0);
        } else if (item.getItemId() == R.id.menu_settings) {
            showUserAccountDialog(0);
        } else if (item.getItemId() == R.id.action_bar_share_google) {
            // Share modes are numbered 1 Google+, 3 Twitter, 2 Facebook, 4 email and 0
            // unspecified; dialog type 0 goes straight to the send chooser once the short URL is
            // loaded.
            shareArticle(1, 0);
        } else if (item.getItemId() == R.id.action_bar_share_twitter) {
            shareArticle(3, 0);
        } else if (item.getItemId() == R.id.action_bar_share_facebook) {
            shareArticle(2, 0);
        } else if (item.getItemId() == R.id.action_bar_share_email) {
            shareArticle(4, 0);
        } else if (item.getItemId() == R.id.action_bar_share_unspecified) {
            shareArticle(0, 0);
        } else if (item.getItemId() == R.id.actionbar_previous) {
            ((ReaderFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame)).showNextPage();
        } else if (item.getItemId() == R.id.actionbar_next) {
            ((ReaderFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame)).updateUi();
        } else if (item.getItemId() == R.id.actionbar_reader_favorite) {
            DebugLog.debug("actionbar_reader_favorite");

            if (contentFragment != null && contentFragment instanceof ReaderFragment) {

                // toggleFavorite returns the new state, which picks the icon.
                if (((ReaderFragment2) contentFragment).toggleFavorite()) {
                    item.setIcon(R.drawable.ic_favorite_on);
                } else {
                    item.setIcon(R.drawable.ic_favorite_reader);
                }
            }
        } else if (item.getItemId() == R.id.menu_shop) {
            Intent intent = new Intent(getString(R.string.INTENT_ACTION_OPEN_STORE_ABO));
            startActivity(intent);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    final void saveDrawerState() {

        // Stores the search and favorite panel flags synchronously with commit.
        SharedPreferences.Editor editor = basicPrefs.edit();

        editor.putBoolean(getString(R.string.pref_basic_search_open), searchOpen);

        editor.putBoolean(getString(R.string.pref_basic_favorite_open), favoriteOpen);

        editor.commit();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The superclass result is used only for keys other than back and search.
        boolean handled = super.onKeyDown(keyCode, event);
        DebugLog.debug("onKeyDown: " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With the reader open, back returns false in both cases; when isBookmarked() is
                // true the home cover is swapped in first.
                if (contentFragment != null && contentFragment instanceof ReaderFragment) {
                    handled = ((ReaderFragment) contentFragment).isBookmarked();

                    if (handled) {
                        exchangeFragment(new HomeCoverFragment());
                        handled = false;
                    }
                }
                break;
            case KeyEvent.KEYCODE_SEARCH:
                DebugLog.debug("KEYCODE_SEARCH");
                // The search key opens the search UI only on Amazon devices.
                if (ReaderApplication.amazonDevice) {
                    onSearchRequested();
                }
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Titles go to the support toolbar; onCreate calls this with an empty title.
        getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the drawer toggle's icon in step after rotation and other configuration changes.
        drawerToggle.onConfigurationChanged(newConfig);

        DebugLog.debug("home onConfigurationChanged");

    }

    @Override
    public void onIssueInfoLoaded(ProductInfo info) {
        // Reloading issue information starts the loading spinner; onCurrentIssueInfoUpdated ends
        // it.
        showSpinner("onBeginLoadingIssueInformationUpdate");
    }

    @Override
    public void onCurrentIssueInfoUpdated(Magazine currentIssueData, ProductInfo intent, Boolean loading) {
        DebugLog.debug("onCurrentIssueInfoUpdate stopLoadingAnimation: " + loading);

        // The spinner is only hidden when the update reports loading as true.
        if (loading) {
            hideSpinner();
        }

        // Only ReaderFragment2 counts as an open reader here, while other methods test for
        // ReaderFragment.
        boolean readerOpen = contentFragment != null && contentFragment instanceof ReaderFragment2;

        // handle intent and open issue if data refreshed
        if (intentInfo != null) {
            DebugLog.debug("oprp onCurrentIssueInfoUpdate: intentInformation available: " + intentInfo.getType());
            DebugLog.debug("oprp onCurrentIssueInfoUpdate: intent: " + intent);
            switch (intentInfo.getType()) {
                // Webreader links (2) and deep links (4) open only when the issue is installed and
                // marked for instant open. The link's article id is first mapped through
                // findArticleId; a negative result opens nothing, otherwise the issue opens at
                // that article, page 0, offset 0, without another refresh. An issue not on the
                // device shows a toast; an installed issue without instant open does nothing.
                case 2:
                case 4:
                    DebugLog.debug("onCurrentIssueInfoUpdate: intentType=Webreader Link");
                    DebugLog.debug("onCurrentIssueInfoUpdate: intentInfo=" + intentInfo.getLink());
                    DebugLog.debug("onCurrentIssueInfoUpdate: isInstalled=" + intentInfo.isInstalled() + ", instantOpen=" + intentInfo.isInstantOpen());

                    if (intentInfo.isInstalled() && intentInfo.isInstantOpen()) {
                        int result = IssueInformation.findArticleId(this.getApplicationContext(), intentInfo.getArticleId());
                        DebugLog.debug("onCurrentIssueInfoUpdate: open Issue on Intent at issueId=" + currentIssueData.getIssueId() +
                                ", articleId=" + result + ", pageId=0");
                        if (result > -1) {
                            openIssueAtPosition(intentInfo.getIssueId(), result, 0, 0, false, ReadingProgress.linkKey);
                        }
                    } else if (!intentInfo.isInstalled()) {
                        Toast toast = Toast.makeText(this,
                                R.string.notification_webreader_link_issue_not_on_device, Toast.LENGTH_SHORT);
                        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                        v.setTextColor(0xFFFFFFFF);
                        toast.show();
                    }
                    break;
                // NFC and deep-link data (3) open directly at the article and page carried in the
                // intent, without mapping the article id.
                case 3:
                    DebugLog.debug("onCurrentIssueInfoUpdate: intentType=NFC Broadcast/DEEP LINK");
                    DebugLog.debug("onCurrentIssueInfoUpdate: issueId=" + intentInfo.getIssueId() + ", issue=" +
                            intentInfo.getIssue());
                    DebugLog.debug("onCurrentIssueInfoUpdate: isInstalled=" + intentInfo.isInstalled() + ", instantOpen=" + intentInfo.isInstantOpen());
                    DebugLog.debug("onCurrentIssueInfoUpdate: articleId=" + intentInfo.getArticleId() +
                            ", pageId=" + intentInfo.getPageId());

                    if (intentInfo.isInstalled() && intentInfo.isInstantOpen()) {
                        DebugLog.debug("onCurrentIssueInfoUpdate: open Issue on Intent at issueId=" + intentInfo.getIssueId() +
                                ", articleId=" + intentInfo.getArticleId() +
                                ", pageId=" + intentInfo.getPageId());
                        openIssueAtPosition(intentInfo.getIssueId(), intentInfo.getArticleId(), intentInfo.getPageId(), 0, false, ReadingProgress.nfcKey);
                    } else if (!intentInfo.isInstalled()) {
                        Toast toast = Toast.makeText(this,
                                R.string.notification_webreader_link_issue_not_on_device, Toast.LENGTH_SHORT);
                        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                        v.setTextColor(0xFFFFFFFF);
                        toast.show();
                    }
                    break;
                // Open-recent (6) reopens regardless of the installed flags;
                // refreshDataIfNecessary is false here, so if the ids still do not match, nothing
                // happens instead of another reload.
                case 6:
                    DebugLog.debug("oprp onCurrentIssueInfoUpdate: intentType=openrecent");
                    DebugLog.debug("oprp onCurrentIssueInfoUpdate: isInstalled=" + intentInfo.isInstalled() + ", instantOpen=" + intentInfo.isInstantOpen());
                    openIssueAtPosition(intentInfo.getIssueId(), intentInfo.getArticleId(), intentInfo.getPageId(), 0, false, ReadingProgress.lastReadKey);
                    break;
                default:
                    // Any other type only refreshes the teaser list, and only when the reader is
                    // closed and NetworkUtil reports connection type 1.
                    if (!readerOpen && NetworkUtil.getConnectionType(this) == 1) {
                        ConnectionTools.updateTeaserList(this);
                    }
                    break;
            }
            // Cleared whatever the type, so each parsed intent is acted on once.
            this.intentInfo = null;
        } else if (!readerOpen) {
            DebugLog.debug("oprp startTeaserTask 2");
            ConnectionTools.updateTeaserList(this);
        }
    }


    public void refreshCurrentIssueData(boolean inForeground) {
        // Uses the activity's own current intent, which onNewIntent replaces and the push branch
        // of onResume clears to null.
        refreshCurrentIssueData(getIntent(), inForeground);
    }

    /**
     * Decides which issue to load, first match wins: intentInfo types 6, 4, 2 and 3 load by their
     * issue id; type 1 also passes the info object; an OPEN_ISSUE intent loads the parsed issue
     * with its preview flag; otherwise the current issue is reloaded when not in foreground, and
     * in all other cases a load with a null id is started. Every branch with an id also sets
     * pendingIssueId for the billing query, e.g. current issue X with inForeground false sets X
     * and loads X.
     */
    private void refreshCurrentIssueData(Intent intent, boolean inForeground) {
        DebugLog.debug("refreshCurrentIssueData: intent=" + intent);
        if (intent != null) {
            DebugLog.debug("refreshCurrentIssueData: action=" + intent.getAction());
            DebugLog.debug("refreshCurrentIssueData: preview=" + intent.getBooleanExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), false));
        }

        ReaderApplication application = ((ReaderApplication) getApplication());
        if (intentInfo != null && intentInfo.getType() == 6) {
            DebugLog.debug("refreshCurrentIssueData: open recent after refresh");
            DebugLog.debug("refreshCurrentIssueData: intentInformation.issueId=" + intentInfo.getIssueId());
            pendingIssueId = intentInfo.getIssueId();
            application.loadIssueInformation(intentInfo.getIssueId());
        } else if (intentInfo != null && intentInfo.getType() == 4) {
            DebugLog.debug("refreshCurrentIssueData: Deep Link");
            DebugLog.debug("refreshCurrentIssueData: intentInformation.issueId=" + intentInfo.getIssueId());
            pendingIssueId = intentInfo.getIssueId();
            application.loadIssueInformation(intentInfo.getIssueId());
        } else if (intentInfo != null && intentInfo.getType() == 2) {
            DebugLog.debug("refreshCurrentIssueData: Webreader Link");
            DebugLog.debug("refreshCurrentIssueData: intentInformation.issueId=" + intentInfo.getIssueId());
            pendingIssueId = intentInfo.getIssueId();
            application.loadIssueInformation(intentInfo.getIssueId());
        } else if (intentInfo != null && intentInfo.getType() == 3) {
            DebugLog.debug("refreshCurrentIssueData: NFC Data");
            DebugLog.debug("refreshCurrentIssueData: intentInformation.issueId=" + intentInfo.getIssueId());
            pendingIssueId = intentInfo.getIssueId();
            application.loadIssueInformation(intentInfo.getIssueId());
        } else if (intentInfo != null && intentInfo.getType() == 1) {
            pendingIssueId = intentInfo.getIssueId();
            application.loadIssueInformation(intentInfo.getIssueId(), intentInfo, true);
        }
        // open issue by intent - first refresh if needed
        else if (intent != null && intent.getAction() != null && intent.getAction().equals(getString(R.string.INTENT_ACTION_OPEN_ISSUE))) {
            DebugLog.debug("refreshCurrentIssueData: open Issue - action=" + intent.getAction());
            DebugLog.debug("refreshCurrentIssueData: open Issue - preview=" + intent.getBooleanExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), false));
            ProductInfo info = IntentParser.parseIntentForIssueId(this);
            info.setPreview(Boolean.valueOf(intent.getBooleanExtra(getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), false)));
            DebugLog.debug("refreshCurrentIssueData: open Issue - action=" + info.getIssueId());
            pendingIssueId = info.getIssueId();
            application.loadIssueInformation(info.getIssueId(), info, true);
        } else if (ReaderApplication.getCurrentIssue() != null && !inForeground) {
            pendingIssueId = ReaderApplication.getCurrentIssue().getIssueId();
            application.loadIssueInformation(ReaderApplication.getCurrentIssue().getIssueId());
        } else {
            application.loadIssueInformation((String) null);
        }
    }

    /**
     * Starts a LoginTask in the given mode whose callbacks come to onSuccess and onProfileLoaded;
     * the return value is always true.
     */
    public boolean startLoadTask(int mode, boolean showReloginSuccessToast) {
        LoginTask tasker = new LoginTask(getApplicationContext());
        tasker.setMode(mode);
        tasker.setShowProgress(Boolean.valueOf(showReloginSuccessToast));
        tasker.setListener(this);
        tasker.execute();
        return true;
    }

    @Override
    public void onSuccess(Boolean showAnimations) {
        // Shows the spinner only when the task reports false.
        if (!showAnimations) {
            showSpinner("onLoginStartRequest");
        }
    }

    @Override
    public void onProfileLoaded(Attachment data) {
        // The spinner stays when the result asks to keep it, e.g. while a purchase validation
        // follows.
        if (!data.keepSpinner()) {
            hideSpinner();
        }

        // Result 0 is a failed login, shown by reason; reasons 1 and 2 also refresh the home
        // cover's buttons for the current issue.
        switch (data.getResult()) {
            case 0:
                DebugLog.debug("onLoginComplete: failed!");
                showAlertNoLoginDialog(data.getReason());

                if (data.getReason() == 2 || data.getReason() == 1) {
                    if (contentFragment != null && contentFragment instanceof HomeCoverFragment
                            && ReaderApplication.getCurrentIssue() != null) {
                        ((HomeCoverFragment) contentFragment).updateButtons(ReaderApplication.getCurrentIssue());
                    }
                }
                break;
            case 1:
                DebugLog.debug("onLoginComplete: success");
                break;
            default:
                break;
        }

        // After a successful login the reason selects what follows: 1 continues an Amazon
        // purchase, 2 re-validates a Play Store purchase, any other reason reloads the issue data.
        if (data.getResult() == 1) {
            DebugLog.debug("LOGIN CALLBACK: " + data.getToken() + "/" + data.getReason());
            // an unverified purchase may still be pending
            PurchaseInfo pi = PaymentController.getInstance(SpiegelHomeActivity.this).getUnfinishedPurchase();

            switch (data.getReason()) {
                case 1:
                    DebugLog.debug("LOGIN CALLBACK: AMAZON BUY");
                    // An unverified purchase left over is validated again with the new token and
                    // nothing new is bought; otherwise a new Amazon purchase is built from the
                    // current issue's data and confirmed with PaymentController.
                    if (pi != null) {
                        DebugLog.error("unverifizierter kauf gefunden. starte verifizierung erneut! Info: " + pi);
                        pi.setUserToken(data.getToken());
                        PaymentController.getInstance(SpiegelHomeActivity.this).setListener(this);
                        PaymentController.getInstance(SpiegelHomeActivity.this).validatePurchase(pi);
                        break;
                    }
                    if (ReaderApplication.getCurrentIssue() != null && ReaderApplication.getCurrentIssue().getIssue() != null) {
                        PurchaseInfo purchaseInfo = new PurchaseInfo();
                        purchaseInfo.setIssueNumber(ReaderApplication.getCurrentIssue().getIssue().getIssueNumber());
                        purchaseInfo.setMagazineCode(ReaderApplication.getCurrentIssue().getIssue().getMagazineCode());
                        purchaseInfo.setVolume(ReaderApplication.getCurrentIssue().getIssue().getVolume());
                        purchaseInfo.setReleaseDate(ReaderApplication.getCurrentIssue().getIssue().getReleaseDate());
                        purchaseInfo.setPrice(ReaderApplication.getCurrentIssue().getIssue().getPrice());
                        purchaseInfo.setClientId(ReaderApplication.clientId);
                        purchaseInfo.setUserToken(data.getToken());
                        purchaseInfo.setStore("AMAZON");
                        purchaseHandler.purchase(purchaseInfo);
                        PaymentController.getInstance(SpiegelHomeActivity.this).confirmPurchase();
                    }
                    break;
                case 2:
                    DebugLog.debug("LOGIN CALLBACK: PLAYSTORE BUY");

                    // A left-over Play Store purchase gets the new token and, when the stored
                    // inventory still knows its SKU, the store's purchase token before validation;
                    // with no left-over purchase nothing happens.
                    if (pi != null) {
                        DebugLog.error("PLAYSTORE unverifizierter kauf gefunden. starte verifizierung erneut! Info: " + pi);
                        pi.setUserToken(data.getToken());
                        DebugLog.debug("PLAYSTORE SpiegelApplication.getInventory(): " + ReaderApplication.getDataStore());
                        if (ReaderApplication.getDataStore() != null) {
                            DebugLog.debug("PLAYSTORE pInfo.getSku(): " + pi.getSku());
                            DebugLog.debug("PLAYSTORE purchase: " + ReaderApplication.getDataStore().getPurchase(pi.getSku()));

                            InventoryItem purchase = ReaderApplication.getDataStore().getPurchase(pi.getSku());
                            if (purchase != null) {
                                pi.setPurchaseToken(purchase.getToken());
                            }
                        }
                        PaymentController.getInstance(SpiegelHomeActivity.this).setListener(this);
                        PaymentController.getInstance(SpiegelHomeActivity.this).validatePurchase(pi);
                    }
                    break;
                default:
                    refreshCurrentIssueData(false);
                    break;
            }
        }
    }

    /**
     * Shows loading by animating the action bar, then sets spinnerState to 1 so updateActionbar
     * does not replace the animated background.
     */
    public void showSpinner(String key) {
        DebugLog.debug("showSpinner called: " + key);
        DebugLog.debug("showSpinner: sdk=" + Build.VERSION.SDK_INT + ", ICS=17");
        AnimationDrawable spinner;
        // From API 17 the animated line becomes the action bar background; the SPJO variant is
        // used when the reader is open on an issue whose magazine code contains SPJO, and the
        // inverse one when actionbarType is 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // android 4.2 and above: animation on the action bar line
            DebugLog.debug("showSpinner: show loading animation");
            if (actionbarType == 0) {
                DebugLog.debug("showSpinner: type default");
                getSupportActionBar().setTitle("");
                if (contentFragment != null && contentFragment instanceof ReaderFragment && ReaderApplication.getCurrentIssue() != null
                        && ReaderApplication.getCurrentIssue().getIssue() != null
                        && ReaderApplication.getCurrentIssue().getIssue().getMagazineCode().contains("SPJO")) {
                    spinner = (AnimationDrawable) getResources().getDrawable(R.drawable.actionbar_line_animation_spjo);
                } else {
                    spinner = (AnimationDrawable) getResources().getDrawable(R.drawable.actionbar_line_animation);
                }
            } else {
                DebugLog.debug("showSpinner: type inverse");
                getSupportActionBar().setTitle("");
                spinner = (AnimationDrawable) getResources().getDrawable(R.drawable.actionbar_line_animation_invers);
            }
            getSupportActionBar().setBackgroundDrawable(spinner);
        } else {
            // pre android 4.2: animation in the icon spot
            DebugLog.debug("showSpinner: show icon animation");
            // Below API 17 the animation takes the icon spot and the theme background stays.
            spinner = (AnimationDrawable) getResources().getDrawable(R.drawable.actionbar_spinner);
            getSupportActionBar().setIcon(spinner);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_spiegel_theme_bg));
        }

        supportInvalidateOptionsMenu();

        spinner.start();
        spinnerState = 1;
    }

    public void hideSpinner() {
        DebugLog.debug("hideSpinner");
        DebugLog.debug("hideSpinner: sdk=" + Build.VERSION.SDK_INT + ", ICS=17");
        // spinnerState is cleared before updateActionbar runs, because updateActionbar skips all
        // work while it is 1.
        spinnerState = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DebugLog.debug("hideSpinner: hide loading animation");
            updateActionbar(actionbarType, false, false);
        } else {
            DebugLog.debug("hideSpinner: hide icon animation");
            getSupportActionBar().setIcon((Drawable) null);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_spiegel_theme_bg));
        }
    }

    /**
     * Header and text are ignored; only the action bar spinner is shown.
     */
    public void showSimpleWaitingDialog(String header, String spinnerText) {
        showSpinner("showSimpleWaitingDialog");
    }

    public void hideSimpleWaitingDialog() {
        hideSpinner();
    }

    public void onPlaceholder(boolean showSpinner) {
    }

    @Override
    public void showMessage(String header, String spinnerText) {
        DebugLog.debug("setOnPurchaseValidationStart: " + header + " - " + spinnerText);
        // Purchase validation progress uses the same action bar spinner.
        showSimpleWaitingDialog(header, spinnerText);
    }

    @Override
    public void hideWaitDialog() {
        DebugLog.debug("setOnPurchaseValidationEnd");
        hideSimpleWaitingDialog();
    }

    @Override
    public void onRestoreComplete(boolean succeed, String headline, String message) {
        DebugLog.debug("setOnPurchaseRestored");
    }

    @Override
    public void onPurchaseComplete(PurchaseInfo pi, boolean success) {
        // The stored purchase is cleared first, so it is not validated again on the next login.
        PaymentController.getInstance(this).clearPurchaseInfo();

        if (pi != null) {
            // The issue key is built as magazine code, volume and issue number joined by
            // underscores, e.g. code M, volume 4 and issue 12 give "M_4_12".
            DebugLog.debug("refreshIssueAccessAfterPurchase: " + pi.getMagazineCode() + "_" + pi.getVolume() + "_" + pi.getIssueNumber());
            ((ReaderApplication) getApplication()).loadIssueInformation(pi.getMagazineCode() + "_" + pi.getVolume() + "_" + pi.getIssueNumber());
        }
        DebugLog.debug("refreshIssueAccessAfterPurchase success: " + success);
        DebugLog.debug("refreshIssueAccessAfterPurchase getUserCredentialsAvailable(): " + getUserCredentialsAvailable(true));

        // After a successful purchase without stored credentials, and with no account dialog
        // already shown, a confirm alert with action 8 is shown; confirming opens the account
        // dialog in style 1.
        if (success && !getUserCredentialsAvailable(true) && !alertShown) {
            // credentials are needed to bind the purchase to an account
            Bundle mBundle = AlertDialogFragment.createArguments(getString(R.string.alert_after_purchase_headline),
                    getString(R.string.alert_after_purchase_copy),
                    getString(R.string.alert_after_purchase_btn_cancel),
                    getString(R.string.alert_after_purchase_btn_confirm), 8,
                    AlertDialogFragment.TYPE_CONFIRM, AlertDialogFragment.STYLE_DEFAULT);

            showFragmentDialog(mBundle);
        }
    }

    public void showSharingDialog(TextFields article, Bundle mBundle) {
        DebugLog.debug("showSharingDialog");

        FragmentManager fm = getSupportFragmentManager();
        // The dialog reports back to onShareSelected and onDismissed through this activity.
        ShareDialog postDialog = ShareDialog.newInstance(mBundle, article);
        postDialog.setListener(this);
        postDialog.show(fm, AlertDialogFragment.TAG);
    }

    @Override
    public void onDismissed() {
        // The reader is told the share dialog closed.
        if (contentFragment != null && contentFragment instanceof ReaderFragment) {
            ((ReaderFragment) contentFragment).onShareDialogClosed();
        }
    }

    @Override
    public void onShareSelected(TextFields article, int mode) {
        DebugLog.debug("onShareDialogResult");
        openShareArticleMenu(article, mode);
    }

    public void showTrackingDialog(Bundle mBundle) {
        // Showing a dialog after the state has been saved throws IllegalStateException; the dialog
        // is then skipped and the error logged.
        try {
            FragmentManager fm = getSupportFragmentManager();
            TrackingInfoDialog.newInstance(mBundle).show(fm, AlertDialogFragment.TAG);
        } catch (IllegalStateException e) {
            DebugLog.error("SpiegelHomeActivity showTrackingDialog " + e.toString());
        }
    }

    public void showFragmentDialog(Bundle mBundle) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(mBundle);
            // The callback brings the confirmation back to onDialogConfirmed with the dialog's
            // arguments.
            alertDialog.setCallback(this);
            alertDialog.show(fm, AlertDialogFragment.TAG);
        } catch (IllegalStateException e) {
            DebugLog.error("SpiegelHomeActivity showFragmentDialog " + e.toString());
        }
    }

    public void showFragmentDialog(Bundle mBundle, Object customPayload) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // The payload is handed back unchanged to onDialogConfirmed, where the wifi warning
            // reads it as a Magazine.
            AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(mBundle, customPayload);
            alertDialog.setCallback(this);
            alertDialog.show(fm, AlertDialogFragment.TAG);
        } catch (IllegalStateException e) {
            DebugLog.error("SpiegelHomeActivity showFragmentDialog " + e.toString());
        }
    }

    @Override
    public void onDialogConfirmed(Bundle mBundle, Object customPayload) {
        // Dispatches on the action number set when the alert was created: 2 no-login alert, 4 wifi
        // warning, 6 link alert, 7 missing Play services, 8 after-purchase alert; other actions do
        // nothing.
        switch (mBundle.getInt(AlertDialogFragment.KEY_ACTION)) {
            case 2:
                showUserAccountDialog(0);
                break;
            case 4: {
                boolean isPreview = mBundle.getBoolean("preview");
                mBundle.getString("issueId");
                String issueVolume = mBundle.getString("issueVolume");
                String issueString = mBundle.getString("issueString");
                String title = mBundle.getString("title");

                Magazine magazine = (Magazine) customPayload;

                if (mBundle.getInt(AlertDialogFragment.KEY_ACTION) == 4) {
                    // Confirming the wifi warning repeats askForDownload with confirmed set to
                    // true, so the warning is not asked again.
                    askForDownload(magazine, issueString, issueVolume, title, true, isPreview);
                }
                break;
            }
            case 6: {
                String url = mBundle.getString("link");
                // A failure to start the browser is ignored.
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse(url));
                    startActivity(browserIntent);
                } catch (Exception e) {
                }
                break;
            }
            case 7:
                DebugLog.debug("DIALOG_NO_PLAYSERVICES");
                try {
                    // Asks Google Play services for the fix-up intent that matches its current
                    // availability status and sends it.
                    PendingIntent intent = GooglePlayServicesUtil.getErrorPendingIntent(
                            GooglePlayServicesUtil.isGooglePlayServicesAvailable(this), this, 0);
                    intent.send();
                } catch (PendingIntent.CanceledException e) {
                    DebugLog.debug("Error DIALOG_NO_PLAYSERVICES intent: " + e.toString());
                }
                break;
            case 8:
                DebugLog.debug("DIALOG_AFTER_PURCHASE");
                showUserAccountDialog(1);
                break;
            default:
                break;
        }
    }

    public void showUserAccountDialog(int dialogStyle) {
        // Hides the home cover overlay, marks the account dialog as shown, and pre-fills the
        // stored username and password.
        if (contentFragment instanceof HomeCoverFragment) {
            ((HomeCoverFragment) contentFragment).hideOverlay();
        }

        this.alertShown = true;
        String username = basicPrefs.getString(getString(R.string.pref_basic_username), "");
        String password = basicPrefs.getString(getString(R.string.pref_basic_password), "");
        Bundle mBundle = UserAccountDialog.createArguments(username, password, dialogStyle);
        UserAccountDialog userAccountFragment = UserAccountDialog.newInstance(mBundle);
        userAccountFragment.setListener(this);
        userAccountFragment.show(getSupportFragmentManager(), UserAccountDialog.TAG);
    }

    @Override
    public void onUrlClicked(String currentIssueId) {
        // A link in the account dialog reloads issue data.
        refreshCurrentIssueData(false);
    }

    @Override
    public void onRegisterClicked() {
        showChangePasswordDialog();
    }

    @Override
    public void onLoginClicked() {
        // Clears the flag set by showUserAccountDialog and brings the home cover overlay back.
        alertShown = false;
        if (contentFragment instanceof HomeCoverFragment) {
            ((HomeCoverFragment) contentFragment).showOverlay();
        }
    }

    // the cancel button of the download progress on the home cover
    public void openMenu() {
        // Cancelling the download on the home cover stops the download service.
        stopDownloadService();
    }

    public void onDownloadRunning() {
        showSpinner("onDownloadRunning");
    }

    public void showAlertNoLoginDialog(int failReasonID) {

        // Reason 2, a purchase error, uses the activity's older dialog with id 6; every other
        // reason shows a confirm alert whose action 2 opens the account dialog.
        if (failReasonID == 2) {
            Bundle mBundle = new Bundle();
            mBundle.putString("MSG", getString(R.string.alert_error_purchase));
            mBundle.putString("TTL", getString(R.string.alert_error_purchase_titel));
            showDialog(6, mBundle);
        } else {
            Bundle mBundle = AlertDialogFragment.createArguments(getString(R.string.alert_error_login_titel),
                    getString(R.string.alert_error_login_missing),
                    getString(R.string.alert_button_cancel),
                    getString(R.string.alert_button_dismiss), 2, AlertDialogFragment.TYPE_CONFIRM, AlertDialogFragment.STYLE_DEFAULT);

            showFragmentDialog(mBundle);
        }
    }

    public void showTrackingInfo() {
        Bundle mBundle = TrackingInfoDialog.createArguments();

        showTrackingDialog(mBundle);
    }

    public void showChangePasswordDialog() {
        String username = basicPrefs.getString(getString(R.string.pref_basic_username), "");

        Bundle mBundle = PasswordDialog.createArguments(username);
        PasswordDialog changePasswordFragment = PasswordDialog.newInstance(mBundle);
        changePasswordFragment.show(getSupportFragmentManager(), PasswordDialog.TAG);
    }

    private void restoreListenersOnDialogs() {
        DebugLog.debug("restoreListenersOnDialogs");

        // Only the account dialog has a listener to restore.
        UserAccountDialog userAccountFragment = (UserAccountDialog) getSupportFragmentManager().findFragmentByTag(UserAccountDialog.TAG);
        if (userAccountFragment != null) {
            DebugLog.debug("restoreListenersOnDialogs: restore Listeners for userAccountFragment");
            userAccountFragment.setListener(this);
        }
    }

    @Override
    public void askForDownload(Magazine data, String issueString, String issueVolume, String title, boolean confirmed, boolean isPreview) {
        DebugLog.debug("askForDownload: issueState=" + data.getState());
        boolean showWifiWarning = defaultPrefs.getBoolean(getString(R.string.pref_default_download_wifi_warning), true);

        // The wifi warning applies only to unconfirmed downloads when the warning preference is
        // on. Any mobile network type shows the warning and stops here; an exception, such as when
        // no network is active, shows a no-connection toast instead.
        if (!confirmed && showWifiWarning) {
            try {
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                switch (connManager.getActiveNetworkInfo().getType()) {
                    // mobile connections
                    case ConnectivityManager.TYPE_MOBILE:
                    case ConnectivityManager.TYPE_MOBILE_MMS:
                    case ConnectivityManager.TYPE_MOBILE_SUPL:
                    case ConnectivityManager.TYPE_MOBILE_DUN:
                    case ConnectivityManager.TYPE_MOBILE_HIPRI:
                        showWifiWarningDialog(data, issueString, issueVolume, title, Boolean.valueOf(isPreview));
                        return;
                    default:
                        break;
                }
            } catch (Exception e) {
                Toast toast = Toast.makeText(this, R.string.alert_toast_no_connection, Toast.LENGTH_SHORT);
                TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
                v.setTextColor(0xFFFFFFFF);
                toast.show();
                return;
            }
        }
        DebugLog.debug("askForDownload: getUserCredentialsAvailable=" +
                getUserCredentialsAvailable(false) + ", state=" + data.getState());
        // Without stored credentials, only an issue in state 4 can download; other states show the
        // no-login alert with reason 3. Otherwise the download starts with a key built from
        // magazine code, volume and issue string.
        if (!getUserCredentialsAvailable(false) && data.getState() != 4) {
            DebugLog.debug("askForDownload: showAlertNoLoginDialog");
            showAlertNoLoginDialog(3);
        } else {
            startIssueDownload(Boolean.valueOf(isPreview), ReaderUtils.buildKey(data.getIssue().getMagazineCode(), issueVolume, issueString), issueVolume, issueString, data);
        }
    }

    private void showWifiWarningDialog(Magazine data, String issueString, String issueVolume, String title, Boolean isPreview) {
        Bundle mBundle = AlertDialogFragment.createArguments(
                getString(R.string.alert_wifi_warning_titel),
                getString(R.string.alert_wifi_warning_desc),
                getString(R.string.alert_button_cancel),
                getString(R.string.alert_button_dismiss),
                4,
                AlertDialogFragment.TYPE_CONFIRM,
                AlertDialogFragment.STYLE_DEFAULT);
        // The issue details travel in the bundle and the Magazine as payload, so onDialogConfirmed
        // can repeat askForDownload with confirmed set to true.
        mBundle.putBoolean("preview", isPreview);
        mBundle.putString("issueId", ReaderUtils.buildKey(data.getIssue().getMagazineCode(), issueVolume, issueString));
        mBundle.putString("issueVolume", issueVolume);
        mBundle.putString("issueString", issueString);

        showFragmentDialog(mBundle, data);
    }

    private void exchangeFragment(Fragment newContent) {
        DebugLog.debug("exchangeFragment");
        // Changing content always closes the settings panel.
        if (settingsView != null) {
            settingsView.setVisibility(View.GONE);
            settingsOpen = false;

            if (line1View != null) {
                line1View.setVisibility(View.INVISIBLE);
            }
        }

        // contentFragment is updated before the replace is committed, so the checks that follow
        // already see the new fragment.
        Fragment oldContent = contentFragment;
        contentFragment = newContent;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Only client type 5 animates, and only when moving to DeinReaderFragment.
        if (AppConfig.getInstance(this).getClientType() == 5 && newContent instanceof DeinReaderFragment) {
            fragmentTransaction.setCustomAnimations(R.anim.push_up, R.anim.push_down);
        }
        fragmentTransaction.replace(R.id.content_frame, newContent).commit();

        // Any content other than a reader resets the action bar to the default type and refreshes
        // the menu.
        if (!(newContent instanceof ReaderFragment)) {
            updateActionbar(0, true, true);

            // Leaving a reader with tracking allowed records a read-mode exit tagged "preview" or
            // "full".
            if (allowTracking && oldContent != null && oldContent instanceof ReaderFragment && ReaderApplication.getCurrentIssue() != null) {
                String issueId = ReaderApplication.getCurrentIssue().getIssueId();
                String preview = ReaderApplication.getCurrentIssue().isPreview().booleanValue() ? "preview" : "full";
                ReadModeExitTrackingEvent trackingEvent = new ReadModeExitTrackingEvent(issueId, preview);
                TrackingManager.getInstance(getApplicationContext()).addTrackEvent("Read Mode Exit", trackingEvent);
            }

            // Leaving a reader also marks it closed and the issue as not open in the application.
            if (oldContent != null && oldContent instanceof ReaderFragment && ReaderApplication.getCurrentIssue() != null) {
                ReaderApplication.setReaderClosed(true);
                ReaderApplication.setIssueOpened(false);
            }
        }
        supportInvalidateOptionsMenu();
    }



    /**
     * Opens the current issue at the position it already holds, setting the preview flag and open
     * reason; client type 5 starts at page 0 in DeinReaderFragment, other clients use
     * ReaderFragment2. With no current issue nothing happens.
     */
    public void openIssue(boolean preview, String openReason) {
        if (ReaderApplication.getCurrentIssue() != null) {
            DebugLog.debug("openIssue preview: " + preview);
            ReaderApplication.getCurrentIssue().setPreview(Boolean.valueOf(preview));
            ReaderApplication.getCurrentIssue().setOpenReason(openReason);
            ReaderApplication.setIssueOpened(true);

            if (contentFragment instanceof HomeCoverFragment) {
                ((HomeCoverFragment) contentFragment).hideOverlay();
            }

            if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5) {
                ReaderApplication.getCurrentIssue().currentPageId = 0;
                exchangeFragment(new DeinReaderFragment());
            } else {
                exchangeFragment(new ReaderFragment2());
            }
        }
    }

    private void openRecentIssue() {
        if (contentFragment instanceof HomeCoverFragment) {
            ((HomeCoverFragment) contentFragment).hideOverlay();
        }

        // The saved reading position defaults to article 0, page 0 and offset 0; a missing issue
        // id comes back as an empty string, which openIssueAtPosition rejects with a toast.
        basicPrefs = getSharedPreferences(getString(R.string.PREFERENCES_BASICS), MODE_PRIVATE);
        String lastIssueId = basicPrefs.getString(getResources().getString(R.string.pref_basic_current_issue), "");
        int currentArticle = basicPrefs.getInt(getResources().getString(R.string.pref_basic_current_article), 0);
        int page = basicPrefs.getInt(getResources().getString(R.string.pref_basic_page), 0);
        int offset = basicPrefs.getInt(getResources().getString(R.string.pref_basic_current_offset), 0);

        if (lastIssueId != null) {
            openIssueAtPosition(lastIssueId, currentArticle, page, offset, true, ReadingProgress.lastReadKey);
        }
    }

    /**
     * Opens at a saved position only when the issue's folder exists. If it is already the current
     * issue, it opens at once as a full issue; otherwise, when refresh is allowed, the position is
     * stored as an open-recent intent (type 6) and issue data is reloaded, after which
     * onCurrentIssueInfoUpdated calls back here with refresh off.
     */
    private void openIssueAtPosition(String issueId, int currentArticleId, int currentPage, int offset, boolean refreshDataIfNecessary, String key) {
        DebugLog.debug("oprp openIssueAtPosition: issueId=" + issueId);
        DebugLog.debug("oprp openIssueAtPosition: articleId=" + currentArticleId);
        DebugLog.debug("oprp openIssueAtPosition: pageId=" + currentPage);
        DebugLog.debug("oprp openIssueAtPosition: SpiegelApplication.getCurrentIssueData()=" + ReaderApplication.getCurrentIssue());
        if (ReaderApplication.getCurrentIssue() != null) {
            DebugLog.debug("oprp openIssueAtPosition: SpiegelApplication.getCurrentIssueData()=" + ReaderApplication.getCurrentIssue().getIssueId());
        }
        DebugLog.debug("oprp openIssueAtPosition: refreshDataIfNecessary=" + refreshDataIfNecessary);

        // An issue that is not on the device shows a toast, and the home cover is placed when
        // nothing is shown yet.
        if (issueId != null && issueId.length() > 0 && new File(StorageFolders.getIssuesFolder(this) + issueId).exists()) {

            if (ReaderApplication.getCurrentIssue() != null && ReaderApplication.getCurrentIssue().getIssueId() != null &&
                    issueId.equals(ReaderApplication.getCurrentIssue().getIssueId())) {
                DebugLog.debug("oprp openIssueAtPosition: openIssue NOW!");
                ReaderApplication.setIssueOpened(true);
                ReaderApplication.getCurrentIssue().setCurrentArticleId(currentArticleId);
                ReaderApplication.getCurrentIssue().setCurrentPageId(currentPage);
                ReaderApplication.getCurrentIssue().setCurrentOffset(offset);
                ReaderApplication.getCurrentIssue().setPreview(Boolean.valueOf(false));
                ReaderApplication.getCurrentIssue().setOpenReason(key);
                if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5) {
                    exchangeFragment(new DeinReaderFragment());
                } else {
                    exchangeFragment(new ReaderFragment2());
                }
            } else {
                DebugLog.debug("oprp openIssueAtPosition: currentIssueId does not match");
                // refresh the issue information first, the issue is opened afterwards
                if (refreshDataIfNecessary) {
                    DebugLog.debug("oprp openIssueAtPosition: refresh Info first!");
                    intentInfo = new ProductInfo();
                    intentInfo.setInstalled(Boolean.valueOf(true));
                    intentInfo.setIssueId(issueId);
                    intentInfo.setArticleId(currentArticleId);
                    intentInfo.setPageId(currentPage);
                    intentInfo.setOpenRecent(Boolean.valueOf(true));
                    intentInfo.setInstantOpen(Boolean.valueOf(true));
                    intentInfo.setType(6);
                    refreshCurrentIssueData(true);
                }
            }
        } else {
            Toast toast = Toast.makeText(this,
                    R.string.notification_webreader_link_issue_not_on_device, Toast.LENGTH_SHORT);
            TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
            v.setTextColor(0xFFFFFFFF);
            toast.show();

            if (contentFragment == null) {
                exchangeFragment(new HomeCoverFragment());
            }
        }
    }

    public void handleDownloadConfirmed(String openReason) {
        DebugLog.debug("OPEN PREVIEW");
        // A preview already installed opens at once; otherwise the preview download starts with
        // the issue's volume and short title.
        if (ReaderApplication.getCurrentIssue() != null) {
            Issue2 issue = ReaderApplication.getCurrentIssue().getIssue();
            if (StorageFolders.isIssueInstalled(ReaderApplication.getCurrentIssue().getIssueId(), this)) {
                DebugLog.debug("PREVIEW ALREADY INSTALLED - OPEN");
                openIssue(true, openReason);
            } else {
                DebugLog.debug("PREVIEW DOWNLOAD");
                if (issue != null) {
                    startIssueDownload(Boolean.valueOf(true), ReaderApplication.getCurrentIssue().getIssueId(), issue.getVolume(), issue.getShortTitle(), ReaderApplication.getCurrentIssue());
                }
            }
        }
    }

    void search(String query, boolean saveQuery) {

        DebugLog.debug("search for: " + query + " - save: " + saveQuery);

        if (saveQuery) {
            // The third argument must match the suggestions provider's mode; 3 combines the query
            // mode with the two-line mode, which is why a second line with the search time is
            // stored.
            Calendar cal = Calendar.getInstance();
            DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT);
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    getString(R.string.search_authority), 3);
            suggestions.saveRecentQuery(query, "Letzte Suche: " + dateFormat.format(cal.getTime()));
        }

        hideEmptySearchNote();

        TextView headerInfo = (TextView) drawerLayout.findViewById(R.id.toc_header_info);
        // Client type 4 leaves the result header text unchanged.
        if (AppConfig.getInstance(getApplicationContext()).getClientType() != 4) {
            headerInfo.setText(getString(R.string.reader_search_result_titel) + " " + query);
        }

        // Results are filled into leftDrawerList by SearchTask; an empty result calls back into
        // showEmptySearchResult.
        new SearchTask(SpiegelHomeActivity.this, leftDrawerList).execute(query);
    }

    public void showEmptySearchResult() {
        if (drawerLayout.findViewById(R.id.empty_list_note) != null) {
            TextView noteText = (TextView) drawerLayout.findViewById(R.id.empty_list_note);
            noteText.setText(getResources().getString(R.string.reader_search_result_empty));
            noteText.setVisibility(View.VISIBLE);
            // For client type 0 the empty note is left-aligned unless the current magazine code
            // contains SPJO.
            if (AppConfig.getInstance(getApplicationContext()).getClientType() == 0 &&
                    !ReaderApplication.getCurrentIssue().getIssue().getMagazineCode().contains("SPJO")) {
                noteText.setGravity(Gravity.LEFT);
            }
        }
    }

    public void hideEmptySearchNote() {
        if (drawerLayout.findViewById(R.id.empty_list_note) != null) {
            TextView noteText = (TextView) drawerLayout.findViewById(R.id.empty_list_note);
            noteText.setVisibility(View.GONE);
        }
    }

    // Updates the action bar background unless a spinner animation is running
    void updateActionbar(int actionbarType, boolean type, boolean finishSpinner) {

        DebugLog.debug("updateActionbar");

        if (spinnerState < 1) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Only a true type flag stores the type; hideSpinner passes the stored type with
                // false, so it redraws without changing it.
                if (type) {
                    this.actionbarType = actionbarType;
                }

                // Type 1 uses the inverse background; both types use the SPJO variant when the
                // reader is open on a magazine whose code contains SPJO.
                if (actionbarType == 1) {
                    getSupportActionBar().setTitle("");
                    if (contentFragment != null && contentFragment instanceof ReaderFragment && ReaderApplication.getCurrentIssue() != null
                            && ReaderApplication.getCurrentIssue().getIssue() != null && ReaderApplication.getCurrentIssue().getIssue().getMagazineCode() != null
                            && ReaderApplication.getCurrentIssue().getIssue().getMagazineCode().contains("SPJO")) {
                        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_spiegel_theme_bg_inverse_spjo));
                    } else {
                        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_spiegel_theme_bg_inverse));
                    }

                    // On client type 0 from Lollipop, the navigation bar turns black for the
                    // inverse bar and the primary dark colour for the default bar, the latter not
                    // on Amazon devices.
                    if (AppConfig.getInstance(getApplicationContext()).getClientType() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
                    }

                    DebugLog.debug("updateActionbar ACTIONBAR_TYPE_DARK");
                } else {
                    getSupportActionBar().setTitle("");
                    if (contentFragment != null && contentFragment instanceof ReaderFragment && ReaderApplication.getCurrentIssue() != null
                            && ReaderApplication.getCurrentIssue().getIssue() != null && ReaderApplication.getCurrentIssue().getIssue().getMagazineCode() != null
                            && ReaderApplication.getCurrentIssue().getIssue().getMagazineCode().contains("SPJO")) {
                        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_spiegel_theme_bg_spjo));
                    } else {
                        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_spiegel_theme_bg));
                    }

                    if (AppConfig.getInstance(getApplicationContext()).getClientType() == 0 && !ReaderApplication.amazonDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setNavigationBarColor(getResources().getColor(R.color.primary_dark_color));
                    }

                    DebugLog.debug("updateActionbar ACTIONBAR_TYPE_DEFAULT");
                }
            }

            // The menu is rebuilt when the type was stored, a spinner was finished, or on Amazon
            // devices.
            if (type || finishSpinner || ReaderApplication.amazonDevice) {
                supportInvalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.debug("onActivityResult: resultCode: " + resultCode + " requestCode: " + requestCode);
        // A successful scan (request 0) opens the scanned text in the app's URL handler; a
        // tracking failure is only logged and does not stop the URL from opening.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            String contents = data.getStringExtra("SCAN_RESULT");
            data.getStringExtra("SCAN_RESULT_FORMAT");
            Intent browserIntent = new Intent(getString(R.string.INTENT_ACTION_OPEN_URL));
            browserIntent.putExtra(getString(R.string.INTENT_EXTRA_URL), contents);

            try {
                QRCodeTrackingEvent trackingEvent = new QRCodeTrackingEvent(contents);
                TrackingManager.getInstance(getApplicationContext()).addTrackEvent("QR Code", trackingEvent);
            } catch (Exception ex) {
                DebugLog.debug("Error tracking QR Code Event: " + ex.toString());
            }

            startActivity(browserIntent);
        }

        if (AppConfig.getInstance(getApplicationContext()).getClientType() == 0
                && ReaderApplication.sharingEnabled && ReaderApplication.facebookEnabled) {
            // Facebook's helper gets every result under the same condition that created it.
            facebookHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
                @Override
                public void onError(FacebookDialog.PendingCall pendingCall, Exception exception, Bundle data) {
                    DebugLog.debug("facebookHelper => onError");
                }

                @Override
                public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                    DebugLog.debug("facebookHelper => onComplete");
                }
            });
        }

        // Pass on the activity result to the billing helper first
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            DebugLog.debug("onActivityResult handled by IABUtil.");

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.info("onNewIntent");
        // setIntent must come first, because parseLinkIntent and refreshCurrentIssueData both read
        // getIntent().
        setIntent(intent);
        IntentParser.parseIntentForError(this, intent);
        handleAccountIntent(intent);
        parseLinkIntent();
        refreshCurrentIssueData(false);
    }

    /** Parses getIntent() into intentInfo, for onCreate and for an intent that reaches the running activity. */
    private void parseLinkIntent() {
        // NFC and deep-link actions have their own parsers; a data string containing the
        // Localytics app key is a test launch and leaves intentInfo unchanged; anything else,
        // including a plain MAIN launch, is parsed as a webreader link.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(getIntent().getAction())) {
            DebugLog.debug("onCreate: intent for NFC action");
            intentInfo = IntentParser.parseIntentForNfcAction(this);
        } else if (getString(R.string.INTENT_ACTION_DEEP_LINK).equals(getIntent().getAction())) {
            intentInfo = IntentParser.parseIntentForDeepLink(this);
        } else if (getIntent().getDataString() != null && getIntent().getDataString().contains(getString(R.string.localytics_app_key))) {
            DebugLog.debug("onCreate: localytics testmode");
        } else {
            DebugLog.debug("onCreate: getIntent().getDataString(): " + getIntent().getDataString());
            DebugLog.debug("onCreate: intent for link");
            intentInfo = IntentParser.parseIntentForWebreaderLink(this);
        }
    }

    /**
     * LOGIN_FORM (download notification) opens the account dialog; LOGOUT logs out as the account
     * dialog does: token and password are cleared and the issue state falls back to 8.
     */
    private void handleAccountIntent(Intent intent) {
        if (getString(R.string.INTENT_ACTION_LOGIN_FORM).equals(intent.getAction())) {
            showUserAccountDialog(0);
        } else if (getString(R.string.INTENT_ACTION_LOGOUT).equals(intent.getAction())) {
            // Writing null to SharedPreferences removes the token and password keys.
            basicPrefs.edit().putString(getString(R.string.pref_basic_token), null).putString(getString(R.string.pref_basic_password), null).commit();
            ReaderApplication.setCurrentIssueState(8);
        }
    }


    public void initGcm() {
        // Push setup only runs when Play services are available.
        if (checkPlayServices()) {
            GcmConnector connector = GcmConnector.getInstance(this);
            connector.validate();
        }
    }

    public void releaseGcm() {
    }

    public boolean checkPlayServices() {
        DebugLog.debug("checkPlayServices");
        boolean response = true;
        int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        DebugLog.debug("checkPlayServices statusCode: " + statusCode);

        // Status 0 means Play services are available, and that is stored. Otherwise the first
        // failure shows an alert with action 7 and remembers it was shown; later failures only
        // return false.
        if (statusCode == 0) {
            SharedPreferences.Editor editor = basicPrefs.edit();
            editor.putBoolean(getString(R.string.pref_basic_use_playservice), true);
            editor.commit();
        } else if (!basicPrefs.getBoolean(getString(R.string.pref_basic_has_seen_playservice_info), false)) {
            // Wir merken uns hier das wir den Nutzer hier auf den Fehler hingewiesen haben

            SharedPreferences.Editor editor = basicPrefs.edit();
            editor.putBoolean(getString(R.string.pref_basic_has_seen_playservice_info), true);
            editor.commit();

            response = false;
            int type = AlertDialogFragment.STYLE_DEFAULT;
            // Client type 5 gets the alternative dialog style.
            if (AppConfig.getInstance(getApplicationContext()).getClientType() == 5) {
                type = AlertDialogFragment.STYLE_ALTERNATIVE;
            }
            Bundle mBundle = AlertDialogFragment.createArguments(getString(R.string.alert_error_playservices),
                    getString(R.string.alert_error_playservices_info),
                    getString(R.string.alert_button_playservices_dismiss),
                    getString(R.string.alert_button_playservices_download),
                    7, AlertDialogFragment.TYPE_CONFIRM, type);
            showFragmentDialog(mBundle);
        } else {
            response = false;
        }
        return response;
    }

    void shareArticle(int mode, int dialogType) {
        DebugLog.debug("shareArticle: mode=" + mode + ", dialogType=" + dialogType);

        // Needs the reader as content; the short URL is fetched by ShareUrlTask, which reports to
        // onShareStarted and onShareFinished, and the page is reloaded right after the task
        // starts.
        TextFields article = ((ReaderFragment) contentFragment).getCurrentPage();
        ShareUrlTask shareTask = new ShareUrlTask(dialogType, article, mode, getApplicationContext(), this);
        shareTask.execute();
        ((ReaderFragment) contentFragment).reloadPage();

    }

    @Override
    public void onShareStarted(int dialogType, TextFields article, int mode) {
        DebugLog.debug("SHARE: onLoadShortUrlStartLoading");
        showSpinner("onLoadShortUrlStartLoading");
    }

    @Override
    public void onShareFinished(IssueDate state, int dialogType, TextFields article, IssueDate calculatedSize, int mode) {
        hideSpinner();
        DebugLog.debug("SHARE: onLoadShortUrlComplete");
        DebugLog.debug("SHARE: open share menu");
        DebugLog.debug("SHARE: payload=" + state);

        // A null payload shows the default sharing failure alert; a non-zero status shows the
        // returned message; status 0 continues by dialog type.
        if (state != null) {
            if (state.getStatus() != 0) {
                DebugLog.error("SHARE: error loading short url: " + state.getMessage());

                Bundle mBundle = AlertDialogFragment.createArguments(getString(R.string.alert_sharing_failed_titel),
                        state.getMessage(),
                        getString(R.string.alert_sharing_button_dismiss),
                        null,
                        5, AlertDialogFragment.TYPE_ALERT, AlertDialogFragment.STYLE_DEFAULT);

                showFragmentDialog(mBundle);

            } else {
                // Dialog type 0 opens the send chooser directly; type 1 shows the share dialog
                // when a sharing app exists, and otherwise falls back to the chooser with mode 0.
                switch (dialogType) {
                    case 0:
                        openShareArticleMenu(article, mode);
                        break;
                    case 1:
                        if (ShareDialog.isAnyAppInstalled(getApplicationContext())) {
                            showSharingDialog(article, ShareDialog.createArguments("",
                                    "",
                                    "",
                                    "",
                                    1,
                                    AlertDialogFragment.TYPE_ALERT,
                                    AlertDialogFragment.STYLE_DEFAULT, mode));
                        } else {
                            openShareArticleMenu(article, 0);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            Bundle mBundle = AlertDialogFragment.createArguments(getString(R.string.alert_sharing_failed_titel),
                    getString(R.string.alert_sharing_failed_default_message),
                    getString(R.string.alert_sharing_button_dismiss),
                    null,
                    5,
                    AlertDialogFragment.TYPE_ALERT,
                    AlertDialogFragment.STYLE_DEFAULT);
            showFragmentDialog(mBundle);
        }
    }

    private void openShareArticleMenu(TextFields article, int mode) {
        DebugLog.debug("openShareArticleMenu");
        String einleitung;

        // The intro text is chosen by magazine code, SPJC, SPJO and DIG each having their own,
        // with a generic one for all other codes.
        if (ReaderApplication.getCurrentIssue().getIssue().getMagazineCode().equals("SPJC")) {
            einleitung = getString(R.string.reader_share_text_einleitung_chronik);
        } else if (ReaderApplication.getCurrentIssue().getIssue().getMagazineCode().equals("SPJO")) {
            einleitung = getString(R.string.reader_share_text_einleitung_job);
        } else if (ReaderApplication.getCurrentIssue().getIssue().getMagazineCode().equals("DIG")) {
            einleitung = getString(R.string.reader_share_text_einleitung_book);
        } else {
            einleitung = getString(R.string.reader_share_text_einleitung);
        }
        DebugLog.debug("openShareArticleMenu einleitung: " + einleitung);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        String uri = article.getShortUrl();
        String text = einleitung + " " + article.getTitle() + " - " + article.getDescription() + "\n" + getString(R.string.reader_share_text_link) + " " + uri;

        // The default text is intro, title, " - ", description and link line. An empty description
        // drops " - description"; an empty title drops the title too and turns ':' in the intro
        // into '.', e.g. "Read:" becomes "Read." before the link line.
        if (article.getDescription() == null || "".equals(article.getDescription())) {
            text = einleitung + " " + article.getTitle() + "\n" + getString(R.string.reader_share_text_link) + " " + uri;
        }
        if (article.getTitle() == null || "".equals(article.getTitle())) {
            text = einleitung.replace(":", ".") + "\n" + getString(R.string.reader_share_text_link) + " " + uri;
        }

        // On client type 0 with Facebook enabled, a Facebook share uses the native Facebook dialog
        // with a 400-pixel image and no chooser, tracked as a Facebook share.
        if (mode == 2 &&
                AppConfig.getInstance(getApplicationContext()).getClientType() == 0 &&
                ReaderApplication.facebookEnabled) {
            String pathPart = AppConfig.getInstance(getApplicationContext()).getImageUrl(getApplicationContext(), ReaderApplication.getServerConfig().getImageBaseUrl(), article.getImagePath(), article.getImageName(), 400);

            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
                    .setLink(uri)
                    .setDescription(article.getDescription())
                    .setPicture(pathPart)
                    .setName(article.getTitle())
                    .build();
            facebookHelper.trackPendingDialogCall(shareDialog.present());

            String mode_key = getString(R.string.reader_overlay_share_facebook);
            TrackingManager.getInstance(getApplicationContext()).trackArticleShared(ReaderApplication.getCurrentIssue().getIssueId(), article.getArticleId(), article.getShortUrl(), mode_key);
        } else {
            String mode_key;
            // The other modes reuse the same intent: most restrict it to one app package and
            // attach a reader screenshot; email uses a subject chosen by magazine and puts spaces
            // instead of line breaks; Twitter uses its own intro and neither description nor
            // screenshot.
            switch (mode) {
                case 4: {
                    mode_key = getString(R.string.reader_overlay_share_email);
                    String subject;
                    if (ReaderApplication.getCurrentIssue().getIssue().getMagazineCode().equals("SPJC")) {
                        subject = getString(R.string.reader_share_text_subject_chronik);
                    } else if (ReaderApplication.getCurrentIssue().getIssue().getMagazineCode().equals("SPJO")) {
                        subject = getString(R.string.reader_share_text_subject_job);
                    } else if (ReaderApplication.getCurrentIssue().getIssue().getMagazineCode().equals("DIG")) {
                        subject = getString(R.string.reader_share_text_subject_book);
                    } else {
                        subject = getString(R.string.reader_share_text_subject);
                    }
                    share.setPackage("com.google.android.gm");
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_STREAM, createScreenshotUri(article.getArticleId()));
                    if (article.getTitle() == null || "".equals(article.getTitle())) {
                        text = einleitung.replace(":", ".") + " " + getString(R.string.reader_share_text_link) + " " + uri;
                    } else {
                        if (article.getDescription() == null || "".equals(article.getDescription())) {
                            text = einleitung + " " + article.getTitle() + " " + getString(R.string.reader_share_text_link) + " " + uri;
                        } else {
                            text = einleitung + " " + article.getTitle() + " - " + article.getDescription() + " " + getString(R.string.reader_share_text_link) + " " + uri;
                        }
                    }
                    break;
                }
                case 0:
                    mode_key = getString(R.string.reader_overlay_share_unspecified);
                    share.putExtra(Intent.EXTRA_STREAM, createScreenshotUri(article.getArticleId()));
                    break;
                case 1:
                    mode_key = getString(R.string.reader_overlay_share_google);
                    share.setPackage("com.google.android.apps.plus");
                    share.putExtra(Intent.EXTRA_STREAM, createScreenshotUri(article.getArticleId()));
                    break;
                case 2:
                    mode_key = getString(R.string.reader_overlay_share_facebook);
                    share.setPackage("com.facebook.katana");
                    share.putExtra(Intent.EXTRA_STREAM, createScreenshotUri(article.getArticleId()));

                    break;
                case 3: {
                    share.setPackage("com.twitter.android");
                    mode_key = getString(R.string.reader_overlay_share_twitter);
                    String twittereinleitung;
                    if (ReaderApplication.getCurrentIssue().getIssue().getMagazineCode().equals("SPJC")) {
                        twittereinleitung = getString(R.string.reader_share_text_einleitung_twitter_chronik);
                    } else if (ReaderApplication.getCurrentIssue().getIssue().getMagazineCode().equals("SPJO")) {
                        twittereinleitung = getString(R.string.reader_share_text_einleitung_twitter_job);
                    } else if (ReaderApplication.getCurrentIssue().getIssue().getMagazineCode().equals("DIG")) {
                        twittereinleitung = getString(R.string.reader_share_text_einleitung_twitter_book);
                    } else {
                        twittereinleitung = getString(R.string.reader_share_text_einleitung_twitter);
                    }
                    if (article.getTitle() == null || "".equals(article.getTitle())) {
                        twittereinleitung = twittereinleitung.replace(":", ".");
                    }
                    text = twittereinleitung + (TextUtils.isEmpty(article.getTitle()) ? "" : " " + article.getTitle()) + "\n" + uri;
                    break;
                }
                default:
                    mode_key = "";
                    break;
            }
            // The share is tracked before the chooser opens, so a share cancelled in the chooser
            // is still counted.
            share.putExtra(Intent.EXTRA_TEXT, text);
            String issueId = ReaderApplication.getCurrentIssue().getIssueId();
            TrackingManager.getInstance(getApplicationContext()).trackArticleShared(issueId, article.getArticleId(), article.getShortUrl(), mode_key);
            startActivity(Intent.createChooser(share, getString(R.string.share_intent_chooser_titel)));
        }
    }

    private Uri createScreenshotUri(String saveString) {
        Bitmap mbitmap = null;
        // A screenshot exists only while a reader is shown and returns a bitmap; it is saved as
        // "screenshot_<id>.jpg" and null is returned otherwise.
        if (contentFragment != null && contentFragment instanceof ReaderFragment) {
            mbitmap = ((ReaderFragment) contentFragment).getScreenshot();
        }

        Uri screenshotUri = null;
        if (mbitmap != null) {
            screenshotUri = ReaderUtils.saveBitmapToFile(getApplicationContext(), mbitmap, "screenshot_" + saveString + ".jpg");
        }
        return screenshotUri;
    }

    @Override
    public String getNfcText() {
        // Returns the current issue id, with "###article_page" appended while the reader is shown,
        // e.g. "ID###12_3"; without a current issue it returns an empty string.
        String nfcData = "";
        if (ReaderApplication.getCurrentIssue() != null) {
            nfcData = ReaderApplication.getCurrentIssue().getIssueId();
            int article_id = ReaderApplication.getCurrentIssue().getCurrentArticleId();
            int page_id = ReaderApplication.getCurrentIssue().getCurrentPageId();

            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (currentFragment instanceof ReaderFragment) {
                nfcData += "###" + article_id + "_" + page_id;
            }
            DebugLog.debug("create NFC Beam String with currentArticleId: " + article_id);
        }
        return nfcData;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onTrimMemory(int type) {
        super.onTrimMemory(type);
        // The trim level is forwarded to content that implements OnPageSelectedListener, passed as
        // its onPageSelected argument.
        if (contentFragment instanceof OnPageSelectedListener) {
            ((OnPageSelectedListener) contentFragment).onPageSelected(type);
        }
    }

    private void initAmazonPurchasing() {
        // The manager handles the Amazon purchase flow, and the listener is registered with the
        // application context so Amazon's callbacks reach it.
        purchaseHandler = new AmazonIapManager(this);
        final AmazonPurchaseListener amazonPurchaseListener = new AmazonPurchaseListener(purchaseHandler);
        DebugLog.debug("amazon onCreate: registering PurchasingListener");
        PurchasingService.registerListener(getApplicationContext(), amazonPurchaseListener);
        DebugLog.debug("amazon IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE);
    }


    @Override
    public void onStatus(Status result) {
        DebugLog.debug("onIabSetupFinished result: " + result);

        // Only a successful setup marks billing as ready. The inventory is then queried when an
        // issue is pending or the application has not yet requested it; after a failed setup
        // iabReady stays false and no query runs.
        if (result.isSuccess()) {
            iabReady = true;
            ReaderApplication.loaded = true;
            DebugLog.debug("_inventoryRequestLeftOver: " + pendingIssueId);
            if (pendingIssueId != null || !ReaderApplication.inventoryRequested) {
                ReaderApplication.inventoryRequested = true;
                refreshPurchaseData(pendingIssueId, "onIabSetupFinished");
            }

        } else {
            DebugLog.error("onIabSetupFinished error setting up IabHelper! ");
        }
    }

    @Override
    public void onResult(Status result, InventoryItem info) {
        DebugLog.debug("SpiegelActivity onIabPurchaseFinished");
        DebugLog.debug("SpiegelActivity onIabPurchaseFinished result: " + result.isSuccess());
        DebugLog.debug("SpiegelActivity onIabPurchaseFinished info: " + info);
        // A purchase left unfinished is read first, because the SKU to refresh and the purchase
        // token both depend on it.
        PurchaseInfo pInfo = PaymentController.getInstance(SpiegelHomeActivity.this).getUnfinishedPurchase();

        // The inventory is refreshed for the bought SKU, or for the unfinished purchase's SKU when
        // the store returned no item.
        if (info != null) {
            refreshPurchaseData(info.getSku(), "onIabPurchaseFinished");
        } else if (pInfo != null) {
            refreshPurchaseData(pInfo.getSku(), "onIabPurchaseFinished");
        }

        ReaderUtils.saveGhostId(getApplicationContext(), info);

        String amount = "unknown";
        SharedPreferences basicPrefs = getApplicationContext().getSharedPreferences(getString(R.string.PREFERENCES_BASICS), MODE_PRIVATE);
        String username = basicPrefs.getString(getString(R.string.pref_basic_username), null);
        String password = basicPrefs.getString(getString(R.string.pref_basic_password), null);

        String trackingType = "ghost";

        // Purchases count as "sid" when both a username and a password are stored, otherwise as
        // "ghost".
        if (username != null && !username.equals("") && password != null && !password.equals("")) {
            trackingType = "sid";
        }

        // The store's purchase token is saved into the unfinished purchase so a later validation
        // can use it.
        if (pInfo != null && info != null) {
            pInfo.setPurchaseToken(info.getToken());
            PaymentController.getInstance(SpiegelHomeActivity.this).savePurchaseInfo(pInfo);
        }

        String trackingResult;
        // On success the home cover buttons are disabled and a login in mode 2 starts; its success
        // arrives in onProfileLoaded, which validates the purchase through the Play Store branch.
        if (result.isSuccess()) {
            if (contentFragment != null && contentFragment instanceof HomeCoverFragment) {
                ((HomeCoverFragment) contentFragment).disableButtons();
            }

            trackingResult = "success";
            amount = "success";

            LoginTask tasker = new LoginTask(getApplicationContext());
            tasker.setMode(2);
            tasker.setShowProgress(Boolean.valueOf(true));
            tasker.setListener(this);
            tasker.execute();

        } else if (result.getResponse() == 1) {
            trackingResult = "canceled";
            amount = "canceled";

        } else {
            trackingResult = "failed";
            if (result.getResponse() == 7) {
                DebugLog.debug("SpiegelActivity onIabPurchaseFinished result failed: " + result.getMessage());
                amount = "item already owned";

                LoginTask tasker = new LoginTask(getApplicationContext());
                tasker.setMode(2);
                tasker.setShowProgress(Boolean.valueOf(true));
                tasker.setListener(this);
                tasker.execute();

                if (contentFragment != null && contentFragment instanceof HomeCoverFragment) {
                    ((HomeCoverFragment) contentFragment).disableButtons();
                }
            } else {
                switch (result.getResponse()) {
                    case 3:
                        amount = "billing unavailable";
                        break;
                    case 4:
                        amount = "item unavailable";
                        break;
                    case 5:
                        amount = "developer error";
                        break;
                    case 6:
                        amount = "result error";
                        break;
                    case 8:
                        amount = "item not owned";
                        break;
                    default:
                        break;
                }
                DebugLog.error("SpiegelActivity onIabPurchaseFinished result failed: " + result.getMessage());
            }

        }
        // The tracked id prefers the unfinished purchase's SKU, then the store item's, else null.
        String issueId = pInfo != null ? pInfo.getSku() : (info != null ? info.getSku() : null);
        InAppPurchaseTrackingEvent trackingEvent = new InAppPurchaseTrackingEvent(issueId, trackingResult, amount, trackingType, "playstore");
        TrackingManager.getInstance(getApplicationContext()).addTrackEvent("InApp Purchase", trackingEvent);

    }

    @Override
    public void onInventoryRefreshed(Status result, Inventory inv) {
        DebugLog.debug("onQueryInventoryFinished inv: " + inv);
        // The inventory becomes the application's data store, and the home cover reloads its
        // in-app price from it.
        if (inv != null) {
            ReaderApplication.setDataStore(inv);

            if (contentFragment != null && contentFragment instanceof HomeCoverFragment) {
                ((HomeCoverFragment) contentFragment).getInAppPrice();
            }
        }
    }

    private void refreshPurchaseData(String info, String callSource) {
        DebugLog.debug("refreshPurchaseData: " + info + " calledBy: " + callSource);

        // Only runs once billing setup has succeeded. The product id uses the first three
        // underscore parts of the issue id: the first lowercased, the second unchanged, the third
        // parsed as a number, e.g. "ABC_12_07" becomes "abc_12_7". A non-numeric third part makes
        // parseInt throw; an id with fewer than three parts queries with an empty list.
        if (iabHelper != null && iabReady) {
            List<String> additionalSkuList = new ArrayList<String>();

            // the sku is built from the first three parts of the issue id
            if (!TextUtils.isEmpty(info) && info.split("_") != null && info.split("_").length >= 3) {
                int shopVersion = Integer.parseInt(info.split("_")[2]);
                String issueId = info.split("_")[0].toLowerCase() + "_" + info.split("_")[1] + "_" + shopVersion;
                DebugLog.debug("refreshPurchaseData 2: " + issueId);
                additionalSkuList.add(issueId);
            }

            iabHelper.queryInventoryAsync(true, additionalSkuList, this);
        }
    }

    /**
     * Null on Amazon devices, in limited mode and after onDestroy.
     */
    public IabHelper getIabHelper() {
        return iabHelper;
    }

    public void enableNetworkReceiver() {
        ComponentName receiver = new ComponentName(this, NetworkChangeReceiver.class);
        PackageManager pm = getPackageManager();

        // Enabling the component lets the manifest-declared receiver get broadcasts; DONT_KILL_APP
        // keeps the running process alive during the change.
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void disableNetworkReceiver() {
        try {
            ComponentName receiver = new ComponentName(this, NetworkChangeReceiver.class);
            PackageManager pm = getPackageManager();
            // A failure to disable the component is only logged.
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            DebugLog.debug("could not unregister receiver - probably has not been registered before");
        }
    }

    @Override
    public void onTaskStarted() {
        // The last-issue task from onResume shows the spinner while it runs.
        showSpinner("onBeginLastIssueTask");
    }

    @Override
    public void onTaskResult(Magazine result) {
        DebugLog.debug("onLastIssueTaskComplete");
        hideSpinner();

        // A loaded issue becomes the current issue and is announced as an update with loading
        // true, which also hides the spinner in onCurrentIssueInfoUpdated; a reload in foreground
        // mode follows even when nothing was loaded.
        if (result != null) {
            ReaderApplication application = (ReaderApplication) getApplication();
            ReaderApplication.setCurrentIssue(result);
            application.fireCurrentIssueInfoUpdateEvent(result, null, Boolean.valueOf(true));
        }
        refreshCurrentIssueData(true);
    }
}
