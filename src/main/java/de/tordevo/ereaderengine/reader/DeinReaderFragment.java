/*
 * Shows a vertically scrolling stream of parsed articles in a ListView, with a colored scroll bar
 * split into sections, previous and next jumps between articles, and a fading table-of-contents
 * header and overlay. onCreateView starts a ParseAllArticlesTask. Its onArticlesParsed callback
 * builds the adapter from a list of ReaderState2, sizes the scroll bar sections from article
 * heights and colors, and restores the last position. updateUi, showNextPage, setPageState and
 * onScrollProgress all pass through scrollToArticle, which picks a top offset by mode and moves
 * the list. On pause the reading position is written to SharedPreferences and the current issue,
 * and pause, resume and destroy are passed to the visible article views as numeric messages.
 */
package de.tordevo.ereaderengine.reader;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.tordevo.ereaderengine.BaseActivity;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.async.ParseAllArticlesTask;
import de.tordevo.ereaderengine.async.ParseListener;
import de.tordevo.ereaderengine.model.Article2;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.PercentCalculator;
import de.tordevo.ereaderengine.model.ReaderState2;
import de.tordevo.ereaderengine.model.ReadingProgress;
import de.tordevo.ereaderengine.model.TextFields;
import de.tordevo.ereaderengine.thumbnail.ArticleAdapter;
import de.tordevo.ereaderengine.tracking.AdSeenTrackingEvent;
import de.tordevo.ereaderengine.tracking.ReadModeEnterTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.deinspiegel.OnPageSelectedListener;
import de.tordevo.ereaderengine.views.article.DeinSpiegelArticleView;
import de.tordevo.ereaderengine.views.article.FloatingImage;
import de.tordevo.ereaderengine.views.article.ImageItemView;
import de.tordevo.ereaderengine.views.article.ArticleStampView;
import de.tordevo.ereaderengine.views.article.RessortHeaderView;
import de.tordevo.ereaderengine.views.article.ScrollBar;
import de.tordevo.ereaderengine.views.article.ScrollBarActionListener;
import de.tordevo.ereaderengine.views.article.SectionHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own parse, page-selection and scroll-bar listener, so the parse task and the
 * ScrollBar call straight back into this fragment.
 */
public class DeinReaderFragment extends ReaderFragment implements ParseListener, OnPageSelectedListener, ScrollBarActionListener {

    private SharedPreferences prefs;
    private ViewGroup contentView;
    private ArticleAdapter articleAdapter;
    ListView articleList;
    FrameLayout floatingImagesContainer, sectionHeaderContainer;
    ScrollBar scrollBar;
    /**
     * Pixel sizes handed to ArticleAdapter: first holds the font size and second the line spacing,
     * both filled from preferences by applyFontSize and applyLineSpacing.
     */
    IntPair readerStyle;

    /**
     * Parsed articles in list order; null until the first parse completes, and while null
     * scrollToArticle and findArticleIndex skip their lookups.
     */
    private ArrayList<ReaderState2> articles2;
    /**
     * Scroll-space height of the whole stream: the last item's timestamp, treated as its starting
     * position, plus its height. onScrollProgress maps a percentage onto it.
     */
    int totalScrollHeight;
    private View tocDrawerOverlay;
    private RessortHeaderView tocHeader;

    /**
     * Mode used for the restore scroll after parsing; set through newInstance and switched to the
     * table-of-contents key by hideControls. A null value falls back to the last-read key inside
     * scrollToArticle.
     */
    private String scrollMode;

    /**
     * Replaced by scrollToArticle and hideScrollBarDelayed before each delayed post; replacing it
     * does not cancel runnables already posted through the earlier instance.
     */
    private Handler handler = new Handler();
    /**
     * Set true while the bar is shown or dragged, and false when a hide is scheduled.
     */
    Boolean scrollBarActive = false;

    Map<String, FloatingImage> articleViewsByName = new HashMap<String, FloatingImage>();
    Map<String, ArticleStampView> adViewsByName = new HashMap<String, ArticleStampView>();
    Map<String, SectionHeaderView> imageViewsByName = new HashMap<String, SectionHeaderView>();
	/**
	 * Passed to both the parse task and the adapter; never changed in this class.
	 */
	private Boolean loadImages = true;
	/**
	 * Height of the theme's action bar in pixels, or 0 if the theme does not resolve
	 * actionBarSize. Used as the top inset for jumps, the scroll bar margin and the screen-middle
	 * math.
	 */
	private int actionBarHeight = 0;
	private Boolean previewMode = false;


    /**
     * Factory that stores the scroll mode before the fragment is attached; onArticlesParsed later
     * uses it for the restore scroll.
     */
    public static DeinReaderFragment newInstance(String scrollMode) {
        DeinReaderFragment f = new DeinReaderFragment();
        f.setScrollMode(scrollMode);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState) {
        DebugLog.logSpiegel("DeinReaderFragment");
        // Hides the status bar for the whole window while reading.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Prev and next stay disabled until onArticlesParsed calls updateNavButtons with a filled
        // list.
        setNavigationEnabled(false);
        contentView = (ViewGroup) inflater.inflate(Layout2.dein_spiegel_reader_fragment, parentView, false);
        // Assigns the inherited context field; the preference and resource lookups below and in
        // later callbacks rely on it.
        context = contentView.getContext();

        TypedValue tv = new TypedValue();
        // resolveAttribute returns false when the theme has no action bar size, which leaves
        // actionBarHeight at 0.
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
	        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

	    // Pages load only when both the issue and its id exist; previewMode only feeds the
	    // tracking mode further down.
	    if (ReaderApplication.getCurrentIssue() != null && ReaderApplication.getCurrentIssue().getId() != null) {
		    previewMode = ReaderApplication.getCurrentIssue().isPreview();
		    DebugLog.logSpiegel("DeinReaderFragment: initPages for " + ReaderApplication.getCurrentIssue().getId());
		    loadPages(ReaderApplication.getCurrentIssue().getId());
	    }
        articleList = (ListView) contentView.findViewById(ViewIds.layout_article_reader_list);
        if (articleList != null) {
	        articleList.setEmptyView(contentView.findViewById(ViewIds.layout_article_reader_list_empty));
			// An AnimationDrawable does not run by itself; it is set as the background and started
			// once here.
			ImageView busy = (ImageView) contentView.findViewById(ViewIds.layout_article_busy_animation);
			busy.setBackgroundResource(DrawableResources.busy_animation);
			AnimationDrawable spiegelAnimation = (AnimationDrawable) busy.getBackground();
			spiegelAnimation.start();
        }
        floatingImagesContainer = (FrameLayout) contentView.findViewById(ViewIds.layout_floating_images_container);
        sectionHeaderContainer = (FrameLayout) contentView.findViewById(ViewIds.layout_section_header_container);
        tocDrawerOverlay = contentView.findViewById(ViewIds.layout_toc_drawer_overlay);

	    // The color of the first article's getSecond() value tints the table-of-contents header; 0
	    // is kept when the issue, its article list or that value is missing.
	    int firstColor = 0;
	    if (ReaderApplication.getCurrentIssue() != null && ReaderApplication.getCurrentIssue().getArticles() != null
			    && ReaderApplication.getCurrentIssue().getArticles().size() > 0) {
		    Article2 article2 = ReaderApplication.getCurrentIssue().getArticles().get(0);
		    if (article2 != null && article2.getSecond() != null) {
			    firstColor = article2.getSecond().getColor();
		    }
	    }
        // Created hidden and added on top of the layout; fadeInChrome and hideChrome toggle it.
        tocHeader = new RessortHeaderView(getActivity(), firstColor);
        tocHeader.setVisibility(View.GONE);
		contentView.addView(tocHeader);

		DebugLog.logSpiegel("DeinReaderFragment: _articleIndex=" + htmlPaths);
        // htmlPaths is inherited and read after loadPages has run. With no paths, no parse starts
        // and the list stays empty.
        if (htmlPaths != null && htmlPaths.size() > 0) {
	        DebugLog.logSpiegel("DeinReaderFragment: parse all " + htmlPaths.size() + " articles");
            ParseAllArticlesTask parseTask = new ParseAllArticlesTask(getActivity(), this, loadImages, this.getFragmentManager());
            parseTask.setArticlePaths(htmlPaths);
            parseTask.execute();
        }

	    // Records a read mode enter event whenever an issue is set, with mode preview or full
	    // taken from previewMode.
	    if (ReaderApplication.getCurrentIssue() != null) {
			String publikation = ReaderApplication.getCurrentIssue().getId();
			String mode = previewMode ? "preview" : "full" ;
			ReadModeEnterTrackingEvent trackingEvent = new ReadModeEnterTrackingEvent(publikation, mode);
			TrackingManager.getInstance(getActivity()).addTrackEvent("Read Mode Enter", trackingEvent);

		}

		// Loaded here so that scrollToArticle, hideScrollBar and hideControls have preferences
		// even before the style helpers reload them.
		if(prefs == null) {
	        prefs = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), context.MODE_PRIVATE);
		}
        return contentView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Sends message 6 to each attached article view before teardown. Every list child must be a
     * DeinSpiegelArticleView, or the cast throws.
     */
    @Override
    public void onDestroy() {
	    DeinSpiegelArticleView v;
	    for (int i = 0; i < articleList.getChildCount(); i++) {
		    v = (DeinSpiegelArticleView) articleList.getChildAt(i);
		    if (v != null) {
			    v.postMessage(6);
		    }
	    }
        super.onDestroy();
    }


    @Override
    public void onParseStarted() {
    }

    /**
     * Chooses the font size in pixels from the stored choice: 0 gives the large dimension, 1 the
     * extra large one, and any other value, including -1 when nothing is stored, the normal one.
     * getResources throws IllegalStateException when the fragment is not attached; the catch then
     * leaves readerStyle with whatever it held before.
     */
    private void applyFontSize()  {
	    try {
			prefs = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), context.MODE_PRIVATE);
		    if (readerStyle == null) {
			    readerStyle = new IntPair();
		    }
		    // set style first (default style)
			readerStyle.setFirst(prefs.getInt(context.getString(ResourceIds.pref_default_fontsize), 0));

			switch (prefs.getInt(context.getString(ResourceIds.pref_default_fontsize), -1)) {
				case 0:
					readerStyle.setFirst(getResources().getDimensionPixelSize(EreaderDimens.dein_font_plus_large));
					break;
				case 1:
					readerStyle.setFirst(getResources().getDimensionPixelSize(EreaderDimens.dein_font_plus_xlarge));
					break;
				default:
					readerStyle.setFirst(getResources().getDimensionPixelSize(EreaderDimens.dein_font_plus_normal));
			}
	    } catch (IllegalStateException ex) {
	    }
    }

    /**
     * Uses the same scheme as applyFontSize for line spacing in the second slot: stored 0 gives
     * large, 1 extra large, and anything else normal. The large value goes through
     * getDimensionPixelSize, which rounds, while the others use getDimensionPixelOffset, which
     * truncates.
     */
    private void applyLineSpacing() {
	    try {
			prefs = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), context.MODE_PRIVATE);
		    if (readerStyle == null) {
			    readerStyle = new IntPair();
		    }
		    // set style first (default style)
		    readerStyle.setSecond(prefs.getInt(context.getString(ResourceIds.pref_default_linespace), 0));

			switch (prefs.getInt(context.getString(ResourceIds.pref_default_linespace), -1)) {
				case 0:
					readerStyle.setSecond(getResources().getDimensionPixelSize(EreaderDimens.dein_linespacing_large));
					break;
				case 1:
					readerStyle.setSecond(getResources().getDimensionPixelOffset(EreaderDimens.dein_linespacing_xlarge));
					break;
				default:
					readerStyle.setSecond(getResources().getDimensionPixelOffset(EreaderDimens.dein_linespacing_normal));
			}
	    } catch (IllegalStateException ex) {
	    }
    }


    /**
     * Builds the stream once parsing finishes. result must hold at least one item, since the last
     * item is read for totalScrollHeight. A second call, as hideControls makes, creates a new
     * adapter and scroll listener but keeps the existing scroll bar and its sections.
     */
    @Override
    public void onArticlesParsed(ArrayList<ReaderState2> result) {

        DebugLog.logSpiegel("DeinReaderFragment: onParseAllArticlesComplete, result=" + result);

        if (result != null) {

            DebugLog.logSpiegel("DeinReaderFragment: onParseAllArticlesComplete: " + result.size() + " Articles parsed");

	        // Styles must be resolved before the adapter is created, because readerStyle is handed
	        // to it.
	        applyFontSize();

	        applyLineSpacing();

            articleAdapter = new ArticleAdapter(context,
	                Layout2.dein_spiegel_article_basic,
                    result, readerStyle, loadImages, getFragmentManager());

            articleList.setAdapter(articleAdapter);
            articleList.setOnScrollListener(new StreamScrollListener(this));

            articles2 = result;

            // The last item's timestamp is used as its start offset in the stream; for example,
            // last timestamp 9000 and last height 1200 give totalScrollHeight 10200.
            int lastTo = (int) result.get(result.size() -1).getTimestamp();
            totalScrollHeight = lastTo + result.get(result.size() -1).getBounds().getHeight();

            ArrayList<PercentCalculator> sectionPercentages = new ArrayList<>();
            float sectionSumme = 0;
            float gesamthoehe = 0;
            float percentSumme = 0;
            PercentCalculator section = null;
            int sectionIndex = 0;
            int sectionHeight = 0;
            // group consecutive articles of the same color into scroll bar sections
            for (int i = 0; i < result.size(); i++) {

                // Color 0 is replaced by the main color, so uncolored articles share a section.
                // Because sectionIndex starts at 0, the first article opens a section as long as
                // the resolved color is not 0.
                int newSectionIndex = result.get(i).getViewMode().getColor();
	            if (newSectionIndex == 0) {
		            newSectionIndex = context.getResources().getColor(ColorRes.main_color);
	            }

	            gesamthoehe = gesamthoehe + (float) result.get(i).getBounds().getHeight();
                // A color change closes the previous section with its summed height and starts a
                // new one, so a color that returns later opens a fresh section. Example: heights
                // 100 and 200 in red, then 300 in blue, give sections red 300 and blue 300.
                if (sectionIndex != newSectionIndex) {
                    if (section != null) {
                        section.setValue((float)(sectionHeight));
                        sectionPercentages.add(section);
                        sectionHeight = 0;
                    }

                    DebugLog.logSpiegel("scrollsection: creating new section: " + result.get(i).getViewMode().getName());
                    section = new PercentCalculator();
                    section.setIndex(newSectionIndex);
                    sectionIndex = newSectionIndex;
                }

                sectionHeight = sectionHeight + result.get(i).getBounds().getHeight();

                // The last item closes the open section, since no later color change will.
                if (i == result.size() - 1 && section != null) {
                    section.setValue((float)(sectionHeight));
                    sectionPercentages.add(section);
                }
            }

            // Total of all section heights; gesamthoehe sums the same heights and, like
            // percentSumme, is only logged.
            for (PercentCalculator calc : sectionPercentages) {
                sectionSumme = sectionSumme + calc.getValue();
            }
            // Each section gets the total through setPercent before computeResult, so the whole
            // list must be summed first.
            for (PercentCalculator calc : sectionPercentages) {
                calc.setPercent(sectionSumme);
                calc.computeResult();
                percentSumme = percentSumme + calc.getResult();
                DebugLog.logSpiegel("scrollsection: color: " + calc.getIndex() + ", percent: " + calc.getResult());
            }
            DebugLog.logSpiegel("scrollsection: gesamthöhe: " + gesamthoehe + ", sectionSumm: " + sectionSumme + ", percentSum: " + percentSumme);

            addScrollSections(sectionPercentages);


            if (scrollBar != null) {
                // The tooltip starts with the first article's issue title.
                scrollBar.setToolTipText(result.get(0).getIssue().getTitle());
            }
            if (ReaderApplication.getCurrentIssue() != null) {
	            // The restore scroll runs only when a restored position is set; scrollToArticle
	            // may replace the given offset depending on scrollMode.
	            if (ReaderApplication.getCurrentIssue().restoredPosition != 0) {
		            scrollToArticle(ReaderApplication.getCurrentIssue().getCurrentArticle(),
				            ReaderApplication.getCurrentIssue().getOffset(), scrollMode);
	            }
            }

	        // Enables prev and next to match the new list position.
	        updateNavButtons();

        }
    }


	/**
	 * Moves the list so that item article sits offset pixels below the top. Last-read mode takes
	 * the saved preference offset (default 0). Table-of-contents mode uses 0 for view mode types 1
	 * and 3 and actionBarHeight otherwise. Other modes use 0 for types 1 and 3 and keep the given
	 * offset otherwise. A null mode counts as last-read, and without articles2 the given offset is
	 * used as is.
	 */
	private void scrollToArticle(int article, int offset, String scrollMode) {
		if (articles2 != null ) {
			if (scrollMode == null) {
				scrollMode = ReadingProgress.lastReadKey;
			}
			if (scrollMode.equals(ReadingProgress.lastReadKey)) {
				offset = prefs.getInt(getString(ResourceIds.pref_basic_current_offset), 0);
			} else if (scrollMode.equals(ReadingProgress.tocKey)) {
				if (articles2.get(article).getViewMode().getType() == 1 || articles2.get(article).getViewMode().getType() == 3 ) {
					offset = 0;
				} else {
					offset = actionBarHeight;
				}
			} else {
				if (articles2.get(article).getViewMode().getType() == 1 || articles2.get(article).getViewMode().getType() == 3 ) {
					offset = 0;
				}
			}
		}
		// article must be a valid index; articles2.get above throws for one out of range.
		articleList.setSelectionFromTop(article, offset);
		if (articleAdapter != null) {
			// Tags the target item with the mode, then schedules ViewRefreshTask half a second
			// later.
			articleAdapter.getItem(article).setMode(scrollMode);
		}
		handler = new Handler();
		handler.postDelayed(new ViewRefreshTask(this), 500);

	}


    /**
     * Jumps forward to the next article whose priority is 1 or less. If the second visible child
     * already sits at or above the action bar edge, position moves up one so that child is
     * skipped. Example: first visible 4 with the second child at y 50 under a 168 pixel bar gives
     * position 5, so the forward search starts at 6.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void updateUi() {
	    int position = articleList.getFirstVisiblePosition();

	    if (articleList.getChildAt(1) != null && articleList.getChildAt(1).getY() <= actionBarHeight) {
		    position = position +1;
	    }

        int currentArticle = findArticleIndex(1, position);
        DebugLog.logSpiegel("goto next article: " + currentArticle);
        scrollToArticle(currentArticle, actionBarHeight, "next");

    }


    /**
     * Jumps back to the previous article whose priority is 1 or less, logged as prev, and needs at
     * least one visible child. When the first child is partly scrolled off or the second is under
     * the bar, position rises by one. Example: first visible 5 at y -20 gives position 6 and a
     * search from 5, snapping to the top of article 5 if it qualifies.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void showNextPage() {
	    int position = articleList.getFirstVisiblePosition();

	    if (articleList.getChildAt(0).getY() < 0 || (articleList.getChildAt(1) != null && articleList.getChildAt(1).getY() <= actionBarHeight)) {
		    position = position +1;
	    }
	    int currentArticle = findArticleIndex(-1, position);

        DebugLog.logSpiegel("goto prev article: " + currentArticle);

        scrollToArticle(currentArticle, actionBarHeight, "prev");

    }


    /**
     * Creates the scroll bar once, only for deviceId above 11 and not for deviceId 14 in
     * orientation 1. Later calls keep the first bar and its sections and only schedule a hide.
     */
    private void addScrollSections(ArrayList<PercentCalculator> percentages) {
        if (ReaderApplication.deviceId > 11 && (ReaderApplication.deviceId != 14 || ReaderApplication.getScreenInfo().getOrientation() != 1)) {
            if (scrollBar == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);



                scrollBar = new ScrollBar(context, percentages);
                int horizontal = context.getResources().getDimensionPixelOffset(EreaderDimens.dein_scrollbar_horizontal_margin);
                int vertical = context.getResources().getDimensionPixelOffset(EreaderDimens.dein_scrollbar_vertical_margin);
                // The top margin clears the action bar plus the vertical margin; the bottom margin
                // uses the vertical margin alone.
                layoutParams.setMargins(horizontal, actionBarHeight + vertical, 0, vertical);
                scrollBar.setLayoutParams(layoutParams);
                scrollBar.setOnScrollBarActionListener(this);
                contentView.addView(scrollBar);
            }
            if (scrollBar != null) {
                hideScrollBarDelayed();
            }
        }
    }


    /**
     * Slides the bar to the horizontal margin over 500 ms; hideScrollBar moves it to minus its
     * width, off the left edge.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final void showScrollBar() {
        if (scrollBar != null) {
            scrollBarActive = true;
            float newXRight = context.getResources().getDimensionPixelOffset(EreaderDimens.dein_scrollbar_horizontal_margin);
            ObjectAnimator mover = ObjectAnimator.ofFloat(scrollBar, "x", newXRight);
            mover.setDuration(500);
            mover.start();
        }
    }


    /**
     * Marks the bar inactive and posts DeferredStartTask one second later on a fresh handler.
     */
    final void hideScrollBarDelayed() {
        if (scrollBar != null) {
            scrollBarActive = false;
            handler = null;
            handler = new Handler();
            handler.postDelayed(new DeferredStartTask(this), 1000);
        }
    }


    /**
     * isAdded is required because getString fails when the fragment is detached. The bar slides
     * out only when the scrollbar preference, true by default, is set; otherwise it stays visible.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final void hideScrollBar() {
        if (scrollBar != null && isAdded()) {
	        Boolean defaultScrollbar = prefs.getBoolean(getString(ResourceIds.pref_default_scrollbar), true);
	        defaultScrollbar = Boolean.valueOf(defaultScrollbar);
	        if (defaultScrollbar) {
		        ObjectAnimator mover = ObjectAnimator.ofFloat(scrollBar, "x", scrollBar.getWidth() * -1);
		        mover.setDuration(500);
		        mover.start();
	        }
        }
    }


    private void markScrolling() {

        scrollBarActive = true;

    }


    /**
     * Returns the nearest item after (direction 1) or before (direction -1) currentPosition whose
     * issue priority is 1 or less. It returns currentPosition itself when none is found, articles2
     * is null or the direction is anything else. Example: with priorities 2, 1, 3, 0, forward from
     * 1 gives 3 and backward from 3 gives 1.
     */
    private int findArticleIndex(int direction, int currentPosition) {

	    int currentArticle = currentPosition;

        if (articles2 != null) {
            switch (direction) {
                // Forward from the last index starts at the size, so nothing is checked and the
                // position comes back unchanged.
                case 1:
                    // search forward for the next article with priority <= 1
                    for (int a = currentArticle < articles2.size() ? currentArticle + 1 : currentArticle; a < articles2.size(); a++) {
	                    if (articles2.get(a) != null && articles2.get(a).getIssue() != null && articles2.get(a).getIssue().getPriority() <= 1) {
		                    currentArticle = a;
		                    break;
	                    }
                    }
                    break;
                // Backward from index 0 checks item 0 itself, so 0 comes back whether or not it
                // qualifies.
                case -1:
	                // search backward for the previous article with priority <= 1
	                for (int a = currentArticle > 0 ? currentArticle - 1 : currentArticle; a >= 0; a--) {
		                if (articles2.get(a) != null && articles2.get(a).getIssue() != null && articles2.get(a).getIssue().getPriority() <= 1) {
			                currentArticle = a;
			                break;
		                }
	                }
	                break;
                default:
                    break;
            }
        }

	    return currentArticle;
    }


    /**
     * Only the article index and mode are used; the offset handed on is actionBarHeight, and the
     * remaining arguments are ignored.
     */
    @Override
    public void setPageState(int currentArticle, int totalArticles, Boolean flipForward, Boolean jumptoBottom, String scrollMode, int offset) {
	    scrollToArticle(currentArticle, actionBarHeight, scrollMode);
    }


    @Override
    public void reloadPage() {

    }


    @Override
    public void onShareDialogClosed() {

    }


    /**
     * Switches to table-of-contents mode, stores the last visible item with an action-bar-sized
     * offset, then rebuilds the stream from the stored list. When prefs is null only the mode
     * changes, and the rebuild does nothing if no parse has finished.
     */
    @Override
    public void hideControls() {
        scrollMode = ReadingProgress.tocKey;
        if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt(getString(ResourceIds.pref_basic_current_article), articleList.getLastVisiblePosition());
            edit.putInt(getString(ResourceIds.pref_basic_current_offset), ImageItemView.getActionBarSize(getActivity()));
            edit.apply();
            onArticlesParsed(articles2);
        }
    }


    /**
     * Fixed answers from here through getSharingEnabled; none of them look at the list.
     */
    @Override
    public TextFields getCurrentPage() {
        return null;
    }


    @Override
    public Bitmap getScreenshot() {
        return null;
    }


    @Override
    public Boolean isFavorite() {
        return null;
    }


    @Override
    public Boolean isBookmarked() {
        return true;
    }


    @Override
    public Boolean hasNext() {
        return true;
    }


    @Override
    public Boolean hasPrevious() {
        return true;
    }


    @Override
    public Boolean getSharingEnabled() {
        return null;
    }


    /**
     * Forwards the id to each list child that implements OnPageSelectedListener. The loop runs to
     * childCount inclusive; getChildAt returns null there, and the null check skips it.
     */
    @Override
    public void onPageSelected(int id) {
	    View view;
	    for (int i = 0; i <= articleList.getChildCount(); i++) {
		    view = articleList.getChildAt(i);
		    if (view != null && view instanceof OnPageSelectedListener) {
			    ((OnPageSelectedListener) view).onPageSelected(id);
		    }
	    }
    }

    /**
     * Maps a scroll bar position to an item. totalScrollHeight / 100 is integer division, so 12345
     * at progress 50 gives 123 * 50 = 6150. The walk stops at the first item whose timestamp is
     * not below the offset, which relies on rising timestamps. The tooltip follows each passed
     * item, and position stays 0 when none is passed.
     */
    @Override
    public void onScrollProgress(float progress) {

        DebugLog.logSpiegel("onScrollBarPositionUpdate: scrollPercent=" + progress);

        markScrolling();

        int position = 0;
        float offset = totalScrollHeight / 100 * progress;

        if (articles2 != null) {
            for (int i = 0; i < articles2.size(); i++) {
                if (offset > articles2.get(i).getTimestamp()) {
                    if (scrollBar != null) {
                        scrollBar.setToolTipText(articles2.get(i).getIssue().getTitle());
                    }
                    position = i;
                } else {
                    break;
                }
            }
        }
        scrollToArticle(position, ImageItemView.getActionBarSize(getActivity()), "scrollbar");
    }


    /**
     * Releasing the bar schedules it to hide.
     */
    @Override
    public void onScrollEnded() {
        hideScrollBarDelayed();
    }


    /**
     * Saves the item covering the middle of the area below the action bar, and its top, as the
     * reading position. Example: screen height 1920 and bar 168 give screenMiddle 876, so a child
     * spanning 700 to 1300 is chosen and 700 saved. With no child spanning that line, the first
     * visible item and its top are saved. Any exception is logged and the later steps are skipped.
     */
    public void saveCurrentState() {
        try {

            int screenMiddle = (ReaderApplication.getScreenInfo().getHeight() - actionBarHeight) / 2;

            int visibleListItemCount = articleList.getLastVisiblePosition() - articleList.getFirstVisiblePosition();
            int currentArticle = articleList.getFirstVisiblePosition();
            int currentOffset = 0;
            View child = articleList.getChildAt(0);

            // find the visible child covering the middle of the screen, else keep the first one
            for (int i = 0; i <= visibleListItemCount; i++) {

                View candidate = articleList.getChildAt(i);

                if (candidate.getTop() <= screenMiddle && candidate.getTop() + candidate.getHeight() >= screenMiddle ) {
                    currentArticle = articleList.getFirstVisiblePosition() + i;
                    child = candidate;
                    break;
                }
            }
            if (child == null) {
                currentOffset = 0;
            } else {
                currentOffset = child.getTop();
            }

            DebugLog.logSpiegel("current state: " + ReaderApplication.getCurrentIssue().getId() + ", " + currentArticle + " / " + currentOffset);
            // The index goes into the current issue, and the issue id, index and offset go through
            // BaseActivity, so the activity must be a BaseActivity.
            ReaderApplication.getCurrentIssue().setArticleIndex(currentArticle);
            ((BaseActivity)getActivity()).savePreference(context.getResources().getString(ResourceIds.pref_basic_current_issue), ReaderApplication.getCurrentIssue().getId());
	        ((BaseActivity)getActivity()).saveIntPreference(context.getResources().getString(ResourceIds.pref_basic_current_article), currentArticle);
            ((BaseActivity)getActivity()).saveIntPreference(context.getResources().getString(ResourceIds.pref_basic_current_offset), currentOffset);

        } catch (Exception ex) {
            DebugLog.logSpiegel("error saving current state: " + ex.toString());
        }
    }

	/**
	 * Sends messages 0 and 3 to each visible article view, saves the reading position, then flags
	 * the read mode to be remembered.
	 */
	@Override
	public void onPause() {
		super.onPause();

		DeinSpiegelArticleView v;

		int visibleListItemCount = articleList.getLastVisiblePosition() - articleList.getFirstVisiblePosition();

		for (int i = 0; i <= (visibleListItemCount); i++) {

			v = (DeinSpiegelArticleView) articleList.getChildAt(i);

			if (v != null) {
				v.postMessage(0);
				v.postMessage(3);
			}
		}

		saveCurrentState();

		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(getString(ResourceIds.pref_basic_remember_read_mode), true);
		edit.apply();
	}

	/**
	 * Mirrors onPause for the visible article views with messages 1 and 4; the position is not
	 * restored here.
	 */
	@Override
	public void onResume() {
		super.onResume();

		DeinSpiegelArticleView v;

		int lastPosition = articleList.getFirstVisiblePosition();
		int visibleListItemCount = articleList.getLastVisiblePosition() - lastPosition;

		for (int i = 0; i <= (visibleListItemCount); i++) {

			v = (DeinSpiegelArticleView) articleList.getChildAt(i);

			if (v != null) {
				v.postMessage(1);
				v.postMessage(4);
			}
		}
	}

    /**
     * Reports an ad as seen or tapped. MODE_ONE maps to full static and MODE_TWO to full html,
     * with src as the source; any other type keeps format and source unknown and ignores src.
     * Exceptions, including a missing current issue, are logged and the event is dropped.
     */
    void trackAdSeen(int adType, String src, String placement, Boolean tapped, long impTimestamp, long tapTimestamp) {
        try {
            String publication = ReaderApplication.getCurrentIssue().getId();
            String adFormat = "unknown";
            String adSrc = "unknown";
            String event = "seen";
            if (adType == DeinSpiegelArticleView.MODE_ONE) {
                adFormat = "full static";
                adSrc = src;
            } else if (adType == DeinSpiegelArticleView.MODE_TWO) {
                adFormat = "full html";
                adSrc = src;
            }

            if (tapped) {
                event = "tapped";
            }

            AdSeenTrackingEvent trackingAdSeen = new AdSeenTrackingEvent(publication, placement, adFormat, adSrc, event, impTimestamp, tapTimestamp);
            TrackingManager.getInstance(getActivity()).addTrackEvent("Ad Seen", trackingAdSeen);
        } catch (Exception ex) {
            DebugLog.logSpiegel("Error tracking AdSeenEvent: " + ex.toString());
        }
    }


	/**
	 * Shows the table-of-contents header and overlay at an alpha from 0 to 255, bringing the
	 * overlay in front of the list. On Honeycomb and later the alpha goes to the backgrounds, the
	 * header view (alpha / 255, so 128 gives about 0.5) and the white title. The overlay must have
	 * a background drawable.
	 */
	public void fadeInChrome(final int alpha) {
		if (tocHeader != null) {
			tocHeader.setVisibility(View.VISIBLE);
		}
		if (tocDrawerOverlay != null) {
			tocDrawerOverlay.setVisibility(View.VISIBLE);
			tocDrawerOverlay.bringToFront();
		}

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			if (tocHeader != null && tocHeader.getBackground() != null) {
				tocHeader.getBackground().setAlpha(alpha);
				tocHeader.setAlpha(alpha / 255f);
				TextView headerTitle = (TextView) tocHeader.findViewById(ViewIds.toc_ressort_header);
				headerTitle.setTextColor(Color.argb(alpha, 255, 255, 255));
			}
			if (tocDrawerOverlay != null) {
				tocDrawerOverlay.getBackground().setAlpha(alpha);
			}
		}
	}

	/**
	 * Reverses fadeInChrome: both views are hidden and every alpha is set to 0, so a later fade
	 * starts from transparent.
	 */
	public void hideChrome() {
		if (tocHeader != null) {
			tocHeader.setVisibility(View.GONE);
		}
		if (tocDrawerOverlay != null) {
			tocDrawerOverlay.setVisibility(View.GONE);
		}

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			if (tocHeader != null && tocHeader.getBackground() != null) {
				tocHeader.getBackground().setAlpha(0);
				tocHeader.setAlpha(0);
				TextView headerTitle = (TextView) tocHeader.findViewById(ViewIds.toc_ressort_header);
				headerTitle.setTextColor(Color.argb(0, 255, 255, 255));
			}
			if (tocDrawerOverlay != null) {
				tocDrawerOverlay.getBackground().setAlpha(0);
			}
		}
	}

	/**
	 * Toggles the activity's prev and next buttons, skipping a missing activity or button.
	 */
	private void setNavigationEnabled(boolean enabled) {
		if (getActivity() != null) {
			View prevBtn = getActivity().findViewById(ViewIds.btn_prev);
			if (prevBtn != null) {
				prevBtn.setEnabled(enabled);
			}
			View nextBtn = getActivity().findViewById(ViewIds.btn_next);
			if (nextBtn != null) {
				nextBtn.setEnabled(enabled);
			}
		}
	}

	/**
	 * Disables prev when item 0 is at the very top, and next when the last item is visible and
	 * spans the screen middle. Example: with screenMiddle 876, a last child from 500 to 1400
	 * disables next, but one starting at 900 does not. articleAdapter must already be set by
	 * onArticlesParsed.
	 */
	final void updateNavButtons() {
		if (getActivity() != null) {
			int screenMiddle = (ReaderApplication.getScreenInfo().getHeight() - actionBarHeight) / 2;
			View prevBtn = getActivity().findViewById(ViewIds.btn_prev);
			View nextBtn = getActivity().findViewById(ViewIds.btn_next);
			if (prevBtn != null && nextBtn != null) {
				boolean isFirst = false;
				boolean isLast = false;

				int pos = articleList.getFirstVisiblePosition();
				if (pos == 0) {
					View view = articleList.getChildAt(pos);
					if (view != null && view.getTop() == 0) {
						isFirst = true;
					}
				}

				if (articleList.getLastVisiblePosition() == articleAdapter.getCount() - 1) {

					View v = articleList.getChildAt(articleList.getChildCount() - 1);

					if (v != null && v.getTop() <= screenMiddle) {
						int top = v.getTop();
						int bottom = top + v.getHeight();
						if (bottom >= screenMiddle) {
							isLast = true;
						}
					}
				}
				prevBtn.setEnabled(!isFirst);
				nextBtn.setEnabled(!isLast);
			}
		}
	}

    /**
     * Also called by newInstance; the mode must be set before parsing ends to affect the restore
     * scroll.
     */
    public void setScrollMode(String scrollMode) {
        this.scrollMode = scrollMode;
    }

}
