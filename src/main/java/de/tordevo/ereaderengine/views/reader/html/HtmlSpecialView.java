/*
 * Shows a page whose content is a local HTML file in a full-size WebView. The constructor
 * configures the WebView, attaches HtmlLinkClient so deep links and mailto links leave the page,
 * and loads an orientation-specific index file from the article's first section folder. Measuring
 * and layout pass the page size straight to the WebView. After unload tears the WebView down, both
 * of them skip the missing child.
 */
package de.tordevo.ereaderengine.views.reader.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Surface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.views.reader.ReaderPageView;

public class HtmlSpecialView extends ReaderPageView {

	WebView webView;

	WebViewClient client;
	Context context;
	@SuppressLint("NewApi")
	public HtmlSpecialView(final Context context, Article contentVo, int orientation, String aftientFilesRoot) {
		super(context);
		DebugLog.logSpiegel("HtmlSpecialView");
		this.context = context;
		client = new HtmlLinkClient(this); 

		webView = new WebView(context);

		webView.clearCache(true);
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are on for the page's scripts, while cross-origin access from
		// file URLs is turned off on API 16 and later.
		webView.getSettings().setJavaScriptEnabled(true);

		settings.setDomStorageEnabled(true);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
			 // On API 17 and later, media may start without a user tap.
			 webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		 }
		webView.setWebViewClient(client);

		this.addView(webView);

		DebugLog.logSpiegel("HTMLSpecialView: " + orientation);
		// Rotation 0 selects the landscape file and any other rotation the portrait one, both
		// under root + "content/" + section path + "/ad/".
		if (orientation == Surface.ROTATION_0) {
			webView.loadUrl("file:///" + aftientFilesRoot + "content/"+ contentVo.getFirstSection().getPath() + "/ad/index_landscape.html");
		} else {
			webView.loadUrl("file:///" + aftientFilesRoot + "content/"+ contentVo.getFirstSection().getPath() + "/ad/index_portrait.html");
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		if (webView != null) {
			measureChild(webView, widthMeasureSpec, heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	public void unload() {
		DebugLog.logSpiegel("unloadWebContent");
		// Destroy first, then detach, then null the field so that onMeasure and onLayout skip the
		// WebView from then on.
		webView.destroy();
		this.removeAllViews();
		webView = null;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The parent gets left 0 and the screen-width override as its right edge, whatever l and r
		// are. The WebView is re-laid out only when the bounds changed, at x 0 and top t with its
		// measured size.
		super.onLayout(changed, 0, t,
				ReaderApplication.getScreenInfo().getWidthOverride(), b);
		if (changed && webView != null) {
			final int childLeft = 0;
			final int childTop = t;
			final int w = getMeasuredWidth();
			final int h = getMeasuredHeight();
			webView.layout(childLeft, childTop, childLeft + w, childTop + h);
		}
	}
}
