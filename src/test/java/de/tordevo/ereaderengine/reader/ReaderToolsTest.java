/*
 * Robolectric tests that drive the home activity on the installed demo issue through its drawer,
 * options menu, touch listener and favourite stars, and check what lands in the views, the basics
 * preferences and the favourites table. Most tests start with ReaderTest.openDemo, which installs,
 * indexes and opens the issue; drawer views are looked up only after openDrawer. The helpers poll
 * with AppStart.idleUntil instead of sleeping, so app work queued on the looper can finish before
 * each check. openSynopsis rewrites toc.xml after installDemo and indexes it again before the
 * issue is opened, so the reader sees the rewritten TOC.
 */
package de.tordevo.ereaderengine.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.AppStart;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.model.ArticleEntry;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.util.ArticleIndexDb;
import de.tordevo.ereaderengine.util.SpiegelDatabaseHelper;
import de.tordevo.ereaderengine.util.StorageFolders;

/** The reader of the installed demo issue: drawer settings, search, TOC, turning articles, favourites. */
@RunWith(RobolectricTestRunner.class)
public class ReaderToolsTest {

	/**
	 * As a class rule, its before and after steps run once around all tests of this class rather
	 * than around each test.
	 */
	@ClassRule
	public static final ExternalResource standIn = AppStart.standIn();

	/**
	 * The same preference file that installDemo writes the issue list into; the tests read font
	 * size, brightness, display lock and the saved position from it. Mode 0 is
	 * Context.MODE_PRIVATE.
	 */
	static SharedPreferences basics() {
		Context ctx = RuntimeEnvironment.getApplication();
		return ctx.getSharedPreferences(ctx.getString(ResourceIds.PREFERENCES_BASICS), 0);
	}

	/**
	 * Opens without animation; the wait that follows has a condition that never holds, so it runs
	 * its full 300 ms and lets the drawer's queued work finish before the caller looks up drawer
	 * views.
	 */
	static DrawerLayout openDrawer(SpiegelHomeActivity a) throws Exception {
		DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
		drawer.openDrawer(GravityCompat.START, false);
		AppStart.idleUntil(() -> false, 300);
		return drawer;
	}

	/** Waits for the drawer list to show an article row containing this text and returns its position, -1 if none. */
	static int row(ListView list, String text) throws Exception {
		// Waits up to 10 seconds by default.
		return row(list, text, 10000);
	}

	/**
	 * The position is kept in a one-element array because the polling lambda can only capture
	 * effectively final locals; it stays -1 when no row matches before the wait ends.
	 */
	static int row(ListView list, String text, long millis) throws Exception {
		int[] found = {-1};
		AppStart.idleUntil(() -> {
			ListAdapter ad = list.getAdapter();
			// The null check covers a list that has no adapter yet while the drawer is still
			// filling.
			for (int i = 0; ad != null && i < ad.getCount(); i++) {
				Object e = ad.getItem(i);
				// Entries whose index is 2 are passed over; String.valueOf turns a null section
				// into "null", so contains never throws.
				if (e instanceof ArticleEntry && ((ArticleEntry) e).getIndex() != 2 && String.valueOf(((ArticleEntry) e).getSection()).contains(text)) {
					found[0] = i;
					return true;
				}
			}
			return false;
		}, millis);
		return found[0];
	}

	/** The texts the list's rows show, row by row as the adapter draws them; hidden rows and views left out. */
	static String shown(ListView list) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time, so no recycled
			// view carries old state.
			View row = list.getAdapter().getView(i, null, list);
			java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.List.of(row));
			while (!views.isEmpty()) {
				View v = views.pop();
				if (v.getVisibility() != View.VISIBLE) continue;
				if (v instanceof TextView) out.append(((TextView) v).getText().toString().replace('\n', ' ')).append('|');
				// Children are pushed last to first, so pop returns them in their on-screen order.
				for (int c = v instanceof android.view.ViewGroup ? ((android.view.ViewGroup) v).getChildCount() - 1 : -1; c >= 0; c--) views.push(((android.view.ViewGroup) v).getChildAt(c));
			}
			out.append('\n');
		}
		return out.toString();
	}

	/**
	 * The row is built fresh and the position is passed both as position and as item id.
	 */
	static void click(ListView list, int pos) {
		View row = list.getAdapter().getView(pos, null, list);
		list.performItemClick(row, pos, pos);
	}

	/**
	 * Counts the stored favourite rows of one issue; the cursor is closed by try-with-resources
	 * and the helper in finally, even when the query fails.
	 */
	static int favourites(String issueId) {
		SpiegelDatabaseHelper db = new SpiegelDatabaseHelper(RuntimeEnvironment.getApplication());
		try (Cursor c = db.getReadableDatabase().rawQuery("SELECT * FROM t_favourites WHERE issueId = ?", new String[] { issueId })) {
			return c.getCount();
		} finally {
			db.close();
		}
	}

	/**
	 * Files.walk lists a directory before its contents, so each folder exists before files are
	 * copied into it; REPLACE_EXISTING lets a second copy over the same target succeed.
	 */
	static void copyTree(Path src, Path dest) throws Exception {
		try (java.util.stream.Stream<Path> files = Files.walk(src)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = dest.resolve(src.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/**
	 * Calls the activity's handler directly with a fake item that carries only the id, so no
	 * inflated menu is needed.
	 */
	static void menu(SpiegelHomeActivity a, int id) {
		a.onOptionsItemSelected(new RoboMenuItem(id));
	}

	/**
	 * The assert runs after the wait so a wait that ends without the article reports the article
	 * actually reached.
	 */
	static void waitForArticle(ReaderFragment2 r, int article) throws Exception {
		AppStart.idleUntil(() -> !r.isLoading() && r.currentArticleId == article, 20000);
		assertEquals(article, r.currentArticleId);
	}

	@Test
	public void drawerSettingsAreStoredAndApplied() throws Exception {
		SpiegelHomeActivity a = ReaderTest.openDemo();
		DrawerLayout drawer = openDrawer(a);
		a.findViewById(R.id.actionbar_settings).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.settings).getVisibility());

		a.findViewById(R.id.radioFontLarge).performClick();
		// The default 0 means a missing key fails the check, so passing shows the large size was
		// stored as 1.
		assertEquals(1, basics().getInt(a.getString(R.string.pref_default_fontsize), 0));
		a.findViewById(R.id.brightness_auto_check).performClick();
		assertTrue(a.findViewById(R.id.seekbar).isEnabled());
		// Reading with default true means only a stored false passes; turning automatic brightness
		// off also enables the manual seekbar.
		assertFalse(basics().getBoolean(a.getString(R.string.pref_default_auto_brightness), true));
		a.findViewById(R.id.diplaylock_checkbox).performClick();
		assertFalse(basics().getBoolean(a.getString(R.string.pref_default_displaylock), true));
		// With the display lock off, the keep-screen-on bit must be cleared from the window flags.
		assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// closing the drawer rebuilds the article in the new size
		ReaderFragment2 r = ReaderTest.reader(a);
		drawer.closeDrawer(GravityCompat.START, false);
		AppStart.idleUntil(() -> !r.isLoading(), 20000);
		// The font size pair is private to the fragment, so it is read by reflection; its first
		// value must match the large dimension.
		java.lang.reflect.Field size = ReaderFragment2.class.getDeclaredField("_fontSize");
		size.setAccessible(true);
		assertEquals(a.getResources().getDimensionPixelSize(R.dimen.fontsize_plus_large), ((IntPair) size.get(r)).getFirst());
	}

	@Test
	public void searchFindsArticleAndOpensIt() throws Exception {
		SpiegelHomeActivity a = ReaderTest.openDemo();
		openDrawer(a);
		a.findViewById(R.id.actionbar_search).performClick();
		EditText field = a.findViewById(R.id.search_text);
		assertEquals(View.VISIBLE, a.findViewById(R.id.search).getVisibility());
		field.setText("Absatz");
		// Only the key-down of Enter is sent; it starts the search.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView list = a.findViewById(R.id.left_drawer_list);
		int pos = row(list, "Absatz zum");
		assertTrue(pos >= 0);
		// both articles hold the word: each excerpt under its section
		assertTrue(shown(list), shown(list).matches("Titel\\|\n[^\n]*Absatz des Beispieltextes[^\n]*\nWissen\\|\n[^\n]*Absatz zum[^\n]*\n"));
		click(list, pos);
		waitForArticle(ReaderTest.reader(a), 1);
	}

	@Test
	public void emptySearchAndEmptyResult() throws Exception {
		SpiegelHomeActivity a = ReaderTest.openDemo();
		openDrawer(a);
		a.findViewById(R.id.actionbar_search).performClick();
		EditText field = a.findViewById(R.id.search_text);
		TextView header = a.findViewById(R.id.toc_header_info);
		// an empty query starts no search
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The header not starting with the result title shows that no search ran.
		assertFalse(header.getText().toString().startsWith(a.getString(R.string.reader_search_result_titel)));
		field.setText("Zeppelin");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		TextView note = a.findViewById(R.id.empty_list_note);
		AppStart.idleUntil(() -> note.getVisibility() == View.VISIBLE, 10000);
		assertEquals(a.getString(R.string.reader_search_result_empty), note.getText().toString());
	}

	@Test
	public void searchIsHiddenInAPreview() throws Exception {
		SpiegelHomeActivity a = ReaderTest.openDemo();
		Context ctx = RuntimeEnvironment.getApplication();
		// A copy of the issue in the preview folder is what the broadcast below opens.
		copyTree(Paths.get("stubs/content/issues", ReaderTest.DEMO), Paths.get(StorageFolders.getPreviewFolder(ctx, ReaderTest.DEMO)));
		// the download service reports a finished preview, which opens it
		ctx.sendBroadcast(new Intent(ctx.getString(R.string.INTENT_ACTION_DOWNLOAD_UPDATE))
				.putExtra(ctx.getString(R.string.INTENT_EXTRA_DOWNLOAD_STATUS), 2).putExtra(ctx.getString(R.string.INTENT_EXTRA_ISSUE_PREVIEW), true));
		AppStart.idleUntil(() -> ReaderApplication.getCurrentIssue().isPreview(), 10000);
		openDrawer(a);
		assertEquals(View.GONE, a.findViewById(R.id.actionbar_search).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.search).getVisibility());
	}

	@Test
	public void tocRowOpensArticle() throws Exception {
		SpiegelHomeActivity a = ReaderTest.openDemo();
		openDrawer(a);
		ListView list = a.findViewById(R.id.left_drawer_list);
		int pos = row(list, "Ein Video im Probeheft");
		assertTrue(pos >= 0);
		// Two section headers, each followed by its single article row, in TOC order.
		assertTrue(shown(list), shown(list).matches("Titel\\|\n[^\n]*Bilder aus dem Probeheft\\|\nWissen\\|\n[^\n]*Ein Video im Probeheft\\|\n"));
		click(list, pos);
		waitForArticle(ReaderTest.reader(a), 1);
	}

	@Test
	public void nextPreviousBackAndPositionSaved() throws Exception {
		SpiegelHomeActivity a = ReaderTest.openDemo();
		ReaderFragment2 r = ReaderTest.reader(a);
		AppStart.idleUntil(() -> !r.isLoading(), 20000);
		menu(a, R.id.actionbar_next);
		waitForArticle(r, 1);
		menu(a, R.id.actionbar_previous);
		waitForArticle(r, 0);
		menu(a, R.id.actionbar_next);
		waitForArticle(r, 1);

		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back needs both key-down and key-up; the reader then gives way to the cover while the
		// activity stays open.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppStart.idleUntil(() -> false, 300);
		assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof HomeCoverFragment);
		assertFalse(a.isFinishing());
		assertEquals(ReaderTest.DEMO, basics().getString(a.getString(R.string.pref_basic_current_issue), null));
		// Leaving the reader saved the issue and article 1 as the position to resume.
		assertEquals(1, basics().getInt(a.getString(R.string.pref_basic_current_article), -1));

		// the saved position opens again from the menu
		menu(a, R.id.menu_recent);
		// The menu builds a new reader fragment, so it is looked up again until its adapter is
		// set.
		AppStart.idleUntil(() -> ReaderTest.reader(a) != null && ReaderTest.reader(a).pager.getAdapter() != null, 20000);
		waitForArticle(ReaderTest.reader(a), 1);
	}

	@Test
	public void twoFingerSwipeLeftOpensNextArticle() throws Exception {
		SpiegelHomeActivity a = ReaderTest.openDemo();
		ReaderFragment2 r = ReaderTest.reader(a);
		AppStart.idleUntil(() -> !r.isLoading(), 20000);
		// the second finger comes down beside the first at x 300; both move left and the first lifts at x 100
		r.gestureListener.onTouch(r.pager, twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300));
		// Without an index shift this is pointer 0 lifting, with the fingers at x 100 and 200: a
		// 200 px move left.
		r.gestureListener.onTouch(r.pager, twoFingers(MotionEvent.ACTION_POINTER_UP, 100));
		waitForArticle(r, 1);
	}

	/**
	 * Builds a two-pointer event with ids 0 and 1 placed 100 px apart at y 400; both times are 0,
	 * and precision 1 with all meta, button, device, edge, source and flag values 0.
	 */
	static MotionEvent twoFingers(int action, float x) {
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		for (int i = 0; i < 2; i++) {
			ids[i].id = i;
			at[i].x = x + 100 * i;
			at[i].y = 400;
		}
		return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pageStarFavouritesArticleAndFavouritesListShowsIt() throws Exception {
		SpiegelHomeActivity a = ReaderTest.openDemo();
		ReaderFragment2 r = ReaderTest.reader(a);
		AppStart.idleUntil(() -> !r.isLoading(), 20000);
		menu(a, R.id.actionbar_next);
		waitForArticle(r, 1);
		// The page star of article 1 stores exactly one favourite row for the issue.
		r.currentView.getFavouritesView().performClick();
		assertEquals(1, favourites(ReaderTest.DEMO));

		openDrawer(a);
		a.findViewById(R.id.actionbar_favorite).performClick();
		ListView list = a.findViewById(R.id.left_drawer_list);
		int pos = row(list, "Ein Video im Probeheft");
		assertTrue(pos >= 0);
		// A zero wait checks the list without waiting; the first article must not be in the
		// favourites list.
		assertEquals(-1, row(list, "Bilder aus dem Probeheft", 0));
		// the row's star is on, so tapping it takes the article off the list
		list.getAdapter().getView(pos, null, list).findViewById(R.id.toc_favourites).performClick();
		assertEquals(0, favourites(ReaderTest.DEMO));
	}

	/** Opens the demo issue with one synopsis entry in its TOC whose two articles are tag rows: the second hides behind the first. */
	static SpiegelHomeActivity openSynopsis() throws Exception {
		// Installs and indexes the normal TOC first; the rewrite below replaces it before the
		// issue is opened.
		ReaderTest.installDemo();
		Context ctx = RuntimeEnvironment.getApplication();
		Path issue = Paths.get(StorageFolders.getIssuesFolder(ctx), ReaderTest.DEMO);
		Files.write(issue.resolve("content/toc.xml"), ("<?xml version=\"1.0\" encoding=\"utf-8\"?><plist version=\"1.0\"><array><dict>"
				+ "<rubrik>Titel</rubrik><seitentitel>Titel</seitentitel><array><dict><digas-id>1001</digas-id><toc-title>Beide Artikel</toc-title>"
				+ "<html-file>synopsis_1.xml</html-file><hidden-entries><array><string>1001.xml</string><string>1002.xml</string></array></hidden-entries>"
				+ "</dict></array></dict></array></plist>").getBytes("UTF-8"));
		// Indexes again so the database holds the single synopsis entry instead of the two
		// articles.
		ArticleIndexDb.loadIssueToc(issue.toString(), ReaderTest.DEMO, true, ctx);
		SpiegelHomeActivity a = ReaderTest.openInstalled();
		// Waits for the first article to finish loading so menu actions act on the synopsis entry.
		AppStart.idleUntil(() -> !ReaderTest.reader(a).isLoading(), 20000);
		return a;
	}

	@Test
	public void favouriteIsSharedByHiddenEntries() throws Exception {
		SpiegelHomeActivity a = openSynopsis();
		// One toggle stores a row for each hidden entry, so two rows; the second toggle removes
		// both.
		menu(a, R.id.actionbar_reader_favorite);
		assertEquals(2, favourites(ReaderTest.DEMO));
		menu(a, R.id.actionbar_reader_favorite);
		assertEquals(0, favourites(ReaderTest.DEMO));
	}

	@Test
	public void favouriteOfAnotherIssueIsKept() throws Exception {
		SpiegelHomeActivity a = ReaderTest.openDemo();
		ReaderFragment2 r = ReaderTest.reader(a);
		AppStart.idleUntil(() -> !r.isLoading(), 20000);
		// a second issue on the device, numbered from 0 like the demo, with its first article a favourite
		Context ctx = RuntimeEnvironment.getApplication();
		// The second issue is indexed straight from the stubs folder, not installed, and its first
		// article has id 0 like the demo's.
		ArticleIndexDb.loadIssueToc("stubs/content/issues/MAG_2024_02", "MAG_2024_02", true, ctx);
		SpiegelDatabaseHelper db = new SpiegelDatabaseHelper(ctx);
		db.getWritableDatabase().execSQL("INSERT INTO t_favourites (issueId, articleId) VALUES ('MAG_2024_02', 0)");
		db.close();
		// Toggling the demo's favourite must add and remove only the demo's row; the other issue's
		// row with the same article id stays.
		menu(a, R.id.actionbar_reader_favorite);
		assertEquals(1, favourites(ReaderTest.DEMO));
		assertEquals(1, favourites("MAG_2024_02"));
		menu(a, R.id.actionbar_reader_favorite);
		assertEquals(0, favourites(ReaderTest.DEMO));
		assertEquals(1, favourites("MAG_2024_02"));
	}

	@Test
	public void tocStarFavouritesEachHiddenEntryOnce() throws Exception {
		// the same synopsis entry, starred from its TOC row: one row per article, as from the reader menu
		SpiegelHomeActivity a = openSynopsis();
		openDrawer(a);
		ListView list = a.findViewById(R.id.left_drawer_list);
		int pos = row(list, "Beide Artikel");
		assertTrue(pos >= 0);
		// Starring the synopsis row from the TOC stores the two hidden entries, the same count as
		// the reader menu, and the second tap clears both.
		list.getAdapter().getView(pos, null, list).findViewById(R.id.toc_favourites).performClick();
		assertEquals(2, favourites(ReaderTest.DEMO));
		// the row draws again with its star on
		list.getAdapter().getView(pos, null, list).findViewById(R.id.toc_favourites).performClick();
		assertEquals(0, favourites(ReaderTest.DEMO));
	}
}
