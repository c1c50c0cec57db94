/*
 * Starts the home activity against a local PublisherServer whose copied content carries a notice
 * file with a tracking flag, then checks three things: the opt-in dialog shows, the server's flag
 * is stored in the basic preferences, and a reload from the menu tags Localytics events only when
 * that flag allows it. Before each test, setUp resets static app state, reports Wi-Fi and stores
 * credentials, so the app always starts signed in. With push left on, the current GCM token ends
 * up in the server's push token map. With the push switch off, that map stays empty.
 */
package de.tordevo.ereaderengine.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.localytics.android.Localytics;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.AppStart;
import de.tordevo.ereaderengine.PreferencesTest;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.dialogs.TrackingInfoDialog;
import de.tordevo.stub.PublisherServer;

/**
 * The opt-in dialog on first start; events reach the Localytics stand-in only when the server's notice allows
 * tracking. Also push registration at the app's start of a signed-in reader: with push allowed the GCM
 * stand-in's token reaches the server stand-in, with push off nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Clears static state that an earlier test in the same JVM may have left, so each test
		// starts without a current issue and with new singletons.
		ReaderApplication.setReloadRequired(false);
		ReaderApplication.setCurrentIssue(null);
		PreferencesTest.freshSingletons();
		// the notice is loaded on Wi-Fi only
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Context app = RuntimeEnvironment.getApplication();
		// Credentials are committed before any activity is built, so the app's start already sees
		// a signed-in reader.
		app.getSharedPreferences(app.getString(R.string.PREFERENCES_BASICS), 0).edit()
				.putString(app.getString(R.string.pref_basic_username), "leser@example.org").putString(app.getString(R.string.pref_basic_password), "geheim").commit();
	}

	/** The stand-in's content with the notice's tracking flag set as given. */
	static PublisherServer server(boolean allowTracking) throws Exception {
		// Copies stubs/content into a new temp directory, so the notice written below never
		// changes the shared stubs tree. Files.walk lists a directory before its children, so each
		// directory is created before the files copied into it.
		Path content = Files.createTempDirectory("content");
		Path from = Paths.get("stubs/content");
		try (Stream<Path> files = Files.walk(from)) {
			// The root itself is skipped because the temp directory already exists; every other
			// path is rebuilt relative to stubs/content.
			for (Path p : (Iterable<Path>) files::iterator) if (!p.equals(from)) Files.copy(p, content.resolve(from.relativize(p).toString()));
		}
		// The boolean is concatenated as the text true or false into the attribute, replacing any
		// notice copied from the stubs.
		Files.writeString(content.resolve("hinweis.xml"), "<kein_hinweis f=\"" + allowTracking + "\"/>");
		PublisherServer server = new PublisherServer(content);
		// The caller owns the running server and must stop it, as both tests do in finally.
		server.start(8765);
		return server;
	}

	/** Starts the app, waits for the notice, then reloads the issue from the menu (which tags "Mag Select"). */
	static int eventsAfterReload(SharedPreferences basics, String serverFlag) throws Exception {
		SpiegelHomeActivity home = Robolectric.buildActivity(SpiegelHomeActivity.class).setup().get();
		// The dialog must already be among the fragments right after setup, before any idling.
		assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TrackingInfoDialog));
		// Only the flag's presence is awaited, not its value, so the same wait works whether the
		// server allows or refuses tracking.
		AppStart.idleUntil(() -> basics.contains(serverFlag), 20000);
		// the Play services stand-in reports them present: no hint, push registration goes on
		assertTrue(basics.getBoolean(home.getString(R.string.pref_basic_use_playservice), false));
		assertFalse(basics.getBoolean(home.getString(R.string.pref_basic_has_seen_playservice_info), false));

		// Events tagged during start are excluded by counting from here. If no new event comes,
		// the wait ends and the difference is 0, which the refusing test expects.
		int before = Localytics.getTaggedEvents().size();
		shadowOf(home).clickMenuItem(R.id.menu_refresh);
		AppStart.idleUntil(() -> Localytics.getTaggedEvents().size() > before, 10000);
		return Localytics.getTaggedEvents().size() - before;
	}

	@Test
	public void serverAllowsTrackingEventsReachLocalytics() throws Exception {
		PublisherServer server = server(true);
		try {
			Context app = RuntimeEnvironment.getApplication();
			SharedPreferences basics = app.getSharedPreferences(app.getString(R.string.PREFERENCES_BASICS), 0);
			String flag = app.getString(R.string.pref_basic_allow_tracking_by_server);
			assertTrue(eventsAfterReload(basics, flag) > 0);
			assertTrue(basics.getBoolean(flag, false));
			String token = app.getString(R.string.pref_basic_gcm_token_current);
			// The token is stored asynchronously after registration, so it is awaited. Map.of
			// equality then demands exactly one entry, that token mapped to the subscription
			// string.
			AppStart.idleUntil(() -> basics.getString(token, null) != null, 20000);
			assertEquals(Map.of(basics.getString(token, null), app.getString(R.string.gcm_subscription)), server.getPushTokens());
		} finally {
			server.stop();
		}
	}

	@Test
	public void trackingRefusedByTheServer() throws Exception {
		PublisherServer server = server(false);
		try {
			Context app = RuntimeEnvironment.getApplication();
			SharedPreferences basics = app.getSharedPreferences(app.getString(R.string.PREFERENCES_BASICS), 0);
			String flag = app.getString(R.string.pref_basic_allow_tracking_by_server);
			// Push is switched off in the default preferences before the activity starts, so
			// registration never reaches the server.
			PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.pref_default_allow_gcm), false).commit();
			assertEquals(0, eventsAfterReload(basics, flag));
			// The default of true means a missing flag fails here too, so the flag must be stored
			// as false.
			assertFalse(basics.getBoolean(flag, true));
			assertTrue(server.getPushTokens().isEmpty());
		} finally {
			server.stop();
		}
	}
}
