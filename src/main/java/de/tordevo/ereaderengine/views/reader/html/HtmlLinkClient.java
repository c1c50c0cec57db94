/*
 * Intercepts link navigation in the reader's WebView. URLs containing the app's deep-link scheme
 * become an app intent carrying the URL, mailto links open a send chooser, and any other URL is
 * left for the WebView to load.
 */
package de.tordevo.ereaderengine.views.reader.html;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.util.DebugLog;

class HtmlLinkClient extends WebViewClient {

	final HtmlSpecialView owner;

	HtmlLinkClient(HtmlSpecialView owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handled = false;

		DebugLog.logSpiegel("webview: " + url);
		if (url.contains(owner.context.getString(ResourceIds.deep_link_protokol))) {
			handled = true;

			Intent intent = new Intent(owner.context.getString(ResourceIds.INTENT_ACTION_DEEP_LINK));
			intent.putExtra(owner.context.getString(ResourceIds.INTENT_EXTRA_URL), url);
			owner.context.startActivity(intent);
		} else if (url.contains("mailto:")) {
			handled = true;
			// Drops the first seven characters, the length of "mailto:", which leaves the address
			// when the URL starts with that prefix.
			String direct_url = url.substring(7);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { direct_url });
			intent.setType("plain/text");
			owner.context.startActivity(Intent.createChooser(intent, "E-Mail"));
		}
		// Returning false lets the WebView load the URL itself.
		return handled;
	}
}
