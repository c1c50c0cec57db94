/*
 * Pages through images in a GalleryViewPager with a PagingNavigation bar. loadContent picks the
 * image list from one of three sources chosen by intent extras: a slideshow parsed from an XML
 * file and cached on the article's first page, an article's cover alone for a lead gallery, or the
 * scrollable items of an item list with the start image found by title. initView attaches the
 * adapter and shows currentImageId, and updatePagination, the GalleryCallback method, keeps that
 * position and the bar in step. The position survives recreation through the saved state, images
 * are dropped in onStop and loaded again on restart, and the time a slideshow is shown is tracked.
 */
package de.tordevo.ereaderengine;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.reader.ReaderFragment2;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.ItemList;
import de.tordevo.ereaderengine.tracking.MultimediaTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.XmlTools;
import de.tordevo.ereaderengine.views.PagingNavigation;
import de.tordevo.ereaderengine.views.gallery.GalleryViewPager;
import de.tordevo.ereaderengine.views.gallery.BaseGalleryAdapter;
import de.tordevo.ereaderengine.views.gallery.GalleryCallback;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class SpiegelReaderPictureGallery extends AppCompatActivity implements GalleryCallback{

    GalleryViewPager viewPager;
    android.support.v7.app.ActionBar actionBar;
    String digasId;

    String contentDirectory;
    long resumeTime;

    /**
     * Index into images of the shown picture; saved under "imageId" and restored in onCreate.
     */
    int currentImageId = 0;
    /**
     * Name of the slideshow file last parsed; since it starts empty, a real file name never
     * matches it on the first load and the file is parsed.
     */
    String slideshowFileName = "";
    boolean openPreview = false;
    boolean showSlideshow = false;
    /**
     * True only on a fresh start, so the title search for the start image runs once and never
     * overrides a restored or paged position.
     */
    boolean lookUpStartImage = false;

    /**
     * Images in display order, handed to the adapter; null after onStop until loadContent runs
     * again.
     */
    ArrayList<Article4> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.logSpiegel("SpiegelReaderPictureGallery onCreate: ");
        // Without a current issue there is no content to show, so the home screen is started
        // instead.
        if (ReaderApplication.getCurrentIssue() == null) {
            Intent intent = new Intent();
            intent.setClass(this, SpiegelHomeActivity.class);
            startActivity(intent);
            finish();
        } else {

            if (!ReaderApplication.amazonDevice) {
            }
            // A restored position is kept, while a fresh start begins at 0 and lets loadContent
            // look up the start image by title.
            if (savedInstanceState != null) {
                this.currentImageId = savedInstanceState.getInt("imageId");
            }
            else{
                this.currentImageId = 0;
            }
            this.lookUpStartImage = savedInstanceState == null;
            DebugLog.logSpiegel("_currentImageId onCreate: "+this.currentImageId);
            // Orientation is left to the system; changes the activity handles itself arrive in
            // onConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            setContentView(Layout2.spiegel_article_reader_gallery);

            actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            this.openPreview = getIntent().getBooleanExtra(getString(ResourceIds.INTENT_EXTRA_OPEN_PREVIEW), false);
            this.digasId = getIntent().getStringExtra(getString(ResourceIds.INTENT_EXTRA_DIGAS_ID));
            contentDirectory = StorageFolders.getCurrentIssueFolder(this) + "content/";
            loadContent();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored before super so the bundle carries the position into a recreated activity.
        savedInstanceState.putInt("imageId", this.currentImageId);
        super.onSaveInstanceState(savedInstanceState);
        DebugLog.logSpiegel( "SpiegelReaderPictureGallery onSaveInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugLog.logSpiegel( "SpiegelReaderPictureGallery onConfigurationChanged");
        // The layout is inflated again, so the pager and bar are new views that loadContent fills;
        // currentImageId keeps the position because the title lookup has already run, except in a
        // lead gallery, which always restarts at 0.
        setContentView(Layout2.spiegel_article_reader_gallery);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        DebugLog.logSpiegel("_currentImageId onConf: "+this.currentImageId);
        loadContent();

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        DebugLog.logSpiegel( "SpiegelReaderPictureGallery onResume");
        super.onResume();
        // Start of the span reported in onPause.
        resumeTime = System.currentTimeMillis();
        TrackingManager.getInstance(this.getApplicationContext()).resumeSession(this.getApplicationContext(), this);
    }

    @Override
    protected void onPause() {
        // Only slideshows are tracked; the span is wall-clock milliseconds since the last
        // onResume, and any failure, such as no current issue, is only logged so the session is
        // still paused.
        if (showSlideshow) {
            try {
                long delta = (System.currentTimeMillis() - resumeTime);
                String issueName = ReaderApplication.getCurrentIssue().getName();
                MultimediaTrackingEvent multimediaEvent = new MultimediaTrackingEvent(issueName, TrackingManager.MULTIMEDIA_TYPE_SLIDESHOW, delta, digasId, slideshowFileName);

                TrackingManager.getInstance(this.getApplicationContext()).addTrackEvent("Multimedia", multimediaEvent);
            } catch (Exception ex) {
                DebugLog.logSpiegel("Error tracking multimedia Event: " + ex.toString());
            }
        }

        TrackingManager.getInstance(this.getApplicationContext()).pauseSession(this.getApplicationContext(), this);
        super.onPause();
    }

    private void loadContent(){
        // Both ids fall back to 0 when no issue is open.
        int itemListId = 0;
        int pageId = 0;
        if(ReaderApplication.getCurrentIssue() != null){
            itemListId = ReaderApplication.getCurrentIssue().getItemListId();
        }
        if(ReaderApplication.getCurrentIssue() != null){
            pageId = ReaderApplication.getCurrentIssue().getPageId();
        }

        // The default 0 means no article id was passed; only the item-list branch uses it, where a
        // non-zero value replaces itemListId.
        int articleId = this.getIntent().getIntExtra(this.getString(ResourceIds.INTENT_EXTRA_ARTICLE_ID), 0);

        this.showSlideshow = this.getIntent().getBooleanExtra(this.getString(ResourceIds.INTENT_EXTRA_SHOW_SLIDESHOW), false);
        DebugLog.logSpiegel("slideshow: " + this.showSlideshow);

        if (this.showSlideshow) {
            // The first article page of the item list carries the slideshow images on its first
            // page, which acts as a cache across reloads.
            Article a = ReaderFragment2.articlePages.get(itemListId).get(0);
            Issue i = a.getFirstPage();

            // Reuse needs the same file name as last parsed and a non-empty cached list; e.g.
            // after a restart with the same extra, the stored list is taken without reading the
            // file again.
            if (this.slideshowFileName.equals(this.getIntent().getStringExtra(this.getString(ResourceIds.INTENT_EXTRA_SLIDESHOW_FILENAME))) && i.getAllPages().size() > 0) {
                DebugLog.logSpiegel("slideshow images exists ");
                images = i.getAllPages();
            }
            else {
                DebugLog.logSpiegel("parse slideshow article ");
                this.slideshowFileName = this.getIntent().getStringExtra(this.getString(ResourceIds.INTENT_EXTRA_SLIDESHOW_FILENAME));
                // parseSlideshow fills images and stores them on that page.
                this.parseSlideshow(i);
            }
        }
        else if (this.getIntent().getBooleanExtra(this.getString(ResourceIds.INTENT_EXTRA_LEAD_GALLERY), false)) {
            // A lead gallery shows only the article's cover, or nothing when there is none, and
            // always starts at index 0.
            Article a = ReaderFragment2.articlePages.get(itemListId).get(pageId);
            images = new ArrayList<Article4>();
            if (a.getCover() != null) {
                images.add(a.getCover());
            }
            this.currentImageId = 0;
        }
        else {
            if (articleId != 0) {
                itemListId = articleId;
            }
            // If no item list exists for the id, images is left unchanged.
            ItemList itemlist = ReaderFragment2.articles.get(itemListId);
            String firstImageName = this.getIntent().getStringExtra(this.getString(ResourceIds.INTENT_EXTRA_IMAGE_ID));
            if (itemlist != null) {
                this.images = new ArrayList<Article4>();
                for(int i = 0; i < itemlist.getItems().size(); i++){
                    // Only scrollable items become gallery images; e.g. items A (scrollable), B
                    // (not) and C (scrollable) give images [A, C].
                    if (itemlist.getItems().get(i).getScrollable()) {
                        DebugLog.logSpiegel("add image: " + itemlist.getItems().get(i).getTitle());
                        images.add(itemlist.getItems().get(i));
                    } else {
                        DebugLog.logSpiegel("ignore image: " + itemlist.getItems().get(i).getTitle());
                    }
                }

                // Only look up the start image when no position was restored
                if(this.lookUpStartImage) {
                    this.lookUpStartImage = false;
                    // If no title matches, or the extra is null, the position stays 0.
                    for (int x = 0; x < images.size(); x++) {
                        // The index is into the filtered list: with the extra naming C above, the
                        // position becomes 1.
                        if (images.get(x).getTitle().equals(firstImageName)) {
                            this.currentImageId = x;
                            break;
                        }
                    }
                }
            }
        }

        this.initView();
    }

    private void initView(){
        DebugLog.logSpiegel("_currentImageId intitView: "+this.currentImageId);
        viewPager = (GalleryViewPager) findViewById(ViewIds.view_article_gallery_pager);
        // A new adapter is built on every call, over the current images list and content folder,
        // with this activity as its callback.
        viewPager.setAdapter(new BaseGalleryAdapter(this.getApplicationContext(), images, contentDirectory, this, false));
        viewPager.setCurrentItem(this.currentImageId);

        // Brings the bar in line with the starting position.
        this.updatePagination(this.currentImageId);
    }

    @Override
    public void updatePagination(int selectedImageId){
        // Stored so the position is saved and restored on recreation, whichever way the pager was
        // moved.
        this.currentImageId = selectedImageId;

        PagingNavigation pagination = (PagingNavigation) findViewById(ViewIds.view_gallery_pagination);
        if (pagination != null) {
            if (images != null) {
                // E.g. five images with index 2 give a bar of five with the third selected; one
                // image or none hides the bar, as does a null list.
                pagination.setPagingState(images.size(), this.currentImageId);
                if (images.size() <= 1) {
                    pagination.setVisibility(View.GONE);
                } else {
                    pagination.setVisibility(View.VISIBLE);
                }
            } else {
                pagination.setVisibility(View.GONE);
            }
        }
    }




    private void parseSlideshow(Issue currentIssue) {
        FileInputStream is = null;
        DebugLog.logSpiegel("inf.getFilename(): "+this.slideshowFileName);

        try {
            // The html or plist extension is swapped for xml, as in "show.html" becoming
            // "show.xml".
            String filePath = StorageFolders.getCurrentIssueFolder(this) + "content/" + this.slideshowFileName;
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
            // Runs even if opening failed and is is null; on any exception an empty list is stored
            // instead, and since reuse in loadContent needs a non-empty list, the next load parses
            // the file again.
            images = XmlTools.parseArticleInfo(this.getApplicationContext(), is, ReaderApplication.deviceId).getImages();
            currentIssue.setAllPages(images);
        }catch(Exception e) {
            DebugLog.logSpiegel("fehler beim parsen der slideshow datei");
            images = new ArrayList<Article4>();
            currentIssue.setAllPages(images);
        } finally {
            // The stream is closed whatever the outcome; a failure to close is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After this, onRestart, onCreate and onConfigurationChanged load images again.
        images = null;
        viewPager = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadContent();
    }


}
