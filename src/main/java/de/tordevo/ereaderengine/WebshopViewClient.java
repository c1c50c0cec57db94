package de.tordevo.ereaderengine;

import android.content.Intent;
import android.net.Uri;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.tordevo.ereaderengine.tracking.InAppPurchaseTrackingEvent;
import de.tordevo.ereaderengine.util.DebugLog;

class WebshopViewClient extends WebViewClient {
	final SpiegelWebshopActivity activity;

	WebshopViewClient(SpiegelWebshopActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// Returning false lets the WebView load the URL itself; every branch that acts on the URL
		// in the app sets this to true.
		boolean handled = false;

		DebugLog.log("webview: " + url);

		// deep links
		if (url.contains(activity.getString(ResourceIds.deep_link_protokol))
				&& !url.contains(activity.getString(ResourceIds.deep_link_protokol) + "close_overlay")) {

			// Any URL with the deep-link scheme, except the close_overlay one, is sent whole as an
			// intent extra, so the receiver does its own parsing.
			Intent intent = new Intent(activity.getString(ResourceIds.INTENT_ACTION_DEEP_LINK));
			intent.putExtra(activity.getString(ResourceIds.INTENT_EXTRA_URL), url);
			activity.startActivity(intent);
			handled = true;
		}
		// close the overlay
		else if (url.contains(activity.getString(ResourceIds.deep_link_protokol) + "close_overlay")) {
			activity.finish();
			handled = true;
		} else if (url.indexOf("http://ereader") > -1) {
			// Back to App handling
			int volume = 0;
			int issue = 0;
			String periodical = "";
			String[] splitted;
			if (url.indexOf("backToAppSuccess") > -1) {

				splitted = url.split("\\?");
				if (splitted.length > 1) {
					String parameterString = splitted[1];
					splitted = parameterString.split("&");
					// Each name=value pair is matched by substring and cut at the fixed name
					// length, so "volume=2024&issue=5" gives volume 2024 and issue 5. The default
					// periodical is filled in after the first pair, and a later periodical pair
					// overwrites it.
					for (int i = 0; i < splitted.length; i++) {
						if (splitted[i].contains("volume")) {
							volume = Integer.valueOf(splitted[i].substring("volume=".length()));
							DebugLog.log("volume=" + volume);
						}
						if (splitted[i].contains("issue")) {
							issue = Integer.valueOf(splitted[i].substring("issue=".length()));
							DebugLog.log("issue=" + issue);
						}
						if (splitted[i].contains("periodical")) {
							periodical = splitted[i].substring("periodical=".length());
							DebugLog.log("parseDeepLink: periodical="
									+ periodical);
						}
						if (periodical.equals("")) {
							periodical = activity.getString(ResourceIds.param_periodical);
							DebugLog.log("parseDeepLink: set default periodical="
									+ periodical);
						}
					}
				}
				String issueString = "" + issue;
				// Issue numbers below ten get a leading zero, so issue 5 becomes "05" and the id
				// reads like "periodical_2024_05".
				if (issue < 10) {
					issueString = "0" + issue;
				}
				String alpha = periodical+"_"+volume+"_"+issueString;
				activity.purchaseEvent = new InAppPurchaseTrackingEvent(alpha, "success", "unknown", "sid", "examplebrand");
				DebugLog.log("webshop init: Back to app. Open Issue: "  + periodical+"/"+volume+"/"+issueString );

				Intent intent = new Intent(activity.getString(ResourceIds.INTENT_ACTION_OPEN_ISSUE));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// When volume or issue is missing or zero, the open-issue intent carries no id.
				if (volume != 0 && issue != 0) {
					intent.putExtra(activity.getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_ID),
							periodical+"_"+volume+"_"+issueString);
				}
                // The transition is set before the new activity starts, and the cache and cookies
                // are cleared before this activity finishes.
                activity.overridePendingTransition(AnimationIds.push_right_out,
                        AnimationIds.push_right_in);
				activity.startActivity(intent);
				activity.webView.clearCache(true);
				activity.clearCookies();
				activity.finish();

				handled = true;
			} else if (url.indexOf("backToAppError")  > -1) {
				DebugLog.log("webshop init: Back to app. Error " );
				// The home screen opens whatever happens with the parameters, because only the
				// tracking step is inside the try.
				Intent intent = new Intent(activity, SpiegelHomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.overridePendingTransition(AnimationIds.push_right_out,
                        AnimationIds.push_right_in);
				try {
					splitted = url.split("\\?");
					if (splitted.length > 1) {
						String parameterString = splitted[1];
						splitted = parameterString.split("&");
						for (int i = 0; i < splitted.length; i++) {
							if (splitted[i].contains("volume")) {
								volume = Integer.valueOf(splitted[i].substring("volume=".length()));
								DebugLog.log("volume=" + volume);
							}
							if (splitted[i].contains("issue")) {
								issue = Integer.valueOf(splitted[i].substring("issue=".length()));
								DebugLog.log("issue=" + issue);
							}
							if (splitted[i].contains("periodical")) {
								periodical = splitted[i].substring("periodical=".length());
								DebugLog.log("parseDeepLink: periodical="
										+ periodical);
							}
							if (periodical.equals("")) {
								periodical = activity.getString(ResourceIds.param_periodical);
								DebugLog.log("parseDeepLink: set default periodical="
										+ periodical);
							}
						}
					}
					String issueString = "" + issue;
					if (issue < 10) {
						issueString = "0" + issue;
					}
					String alpha = periodical+"_"+volume+"_"+issueString;
					activity.purchaseEvent = new InAppPurchaseTrackingEvent(alpha, "failed", "backToAppError", "sid", "examplebrand");
				} catch (Exception e) {
					// malformed parameters leave the tracking event unchanged
				}
				activity.startActivity(intent);
				activity.webView.clearCache(true);
				activity.clearCookies();
				activity.finish();
				handled = true;
			} else if (url.indexOf("ereader/login")  > -1) {
				// Everything after "callbackURL=" is kept for the login dialog, so the callback
				// must be the last part of the URL.
				splitted = url.split("callbackURL=");
				activity.callbackUrl = splitted[1];
				activity.showDialog(0);
				handled = true;
			}
		} else if (activity.handleDeepLink(url)) {
			handled = true;
		} else {
			// Ordinary pages show the loading dialog and return false, so the WebView loads them
			// and onPageFinished later dismisses the dialog.
			activity.showLoadingDialog();
		}

		return handled;
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler,
	                                      String host, String realm) {

		// The shop's credentials go only to the shop's own server, the host of the base URL.
		String shopUrl = activity.getBaseUrl();
		// A null base URL, or a request from any other host, falls back to the default handling.
		if (shopUrl != null && host.equals(Uri.parse(shopUrl).getHost())) {
			handler.proceed("<http-auth-user>", "<http-auth-password>");
		} else {
			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Dismisses the dialog opened for ordinary pages.
		activity.dismissProgress();
	}
}
