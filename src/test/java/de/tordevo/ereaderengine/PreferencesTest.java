/*
 * Tests SpiegelPreferencesActivity by tapping rows in its preference list. The tests check what
 * the taps write to the basics and default SharedPreferences, which activities and dialogs they
 * open, and which tracking events they report. open builds the activity and binds both preference
 * files, tap finds a preference's row by identity and clicks it, and eventsSince reads the
 * Localytics events tagged after a recorded index. setUp mounts storage, sets buildMode 1 and
 * clears the singletons; tests that need the extra preferences set buildMode 2 before calling
 * open. Other test classes reuse freshSingletons.
 */
package de.tordevo.ereaderengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.localytics.android.Localytics;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.tordevo.ReaderApplication;

/** The settings screen and its listeners, and push registration (started by the settings screen). */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	@ClassRule
	public static final ExternalResource standIn = AppStart.standIn();

	SharedPreferences basics;
	SharedPreferences defaults;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReaderApplication.buildMode = 1;
		freshSingletons();
	}

	/** The app's singletons keep the context of their first caller; each test has its own Application. */
	public static void freshSingletons() {
		try {
			// Only these three classes are reset. Each is searched for static fields of its own
			// type, where it holds its single instance.
			for (Class<?> c : new Class<?>[] { de.tordevo.ereaderengine.tracking.TrackingManager.class, de.tordevo.ereaderengine.util.gcm.GcmConnector.class, de.tordevo.ereaderengine.config.AppConfig.class }) {
				for (java.lang.reflect.Field f : c.getDeclaredFields()) {
					// The type check leaves every other static field untouched.
					if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			// A reflection failure fails the test rather than letting a singleton from an earlier
			// test carry over.
			throw new AssertionError(e);
		}
	}

	ActivityController<SpiegelPreferencesActivity> open() {
		ActivityController<SpiegelPreferencesActivity> c = Robolectric.buildActivity(SpiegelPreferencesActivity.class).setup();
		// basics and defaults are set only here, so a test must call open before using them.
		basics = c.get().getSharedPreferences(c.get().getString(ResourceIds.PREFERENCES_BASICS), 0);
		defaults = PreferenceManager.getDefaultSharedPreferences(c.get());
		return c;
	}

	/** Taps the preference's row in the settings list. */
	static void tap(SpiegelPreferencesActivity activity, String key) {
		Preference pref = activity.findPreference(key);
		ListView list = activity.getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The match is by identity. The list adapter returns the Preference objects
			// themselves, so only the instance findPreference returned matches.
			if (adapter.getItem(i) == pref) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				return;
			}
		}
		// A key with no row in the list fails the test here instead of tapping nothing.
		throw new AssertionError("no row for " + key);
	}

	static List<String> eventsSince(int from) {
		// Returns event names only. from is an index recorded before the actions, so events from
		// earlier setup are left out; a from larger than the list size throws.
		return Localytics.getTaggedEvents().subList(from, Localytics.getTaggedEvents().size()).stream().map(Map.Entry::getKey).collect(Collectors.toList());
	}

	@Test
	public void feedbackWarningsOptInAndLogout() {
		ActivityController<SpiegelPreferencesActivity> c = open();
		SpiegelPreferencesActivity activity = c.get();
		basics.edit().putString("token", "t1").putString("username", "leser@example.org").putString("password", "geheim")
				.putBoolean(activity.getString(ResourceIds.pref_basic_allow_tracking_by_server), true).commit();
		// The number of events so far is recorded, so the final check sees only the events this
		// test causes.
		int events = Localytics.getTaggedEvents().size();

		tap(activity, "prefFeedback");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The chooser wraps the mail in EXTRA_INTENT, so the SEND action and the address are read
		// from inside it.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(activity.getString(ResourceIds.pref_feedback_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		tap(activity, "prefDownloadWifiWarning");
		tap(activity, "prefOfflineWarning");
		tap(activity, "prefAllowTracking");
		tap(activity, "prefAllowC2DM");
		// Each tapped checkbox was on, so one tap turns it off. The asserts fall back to true, so
		// a missing key fails as well.
		assertFalse(defaults.getBoolean("prefDownloadWifiWarning", true));
		assertFalse(defaults.getBoolean("prefOfflineWarning", true));
		assertFalse(defaults.getBoolean("prefAllowTracking", true));
		assertFalse(defaults.getBoolean("prefAllowC2DM", true));

		tap(activity, "logout");
		// Logout removes the token and the password from basics. The username is not checked.
		assertNull(basics.getString("token", null));
		assertNull(basics.getString("password", null));

		c.pause();
		// tracking is now off: only the opt-in choice itself is still reported
		assertEquals(List.of("Tracking Opt In"), eventsSince(events));
	}

	@Test
	public void devBuildServerChoiceAndReset() {
		ReaderApplication.buildMode = 2;
		ActivityController<SpiegelPreferencesActivity> c = open();
		SpiegelPreferencesActivity activity = c.get();
		basics.edit().putString(activity.getString(ResourceIds.pref_basic_token), "t1").putString("baseurl", "http://localhost:8765/").commit();
		// deleteArticleIndex is expected to be present because this test sets buildMode 2.
		assertNotNull(activity.findPreference("deleteArticleIndex"));

		tap(activity, "scanIssuesFolder");
		// The scan reports the newest issue it finds in a toast starting with "Neueste Ausgabe".
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Neueste Ausgabe"));

		tap(activity, "prefServer");
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Picks the second choice. The same index 1 looks up the expected value in
		// pref_server_values below.
		choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
		// the list preference posts its dismiss through the settings list, which the paused looper does not run here
		ShadowDialog.getLatestDialog().dismiss();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(activity.getResources().getStringArray(R.array.pref_server_values)[1], defaults.getString("prefServer", null));
		// Switching the server clears the login token that was stored just before.
		assertNull(basics.getString(activity.getString(ResourceIds.pref_basic_token), null));

		// A value is set here so the reset can be seen to remove it.
		defaults.edit().putBoolean("prefOfflineWarning", false).commit();
		// the toolbar's overflow item
		((android.support.v7.widget.Toolbar) activity.findViewById(ViewIds.toolbar)).getMenu().performIdentifierAction(ViewIds.restore_settings, 0);
		// After the reset, prefServer reads "live", the offline warning key is gone, and the
		// settings activity finishes.
		assertEquals("live", defaults.getString("prefServer", null));
		assertFalse(defaults.contains("prefOfflineWarning"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void untickedTeaserListIsHiddenOnTheNextStart() throws Exception {
		ReaderApplication.buildMode = 2;
		ActivityController<SpiegelPreferencesActivity> c = open();
		// The tap only changes the preference; it takes effect at the next home start, so the
		// settings activity is destroyed before the home screen starts.
		tap(c.get(), "showTeaserList");
		assertFalse(defaults.getBoolean("showTeaserList", true));
		c.pause().stop().destroy();

		de.tordevo.ereaderengine.reader.HomeCoverTest.network(1);
		SpiegelHomeActivity home = de.tordevo.ereaderengine.reader.HomeCoverTest.start();
		AppStart.idleUntil(() -> ReaderApplication.getIssueList() != null, 10000);
		assertNotNull(ReaderApplication.getIssueList());
		// Once the issue list has loaded, the teaser view must be GONE.
		assertEquals(android.view.View.GONE, home.findViewById(ViewIds.home_cover_teaser).getVisibility());
	}

	@Test
	public void openingSettingsRegistersForPushAtTheServer() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// The credentials are stored before open, and the login token checked at the end shows the
		// registration went out with a login.
		app.getSharedPreferences(app.getString(ResourceIds.PREFERENCES_BASICS), 0).edit()
				.putString("username", "leser@example.org").putString("password", "geheim").commit();
		// Checks the test's premise: push must be allowed, or no registration is expected.
		assertTrue(ReaderApplication.gcmAllowed);

		SpiegelPreferencesActivity activity = open().get();
		String current = activity.getString(ResourceIds.pref_basic_gcm_token_current);
		// Waits up to 20 s for the registration id to be stored under the current-token key.
		AppStart.idleUntil(() -> basics.getString(current, null) != null, 20000);
		// the stand-in's registration id, sent to gcm_server_url and confirmed there with errorCode 0
		assertEquals(64, basics.getString(current, "").length());
		// A non-empty last-sent login token shows that the registration was sent together with a
		// login.
		assertFalse(basics.getString(activity.getString(ResourceIds.pref_basic_gcm_last_sent_login_token), "").isEmpty());
	}
}
