/*
 * Shows one full-screen HTML special for the current issue and records how long it stayed visible.
 * onCreate sends the user to SpiegelHomeActivity when there is no current issue; otherwise it
 * builds the view, and onConfigurationChanged rebuilds it for the new orientation. loadArticleView
 * takes the issue folder, HTML file name and digasId from the launching intent. It parses the
 * matching XML info file into an Issue through parseHtmlFile, wraps that Issue in an Article and
 * adds a new HtmlSpecialView to the layout container. onResume stamps the start time, and onPause
 * sends the elapsed time, file name and digasId as a multimedia tracking event.
 */
package de.tordevo.ereaderengine;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.tracking.MultimediaTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.XmlTools;
import de.tordevo.ereaderengine.views.reader.html.HtmlSpecialView;

import java.io.File;
import java.io.FileInputStream;

public class SpiegelHtmlActionActivity extends AppCompatActivity {

	ActionBar actionBar;

	private String htmlFilename;
	private String digasId;
	private long startTime;
	private HtmlSpecialView articleView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DebugLog.logSpiegel("SpiegelHtmlActionActivity onCreate");
		if(ReaderApplication.getCurrentIssue() == null){
			Intent i = new Intent();
			i.setClass(this, SpiegelHomeActivity.class);
			startActivity(i);
			finish();
		} else {
			// Rotation follows the sensor, while the first build uses the orientation value that
			// ReaderApplication's screen info reports.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			loadArticleView(ReaderApplication.getScreenInfo().getOrientation());
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unloads and detaches the current special view so it does not outlive the activity.
		destroyArticleView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DebugLog.logSpiegel("SpiegelHtmlActionActivity onConfigurationChanged");
		setContentView(Layout2.spiegel_article_reader_html_action);
		// Maps the new configuration onto loadArticleView's orientation argument: portrait gives
		// 1, and landscape or any other value gives 0.
		int orientation = newConfig.orientation== Configuration.ORIENTATION_PORTRAIT? 1 : 0;
		loadArticleView(orientation);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The timer restarts on every resume, so each pause reports only the latest visible
		// stretch; resumed at 10,000 ms and paused at 25,000 ms gives 15,000.
		startTime = System.currentTimeMillis();
		TrackingManager.getInstance(getApplicationContext()).resumeSession(getApplicationContext(), this);
		
	}

	@Override
	protected void onPause() {
		try {
			long trackingTime = System.currentTimeMillis() - startTime;
			// In the redirect case from onCreate there is no current issue, so this throws; the
			// catch below logs it and the pause goes on.
			String title = ReaderApplication.getCurrentIssue().getName();
			MultimediaTrackingEvent event = new MultimediaTrackingEvent(title,
					TrackingManager.MULTIMEDIA_TYPE_HTML, trackingTime, digasId, htmlFilename);
			TrackingManager.getInstance(getApplicationContext()).addTrackEvent(
					"Multimedia", event);

		} catch (Exception e) {
			DebugLog.logSpiegel("Error tracking multimedia Event: " + e.toString());
		}
		
		// Runs outside the try so the tracking session is paused even when building the event
		// failed.
		TrackingManager.getInstance(getApplicationContext()).pauseSession(getApplicationContext(), this);
		
		
		super.onPause();

	}
	
	private void loadArticleView(int orientation){
		this.setContentView(Layout2.spiegel_article_reader_html_action);

		// Releases the previous view before a new one replaces it; a repeated call finds
		// articleView null and does nothing.
		destroyArticleView();
		destroyArticleView();

		actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.hide();
		}

		final ViewGroup adBanner = (ViewGroup)findViewById(ViewIds.layout_article_reader_html_action);
		final String issueFolder = getIntent().getStringExtra(getString(ResourceIds.INTENT_EXTRA_ISSUE_FOLDER));
		// Stored in fields because onPause reads them for the tracking event.
		htmlFilename = getIntent().getStringExtra(getString(ResourceIds.INTENT_EXTRA_HTML_FILENAME));
		digasId = getIntent().getStringExtra(getString(ResourceIds.INTENT_EXTRA_DIGAS_ID));

		//create article for special view
		Article article = new Article();
		// Can be null when the info file is missing or unreadable; it is added to the article
		// either way.
		Issue issue = parseHtmlFile(htmlFilename);
		article.addSectionItem(issue);
		//create special view
		articleView = new HtmlSpecialView(this, article, orientation, issueFolder);

		DebugLog.logSpiegel("adView: " + articleView);
		adBanner.addView(articleView);
	}

	private void destroyArticleView(){
		DebugLog.logSpiegel("HTML Special Destroy");
		if(articleView != null){
			articleView.unload();
			articleView.removeAllViews();
			articleView = null;
		}
	}


	/**
	 * Builds the path as current issue folder + "content/" + filename, with a trailing "html" or
	 * "plist" turned into "xml"; for example, "special.html" becomes folder +
	 * "content/special.xml". If opening fails the stream stays null, and if parsing then throws
	 * the method returns null.
	 */
	private Issue parseHtmlFile(String filename){
		FileInputStream is;
		Issue issue = null;
		//parse html info file
		DebugLog.logSpiegel("html getFilename(): "+filename);
		try{
			String folder = StorageFolders.getCurrentIssueFolder(SpiegelHtmlActionActivity.this);
			String path = folder+"content/"+filename;
			// The regex matches only at the end of the string, so "page.html" becomes "page.xml"
			// and an "html" elsewhere in the path stays unchanged.
			path = path.replaceAll("html$","xml");
			path = path.replaceAll("plist$","xml");
			File f = new File(path);
			DebugLog.logSpiegel("filePath: "+path+" - exists: "+f.exists());
			is = new FileInputStream(f);
		}catch(Exception e) {
			DebugLog.logSpiegel("fehler beim einlesen der html datei");
			is = null;
		}
		try {
			issue = XmlTools.parseArticleInfo(getApplicationContext(), is, ReaderApplication.deviceId);
		} catch (Exception e) {
			DebugLog.logSpiegel("fehler beim parsen der html datei");
		}
		return issue;
	}
}
