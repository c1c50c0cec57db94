package de.tordevo.ereaderengine.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import de.tordevo.ereaderengine.AppStart;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.SpiegelHtmlActionActivity;
import de.tordevo.ereaderengine.SpiegelReaderInfographicActivity;
import de.tordevo.ereaderengine.SpiegelReaderPictureGallery;
import de.tordevo.ereaderengine.SpiegelReaderVideoPlayer;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.views.reader.items.PlayButtonView;
import de.tordevo.ereaderengine.model.Navigation;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.views.article.ImageItemView;
import de.tordevo.ereaderengine.views.reader.infographic.InfographicView;
import de.tordevo.ReaderApplication;

/** Taps on the demo issue's media open their screens with the issue's content. */
@RunWith(RobolectricTestRunner.class)
public class ReaderMediaTest {

	@ClassRule
	public static final ExternalResource standIn = AppStart.standIn();

	static View find(View v, Class<?> cls) {
		if (cls.isInstance(v) && v.hasOnClickListeners()) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), cls);
			if (f != null) return f;
		}
		return null;
	}

	/** Taps the first clickable view of the class on the current page and starts the screen the app asked for. */
	static Activity tapAndOpen(ReaderFragment2 r, Class<?> view, Class<? extends Activity> screen, String action) {
		find(r.currentView, view).performClick();
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(action, sent.getAction());
		return Robolectric.buildActivity(screen, sent).setup().get();
	}

	@Test
	public void slideshowAndVideoOpenTheirScreens() throws Exception {
		SpiegelHomeActivity a = ReaderTest.openDemo();
		ReaderFragment2 r = ReaderTest.reader(a);
		AppStart.idleUntil(() -> !r.isLoading() && r.pager.getAdapter().getCount() > 1, 20000);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		// the picture of the first article carries its slideshow: the gallery shows both pictures of slideshow_1001.xml
		Activity gallery = tapAndOpen(r, a.findViewById(ViewIds.image_view).getClass(), SpiegelReaderPictureGallery.class, "de.tordevo.ereaderengine.SHOW_IMAGE_GALLERY");
		List<?> images = ReflectionHelpers.getField(gallery, "images");
		assertEquals(2, images.size());

		// the video article: its play button opens the player on the stand-in's clip
		AppStart.idleUntil(() -> r.goForward() && !r.currentView.getPageData().getFirstSection().getBaseUrl().equals("1001"), 20000);
		AppStart.idleUntil(() -> find(r.currentView, PlayButtonView.class) != null, 20000);
		Activity player = tapAndOpen(r, PlayButtonView.class, SpiegelReaderVideoPlayer.class, "de.tordevo.ereaderengine.SHOW_VIDEO");
		assertEquals("http://localhost:8765/media/clip_hd.mp4", ReflectionHelpers.getField(player, "videoPath"));
	}

	static View tagged(View v, String action) {
		if (action.equals(v.getTag(ViewIds.key_action)) && v.hasOnClickListeners()) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = tagged(((ViewGroup) v).getChildAt(i), action);
			if (f != null) return f;
		}
		return null;
	}

	/** The topic-link box of the video article: its items open the issue's special page and its infographic. */
	@Test
	@Config(qualifiers = "w411dp-h731dp")
	public void topicBoxOpensSpecialAndInfographic() throws Exception {
		SpiegelHomeActivity a = ReaderTest.openDemo();
		ReaderFragment2 r = ReaderTest.reader(a);
		AppStart.idleUntil(() -> !r.isLoading() && r.pager.getAdapter().getCount() > 1, 20000);
		AppStart.idleUntil(() -> r.goForward() && !r.currentView.getPageData().getFirstSection().getBaseUrl().equals("1001"), 20000);
		AppStart.idleUntil(() -> tagged(r.currentView, "html") != null, 20000);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		tagged(r.currentView, "html").performClick();
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("de.tordevo.ereaderengine.SHOW_HTML_CONTENT", sent.getAction());
		Object special = ReflectionHelpers.getField(Robolectric.buildActivity(SpiegelHtmlActionActivity.class, sent).setup().get(), "articleView");
		String url = shadowOf((android.webkit.WebView) ReflectionHelpers.getField(special, "webView")).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/content/special_1002/ad/index_portrait.html"));
		assertTrue(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(url.substring("file://".length())))).contains("Umfrage zum Artikel"));

		tagged(r.currentView, "infographic").performClick();
		sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("de.tordevo.ereaderengine.SHOW_INFOGRAPHIC", sent.getAction());
		ActivityController<SpiegelReaderInfographicActivity> screen = Robolectric.buildActivity(SpiegelReaderInfographicActivity.class, sent).setup();
		Activity info = screen.get();
		Navigation pictures = ReflectionHelpers.getField(info, "infographic");
		assertEquals("p2.jpg", pictures.getPortraitSections().get(0).getCode());
		ViewSwitcher flipper = info.findViewById(ViewIds.view_infographic_image_flipper);
		assertEquals(1, flipper.getChildCount());

		// back from the background, the picture's hotspot still shows the picture it names
		screen.pause().stop().restart().start().resume();
		tagged(flipper, "ACTION_INFOGRAPHIC").performClick();
		assertEquals("detail", ((InfographicView) flipper.getCurrentView()).getImageId());

		// an infographic whose file is missing opens an empty screen
		sent.putExtra(info.getString(de.tordevo.ereaderengine.ResourceIds.INTENT_EXTRA_INFOGRAFIK_ID), "info_fehlt.xml");
		info = Robolectric.buildActivity(SpiegelReaderInfographicActivity.class, sent).setup().get();
		assertEquals(0, ((ViewGroup) info.findViewById(ViewIds.view_infographic_image_flipper)).getChildCount());
	}

	/** Opens the demo issue on its first article (an earlier test may have left the reader further on). */
	static SpiegelHomeActivity firstArticle() throws Exception {
		SpiegelHomeActivity a = ReaderTest.openDemo();
		ReaderFragment2 r = ReaderTest.reader(a);
		AppStart.idleUntil(() -> !r.isLoading() && (r.currentView.getPageData().getFirstSection().getBaseUrl().equals("1001") && tagged(r.currentView, "url") != null || r.goBack() && false), 20000);
		return a;
	}

	/** The picture's internal link goes to the app's URL screen, the external one to the browser. */
	@Test
	public void articleLinksOpenUrlScreenOrBrowser() throws Exception {
		ReaderFragment2 r = ReaderTest.reader(firstArticle());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		View intern = tagged(r.currentView, "url");
		intern.performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("de.tordevo.ereaderengine.OPEN_URL", open.getAction());
		assertEquals("http://localhost:8765/info/intern", open.getStringExtra(r.getString(de.tordevo.ereaderengine.ResourceIds.INTENT_EXTRA_URL)));
		((ViewGroup) intern.getParent()).removeView(intern);
		tagged(r.currentView, "url").performClick();
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost:8765/info/extern", view.getDataString());
	}

	/** The NFC callback's data (getNfcText) is the open issue with article and page. */
	@Test
	public void nfcBeamCarriesIssueArticleAndPage() throws Exception {
		SpiegelHomeActivity a = ReaderTest.openDemo();
		assertEquals(ReaderTest.DEMO + "###0_0", a.getNfcText());
	}

	/** The share button fetches the stand-in's short URL and sends it in the share intent. */
	@Test
	public void shareSendsTheShortUrl() throws Exception {
		SpiegelHomeActivity a = firstArticle();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		shadowOf(a).clickMenuItem(R.id.actionbar_share);
		AppStart.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// no share app installed: the code falls back to the chooser over a plain ACTION_SEND
		Intent send = sent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://localhost:8765/s/MAG-2024-1-1001"));
	}

	@Test
	public void captionOfAPictureWithOnlyACredit() throws Exception {
		// an inline picture with an empty caption, no reference and a credit
		CharSequence caption = ImageItemView.buildCaption(RuntimeEnvironment.getApplication(), new Issue(), "", null, "Foto",
				ReaderApplication.getAppServices(), new IntPair());
		assertEquals("(Foto)", caption.toString());
	}
}
