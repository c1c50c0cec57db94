/*
 * Drives SpiegelGaleryActivity under Robolectric against the local server: the archive grid
 * filtered by the year spinner, opening an issue from it, and deleting one or all installed
 * issues. The helpers prepare state the activity reads at start. loadPublications fills the
 * publications cache that the spinner's years come from, and install copies an issue folder from
 * stubs/content and records it in the preferences. Each test starts with cleared publications,
 * flags, retry count and singletons, then polls the main looper with AppStart.idleUntil until
 * background loads post their results.
 */
package de.tordevo.ereaderengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.util.StorageFolders;

/** The archive (installed / all / by year, opening an issue) and deleting issues. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@ClassRule
	public static final ExternalResource standIn = AppStart.standIn();

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReaderApplication.setRetryCount(0);
		PreferencesTest.freshSingletons();
		// Clearing the cached publications means the years come only from what a test loads
		// itself.
		ReaderApplication.publications = null;
		ReaderApplication.setFlags(null);
	}

	/** As the home screen does on resume: the publications give one filter checkbox and the years each. */
	static void loadPublications(Context app) throws Exception {
		ReaderApplication.loadPublications(app);
		// Polled until restorePublications returns non-null, which shows the background load has
		// stored its result. It gives up silently after 10 s.
		AppStart.idleUntil(() -> ReaderApplication.restorePublications(app) != null, 10000);
	}

	/** Copies an issue of the stand-in's content into the app's issues folder, as the download service leaves it. */
	public static void install(Context ctx, String id) throws Exception {
		// The source path is relative to the working directory, so these tests must run from the
		// module root.
		Path from = Paths.get("stubs/content/issues", id);
		Path to = Paths.get(StorageFolders.getIssuesFolder(ctx), id);
		try (Stream<Path> files = Files.walk(from)) {
			// Only the parent is created here. Files.walk yields the root first and each directory
			// before its contents, so the copies create the issue folder and its subfolders before
			// their files.
			Files.createDirectories(to.getParent());
			// Files.copy without REPLACE_EXISTING throws if a target exists, so installing the
			// same id twice in one test fails.
			for (Path p : (Iterable<Path>) files::iterator) Files.copy(p, to.resolve(from.relativize(p).toString()));
		}
		// commit writes synchronously, so the activity opened right after reads the id. Each call
		// replaces the earlier value, so only the last installed id is recorded.
		ctx.getSharedPreferences(ctx.getString(ResourceIds.PREFERENCES_BASICS), 0).edit()
				.putString(ctx.getString(ResourceIds.pref_basic_issue_list), id).commit();
	}

	static SpiegelGaleryActivity openGallery(Intent intent) {
		return Robolectric.buildActivity(SpiegelGaleryActivity.class, intent).setup().get();
	}

	@Test
	public void homeMenuOpensArchiveAllIssuesAndOpensOne() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SpiegelHomeActivity home = Robolectric.buildActivity(SpiegelHomeActivity.class, launch).setup().get();
		shadowOf(home).clickMenuItem(ViewIds.menu_galery);
		Intent toGallery = shadowOf(home).getNextStartedActivity();
		assertEquals(SpiegelGaleryActivity.class.getName(), toGallery.getComponent().getClassName());

		SpiegelGaleryActivity gallery = openGallery(toGallery);
		GridView grid = gallery.findViewById(ViewIds.view_gallery_grid);
		Spinner years = gallery.findViewById(ViewIds.gallery_filter_year);
		// Position 2 is "all". The other tests use 1 for "mine" and 3 for the first year, while
		// the default entry lists installed issues.
		years.setSelection(2); // "all"
		// The wait is for exactly two items, the number of issues the server's archive holds here.
		// The adapter alone being set is not enough.
		AppStart.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 20000);
		assertEquals(2, grid.getAdapter().getCount());

		View first = grid.getAdapter().getView(0, null, grid);
		grid.performItemClick(first, 0, 0);
		Intent open = shadowOf(gallery).getNextStartedActivity();
		assertEquals(gallery.getString(ResourceIds.INTENT_ACTION_OPEN_ISSUE), open.getAction());
		// Either issue id is accepted, so the check holds whichever of the two issues the grid
		// places first.
		assertTrue(open.getStringExtra(gallery.getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_ID)).startsWith("MAG_2024_0")
				|| "Demo-Heft".equals(open.getStringExtra(gallery.getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_ID))));
	}

	@Test
	public void yearFromThePublicationsListsItsIssues() throws Exception {
		loadPublications(RuntimeEnvironment.getApplication());
		SpiegelGaleryActivity gallery = openGallery(new Intent());
		GridView grid = gallery.findViewById(ViewIds.view_gallery_grid);
		Spinner years = gallery.findViewById(ViewIds.gallery_filter_year);
		// The year entries start at position 3 and come from the publications loaded above, so
		// 2024 appears only after loadPublications.
		assertEquals("2024", years.getItemAtPosition(3));
		years.setSelection(3);
		AppStart.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 20000);
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void mineWithoutLoginFails() throws Exception {
		SpiegelGaleryActivity gallery = openGallery(new Intent());
		Spinner years = gallery.findViewById(ViewIds.gallery_filter_year);
		years.setSelection(1); // "mine": the server answers nologin, the retry finds no credentials
		AppStart.idleUntil(() -> ShadowToast.shownToastCount() > 0, 20000);
		assertEquals(gallery.getString(ResourceIds.alert_toast_gallery_load_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void installedIssueIsListedAndDeleted() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		install(app, "MAG_2024_01");
		loadPublications(app);
		SpiegelGaleryActivity gallery = openGallery(new Intent());
		GridView grid = gallery.findViewById(ViewIds.view_gallery_grid);
		// No wait is needed. The installed issue is counted right after setup, unlike the lists
		// fetched from the server.
		assertEquals(1, grid.getAdapter().getCount());

		View row = grid.getAdapter().getView(0, null, grid);
		// The menu info is built by hand for row 0, since the RoboMenuItem has none of its own.
		// Item id 0 is the action the test expects to delete the issue.
		AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row, 0, 0);
		gallery.onContextItemSelected(new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Success is shown in a new dialog, so a latest dialog other than the confirmation means
		// the delete has finished.
		AppStart.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm, 10000);
		assertEquals(gallery.getString(ResourceIds.alert_success_delete),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The folder being gone shows the files themselves were removed, not just the list entry.
		assertFalse(new File(StorageFolders.getIssueFolder(app, "MAG_2024_01")).exists());
	}

	@Test
	public void deleteAllWithNothingInstalledReportsSuccess() throws Exception {
		SpiegelGaleryActivity gallery = openGallery(new Intent());
		// Nothing is installed in this test, so deleting all must still report success on an empty
		// issues folder.
		shadowOf(gallery).clickMenuItem(ViewIds.menu_delete_all_issues);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppStart.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm, 10000);
		assertEquals(gallery.getString(ResourceIds.alert_success_delete_all),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
