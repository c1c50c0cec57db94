/*
 * Shows an advertisement page as local HTML instead of an image. The superclass constructor still
 * builds the image and its overlays, then this constructor hides the image and adds a WebView that
 * loads an orientation-specific index page from the issue's content folder. Link requests inside
 * the page go through AdvertisementWebViewClient to the reader fragment. Measuring and layout run
 * the superclass first and then size the web view to the screen width override and the height
 * below the action bar.
 */
package de.tordevo.ereaderengine.views.reader.advertisement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.model.Story;
import de.tordevo.ereaderengine.reader.ReaderFragment2;
import de.tordevo.ereaderengine.util.DebugLog;

@SuppressLint("NewApi")
public class AdvertisementHtmlView extends AdvertisementView {

	WebViewClient webViewClient;
	ScreenInfo screen2;
	WebView webView;
	public AdvertisementHtmlView(Context context, Article page, ScreenInfo screen, String baseFolder, final ReaderFragment2 listener) {
		super(context, page, screen, baseFolder);
		webViewClient = new AdvertisementWebViewClient(this, context, listener);
		DebugLog.log("AdvertisementHtmlView");
		screen2 = screen;
		webView = new WebView(context);

		webView.clearCache(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// On API 17 and up, ad audio and video can start without a tap.
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		webView.setWebViewClient(webViewClient);
		addView(webView);
		// The web view takes the image's place; the image stays a child but is not drawn.
		imageView.setVisibility(INVISIBLE);

//	load Ad as html
		
		if (screen.getOrientation() == 0) {
			// Orientation 0 loads index_landscape.html and any other orientation loads
			// index_portrait.html, both under content/, then the section path, then /ad/ below the
			// base folder.
			webView.loadUrl("file:///" + baseFolder + "content/" + page.getFirstSection().getPath() +  "/ad/index_landscape.html");
		} else {
			webView.loadUrl("file:///" + baseFolder + "content/" + page.getFirstSection().getPath() + "/ad/index_portrait.html");
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		measureChild(webView, widthMeasureSpec, heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The view spans x 0 to the application's width override whatever l and r are; the web
		// view is placed only on a change, at left 0 and top t.
		super.onLayout(changed, 0, t, ReaderApplication.getScreenInfo().getWidthOverride(), b);
		if (changed) {
			int left = 0;
			int top = t;
			int wOverride = screen2.getWidthOverride();
			int hOverride =screen2.getAvailableHeightMinusActionBar(); 
			webView.layout(left, top, left + wOverride, top + hOverride);
		}
	}

	/**
	 * Create image content page
	 */
	public static Story createAdContent(Issue issue, int widthOverride, int avaialbeHeight, IntPair margins, ClientFonts clientFonts,
			ScreenInfo screenInfo) {
	
		Story story = new Story();

		Article page = new Article();
		page.setBlocks(issue.getFrontPages());
		// Category 11 is not the category 10 that gives a page a ressort bar in the superclass
		// constructor, so this page gets none.
		page.setCategory(11);
		page.setStarred(true);
		story.addArticle(page);
		return story;
	}
	
	@Override
	public void bind(OnClickListener onClickListener, OnTouchListener onTouchListener) {
		super.bind(onClickListener, onTouchListener);
		// Only the touch listener reaches the web view; link requests inside it are handled by its
		// web view client.
		webView.setOnTouchListener(onTouchListener);

	}
	
}
