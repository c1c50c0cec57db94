/*
 * Routes link navigation from the reader's web views and reports finished page loads. Every
 * navigation switches the session to fullscreen. Overlay command links start the HTML activity
 * with the article name and the issue's Digas id, http and https links go to an external viewer,
 * and every other URL is left to the WebView. When a page finishes loading, the registered
 * PageFinishedListener is told, provided it can still be reached.
 */
package de.tordevo.ereaderengine.util.deinspiegel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.ReaderState2;
import de.tordevo.ereaderengine.util.DebugLog;

import java.lang.ref.WeakReference;

public class DeinWebViewClient extends WebViewClient {
	/**
	 * Held weakly so this client does not keep the listener alive; onPageFinished checks whether
	 * it has been cleared.
	 */
	private WeakReference<PageFinishedListener> listener;
	private Context		context;
	private ReaderState2	appSession;

	public DeinWebViewClient(Context context, PageFinishedListener listener, ReaderState2 appSession) {
		super();
        this.context = context;
		this.listener = new WeakReference<PageFinishedListener>(listener);
		this.appSession = appSession;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = true;
		
		// Runs for every URL, including those the WebView ends up loading itself.
		if (appSession != null) {
			appSession.setFullscreen(true);
		}
		if (url.contains("command://showArticleInOverlay#articleName=")) {
			String articleName = url.replace("command://showArticleInOverlay#articleName=", "");
			
			Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_SHOW_HTML));
			intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_URL), articleName);
			
			DebugLog.log("DeinWebViewClient_shouldOverrideUrlLoading: URL: " + articleName);
			
			if (appSession != null) {
				intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), appSession.getIssue().getDigasId());
				DebugLog.log("DeinWebViewClient_shouldOverrideUrlLoading: DigasId: " + appSession.getIssue().getDigasId());
			}
			context.startActivity(intent);
		}
		else if (url.startsWith("http")) {
			// startsWith("http") also matches https; the link opens in whatever app handles
			// ACTION_VIEW and the WebView stays on its current page.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		}
		else {
			// Returning false lets the WebView load the URL itself.
			handled = false;
		}
		
		return handled;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Skips the callback once the weakly held listener has been collected.
		if (listener != null && listener.get() != null) {
			listener.get().onPageReady(view);
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		DebugLog.log("HTML: onReceivedError - ErrorCode: " + errorCode + " Desc: " + description + " FailingUrl: "
				+ failingUrl);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
		DebugLog.log("HTML: onTooManyRedirects - Msg: " + cancelMsg + " Msg2: " + continueMsg);
		super.onTooManyRedirects(view, cancelMsg, continueMsg);
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		DebugLog.log("HTML: onScaleChanged - oldScale: " + oldScale + " newScale: " + newScale + " url: " + view.getUrl());
		super.onScaleChanged(view, oldScale, newScale);
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	/**
	 * Replaces the listener, which is again held only weakly.
	 */
	public void setListener(PageFinishedListener listener) {
		this.listener = new WeakReference<PageFinishedListener>(listener);
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
}
