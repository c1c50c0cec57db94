package de.tordevo.ereaderengine.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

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
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.ColorScheme;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.util.ArticleIndexDb;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.views.reader.ReaderPageView;
import de.tordevo.ereaderengine.views.reader.items.IntroViewBuilder;
import de.tordevo.ereaderengine.views.reader.items.RessortZeileView;

/** The reader on the stand-in's demo issue, installed where the download service puts it. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

	static final String DEMO = "MAG_2024_01";
	@ClassRule
	public static final ExternalResource standIn = AppStart.standIn();

	/** Puts the demo issue where the download service would and indexes it with the app's own classes. */
	static void installDemo() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a new process: the issue an earlier test's app left in the static fields is gone (the new app cleared the base URL)
		ReaderApplication.setCurrentIssue(null);
		ReaderApplication.setPreviousIssue(null);
		Context ctx = RuntimeEnvironment.getApplication();
		// not "live": then the app asks the server about an installed issue too (AppConfig.isPreviewEnabled), which the
		// newer-version box needs and which saves the base URL that sharing reads
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("prefServer", "http://localhost:8765/EpubDelivery/config").commit();
		Path src = Paths.get("stubs/content/issues", DEMO);
		Path dest = Paths.get(StorageFolders.getIssuesFolder(ctx), DEMO);
		try (java.util.stream.Stream<Path> files = Files.walk(src)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = dest.resolve(src.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		ctx.getSharedPreferences(ctx.getString(ResourceIds.PREFERENCES_BASICS), 0).edit()
				.putString(ctx.getString(ResourceIds.pref_basic_issue_list), DEMO).commit();
		ArticleIndexDb.loadIssueToc(dest.toString(), DEMO, true, ctx);
	}

	/** Installs the demo issue, opens it through OPEN_ISSUE and taps the cover as a reader would. */
	static SpiegelHomeActivity openDemo() throws Exception {
		installDemo();
		return openInstalled();
	}

	/** Opens the already installed demo issue through OPEN_ISSUE and taps the cover. */
	static SpiegelHomeActivity openInstalled() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent open = new Intent(ctx.getString(ResourceIds.INTENT_ACTION_OPEN_ISSUE))
				.putExtra(ctx.getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_ID), DEMO);
		SpiegelHomeActivity a = Robolectric.buildActivity(SpiegelHomeActivity.class, open).setup().get();
		AppStart.idleUntil(() -> ReaderApplication.getCurrentIssue() != null && DEMO.equals(ReaderApplication.getCurrentIssue().getIssueId())
				&& ReaderApplication.getCurrentIssue().getPosition() == 9 && a.findViewById(ViewIds.home_cover_imageview).hasOnClickListeners(), 20000);
		a.findViewById(ViewIds.home_cover_imageview).performClick();
		AppStart.idleUntil(() -> reader(a) != null && reader(a).pager != null && reader(a).pager.getAdapter() != null
				&& reader(a).pager.getAdapter().getCount() > 0, 20000);
		return a;
	}

	static ReaderFragment2 reader(SpiegelHomeActivity a) {
		android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentById(de.tordevo.ereaderengine.R.id.content_frame);
		return f instanceof ReaderFragment2 ? (ReaderFragment2) f : null;
	}

	@Test
	public void demoIssueOpensAndPagesTurn() throws Exception {
		SpiegelHomeActivity a = openDemo();
		ReaderFragment2 r = reader(a);
		assertNotNull(r);
		assertEquals(2, r.htmlPaths.size());
		// the next article is merged in behind the last page of the first
		AppStart.idleUntil(() -> !r.isLoading() && r.pager.getAdapter().getCount() > 1, 20000);
		int before = r.pager.getCurrentItem();
		assertTrue(r.goForward());
		assertEquals(before + 1, r.pager.getCurrentItem());
	}

	/** A picture with a credit but an empty caption head and no subline gets its caption built. */
	@Test
	public void pictureWithCreditOnlyGetsCaption() throws Exception {
		openDemo();
		Context ctx = RuntimeEnvironment.getApplication();
		Spanned caption = ReaderPageView.buildCaptionText(ctx, new Issue(), new Article4(), "", null, "Foto: dpa",
				ReaderApplication.getAppServices(), Article4.MODE_TEXT, ColorScheme.getInstance(ctx));
		assertEquals("", caption.toString());
	}

	/** The theme header (client type 3, progress 10) of an article with a key but no date shows the subtitle. */
	@Test
	public void themeHeaderWithoutDateIsBuilt() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Issue article = new Issue();
		article.setSubtitle("Reportage");
		article.setKey("Ausland");
		Article page = new Article();
		page.setProgress(10);
		RessortZeileView header = new RessortZeileView(ctx);
		header.bind(article, page, PageDimensions.getInstance(ctx), ReaderApplication.getAppServices(), false, false, true);
		assertEquals(" REPORTAGE", ((TextView) header.findViewById(ViewIds.ressort_text_trail2)).getText().toString());
	}

	/** An article without a vorspann gets its intro, the title shown and the vorspann hidden. */
	@Test
	public void introWithoutVorspannIsBuilt() throws Exception {
		openDemo();
		Context ctx = RuntimeEnvironment.getApplication();
		View intro = LayoutInflater.from(ctx).inflate(Layout2.page_article_content_intro_collection, null);
		Issue article = new Issue();
		article.setHeadline("Titel");
		assertNotNull(IntroViewBuilder.build(ctx, intro, article, 600, "", ColorScheme.getInstance(ctx)));
		assertEquals("TITEL", ((TextView) intro.findViewById(ViewIds.title)).getText().toString());
		assertEquals(View.GONE, intro.findViewById(ViewIds.vorspann).getVisibility());
	}
}
