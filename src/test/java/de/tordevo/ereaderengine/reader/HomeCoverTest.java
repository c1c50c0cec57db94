package de.tordevo.ereaderengine.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.AppStart;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.dialogs.NoticeDialog;
import de.tordevo.stub.PublisherServer;

/**
 * Start-up and the home cover against the server stand-in, which serves a copy of stubs/content: the current
 * (paid) issue, access check, notice, network state, teasers, installed issues, last-read position, newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCoverTest {

	static final String DEMO = ReaderTest.DEMO;
	static PublisherServer server;
	static Path content;

	@BeforeClass
	public static void startServer() throws Exception {
		content = Files.createTempDirectory("content");
		try (java.util.stream.Stream<Path> files = Files.walk(Paths.get("stubs/content"))) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = content.resolve(Paths.get("stubs/content").relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		server = new PublisherServer(content);
		server.start(8765);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** A new process: the application's in-memory issue data is gone, prefs and files stay. */
	@Before
	public void freshProcess() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReaderApplication.setCurrentIssue(null);
		ReaderApplication.setPreviousIssue(null);
		ReaderApplication.setIssueList(null);
		ReaderApplication.setReloadRequired(false);
	}

	/** Puts an issue where the download service leaves it (issues/<id>/, the issue-list pref, the article index). */
	static void install(String id) throws Exception {
		ReaderTest.installDemo();
		if (id.equals(DEMO)) return;
		Path dest = Paths.get(de.tordevo.ereaderengine.util.StorageFolders.getIssuesFolder(ctx()), id);
		try (java.util.stream.Stream<Path> files = Files.walk(Paths.get("stubs/content/issues", id))) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = dest.resolve(Paths.get("stubs/content/issues", id).relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		basics().edit().putString(ctx().getString(ResourceIds.pref_basic_issue_list), DEMO + "#" + id).commit();
		de.tordevo.ereaderengine.util.ArticleIndexDb.loadIssueToc(dest.toString(), id, true, ctx());
	}

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences basics() {
		return ctx().getSharedPreferences(ctx().getString(ResourceIds.PREFERENCES_BASICS), 0);
	}

	/** 1 Wi-Fi, 2 mobile, 0 offline. */
	public static void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type == 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type == 1 ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Starts the launcher activity and waits until the cover has its issue. */
	public static SpiegelHomeActivity start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SpiegelHomeActivity a = Robolectric.buildActivity(SpiegelHomeActivity.class, launch).setup().get();
		AppStart.idleUntil(() -> ReaderApplication.getCurrentIssue() != null && (reader(a) != null || text(a, ViewIds.home_cover_issue_info_text).length() > 0), 20000);
		return a;
	}

	static String text(SpiegelHomeActivity a, int id) {
		View v = a.findViewById(id);
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}

	static ReaderFragment2 reader(SpiegelHomeActivity a) {
		return ReaderTest.reader(a);
	}

	static boolean pagesShown(SpiegelHomeActivity a) {
		return reader(a) != null && reader(a).pager != null && reader(a).pager.getAdapter() != null && reader(a).pager.getAdapter().getCount() > 0;
	}

	/** With a stored (expired) login the access check logs in again, the stand-in refuses: buy and preview. */
	@Test
	public void paidCurrentIssueShowsBuyAfterAccessCheck() throws Exception {
		network(2);
		basics().edit().putString(ctx().getString(ResourceIds.pref_basic_username), "leser@example.org")
				.putString(ctx().getString(ResourceIds.pref_basic_password), "geheim")
				.putString(ctx().getString(ResourceIds.pref_basic_token), "abgelaufen").commit();
		try {
			SpiegelHomeActivity a = start();
			AppStart.idleUntil(() -> ((ImageView) a.findViewById(ViewIds.home_cover_imageview)).getDrawable() != null, 10000);
			assertEquals("MAG_2024_02", ReaderApplication.getCurrentIssue().getIssueId());
			assertEquals(5, ReaderApplication.getCurrentIssueState());
			assertTrue(text(a, ViewIds.home_cover_issue_info_text).contains("2/2024"));
			assertTrue(text(a, ViewIds.home_cover_button_action).startsWith(ctx().getString(ResourceIds.home_cover_button_kaufen)));
			assertEquals(View.VISIBLE, a.findViewById(ViewIds.home_cover_button_preview).getVisibility());
			assertNotNull(((ImageView) a.findViewById(ViewIds.home_cover_imageview)).getDrawable());
		} finally {
			basics().edit().remove(ctx().getString(ResourceIds.pref_basic_username)).remove(ctx().getString(ResourceIds.pref_basic_password))
					.remove(ctx().getString(ResourceIds.pref_basic_token)).commit();
		}
	}

	/** On Wi-Fi the server's notice is loaded and shown in the notice dialog. */
	@Test
	public void noticeIsShown() throws Exception {
		network(1);
		Path notice = content.resolve("hinweis.xml");
		String before = Files.readString(notice);
		Files.writeString(notice, "<id>7</id><titel>Wartung</titel><text>Heute Nacht kurz offline.</text>");
		try {
			SpiegelHomeActivity a = start();
			AppStart.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag(NoticeDialog.tag) != null, 10000);
			NoticeDialog dialog = (NoticeDialog) a.getSupportFragmentManager().findFragmentByTag(NoticeDialog.tag);
			assertNotNull(dialog);
			assertEquals("Wartung", ((TextView) dialog.getView().findViewById(ViewIds.dialog_headline)).getText().toString());
		} finally {
			Files.writeString(notice, before);
		}
	}

	/** On Wi-Fi the teaser list is loaded and shown under the cover. */
	@Test
	public void teasersAreShown() throws Exception {
		network(1);
		SpiegelHomeActivity a = start();
		RecyclerView grid = a.findViewById(ViewIds.home_cover_teasergrid);
		AppStart.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0, 10000);
		assertEquals(View.VISIBLE, a.findViewById(ViewIds.home_cover_teaser).getVisibility());
		assertEquals(1, grid.getAdapter().getItemCount());
		// on a phone the grid does not measure itself: the layout gives it the height of a teaser
		AppStart.idleUntil(() -> grid.getChildCount() > 0, 5000);
		assertTrue(grid.getHeight() + " px", grid.getChildCount() > 0 && grid.getHeight() >= grid.getChildAt(0).getBottom());
	}

	/** Once online, then started offline: the last stored issue and the offline warning. */
	@Test
	public void offlineStartShowsLastIssueAndWarning() throws Exception {
		network(2);
		start();
		freshProcess();
		network(0);
		SpiegelHomeActivity a = start();
		assertEquals("MAG_2024_02", ReaderApplication.getCurrentIssue().getIssueId());
		assertTrue(text(a, ViewIds.home_cover_issue_info_text).contains("2/2024"));
		assertEquals(View.VISIBLE, a.findViewById(ViewIds.home_cover_offline_warning).getVisibility());
	}

	/** Branch: the server has no current issue: no issue info, the demo issue is offered. */
	@Test
	public void noCurrentIssue() throws Exception {
		network(2);
		Path paid = content.resolve("issues/MAG_2024_02"), away = content.resolve("MAG_2024_02");
		Files.move(paid, away);
		try {
			SpiegelHomeActivity a = start();
			assertEquals(1, ReaderApplication.getCurrentIssueState());
			assertEquals("", text(a, ViewIds.home_cover_issue_info_text));
			assertEquals(View.VISIBLE, a.findViewById(ViewIds.home_cover_button_demo).getVisibility());
		} finally {
			Files.move(away, paid);
		}
	}

	/** The current issue, downloaded earlier, shows "Lesen" and its own cover; a tap on it opens the reader. */
	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void coverTapOpensInstalledIssue() throws Exception {
		network(2);
		install("MAG_2024_02");
		SpiegelHomeActivity a = start();
		AppStart.idleUntil(() -> ReaderApplication.getCurrentIssueState() == 9 && a.findViewById(ViewIds.home_cover_imageview).hasOnClickListeners(), 10000);
		assertEquals("MAG_2024_02", ReaderApplication.getCurrentIssue().getIssueId());
		assertEquals(ctx().getString(ResourceIds.home_cover_button_lesen), text(a, ViewIds.home_cover_button_action));
		ImageView cover = a.findViewById(ViewIds.home_cover_imageview);
		// the issue's own red title_big.jpg, not the grey placeholder
		android.graphics.Bitmap bm = ((android.graphics.drawable.BitmapDrawable) cover.getDrawable()).getBitmap();
		int pixel = bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
		assertTrue(Integer.toHexString(pixel), android.graphics.Color.red(pixel) > 150 && android.graphics.Color.green(pixel) < 100);
		cover.performClick();
		AppStart.idleUntil(() -> pagesShown(a), 20000);
		assertNotNull(reader(a));
	}

	/** With "remember read mode" the app starts in the reader at the stored article. */
	@Test
	public void lastReadPositionReopens() throws Exception {
		network(2);
		ReaderTest.installDemo();
		rememberPosition();
		SpiegelHomeActivity a = start();
		AppStart.idleUntil(() -> pagesShown(a), 20000);
		assertNotNull(reader(a));
		assertEquals(DEMO, ReaderApplication.getCurrentIssue().getIssueId());
		assertEquals(1, ReaderApplication.getCurrentIssue().getCurrentArticleId());
	}

	/** Branch: the remembered issue's folder is gone: a notice, and the cover instead of the reader. */
	@Test
	public void rememberedIssueFolderGone() throws Exception {
		network(2);
		ReaderTest.installDemo();
		rememberPosition();
		try (java.util.stream.Stream<Path> files = Files.walk(Paths.get(de.tordevo.ereaderengine.util.StorageFolders.getIssueFolder(ctx(), DEMO)))) {
			files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		SpiegelHomeActivity a = start();
		assertEquals(null, reader(a));
		assertTrue(a.getSupportFragmentManager().findFragmentById(de.tordevo.ereaderengine.R.id.content_frame) instanceof HomeCoverFragment);
		assertEquals(ctx().getString(ResourceIds.notification_webreader_link_issue_not_on_device), ShadowToast.getTextOfLatestToast());
	}

	static void rememberPosition() {
		basics().edit().putBoolean(ctx().getString(ResourceIds.pref_basic_remember_read_mode), true)
				.putString(ctx().getString(ResourceIds.pref_basic_current_issue), DEMO)
				.putInt(ctx().getString(ResourceIds.pref_basic_current_article), 1)
				.putInt(ctx().getString(ResourceIds.pref_basic_page), 0).commit();
	}

	/** The server has a newer build of the installed issue: the cover offers the new version. */
	@Test
	public void newerVersionIsOffered() throws Exception {
		network(2);
		install("MAG_2024_02");
		Path opf = Paths.get(de.tordevo.ereaderengine.util.StorageFolders.getIssueFolder(ctx(), "MAG_2024_02"), "metadata.opf");
		Files.writeString(opf, Files.readString(opf).replace("1707523200000", "1707000000000"));
		SpiegelHomeActivity a = start();
		AppStart.idleUntil(() -> a.findViewById(ViewIds.new_version_layout).getVisibility() == View.VISIBLE, 10000);
		assertEquals(View.VISIBLE, a.findViewById(ViewIds.new_version_layout).getVisibility());
		assertTrue(text(a, ViewIds.new_version_text).contains("10.02.2024"));
	}
}
