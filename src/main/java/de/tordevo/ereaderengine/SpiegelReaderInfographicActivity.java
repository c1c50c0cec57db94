/*
 * Shows an infographic whose images are switched with fades inside a ViewSwitcher. When no issue
 * is open it sends the user to the home screen; otherwise initViews reads the file name from the
 * intent, parseInfographicFile reads the XML spec from the issue's content folder, and
 * populateImageFlipper builds one InfographicView per section and attaches only the first.
 * updateViewSwitcher later swaps in the view whose image id matches a Bounds label, keeping at
 * most two views in the switcher. The time between onResume and onPause is reported as an
 * infographic multimedia event, and a configuration change rebuilds the layout and the views from
 * the file again.
 */
package de.tordevo.ereaderengine;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.Navigation;
import de.tordevo.ereaderengine.model.Section2;
import de.tordevo.ereaderengine.tracking.MultimediaTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.XmlTools;
import de.tordevo.ereaderengine.views.reader.infographic.InfographicView;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class SpiegelReaderInfographicActivity  extends AppCompatActivity implements View.OnTouchListener {

	/**
	 * Parsed spec of the infographic; it is only assigned when parsing succeeds, so a failed
	 * reparse after a configuration change keeps the earlier value.
	 */
	private Navigation infographic = null;
    private String infographicFileName = null;
	private ViewSwitcher imageFlipper = null;
	/**
	 * Every view built from the spec, in section order; the switcher holds at most two of them at
	 * a time, and updateViewSwitcher searches this list by image id.
	 */
	private ArrayList<InfographicView> infographicViews = null;
    Boolean openPreview = false;
    /**
     * Wall-clock time of the last onResume, used in onPause to measure how long the infographic
     * was shown.
     */
    long startTime;
    String digasId;
    android.support.v7.app.ActionBar actionBar;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        DebugLog.logSpiegel("SpiegelReaderInfographicActivity on Create");
        // Without a current issue there is no content folder or issue name to work with, so the
        // home screen is started and this one finishes without setting a layout.
        if (ReaderApplication.getCurrentIssue() == null) {
            Intent intent = new Intent();
            intent.setClass(this, SpiegelHomeActivity.class);
            startActivity(intent);
            finish();
            DebugLog.logSpiegel("return home");
        } else {
            // The screen follows the sensor into any orientation; rotations the activity handles
            // itself arrive in onConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            this.setContentView(Layout2.spiegel_article_reader_infographic);
            initViews();
        }

	}

    @Override
    protected void onPause (){
        // Any failure while building the event, such as no current issue, is only logged, so the
        // tracking session below is still paused.
        try{
            // Milliseconds since the last onResume, e.g. resumed at 10000 and paused at 25000
            // gives 15000.
            long delta = (System.currentTimeMillis() - startTime);
            String issueName = ReaderApplication.getCurrentIssue().getName();
            MultimediaTrackingEvent multimediaEvent = new MultimediaTrackingEvent(issueName, TrackingManager.MULTIMEDIA_TYPE_INFOGRAPHIC, delta, digasId, infographicFileName);

            TrackingManager.getInstance(this.getApplicationContext()).addTrackEvent("Multimedia", multimediaEvent);
        }catch (Exception ex){
            DebugLog.logSpiegel("Error tracking multimedia Event: " + ex.toString());
        }
        // Paired with resumeSession in onResume.
        TrackingManager.getInstance(this.getApplicationContext()).pauseSession(this.getApplicationContext(), this);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLog.logSpiegelAlt("SpiegelReaderInfographicActivity on start");
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        TrackingManager.getInstance(this.getApplicationContext()).resumeSession(this.getApplicationContext(), this);
        DebugLog.logSpiegelAlt("SpiegelReaderInfographicActivity on Resume");
    }

    @Override
    public void onStop() {
    	super.onStop();
        DebugLog.logSpiegelAlt("SpiegelReaderInfographicActivity on Stop");
    }

    @Override
    public void onDestroy() {
        // Releases the views built with loaded bitmaps once the screen is gone; a restarted screen
        // still switches between them.
        infographicViews = null;
        super.onDestroy();
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Inflating the layout again gives a new, empty switcher, so initViews parses the spec and
		// loads every bitmap again.
		super.onConfigurationChanged(newConfig);
		this.setContentView(Layout2.spiegel_article_reader_infographic);
		initViews();
	}

    private void initViews() {
        // Action bar
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        this.infographicFileName = this.getIntent().getStringExtra(this.getString(ResourceIds.INTENT_EXTRA_INFOGRAFIK_ID));
        this.openPreview = this.getIntent().getBooleanExtra(this.getString(ResourceIds.INTENT_EXTRA_OPEN_PREVIEW), false);
        this.digasId = this.getIntent().getStringExtra(this.getString(ResourceIds.INTENT_EXTRA_DIGAS_ID));
        // With no file name, or a file that is missing or can't be read, the switcher stays empty.
        if (infographicFileName != null) {
            this.parseInfographicFile();
            if (this.infographic != null) {
                this.populateImageFlipper();
            }
        }
    }
	
	private void populateImageFlipper() {
		this.imageFlipper = (ViewSwitcher) findViewById(ViewIds.view_infographic_image_flipper);
		InfographicClickListener clickListener = new InfographicClickListener(this);
		// Landscape sections are used whenever there are any, and portrait sections only when that
		// list is empty; the current orientation is not consulted.
		ArrayList<Section2> imageSections = this.infographic.getLandscapeSections();
		if (imageSections.size() == 0) {
			imageSections = this.infographic.getPortraitSections();
		}
		
		this.infographicViews = new ArrayList<InfographicView>();
		// Every bitmap is loaded up front, even though only the first view is attached below.
		for (int i = 0; i < imageSections.size(); ++i) {
			Section2 section = imageSections.get(i);
			this.infographicViews.add(this.createInfographicView(section, clickListener));
		}
		
		if (this.infographicViews.size() > 0) {
			this.imageFlipper.addView(this.infographicViews.get(0));
		}
	}
	
	private InfographicView createInfographicView(Section2 section, View.OnClickListener clickListener) {
		// Each section's image lies in the issue's content folder under the section code.
		String path = StorageFolders.getCurrentIssueFolder(this) + "content/" + section.getCode();
		Bitmap bm = ReaderUtils.loadBitmap(path);
		
		// Uses the switcher's context, so populateImageFlipper must have looked up the switcher
		// before calling this.
		return new InfographicView(this.imageFlipper.getContext(), section, bm, clickListener);
	}
	
	private void parseInfographicFile() {
		FileInputStream is = null;
		DebugLog.logSpiegel("inf.getFilename(): "+this.infographicFileName);
		
		try {
			// Only the extension is swapped in the two lines below; the rest of the path stays as
			// given.
			String filePath = StorageFolders.getCurrentIssueFolder(this) + "content/" + this.infographicFileName;
			// Only the extension is replaced: "graph.html" becomes "graph.xml" and "info.plist"
			// becomes "info.xml".
			filePath = filePath.replaceAll("html$", "xml");
			filePath = filePath.replaceAll("plist$", "xml");
			
			File imageFile = new File(filePath);
			DebugLog.logSpiegel("filePath: "+filePath+" - exists: "+imageFile.exists());
			
			is = new FileInputStream(imageFile);
		}catch(Exception e) {
			DebugLog.logSpiegel("fehler beim einlesen der infographic datei");
		}
		
		//parse image spec
		try {
			// Runs even when opening failed and is is still null; any exception is only logged and
			// leaves infographic as it was.
			this.infographic = XmlTools.parsePictures(is);
		}catch(Exception e) {
			DebugLog.logSpiegel("fehler beim parsen der infographic datei");
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Returning false never consumes a touch, so it passes on to other handlers.
		return false;
	
	}
	
	/**
	 * Matches bounds.getLabel() against each view's image id; with no match the switcher stays as
	 * it is, and any exception, such as a call before the switcher exists, is only logged.
	 */
	void updateViewSwitcher(Bounds bounds) {
		DebugLog.logSpiegel("updateViewSwitcher ");
		try{
			// set animation
			this.imageFlipper.setInAnimation(AnimationUtils.loadAnimation(this, AnimationIds.fade_in));
			this.imageFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, AnimationIds.fade_out));
			
			for (int i = 0; i < this.infographicViews.size(); ++i) {
				InfographicView inf = this.infographicViews.get(i);
				DebugLog.logSpiegel("inf.getImageId(): "+inf.getImageId());
				if (bounds.getLabel().equals(inf.getImageId())) {
					DebugLog.logSpiegel("inf found");
					// A ViewSwitcher holds two children; the hidden one is removed so the matched
					// view can take its slot. E.g. with A shown at 0 and B hidden at 1, B is
					// removed.
					if (this.imageFlipper.getChildCount() > 1) {
						if (this.imageFlipper.getDisplayedChild() == 0) {
							this.imageFlipper.removeViewAt(1);
						} else {
							this.imageFlipper.removeViewAt(0);
						}
					}
					
					// A view without a parent is added beside the displayed child and shown,
					// fading between the two; if the matched view is already the displayed one, it
					// keeps its place and nothing more happens.
					if (inf.getParent() == null) {
						if (this.imageFlipper.getDisplayedChild() == 0) {
							this.imageFlipper.addView(inf, 1);
							this.imageFlipper.showNext();
						} else {
							this.imageFlipper.addView(inf, 0);
							this.imageFlipper.showPrevious();
						}
					}
					
					// Only the first view with a matching id is used.
					break;
				}
			}
		}catch(Exception ex){
			DebugLog.logSpiegel("fehler bei updateViewSwitcher: "+ex);
		}
	}
}
