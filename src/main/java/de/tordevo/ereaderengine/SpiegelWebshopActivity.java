/*
 * Hosts the web shop in a WebView. On creation, the two store actions log in first when
 * credentials are saved; otherwise the start page is built directly. The login result reaches
 * onProfileLoaded, which passes the returned session to loadStartPage, or to loadCallbackUrl when
 * a callback URL is pending. loadStartPage picks the URL from the intent action, fills in the
 * session, clears cookies and cache, and then either hands the URL to another activity through
 * handleDeepLink or loads it. The back key walks the WebView history, and tracking sessions pause
 * and resume with the activity.
 */
package de.tordevo.ereaderengine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.tordevo.ereaderengine.async.LoginTask;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Attachment;
import de.tordevo.ereaderengine.tracking.InAppPurchaseTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class SpiegelWebshopActivity extends de.tordevo.ereaderengine.BaseActivity implements de.tordevo.ereaderengine.dialogs.AccountEventListener, de.tordevo.ereaderengine.async.ProfileListener  {

	/**
	 * Created in loadStartPage and null until then, which onKeyDown and onSaveInstanceState check
	 * for.
	 */
	WebView webView;
	WebViewClient webViewClient;
	android.support.v7.app.ActionBar actionBar;
	/**
	 * Non-null only while a callback is pending; loadCallbackUrl decodes it, loads it and resets
	 * it to null.
	 */
	String callbackUrl;

	/**
	 * Sent to tracking in onPause whenever it is non-null.
	 */
	InAppPurchaseTrackingEvent purchaseEvent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		de.tordevo.ereaderengine.util.DebugLog.logSpiegel("###############################");
		de.tordevo.ereaderengine.util.DebugLog.logSpiegel("## WEBSHOP ACTIVITY");
		de.tordevo.ereaderengine.util.DebugLog.logSpiegel("###############################");

		setContentView(Layout2.spiegel_webshop);

		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);

		// The support action bar can be null depending on the theme, hence the check before hiding
		// it.
		actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.hide();
		}

		String action = getIntent().getAction();


		// The null checks guard the equals calls; any other or missing action goes straight to
		// loadStartPage with the stored token.
		if(((action != null && action.equals(getString(ResourceIds.INTENT_ACTION_OPEN_STORE))) 	// Oeffnen des Shops
				|| (action != null && action.equals(getString(ResourceIds.INTENT_ACTION_OPEN_STORE_ABO)))) 	// Oeffnen Shop Abos
		) {
			de.tordevo.ereaderengine.util.DebugLog.logSpiegel("webshop onCreate: action="+action);
			// Both store actions take the same path. With saved credentials they log in first and
			// the page is loaded later from onProfileLoaded; otherwise the start page loads at
			// once.
			if(action.equals(getString(ResourceIds.INTENT_ACTION_OPEN_STORE))) {
				de.tordevo.ereaderengine.util.DebugLog.logSpiegel("webshop onCreate: open store");
				if(getUserCredentialsAvailable(false)) {
					de.tordevo.ereaderengine.util.DebugLog.logSpiegel("webshop onCreate: login");
					this.startLogin(true);
				} else {
					loadStartPage(null);
				}
			} else if(action.equals(getString(ResourceIds.INTENT_ACTION_OPEN_STORE_ABO))) {
				de.tordevo.ereaderengine.util.DebugLog.logSpiegel("webshop onCreate: open store abo");
				if(getUserCredentialsAvailable(false)) {
					de.tordevo.ereaderengine.util.DebugLog.logSpiegel("webshop onCreate: login");
					this.startLogin(true);
				} else {
					loadStartPage(null);
				}
			}
		}
		else {
			loadStartPage(null);
		}

	}

	/**
	 * Here the url argument is used as a session value. With a pending callback it fills the
	 * callback URL, and a null or empty value is ignored. Otherwise it becomes the session for
	 * loadStartPage.
	 */
	@Override
	public void onUrlClicked(String url) {

		de.tordevo.ereaderengine.util.DebugLog.logSpiegel("register callback: "+url);

		if(callbackUrl!=null) {
			if(url!=null && !url.equals("")) {
				loadCallbackUrl(url);
			}
		}
		else
			loadStartPage(url);
	}

	/**
	 * Opens the same dialog id 3 that ShowDialogClickListener shows.
	 */
	@Override
	public void onRegisterClicked() {
		showDialog(3);
	}

	@Override
	public void onLoginClicked() {

	}


	/**
	 * If session is null, the token saved in basic preferences is used instead, or an empty string
	 * when none is stored.
	 */
	public void loadStartPage(String session) {

		String loadUrl;
		String baseUrl = "";

		String action = getIntent().getAction();
		de.tordevo.ereaderengine.util.DebugLog.logSpiegel("webshop init: action = "+action);

		// For the open-URL action, the URL comes from an intent extra and is URL-decoded. For any
		// other action, the base URL is used and also kept in baseUrl for the subscription
		// template.
		if(action!=null && action.equals(getString(ResourceIds.INTENT_ACTION_OPEN_URL))) {
			de.tordevo.ereaderengine.util.DebugLog.logSpiegel("webshop init: action open url");

			loadUrl = getIntent().getStringExtra(getString(ResourceIds.INTENT_EXTRA_URL));

			if(loadUrl != null) try {
				// Decoding turns %3A into ':' and '+' into a space; if the exception is thrown,
				// the undecoded string is kept.
				loadUrl = URLDecoder.decode(loadUrl, "UTF-8");
				de.tordevo.ereaderengine.util.DebugLog.logSpiegel("webshop init: decode url: "+loadUrl);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			de.tordevo.ereaderengine.util.DebugLog.logSpiegel("webshop init: lade url: "+loadUrl);

		} else {
			loadUrl = getBaseUrl();
			baseUrl = loadUrl;
		}

		de.tordevo.ereaderengine.util.DebugLog.logSpiegel("webshop init: url = "+loadUrl);

		// A null URL sends the user to the home activity and finishes this one; nothing further in
		// this method runs.
		if(loadUrl == null) {
			Intent intent = new Intent();
			intent.setClass(SpiegelWebshopActivity.this, SpiegelHomeActivity.class);
			startActivity(intent);
			finish();
		}
		else {

			if(session == null) {
				session = this.basicPrefs.getString(getString(ResourceIds.pref_basic_token), "");
			}

			// The base URL must end in a slash because none is inserted. For example, with
			// periodical P, volume 7, issue 12 and session abc, the result is base +
			// "epaper/android/pay/P/7/12/start.html?sessionId=abc". replace() throws
			// NullPointerException if the volume or issue extra is missing.
			if(action != null && action.equals(getString(ResourceIds.INTENT_ACTION_OPEN_STORE))) {

				String volume = getIntent().getStringExtra(getString(ResourceIds.INTENT_EXTRA_VOLUME));
				String issue = getIntent().getStringExtra(getString(ResourceIds.INTENT_EXTRA_ISSUE));
				String issuePeriodical = getIntent().getStringExtra(getString(ResourceIds.INTENT_EXTRA_ISSUE_PERIODICAL));

				AppConfig.getInstance(getApplicationContext());

				loadUrl = loadUrl+"epaper/android/pay/"+issuePeriodical+"/##volume##/##issue##/start.html?sessionId=##session##";
				loadUrl = loadUrl.replace("##volume##", volume);
				loadUrl = loadUrl.replace("##issue##", issue);
				loadUrl = loadUrl.replace("##session##", session);

			}
			else if(action != null && action.equals(getString(ResourceIds.INTENT_ACTION_OPEN_STORE_ABO)))  {

				// The resource string holds #BASEURL# and #SESSION# placeholders. baseUrl was
				// filled in above, because this action takes the non-open-URL branch.
				loadUrl = getString(ResourceIds.url_abo_shop);
				loadUrl = loadUrl.replace("#BASEURL#", baseUrl);
				loadUrl = loadUrl.replace("#SESSION#", session);

			}else if(action != null && action.equals(getString(ResourceIds.INTENT_ACTION_OPEN_URL)))  {

			}

			de.tordevo.ereaderengine.util.DebugLog.logSpiegel("webshop init: Oeffne Shop: "+loadUrl);

			this.webViewClient = new WebshopViewClient(SpiegelWebshopActivity.this);

			// Cookies are removed and the cache is cleared before each load, so no earlier web
			// session carries over into this one.
			clearCookies();

			this.webView = (WebView)findViewById(ViewIds.view_webview);

			this.webView.clearCache(true);
			this.webView.getSettings().setJavaScriptEnabled(true);
			de.tordevo.ereaderengine.util.DebugLog.logSpiegelAlt("useragent: "+this.webView.getSettings().getUserAgentString());

			this.webView.setWebViewClient(this.webViewClient);

			// When the URL is handed to another activity, this activity is already finishing, so
			// nothing is loaded and no progress is shown.
			if(handleDeepLink(loadUrl))
				return;

			this.webView.loadUrl(loadUrl);
			showLoadingDialog();

		}

	}


	/**
	 * Both callers check callbackUrl for null first. The URL is decoded and prefixed with the base
	 * URL when it lacks "http". Its __session__ placeholder, or otherwise ##session##, is replaced
	 * with the session; for example, "cb?s=__session__" with session abc loads base + "cb?s=abc".
	 * Clearing it at the end makes a later login load the start page instead.
	 */
	private void loadCallbackUrl(String session) {

		// URLDecoder.decode without a charset argument uses the platform's default encoding.
		callbackUrl = URLDecoder.decode(callbackUrl);

		// indexOf finds "http" anywhere in the string, so a relative path that contains it
		// somewhere is left without a prefix.
		if(callbackUrl.indexOf("http") < 0)
			callbackUrl = this.getBaseUrl() + callbackUrl;

		if(callbackUrl.indexOf("__session__")>-1) {
			de.tordevo.ereaderengine.util.DebugLog.logSpiegel("load callback url: "+callbackUrl.replace("__session__", session));
			this.webView.loadUrl(callbackUrl.replace("__session__", session));
		}
		else {
			de.tordevo.ereaderengine.util.DebugLog.logSpiegel("load callback url: "+callbackUrl.replace("##session##", session));
			this.webView.loadUrl(callbackUrl.replace("##session##", session));
		}

		showLoadingDialog();

		callbackUrl = null;
	}


	/**
	 * Returns true only after starting another activity and finishing this one, and the caller
	 * then skips loading. Video URLs, matched by substring such as ".mp4", go to the video player.
	 * Reader links on the configured domain open through an ACTION_VIEW intent unless they contain
	 * "/pay" or "chooseAbo"; those return false and load in the WebView.
	 */
	final Boolean handleDeepLink(String url) {

		boolean deeplinkHandled = false;

		de.tordevo.ereaderengine.util.DebugLog.logSpiegel("checkUrlForAction: "+url);

		// URL = Video
		if(		url.contains("_video.media.example")
				|| url.contains(".mp4")
				|| url.contains(".mov")
				|| url.contains(".flv")
				|| url.contains(".wmv")
				|| url.contains(".ogg")
				) {

			Intent intent = new Intent(SpiegelWebshopActivity.this, SpiegelReaderVideoPlayer.class);
			intent.putExtra("videoPath", url);
			intent.putExtra("from", 1);
			startActivity(intent);
			finish();
			deeplinkHandled = true;

		}
		// URL = webreader link
		else if (		url.contains(getString(ResourceIds.deep_link_webreader_domain)+"/digital")
				|| url.contains(getString(ResourceIds.deep_link_webreader_domain)+"/reader")
				|| url.contains(getString(ResourceIds.deep_link_webreader_domain)+"/epaper")
		){

			// ignore purchase or abo urls
			if( !url.contains("/pay") && !url.contains("chooseAbo") ) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				this.finish();
				deeplinkHandled = true;
			}
			else {
				deeplinkHandled = false;
			}

		}

		return deeplinkHandled;
	}


	/**
	 * Back steps through the WebView history while there is any; only when the view cannot go
	 * back, or for any other key, does the base class handle the event.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:

				if(this.webView != null) {

					if(this.webView.canGoBack()) {
						this.webView.goBack();
						handled = true;
					}

				}

				break;
		}

		if(!handled)
			handled = super.onKeyDown(keyCode, event);

		return handled;
	}

	/**
	 * Starts an asynchronous login that does not remember the credentials, with this activity
	 * registered as the task's listener. It returns true regardless of how the login turns out.
	 */
	public Boolean startLogin(Boolean showProgress) {
      LoginTask loginTask = new LoginTask(getApplicationContext());
		loginTask.setRememberLogin(false);
		loginTask.setTrigger(null);
		loginTask.setShowProgress(showProgress);
		loginTask.setListener(this);
		loginTask.execute();

		return true;
	}

	/**
	 * When the registration result's count is 1, the stored token is passed to onUrlClicked, which
	 * treats it as a session; any other count does nothing beyond the base handling.
	 */
	@Override
	public void onRegisterResult(de.tordevo.ereaderengine.model.ItemHeader registerResult) {
		super.onRegisterResult(registerResult);
		if(registerResult.getCount() == 1)
			onUrlClicked(this.basicPrefs.getString(getString(ResourceIds.pref_basic_token), ""));
	}

	@Override
	public void onSuccess(Boolean success) {

	}

	/**
	 * The profile's name serves as the session value, as in onUrlClicked. A pending callback is
	 * skipped when the name is null or empty, and with no callback pending a null name makes
	 * loadStartPage fall back to the stored token.
	 */
	@Override
	public void onProfileLoaded(Attachment result) {

		de.tordevo.ereaderengine.util.DebugLog.logSpiegel("login callback: "+result.getName());

		if(callbackUrl!=null) {
			if(result.getName()!=null && !result.getName().equals("")) {
				loadCallbackUrl(result.getName());
			}
		}
		else
			loadStartPage(result.getName());

	}

	final void showLoadingDialog() {
		showProgress(getString(ResourceIds.webstore_loadting_titel), getString(ResourceIds.webstore_loadting_desc));
	}

	/**
	 * Saves the WebView's history into the bundle whenever the view has been created.
	 */
	@Override
	protected void onSaveInstanceState (Bundle outState) {

	    // Saving the state of the WebView
	    if(this.webView!=null)
	        this.webView.saveState(outState);

	}

	/**
	 * CookieSyncManager.createInstance must come before getInstance, and sync() pushes the cookie
	 * removal through to storage.
	 */
	final void clearCookies() {
		android.webkit.CookieSyncManager.createInstance(this);
		android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
		cookieManager.removeAllCookie();
		android.webkit.CookieSyncManager.getInstance().sync();
	}

   /**
    * The purchase event is tracked before the tracking session pauses, and a tracking error is
    * only logged, so the pause still goes ahead.
    */
   @Override
   public void onPause() {
		try {
			if(purchaseEvent != null) {
				TrackingManager.getInstance(this.getApplicationContext()).addTrackEvent("InApp Purchase", purchaseEvent);
			}
		}
		catch (Exception e) {
			de.tordevo.ereaderengine.util.DebugLog.logSpiegel("Error tracking InAppPurchase Event: " + e.toString());
		}

      TrackingManager.getInstance(getApplicationContext()).pauseSession(getApplicationContext(), this);

      super.onPause();
   }

   /**
    * super.onResume runs first and the tracking session resumes after it, the reverse of the order
    * in onPause.
    */
   @Override
   public void onResume() {
		super.onResume();
      TrackingManager.getInstance(getApplicationContext()).resumeSession(getApplicationContext(), this);
   }

}
