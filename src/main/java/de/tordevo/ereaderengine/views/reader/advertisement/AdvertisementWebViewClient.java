package de.tordevo.ereaderengine.views.reader.advertisement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.ReadingProgress;
import de.tordevo.ereaderengine.reader.ReaderFragment2;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.IssueInformation;

class AdvertisementWebViewClient extends WebViewClient {
	final AdvertisementHtmlView owner;
	final Context context;
	final ReaderFragment2 listener;
	AdvertisementWebViewClient(AdvertisementHtmlView owner, Context context, final ReaderFragment2 listener) {
		this.owner = owner;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		DebugLog.log("AdvertisementHtmlView webview: " + url);
		owner.tapped = true;

		// The checks run in this order, so a URL that contains the deep-link protocol is treated
		// as a deep link even if it also contains a later marker.
		if (url.contains(context.getString(ResourceIds.deep_link_protokol))) {
			Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_DEEP_LINK));
			intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_URL), url);
			context.startActivity(intent);
		} else if (url.indexOf("digas://") > -1) {
			// in-app navigation from the ad: "next", "previous" or an article number
			String navi = url.substring("digas://".length());
			DebugLog.debug("READER", "klick in anzeige: " + navi);

			if (navi.equals("next")) {
				DebugLog.debug("READER", "if " + navi);
				// "next" calls onPageIdle and "previous" calls onPageBusy.
				listener.onPageIdle();
			} else if (navi.equals("previous")) {
				DebugLog.debug("READER", "if " + navi);
				listener.onPageBusy();
			} else {
				DebugLog.debug("READER", "if " + navi);
				try {
					// A value that is not a number throws here and is only logged; a result of -1
					// from findArticleId means no match, so nothing moves.
					int index = Integer.valueOf(navi);
					DebugLog.log("digas link: " + index);
					int targetPage = IssueInformation.findArticleId(context, index);
					if (targetPage != -1) {
						listener.setPageState(targetPage, 0, true, false, ReadingProgress.linkKey, targetPage);
					}
				} catch (Exception ex) {
					DebugLog.debug("READER", navi + " is not an int");
				}
			}
		} else if (url.contains("mailto:")) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			// substring(7) drops the first seven characters, the length of the mailto: prefix,
			// leaving the recipient.
			String[] recipients = new String[] { url.substring(7) };
			sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
			sendIntent.setType("plain/text");
			context.startActivity(Intent.createChooser(sendIntent, "E-Mail"));
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		}
		// Returning true means the web view never loads the URL itself, whichever branch ran.
		return true;
	}

}
