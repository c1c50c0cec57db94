/*
 * Shows an advertisement either as an HTML page in a WebView, when an ad folder is given, or as an
 * image with one clickable hotspot. The constructor picks the ad type and reads the screen width,
 * bindContent builds the WebView container or the hotspot, and loadAd attaches a WebView and loads
 * the ad page. pause detaches the WebView, resets it and parks it in a static list that every
 * AdView shares, and the next loadAd takes a view from that list before creating a new one.
 * Touches and hotspot clicks report to adListener through setFullscreen(true).
 */
package de.tordevo.ereaderengine.views.article;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.LinkedList;

import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.ReaderState2;
import de.tordevo.ereaderengine.model.SizeF;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.deinspiegel.DeinWebView;
import de.tordevo.ereaderengine.util.deinspiegel.DeinWebViewClient;
import de.tordevo.ereaderengine.util.deinspiegel.DialogWebChromeClient;
import de.tordevo.ereaderengine.util.deinspiegel.PageFinishedListener;

/**
 * Ad shown as an image with clickable hotspots or as an HTML page in a WebView.
 *
 */
@SuppressLint("ViewConstructor")
public class AdView extends InlineImageView implements PageFinishedListener {

	private volatile LinearLayout webContainer; // visible container
	private volatile DeinWebView webView; // the webview itself
	private boolean paused; // is ad paused ?
	private String url;   // loaded url of ad
	private DeinWebViewClient jsBridge;
	private android.support.v4.app.FragmentManager fragmentManager;

	public int adType = 0; // kind of ad, see AdType
	public String adSrc = ""; // the url of the ad

	/**
	 * Static, so it is shared by every AdView. It holds WebViews released in pause() until
	 * loadAd() takes one again or clearWebViewCache() drops them.
	 */
	private static final LinkedList<WebView> webViewCache = new LinkedList<WebView>();  // WebViews released in pause()


    private String adFolder;
	/**
	 * Receives setFullscreen(true) from AdTouchListener and AdLinkClickListener, and is handed to
	 * the JavaScript bridge.
	 */
	volatile ReaderState2 adListener;

    private int screenWidth;


	/**
	 * @param c	Context for this view.
	 * @param origin Origin object to show image from.
	 */
	@TargetApi(13)
	public AdView(Context c, final IntPair origin, final Issue itemm,
				  final Issue categoryy, final Article4 articlee,
				  String adFolder, boolean isAd,
				  android.support.v4.app.FragmentManager fragmentManager,
				  ReaderState2 adListener) {
		super(c, origin, itemm, categoryy, articlee, false, isAd); // notZoomable => false
		this.adListener = adListener;
		this.fragmentManager = fragmentManager;
		this.adFolder = adFolder;

		// A null or empty adFolder makes the ad an image ad whose source comes from imageVo; any
		// other value points adSrc at ad/index.html inside that folder of the current issue.
		if (adFolder != null && adFolder.length() != 0) {
			adType = AdType.HTML;
            adSrc ="file:///"+ StorageFolders.getCurrentIssueFolder(getContext())
                    + "content/" + adFolder
                    + "/ad/index.html";
		} else {
			adType = AdType.IMAGE;
            adSrc = imageVo.getSrc();
		}

		// The display width is used in loadAd to shift WebViews that are wider than the screen.
		WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		screenWidth = size.x;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void bindContent() {
		super.bindContent();

		if(zoomButton != null) // imageview puts its own zoom button in, we don't want it in ad html
			removeView(zoomButton);

		// HTML ad in a WebView
		if (adFolder != null && adFolder.length() != 0) {

			// The container copies the image view's layout params, so the WebView's host takes the
			// image's place and size.
			webContainer = new LinearLayout(getContext());
			webContainer.setLayoutParams(imageView.getLayoutParams());


			jsBridge = new DeinWebViewClient(getContext(), this, adListener);

			// The image is brought to the front here; onPageReady later brings the container in
			// front of it once the page is ready.
			imageView.setOnClickListener(null);
			imageView.bringToFront();

			// Builds the same path as adSrc in the constructor; loadAd and resumeAd load this
			// value.
			url = "file:///"+ StorageFolders.getCurrentIssueFolder(getContext())
							+ "content/" + adFolder
							+ "/ad/index.html";
			loadAd();

		// image ad with clickable hotspots
		} else if (imageVo != null && imageVo.getBounds() != null
				&& imageVo.getBounds().size() > 0) {

			// Only the first hotspot is used, even if more are listed. The scale is displayed
			// width over source width: an image 1000 wide shown 500 wide gives 0.5.
			Bounds bounds = imageVo.getBounds().get(0);
			SizeF targetSize = ReaderUtils.computeScaleSize(
					imageVo.getWidth(), imageVo.getHeight(),
					imageView.getMeasuredWidth(), imageView.getMeasuredHeight(),
					false);
			float scale = targetSize.getWidth() / imageVo.getWidth();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageView.getLayoutParams());
			FrameLayout container = new FrameLayout(getContext());
			container.setLayoutParams(layoutParams);

			// The container is offset from the image by the scaled bounds values, and its size
			// comes from the scaled bounds too, so the clickable area follows the image's scaling.
			container.setX(imageView.getX() + bounds.getScaledWidth(scale));
			container.setY(imageView.getY() + bounds.getScaledHeight(scale));
			container.getLayoutParams().height = bounds.getScaledY(scale);
			container.getLayoutParams().width = bounds.getScaledX(scale);

			addView(container);
			container.setOnClickListener(new AdLinkClickListener(this, bounds));
		}
	}


	/**
	 * Does nothing without a WebView. It clears the cache, clears the view on API 17 and below,
	 * and finally loads about:blank so no ad content stays on screen.
	 */
	private void resetWebView(){
		if (webView == null) return;

		// clear cached resources
		webView.clearCache(true);

		// clear the displayed page
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.clearView();
		}
		webView.reload();
		webView.loadUrl("about:blank");
	}


	public void pause(){
		// Returns early when no WebView is attached or nothing was loaded, so calling it twice is
		// harmless.
		if(webView == null || webView.getUrl() == null ) return;
		DebugLog.logSpiegel("HTML: onPause "+webView.getUrl() );

		webView.stopLoading();

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			webView.onPause();

		resetWebView(); // clear cache and content

		// keep the view in the cache
		webViewCache.addLast(webView);

		webContainer.removeView(webView);
		removeView(webContainer);

		webView = null;
	}


	@TargetApi(11)
	public void loadAd(){

		// Image ads have no WebView, so this is a no-op for them.
		if (adType != AdType.HTML) return;

		// create a new WebView or reset the existing one
		if (webView == null && webContainer != null) {

			// Cached views are reused oldest first, and a new one is created only when the shared
			// list is empty.
			webView = webViewCache.isEmpty() ? createWebView() : (DeinWebView) webViewCache.removeFirst();
			webView.onResume();
			webView.setOnTouchListener(new AdTouchListener(this));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			if (imageVo.getLayoutParams() == null)
				webView.setLayoutParams(imageView.getLayoutParams());
					// Only setLayoutParams depends on the check above; the x reset and the
					// centering below run every time. Centering example: width 1200 on an 800 wide
					// screen gives x = (1200 - 800) * -0.5 = -200.
					webView.setX(0);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						DebugLog.logSpiegel("HTML: openUrl _webView xposition ");
						// center the ad when it is wider than the screen
						if (webView.getLayoutParams().width > screenWidth) {
							webView.setX((webView.getLayoutParams().width - screenWidth) * -0.5f);
						}
					}

			webContainer.addView(webView);
			addView(webContainer);
		} else {
			// clear previous content
			resetWebView();
		}


		// Nothing is loaded when url is empty or no WebView could be attached.
		if (url != null && url.length() != 0 && webView != null)
			webView.loadUrl(url);
	}


	@TargetApi(11)
	private DeinWebView createWebView() {

		DeinWebView mWebView = new DeinWebView(getContext());
		WebSettings webSettings = mWebView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		mWebView.clearCache(true);

		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);

		mWebView.setWebChromeClient(new DialogWebChromeClient(fragmentManager));


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			// Pages opened from file URLs may not read other file URLs or other origins (API 16
			// and up).
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // autoplay videos
			// Lets ad media start without a user gesture on API 17 and up.
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		}

		if(imageVo.getLayoutParams() == null) {
			mWebView.setLayoutParams(imageView.getLayoutParams());
		} else {
			mWebView.setLayoutParams(imageVo.getLayoutParams());
		}

		mWebView.setOnTouchListener(new AdTouchListener(this));


		return mWebView;
	}


	@Override
	public void onPageReady(final WebView wv) {
		// Puts the WebView container above the image that bindContent brought to the front.
		webContainer.bringToFront();
	}



	public int getAdType() {
		return adType;
	}

	public String getAdSrc() {
		return adSrc;
	}


	/**
	 * The list is static, so this drops the parked WebViews of every AdView, not just this one.
	 */
	public void clearWebViewCache(){
		DebugLog.logSpiegel("HTML: clearWebviewList");
		webViewCache.clear();
	}


	/**
	 * The paused flag makes suspend and resume each take effect once: suspend swaps the page for
	 * another URL, and resume reloads the ad url only after a suspend.
	 */
	public void suspendAd() {
		if (webView != null && paused == false) {
			webView.loadUrl("chrome://version");
			paused = true;
		}
	}

	public void resumeAd() {
		if (webView != null && url != null && url.length() > 0 && paused == true) {
			webView.loadUrl(url);
			paused = false;
		}
	}
}
