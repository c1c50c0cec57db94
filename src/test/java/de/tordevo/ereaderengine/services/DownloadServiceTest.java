package de.tordevo.ereaderengine.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.function.Supplier;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.AppStart;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.dialogs.AlertDialogFragment;
import de.tordevo.ereaderengine.dialogs.DownloadPreviewDialog;
import de.tordevo.ereaderengine.reader.ReaderFragment2;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.views.reader.ReaderPageView;

/**
 * Downloads from the home cover through the download service, against the server
 * stand-in, with the app's default settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	static final int PORT = 8765;
	@ClassRule
	public static final ExternalResource standIn = AppStart.standIn();
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReaderApplication.setCurrentIssue(null);
	}

	@After
	public void tearDown() throws Exception {
		// a reader task still building pages would meet the next test's cleared current issue
		AppStart.idleUntil(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0, 20000);
	}

	void wifi() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Starts the home screen with the given intent and waits until the cover shows an issue state. */
	SpiegelHomeActivity home(Intent intent, int state) throws InterruptedException {
		SpiegelHomeActivity a = Robolectric.buildActivity(SpiegelHomeActivity.class, intent).setup().get();
		AppStart.idleUntil(() -> ReaderApplication.getCurrentIssueState() == state, 20000);
		assertEquals(state, ReaderApplication.getCurrentIssueState());
		return a;
	}

	SpiegelHomeActivity launcher(int state) throws InterruptedException {
		return home(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), state);
	}

	/** Runs the service the way the system would, with the intent the app sent. */
	SpiegelReaderEngineDownloadService runService() {
		Intent sent = shadowOf(app).getNextStartedService();
		return Robolectric.buildService(SpiegelReaderEngineDownloadService.class, sent).create().startCommand(0, 1).get();
	}

	static Fragment content(SpiegelHomeActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	String issueList() {
		return app.getSharedPreferences(app.getString(ResourceIds.PREFERENCES_BASICS), 0)
				.getString(app.getString(ResourceIds.pref_basic_issue_list), "");
	}

	void login() {
		app.getSharedPreferences(app.getString(ResourceIds.PREFERENCES_BASICS), 0).edit()
				.putString(app.getString(ResourceIds.pref_basic_username), "leser@example.org")
				.putString(app.getString(ResourceIds.pref_basic_password), "geheim").commit();
		assertNotNull(SpiegelConnectionTools.getSpiegelLoginToken(app, true, "DownloadServiceTest", null, 3));
	}

	/** Clicks the confirm button of the dialog fragment shown under the tag. */
	static void confirm(SpiegelHomeActivity a, String tag) {
		DialogFragment d = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
		d.getDialog().findViewById(ViewIds.dialog_confirm_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	int articleRows(String issueId) {
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("spiegel.db3").getPath(), null, SQLiteDatabase.OPEN_READONLY);
				Cursor c = db.rawQuery("SELECT count(*) FROM t_articleIndex WHERE issueId = ?", new String[] { issueId })) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	String lastNotification() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		return all.isEmpty() ? "" : String.valueOf(shadowOf(all.get(all.size() - 1)).getContentTitle());
	}

	static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/** The demo issue without login, downloaded and installed by the service, then opened. */
	@Test
	public void demoIssueDownloadsInstallsAndOpens() throws Exception {
		wifi();
		SpiegelHomeActivity home = launcher(8);
		home.findViewById(ViewIds.home_cover_button_demo).performClick();
		SpiegelHomeActivity demo = home(shadowOf(home).getNextStartedActivity(), 4);
		demo.findViewById(ViewIds.home_cover_button_action).performClick();
		// default settings: "live" sends the download to the cdn. host of the base URL
		assertTrue(shadowOf(app).peekNextStartedService().getStringExtra(app.getString(R.string.INTENT_EXTRA_DOWNLOAD_URL)).startsWith("http://cdn.localhost:" + PORT + "/"));
		runService();
		AppStart.idleUntil(() -> ReaderApplication.getCurrentIssueState() == 9, 20000);
		assertTrue(new File(StorageFolders.getIssuesFolder(app) + "MAG_2024_01/content/toc.xml").exists());
		assertEquals("MAG_2024_01", issueList());
		assertTrue(articleRows("MAG_2024_01") > 0);
		assertEquals(app.getString(ResourceIds.notification_download_complete_header_demo), lastNotification());
		assertEquals(View.GONE, demo.findViewById(ViewIds.home_cover_progress).getVisibility());
		demo.findViewById(ViewIds.home_cover_button_action).performClick();
		AppStart.idleUntil(() -> content(demo) instanceof ReaderFragment2, 5000);
		assertTrue(content(demo) instanceof ReaderFragment2);
	}

	/** Over a mobile network the Wi-Fi warning comes first; without credentials a full issue asks for login. */
	@Test
	public void downloadWarnsOnMobileAndAsksForLogin() throws Exception {
		SpiegelHomeActivity home = launcher(8);
		ReaderApplication.setCurrentIssueState(3); // as if the issue were paid: the stand-in never answers so
		home.findViewById(ViewIds.home_cover_button_action).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		confirm(home, AlertDialogFragment.TAG);
		AlertDialogFragment login = (AlertDialogFragment) home.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
		assertEquals(2, login.getArguments().getInt(AlertDialogFragment.KEY_ACTION));
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** The access check answers "buy"; a full download is refused by the server. */
	@Test
	public void paidIssueIsRefused() throws Exception {
		wifi();
		login();
		SpiegelHomeActivity home = launcher(5);
		ReaderApplication.setCurrentIssueState(3);
		home.findViewById(ViewIds.home_cover_button_action).performClick();
		runService();
		String error = app.getString(ResourceIds.notification_download_error_header);
		AppStart.idleUntil(() -> error.equals(lastNotification()), 20000);
		assertEquals(error, lastNotification());
		assertFalse(new File(StorageFolders.getIssuesFolder(app) + "MAG_2024_02").exists());
		assertEquals("", issueList());
	}

	/** A tap on the cover of a paid issue offers the preview; it lands in previews/, opens as preview, pages on. */
	@Test
	public void previewOfPaidIssueOpens() throws Exception {
		wifi();
		login();
		SpiegelHomeActivity home = launcher(5);
		home.findViewById(ViewIds.home_cover_imageview).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		confirm(home, DownloadPreviewDialog.DOWNLOAD_PREVIEW_TAG);
		runService();
		AppStart.idleUntil(() -> content(home) instanceof ReaderFragment2 && ((ReaderFragment2) content(home)).pager != null
				&& ((ReaderFragment2) content(home)).pager.getAdapter() != null && ((ReaderFragment2) content(home)).pager.getAdapter().getCount() > 0, 20000);
		assertTrue(new File(StorageFolders.getPreviewsFolder(app) + "MAG_2024_02/content/toc.xml").exists());
		assertTrue(shows(home.getWindow().getDecorView(), app.getString(ResourceIds.reader_article_preview_text)));
		assertTrue(ReaderApplication.getCurrentIssue().isPreview());
		assertEquals("", issueList());
		// pages on to the second article, which the reader of a preview reads from the archive too
		ReaderFragment2 r = (ReaderFragment2) content(home);
		Supplier<ReaderPageView> page = () -> ReflectionHelpers.getField(r, "currentView");
		AppStart.idleUntil(() -> {
			if ("2002".equals(page.get().getPageData().getFirstSection().getBaseUrl())) return true;
			if (!r.isLoading() && r.pager.getCurrentItem() + 1 < r.pager.getAdapter().getCount()) r.pager.setCurrentItem(r.pager.getCurrentItem() + 1);
			return false;
		}, 20000);
		assertEquals("2002", page.get().getPageData().getFirstSection().getBaseUrl());
		assertTrue(shows(page.get(), app.getString(ResourceIds.reader_article_preview_text)));
	}

	/** A stand-in for the download host on the next port; the app reaches it through its saved base URL. */
	HttpServer relay(HttpHandler handler) throws Exception {
		HttpServer relay = HttpServer.create(new InetSocketAddress("localhost", PORT + 1), 0);
		relay.createContext("/", handler);
		relay.setExecutor(Executors.newCachedThreadPool());
		relay.start();
		return relay;
	}

	/** The demo issue's cover (reached through the demo button), its download going to the relay. */
	SpiegelHomeActivity demoCoverViaRelay() throws Exception {
		wifi();
		SpiegelHomeActivity home = launcher(8);
		home.findViewById(ViewIds.home_cover_button_demo).performClick();
		SpiegelHomeActivity demo = home(shadowOf(home).getNextStartedActivity(), 4);
		app.getSharedPreferences(app.getString(ResourceIds.PREFERENCES_BASICS), 0).edit()
				.putString(app.getString(ResourceIds.pref_basic_base_url), "http://localhost:" + (PORT + 1) + "/").commit();
		return demo;
	}

	/** Error path: a broken archive installs nothing and reports the failed unpacking. */
	@Test
	public void brokenArchiveInstallsNothing() throws Exception {
		HttpServer relay = relay(ex -> {
			byte[] broken = "kein Archiv".getBytes();
			ex.sendResponseHeaders(200, broken.length);
			ex.getResponseBody().write(broken);
			ex.close();
		});
		try {
			SpiegelHomeActivity demo = demoCoverViaRelay();
			demo.findViewById(ViewIds.home_cover_button_action).performClick();
			runService();
			String error = app.getString(ResourceIds.notification_extract_error_header);
			AppStart.idleUntil(() -> error.equals(lastNotification()), 20000);
			assertEquals(error, lastNotification());
			assertFalse(new File(StorageFolders.getIssuesFolder(app) + "MAG_2024_01").exists());
			assertEquals("", issueList());
			assertEquals(4, ReaderApplication.getCurrentIssueState());
		} finally {
			relay.stop(0);
		}
	}

	/** The cover shows the progress; cancel in the middle of the archive leaves no half issue behind. */
	@Test
	public void cancelInTheMiddleLeavesNoHalfIssue() throws Exception {
		// a relay that hands out the first half of the demo archive, then stalls; once released it drops the
		// connection as Android's disconnect() does (the JVM's blocks while a read is running)
		CountDownLatch half = new CountDownLatch(1), release = new CountDownLatch(1);
		long[] handedOut = {-1};
		HttpServer relay = relay(ex -> {
			byte[] zip = new URL("http://localhost:" + PORT + "/" + ex.getRequestURI().toString().substring(1)).openStream().readAllBytes();
			handedOut[0] = zip.length / 2;
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(zip, 0, zip.length / 2);
			ex.getResponseBody().flush();
			half.countDown();
			try {
				release.await(30, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			throw new IllegalStateException("Verbindung abgebrochen");
		});
		try {
			SpiegelHomeActivity demo = demoCoverViaRelay();
			demo.findViewById(ViewIds.home_cover_button_action).performClick();
			ServiceController<SpiegelReaderEngineDownloadService> service = Robolectric
					.buildService(SpiegelReaderEngineDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
			assertTrue(half.await(20, TimeUnit.SECONDS));
			// the cancel comes once all that was handed out is written, so no progress report of the loop is still on its way
			File tmp = new File(StorageFolders.getExternalFilesPath(app) + "tmp/");
			AppStart.idleUntil(() -> written(tmp) == handedOut[0], 20000);
			View progress = demo.findViewById(ViewIds.home_cover_progress);
			AppStart.idleUntil(() -> progress.getVisibility() == View.VISIBLE, 5000);
			assertEquals(View.VISIBLE, progress.getVisibility());

			demo.findViewById(ViewIds.home_cover_progress_cancel_button).performClick();
			// the system hands the CANCEL intent to the running service and destroys it after stopSelf
			service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2).destroy();
			release.countDown();
			AppStart.idleUntil(() -> progress.getVisibility() == View.GONE && tmp.list().length == 0, 20000);
			assertEquals(View.GONE, progress.getVisibility());
			assertEquals(0, tmp.list().length);
			assertFalse(new File(StorageFolders.getIssuesFolder(app) + "MAG_2024_01").exists());
			assertEquals("", issueList());
		} finally {
			release.countDown();
			relay.stop(0);
		}
	}

	static long written(File dir) {
		File[] files = dir.listFiles();
		long sum = 0;
		for (File f : files == null ? new File[0] : files)
			sum += f.isDirectory() ? written(f) : f.length();
		return sum;
	}
}
