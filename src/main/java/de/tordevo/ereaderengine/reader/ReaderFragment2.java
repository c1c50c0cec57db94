/*
 * Turns an issue's article files into pages for a swipeable reader and keeps the reader's
 * position, history and tracking in step with them. calculateArticlePages parses one article and
 * any hidden or injected articles that follow it, and getPagesForArticle splits each into pages.
 * The results are cached in the static articlePages map under the article index. showArticle
 * merges a new page list into pagerPages according to ArticleGenerationTask's mode, direction and
 * target constants, then moves the ViewPager. Navigation methods pass those same constants when
 * they start a task. A ReadingProgress session is sent to TrackingManager each time the reader
 * leaves an article or pauses. Other helpers manage favourites in a SQLite table and render a page
 * into a container for share screenshots.
 */
package de.tordevo.ereaderengine.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.BaseActivity;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.SpiegelReaderVideoPlayer;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.async.ArticleGenerationTask;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.ColorScheme;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.ItemCell;
import de.tordevo.ereaderengine.model.ItemList;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.model.PageLayout;
import de.tordevo.ereaderengine.model.Preferences;
import de.tordevo.ereaderengine.model.ReadingProgress;
import de.tordevo.ereaderengine.model.TextFields;
import de.tordevo.ereaderengine.model.Story;
import de.tordevo.ereaderengine.model.Tag;
import de.tordevo.ereaderengine.model.TextStyle;
import de.tordevo.ereaderengine.model.TocEntry;
import de.tordevo.ereaderengine.model.TocSection;
import de.tordevo.ereaderengine.model.TopicBox;
import de.tordevo.ereaderengine.tracking.AdSeenTrackingEvent;
import de.tordevo.ereaderengine.tracking.MultimediaTrackingEvent;
import de.tordevo.ereaderengine.tracking.ReadModeEnterTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.SpiegelDatabaseHelper;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.XmlTools;
import de.tordevo.ereaderengine.views.FavouritesViewPage;
import de.tordevo.ereaderengine.views.reader.MultiColumnView;
import de.tordevo.ereaderengine.views.reader.ReaderPageView;
import de.tordevo.ereaderengine.views.reader.ReaderPageView2;
import de.tordevo.ereaderengine.views.reader.advertisement.AdvertisementHtmlView;
import de.tordevo.ereaderengine.views.reader.advertisement.AdvertisementView;
import de.tordevo.ereaderengine.views.reader.items.ArticleViewPager;
import de.tordevo.ereaderengine.views.reader.page.PageView;
import de.tordevo.ereaderengine.views.reader.topthemen.TopThemenView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Reader fragment that fills ReaderFragment's navigation hooks. updateUi skips to the next
 * article, showNextPage goes back, setPageState jumps to an article, hideControls re-lays out
 * after a font change, and isBookmarked steps back through history. It also dispatches clicks on
 * links and media inside pages. Most fields are set up in onCreateView, and only when
 * ReaderApplication has a current issue.
 */
public class ReaderFragment2 extends ReaderFragment implements View.OnClickListener {

    /**
     * Takes no arguments; which issue, article and page to open are read from ReaderApplication's
     * current issue in onCreateView.
     */
    public static final ReaderFragment2 newInstance() {
        ReaderFragment2 fragment = new ReaderFragment2();
        return fragment;
    }

    /**
     * Static cache from article index to that article's computed pages. Because it is static it
     * outlives a fragment instance, and onCreateView replaces it only when the current issue id
     * differs from _issueId.
     */
    public static SparseArray<ArrayList<Article>> articlePages = new SparseArray<ArrayList<Article>>();

    /**
     * Bundle passed to the last onCreateView, kept as given.
     */
    Bundle savedState;

    /*
     * member variables
     */
    private static ColorScheme themeManager;
    /**
     * PageDimensions singleton assigned in onCreateView and handed to every page builder and page
     * view.
     */
    public static PageDimensions layoutManager;

    /**
     * Open reading session: created on resume and on each article jump, sent through
     * trackReadEvent when leaving the article or pausing, then set to null.
     */
    ReadingProgress _readSession;

    /**
     * Only the first value is set here. It is 0 for the default size, or a pixel size from dimens
     * when the stored preference is -1 or 1.
     */
    private IntPair _fontSize;

    /**
     * Basics preferences file. It is assigned only inside onCreateView's current-issue branch, yet
     * onPause, initView and hideControls use it.
     */
    private SharedPreferences _prefs;
    float scale;
    int lastPageIndex;
    /**
     * Offscreen holder for one page view while a share screenshot is taken: reloadPage fills it
     * and onShareDialogClosed empties it.
     */
    private FrameLayout _screenshotContainer;

    public ArticleViewPager pager = null;
    public GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;
    /**
     * Built by showPageIndex whenever the pager has no adapter, including right after a full
     * reset.
     */
    ReaderPagerAdapter pagerAdapter = null;
    /**
     * Ordered pages the pager shows, possibly spanning several consecutive articles. Null means
     * the next showArticle result replaces the list instead of merging into it.
     */
    ArrayList<Article> pagerPages = null;

    /**
     * Page view on screen. onClick, onPause, onResume, syncCurrentArticle and refreshCurrentPage
     * read its page data.
     */
    ReaderPageView currentView = null;
    ReaderPageView pendingView = null;

    /**
     * Folder of the open issue. In preview mode the issues-folder part of the path is swapped for
     * the previews folder, and article files and HTML content are resolved below it.
     */
    String issueFolder;

    String _issueId;

    String contentRoot;
    /**
     * Anchor recorded on the session that onResume opens; it is read from the issue only when
     * there is no saved bundle.
     */
    String digasSource;
    /**
     * Index into htmlPaths and key into articlePages. syncCurrentArticle updates it from the page
     * on screen.
     */
    int currentArticleId = 0;
    /**
     * Page within the article to open. It is restored from the bundle or issue, reset to 0 by
     * openNextArticle and set by setPageState.
     */
    int currentPageId = 0;
    Boolean previewMode = false;

    /**
     * Stack of {articleId, pageId} pairs. setPageState pushes onto it when asked, isBookmarked
     * pops from it, and article skips clear it.
     */
    ArrayList<int[]> viewHistory = new ArrayList<int[]>();

    long lastEventTime = 0;
    public Boolean loadingForced = false;

    FrameLayout _readerLayout;
    /**
     * Shared ranges of the current issue, captured by getPagesForArticle and compared in
     * calculateArticlePages.
     */
    ArrayList<TopicBox> sharedRanges = null;
    /**
     * Last shared range whose level equals the article being built; createPageView passes it to
     * MultiColumnView pages.
     */
    TopicBox currentRange = null;
    /**
     * Pager index where a newly appended article begins. It is set before a forward merge or
     * backward reload, and showArticle jumps to it.
     */
    int firstPageOfNewArticle = 0;
    /**
     * Guard checked before every ArticleGenerationTask except the one mergePrevArticle starts with
     * generate set. It is changed only through setLoading.
     */
    private Boolean _loading = false;
    /**
     * Flags behind hasPrevious, hasNext and getSharingEnabled. The article search methods update
     * the two button flags as a side effect.
     */
    private Boolean _prevEnabled = true;
    private Boolean _nextEnabled = true;
    private Boolean _swipeEnabled = true;

    /**
     * Result of the last toggleFavorite, returned by isFavorite without touching the database.
     */
    Boolean _favouriteFlag = false;
    /**
     * Ad impressions collected while resumed. onResume starts a fresh list and onPause finalises
     * and sends each entry.
     */
    ArrayList<AdSeenTrackingEvent> _adSeenEvents = new ArrayList<AdSeenTrackingEvent>();

    // #############################################################
    // ### Fragment Functions
    // #############################################################

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log("ReaderFragment: onCreateView");

        // The root view is returned even when no issue is current. In that case pager, _prefs and
        // the page state stay unset.
        View v = inflater.inflate(Layout2.spiegel_article_reader, container, false);
        savedState = savedInstanceState;

        context = v.getContext();
        // Hides the status bar for the whole activity window while the reader is shown.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Everything below depends on a current issue. Without one, later lifecycle calls that
        // touch pager or _prefs run with those fields null.
        if (ReaderApplication.getCurrentIssue() != null){
            if (ReaderApplication.getCurrentIssue().getIssueId() != null){
                // A different issue id discards the static page cache and article list so pages
                // from another issue are never reused. The same id keeps them across fragment
                // recreation.
                if (!ReaderApplication.getCurrentIssue().getIssueId().equals(_issueId)){
                    _issueId = ReaderApplication.getCurrentIssue().getIssueId();
                    contentRoot = ReaderApplication.getCurrentIssue().getIssue().getContentRoot(getActivity().getApplicationContext());
                    articlePages = new SparseArray<ArrayList<Article>>();
                    articles = new ArrayList<ItemList>();
                }
            }

            // Runs on every creation, after the cache reset above.
            loadPages(ReaderApplication.getCurrentIssue().getIssueId());

            _prefs = context.getSharedPreferences(getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE);

            _fontSize = new IntPair();
            _fontSize.setFirst(_prefs.getInt(getString(ResourceIds.pref_default_fontsize), 0));
            // Example: a stored -1 gives the small plus size in pixels, 1 gives the large plus
            // size, and 0 or any other value gives 0. hideControls repeats this mapping.
            int fs = _prefs.getInt(getString(ResourceIds.pref_default_fontsize), 0);
            if(fs == -1){
                _fontSize.setFirst(getResources().getDimensionPixelSize(R.dimen.fontsize_plus_small));
            } else if(fs == 1){
                _fontSize.setFirst(getResources().getDimensionPixelSize(R.dimen.fontsize_plus_large));
            } else {
                _fontSize.setFirst(0);
            }

            _screenshotContainer = (FrameLayout)v.findViewById(ViewIds.view_article_page_screenshot_container);

            pager = (ArticleViewPager)v.findViewById(ViewIds.view_article_page_flipper);
            pager.setBackgroundColor(getResources().getColor(ColorRes.article_background));
            // Page changes are reported to a listener that holds this fragment.
            pager.setOnPageChangeListener(new PageChangeListener(this));

            // A saved bundle takes precedence over the issue's stored position, so a recreated
            // fragment returns to the page it last saved. digasSource is not restored on that
            // path.
            if (savedInstanceState != null) {
                currentArticleId = savedInstanceState.getInt("articleId");
                currentPageId = savedInstanceState.getInt("pageId");
                previewMode = savedInstanceState.getBoolean("preview");
            }

            else {
                if (ReaderApplication.getCurrentIssue() != null){
                    currentArticleId = ReaderApplication.getCurrentIssue().getCurrentArticleId();
                    currentPageId = ReaderApplication.getCurrentIssue().getCurrentPageId();
                    previewMode = ReaderApplication.getCurrentIssue().isPreview();
                    digasSource = ReaderApplication.getCurrentIssue().getDigasSource();
                }
            }

            DebugLog.log("oprp Readerfragment savedInstanceState: " + savedInstanceState);
            DebugLog.log("oprp Readerfragment _previewMode: " + previewMode);
            DebugLog.log("oprp Readerfragment _currentArticleId: " + currentArticleId);
            DebugLog.log("oprp Readerfragment _currentPageId: " + currentPageId);
            if (ReaderApplication.getCurrentIssue() != null){
                DebugLog.log("oprp Readerfragment issueId: " + ReaderApplication.getCurrentIssue().getIssueId());
            }

            if (previewMode){
                DebugLog.log("PREVIEW MODE!");
                // Example: a current issue folder of issues-folder + "X/" becomes previews-folder
                // + "X/".
                issueFolder = StorageFolders.getCurrentIssueFolder(context).replace(StorageFolders.getIssuesFolder(getActivity().getApplicationContext()), StorageFolders.getPreviewsFolder(getActivity().getApplicationContext()));
            } else {
                issueFolder = StorageFolders.getCurrentIssueFolder(context);
            }

            // Touch handler built around this fragment; onDestroy sets it to null.
            gestureListener = new MultitouchListener(this);

            _readerLayout = (FrameLayout)v.findViewById(ViewIds.layout_article_reader);

            // Both managers must be set before initView, because page generation and
            // createPageView pass them on.
            layoutManager = PageDimensions.getInstance(context);
            themeManager = ColorScheme.getInstance(context);

            // An existing adapter only needs a refresh. Otherwise initView starts the first
            // generation for the restored article and page.
            if(pager != null && pager.getAdapter() != null){
                pager.getAdapter().notifyDataSetChanged();
            } else {
                initView(v);
            }
        }

        return v;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        DebugLog.log("ReaderFragment: onAttach");
    }

    @Override
    public void onPause()
    {
        DebugLog.log("ReaderFragment onPause");

        // Media is stopped before tracking so playback doesn't continue behind another screen.
        if (currentView != null){
            currentView.stopVideo();
            currentView.stopImage();
        }

        // Any exception in this block, for example no cached pages for currentArticleId, drops the
        // session and stores the read-mode flag as false, so the position is not treated as
        // restorable.
        try{

            if (_readSession != null){
                // Tracking is attributed to the first section of the current article's first
                // cached page, whatever page is on screen.
                Issue article = articlePages.get(currentArticleId).get(0).getFirstSection();
                TrackingManager.getInstance(context).trackReadEvent(context, article, _readSession.getChapter(), _readSession.getPosition(), _readSession.getAnchor(), _readSession.getTimestamp(), _readSession.getPercent(), previewMode);
                _readSession = null;

                // Each pending ad event is finalised. One whose digas id equals the base URL of
                // the page on screen becomes "tapped" if that view was tapped, and any still-open
                // duration is closed at the current time before the event is sent.
                for(int i = 0; i < _adSeenEvents.size(); i++){
                    AdSeenTrackingEvent evt = _adSeenEvents.get(i);
                    String digasId = evt.digasId;
                    String currentDigasId = currentView.getPageData().getFirstSection().getBaseUrl();
                    if (digasId != null && currentDigasId != null && digasId.equals(currentDigasId)){
                        if (currentView.getIsTapped()){
                            evt.result = "tapped";
                        }
                    }
                    if (evt.duration.equals("unknown")){
                        evt.endSeenDuration(System.currentTimeMillis());
                    }
                    TrackingManager.getInstance(getActivity()).addTrackEvent("Ad Seen", evt);
                }
            }
            ((BaseActivity)getActivity()).savePreference(context.getResources().getString(ResourceIds.pref_basic_current_issue), ReaderApplication.getCurrentIssue().getIssueId());
            ((BaseActivity)getActivity()).saveIntPreference(context.getResources().getString(ResourceIds.pref_basic_current_article), currentArticleId);
            ((BaseActivity)getActivity()).saveIntPreference(context.getResources().getString(ResourceIds.pref_basic_page), currentPageId);

            // Reaching this point means the position prefs were written, so the read mode is
            // marked as restorable.
            SharedPreferences.Editor editor = _prefs.edit();
            editor.putBoolean(getString(ResourceIds.pref_basic_remember_read_mode), true);
            editor.apply();

        } catch(Exception e){
            _readSession = null;
            SharedPreferences.Editor editor = _prefs.edit();
            editor.putBoolean(getString(ResourceIds.pref_basic_remember_read_mode), false);
            editor.apply();
        }

        super.onPause();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        DebugLog.log("ReaderFragment onConfigurationChanged  ");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The try absorbs failures such as pager being null when onCreateView found no current
        // issue.
        try{
            DebugLog.log("ReaderFragment onDestroy  ");
            pager.destroyDrawingCache();
            pager.setAdapter(null);
            gestureDetector = null;
            gestureListener = null;

        } catch(Exception e){
            DebugLog.log("ReaderFragment onDestroy catch error: " + e.toString());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        DebugLog.log("ReaderFragment onSaveInstanceState");
        // Save the current article selection in case we need to recreate the fragment
        savedInstanceState.putInt("articleId", currentArticleId);
        // These keys are the ones onCreateView reads back; changing one side without the other
        // loses the position on recreation.
        savedInstanceState.putInt("pageId", currentPageId);
        savedInstanceState.putBoolean("preview", previewMode);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        DebugLog.log("ReaderFragment on Resume");

        // Refreshes existing page views so changes made while paused, such as settings, are picked
        // up.
        if(pager != null && pager.getAdapter() != null){
            pager.getAdapter().notifyDataSetChanged();
        }
        if (currentView != null) currentView.playImage();
        // A new session starts on every resume, anchored at digasSource. Chapter and position are
        // filled only when a page view already exists; otherwise saveCurrentState fills the
        // position later.
        _readSession = new ReadingProgress();
        _readSession.setTimestamp(System.currentTimeMillis());
        _readSession.setAnchor(digasSource);
        if (currentView != null) _readSession.setChapter(currentView.getPageData().getFirstSection().getBaseUrl());
        if (currentView != null) _readSession.setPosition(currentView.getPageData().getFirstSection().getSubtitle());
        // Resets the ad list so events sent in onPause are not reported again.
        _adSeenEvents = new ArrayList<AdSeenTrackingEvent>();

        super.onResume();
    }

    // #############################################################
    // ### Setup Functions
    // #############################################################

    public void initView(View viewToFilter){
        // Reports entry into the reader as "preview" or "full". Only full mode remembers the issue
        // id as the last one read.
        if (ReaderApplication.getCurrentIssue() != null){
            String currentIssueId = ReaderApplication.getCurrentIssue().getIssueId();
            String readMode = "full";
            if (previewMode){
                readMode = "preview";
            } else {
                SharedPreferences.Editor editor = _prefs.edit();
                editor.putString(getString(ResourceIds.pref_basic_last_issueid), currentIssueId);
                editor.apply();
            }
            ReadModeEnterTrackingEvent readModeEvent = new ReadModeEnterTrackingEvent(currentIssueId, readMode);
            TrackingManager.getInstance(getActivity()).addTrackEvent("Read Mode Enter", readModeEvent);
        }

        // Skipped while another generation runs, so a second open can't race the first.
        if (!this.isLoading()){
            DebugLog.log("INIT: currentPageId: " + currentPageId);

            // An open search panel selects PAGE_SEARCH_ON for the first generation.
            Boolean showSearch = _prefs.getBoolean(getString(ResourceIds.pref_basic_search_open), false);
            int targetState = ArticleGenerationTask.PAGE_SEARCH_OFF;
            if (showSearch){
                targetState = ArticleGenerationTask.PAGE_SEARCH_ON;
            }

            // Arguments: article index, MODE_OPEN, DIRECTION_FORWARD, the page to show, the search
            // state chosen above and the issue's scroll position.
            new ArticleGenerationTask(this).execute(currentArticleId, ArticleGenerationTask.MODE_OPEN, ArticleGenerationTask.DIRECTION_FORWARD, currentPageId, targetState, ReaderApplication.getCurrentIssue().getScrollPosition());
        }
    }

    @Override
    public void onClick(View source) {
        // Dispatch depends on the string tag under key_action and, for most actions, a data object
        // under key_data. The view's plain tag may carry an Issue for gallery clicks.
        DebugLog.log("onClick in ReaderFragment - Source: " + source.toString());
        Article p = currentView.getPageData();

        String action = (String)source.getTag(ViewIds.key_action);
        DebugLog.log("onClick in ReaderFragment action: " + action);

        // Marking the view as tapped lets onPause flag a matching ad impression as "tapped".
        if(currentView != null){
            currentView.stopVideo();
            currentView.stopImage();
            currentView.setIsTapped(true);
        }

        Issue article = (Issue)source.getTag();
        // Link data is a Bounds whose id tells internal from external links and whose label holds
        // the URL. A URL containing the deep-link protocol string is sent as a deep-link intent in
        // either case.
        if (action != null && action.equals("url")) {
            Bounds link = (Bounds)source.getTag(ViewIds.key_data);

            if(link.getId().equals("internal-weblink")){

                DebugLog.log("onClick: internal link");
                DebugLog.log("onClick: internal  link.getLink(): " + link.getLabel());

                if(link.getLabel().contains(getString(ResourceIds.deep_link_protokol))){
                    Intent i = new Intent(getString(ResourceIds.INTENT_ACTION_DEEP_LINK));
                    i.putExtra(getString(ResourceIds.INTENT_EXTRA_URL), link.getLabel());
                    startActivity(i);
                } else {
                    Intent i = new Intent(getString(ResourceIds.INTENT_ACTION_OPEN_URL));
                    i.putExtra(getString(ResourceIds.INTENT_EXTRA_URL), link.getLabel());
                    startActivity(i);
                }

            } else if (link.getId().equals("external-weblink")) {
                DebugLog.log("onClick: external link");
                if (link.getLabel() != null) {

                    if(link.getLabel().contains(getString(ResourceIds.deep_link_protokol))){
                        Intent i = new Intent(getString(ResourceIds.INTENT_ACTION_DEEP_LINK));
                        i.putExtra(getString(ResourceIds.INTENT_EXTRA_URL), link.getLabel());
                        startActivity(i);
                    } else {
                        try{
                            String id = ReaderApplication.getCurrentIssue().getIssueId();
                            // External links are tracked as a multimedia event with duration 0
                            // before opening them with ACTION_VIEW. Any exception, such as no app
                            // able to handle the URL, is swallowed.
                            MultimediaTrackingEvent evt = new MultimediaTrackingEvent(id, TrackingManager.MULTIMEDIA_TYPE_MZT, 0l, p.getFirstSection().getBaseUrl(), link.getLabel());
                            TrackingManager.getInstance(context).addTrackEvent("Multimedia", evt);
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getLabel())));
                        } catch(Exception e){}
                    }
                }
            }
        }
        else if (action != null && action.equals("video")) {
            DebugLog.log("onClick: play video");

            // Video clicks carry a TextStyle whose path and digas id go to the video screen as
            // extras.
            TextStyle video = (TextStyle) source.getTag(ViewIds.key_data);

            Intent i = new Intent(getString(ResourceIds.INTENT_ACTION_SHOW_VIDEO));
            i.putExtra("videoPath", video.getVideoPath());
            i.putExtra("_digasId", video.getDigasId());
            startActivity(i);
        }

        else if (action != null && action.equals("infographic")) {
            DebugLog.log("onClick: infographic");

            // For infographics, the Bounds kind holds the file name and its path is passed as the
            // digas id.
            Intent i = new Intent(getString(ResourceIds.INTENT_ACTION_SHOW_INFOGRAPHIC));
            Bounds link = (Bounds) source.getTag(ViewIds.key_data);
            String htmlFileName = link.getKind();

            i.putExtra(getString(ResourceIds.INTENT_EXTRA_INFOGRAFIK_ID), htmlFileName);
            i.putExtra(getString(ResourceIds.INTENT_EXTRA_OPEN_PREVIEW), false);
            i.putExtra(getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), link.getPath());
            startActivity(i);
        }

        else if (action != null && action.equals("html")) {
            DebugLog.log("onClick: html");

            // HTML content is opened from issueFolder using the Bounds kind as file name.
            Bounds link = (Bounds) source.getTag(ViewIds.key_data);
            String htmlFileName = link.getKind();

            Intent i = new Intent(getString(ResourceIds.INTENT_ACTION_SHOW_HTML_CONTENT));
            i.putExtra(getString(ResourceIds.INTENT_EXTRA_ISSUE_FOLDER), issueFolder);
            i.putExtra(getString(ResourceIds.INTENT_EXTRA_HTML_FILENAME), htmlFileName);
            i.putExtra(getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), link.getPath());
            startActivity(i);
        }
        else if (action != null && action.equals("slideshow")) {
            DebugLog.log("onClick: slideshow");
            // Slideshows open the image gallery with an empty image id and the slideshow file name
            // taken from the Bounds kind.
            Bounds link = (Bounds) source.getTag(ViewIds.key_data);

            String slideshowFileName = link.getKind();
            DebugLog.log("onClick: link.getFilename(): " + link.getKind());

            DebugLog.log("onClick: p.getImages().size: " + p.getBlocks().size());
            Intent i = new Intent(getString(ResourceIds.INTENT_ACTION_SHOW_IMAGE_GALLERY));
            i.putExtra(getString(ResourceIds.INTENT_EXTRA_IMAGE_ID), "");
            i.putExtra(getString(ResourceIds.INTENT_EXTRA_SHOW_SLIDESHOW), true);
            i.putExtra(getString(ResourceIds.INTENT_EXTRA_SLIDESHOW_FILENAME), slideshowFileName);
            i.putExtra(getString(ResourceIds.INTENT_EXTRA_OPEN_PREVIEW), false);
            i.putExtra(getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), link.getPath());
            startActivity(i);
        }
        else if (action != null && action.equals("image")) {
            DebugLog.log("onClick: image");

            // Without an Issue tag on the clicked view, the page's first section supplies the
            // article number.
            if(article == null){article = p.getFirstSection();}
            DebugLog.log("onClick: iamge article id: " + article.getNumber());
            Intent i = new Intent(getString(ResourceIds.INTENT_ACTION_SHOW_IMAGE_GALLERY));
            // The gallery starts at the first block's title when the page has blocks, otherwise at
            // the first back page of the section.
            if(p.getBlocks().size() > 0){
                i.putExtra(getString(ResourceIds.INTENT_EXTRA_IMAGE_ID), p.getBlocks().get(0).getTitle());
            }
            else{
                i.putExtra(getString(ResourceIds.INTENT_EXTRA_IMAGE_ID), p.getFirstSection().getBackPages().get(0).getTitle());
            }
            i.putExtra(getString(ResourceIds.INTENT_EXTRA_ARTICLE_ID), article.getNumber());

            startActivity(i);
        }
        else {
            // no explicit action: open the media of the first block on the page
            ArrayList<Article4> items = p.getBlocks();
            // Checked in order: a text block on the first item is played as video; else a
            // navigation opens an infographic, a category opens a slideshow, a headline opens HTML
            // content, and anything else opens the image gallery.
            if (items != null && items.size() > 0){
                TextStyle video = null;
                if (items.get(0).getTextBlocks() != null && items.get(0).getTextBlocks().size() > 0){
                    video = items.get(0).getLastTextBlock();
                }
                if(video != null){
                    DebugLog.log("onClick: LAUNCH VIDEO: " + video.getVideoPath());
                    Intent i = new Intent(source.getContext(), SpiegelReaderVideoPlayer.class);
                    i.putExtra("videoPath", video.getVideoPath());
                    i.putExtra("_digasId", video.getDigasId());
                    startActivity(i);
                } else {
                    if (items.get(0).getNavigation() != null){
                        Intent i = new Intent(getString(ResourceIds.INTENT_ACTION_SHOW_INFOGRAPHIC));
                        i.putExtra(getString(ResourceIds.INTENT_EXTRA_INFOGRAFIK_ID), items.get(0).getNavigation().getId());
                        i.putExtra(getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), items.get(0).getSubtitle());
                        startActivity(i);
                    } else if (items.get(0).getCategory() != null){
                        Intent i = new Intent(getString(ResourceIds.INTENT_ACTION_SHOW_IMAGE_GALLERY));
                        i.putExtra(getString(ResourceIds.INTENT_EXTRA_IMAGE_ID), "");
                        i.putExtra(getString(ResourceIds.INTENT_EXTRA_SHOW_SLIDESHOW), true);
                        i.putExtra(getString(ResourceIds.INTENT_EXTRA_SLIDESHOW_FILENAME), items.get(0).getCategory());
                        i.putExtra(getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), items.get(0).getSubtitle());
                        startActivity(i);
                    } else if (items.get(0).getHeadline() != null){
                        Intent i = new Intent(getString(ResourceIds.INTENT_ACTION_SHOW_HTML_CONTENT));
                        i.putExtra(getString(ResourceIds.INTENT_EXTRA_ISSUE_FOLDER), issueFolder);
                        i.putExtra(getString(ResourceIds.INTENT_EXTRA_HTML_FILENAME), items.get(0).getHeadline());
                        i.putExtra(getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), items.get(0).getSubtitle());
                        startActivity(i);
                    } else {
                        DebugLog.log("onClick: PICTURE GALLERY");
                        DebugLog.log("onClick: page type: " + p.getCategory());
                        DebugLog.log("onClick: iamge id: " + p.getBlocks().get(0).getWidth());
                        DebugLog.log("onClick: iamge article: " + article);
                        if(article == null){article = p.getFirstSection();}
                        DebugLog.log("onClick: iamge article: " + article.getHeadline());
                        DebugLog.log("onClick: iamge article id: " + article.getNumber());
                        Intent i = new Intent(getString(ResourceIds.INTENT_ACTION_SHOW_IMAGE_GALLERY));
                        i.putExtra(getString(ResourceIds.INTENT_EXTRA_IMAGE_ID), p.getBlocks().get(0).getTitle());
                        i.putExtra(getString(ResourceIds.INTENT_EXTRA_ARTICLE_ID), article.getNumber());
                        // Category 10 pages, the ones createPageView shows as PageView, also set
                        // the lead-gallery extra.
                        if(p.getCategory() == 10){
                            i.putExtra(getString(ResourceIds.INTENT_EXTRA_LEAD_GALLERY), true);
                        }
                        startActivity(i);
                    }
                }
            }
        }
    }

    // #############################################################
    // ### Pager Functions
    // #############################################################

    final Boolean goForward() {
        // Moves one page right inside the pager only; it returns false at the last loaded page and
        // never loads more pages.
        DebugLog.log("MMBGTX SpiegelReaderActivity addNextView");
        Boolean result = false;
        int target = pager.getCurrentItem()+1;

        if(target < pager.getAdapter().getCount()){
            pager.setCurrentItem(target);
            result = true;
        }

        return result;
    }

    final Boolean goBack() {

        // Moves one page left; it returns false at pager index 0.
        DebugLog.log("MMBGTX SpiegelReaderActivity addPrevView");

        Boolean result = false;
        int target = pager.getCurrentItem()-1;
        if(target >= 0){
            pager.setCurrentItem(target);
            result = true;
        }

        return result;
    }

    public void showPageIndex(int targetPage, Boolean fullReset){
        // fullReset detaches the adapter so a new ReaderPagerAdapter is built over the current
        // pagerPages. Without it, the existing adapter is only told the data changed.
        DebugLog.log("MMBGTX SpiegelReaderActivity setAdapterAndShowTargetPage");
        DebugLog.log("aaa setAdapterAndShowTargetPage - targetPage: " + targetPage + "/" + fullReset);
        if(fullReset){
            pager.setAdapter(null);
        }
        if(pager.getAdapter() == null){
            pagerAdapter = new ReaderPagerAdapter(this);
            pager.setAdapter(pagerAdapter);
        }

        pager.getAdapter().notifyDataSetChanged();
        DebugLog.log("pagerIndex vf.count: " + pager.getAdapter().getCount());
        // The target is set after the refresh so it is applied to the new page count.
        // saveCurrentState then copies the ids into the current issue.
        pager.setCurrentItem(targetPage);

        saveCurrentState();
    }

    public void showArticle(Integer mode, Integer direction, ArrayList<Article> pages, Integer pageId){

        DebugLog.log("+++ show Article +++");
        DebugLog.log("show Article direction: " + direction);
        DebugLog.log("show Article type: " + mode);
        DebugLog.log("show Article target: " + pageId);
        DebugLog.log("show _pagerPages: " + pagerPages);

        // With null pages the count is 0, so the merge loop does nothing.
        int sz = pages != null ? pages.size() : 0;

        // New pages are merged into the pager list unless the mode is MODE_RELOAD. Direction
        // DIRECTION_BACKWARD prepends them in order, and any other direction appends. Example: [A1, A2]
        // plus [B1, B2] gives [B1, B2, A1, A2] with DIRECTION_BACKWARD, otherwise [A1, A2, B1, B2].
        if(pagerPages != null && pages != null && mode != ArticleGenerationTask.MODE_RELOAD){
            for(int i = 0; i < sz; i++){
                if(direction == ArticleGenerationTask.DIRECTION_BACKWARD){
                    pagerPages.add(i, pages.get(i));
                } else {
                    pagerPages.add(pages.get(i));
                }
            }
        }
        else if((pagerPages == null || direction == ArticleGenerationTask.DIRECTION_BACKWARD) && pages != null){
            // Reached with MODE_RELOAD or when nothing could be merged. The list is replaced only
            // if it was null or the direction is backward; a forward reload keeps the pages
            // already there.
            pagerPages = pages;
        }

        // MODE_OPEN replaces the pager list with the new pages, whatever the merge above did, and
        // shows pageId after a full reset.
        if (mode == ArticleGenerationTask.MODE_OPEN){
            pagerPages = pages;
            DebugLog.log("show Article go to initial page target PageId: " + pageId);
            showPageIndex(pageId, true);

        }
        else if (mode == ArticleGenerationTask.MODE_RELOAD){

            // DIRECTION_FORWARD keeps the adapter and jumps to the recorded start of the new article.
            // DIRECTION_BACKWARD rebuilds and shows that start.
            if (direction == ArticleGenerationTask.DIRECTION_FORWARD){
                DebugLog.log("show Article new page next ");
                DebugLog.log("show Article newPages.size(): " + pages.size());
                DebugLog.log("show Article _vf.getAdapter().size: " + pager.getAdapter().getCount());
                DebugLog.log("show Article _firstPageOfNewArticle: " + firstPageOfNewArticle);

                pager.getAdapter().notifyDataSetChanged();
                pager.setCurrentItem(firstPageOfNewArticle);

            } else if (direction == ArticleGenerationTask.DIRECTION_BACKWARD){
                showPageIndex(firstPageOfNewArticle, true);

            } else {
                // Clamps the remembered page into the new article. Example: currentPageId 7 with 5
                // pages shows index 4, and a negative id shows 0.
                int target = Math.min(Math.max(0, currentPageId), pages.size()-1);
                pagerPages = pages;
                showPageIndex(target, true);
            }

        }
        else if (mode == ArticleGenerationTask.MODE_MERGE){
            if(pages != null){
                DebugLog.log("show Article lastpage newPages.size(): " + pages.size());
                DebugLog.log("show Article lastpage pagerPages.size(): " + pagerPages.size());

                // For prepended pages, TARGET_NEW_ARTICLE shows the last page of the prepended article
                // (index size - 1). TARGET_CURRENT_PAGE shows index size, which is the page that was on
                // screen before. Example: 3 prepended pages give index 2 or 3.
                if (direction == ArticleGenerationTask.DIRECTION_BACKWARD){
                    if(pageId == ArticleGenerationTask.TARGET_NEW_ARTICLE){
                        showPageIndex(pages.size()-1, true);
                    } else {
                        showPageIndex(pages.size(), true);
                    }
                } else if (direction == ArticleGenerationTask.DIRECTION_FORWARD){
                    DebugLog.log("show Article notifyDataSetChanged");
                    // For appended pages, TARGET_NEW_ARTICLE jumps to the new article's first page.
                    // TARGET_CURRENT_PAGE only refreshes, so the reader stays where they are.
                    if(pageId == ArticleGenerationTask.TARGET_NEW_ARTICLE){
                        pager.getAdapter().notifyDataSetChanged();
                        pager.setCurrentItem(firstPageOfNewArticle);
                    } else {
                        pager.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    DebugLog.log("show Article setAdapterAndShowTargetPage");
                    showPageIndex(pages.size()-1, true);
                }
            }

            DebugLog.log("show Article vf.currentItem: " + pager.getCurrentItem());
            saveCurrentState();
        }

        // Swiping is turned back on after every result; disableSwipe is the counterpart.
        pager.setSwipeable(true);
    }

    /**
     * Builds a fresh view for one page, choosing the class by the page's category. Every view gets
     * issueFolder and screen info, and most get the font size and theme as well.
     */
    public ReaderPageView createPageView(Article page, String key){

        DebugLog.log("generateView $p.getType(): " + page.getCategory());
        ReaderPageView newView = null;
        if (newView == null){
            DebugLog.log("articlePageViews get current newView from array false");

            // Category 2 is MultiColumnView, 9 AdvertisementView, 10 PageView, 11
            // AdvertisementHtmlView (which gets this fragment), 12 TopThemenView, and anything
            // else ReaderPageView2.
            switch (page.getCategory()) {
            case 2:
                newView = new MultiColumnView(getActivity(), page, ReaderApplication.getAppServices(), ReaderApplication.getScreenInfo(), issueFolder, layoutManager, currentRange, _fontSize, _issueId, contentRoot, themeManager);
                break;
            case 9:
                newView = new AdvertisementView(getActivity(), page, ReaderApplication.getScreenInfo(), issueFolder);
                break;
            case 10:
                newView = new PageView(getActivity(), page, ReaderApplication.getScreenInfo(), issueFolder, ReaderApplication.getAppServices(), layoutManager, _fontSize, contentRoot);
                break;
            case 11:
                newView = new AdvertisementHtmlView(getActivity(), page, ReaderApplication.getScreenInfo(), issueFolder, this);
                break;
            case 12:
                newView = new TopThemenView(getActivity(), page, ReaderApplication.getAppServices(), ReaderApplication.getScreenInfo(), issueFolder);
                break;
            default:
                newView = new ReaderPageView2(getActivity(), page, ReaderApplication.getAppServices(), ReaderApplication.getScreenInfo(), issueFolder, layoutManager, _fontSize, this._issueId, contentRoot, themeManager);
                break;
            }
            newView.setPageData(page);

        } else {

            DebugLog.log("articlePageViews get current newView from array true");
        }
        return newView;
    }

    // #############################################################
    // ### General Navigation in Magazine Functions
    // #############################################################

    private Boolean openNextArticle(){

        DebugLog.log("VPB openNextArticle");
        Boolean result = false;

        // The search also updates the prev and next button flags.
        int nextArticleIndex = findNextArticleIndex(currentArticleId);

        if (nextArticleIndex == -1) {
            DebugLog.log("Ende des Heftes erreicht");

        } else {

            // The result is true whenever a next article exists, even if loading is in progress
            // and no task is started.
            result = true;
            DebugLog.log("next Article: " + nextArticleIndex+ "/" + htmlPaths.get(nextArticleIndex));

            // The next article opens at its first page.
            currentPageId = 0;

            if (!isLoading()) {

                // The old session must already be tracked by the caller, because this replaces it
                // with one anchored "next".
                _readSession = new ReadingProgress();
                _readSession.setTimestamp(System.currentTimeMillis());
                _readSession.setAnchor("next");

                // MODE_MERGE with DIRECTION_FORWARD and TARGET_NEW_ARTICLE appends the pages and jumps to
                // firstPageOfNewArticle, which updateUi sets before calling this.
                new ArticleGenerationTask(this).execute(nextArticleIndex, ArticleGenerationTask.MODE_MERGE, ArticleGenerationTask.DIRECTION_FORWARD, ArticleGenerationTask.TARGET_NEW_ARTICLE, ArticleGenerationTask.PAGE_SEARCH_OFF);
            }
        }
        return result;
    }

    /**
     * Finds the index of the next article that is not hidden.
     */
    private int findNextArticleIndex(int index){

        // Moving forward means there is an article behind the result, so the previous button is
        // enabled unconditionally.
        enablePrevButton();

        Boolean found = false;
        // Scans from index + 1 and skips paths containing the hidden-article marker. Example:
        // paths [a, b+marker, c] and index 0 give 2; no visible path after index gives -1.
        int i = 1 + index;
        int nextArticleId = -1;

        while(!found){

            if( i < htmlPaths.size() && (htmlPaths.get(i).indexOf(getString(ResourceIds.hidden_article_marker)) == -1) ){
                nextArticleId = i;
                found = true;
            } else {
                i++;
            }

            if ((i > htmlPaths.size()-1) && (!found)){
                DebugLog.log("Ende des Hefts erreicht - Synopsis Fall");
                found = true;
                nextArticleId = -1;
            }
        }

        // The next button stays on only if at least one htmlPaths entry follows the result.
        // Example: with 5 paths, a result of 3 enables it, while 4 or -1 disables it.
        if (nextArticleId != -1 && nextArticleId <= (htmlPaths.size()-2)) {
            enableNextButton();
        } else {
            DebugLog.log("Letzten Artikel erreicht disable Button");
            disableNextButton();
        }

        return nextArticleId;
    }

    private Boolean openPrevArticle(Boolean removeHistory){
        DebugLog.log("VPB openPrevArticle");
        Boolean result = false;
        // The search also enables the next button.
        int prevIndex = findPrevArticleIndex(currentArticleId);

        if (prevIndex == -1) {
            DebugLog.log("openPrevArticle Anfang des Heftes erreicht");

        } else {

            DebugLog.log("openPrevArticle: " + currentArticleId);

            // True means a previous article exists, even when a running load prevents a new task.
            result = true;
            if (!isLoading()) {

                // With removeHistory, MODE_RELOAD replaces the pager with the previous article at
                // page 0. Without it, MODE_MERGE prepends it and shows its last page.
                if(removeHistory){
                    firstPageOfNewArticle = 0;
                    new ArticleGenerationTask(this).execute(prevIndex, ArticleGenerationTask.MODE_RELOAD, ArticleGenerationTask.DIRECTION_BACKWARD, ArticleGenerationTask.TARGET_NEW_ARTICLE, ArticleGenerationTask.PAGE_SEARCH_OFF);
                } else {
                    new ArticleGenerationTask(this).execute(prevIndex, ArticleGenerationTask.MODE_MERGE, ArticleGenerationTask.DIRECTION_BACKWARD, ArticleGenerationTask.TARGET_NEW_ARTICLE, ArticleGenerationTask.PAGE_SEARCH_OFF);
                }
            }
        }
        return result;
    }

    /**
     * Finds the index of the previous article that is not hidden.
     */
    private int findPrevArticleIndex(int index){
        // Moving back means there is an article ahead, so the next button is enabled.
        enableNextButton();
        int prevArticleId = -1;
        // Scans downward and skips hidden paths. Example: paths [a, b+marker] and index 2 give 0;
        // an index of 0 returns -1 without scanning.
        int i = index - 1;

        if(i >= 0) {
            Boolean found = false;
            while(!found){

                if( htmlPaths.get(i).indexOf(getString(ResourceIds.hidden_article_marker)) == -1 ){
                    prevArticleId = i;
                    found = true;
                } else {
                    i--;
                }

                if ((i < 0) && (!found)){
                    DebugLog.log("Ende des Hefts erreicht - Synopsis Fall");
                    found = true;
                    prevArticleId = -1;
                }
            }
        }

        return prevArticleId;
    }

    // #############################################################
    // ### Navigation in Magazine Functions
    // #############################################################

    @Override
    public void updateUi() {
        DebugLog.log("VPB skipToNextArticle");

        // The current article's session is closed out in tracking before moving on, and only if
        // its pages are cached.
        if (_readSession != null){
            if (articlePages != null){
                if (articlePages.get(currentArticleId) != null && articlePages.get(currentArticleId).get(0) != null){
                    Issue article = articlePages.get(currentArticleId).get(0).getFirstSection();
                    TrackingManager.getInstance(context).trackReadEvent(context, article, _readSession.getChapter(), _readSession.getPosition(), _readSession.getAnchor(), _readSession.getTimestamp(), _readSession.getPercent(), previewMode);
                }
            }
            _readSession = null;
        }
        enablePrevButton();
        // Skipping articles clears the back history, so isBookmarked can't return to an older jump
        // target.
        clearHistory();

        int nextId = findNextArticleIndex(currentArticleId);

        DebugLog.log("VPB skipToNextArticle nextArticleIndex: " + nextId);

        if (nextId > -1){

            // If the next article is already loaded, the pager just moves there. Otherwise its
            // first page will sit at the end of pagerPages. Example: 12 loaded pages give
            // firstPageOfNewArticle 12 before the forward merge.
            int pagerIndex = findPagerIndex(nextId);
            DebugLog.log("VPB skipToNextArticle pagerIndex: " + pagerIndex);

            if(pagerIndex > -1){
                _readSession = new ReadingProgress();
                _readSession.setTimestamp(System.currentTimeMillis());
                _readSession.setAnchor("next");
                pager.setCurrentItem(pagerIndex);

            } else {
                DebugLog.log("VPB skipToNextArticle _pagerPages: " + pagerPages);
                if(pagerPages != null){
                    firstPageOfNewArticle = pagerPages.size();
                    DebugLog.log("VPB skipToNextArticle _firstPageOfNewArticle: " + firstPageOfNewArticle);
                    openNextArticle();
                }
            }
        }
    }

    @Override
    public void showNextPage() {
        DebugLog.log("pressPrev");
        if (currentView != null){
            Article p = currentView.getPageData();
            clearHistory();
            // rank is the 1-based position within the article set by calculateArticlePages. On the
            // first page this goes to the previous article; on a later page it goes to the start
            // of the current article.
            if (p.rank == 1){
                skipToPrevArticle();
            } else {
                skipToBeginningOfArticle();
            }
        }
    }

    public void skipToPrevArticle(){
        DebugLog.log("VPB skipToPrevArticle");

        // Tracks and closes the current session before switching, like updateUi.
        if (_readSession != null){
            if (articlePages.get(currentArticleId) != null){
                Issue article = articlePages.get(currentArticleId).get(0).getFirstSection();
                TrackingManager.getInstance(context).trackReadEvent(context, article, _readSession.getChapter(), _readSession.getPosition(), _readSession.getAnchor(), _readSession.getTimestamp(), _readSession.getPercent(), previewMode);
            }
            _readSession = null;
        }
        int newArticleId = findPrevArticleIndex(currentArticleId);
        DebugLog.log("prevArticleIndex: " + newArticleId);

        if(newArticleId > -1){
            _readSession = new ReadingProgress();
            _readSession.setTimestamp(System.currentTimeMillis());
            _readSession.setAnchor("prev");
            int pagerIndex = findPagerIndex(newArticleId);
            DebugLog.log("pagerIndex: " + pagerIndex);

            // A loaded previous article is shown after a full rebuild. Otherwise
            // mergePrevArticle(true, false) reloads with that article at page 0.
            if(pagerIndex > -1){
                showPageIndex(pagerIndex, true);
            } else {
                mergePrevArticle(true, false);
            }
        }
    }

    public void onPageIdle() {
    }

    public void onPageBusy() {
    }

    public void skipToBeginningOfArticle(){
        DebugLog.log("VPB skipToBeginningOfArticle");

        // findPagerIndex returns the article's lowest pager position, which is its first page.
        int pagerIndex = findPagerIndex(currentArticleId);
        pager.setCurrentItem(pagerIndex);
    }

    @Override
    public void setPageState(int articleId, int pageId, Boolean value, Boolean search, String anchor, int scroll) {

        DebugLog.log("VPB skipToArticleId");
        DebugLog.log("skipToArticleId: " + articleId);

        // track existing page swipe event
        if (_readSession != null && articlePages.get(currentArticleId) != null){
            Issue article = articlePages.get(currentArticleId).get(0).getFirstSection();
            TrackingManager.getInstance(context).trackReadEvent(context, article, _readSession.getChapter(), _readSession.getPosition(), _readSession.getAnchor(), _readSession.getTimestamp(), _readSession.getPercent(), previewMode);
            _readSession = null;
        }
        _readSession = new ReadingProgress();
        _readSession.setTimestamp(System.currentTimeMillis());

        // The new session's anchor is "search" for search jumps, otherwise the caller's anchor if
        // it is non-empty.
        if (search){
            _readSession.setAnchor("search");
        } else if (anchor != null && anchor.length() > 0){
            _readSession.setAnchor(anchor);
        }

        // With value true the current position is pushed so isBookmarked can return to it;
        // otherwise history is cleared.
        if(value){
            pushView(currentArticleId, currentPageId);
        } else {
            clearHistory();
        }

        // Clearing the pager list makes the MODE_OPEN result replace it completely.
        pagerPages = null;

        currentPageId = pageId;

        // The previous button is off only at article 0, page 0.
        if(currentPageId > 0 || articleId > 0){
            enablePrevButton();
        } else if ((currentPageId == 0) && (articleId == 0)){
            disablePrevButton();
        }

        int state = ArticleGenerationTask.PAGE_SEARCH_OFF;
        if (search) state = ArticleGenerationTask.PAGE_SEARCH_ON;
        // Opens the article with TARGET_NEW_ARTICLE as target and the given scroll; nothing is
        // started while a load is running.
        if (!isLoading()) new ArticleGenerationTask(this).execute(articleId, ArticleGenerationTask.MODE_OPEN, ArticleGenerationTask.DIRECTION_FORWARD, ArticleGenerationTask.TARGET_NEW_ARTICLE, state, scroll);
    }

    @Override
    public void hideControls() {
        DebugLog.log("VPB updateCurrentArticle");

        // Font size is re-read so new page layouts use the current preference, with the same
        // mapping as onCreateView.
        int fs = _prefs.getInt(getString(ResourceIds.pref_default_fontsize), 0);
        if(fs == -1){
            _fontSize.setFirst(getResources().getDimensionPixelSize(R.dimen.fontsize_plus_small));
        } else if(fs == 1){
            _fontSize.setFirst(getResources().getDimensionPixelSize(R.dimen.fontsize_plus_large));
        } else {
            _fontSize.setFirst(0);
        }
        pagerPages = null;
        pager.getAdapter().notifyDataSetChanged();
        // The reload uses DIRECTION_NONE, so showArticle replaces pagerPages and shows
        // currentPageId clamped into the article's new page count.
        if (!isLoading()) new ArticleGenerationTask(this).execute(currentArticleId, ArticleGenerationTask.MODE_RELOAD, ArticleGenerationTask.DIRECTION_NONE, ArticleGenerationTask.TARGET_CURRENT_PAGE, ArticleGenerationTask.PAGE_SEARCH_OFF);
    }

    // #############################################################
    // ### History Management
    // #############################################################

    public void pushView(int articleId, int pageId){
        // Pairs are stored as {articleId, pageId}; popHistory returns the newest first.
        int[] container = {articleId, pageId};
        viewHistory.add(container);
    }

    public void clearHistory(){
        viewHistory.clear();
    }

    public int[] popHistory(){
        // Returns null on an empty history.
        int[] result = null;
        if(hasHistory()){
            result = viewHistory.remove(viewHistory.size()-1);
        }
        return result;
    }

    public Boolean hasHistory(){
        if (viewHistory.size() > 0){
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Boolean isBookmarked(){
        // True means there was nothing to go back to. False means the last history entry was
        // popped and opened without pushing a new one.
        Boolean result = true;
        if(hasHistory()){
            int target[] = popHistory();

            if (target != null && target.length == 2){
                DebugLog.log("goBackToLastView");
                setPageState(target[0], target[1], false, false, "prev", target[0]);
                result = false;
            }
        }
        return result;
    }

    // #############################################################
    // ### Page Generator
    // #############################################################

    /*
     * Creates all text fields and positions required for the pages of an article and keeps them in memory.
     */
    public ArrayList<Article> calculateArticlePages(final int id, int mode){

        ArrayList<Issue> articleVoList = new ArrayList<Issue>();
        ArrayList<Issue> injectedArticles = new ArrayList<Issue>();
        ArrayList<Article> pages = new ArrayList<Article>();
        DebugLog.log("calculateArticleById: articlePages.size: " + articlePages.size());
        DebugLog.log("calculateArticleById: articleId: " + id);
        // Ranges attached to the previously cached pages, read before the cache entry is cleared.
        ArrayList<TopicBox> oldRanges = null;
        // The cached entry is set to null, so the cache check below fails and the article is
        // parsed again.
        if(articlePages.get(id) != null){
            Issue av = articlePages.get(id).get(0).getFirstSection();
            if (av != null){
                oldRanges = av.getToolbarItems();
            }
            // remove existing pages
            articlePages.put(id, null);
        }

        if (articlePages.get(id) != null && (sharedRanges == null || oldRanges == ReaderApplication.getCurrentIssue().getSharedRanges())){
            pages = articlePages.get(id);
            DebugLog.log("calculateArticleById: Artikel aus cache lesen");
        } else {
            // Passed to every XML parse in this method.
            int deviceId = ReaderApplication.deviceId;

            DebugLog.log("calculateArticleById: calculate");
            try {

                // A missing file ends here in the FileNotFoundException handler, and the empty
                // page list is returned.
                FileInputStream stream = new FileInputStream(articleFile(id));
                Issue av;
                try {
                    av = XmlTools.parseArticleInfo(getActivity().getApplicationContext(), stream, deviceId);
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // Numbers the parsed article with its own index; hidden and injected articles get
                // the indexes that follow.
                av.setNumber(id);

                ReaderPageView.applyArticleStyles(getActivity(), av, null, themeManager);

                articleVoList.add(av);

                // Grouping of following hidden articles depends on this default-preferences flag,
                // which defaults to true.
                Boolean useArtikelWurst = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("useArtikelWurst", true);

                // hidden articles following this one are parsed into the same page sequence
                int artId;
                // Example: id 10 with offset 3 parses files 11 and 12 as hidden articles and adds
                // them to the same page run.
                if(av.getPinned() && av.getSpacing() == 1 && useArtikelWurst){
                    artId = id;
                    for(int i = 0; i < av.getOffset()-1; i++){
                        artId++;
                        DebugLog.log("#### PARSE HIDDEN ARTICLE + " + artId);

                        FileInputStream stream2 = new FileInputStream(articleFile(artId));
                        try {
                            articleVoList.add(XmlTools.parseArticleInfo(getActivity().getApplicationContext(), stream2, deviceId));
                        } finally {
                            try {
                                stream2.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                        }

                        articleVoList.get(articleVoList.size()-1).setNumber(artId);

                        Issue hiddenArticle = articleVoList.get(articleVoList.size()-1);
                        ReaderPageView.applyArticleStyles(getActivity(), hiddenArticle, null, themeManager);

                        // For client type 2, hidden articles inherit the offline flag and sort
                        // order when the parent has a non-white paper colour.
                        if (AppConfig.getInstance(context).getClientType() == 2){

                            DebugLog.log("color debug av.getHasPaperColorOtherThanWhite(): " + av.getHasPaperColorOtherThanWhite());
                            if (av.getHasPaperColorOtherThanWhite()){
                                hiddenArticle.setOffline(true);
                                hiddenArticle.setSortOrder(av.getSortOrder());
                            }
                        }

                        // Replaces the ItemList at index artId with the hidden article's back
                        // pages. articleVoList index i + 1 is that article, because index 0 holds
                        // the parent.
                        articles.remove(artId);
                        ItemList im = new ItemList();
                        im.setItems(articleVoList.get(i+1).getBackPages());
                        articles.add(artId, im);

                        DebugLog.log("#### END PARSE HIDDEN ARTICLE + " + artId);
                    }
                } else {
                    artId = id;
                }

                DebugLog.log("INJECTION ARTICLE + " + av.getLinks().size());
                // Each link in the parent names an injected article file. Numbers continue after
                // the last hidden article. Example: id 10 with no hidden articles and two links
                // gives 11 and 12.
                for(int i = 0; i < av.getLinks().size(); i++){

                    artId++;
                    DebugLog.log("#### PARSE INJECTION ARTICLE ");

                    Tag path = av.getLinks().get(i);

                    FileInputStream stream3 = new FileInputStream(articleFileByName(path.getName()));
                    Issue injected;
                    try {
                        injected = XmlTools.parseArticleInfo(getActivity().getApplicationContext(), stream3, deviceId);
                    } finally {
                        try {
                            stream3.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }

                    injectedArticles.add(injected);
                    // The link's count becomes the page before which the injected pages are
                    // inserted further down.
                    injected.setLastPage(path.getCount());
                    injected.setNumber(artId);

                    articles.remove(artId);
                    ItemList im = new ItemList();
                    im.setItems(injected.getBackPages());
                    articles.add(artId, im);

                    DebugLog.log("#### END PARSE INJECTION ARTICLE");
                }

                DebugLog.log("calculateArticleById: PG: begin page generation");

                int pagePosition = 0;
                for (int i = 0; i < articleVoList.size(); i++){
                    DebugLog.log("PG: ########## Hidden Article " + i + " #############" );
                    DebugLog.log("PG: iterating through article list: " + i + "/" + articleVoList.size());

                    // column offset: continue the article in the free columns of the last page
                    int colPos = 0;
                    if(pages.size() > 0){
                        DebugLog.log("PG: pages.size=" + pages.size());

                        // A column count stands for a page's capacity. The last page's used
                        // columns are the larger of its caption count and its page index. Example:
                        // 1 used of 3 available lets the next article start at column 1.
                        int usedColums = Math.max(pages.get(pages.size()-1).getCaptions().size(), pages.get(pages.size()-1).getPageIndex());
                        DebugLog.log("PG: " + pages.size() + " previous Pages. Last prev Page used Colums:" + usedColums + ", avaliable Colums: " +  pages.get(pages.size()-1).getSequence());
                        if(usedColums < pages.get(pages.size()-1).getSequence()){
                            colPos = usedColums;
                        }
                        int screenConstrained;
                        // Orientation 1 allows no used columns before the first override below
                        // resets the offset; any other orientation allows 1.
                        if(ReaderApplication.getScreenInfo().getOrientation() == 1){
                            screenConstrained = 0;
                        } else {
                            screenConstrained = 1;
                        }

                        DebugLog.log("PG: article: " + articleVoList.get(i).getHeadline());
                        DebugLog.log("PG: article type: " + articleVoList.get(i).getScale());
                        DebugLog.log("PG: article subtype: " + articleVoList.get(i).getMaxPages());
                        DebugLog.log("PG: usedColums: " + usedColums);
                        DebugLog.log("PG: maxUsedColums: " + screenConstrained);

                        // override cases
                        if((articleVoList.get(i).getScale() == 0 && usedColums > screenConstrained) || (articleVoList.get(i).getScale() == 0 && AppConfig.getInstance(getActivity()).getClientType() == 0) || articleVoList.get(i).getMaxPages() == 1 || articleVoList.get(i).getMaxPages() == 7 || articleVoList.get(i).getMaxPages() == 2 || articleVoList.get(i).getScale() == 6 || articleVoList.get(i).getStartPage() == 5){
                            colPos = 0;
                        }

                        // Additional resets for follow-up articles: two rotated neighbours unless
                        // either has startPage 6, startPage 7, or client type 3 without startPage
                        // 6.
                        if(i > 0){
                            if(articleVoList.get(i-1).getRotated() && articleVoList.get(i).getRotated() && articleVoList.get(i-1).getStartPage() != 6 && articleVoList.get(i).getStartPage() != 6){
                                colPos = 0;
                            }
                            if(articleVoList.get(i).getStartPage() == 7){
                                colPos = 0;
                            }
                            if ((AppConfig.getInstance(context).getClientType() == 3) && (articleVoList.get(i).getStartPage() != 6)){
                                colPos = 0;
                            }
                        }

                        DebugLog.log("PG: columOffset: " + colPos);
                    }

                    Boolean calculated = true;
                    DebugLog.log("PG: get currentArticleVo from articleList @ " + i);
                    Issue currentArticleVo = articleVoList.get(i);

                    // re-/set margin
                    currentArticleVo.setMargin(colPos);
                    // Every article in the run takes the parent's issue date, falling back to the
                    // parent's published date when that is empty.
                    currentArticleVo.setPublishedDate(av.getIssueDate());

                    if (currentArticleVo.getPublishedDate() == null || currentArticleVo.getPublishedDate().length() == 0) currentArticleVo.setPublishedDate(av.getPublishedDate());

                    DebugLog.log("PG: before getPagesForArticle");
                    // colPos becomes the column offset for the first generated page only.
                    ArrayList<Article> newPages = getPagesForArticle(currentArticleVo, id, deviceId, colPos);
                    DebugLog.log("PG: after getPagesForArticle");

                    for(int x = 0; x < newPages.size(); x++){

                        DebugLog.log("PG: iterating through newPages - size: " + newPages.size() + " - i: " + x);

                        pagePosition++;

                        // Only the first page of a follow-up article with a positive offset is
                        // folded into the previous page. Every other page becomes its own entry.
                        if (calculated && colPos > 0 && i > 0 && x == 0){
                            // merge the first page of this article into the last page of the previous one
                            Article pl = pages.get(pages.size()-1);
                            Article nl = newPages.get(x);
                            currentArticleVo.setPublishedDate(nl.getFirstSection().getPageDate());

                            if(pages.size() > 0){
                                // Each page shares the progress object or value of the run's first
                                // page.
                                pl.setProgress(pages.get(0).getProgress());
                            }

                            pl.addSection(currentArticleVo);

                            DebugLog.log("PG: first page of hidden article + " + x + " - columOffset: " + colPos);
                            Hashtable tmpDf0 = pl.getCaptions();
                            Hashtable tmpDf1 = nl.getCaptions();
                            // Captions are keyed "col1" to "col3". Offset 1 moves new col1 and
                            // col2 to col2 and col3; offset 2 moves new col1 to col3.
                            if(colPos == 1){
                                DebugLog.log("PG: merge 2 new colums to prevPage");
                                if(tmpDf0 != null && tmpDf1 != null){
                                    DebugLog.log("PG: merge 2 new colums to prevPage 1: " + tmpDf1.get("col1"));
                                    DebugLog.log("PG: merge 2 new colums to prevPage 2: " + tmpDf1.get("col2"));
                                    if(tmpDf1.get("col1") != null){
                                        tmpDf0.put("col2", tmpDf1.get("col1"));
                                    }
                                    if(tmpDf1.get("col2") != null){
                                        tmpDf0.put("col3", tmpDf1.get("col2"));
                                    }
                                }
                            } else if (colPos == 2){
                                DebugLog.log("PG: merge 1 new colum to prevPage");
                                DebugLog.log("PG: merge 1 new colum to prevPage 1: " + tmpDf1.get("col1"));
                                if(tmpDf0 != null && tmpDf1 != null && tmpDf1.get("col1") != null){
                                    tmpDf0.put("col3", tmpDf1.get("col1"));
                                }
                            }

                            if(colPos != 0){

                                // The article's sequence moves up by the offset only if the sum
                                // stays at 2 or below and the new page is hidden. In that case the
                                // merged page also takes the hidden flag.
                                if(currentArticleVo.getSequence()+colPos <= 2 && nl.getHidden()){
                                    currentArticleVo.setSequence(currentArticleVo.getSequence()+colPos);
                                    pl.setHidden(nl.getHidden());
                                } else {
                                    currentArticleVo.setSequence(currentArticleVo.getSequence());
                                }

                                // Per-column lists shift by the offset and whatever passes column
                                // 3 is dropped. Example: offset 1 maps new columns 0 and 1 to 1
                                // and 2. Highlights are set or appended, and flags are padded with
                                // false first.
                                for (int setcol = 0; setcol < 3; setcol ++){
                                    DebugLog.log("columOffset: " + colPos);
                                    if(setcol + colPos < 3){
                                        if(nl.getHighlights().size() > setcol){
                                            if(setcol + colPos >= pl.getHighlights().size()){
                                                pl.getHighlights().add(nl.getHighlights().get(setcol));
                                            } else {
                                                pl.getHighlights().set(setcol + colPos, nl.getHighlights().get(setcol));
                                            }
                                        }
                                        if((pl.getHidden() || nl.getHidden()) && nl.getFlags().size() > setcol){
                                            while(pl.getFlags().size() <= setcol + colPos){
                                                pl.getFlags().add(false);
                                            }
                                            pl.getFlags().set(setcol + colPos, nl.getFlags().get(setcol));
                                        }
                                    }
                                }
                            }

                            // Tags are padded with empty strings up to the sequence. When the
                            // count equals the sequence and the new page is hidden, the article's
                            // language is added once.
                            for (int setcol = 0; setcol <= currentArticleVo.getSequence(); setcol ++){
                                if(pl.getTags().size() < currentArticleVo.getSequence() ){
                                    pl.addTag("");
                                } else if (pl.getTags().size() == currentArticleVo.getSequence() && nl.getHidden()){
                                    pl.addTag(currentArticleVo.getLanguage());
                                }
                            }

                            DebugLog.log("PG: first page of hidden article + " + x + " - columOffset: " + colPos);

                            Hashtable tmpDf2 = pl.getOffsets();
                            Hashtable tmpDf3 = nl.getOffsets();

                            // Offsets use the same column shift as the captions above.
                            if(colPos == 1){
                                DebugLog.log("PG: merge 2 new colums to prevPage");
                                if(tmpDf2 != null && tmpDf3 != null){
                                    if(tmpDf3.get("col1") != null){
                                        tmpDf2.put("col2", tmpDf3.get("col1"));
                                    }
                                    if(tmpDf3.get("col2") != null){
                                        tmpDf2.put("col3", tmpDf3.get("col2"));
                                    }
                                }
                            } else if (colPos == 2){
                                DebugLog.log("PG: merge 1 new colum to prevPage");
                                if(tmpDf2 != null && tmpDf3 != null && tmpDf3.get("col1") != null){
                                    tmpDf2.put("col3", tmpDf3.get("col1"));
                                }
                            }

                            // copy images
                            if (nl.getBlocks() != null){
                                // Blocks and links of the new page move to the previous page, so
                                // onClick's first-block lookups see them.
                                for (int y = 0; y < nl.getBlocks().size(); y++){
                                    pl.addBlock(nl.getBlocks().get(y));
                                }

                                DebugLog.log("PG: newPage.getImages() " + nl.getBlocks());
                                DebugLog.log("PG: prevPage.getImages() " + pl.getBlocks());
                            }
                            if (nl.getLinks() != null){
                                for (int y = 0; y < nl.getLinks().size(); y++){
                                    pl.addLink(nl.getLinks().get(y));
                                }
                            }

                            // The new page's scale is used only if the previous page has none.
                            if(nl.getFirstImage() != null){
                                pl.addImage(nl.getFirstImage());
                            }
                            if(nl.getScale() > 0.0F && pl.getScale() <= 0.0F){
                                pl.setScale(nl.getScale());
                            }
                        } else {

                            DebugLog.log("PG: add newPage to pages without merging");

                            Article newPage = newPages.get(x);

                            DebugLog.log("PG: no merge column article: " + newPage.getFirstSection().getHeadline());
                            if(newPage.getCaptions().get("col1") != null){
                                DebugLog.log("PG: no merge column 1: " + newPage.getCaptions().get("col1").length() );
                            } else {
                                DebugLog.log("PG: no merge column 1: null ");
                            }

                            for (int setcol = 0; setcol <= currentArticleVo.getSequence(); setcol ++){
                                // Tags are padded only on hidden pages, by the same rule as the
                                // merge branch.
                                if(newPage.getHidden()){
                                    if(newPage.getTags().size() < currentArticleVo.getSequence() ){
                                        newPage.addTag("");
                                    } else if (newPage.getTags().size() == currentArticleVo.getSequence()){
                                        newPage.addTag(currentArticleVo.getLanguage());
                                    }
                                }
                            }

                            if(pages.size() > 0){
                                newPage.setProgress(pages.get(0).getProgress());
                            }

                            pages.add(newPage);
                        }
                    }

                    DebugLog.log("calculateArticleById: PG: ########## Ende Article " + i + " #############" );
                }

                DebugLog.log("calculateArticleById: PG: created + " + pages.size() + " pages");

                DebugLog.log("calculateArticleById: PG: injectArticle + " + injectedArticles.size());
                // Each injected page goes to index getLastPage() - 1, capped at the list size.
                // Example: lastPage 3 inserts at index 2, and lastPage 50 in a 10-page run
                // appends.
                for (int i = 0; i < injectedArticles.size(); i++){

                    Issue currentInjectArticleVo = injectedArticles.get(i);
                    ArrayList<Article> newPages = getPagesForArticle(currentInjectArticleVo, id, deviceId, 0);
                    for(int x = 0; x < newPages.size(); x++){
                        Article newPage = newPages.get(x);
                        pages.add(Math.min(pages.size(), currentInjectArticleVo.getLastPage()-1), newPage);
                    }

                    // The injected article's ItemList is replaced with its back pages, as was done
                    // when it was parsed.
                    articles.remove(currentInjectArticleVo.getNumber());
                    ItemList im = new ItemList();
                    im.setItems(currentInjectArticleVo.getBackPages());
                    articles.add(currentInjectArticleVo.getNumber(), im);
                }

                // add article id to individual pages (for paging with current index)
                for(int x = 0; x < pages.size(); x++){
                    // Example: 4 pages get article id, ranks 1 to 4 and order 4. findPagerIndex
                    // and showNextPage depend on these values.
                    pages.get(x).setArticleIndexId(id);
                    DebugLog.log("calculateArticleById: setArticleIndexId for " + x + " to " + id);
                    DebugLog.log("calculateArticleById: page article " + pages.get(x).getFirstSection().getHeadline());
                    pages.get(x).rank = x+1;
                    pages.get(x).order = pages.size();
                }

                av.setCategories(pages);

                DebugLog.log("calculateArticleById: PG: created av columOffset + " + av.getMargin());

                // Only a fully built run reaches the cache; after an exception the entry stays
                // null.
                articlePages.remove(id);
                articlePages.put(id, pages);
                articles.remove(id);
                ItemList im = new ItemList();
                im.setItems(av.getBackPages());
                articles.add(id, im);

            } catch (FileNotFoundException e){
                DebugLog.logError("calculateArticleById: ## !Aticle File not found! ##");
                e.printStackTrace();
            } catch (Exception e){
                DebugLog.logError("calculateArticleById: Unbekannter Fehler beim Parsen des Artikels." + e.toString());
                e.printStackTrace();
            }
        }
        DebugLog.log("calculateArticleById ready return pages");
        return pages;
    }

    /*
     * Creates the pages of a parsed article, each containing all text fields and positions required to display it.
     */
    private ArrayList<Article> getPagesForArticle(Issue currentArticleVo, int id, int deviceId, int offset2){

        // Generates page objects one at a time until the article's text and images are used up. It
        // first adjusts the article in place: preview notice, marker cells for shared ranges,
        // hidden overload images, ad images and the lead image.
        DebugLog.log("PG: getPagesForArticle " + currentArticleVo.getNumber());
        Boolean done = false;
        Boolean storyExpanded = false;
        Boolean ortsterminArticle = false;
        ArrayList<Article> result = new ArrayList<Article>();

        ArrayList<Integer> originalOverloads = new ArrayList<Integer>();

        long start = System.currentTimeMillis();

        if(previewMode){

            // Preview articles whose keywords lack the checked keyword count as paid.
            Boolean paid = !currentArticleVo.containsKeyword("kostenlos");

            // append the preview notice to the summary of paid articles
            if(paid && currentArticleVo.getSummary() != null){
                // Two element cells mark the appended notice, with left 1 and 5. Example: a
                // 120-character summary and a 40-character notice give top 120 and right 41, which
                // covers the inserted newline.
                ItemCell is = new ItemCell();
                is.setLeft(1);
                is.setTop(currentArticleVo.getSummary().length());
                is.setRight(getString(ResourceIds.reader_article_preview_text).length() + 1);
                currentArticleVo.addElement(0, is);

                ItemCell is2 = new ItemCell();
                is2.setLeft(5);
                is2.setTop(currentArticleVo.getSummary().length());
                is2.setRight(getString(ResourceIds.reader_article_preview_text).length() + 1);
                currentArticleVo.addElement(1, is2);

                currentArticleVo.setSummary((CharSequence) (currentArticleVo.getSummary() + "\n" + getString(ResourceIds.reader_article_preview_text)));
            }
        }

        long parsed = System.currentTimeMillis();

        // Debug: print summary of parsed Article Values
        DebugLog.log("########################################");
        DebugLog.log("ARTIKEL:");
        DebugLog.log("titel: " + currentArticleVo.getHeadline());
        DebugLog.log("sub: " + currentArticleVo.getSubtitle());
        DebugLog.log("type: " + currentArticleVo.getScale());
        DebugLog.log("Synnopsis: " + currentArticleVo.getPinned());
        DebugLog.log("Group-Count/Size: " + currentArticleVo.getSpacing() + "/" + currentArticleVo.getOffset());
        try{
            DebugLog.log("subtype: " + currentArticleVo.getKeywords().get(0));
        } catch (Exception e){
        }

        AppConfig conf = AppConfig.getInstance(context);
        // Enabled only for client types 0 and 2.
        if (conf.getClientType() != 0 && conf.getClientType() != 2){
            currentArticleVo.setEnabled(false);
        } else {
            currentArticleVo.setEnabled(true);
        }

        sharedRanges = ReaderApplication.getCurrentIssue().getSharedRanges();

        // remove text markers of a previous calculation
        ArrayList<ItemCell> elements = currentArticleVo.getElements();
        // Marker cells have left 4. Removing them first stops repeated calculations from stacking
        // markers; i-- re-checks the element that moved into slot i.
        for (int i = 0; i < elements.size(); i++){
            if(elements.get(i).getLeft() == 4){
                elements.remove(i);
                i--;
            }
        }

        if (sharedRanges != null){
            currentArticleVo.setToolbarItems(sharedRanges);

            for (int i = 0; i < sharedRanges.size(); i++){
                TopicBox range = sharedRanges.get(i);
                // A range applies when its level equals the article id. Each hit area [start, end]
                // becomes a left-4 cell, so [30, 45] gives top 30 and right 15, with the range's
                // rank as end index.
                if(range.getLevel() == id){
                    currentRange = range;

                    ArrayList<int[]> startIndexes = currentRange.getHitAreas();
                    if (startIndexes != null){
                        for(int q = 0; q < startIndexes.size(); q++){
                            int[] indexArray = startIndexes.get(q);
                            ItemCell marker = new ItemCell();
                            marker.setTop(indexArray[0]);
                            marker.setRight(indexArray[1] - indexArray[0]);
                            marker.setLeft(4);
                            marker.setEndIndex(range.getRank());
                            currentArticleVo.addElement(0, marker);

                            int end = marker.getTop() + marker.getRight();
                        }
                    }
                }
            }
        }
        DebugLog.log("textMarker calc av.ranges: " + currentArticleVo.getElements().size());

        // Hide overloaded images
        if(currentArticleVo.getFeatures().size() > 0){
            // Orientation 0 uses the horizontal overload list, any other orientation the portrait
            // one. Each listed front-page index is marked highlighted, and a bad index is logged
            // and ignored.
            if(ReaderApplication.getScreenInfo().getOrientation() == 0){
                originalOverloads = currentArticleVo.getFeatures().get(0).getOverloadedHor();
            } else {
                originalOverloads = currentArticleVo.getFeatures().get(0).getOverloadedPort();
            }
            DebugLog.log("\thiding overload images ##################");

            for(int l2 = 0; l2 < originalOverloads.size(); l2++){
                int index = originalOverloads.get(l2).intValue();
                try{
                    currentArticleVo.getFrontPages().get(index).setHighlighted(true);
                    DebugLog.log("\thiding image: " + index + ", " + currentArticleVo.getFrontPages().get(index).getTitle());
                } catch(Exception e){
                    DebugLog.logError("override image not found at index: " + index);
                }
            }
            DebugLog.log("\thiding overload images done #############");
        }

        for (int i = 0; i < currentArticleVo.getAdImages().size(); i++){
            Article4 adImage = currentArticleVo.getAdImages().get(i);
            // Ads with an HTML file are added only on API 16 and up. Example: insert position 5
            // with 3 front pages inserts at index 3. The complete flag is set if no front pages
            // existed before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN || adImage.getHtmlFilename() == null){
                if (currentArticleVo.getFrontPages().size() == 0){
                    currentArticleVo.setComplete(true);
                }
                DebugLog.log("adImage: adImage.getAdInsertPosition(): " + adImage.getAdInsertPosition());
                currentArticleVo.getFrontPages().add(Math.min(adImage.getAdInsertPosition(), currentArticleVo.getFrontPages().size()), adImage);
            }
        }

        for (int i = 0; i < currentArticleVo.getFrontPages().size(); i++){
            Article4 image = currentArticleVo.getFrontPages().get(i);
            DebugLog.log("article image: " + image.getImagePath());
            // The lead image is a front page with font size 0 and the lead flag. If several match,
            // the last one wins.
            if (image.getFontSize() == 0 && image.isLead()){
                currentArticleVo.setLeadImage(image);
            }
        }

        for (int i = 0; i < currentArticleVo.getKeywords().size(); i++){
            DebugLog.log("---> found subtyp: " + currentArticleVo.getKeywords().get(i));
            // Three keywords switch on the alternate image placement used below; a fourth sets a
            // theme colour.
            if (currentArticleVo.getKeywords().get(i).equals("ortstermin")){
                ortsterminArticle = true;
                DebugLog.log("---> ortstermin!");
            }
            if (currentArticleVo.getKeywords().get(i).equals("global_village")){
                ortsterminArticle = true;
                DebugLog.log("---> global village!");
            }
            if (currentArticleVo.getKeywords().get(i).equals("kritik")){
                ortsterminArticle = true;
                DebugLog.log("---> kritik!");
            }
            if (currentArticleVo.getKeywords().get(i).equals("kulturspiegel")){
                currentArticleVo.setColor(getResources().getColor(ColorRes.kulturspiegel_main_color));
                DebugLog.log("---> kulturspiegel!");
            }
        }

        // Client types 2 and 3 also mark articles with features as complete.
        if ((AppConfig.getInstance(context).getClientType() == 2 || AppConfig.getInstance(context).getClientType() == 3) && currentArticleVo.getFeatures() != null && currentArticleVo.getFeatures().size() > 0){
            currentArticleVo.setComplete(true);
        }

        if (currentArticleVo.hasNoLeadImage() && currentArticleVo.getFrontPages() != null && currentArticleVo.getFrontPages().size() > 0){
            DebugLog.log("### NO LEAD IMAGE ###");
            DebugLog.log("insert null in image array");
            // A null placeholder shifts every image index by one when there is no lead image,
            // which is why later image checks test for null.
            currentArticleVo.getFrontPages().add(0, null);
        }

        DebugLog.log("########################################");

        long startLayout = System.currentTimeMillis();

        // Image bookkeeping kept across pages: imageIndex starts at -1 and usually advances one
        // per text page, and imageLimit is the image count after which the loop may finish.
        Boolean imagesFound = false;
        Boolean increasedImageIndex = false;
        int imageLimit = 0;
        int firstHiddenImagePage = -1;
        int doubleColumImages = 0;
        int imageIndex = -1;
        int parsePage = 0;

        while(!done){
            // only the first page of an article may get a column offset
            if(parsePage > 0){
                offset2 = 0;
            }
            // parsePage is 1-based and counts the page being built in this pass.
            parsePage++;

            Story story;

            // Scale 3 builds top-theme pages, scale 4 ad pages (HTML when a path is set), and the
            // first getFeatures().size() pages are lead pages. Only the remaining text pages pick
            // an image index.
            if (currentArticleVo.getScale() == 3){
                DebugLog.log("\t\tTOP THEMEN");
                story = TopThemenView.splitIntoPages(getActivity().getApplicationContext(), currentArticleVo, parsePage, parsePage - 1, _fontSize, ReaderApplication.getAppServices(), ReaderApplication.getScreenInfo());

            } else if (currentArticleVo.getScale() == 4){

                DebugLog.log("\t\tADVERTISEMENT: " + currentArticleVo.getPath());
                if (currentArticleVo.getPath() != null){
                    story = AdvertisementHtmlView.createAdContent(currentArticleVo, parsePage, parsePage - 1, _fontSize, ReaderApplication.getAppServices(), ReaderApplication.getScreenInfo());
                } else {
                    story = AdvertisementView.createContentItem(currentArticleVo, parsePage, parsePage - 1, _fontSize, ReaderApplication.getAppServices(), ReaderApplication.getScreenInfo());
                }
            } else if (currentArticleVo.getFeatures().size() >= parsePage) {
                DebugLog.log("\t\tLeadPage");
                story = PageView.createPageVo(getActivity(), currentArticleVo, parsePage, parsePage - 1, _fontSize, ReaderApplication.getAppServices(), ReaderApplication.getScreenInfo(), layoutManager, themeManager, previewMode);

            } else {
                // The alternate placement puts image parsePage - 1 on each page from the second
                // one. Example: page 3 with 5 front pages uses image 2.
                if(ortsterminArticle && parsePage > 1){
                    if (currentArticleVo.getFrontPages().size() >= parsePage - 1 && ReaderApplication.getPageIndex() != 0){
                        imageIndex = parsePage - 1;
                    } else if (currentArticleVo.getFrontPages().size() > parsePage - 1){
                        imageIndex = parsePage - 1;
                    } else {
                        imageIndex = -1;
                    }
                } else if (currentArticleVo.getFrontPages().size() + imageLimit >= originalOverloads.size() + parsePage - 1 - currentArticleVo.getFeatures().size()){
                    imageIndex++;

                    // skip images that are hidden on the lead page(s)
                    if(originalOverloads.size() > 0){
                        DebugLog.logDetail("found lead images in article");
                        Boolean checked = false;
                        // Highlighted images are skipped. If the last image is highlighted the
                        // index becomes -1, which fails the first test and ends the loop; an index
                        // past the end also becomes -1.
                        while(!checked){
                            DebugLog.logDetail("checking image for hidden parameter");
                            if(imageIndex > -1
                                && imageIndex < currentArticleVo.getFrontPages().size()
                                && currentArticleVo.getFrontPages().get(imageIndex) != null
                                && currentArticleVo.getFrontPages().get(imageIndex).getHighlighted()
                            ){
                                if(imageIndex < currentArticleVo.getFrontPages().size() - 1){
                                    DebugLog.logDetail("\tincreasing imageIndex because Image is hidden: " + imageIndex + "+1");
                                    imageIndex++;
                                    continue;
                                }
                                imageIndex = -1;
                                continue;
                            }
                            imageIndex = imageIndex >= currentArticleVo.getFrontPages().size() ? -1 : imageIndex;
                            checked = true;
                        }
                    }

                    // Double-column images (font size 1) are counted and passed to the page
                    // builders.
                    if(imageIndex >= 0 && imageIndex < currentArticleVo.getFrontPages().size() && currentArticleVo.getFrontPages().get(imageIndex) != null && currentArticleVo.getFrontPages().get(imageIndex).getFontSize() == 1){
                        doubleColumImages++;
                    }

                    // Scans images up to the first invisible one. If that image's position + 1
                    // equals this page, it fixes imageLimit and firstHiddenImagePage. If every
                    // image is visible, imageLimit is the image count.
                    if(firstHiddenImagePage < 0){
                        for(int v = 0; v < currentArticleVo.getFrontPages().size(); v++){
                            Article4 im = currentArticleVo.getFrontPages().get(v);
                            if (im != null) {
                                if(!im.getVisible()){
                                    if((v + 1) == parsePage){
                                        imageLimit = v;
                                        firstHiddenImagePage = parsePage;
                                    }
                                    break;
                                }
                                imagesFound = true;
                                if(v == currentArticleVo.getFrontPages().size() - 1){
                                    imageLimit = v + 1;
                                }
                            }
                        }
                    }
                    // Once the page after the first hidden-image page is reached, imageIndex steps
                    // back by one, and only once.
                    if(parsePage > firstHiddenImagePage && imagesFound && firstHiddenImagePage > 0 && !increasedImageIndex){
                        imageIndex--;
                        increasedImageIndex = true;
                    }

                } else {
                    DebugLog.log("check imageIndex, no images left  ");
                    imageIndex = -1;
                }

                // Application page index 1 uses multi-column pages in orientation 0 and single
                // pages otherwise, 2 always uses multi-column, and others use single pages. The
                // expanded state carries into the next page.
                switch(ReaderApplication.getPageIndex()){
                    case 1:
                        if (ReaderApplication.getScreenInfo().getOrientation() == 0){
                            story = MultiColumnView.createPage(getActivity(), currentArticleVo, parsePage, imageIndex, offset2, _fontSize, ReaderApplication.getAppServices(), ReaderApplication.getScreenInfo(), layoutManager, themeManager, storyExpanded, doubleColumImages, issueFolder, previewMode);
                        } else {
                            story = ReaderPageView2.createPageVo(getActivity(), currentArticleVo, parsePage, imageIndex, _fontSize, ReaderApplication.getAppServices(), ReaderApplication.getScreenInfo(), layoutManager, themeManager, storyExpanded, doubleColumImages, issueFolder, previewMode);
                        }
                        storyExpanded = story.getExpanded();
                        break;
                    case 2:
                        story = MultiColumnView.createPage(getActivity(), currentArticleVo, parsePage, imageIndex, offset2, _fontSize, ReaderApplication.getAppServices(), ReaderApplication.getScreenInfo(), layoutManager, themeManager, storyExpanded, doubleColumImages, issueFolder, previewMode);
                        storyExpanded = story.getExpanded();
                        break;
                    default:
                        story = ReaderPageView2.createPageVo(getActivity(), currentArticleVo, parsePage, imageIndex, _fontSize, ReaderApplication.getAppServices(), ReaderApplication.getScreenInfo(), layoutManager, themeManager, storyExpanded, doubleColumImages, issueFolder, previewMode);
                        storyExpanded = story.getExpanded();
                        break;
                }
            }

            // On the first page, a downloaded last article marks the article complete and steps
            // the image index back.
            if(story.getLastArticle() != null && story.getLastArticle().getDownloaded() && parsePage == 1){
                currentArticleVo.setComplete(story.getLastArticle().getDownloaded());
                imageIndex--;
            }

            story.getLastArticle().addSectionItem(currentArticleVo);

            // The article's summary is replaced by the story's, and the end check below reads that
            // value.
            currentArticleVo.setSummary(story.getSummary());

            for(int c = 0; c < story.getArticles().size(); c++){
                result.add(story.getArticles().get(c));
            }

            // Once lead pages are done and the summary is null or under 2 characters, the loop
            // ends. With images it ends when parsePage reaches imageLimit; without images it ends
            // on the last article's starred flag.
            if (currentArticleVo.getFeatures().size() <= parsePage && (currentArticleVo.getSummary() == null || currentArticleVo.getSummary().length() < 2)){
                if (imagesFound){
                    if (parsePage >= imageLimit){
                        done = true;
                    }
                } else {
                    done = story.getLastArticle().getStarred().booleanValue();
                }
            }
        }

        long end = System.currentTimeMillis();
        DebugLog.log(result.size() + " pages erzeugt, in " + (end - start) + " Millisekunden");
        DebugLog.log("parsing html: " + (parsed - start));
        DebugLog.log("pagevo: " + (end - startLayout));

        return result;
    }

    // #############################################################
    // ### Helper Functions
    // #############################################################

    private File articleFile(int id){
        DebugLog.log("articleId: " + id);
        DebugLog.log("_articleIndex.size: " + htmlPaths.size());

        DebugLog.log("filePath: " + htmlPaths.get(id));

        // The hidden-article marker is stripped, so hidden entries resolve to real files.
        String filePath = htmlPaths.get(id);
        filePath = filePath.indexOf(getString(ResourceIds.hidden_article_marker)) > -1 ? filePath.replace(getString(ResourceIds.hidden_article_marker), "") : filePath;
        filePath = issueFolder + "content/" + filePath;

        DebugLog.log("filePath: " + filePath);

        // Only an "html" or "plist" extension becomes "xml". Example: "a/b.html" becomes
        // issueFolder + "content/a/b.xml".
        filePath = filePath.replaceAll("html$", "xml");
        filePath = filePath.replaceAll("plist$", "xml");
        return new File(filePath);
    }

    /**
     * Applies the same marker stripping, folder prefix and extension rules as articleFile to a
     * path given by name.
     */
    private File articleFileByName(final String path2){
        String filePath = path2;
        filePath = path2.indexOf(getString(ResourceIds.hidden_article_marker)) > -1 ? path2.replace(getString(ResourceIds.hidden_article_marker), "") : path2;
        filePath = issueFolder + "content/" + filePath;

        DebugLog.log("filePath: " + filePath);

        filePath = filePath.replaceAll("html$", "xml");
        filePath = filePath.replaceAll("plist$", "xml");
        return new File(filePath);
    }

    void refreshCurrentPage(int articleId, ReaderPageView targetView){
        // A null target means the view on screen.
        if (targetView == null){
            targetView = currentView;
        }
        DebugLog.log("setFavouriteView targetView: " + targetView);
        if (targetView != null){
            FavouritesViewPage favouritesView = targetView.getFavouritesView();
            if (favouritesView != null){
                Boolean favourite = false;
                SpiegelDatabaseHelper dbHelper = new SpiegelDatabaseHelper(getActivity());
                try {
                    // A row in t_favourites for this issue and article marks the page as a
                    // favourite; the favourites view is set up with that state.
                    Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * from t_favourites WHERE issueId = ? AND articleId = ?", new String[]{_issueId, String.valueOf(articleId)});
                    cursor.moveToFirst();
                    dbHelper.close();
                    if (cursor.getCount() > 0){
                        favourite = true;
                    }
                    cursor.close();
                } catch (SQLException e){
                    throw e;
                }
                favouritesView.initState(articleId, favourite);
            }
        }
    }

    final void syncCurrentArticle(){
        // Follows swipes across article boundaries by adopting the article index of the page on
        // screen.
        if (currentView != null && currentView.getPageData().getArticleIndexId() != currentArticleId){
            currentArticleId = currentView.getPageData().getArticleIndexId();
        }
    }

    final void saveCurrentState(){
        // The try absorbs a missing current issue, so saving state never interrupts navigation.
        try {
            DebugLog.log("current state: " + ReaderApplication.getCurrentIssue().getIssueId() + ", " + currentArticleId + "/" + currentPageId);
            ReaderApplication.getCurrentIssue().setCurrentArticleId(currentArticleId);
            ReaderApplication.getCurrentIssue().setCurrentPageId(currentPageId);
            // The session position is updated only when every link to the page's subtitle is
            // non-null.
            if (_readSession != null && currentView != null && currentView.getPageData() != null && currentView.getPageData().getFirstSection() != null
                    && currentView.getPageData().getFirstSection().getSubtitle() != null){
                _readSession.setPosition(currentView.getPageData().getFirstSection().getSubtitle());
            }
        } catch (Exception e){
            DebugLog.log("error saving current state: " + e.toString());
        }
    }

    private void mergePrevArticle(Boolean removeHistory, Boolean generate){
        DebugLog.log("--GA:-- mergePrevArticle");
        // The search also enables the next button.
        int prevIndex = findPrevArticleIndex(currentArticleId);
        // generate=true prepends the previous article and stays on the current page. Unlike the
        // other paths, it starts a task without checking isLoading().
        if (!generate){
            DebugLog.log("mergePrevArticle openPrev");
            openPrevArticle(removeHistory);
        } else {
            DebugLog.log("mergePrevArticle generatePrev");
            new ArticleGenerationTask(this).execute(prevIndex, ArticleGenerationTask.MODE_MERGE, ArticleGenerationTask.DIRECTION_BACKWARD, ArticleGenerationTask.TARGET_CURRENT_PAGE, ArticleGenerationTask.PAGE_SEARCH_OFF);
        }
    }

    final void mergeNextArticle(){
        DebugLog.log("VPB mergeNextArticle");
        int nextIndex = findNextArticleIndex(currentArticleId);
        // If the next article is already in the pager, nothing is generated. Otherwise TARGET_CURRENT_PAGE
        // with DIRECTION_FORWARD appends it without moving the reader.
        if (isArticleInPager(nextIndex)){
            DebugLog.log("mergeNextArticle: article not already pagerPages");
        } else if (!isLoading()){
            new ArticleGenerationTask(this).execute(nextIndex, ArticleGenerationTask.MODE_MERGE, ArticleGenerationTask.DIRECTION_FORWARD, ArticleGenerationTask.TARGET_CURRENT_PAGE, ArticleGenerationTask.PAGE_SEARCH_OFF);
        }
    }

    /**
     * These four only set flags read through hasNext and hasPrevious.
     */
    final void disableNextButton(){
        DebugLog.log("btnA disableNextButton");
        setNextEnabled(false);
    }

    final void enableNextButton(){
        DebugLog.log("btnA enableNextButton");
        setNextEnabled(true);
    }

    final void disablePrevButton(){
        DebugLog.log("btnA disablePrevButton");
        setPrevEnabled(false);
    }

    final void enablePrevButton(){
        DebugLog.log("btnA enablePrevButton");
        setPrevEnabled(true);
    }

    /**
     * Returns the lowest pager position holding the article, or -1 when it isn't loaded or
     * pagerPages is null.
     */
    private int findPagerIndex(int articleId){
        if (pagerPages != null){
            for (int i = 0; i < pagerPages.size(); i++){
                if (articleId == pagerPages.get(i).getArticleIndexId()){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same scan as findPagerIndex, returning whether the article is loaded.
     */
    private Boolean isArticleInPager(int articleId){
        Boolean result = false;
        if (pagerPages != null){
            for (int i = 0; i < pagerPages.size(); i++){
                if (pagerPages.get(i).getArticleIndexId() == articleId){
                    return true;
                }
            }
            return result;
        }
        return result;
    }

    /**
     * Returns the new favourite state, or false without a valid article or issue id. The whole
     * hidingBehind group changes together: if articles 5 and 6 both hide behind 4, toggling 5 adds
     * or removes both.
     */
    public Boolean toggleFavorite(){
        Boolean result = false;
        if (currentArticleId != -1 && _issueId != null){
            SpiegelDatabaseHelper dbHelper = new SpiegelDatabaseHelper(getActivity());
            try {
                Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * from t_favourites WHERE issueId = ? AND articleId = ?", new String[]{_issueId, String.valueOf(currentArticleId)});
                cursor.moveToFirst();
                dbHelper.close();
                if (cursor.getCount() > 0){
                    result = true;
                }
                cursor.close();
                DebugLog.log("DBB setState");
                SQLiteDatabase database = dbHelper.getDatabase();
                if (result){
                    DebugLog.log("deleteFavourite");
                    Cursor hidingCursor = database.rawQuery("SELECT hidingBehind from t_articleIndex WHERE articleId = ? AND issueId = ?;", new String[]{String.valueOf(currentArticleId), _issueId});
                    hidingCursor.moveToFirst();
                    // all articles hiding behind the same article share one favourite state
                    database.execSQL("DELETE FROM t_favourites WHERE issueId = ? AND articleID IN(SELECT t_articleIndex.articleId FROM t_articleIndex LEFT JOIN t_favourites ON t_articleIndex.articleId = t_favourites.articleId WHERE t_articleIndex.issueId = ? AND t_articleIndex.hidingBehind = "
                            + hidingCursor.getInt(0) + ")", new Object[]{_issueId, _issueId});
                    hidingCursor.close();
                } else {
                    DebugLog.log("addFavourite, issueId: " + _issueId + " article: " + currentArticleId);
                    Cursor hidingCursor = database.rawQuery("SELECT hidingBehind from t_articleIndex WHERE issueId  = ? AND articleId = ?", new String[]{_issueId, String.valueOf(currentArticleId)});
                    hidingCursor.moveToFirst();
                    // rawQuery only prepares the statement; moveToFirst steps it, which runs the
                    // INSERT.
                    Cursor insertCursor = database.rawQuery("INSERT INTO t_favourites (issueId, articleId) SELECT t_articleIndex.issueId, t_articleIndex.articleId FROM t_articleIndex WHERE t_articleIndex.issueId = ? AND t_articleIndex.hidingBehind = "
                            + hidingCursor.getInt(0), new String[]{_issueId});
                    insertCursor.moveToFirst();
                    insertCursor.close();
                    hidingCursor.close();
                }
                dbHelper.close();
                // result held the old state, so inverting it gives the state after the toggle.
                result = !result;
            } catch (SQLException e){
                dbHelper.close();
                throw e;
            }
        }
        _favouriteFlag = result;
        return result;
    }

    /**
     * Checks only the current article's own row, not its group.
     */
    final Boolean isFavourite(){
        Boolean result = false;
        if (currentArticleId != -1 && _issueId != null){
            SpiegelDatabaseHelper dbHelper = new SpiegelDatabaseHelper(getActivity());
            try {
                Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * from t_favourites WHERE issueId = ? AND articleId = ?", new String[]{_issueId, String.valueOf(currentArticleId)});
                cursor.moveToFirst();
                dbHelper.close();
                if (cursor.getCount() > 0){
                    result = true;
                }
                cursor.close();
            } catch (SQLException e){
                dbHelper.close();
                throw e;
            }
        }
        return result;
    }

    public Boolean isLoading(){
        return _loading;
    }

    /**
     * Expected to be set around each generation, since the navigation methods check it before
     * starting a task.
     */
    public void setLoading(Boolean loading){
        _loading = loading;
    }

    /**
     * showArticle turns swiping back on when the next result arrives.
     */
    public void disableSwipe(){
        if (pager != null){
            pager.setSwipeable(false);
        }
    }

    @Override
    public Boolean hasPrevious(){
        return _prevEnabled;
    }

    public void setPrevEnabled(Boolean enabled){
        _prevEnabled = enabled;
    }

    @Override
    public Boolean hasNext(){
        return _nextEnabled;
    }

    public void setNextEnabled(Boolean enabled){
        _nextEnabled = enabled;
    }

    @Override
    public Boolean getSharingEnabled(){
        return _swipeEnabled;
    }

    public void setSwipeEnabled(Boolean enabled){
        _swipeEnabled = enabled;
    }

    @Override
    public Boolean isFavorite(){
        return _favouriteFlag;
    }

    @Override
    public TextFields getCurrentPage(){
        TextFields shareData = new TextFields();
        // Share data always describes the current article's first cached page.
        Article firstPage = articlePages.get(currentArticleId).get(0);
        DebugLog.log("SHARE: volume: " + ReaderApplication.getCurrentIssue().getIssue().getVolume());
        DebugLog.log("SHARE: issue: " + ReaderApplication.getCurrentIssue().getIssue().getIssueNumber());
        DebugLog.log("SHARE: titel: " + firstPage.getFirstSection().getHeadline());
        DebugLog.log("SHARE: vorspann: " + firstPage.getFirstSection().getIntro());
        DebugLog.log("SHARE: meldungen: " + firstPage.getFirstSection().getOffset());
        DebugLog.log("SHARE: digasID: " + firstPage.getFirstSection().getBaseUrl());
        DebugLog.log("debug share SpiegelApplication.getCurrentIssueData(): " + ReaderApplication.getCurrentIssue());
        DebugLog.log("debug share SpiegelApplication.getCurrentIssueData().getIssueId(): "
                + ReaderApplication.getCurrentIssue().getIssueId());
        DebugLog.log("debug share SpiegelApplication.getCurrentIssueData().currentArticleId: "
                + ReaderApplication.getCurrentIssue().currentArticleId);
        // For article groups (offset > 0), the title comes from the TOC entry whose digas id
        // equals the section's base URL. Example: kicker "K" and title "T" give "K - T". Without a
        // match the title stays unset, and groups get no intro.
        if (firstPage.getFirstSection().getOffset() > 0 && ReaderApplication.getCurrentIssue().getTocSections() != null){
            // article groups are shared with the title of their table of contents entry
            ArrayList<TocSection> sections = ReaderApplication.getCurrentIssue().getTocSections();
            boolean found = false;
            for (int i = 0; i < sections.size(); i++){
                ArrayList entries = sections.get(i).getEntries();
                int j = 0;
                while (j < entries.size()){
                    TocEntry entry = (TocEntry) entries.get(j);
                    if (!entry.getDigasId().equals(firstPage.getFirstSection().getBaseUrl())){
                        j++;
                        continue;
                    }
                    if (entry.getKicker() != null && entry.getKicker().length() > 0){
                        shareData.setTitle(entry.getKicker() + " - " + entry.getTitle());
                    } else {
                        shareData.setTitle(entry.getTitle());
                    }
                    found = true;
                    break;
                }
                if (found){
                    break;
                }
            }
        } else {
            shareData.setTitle(firstPage.getFirstSection().getHeadline());
            shareData.setIntro(firstPage.getFirstSection().getIntro());
        }
        // Volume, issue number and digas id are set in both cases.
        shareData.setVolume(ReaderApplication.getCurrentIssue().getIssue().getVolume());
        shareData.setIssue(ReaderApplication.getCurrentIssue().getIssue().getIssueNumber());
        shareData.setDigasId(firstPage.getFirstSection().getBaseUrl());
        return shareData;
    }

    @Override
    public void reloadPage(){
        // Places a page view into the screenshot container. It must run before getScreenshot.
        Article firstPage = articlePages.get(currentArticleId).get(0);
        int pagerIndex = findPagerIndex(currentArticleId);
        ReaderPagerAdapter adapter = (ReaderPagerAdapter) pager.getAdapter();
        if (_screenshotContainer != null){
            ReaderPageView pageView = adapter.getPageView(pagerIndex);
            // For article groups the page on screen is captured instead of the article's first
            // page.
            if (firstPage.getFirstSection().getOffset() > 0){
                pageView = adapter.getPageView(pager.getCurrentItem());
            }
            _screenshotContainer.addView(pageView);
            // MeasureSpec 0 for both axes is UNSPECIFIED, so the page lays out at its natural size
            // before drawing.
            pageView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            pageView.layout(0, 0, pageView.getMeasuredWidth(), pageView.getMeasuredHeight());
        }
    }

    @Override
    public Bitmap getScreenshot(){
        DebugLog.log("screenshot page: " + findPagerIndex(currentArticleId) + " of " + ((ReaderPagerAdapter) pager.getAdapter()).getCount());
        Bitmap drawingCache;
        if (_screenshotContainer != null){
            // Toggling the cache off and on discards any old bitmap so buildDrawingCache renders
            // the current contents. Without a container the result is null.
            _screenshotContainer.setDrawingCacheEnabled(false);
            _screenshotContainer.setDrawingCacheEnabled(true);
            _screenshotContainer.buildDrawingCache(true);
            drawingCache = _screenshotContainer.getDrawingCache();
        } else {
            drawingCache = null;
        }
        DebugLog.log("screenshot bmp: " + drawingCache);
        return drawingCache;
    }

    @Override
    public void onShareDialogClosed(){
        // Disabling the cache releases the bitmap returned by getScreenshot, so it should not be
        // used after this call.
        if (_screenshotContainer != null){
            _screenshotContainer.setDrawingCacheEnabled(false);
            // Removes the page view that reloadPage added.
            _screenshotContainer.removeAllViews();
        }
    }
}
