/*
 * Tests push handling under Robolectric. A GCM RECEIVE broadcast goes to the app, the
 * GCMIntentService it starts is run by hand, and the resulting notifications are read from the
 * shadow NotificationManager. push builds the intent, deliver runs that chain and waits for a
 * given number of notifications, and each test then inspects the notifications' content intents.
 * The class rule keeps the local server on port 8765 up for the whole class, and setUp clears the
 * current issue and the singletons before every test.
 */
package de.beltavo.ereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.AppStart;
import de.tordevo.ereaderengine.SpiegelHomeActivity;

/** A push message, sent to the app as GCM's RECEIVE broadcast, becomes a notification; its tap opens the issue (or the URL). */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	@ClassRule
	public static final ExternalResource standIn = AppStart.standIn();

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReaderApplication.setCurrentIssue(null);
		// Resets the TrackingManager, GcmConnector and AppConfig singletons, which would otherwise
		// keep the Application of an earlier test.
		de.tordevo.ereaderengine.PreferencesTest.freshSingletons();
	}

	/** What GCM hands the service for a message (the data fields as extras). */
	static Intent push(String title, String... fields) {
		// Every push carries the title and the fixed description "Jetzt lesen", which the first
		// test expects as the notification's content text.
		Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "000000000000").putExtra("title", title).putExtra("description", "Jetzt lesen");
		// The varargs are read as key/value pairs. For example,
		// ("periodical","MAG","volume","2024","issue","02") gives three extras. An odd count reads
		// past the end on the last key.
		for (int f = 0; f < fields.length; f += 2) i.putExtra(fields[f], fields[f + 1]);
		return i;
	}

	/** Sends the push to the app; the GCM receiver of the manifest starts the service, which is then run (Robolectric runs none itself). */
	static List<Notification> deliver(Intent push, int expected) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// setPackage limits the broadcast to this app, so only its own manifest receiver can get
		// it.
		app.sendBroadcast(push.setPackage(app.getPackageName()));
		// Idling the main looper delivers the broadcast. The receiver's startService call is only
		// recorded, so the test fetches that intent next.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), intent.getComponent().getClassName());
		// onHandleIntent is called directly on the built service, so the message is handled on the
		// test thread.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits up to 10 s for at least the expected number of notifications. idleUntil returns
		// silently on timeout, so the tests' own size assertions catch a shortfall.
		AppStart.idleUntil(() -> shadowOf(nm).getAllNotifications().size() >= expected, 10000);
		return shadowOf(nm).getAllNotifications();
	}

	@Test
	public void pushShowsNotificationAndTapOpensTheIssue() throws Exception {
		List<Notification> shown = deliver(push("Neue Ausgabe", "periodical", "MAG", "volume", "2024", "issue", "02"), 1);
		assertEquals(1, shown.size());
		Notification n = shown.get(0);
		assertEquals("Neue Ausgabe", shadowOf(n).getContentTitle());
		assertEquals("Jetzt lesen", shadowOf(n).getContentText());

		// getSavedIntent gives the intent wrapped in the PendingIntent, so its extras can be
		// checked without sending it.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		// The expected id joins periodical, volume and issue with underscores: MAG, 2024 and 02
		// give MAG_2024_02.
		assertEquals("MAG_2024_02", tap.getStringExtra(RuntimeEnvironment.getApplication().getString(de.tordevo.ereaderengine.R.string.INTENT_EXTRA_OPEN_ISSUE_ID)));
		Robolectric.buildActivity(SpiegelHomeActivity.class, tap).setup();
		// setUp cleared the current issue, so a non-null value here can only come from handling
		// the tap intent.
		AppStart.idleUntil(() -> ReaderApplication.getCurrentIssue() != null, 20000);
		assertEquals("MAG_2024_02", ReaderApplication.getCurrentIssue().getIssueId());
	}

	@Test
	public void duplicateTitleIsShownOnceAndUrlPushOpensTheUrl() throws Exception {
		deliver(push("Eilmeldung"), 1);
		// The same title a second time must add no notification. Its expected count of 1 is
		// already met, so deliver returns at once.
		deliver(push("Eilmeldung"), 1);
		// The U field is URL-encoded here, and the tap intent must carry it decoded. After three
		// pushes, only two notifications exist.
		List<Notification> shown = deliver(push("Angebot", "U", "http%3A%2F%2Flocalhost%3A8765%2Finfo"), 2);
		assertEquals(2, shown.size());
		Intent tap = shadowOf(shown.get(1).contentIntent).getSavedIntent();
		Context app = RuntimeEnvironment.getApplication();
		assertEquals(app.getString(de.tordevo.ereaderengine.R.string.INTENT_ACTION_OPEN_URL), tap.getAction());
		assertEquals("http://localhost:8765/info", tap.getStringExtra(app.getString(de.tordevo.ereaderengine.R.string.INTENT_EXTRA_URL)));
	}

	@Test
	public void earlierNotificationStillOpensItsIssueAfterAnotherPush() throws Exception {
		deliver(push("Neue Ausgabe", "periodical", "MAG", "volume", "2024", "issue", "02"), 1);
		List<Notification> shown = deliver(push("Sonderheft", "periodical", "MAG", "volume", "2024", "issue", "03"), 2);
		// The second push must not cancel or replace the first notification's PendingIntent, so
		// the earlier tap still opens MAG_2024_02.
		assertFalse(shadowOf(shown.get(0).contentIntent).isCanceled());
		Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals("MAG_2024_02", tap.getStringExtra(RuntimeEnvironment.getApplication().getString(de.tordevo.ereaderengine.R.string.INTENT_EXTRA_OPEN_ISSUE_ID)));
	}
}
