/*
 * Shows an inline HTML page inside an article image slot by putting a web view, wrapped in a
 * LinearLayout, over the image. bindContent works out the size, then does one of two things: for
 * non-inline content it adds a media button that opens the page in a separate activity, and for
 * inline HTML it calls openUrl right away. setScrollState can also trigger openUrl later. openUrl
 * takes a web view from a static pool shared by every instance, or builds a new one, works out the
 * page URL from the article's content XML, and loads it. onPageReady is the listener callback
 * registered with the web view client; it injects a post URL into the page and returns web views
 * that show about:blank to the pool. A memory callback blanks and pauses the web view and shows a
 * notice whose dismiss button reopens the page.
 */
package de.tordevo.ereaderengine.views.article;

import static de.tordevo.ereaderengine.util.DebugLog.logSpiegel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.dialogs.AlertDialogFragment;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.FeatureFlags;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.ReaderState2;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.XmlTools;
import de.tordevo.ereaderengine.util.deinspiegel.DeinWebView;
import de.tordevo.ereaderengine.util.deinspiegel.DeinWebViewClient;
import de.tordevo.ereaderengine.util.deinspiegel.DialogWebChromeClient;
import de.tordevo.ereaderengine.util.deinspiegel.OnPageSelectedListener;
import de.tordevo.ereaderengine.util.deinspiegel.PageFinishedListener;
import de.tordevo.ReaderApplication;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedList;

@SuppressLint("ViewConstructor")
public class HtmlSpecialView extends InlineImageView implements OnPageSelectedListener, PageFinishedListener {
	/**
	 * Pool shared by all instances: onPageReady appends web views that show about:blank and
	 * openUrl takes from the front, so reuse is first in, first out until clearWebviewList empties
	 * it.
	 */
	private final static LinkedList<DeinWebView> webViewPool = new LinkedList<DeinWebView>();
	private DeinWebViewClient webViewClient;
	/**
	 * Null while no page is attached; ShowHtmlClickListener reads it to hand the currently shown
	 * URL to the full-page activity.
	 */
	volatile DeinWebView webView;
	/**
	 * Set by clearWebviewList so a web view blanked afterwards is not put back into the emptied
	 * pool; openUrl resets it when it attaches a web view.
	 */
	private boolean webviewListCleared;
	/**
	 * Static, so each new instance overwrites it with its display width in pixels; openUrl uses it
	 * to centre web views wider than the screen.
	 */
	private static int screenWidth = 0;
	private FragmentManager fragmentManager;
    /**
     * Empty until openUrl works it out; after that, later openUrl calls and restorePage reuse it
     * without rereading the content XML.
     */
    private String url = "";
	private ReaderState2 adConfig;
	/**
	 * Sizing supplied by the caller; when non-null it wins over the image's own params, removes
	 * the caption and turns off horizontal centring.
	 */
	private ViewGroup.LayoutParams layoutParams;
	private volatile LinearLayout contentLayout;
	/**
	 * Becomes true only when openUrl attaches the layout; while it is false, setScrollState(0)
	 * triggers openUrl for inline HTML.
	 */
	private boolean webViewAdded;
	/**
	 * Starts at -1; openUrl does nothing while it is positive, so pages load only in state 0 or
	 * before any state has been set.
	 */
	private int scrollState = -1;
	/**
	 * Makes showEmptyPage and restorePage each load only once per switch between the empty page
	 * and the real page.
	 */
	private boolean emptyPageShown;
	/**
	 * The memory callback clears it so that onPageReady leaves the dismiss button in place;
	 * openUrl sets it again.
	 */
	private boolean keepWebView = true;
	/**
	 * Notice shown over the page after the web view was dropped for low memory.
	 */
	TextView lowMemoryView;
	
	/**
	 * Keeps the fragment manager for the web chrome client's dialogs, the reader state whose issue
	 * receives the flags from ad_config.xml, and the optional caller layout params.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public HtmlSpecialView(Context context, Issue issue, Issue issue2, Article4 article,
			IntPair modus, Boolean isEvergreenIssue, FragmentManager fm, ReaderState2 rs, ViewGroup.LayoutParams params) {
		
		super(context, modus, issue, issue2, article, false, isEvergreenIssue);
		
		this.fragmentManager = fm;
		this.adConfig = rs;	
		this.layoutParams = params;
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		screenWidth = size.x;
		
		logSpiegel("HTML: DeinHtmlSpecialView construktor");
	}

	/**
	 * Turns an HTML or plist file name into the XML file of the same name in the current issue's
	 * content folder and parses that file into an Issue. Returns null if the file cannot be opened
	 * or parsed.
	 */
	public static Issue loadContentFile(Context ieContext, String filename) {
		Issue tempIssue = null;
		FileInputStream s = null;
		logSpiegel("HTML: getFilename(): " + filename);
		
		try {
			String contentFolder = StorageFolders.getCurrentIssueFolder(ieContext) + "content/";
			String path = contentFolder + filename;
			// The $ anchors the match to the end of the string, so only a trailing suffix changes:
			// "promo.html" becomes "promo.xml" and "promo.plist" becomes "promo.xml".
			path = path.replaceAll("html$", "xml");
			path = path.replaceAll("plist$", "xml");
			File testFile = new File(path);
			logSpiegel("filePath: " + path + " - exists: " + testFile.exists());
			s = new FileInputStream(testFile);
		} catch (Exception e) {
			logSpiegel("fehler beim einlesen der html datei");
			return tempIssue;
		}
		
		try {
			tempIssue = XmlTools.parseArticleInfo(ieContext, s, ReaderApplication.deviceId);
		} catch (Exception e) {
			logSpiegel("fehler beim parsen der html datei");
		}
		return tempIssue;
	}

	/**
	 * Runs only for inline HTML. Reads the content XML to get the folder name, then parses
	 * ad_config.xml in that folder, if it exists, into flags stored on the reader state's issue.
	 * If the content XML cannot be read, getFolderName throws; that exception, like every other
	 * one here, is caught and logged.
	 */
	private void readAdConfig(Context ctx) {
		if (imageVo.isInlineHtml()) {
			logSpiegel("HTML: readAdConfig() ");
			try {
				Article htmlAd = new Article();
				htmlAd.setContent(loadContentFile(getContext(), imageVo.getHtmlFilename()));
				String path = StorageFolders.getCurrentIssueFolder(ctx) + "content/" + htmlAd.getContent().getFolderName() + "/ad_config.xml";
				File object = new File(path);
				if (object.exists()) {
						
					FileInputStream stream = new FileInputStream(object);
					FeatureFlags _featureFlags =  de.tordevo.ereaderengine.util.XmlTools.parseSettings(stream);
					if (_featureFlags != null) {
						adConfig.getIssue().setArchive(_featureFlags);
					}
				}
			} catch (Exception e) {
				logSpiegel("Fehler beim Einlesen der ad_config.xml");
			}
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		logSpiegel("HTML: finalize " + url);
	};

	@Override
	public void bindContent() {
		super.bindContent();
		logSpiegel("HTML: onInitComplete() ");
		removeView(zoomButton);		
		
		readAdConfig(getContext());
		
		// Caller params win. Otherwise a full-width article gets a copy of the image params
		// widened to the screen width. With neither, no HTML params are set and the image's params
		// are used later.
		if (layoutParams != null 
				|| (article.getLayoutOptions() != null && article.getLayoutOptions().isFullWidth())) {
			
			RelativeLayout.LayoutParams newParams;
			if (layoutParams == null) {
				newParams = new RelativeLayout.LayoutParams(imageView.getLayoutParams()); 
				newParams.width = ReaderApplication.getScreenInfo().getWidth();
			} else {
				newParams = new RelativeLayout.LayoutParams(layoutParams);
			}
			
			imageVo.setHtmlLayoutParams(newParams);
		}
		
		// openUrl attaches the web view only when this layout exists, so it has to be built before
		// the openUrl call at the end of this method.
		contentLayout = new LinearLayout(getContext());
		if (imageVo.getHtmlLayoutParams() == null) {
			contentLayout.setLayoutParams(imageView.getLayoutParams());
		} else {
			contentLayout.setLayoutParams(imageVo.getHtmlLayoutParams());
		}
		webViewClient = new DeinWebViewClient(getContext(), this, adConfig);
		
		imageView.setOnClickListener(null);
		imageView.bringToFront();
		
		// The caption is removed only when the caller supplied params. It is taken from the
		// container when there is one, otherwise from this view.
		if (layoutParams != null) {
			if (this.container != null) {
				this.container.removeView(captionView);
			} else {
				this.removeView(captionView);
			}
		}
		
		if (! imageVo.isInlineHtml()) {
			addMediaButton(imageVo.getMediaButtonType(), new ShowHtmlClickListener(this));
		} else {
			openUrl();
		}
	}
	
	/**
	 * Blanks the page by loading about:blank. onPageReady then sees that blank page through
	 * isBlankPage, detaches the web view and returns it to the pool.
	 */
	private void clearWebView() {
		logSpiegel("HTML: clearWebView() ");
		if (webView != null) {
			webView.clearCache(true);
			webView.clearFocus();
			webView.stopLoading();
			webView.clearFormData();
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
				webView.clearView();
			}
			webView.loadUrl("about:blank");
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void pauseWebView() {
		if (webView != null && webView.getUrl() != null) {
			logSpiegel("HTML: onPause " + webView.getUrl());
			this.clearWebView();
			webView.stopLoading();
			webView.onPause();
			System.gc();
		}
	}
	
	/**
	 * Loads the bundled empty page once. When onPageReady sees it, it brings the layout to the
	 * front.
	 */
	public void showEmptyPage() {
		if (webView != null) {
			if (! emptyPageShown) {
				webView.loadUrl("file:///android_asset/empty.html");
				emptyPageShown = true;
			}
		}
	}
	
	/**
	 * Reloads the stored URL only if the empty page replaced it and a URL is known.
	 */
	public void restorePage() {
		if (webView != null && url != null && url.length() > 0) {
			if (emptyPageShown) {
				webView.loadUrl(url);
				emptyPageShown = false;
			}
		}
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void openUrl() {
		if (scrollState > 0) {
			return;
		}
		logSpiegel("HTML: openUrl _webView: " + webView);
		keepWebView = true;
		if (webView == null) {
			webView = webViewPool.isEmpty() ? createWebView() : webViewPool.removeFirst();
			webView.onResume();
			logSpiegel("HTML: openUrl new _webView: " + webView);
			webviewListCleared = false;
			if (webViewClient == null) {
				webViewClient = new DeinWebViewClient(getContext(), this, adConfig);
			}
			webViewClient.setContext(getContext());
			webViewClient.setListener(this);
			webView.setWebViewClient(webViewClient);
			if (imageVo.getHtmlLayoutParams() == null) {
				webView.setLayoutParams(imageView.getLayoutParams());
			} else {
				webView.setLayoutParams(imageVo.getHtmlLayoutParams());
			}
			
			// Only without caller params: a web view 1200 pixels wide on a 1080-pixel screen gets
			// x = (1200 - 1080) * -0.5 = -60, so the overflow is split evenly between the two
			// sides.
			webView.setX(0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				logSpiegel("HTML: openUrl _webView xposition ");
				if (this.layoutParams == null) {
					if (webView.getLayoutParams().width > screenWidth) {
						webView.setX((webView.getLayoutParams().width - screenWidth) * -0.5f);
					}
				}
			}
			
			// If bindContent has not built the layout, the web view stays detached and
			// webViewAdded stays false, so a later setScrollState(0) tries again.
			if (contentLayout != null) {
				contentLayout.addView(webView);
				this.addView(contentLayout);
				webViewAdded = true;
			}
		} else {
			clearWebView();
		}
		
		if (url == null || url.length() == 0) {
			Article htmlAd = new Article();
			htmlAd.setContent(loadContentFile(getContext(), imageVo.getHtmlFilename()));
			if (htmlAd.getContent() == null) {
				return;
			}
			
			url = "file:///" + StorageFolders.getCurrentIssueFolder(getContext()) + "content/" + htmlAd.getContent().getFolderName() + "/ad/index.html?inline=1";
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
			// A non-empty "htmlUrl" string in the default shared preferences replaces the built
			// URL.
			String overrideUrl = prefs.getString("htmlUrl", "");
			if (overrideUrl != null && overrideUrl.length() >= 1) {
				url = overrideUrl;
			}
		}
		logSpiegel("HTML: openURL " + url);
		// A non-null current URL means an earlier page is still present, so it is stopped and the
		// cache is cleared before the new load.
		if (webView.getUrl() != null) {
			webView.stopLoading();
			webView.clearCache(true);
		}
		webView.loadUrl(url);
	}
	
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private DeinWebView createWebView() {
		DeinWebView webView = new DeinWebView(this.getContext());
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
			webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.clearCache(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebChromeClient(new DialogWebChromeClient(fragmentManager));	
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowFileAccessFromFileURLs(false);
			webSettings.setAllowUniversalAccessFromFileURLs(false);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webSettings.setMediaPlaybackRequiresUserGesture(false);
		}
		
		if (imageVo.getHtmlLayoutParams() == null) {
			webView.setLayoutParams(imageView.getLayoutParams());
		} else  {
			webView.setLayoutParams(imageVo.getHtmlLayoutParams());
		}
		return webView;
	}
	
	@Override
	public void onPageReady(WebView view) {
		if (mediaButton != null && keepWebView == true) {
			removeView(mediaButton);
		}
		if (contentLayout != null) {
			if (webView != null 
					&& webView.getUrl() != null 
					&& webView.getUrl().contains("file:///android_asset/empty.html")) {
				
				contentLayout.bringToFront();
			}
		}
		
		if (imageVo != null && imageVo.hasZoomButton()) {
			if (zoomButton != null) {
				this.removeView(zoomButton);
			}
			this.addZoomButton(new ShowHtmlClickListener(this));
			zoomButton.bringToFront();
		}
		
		setPostUrl();
		// a blanked web view goes back to the pool
		if (isBlankPage()) {
			logSpiegel("HTML: add Webview: " + webView.getUrl());
			if (! webviewListCleared) {
				// Skipped after clearWebviewList, so an emptied pool is not refilled by this
				// instance.
				webViewPool.addLast(this.webView);
			}
			if (contentLayout != null) {
				contentLayout.removeView(webView);
				this.removeView(contentLayout);
			}
			webView = null;
		}
	}
	/**
	 * Only for non-blank pages that have a saved base URL: it fills the placeholders of the proxy
	 * URL template and passes the result to the page's JavaScript function setPostURL. An empty
	 * stored session id is sent as "unknown".
	 */
	private void setPostUrl() {
		logSpiegel("HTML: setPostUrl ");
		String postUrl = null; 
		if (! isBlankPage()) {				
			SharedPreferences preferences = getContext().getSharedPreferences(
					getContext().getString(ResourceIds.PREFERENCES_BASICS),
					Context.MODE_PRIVATE);

			String trackID = preferences.getString(getContext().getString(ResourceIds.pref_basic_sid),"");
			if (trackID.length() == 0) {
				trackID = "unknown";
			}
			if (AppConfig.getInstance(getContext()).getSavedBaseUrl(getContext()) != null) {
				postUrl = getResources()
					.getString(ResourceIds.url_form_proxy)
					.replace(
							"#BASEURL#",
							AppConfig.getInstance(getContext())
									.getSavedBaseUrl(getContext()))
					.replace(
							"#PERIODICAL#",
							AppConfig.getInstance(getContext())
									.getPeriodicalName(0))
					.replace(
							"#VOLUME#",
							ReaderApplication.getCurrentIssue().getInfo().getVolume())
					.replace(
							"#ISSUE#",
							ReaderApplication.getCurrentIssue().getInfo().getIssueNumber())
					.replace(
							"#DIGASID#",
							article.getDigasId())
					.replace(
							"#OPTIONCODE#",
							AppConfig.getInstance(getContext()).getDeviceDescription(getContext()))
					.replace(
							"#APPVERSION#",
							ReaderApplication.appVersionName)
					.replace(
							"#TRACKIDID#",
							trackID);
			}
			
			if (this.webView != null && postUrl != null) {
				logSpiegel("Call setPostURL('" + postUrl + "')");
				this.webView.loadUrl("javascript:setPostURL(\"" + postUrl + "\");");
			}
		}
	}
	/**
	 * True only when the web view's URL is exactly about:blank; a missing web view or URL counts
	 * as not blank.
	 */
	private Boolean isBlankPage() {
		Boolean isBlank = false;
		if (this.webView != null 
    			&& this.webView.getUrl() != null 
    			&& this.webView.getUrl().equals("about:blank")) {
    		
    		isBlank = true;
    	}
		return isBlank;
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void addZoomButton(OnClickListener listener) {
		logSpiegel("HTML: addZoomButton ");
		zoomButton = new ImageView(getContext());
		zoomButton.setImageDrawable(getContext().getResources().getDrawable(DrawableResources.button_fullscreen));
		zoomButton.setOnClickListener(listener);
		
		// align in bottom right corner
		this.addView(zoomButton);
		zoomButton.setX(imageView.getX() + imageView.getMeasuredWidth()
						- zoomButton.getDrawable().getIntrinsicWidth()
						- getContext().getResources().getDimension(EreaderDimens.dein_html_zoom_padding));
		zoomButton.setY(imageView.getY() + imageView.getMeasuredHeight()
						- zoomButton.getDrawable().getIntrinsicHeight()
						- getContext().getResources().getDimension(EreaderDimens.dein_html_zoom_padding) );
		zoomButton.bringToFront();
	}
	/**
	 * Empties the pool for every instance, but sets the guard flag only on this one.
	 */
	public void clearWebviewList() {
		logSpiegel("HTML: clearWebviewList");
		webviewListCleared = true;
		webViewPool.clear();
	}
	
	/**
	 * Non-zero states are only stored, and openUrl refuses to run while the state is positive.
	 * State 0 opens inline HTML only while no web view has been attached yet.
	 */
	public void setScrollState(int state) {
		this.scrollState = state;
		if (webViewAdded == false) {
			if (state == 0) {
				if (imageVo.isInlineHtml()) {
					openUrl();
				}
			}
		}
	}
	
	@Override
	public void onPageSelected(int level) {
		logSpiegel("onTrimMemory Level " + level);
		if (level >= 10) {
		    if (level != 40) {
				keepWebView = false;
				pauseWebView();
				showLowMemoryMessage(webView);
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showLowMemoryMessage (DeinWebView webView) {
		if (lowMemoryView != null || webView == null) {
			return;
		}
		
		String lowMem =  getContext().getString(ResourceIds.low_memory_message);
		String deviceMessage = ""; 
		
		switch (ReaderApplication.getPageIndex()) {
		case 0: deviceMessage = lowMem.replace("#DEVICE#", getContext()
				.getString(ResourceIds.low_memory_phone)); 
			break;
		default: deviceMessage = lowMem.replace("#DEVICE#", getContext()
				.getString(ResourceIds.low_memory_tablet));
			break;
		}	
		
		lowMemoryView = new TextView(getContext());
		lowMemoryView.setText(formatMessage(deviceMessage));
		lowMemoryView.setBackground(getContext().getResources().getDrawable(DrawableResources.memory_alert));
		// Two specs of mode 0 (UNSPECIFIED) let the text view measure at its natural size, which
		// is then compared with the image.
		lowMemoryView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
		if (lowMemoryView.getMeasuredWidth() < imageView.getMeasuredWidth()
				&& lowMemoryView.getMeasuredHeight() < imageView.getMeasuredHeight()) {
			if (container != null) {
				lowMemoryView.setX((container.getWidth() - lowMemoryView.getMeasuredWidth()) / 2);
				lowMemoryView.setY((container.getHeight() - lowMemoryView.getMeasuredHeight()) / 2);
				container.addView(lowMemoryView);
				
			} else {
				lowMemoryView.setX((this.getWidth() - lowMemoryView.getMeasuredWidth()) / 2);
				lowMemoryView.setY((this.getHeight() - lowMemoryView.getMeasuredHeight()) / 2);
				this.addView(lowMemoryView);
			}
			
			addMediaButton(imageVo.getMediaButtonType(), new LowMemoryDismissListener(this));
			// Moves the button left by a third of its width and overlaps the notice's bottom edge:
			// with the notice at y 300, 200 high, and a 60-high button, y = 500 - 50 = 450.
			mediaButton.setX(mediaButton.getX() - mediaButton.getMeasuredWidth() / 3.0f);
			mediaButton.setY(lowMemoryView.getY() + lowMemoryView.getMeasuredHeight() 
					- (mediaButton.getMeasuredHeight() / 1.2f));
			
		} else {
			Bundle args = AlertDialogFragment.createArguments(
					getContext().getString(ResourceIds.low_memory_title), 
					deviceMessage.replace("\n", " "), 
					getContext().getString(android.R.string.ok), 
					"", 
					0, 
					AlertDialogFragment.TYPE_INFO,
					AlertDialogFragment.BUTTONS_HORIZONTAL);
			((SpiegelHomeActivity) getContext()).showFragmentDialog(args);
			addMediaButton(imageVo.getMediaButtonType(), new LowMemoryDismissListener(this));
		}
	}
	
	/**
	 * Styles the first line as a header and the rest as body text, skipping the newline: for
	 * "Title\nBody", the header spans 0 to 5 and the body spans 6 to 10. Returns null for a null
	 * message.
	 */
	private Spannable formatMessage(String message) {
		
		ClientFonts clientFonts = ReaderApplication.getAppServices();
		Spannable formattedMessage = null;
		if (message != null) {
			String[] lines = message.split("\n");
			int length = lines[0].length();
			formattedMessage = new SpannableString(message);
			formattedMessage.setSpan(new CustomTypefaceSpan("sans-serif", clientFonts.getHeaderTypeface(), Color.BLACK), 0, length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			formattedMessage.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_lowmemory_header)),
	                                   0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			formattedMessage.setSpan(new CustomTypefaceSpan("sans-serif", clientFonts.getTextTypeface(), Color.BLACK), length + 1, message.length(), 
			                                   Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			formattedMessage.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_lowmemory_text)),
	                                   length + 1, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return formattedMessage;
	}
}
