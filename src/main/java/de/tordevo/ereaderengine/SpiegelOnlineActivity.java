/*
 * Opens a fixed mobile news page in a JavaScript-enabled WebView below a header bar whose text
 * uses a bundled bold font, and resumes and pauses the tracking session along with the activity.
 */
package de.tordevo.ereaderengine;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import de.tordevo.ereaderengine.tracking.TrackingManager;

public class SpiegelOnlineActivity extends Activity{

	WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout2.spiegel_webview);
		// The font is loaded from the assets on every onCreate, so a missing asset file fails the
		// activity's creation.
		Typeface tf = Typeface.createFromAsset(this.getAssets(),
				"fonts/SpiegelSans-Bold.otf");
		TextView balkenText = (TextView)findViewById(ViewIds.view_webviewbalken);
		balkenText.setTextSize(18);
		balkenText.setTypeface(tf);
		
		webView = (WebView)findViewById(ViewIds.view_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://m.news.example");
		
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		TrackingManager.getInstance(getApplicationContext()).resumeSession(getApplicationContext(), this);
		
		
	}

	@Override
	protected void onPause() {
		// The tracking session is paused before super.onPause, which mirrors onResume resuming it
		// after super.
		TrackingManager.getInstance(getApplicationContext()).pauseSession(getApplicationContext(), this);
		super.onPause();
	}
	
}
