/*
 * Builds SpiegelHomeActivity with inbound intents and checks the reader position, toast or started
 * activity that follows. An intent arrives either at a new launch or through newIntent on an
 * instance that is already running. GalleryTest.install puts issues on disk before the activity is
 * built, and setUp clears the current issue and singletons. awaitArticle polls until the reader is
 * ready and on the wanted article. nextStartedWithAction drains the queue of started activities to
 * find one by its action.
 */
package de.tordevo.ereaderengine.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Environment;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.AppStart;
import de.tordevo.ereaderengine.GalleryTest;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.reader.ReaderFragment2;

/** Inbound deep links, web reader links and NFC tags, and the QR scan result, through the home activity. */
@RunWith(RobolectricTestRunner.class)
public class IntentParserTest {

	/**
	 * The AppStart.standIn() resource is set up once around all tests of the class.
	 */
	@ClassRule
	public static final ExternalResource standIn = AppStart.standIn();

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReaderApplication.setCurrentIssue(null);
		de.tordevo.ereaderengine.PreferencesTest.freshSingletons();
	}

	/**
	 * Returns null while the content frame holds another fragment or none, so wait conditions can
	 * poll before the reader exists.
	 */
	static ReaderFragment2 reader(SpiegelHomeActivity home) {
		Object f = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		return f instanceof ReaderFragment2 ? (ReaderFragment2) f : null;
	}

	/**
	 * setup() drives the lifecycle up to resumed, so the intent is handled during the activity's
	 * start.
	 */
	static SpiegelHomeActivity start(Intent intent) {
		return Robolectric.buildActivity(SpiegelHomeActivity.class, intent).setup().get();
	}

	static Intent nfc(String payload) {
		// The MIME type application/ plus the package name ties the record to this app; the
		// payload uses the platform default charset.
		NdefRecord record = NdefRecord.createMime("application/" + RuntimeEnvironment.getApplication().getPackageName(), payload.getBytes());
		return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] { new NdefMessage(record) });
	}

	/** Waits until the reader shows the article with this digas id of the installed MAG_2024_02. */
	static void awaitArticle(SpiegelHomeActivity home, String digasId) throws Exception {
		// The && chain runs in order and stops early, so the pager, adapter and current page are
		// only read once the earlier checks hold.
		AppStart.idleUntil(() -> reader(home) != null && reader(home).pager != null && reader(home).pager.getAdapter() != null && !reader(home).isLoading()
				&& reader(home).pager.getAdapter().getCount() > 0 && digasId.equals(reader(home).getCurrentPage().getArticleId()), 20000);
		// Checks the issue too, so the right article id in a different issue still fails.
		assertEquals("MAG_2024_02", ReaderApplication.getCurrentIssue().getIssueId());
		assertEquals(digasId, reader(home).getCurrentPage().getArticleId());
	}

	@Test
	public void nfcTagOpensTheArticleItNames() throws Exception {
		// Installed before the activity is built, so the issue is on disk when the tag is parsed.
		GalleryTest.install(RuntimeEnvironment.getApplication(), "MAG_2024_02");
		// article 2 of the tag is the issue's third article
		awaitArticle(start(nfc("MAG_2024_02###2_0")), "2003");
	}

	@Test
	public void linkAndNfcTagReachingTheRunningHomeScreenOpenTheirArticles() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		GalleryTest.install(app, "MAG_2024_02");
		ActivityController<SpiegelHomeActivity> running = Robolectric.buildActivity(SpiegelHomeActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		// Waits until the launcher start has opened an issue, so the following intents reach a
		// running screen with a current issue.
		AppStart.idleUntil(() -> ReaderApplication.getCurrentIssue() != null, 20000);
		running.newIntent(new Intent(app.getString(R.string.INTENT_ACTION_DEEP_LINK))
				.putExtra(app.getString(R.string.INTENT_EXTRA_URL), app.getString(R.string.deep_link_protokol) + "reader#j=2024&h=2&a=2002"));
		awaitArticle(running.get(), "2002");
		// A second intent to the same instance shows that the reader moves from one article to
		// another.
		running.newIntent(nfc("MAG_2024_02###2_0"));
		awaitArticle(running.get(), "2003");
	}

	@Test
	public void webreaderLinkToAnIssueNotInstalledShowsToast() throws Exception {
		// Nothing is installed in this test, so the linked issue is meant to be missing.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://localhost/digital/index_MAG.html#j=2024&h=2&a=2001"));
		SpiegelHomeActivity home = start(view);
		String notOnDevice = home.getString(R.string.notification_webreader_link_issue_not_on_device);
		AppStart.idleUntil(() -> notOnDevice.equals(ShadowToast.getTextOfLatestToast()), 20000);
		assertEquals(notOnDevice, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deepLinkWithUrlOpensIt() {
		Context app = RuntimeEnvironment.getApplication();
		// The url parameter is percent-encoded, and the assertion below expects it decoded.
		String link = app.getString(R.string.deep_link_protokol) + "show#j=2024&h=2&url=http%3A%2F%2Flocalhost%3A8765%2Finfo%2Flink";
		SpiegelHomeActivity home = start(new Intent(app.getString(R.string.INTENT_ACTION_DEEP_LINK)).putExtra(app.getString(R.string.INTENT_EXTRA_URL), link));
		Intent open = nextStartedWithAction(home, home.getString(R.string.INTENT_ACTION_OPEN_URL));
		assertEquals("http://localhost:8765/info/link", open.getStringExtra(home.getString(R.string.INTENT_EXTRA_URL)));
	}

	@Test
	public void qrScanResultOpensTheUrl() {
		SpiegelHomeActivity home = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// The menu id is looked up by name at runtime instead of through an R.id field.
		shadowOf(home).clickMenuItem(home.getResources().getIdentifier("menu_barcode", "id", home.getPackageName()));
		Intent scan = nextStartedWithAction(home, "com.google.zxing.client.android.CUSTOMSCAN");
		// Feeds back a successful scan result whose SCAN_RESULT extra holds the URL to open.
		shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "http://localhost:8765/info/qr"));
		Intent open = nextStartedWithAction(home, home.getString(R.string.INTENT_ACTION_OPEN_URL));
		assertEquals("http://localhost:8765/info/qr", open.getStringExtra(home.getString(R.string.INTENT_EXTRA_URL)));
	}

	static Intent nextStartedWithAction(Activity activity, String action) {
		// Each call consumes one started intent, so non-matching ones are discarded and lost for
		// later checks.
		for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
			if (action.equals(i.getAction())) return i;
		}
		// Reached only once the queue is empty without a match.
		throw new AssertionError("no " + action + " started");
	}
}
