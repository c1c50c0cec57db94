/*
 * Paginates article text into reader pages and hosts one rendered page on screen. As a view it
 * places three invisible tap zones for paging, measures image overlays and positions inline video
 * frames over their image. Its static helpers build page content: createPageVo and
 * createMultiColumnPageVo run isStartOfPage, applyArticleStyles and, on the text's first page,
 * formatArticleText. They then inflate layout stubs, measure at screen size, subtract header, box,
 * intro and image heights, split the text and place the topic box. calculateImage reads the static
 * fullscreenImageCount that isStartOfPage resets and counts, so isStartOfPage must run first for
 * the same article.
 */
package de.tordevo.ereaderengine.views.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.IntegerRes;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.ColorScheme;
import de.tordevo.ereaderengine.model.ColumnTextResult;
import de.tordevo.ereaderengine.model.ImageType;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.ReaderState;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.ItemCell;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.model.Preferences;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.model.Story;
import de.tordevo.ereaderengine.model.TextLayout;
import de.tordevo.ereaderengine.model.TextSpan;
import de.tordevo.ereaderengine.model.TextStyle;
import de.tordevo.ereaderengine.model.TopicBox;
import de.tordevo.ereaderengine.model.TopicLink;
import de.tordevo.ereaderengine.model.TopicLinkItem;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.views.FavouritesViewPage;
import de.tordevo.ereaderengine.views.reader.items.ArticleBoxFooter;
import de.tordevo.ereaderengine.views.reader.items.ArticleBoxHeader;
import de.tordevo.ereaderengine.views.reader.items.ArticleImageBinder;
import de.tordevo.ereaderengine.views.reader.items.Footer;
import de.tordevo.ereaderengine.views.reader.items.IndentSpan;
import de.tordevo.ereaderengine.views.reader.items.InitialTextView;
import de.tordevo.ereaderengine.views.reader.items.IntroViewBuilder;
import de.tordevo.ereaderengine.views.reader.items.ImageItemHelper;
import de.tordevo.ereaderengine.views.reader.items.PlayPauseVideoView;
import de.tordevo.ereaderengine.views.reader.items.RessortZeileView;
import de.tordevo.ereaderengine.views.reader.items.SingleImageView;
import de.tordevo.ereaderengine.views.topicLinkBox.TopicLinkBoxView;

import java.util.ArrayList;
import java.util.Hashtable;

public class ReaderPageView extends RelativeLayout  {
	// number of characters measured in the first pass, smaller for large fonts
	private static int maxCharsLargeFont = 2000;
	/**
	 * calculateMainText sets only this many leading characters into the TextView for measuring and
	 * appends the rest back unmeasured. maxCharsLargeFont replaces it when settings.getFirst() is
	 * positive. The cut point is therefore found inside this prefix, or else the whole text goes
	 * on the page.
	 */
	private static int maxCharsDefault = 2600;

	/**
	 * Content-free tap zones. onLayout gives leftView the left fifth and rightView the right
	 * fifth, which receive the back and forward listeners, and gives centerView the middle three
	 * fifths.
	 */
	public View leftView;
	public View rightView;
	public View centerView;
	private FavouritesViewPage favouritesView;
	
	/**
	 * Parallel lists that initVideo fills together. Index i in each list refers to the same video:
	 * its model, the parent holding its image_view, and the host frame whose child 0 is the video
	 * view and child 1 the poster image. playVideo, stopVideo and onLayout rely on matching
	 * indexes and on that child order.
	 */
	ArrayList<Article4> videoArticles = new ArrayList<Article4>();
	ArrayList<View> videoParents = new ArrayList<View>();
	ArrayList<FrameLayout> videoLayouts = new ArrayList<FrameLayout>();
	/**
	 * playVideo sets this before starting, so later calls don't restart playback; only stopVideo
	 * clears it.
	 */
	Boolean videoPlaying = false;

	/**
	 * The page model set through setPageData; while it is null, onMeasure skips overlay measuring
	 * and onLayout skips video positioning.
	 */
	private Article pageData;
	
	/**
	 * Each initVideo call replaces this with a new controller, so the field holds only the one
	 * made for the latest video.
	 */
	private MediaController mediaController; 
	
	/**
	 * Initialized after the RelativeLayout constructor has run, so getResources() already has a
	 * context to read from.
	 */
	public Resources resources = this.getResources();

	/**
	 * Creates and attaches the three tap zones; they get their positions only in onLayout.
	 */
	public ReaderPageView(Context context) {
		super(context);
		initViews(context);
	}


	@Override
	protected void onDetachedFromWindow() {
		DebugLog.logSpiegel("onDetachedFromWindow");
		super.onDetachedFromWindow();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	/**
	 * Measures the tap zones with the parent's spec and the overlays of the first page block
	 * unconstrained, then takes exactly the given spec sizes, so the page never sizes itself from
	 * its children.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// initViews creates the three zones together, so checking leftView covers all of them.
		if(leftView != null){
			measureChild(leftView, widthMeasureSpec, heightMeasureSpec);
			measureChild(rightView, widthMeasureSpec, heightMeasureSpec);
			measureChild(centerView, widthMeasureSpec, heightMeasureSpec);
		}
		DebugLog.logSpiegel("_pageData: " + pageData);
		if(pageData != null && pageData.getBlocks() != null && pageData.getBlocks().size() > 0){
			Article4 image = pageData.getBlocks().get(0);
			if(image.getOverlays() != null){
				for(int i = 0; i < image.getOverlays().size(); i++){
					// UNSPECIFIED lets each overlay report its natural size, since overlays are
					// not bound by the page's spec.
					measureChild(image.getOverlays().get(i), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) );
				}
			}
		}
		
		// Finally, set the dimensions of the view.
		setMeasuredDimension(width, height);
	}

	private void initViews(Context context) {
		// A ViewGroup skips onDraw unless this flag is cleared.
		setWillNotDraw(false);
		leftView = new View(context);
		rightView = new View(context);
		centerView = new View(context);
		addView(leftView);
		addView(rightView);
		addView(centerView);
	}
	/**
	 * Colors the column wrapper with article.getPriority() and, on page index 1 or 2, inflates
	 * colored border strips. On page index 1 in portrait, the wrapper argument is replaced by
	 * layout_wrapper when present, and no borders are added. Otherwise a single column gets the
	 * left border. The right border goes to a single portrait column or, in other orientations, to
	 * the column whose number equals getColumnCount. A ViewStub can be inflated only once, so call
	 * this once per page layout.
	 */
	public void setColumnBackground(View leftWrapper, Issue article, Article page, int numberOfColumns) {
		DebugLog.logSpiegel("setBackground columnNr: " + numberOfColumns);
		if(ReaderApplication.getPageIndex() == 1 && ReaderApplication.getScreenInfo().getOrientation() == Configuration.ORIENTATION_PORTRAIT){
			View wrapper = findViewById(ViewIds.layout_wrapper);
			if(wrapper != null){
				leftWrapper = wrapper;
			}
		}else{
			if(ReaderApplication.getPageIndex() == 2 || ReaderApplication.getPageIndex() == 1){
				if(numberOfColumns == 1){
					ViewStub border = (ViewStub) findViewById(ViewIds.border_left);
					View inflated = border.inflate();
					View bg = inflated.findViewById(ViewIds.bg);
					// The border strip takes getSortOrder() as its color; applyArticleStyles sets
					// that value for client types 0 and 2.
					bg.setBackgroundColor(article.getSortOrder());
				}
				if(ReaderApplication.getScreenInfo().getOrientation() == Configuration.ORIENTATION_PORTRAIT){
					if(numberOfColumns == 1){
						ViewStub border = (ViewStub) findViewById(ViewIds.border_right);
						View inflated = border.inflate();
						View bg = inflated.findViewById(ViewIds.bg);
						bg.setBackgroundColor(article.getSortOrder());
					}
				}else{
					if(numberOfColumns == getColumnCount(leftWrapper.getContext(), article)){
						ViewStub border = (ViewStub) findViewById(ViewIds.border_right);
						View inflated = border.inflate();
						View bg = inflated.findViewById(ViewIds.bg);
						bg.setBackgroundColor(article.getSortOrder());
					}
				}
			}
		}
		// getPriority() holds the background color chosen in applyArticleStyles, such as the fond
		// or box background.
		leftWrapper.setBackgroundColor(article.getPriority());
	}


	/**
	 * Builds a host frame for one video over an image and records it in the three parallel lists.
	 * The frame is sized from the text block at the image's scale. It holds the video view at
	 * child 0 and a poster ImageView showing bg at child 1. The poster stays hidden until onLayout
	 * places the frame, and the video view starts hidden too. Playback begins only in playVideo.
	 */
	public void initVideo(Context context, View parent, TextStyle textBlock, Article4 image, Bitmap bg) {
		DebugLog.logSpiegel("_imageVideoView initVideo");
		videoArticles.add(image);
		videoParents.add(parent);
		
		PlayPauseVideoView videoview = new PlayPauseVideoView(context);
		// MATCH_PARENT only seeds the params; both sizes are replaced right away by the block's
		// scaled size.
		LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.width = textBlock.getWidth(image.getScale());
		params.height = textBlock.getHeight(image.getScale());
		FrameLayout videoHost = new TouchBlockingLayout(this,context);
		videoHost.setLayoutParams(params);
		
		videoHost.addView(videoview); 
		
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(bg);
		iv.setVisibility(View.INVISIBLE);
		videoHost.addView(iv);
		
		((ViewGroup) parent).addView(videoHost);
		videoLayouts.add(videoHost);
		
		DebugLog.logSpiegel("_imageVideoView set mediacontroller ");
		mediaController = new MediaController(videoview.getContext());
		// Focusable images keep the controller but hide it, so their playback shows no controls.
		if(image.getFocusable()){
			mediaController.setVisibility(View.GONE);
		}
		mediaController.setAnchorView(videoview);
		videoview.setMediaController(mediaController);
		videoview.setVisibility(View.INVISIBLE);
		
	}


	/**
	 * Delegates to the SingleImageView with id image_view if the page has one; pages without it
	 * are left alone.
	 */
	public void playImage() {
		if(findViewById(ViewIds.image_view) != null ){
			((SingleImageView) findViewById(ViewIds.image_view)).play();
		}
		
	}
	/**
	 * Same lookup as playImage, stopping the image instead.
	 */
	public void stopImage() {
		if(findViewById(ViewIds.image_view) != null ){
			((SingleImageView) findViewById(ViewIds.image_view)).stop();
		}
		
	}
	  
	/**
	 * Starts every recorded video, at most once until stopVideo runs. Each video gets play/pause,
	 * error, prepared and completion listeners, the URL of its article's first text block, a seek
	 * to 0, and start. The flag is set before the loop, so an exception mid-loop, which is only
	 * logged, leaves the remaining videos unstarted until stopVideo resets the flag.
	 */
	public void playVideo() {
		try{
			if(videoLayouts.size() > 0){
				if(videoArticles.size() > 0){
					if(videoPlaying == false){
						DebugLog.logSpiegel("_imageVideoView playVideo: " + videoArticles.size());
						videoPlaying = true;
						for(int i = 0; i < videoArticles.size(); i++){
							Article4 article = videoArticles.get(i);
							// Index i of videoLayouts belongs to videoArticles[i] because
							// initVideo appends to both together.
							PlayPauseVideoView videoview = (PlayPauseVideoView) videoLayouts.get(i).getChildAt(0);
							ImageView iv = (ImageView) videoLayouts.get(i).getChildAt(1);
							videoview.setPlayPauseListener(new VideoPlaybackControl(this,videoview, iv));
							TextStyle block = article.getFirstTextBlock();
							DebugLog.logSpiegel("_imageVideoView playVideo url: " + article.getFirstTextBlock().getUrl());
							videoview.setVideoPath(block.getUrl());
					        videoview.requestFocus();
					        // Keeps the screen awake while this view shows the video.
					        videoview.setKeepScreenOn(true);
					        videoview.seekTo(0);
					        videoview.setOnErrorListener(new VideoErrorListener(this));
					        videoview.setOnPreparedListener(new VideoPreparedListener(this));
					        videoview.setOnCompletionListener(new VideoCompletionListener(this));
					        videoview.start();
						}
					}
				}
			}
		}catch (Exception e) {
			DebugLog.logSpiegel("_imageVideoView play Exception: " + e.toString());
		}
		
	}

	/**
	 * Stops every recorded video. The flag is cleared inside the loop, so it is reset only when at
	 * least one video exists. The views stay in place, so playVideo can start them again.
	 */
	public void stopVideo() {
		try{
			if(videoLayouts.size() > 0){
				for(int i = 0; i < videoLayouts.size(); i++){
					DebugLog.logSpiegel("_imageVideoView stopVideo");
					videoPlaying = false;
					VideoView _videoView = (VideoView) videoLayouts.get(i).getChildAt(0);
					_videoView.stopPlayback();
				}
			}
		}catch (Exception e) {
			DebugLog.logSpiegel("Error stopVideo e: " + e.toString());
		}
	}

	
	/**
	 * Builds the paint used to size and draw text; linear text lets glyphs scale with the text
	 * size instead of snapping to hinted sizes.
	 */
	public static TextPaint createPaint(Typeface googlesans, int textSize, int color) {
		TextPaint textPaint = new TextPaint();
		textPaint.setTypeface(googlesans);	
		textPaint.setTextSize(textSize);	
		textPaint.setColor(color);
		textPaint.setAntiAlias(true);
		textPaint.setLinearText(true);
		return textPaint;
	}
	


	/**
	 * Returns the article text styled by the ranges in elements, plus an optional byline from
	 * article.getName(). Each ItemCell is read as getLeft() = range type, getTop() = start offset
	 * and getRight() = length. For search hits, getEndIndex() is the id matched against
	 * article.getNumber(). The base color comes from a resource, or from
	 * article.getBackgroundColor() when the article is offline. Bold ranges use the box text color
	 * when getReadCount() is true. The byline is appended only when subtitles are hidden and the
	 * client type is neither 3 nor 4.
	 */
	public static CharSequence formatArticleText(Context context, CharSequence full, Issue article, ClientFonts types, ColorScheme colors, Boolean showSubtitles, Boolean showPage, ArrayList<ItemCell> elements) {
		DebugLog.logSpiegel("ReaderMasterView formatArticleText ");
		String suffix = "";
		if (article != null) {
			suffix = article.getName();
			article.getMaxPages();
		}
		
		// The open-search flag decides whether search-hit ranges (type 4) get highlighted.
		SharedPreferences prefs = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), 0);
		Boolean openSearch = prefs.getBoolean(context.getString(ResourceIds.pref_basic_search_open), false);
		
		DebugLog.logSpiegel("---> format article: ");

		SpannableStringBuilder buffer = new SpannableStringBuilder("");
		Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
		Spannable text = spannableFactory.newSpannable(full);
		int textcolor = context.getResources().getColor(ColorRes.textcolor_bold_interview);
		int boldcolor;
		if(article != null && article.getReadCount()){
			boldcolor = colors.getBoxTextColor();
		}else{
			boldcolor = textcolor;
		}
		if(article != null && article.getOffline()){
			textcolor = article.getBackgroundColor();
		}
		
		// For start page type 6, the interview typeface fills the gaps between element ranges.
		// Example: with 40 characters and elements at (5, length 3) and (20, length 4), the spans
		// are [0,5), [8,20) and [24,40). Any exception, such as an unsorted range or null
		// elements, is swallowed and leaves the remaining gaps unstyled.
		if(article != null && article.getStartPage() == 6){
			try{
				int start = 0;
				for(int i = 0; i < elements.size(); i++){
					ItemCell item = elements.get(i);
					int left = item.getTop();
					text.setSpan(new CustomTypefaceSpan("",types.getInterviewTypeface(), textcolor), start, left, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					start = left + item.getRight();
				}
				int left = text.length();
				text.setSpan(new CustomTypefaceSpan("",types.getInterviewTypeface(), textcolor), start, left, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}catch (Exception e) {
			}
		}
		
		// The byline goes on its own line, except for client type 2, which keeps it on the same
		// line after a space. This one separator character is why the alignment and size spans
		// below start at index 1.
		if(suffix.length() > 0){
			if(AppConfig.getInstance(context).getClientType() != 2){
				suffix = "\n" + suffix;
			}else{
				suffix = " " + suffix;
			}
		}
		Spannable end;
		if(AppConfig.getInstance(context).getClientType() == 2){
			end = spannableFactory.newSpannable(suffix);
		}else{
			end = spannableFactory.newSpannable(suffix.toUpperCase());
		}
		// A length above 1 means a non-empty name plus its separator. The typeface covers all of
		// it, while right alignment and, for client type 0, the 0.8 size start after the
		// separator.
		if(suffix.length() > 1){
			end.setSpan(new CustomTypefaceSpan("sans-serif", types.getAuthorTypeface(), textcolor),0,end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			end.setSpan(new RightAlignmentSpan(),1,end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if(AppConfig.getInstance(context).getClientType() == 0){
				end.setSpan(new RelativeSizeSpan(0.8f),1,end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(AppConfig.getInstance(context).getClientType() == 2){
				end.setSpan(new RelativeSizeSpan(0.9f),0,end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
				
		}

		if(article != null){
			DebugLog.logSpiegel("debug ranges range: " + article.getHeadline());
		}
		// Offsets come from the element data and may run past the text, so left is clamped to the
		// last character and right to the length. Example: a 100-character text with a range at
		// 120, length 10, becomes [99,100). Empty text makes left -1, so the range is skipped.
		if (elements != null) {
			for (int i = 0; i < elements.size(); i++) {
				ItemCell item = elements.get(i);
				int type = item.getLeft();
				int left = item.getTop();
				int right = left + item.getRight();
				if (left > full.length() - 1) {
					left = full.length() - 1;
				}
				if (right > full.length()) {
					right = full.length();
				}
				if (left >= 0) {
					DebugLog.logSpiegel("range type: " + type);
					switch (type) {
					case 2:
						text.setSpan(new CustomTypefaceSpan("sans-serif",
								types.getSubtitleTypeface(), textcolor), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						break;
					// Only the hit of the search currently open is highlighted: the open-search
					// flag is set and getEndIndex() equals the article number. The typeface
					// depends on client type and box state, while the marker background applies to
					// every matching hit.
					case 4:
						// search hit of the currently opened search
						if (openSearch == true && article != null && item.getEndIndex() == article.getNumber()) {
							if(AppConfig.getInstance(context).getClientType() == 3){
								if(article.getReadCount()){
									text.setSpan(new CustomTypefaceSpan("sans-serif",types.getBoxTextTypeface(), textcolor), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}else{
									text.setSpan(new CustomTypefaceSpan("sans-serif",types.getTextTypeface(), textcolor), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}else{
								text.setSpan(new CustomTypefaceSpan("sans-serif",types.getSearchHitTypeface(), textcolor), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
							text.setSpan(new BackgroundColorSpan(context.getResources().getColor(ColorRes.text_marker)), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							if(AppConfig.getInstance(context).getClientType() == 2){
								text.setSpan(new RelativeSizeSpan(0.9f),left,right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
						break;

					// Accent-colored range. Client type 4 uses the article's own color, which
					// applyArticleStyles may change per keyword, and falls back to the scheme
					// accent when there is no article.
					case 5:
						if(AppConfig.getInstance(context).getClientType() == 4){
							if(article != null){
								text.setSpan(new ForegroundColorSpan(article.getColor()), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else{
								text.setSpan(new ForegroundColorSpan(colors.getAccentColor()), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}else{
							text.setSpan(new ForegroundColorSpan(colors.getAccentColor()), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						break;
					// Intertitle: the size factor is 0.9 by default and 1.1 for client types 0 and
					// 3. Client type 4 articles of scale 7 use the bold typeface instead of the
					// intertitle one.
					case 7:
						float headRel = 0.9f;
						if(AppConfig.getInstance(context).getClientType() == 0){
							headRel = 1.1f;
						}else if(AppConfig.getInstance(context).getClientType() == 3){
							headRel = 1.1f;
						}
						
						if(AppConfig.getInstance(context).getClientType() == 4){
							if(article != null && article.getScale() == 7){
								text.setSpan(new CustomTypefaceSpan("sans-serif",types.getBoldTypeface(),colors.getIntertitleColor()),
										left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else{
								text.setSpan(new CustomTypefaceSpan("sans-serif",types.getIntertitleTypeface(),colors.getIntertitleColor()),
										left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}else{
							text.setSpan(new CustomTypefaceSpan("sans-serif",types.getIntertitleTypeface(),colors.getIntertitleColor()),
									left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						text.setSpan(new RelativeSizeSpan(headRel), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						break;
					// Bold range: the typeface is chosen first by start page 6, then by client
					// type. The size factor (1.1, or 0.9 for types 2 and 3, 1.0 for type 4) is
					// skipped for box articles, so their bold text keeps the box size.
					case 1:
						if(article != null && article.getStartPage() == 6){
							text.setSpan(new CustomTypefaceSpan("",types.getBoldTypeface(), textcolor), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else if(AppConfig.getInstance(context).getClientType() == 4){
							text.setSpan(new CustomTypefaceSpan("sans-serif",types.getHeadlineTypeface(), boldcolor), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else if(AppConfig.getInstance(context).getClientType() == 2){
							text.setSpan(new CustomTypefaceSpan("sans-serif",types.getHeadlineAltTypeface(), boldcolor), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else{
							text.setSpan(new CustomTypefaceSpan("sans-serif",types.getBoldTypeface(), boldcolor), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						
						float rel = 1.1f;
						if(AppConfig.getInstance(context).getClientType() == 2){
							rel = 0.9f;
						}else if(AppConfig.getInstance(context).getClientType() == 3){
							rel = 0.9f;
						}else if(AppConfig.getInstance(context).getClientType() == 4){
							rel = 1.0f;
						}
						
						if(article == null || article.getReadCount() == false){
							text.setSpan(new RelativeSizeSpan(rel),left,right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						break;

					// Link range: ArticleLinkClickListener goes on every link regardless of client
					// type, then underline, color and size vary by client. Client type 2 shows
					// links of articles whose getMaxPages() is 0 as underlined text in the
					// alternative headline face.
					case 3:
						text.setSpan(new ArticleLinkClickListener(item, context, article), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						if(AppConfig.getInstance(context).getClientType() == 3){
							text.setSpan(new RelativeSizeSpan(0.9f),left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							text.setSpan(new UnderlineSpan(), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							text.setSpan(new CustomTypefaceSpan(
								"sans-serif", types.getLinkTypeface(), colors.getLinkColor()), left, right,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else if(AppConfig.getInstance(context).getClientType() == 4){
							text.setSpan(new UnderlineSpan(), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							text.setSpan(new CustomTypefaceSpan(
								"sans-serif", types.getBodyTypeface(), colors.getLinkColor()), left, right,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							text.setSpan(new RelativeSizeSpan(0.85f),left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}else if(AppConfig.getInstance(context).getClientType() == 2){
							if(article.getMaxPages() == 0){
								text.setSpan(new CustomTypefaceSpan("sans-serif", types.getHeadlineAltTypeface(), colors.getTextColor()), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								text.setSpan(new RelativeSizeSpan(0.9f),left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								text.setSpan(new UnderlineSpan(), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else{
								text.setSpan(new CustomTypefaceSpan(
										"sans-serif", types.getLinkTypeface(), colors.getLinkColor()), left, right,
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}else{
							text.setSpan(new CustomTypefaceSpan(
									"sans-serif", types.getLinkTypeface(), colors.getLinkColor()), left, right,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							text.setSpan(new UnderlineSpan(), left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						break;

					// Roof line: the size factor is 1.0, raised to 1.3 for client types 0 and 3,
					// with the same scale-7 typeface rule as intertitles.
					case 6:
						float relinterview = 1.0f;
						if(AppConfig.getInstance(context).getClientType() == 0){
							relinterview = 1.3f;
						}else if(AppConfig.getInstance(context).getClientType() == 3){
							relinterview = 1.3f;
						}
						if(AppConfig.getInstance(context).getClientType() == 4){
							if(article != null && article.getScale() == 7){
								text.setSpan(new CustomTypefaceSpan("sans-serif",types.getBoldTypeface(),colors.getIntertitleColor()),
										left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}else{
								text.setSpan(new CustomTypefaceSpan("sans-serif",types.getRoofLineTypeface(),colors.getIntertitleColor()),
										left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}else{
							text.setSpan(new CustomTypefaceSpan("sans-serif",types.getRoofLineTypeface(),colors.getIntertitleColor()),
									left, right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						text.setSpan(new RelativeSizeSpan(relinterview), left,
								right, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						break;


					default:
						break;
					}
				}
			}
		}

		// The buffer starts empty, so the styled text's spans keep their offsets and the byline
		// only ever lands after them.
		buffer.append(text);
		if(showSubtitles == false && AppConfig.getInstance(context).getClientType() != 3 && AppConfig.getInstance(context).getClientType() != 4){
			buffer.append(end);
		}
		return buffer;
	}
	
	
	
	public static Spanned buildCaptionText(Context context, Issue article, Article4 block, String head, String subline, String copy, ClientFonts types, int mode, ColorScheme colors){
		int textcolor = -16777216;

		if(block.getClickable()){
			textcolor = article.getBackgroundColor();
		}else{
			if(mode == Article4.MODE_TEXT){
				textcolor = colors.getCaptionColor();
			}
		}
		if(AppConfig.getInstance(context).getClientType() == 2 && article.getReadCount()){
			textcolor = context.getResources().getColor(ColorRes.textcolor_kasten);
		}
		
		CustomTypefaceSpan bold;
		CustomTypefaceSpan smaller;
		if(mode == Article4.MODE_TEXT){
			smaller = new CustomTypefaceSpan("sans-serif", types.getBoldTypeface(), textcolor);
			bold = new CustomTypefaceSpan("sans-serif", types.getBoldTypeface() , textcolor);
			if(head != null){
				head = head.toUpperCase();
			}
			if(subline != null){
				subline = subline.toUpperCase();
			}
		}else{
			bold = new CustomTypefaceSpan("sans-serif", types.getCaptionBoldTypeface() , textcolor);
			smaller = new CustomTypefaceSpan("sans-serif", types.getCaptionTypeface(), textcolor);
		}

		// allForm is the final whole form prepared
		SpannableStringBuilder allForm = new SpannableStringBuilder("");

		int counter = 0;
		String linebreak = " ";
		if(AppConfig.getInstance(context).getClientType() == 4){
			linebreak = "\n";
		}
		// A non-empty head comes first. A null or empty head falls to the subline-only branch,
		// where a null subline adds nothing.
		if(!(null == head) || !(null == subline)) {
			if (!(null == head) && !head.equals("")){
				// Set bold and smaller version of text together
				if (!(null == subline) && !subline.equals("")){
					if(AppConfig.getInstance(context).getClientType() == 2){
						head = head.toUpperCase();
					}
					allForm.append(head);
					// allForm is still empty here, so the head span starts at 0.
					allForm.setSpan(bold, 0, head.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					if(allForm.length() > 0){
						allForm.append(linebreak);
					}
					counter = allForm.length();
					allForm.append(subline);
					allForm.setSpan(smaller, counter, subline.length() + counter, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					allForm.append(linebreak);
				} else {
					// Set bold text only
					if(AppConfig.getInstance(context).getClientType() == 2){
						head = head.toUpperCase();
					}
					allForm.append(head);
					allForm.setSpan(bold, 0,head.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					if(allForm.length() > 0){
						allForm.append(linebreak);
					}
				}

			} else if (subline != null) {
				// Set smaller text only
				allForm.append(subline);
				allForm.setSpan(smaller,0,subline.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if(allForm.length() > 0){
					allForm.append(linebreak);
				}
			}
		}
		
		if((AppConfig.getInstance(context).getClientType() == 0) || (AppConfig.getInstance(context).getClientType() == 2)){

			if ( copy!=null && copy.length() > 0) {
				if(AppConfig.getInstance(context).getClientType() == 2){
					if (allForm.length() > 0) {
						allForm.append("\n"+copy);
					} else {
						allForm.append(copy);
					}
					// Client type 2 puts the credit on its own line at 0.8 size, with the span
					// covering only the copy text.
					allForm.setSpan(new RelativeSizeSpan(0.8f), allForm.length()
							- copy.length(), allForm.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
					if (allForm.length() > 0) {
						// Other client types wrap the credit in parentheses, and the spans start
						// copy.length() + 2 from the end to cover both brackets. Example: "Head "
						// plus " (AB)" gives length 10, so the span runs from 6 to 10 and covers
						// "(AB)".
						allForm.append(" (" + copy + ")");
					} else {
						allForm.append("(" + copy + ")");
					}
					allForm.setSpan(new RelativeSizeSpan(0.6f), allForm.length()
							- copy.length() - 2, allForm.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				
				// The credit color comes from a resource and is replaced by the box color for
				// client type 2 box articles; its span range matches the size span above.
				int green = context.getResources().getColor(ColorRes.textcolor_image_credit);
				if(AppConfig.getInstance(context).getClientType() == 2 && article.getReadCount()){
					green = context.getResources().getColor(ColorRes.textcolor_kasten);
				}
				ForegroundColorSpan fgSpan = new ForegroundColorSpan(green);
				if(AppConfig.getInstance(context).getClientType() == 2){
					allForm.setSpan(fgSpan, allForm.length() - copy.length(), allForm.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}else{
					allForm.setSpan(fgSpan, allForm.length() - copy.length() - 2, allForm.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
				
		}

		return allForm;
	}
	
	
	/**
	 * Fits the start of summary into the page's text column and returns a TextLayout whose lines
	 * hold two entries: the text shown on this page and the remainder. It measures only a prefix
	 * and finds how many lines fit above the bottom margin. It optionally places a drop initial,
	 * then cuts at the end of the last fitting line and strips trailing line breaks from the page
	 * text. It also writes initial data, rating and, for category 2, the leftover height into
	 * page.
	 */
	public static TextLayout calculateMainText(View column1, CharSequence summary, TextPaint textPaint,
			ScreenInfo screenInfo, int minusHeight, PageDimensions margins, int offset, Article page, Issue article, int position, int maxLines, IntPair settings) {
		TextLayout layout = new TextLayout();
		layout.setLines(new ArrayList<CharSequence>());
		
		// Looks for text_column inside the given view first. If there is none, the view itself may
		// be the TextView; a failed cast leaves it null, which leads to case 3 below.
		TextView textColumn2 = (TextView) column1.findViewById(ViewIds.text_column);
		int charsStart = Math.min(maxCharsDefault, summary.length());
		if(settings.getFirst() > 0){
			charsStart = Math.min(maxCharsLargeFont, summary.length());
		}
		// text2 is never measured; it is appended back after the cut, so the remainder keeps the
		// whole rest of the text.
		CharSequence text1 = summary.subSequence(0, charsStart);
		CharSequence text2 = summary.subSequence(charsStart, summary.length());

		if(text2.length() == 0){
			text2 = "";
		}
		if(textColumn2 == null){
			try {
				textColumn2 = (TextView) column1;
			} catch (ClassCastException e) {
			}
		}
		DebugLog.logSpiegel("multiColum text article:  " + article.getHeadline());
	    if(textColumn2 != null){
	    	textColumn2.setTypeface(textPaint.getTypeface());
			textColumn2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPaint.getTextSize());
        	textColumn2.setText(text1);
			// The height comes from the earlier measure of the whole page layout; a height above
			// the screen override counts as invalid and becomes 0.
			int height = textColumn2.getMeasuredHeight();
			if(height > screenInfo.getHeightOverride()){
				height = 0;
			}
			DebugLog.logSpiegel("tab10 calculateMainText columnHeight " + height);
			
			DebugLog.logSpiegel("tab10 calculateMainText minusHeight " + minusHeight);
			// Re-measures and lays out at the exact reduced height, so getLayout() and
			// getLineCount() describe the column as it will be drawn.
			textColumn2.measure(MeasureSpec.makeMeasureSpec(textColumn2.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height - minusHeight, MeasureSpec.EXACTLY));
			textColumn2.layout(0, 0, textColumn2.getMeasuredWidth(), height - minusHeight);
	    	
			int totalLines = textColumn2.getLineCount();
			int lineHeight = textColumn2.getLineHeight();
			int maxLines6 = height - minusHeight - margins.getPageBottomMargin();
			int maxLines5 = (int) Math.floor((double) maxLines6 / lineHeight);
			int maxLines2 = textColumn2.getLayout().getLineForVertical(height - minusHeight - margins.getPageBottomMargin());
			DebugLog.logSpiegel("tab10 calculateMainText before calc maxLines: " + maxLines5);
			DebugLog.logSpiegel("tab10 calculateMainText before calc lastLine: " + maxLines2);
			// getLineForVertical returns the last line when y lies below all the text. In that
			// case, and for a negative result, the count falls back to the usable height divided
			// by the line height.
			if ((maxLines2 < 0) || (maxLines2 + 1 == totalLines)) {
				maxLines2 = maxLines5;
			}
			int initialLines = column1.getContext().getResources().getInteger(IntegerRes.initalHeightInRows);
			// setRating stores the initial's height in pixels: the line height times the
			// configured number of rows.
			page.setRating(lineHeight * initialLines);
			// A drop initial is placed only when the layout has an initial_text view and the
			// article is not active; isStartOfPage marks client type 4 articles with lead pages as
			// active.
			if ((column1.findViewById(ViewIds.initial_text) != null)
					&& !article.getActive()){
				// The initial needs initialLines rows. If fewer lines fit, maxLines2 becomes 0 and
				// the whole text moves to the next page.
				if(maxLines2 >= initialLines){
					InitialTextView initialView = (InitialTextView) column1.findViewById(ViewIds.initial_text);
					// The sign of the font setting picks the initial's size: the large, small or
					// normal dimension.
					if(settings.getFirst() > 0){
						initialView.setTextSize(TypedValue.COMPLEX_UNIT_PX, column1.getResources().getDimension(EreaderDimens.page_initial_size_large));
					}else if(settings.getFirst() < 0){
						initialView.setTextSize(TypedValue.COMPLEX_UNIT_PX, column1.getResources().getDimension(EreaderDimens.page_initial_size_small));
					}else{
						initialView.setTextSize(TypedValue.COMPLEX_UNIT_PX, column1.getResources().getDimension(EreaderDimens.page_initial_size_normal));
					}
					initialView.setFontSettings( settings.getFirst());
					initialView.setText(article.getLanguage());
					initialView.setTypeface(ReaderApplication.getAppServices().getInitialTypeface());
					
					initialView.setGravity(Gravity.TOP);
					initialView.setFitTextToBox(true);
					
					// The height is fixed to exactly initialLines rows, and the width is left to
					// the view.
					initialView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec((initialLines * lineHeight), MeasureSpec.EXACTLY));
					initialView.layout(0, 0, initialView.getMeasuredWidth(), initialView.getMeasuredHeight());
					
					page.setInitialTextSize(initialView.getTextSize());
					page.setInitialPadding(initialView.getPadding());
					page.setHasInitial(true);
					int initialMarginRight = initialView.getMeasuredWidth() + column1.getResources().getDimensionPixelSize(EreaderDimens.page_initial_padding_right);
					
					// the first letter is shown by the initial view, the rest is indented next to it
					CharSequence remainder = text1.subSequence(1, text1.length());
					SpannableString indented = new SpannableString(remainder);
					text1 = indented;
					// IndentSpan receives the row count and the indent width (initial width plus
					// right padding). The article records that the initial is shown and at which
					// position.
					indented.setSpan(new IndentSpan(initialLines, initialMarginRight),	0, indented.length(), 0);
					article.setInitialShown(true);
					article.setSequence(position);
					textColumn2.setText(text1);
				}else{
					maxLines2 = 0;
				}
			}else{
				try{
					// Removes an IndentSpan left from an earlier pass. When text1 is not spannable
					// the cast fails and the exception is ignored, since there is nothing to
					// remove.
					IndentSpan[] spans = ((Spanned)text1).getSpans(0,textColumn2.getText().length(), IndentSpan.class);
					for(int i = 0 ; i < spans.length; i++){
						((Spannable)text1).removeSpan(spans[i]);
					}
				}catch (Exception e) {
				}
				textColumn2.setText(text1);
				totalLines = textColumn2.getLineCount();
			}
			
			// For category 2 pages, the height left below the last full line is kept in viewCount
			// as the maximum over calls; createMultiColumnPageVo subtracts it from the available
			// height.
			if(page.getCategory() == 2){
				int maxUsedY = maxLines2 * lineHeight;
				int height2 = textColumn2.getHeight() - maxUsedY;
				page.setViewCount(Math.max(page.getViewCount(), height2));
			}
			// A page is never given a single line of text; that line moves on with the rest.
			if(maxLines2 == 1){
				maxLines2 = 0;	
			}

			SpannableStringBuilder textReplica = new SpannableStringBuilder("");
			Spannable.Factory.getInstance();
			textReplica.append(text1);
			textReplica.append(text2);
			DebugLog.logSpiegel("tab10 calculateMainText maxLines after calc: " + maxLines2);
			if(totalLines >= maxLines2 && maxLines2 >= 0){
				DebugLog.logSpiegel("tab10 text case2 " );
				// The start index is the pixel height used by the page text; the end index is the
				// height left in the column.
				layout.setStartIndex(maxLines2 * lineHeight);
				layout.setEndIndex(textColumn2.getMeasuredHeight() - layout.getStartIndex());
				layout.getLines().add(textReplica.subSequence(0, textColumn2.getLayout().getLineEnd(maxLines2  - 1)));
				layout.getLines().add(textReplica.subSequence(textColumn2.getLayout().getLineEnd(maxLines2  - 1),textReplica.length()));
				layout.setPageIndex(maxLines2  - 1);
			}else{
				layout.getLines().add(textReplica);
				layout.getLines().add("");
				layout.setStartIndex(totalLines * lineHeight);
				layout.setEndIndex(textColumn2.getMeasuredHeight() - layout.getStartIndex());
				layout.setContinued(true);
				layout.setPageIndex(maxLines2);
				DebugLog.logSpiegel("tab10 text case1 " );
			}

			if(layout.getLines().get(0).length() > 0){
				// strip trailing line breaks from the text of this page
				Boolean done = false;
				while(done == false){
					if(layout.getLines().get(0).length() > 0){
						if(layout.getLines().get(0).subSequence(layout.getLines().get(0).length() - 1, layout.getLines().get(0).length()).toString().equals("\n")){
							CharSequence replaceSequence = layout.getLines().get(0);
							CharSequence trimmedSequence = replaceSequence.subSequence(0, layout.getLines().get(0).length() - 1);
							// Each removed newline is recorded through addLineBreak with the
							// length before trimming, and -1 ends the list. Example: "abc\n\n"
							// records 5, then 4, then -1, and leaves "abc".
							layout.addLineBreak(replaceSequence.length());
							layout.getLines().set(0, trimmedSequence);
							done = false;
						}else{
							layout.addLineBreak(-1);
							done = true;
						}
					}else{
						done = true;
					}
				}
			}
			
		}else{
			// Case 3: there is no text column, so nothing goes on this page and the whole summary
			// remains.
			layout.getLines().add("");
			layout.getLines().add(summary);
			DebugLog.logSpiegel("tab10 text case3 " );
		}
		return layout;
	}
	
	/**
	 * Derives the display flags and colors of an Issue, and of its page when one is given, from
	 * the client type, scale and keyword list. It mutates both objects and runs for every page
	 * built, so a later call sees values an earlier call changed, such as a reset scale. Scale 2
	 * only sets max pages to 0; all keyword, product-code, scale-7 and box handling sits in the
	 * other branch.
	 */
	public static void applyArticleStyles(Context context, Issue article, Article page, ColorScheme colors){
		if(AppConfig.getInstance(context).getClientType() == 0){
			article.setOffline(true);
			article.setSortOrder(context.getResources().getColor(ColorRes.v2_beige));
			article.setBackgroundColor(colors.getTextColor());
		}
		// The accent color is the default article color; the keyword branches below may replace
		// it.
		article.setColor(colors.getAccentColor());
		if(AppConfig.getInstance(context).getClientType() == 0 && ((article.getScale() == 5) || article.getScale() == 0)){
			if(ReaderApplication.getScreenInfo().getOrientation() == Configuration.ORIENTATION_PORTRAIT){
				article.setColorMode(false);
			}else{
				article.setColorMode(true);
			}
		}
		
		if(article.getScale() == 2){
			article.setMaxPages(0);
			DebugLog.logSpiegel("---> Bestseller!");
		}else{
			// Keywords are processed in list order and later matches overwrite earlier ones, so
			// the order of keywords changes the result.
			for (int i = 0; i < article.getKeywords().size(); i++) {
				DebugLog.logSpiegel("---> ReaderMasterView found subtyp: "+ article.getKeywords().get(i));
				if (article.getKeywords().get(i).equals("mit_fond")) {
					article.setSticky(true);
					article.setPriority(colors.getFondColor());
					article.setStarred(true);
					DebugLog.logSpiegel("---> mit_fond!");
				}
				if (article.getKeywords().get(i).equals("ohne_rubrik")) {
					if (page != null) {
						page.setRead(false);
					}
					DebugLog.logSpiegel("---> ohne_rubrik!");
				}
				if (article.getKeywords().get(i).equals("vorspann_serifenlos")) {
					article.setReady(true);
					DebugLog.logSpiegel("---> vorspann_serifenlos!");
				}
				if (article.getKeywords().get(i).equals("stichmarke_anzeigen")) {
					article.setWide(true);
					DebugLog.logSpiegel("---> stichmarke_anzeigen!");
				}
				
				// Client type 0 keyword table: a single else-if chain per keyword sets max pages
				// and sometimes scale and color mode. An unlisted keyword falls to the last branch
				// and resets the scale to 1 unless it is 4 or 6, so it can undo a scale 0 set by
				// an earlier keyword.
				if(AppConfig.getInstance(context).getClientType() == 0 ){
					if (article.getKeywords().get(i).equals("interview")) {
						article.setMaxPages(8);
						DebugLog.logSpiegel("---> interview!");
					}
					
					// Product-code checks on the current issue pick alternative max-pages values
					// for some keywords.
					if(!ReaderApplication.getCurrentIssue().getInfo().getProductCode().contains("SPJO")){

						if(article.getScale() == 1){
							if(ReaderApplication.getCurrentIssue().getInfo().getProductCode().contains("SPJC")){
								article.setMaxPages(22);
							}else if(ReaderApplication.getCurrentIssue().getInfo().getProductCode().contains("SPJO")){
								article.setMaxPages(23);
							}
						}
						if (article.getKeywords().get(i).equals("essay")	|| article.getKeywords().get(i).equals("debatte")) {
							if(ReaderApplication.getCurrentIssue().getInfo().getProductCode().contains("SPJC")){
								article.setMaxPages(20);
							}else{
								article.setMaxPages(3);
							}
						} else if (article.getKeywords().get(i).equals("kommentar")) {
							if(ReaderApplication.getCurrentIssue().getInfo().getProductCode().contains("SPJC")){
								article.setMaxPages(21);
							}else{
								article.setMaxPages(11);
							}
						} else if (article.getKeywords().get(i).equals("interview")) {
							article.setMaxPages(8);
							DebugLog.logSpiegel("---> interview!");
						} else if (article.getKeywords().get(i).equals("kolumne")) {
							article.setMaxPages(17);
							article.setColorMode(false);
						} else if (article.getKeywords().get(i).equals("register")) {
							article.setMaxPages(6);
							DebugLog.logSpiegel("---> register!");
						} else if (article.getKeywords().get(i).equals("personalien")) {
							article.setMaxPages(5);
							DebugLog.logSpiegel("---> personalien!");
						} else if (article.getKeywords().get(i).equals("kino_in_kuerze")) {
							article.setMaxPages(9);
							DebugLog.logSpiegel("---> kino_in_kuerze!");
						} else if (article.getKeywords().get(i).equals("niggemeiers_medienlexikon")) {
							article.setMaxPages(10);
							DebugLog.logSpiegel("---> niggemeiers_medienlexikon!");
						} else if (article.getKeywords().get(i).equals("kulturspiegel")) {
							article.setMaxPages(12);
							if (page != null) {
								page.setProgress(4);
							}
							DebugLog.logSpiegel("---> kulturspiegel!");
						} else if (article.getKeywords().get(i).equals("ortstermin")) {
							article.setMaxPages(1);
							DebugLog.logSpiegel("---> ortstermin!");
						} else if (article.getKeywords().get(i).equals("global_village")) {
							article.setMaxPages(1);
							DebugLog.logSpiegel("---> global village!");
						} else if (article.getKeywords().get(i).equals("kritik")) {
							article.setMaxPages(1);
							DebugLog.logSpiegel("---> kritik!");
						} else if (article.getKeywords().get(i).equals("eine_meldung_und_ihre_geschichte")) {
							article.setMaxPages(2);
							article.setScale(0);
							article.setColorMode(true);
							DebugLog.logSpiegel("---> eine_meldung_und_ihre_geschichte!");
						} else if (article.getKeywords().get(i).equals("homestory")) {
							article.setMaxPages(7);
							article.setScale(0);
							article.setColorMode(true);
							DebugLog.logSpiegel("---> homestory");
						} else if (article.getKeywords().get(i).equals("was_war_da_los")) {
							article.setMaxPages(4);
							DebugLog.logSpiegel("---> was_war_da_los!");
						}else if(article.getScale() != 4 && article.getScale() != 6){
							article.setScale(1);
						}
					}
				}
				
				
				// Client type 3: the page progress value is 9, or 10 when the keyword or title
				// matches one of the listed exclusions. Colors from the keyword are applied first
				// and colors from getKey() after, so a key match wins.
				if(AppConfig.getInstance(context).getClientType() == 3 ){
					// A scale-1 article with a headline or lead gets the two-page flag.
					if(article.getScale() == 1 && !article.getTwoPage() && (article.getHeadline().length() + article.getLead().length()) > 0){
						article.setTwoPage(true);
					}
					if (!article.getKeywords().get(i).equals("hbm_thema") 		&& 
							(article.getTitle().toLowerCase().indexOf("verteidigen sie ihre forschung") <= -1) &&
							(article.getTitle().toLowerCase().indexOf("auf einen blick") <= -1) &&
							(article.getTitle().toLowerCase().indexOf("vordenker" ) <= -1) &&
							(article.getTitle().toLowerCase().indexOf("f\ufffdnf minuten mit" ) <= -1) &&
							(article.getTitle().toLowerCase().indexOf("was ist" ) <= -1) &&
							(article.getTitle().toLowerCase().indexOf("mehr zum thema" ) <= -1) &&
							(article.getTitle().toLowerCase().indexOf("nachgelegt" ) <= -1) &&
							(article.getTitle().toLowerCase().indexOf("service" ) <= -1)
							) {
						if(page != null){
							page.setProgress(9);
						}
					}else{
						if(page != null){
							page.setProgress(10);
						}
					}
					
					if(article.getKeywords().get(i).indexOf("farbe_trends") > -1){
						article.setColor(colors.getTrendsColor());
					}
					if(article.getKeywords().get(i).indexOf("farbe_meinungen") > -1){
						article.setColor(colors.getOpinionsColor());
					}
					if(article.getKeywords().get(i).indexOf("farbe_strategien") > -1){
						article.setColor(colors.getStrategiesColor());
					}
					if(article.getKeywords().get(i).indexOf("farbe_schwerpunkt") > -1){
						article.setColor(colors.getFocusColor());
					}
					
					if(article.getKeywords().get(i).indexOf("farbe_hbm_rosa") > -1){
						article.setColor(colors.getFocusColor());
					}
					if(article.getKeywords().get(i).indexOf("farbe_hbm_lila") > -1){
						article.setColor(colors.getFocusColor());
					}
					if(article.getKeywords().get(i).indexOf("farbe_hbm_tuerkis") > -1){
						article.setColor(colors.getFocusColor());
					}
					if(article.getKeywords().get(i).indexOf("farbe_hbm_orange") > -1){
						article.setColor(colors.getFocusColor());
					}
					
					
					if(article.getKey().toUpperCase().indexOf("TRENDS") > -1){
						article.setColor(colors.getTrendsColor());
					}
					if(article.getKey().toUpperCase().indexOf("MEINUNGEN") > -1){
						article.setColor(colors.getOpinionsColor());
					}
					if(article.getKey().toUpperCase().indexOf("STRATEGIEN") > -1){
						article.setColor(colors.getStrategiesColor());
					}
					if(article.getKey().toUpperCase().indexOf("SCHWERPUNKT") > -1){
						article.setColor(colors.getFocusColor());
					}
					
					if (article.getKeywords().get(i).equals("editorial")) {
						article.setMaxPages(13);
						article.setScale(1);
						article.setColorMode(true);
						DebugLog.logSpiegel("---> editorial!");
					}
					
				}
				
				// Client type 2: keywords set page progress, box background (sortOrder) and the
				// offline flag, and typ2 is handled like typ1. A keyword containing kasten sets
				// the box text color as background color, which createTextPaint and
				// formatArticleText use as text color for offline articles.
				if(AppConfig.getInstance(context).getClientType() == 2 ){
					if (article.getKeywords().get(i).equals("in_berlin")) {
						DebugLog.logSpiegel("---> in berlin!");
					}
					
					if (article.getKeywords().get(i).equals("editorial")) {
						if(page != null){
							page.setProgress(6);
						}
						article.setMaxPages(13);
						article.setOffline(true);
						article.setSortOrder(context.getResources().getColor(ColorRes.kasten_background_default));
						article.setTwoPage(true);
						article.setScale(1);
						DebugLog.logSpiegel("---> editorial!");
					}
					
					if (article.getKeywords().get(i).equals("standard")) {
						if(page != null){
							page.setProgress(5);
						}
						DebugLog.logSpiegel("---> standard!");
					}
					
					if (article.getKeywords().get(i).equals("typ1")) {
						if(page != null){
							page.setProgress(6);
						}
						article.setOffline(true);
						article.setSortOrder(context.getResources().getColor(ColorRes.kasten_background_default));
						DebugLog.logSpiegel("---> typ1!");
					}
					
					if (article.getKeywords().get(i).equals("typ2")) {
						if(page != null){
							page.setProgress(6);
						}
						article.setOffline(true);
						article.setSortOrder(context.getResources().getColor(ColorRes.kasten_background_default));
						DebugLog.logSpiegel("---> typ2 mapped to typ1!");
					}
					if (article.getKeywords().get(i).equals("bestseller")) {
						article.setMaxPages(0);
						article.setOffline(true);
						article.setSortOrder(context.getResources().getColor(ColorRes.kasten_background_default));
						if(page != null){
							page.setProgress(6);
						}
					}
					
					if (article.getKeywords().get(i).indexOf("kasten") > -1) {
						article.setBackgroundColor(context.getResources().getColor(ColorRes.textcolor_kasten));
					}
				}
				
				// Client type 4: the hausmitteilung keyword, and kasten keywords on start page 7,
				// make a boxed article with box colors in endPage and priority. The color keyword
				// picks the color pair and falls back to the default box colors.
				if(AppConfig.getInstance(context).getClientType() == 4 ){
					if (article.getKeywords().get(i).indexOf("hausmitteilung") > -1) {
						article.setBoxStyle(7);
						article.setMaxPages(16);
						article.setLocked(true);
						
						if(page != null){
							page.setVisible(false);
						}
						
						article.setSticky(true);
						article.setBoxed(true);
						article.setStarred(true);

						article.setEndPage(colors.getDefaultBoxColor());
						article.setPriority(colors.getDefaultBoxBackgroundColor());
					}
					
					if (article.getKeywords().get(i).equals("interview")) {
						article.setMaxPages(8);
						DebugLog.logSpiegel("---> interview!");
					}
					if (article.getKeywords().get(i).indexOf("kasten") > -1
							&& article.getStartPage() == 7) {
						article.setSticky(true);
						article.setBoxed(true);
						article.setStarred(true);
						article.setColorMode(true);
						
						if(page != null){
							page.setVisible(false);
						}

						if (article.getKeywords().get(i).indexOf("farbe_spge_kastenfond_blau") > -1) {
							article.setEndPage(colors.getBlueBoxColor());
							article.setPriority(colors.getBlueBoxBackgroundColor());
						} else if (article.getKeywords().get(i).indexOf("farbe_spge_kastenfond_braun") > -1) {
							article.setEndPage(colors.getBrownBoxColor());
							article.setPriority(colors.getBrownBoxBackgroundColor());
						} else if (article.getKeywords().get(i).indexOf("farbe_spge_kastenfond_gruen") > -1) {
							article.setEndPage(colors.getGreenBoxColor());
							article.setPriority(colors.getGreenBoxBackgroundColor());
						} else if (article
								.getKeywords().get(i)
								.indexOf("farbe_spge_kastenfond_gelb") > -1) {
							article.setEndPage(colors.getYellowBoxColor());
							article.setPriority(colors.getYellowBoxBackgroundColor());
						} else if (article
								.getKeywords().get(i)
								.indexOf("farbe_spge_kastenfond_orange") > -1) {
							article.setEndPage(colors.getOrangeBoxColor());
							article.setPriority(colors.getOrangeBoxBackgroundColor());
						} else if (article
								.getKeywords().get(i)
								.indexOf("farbe_spge_kastenfond_violett") > -1) {
							article.setEndPage(colors.getVioletBoxColor());
							article.setPriority(colors.getVioletBoxBackgroundColor());
						} else {
							article.setEndPage(colors.getDefaultBoxColor());
							article.setPriority(colors.getDefaultBoxBackgroundColor());
						}
					}
				}
			}
			
			// After the loop, client type 0 sets a page progress value from the issue's product
			// code.
			if(AppConfig.getInstance(context).getClientType() == 0 ){
				if (ReaderApplication.getCurrentIssue().getInfo().getProductCode().indexOf("SPJC") > -1) {
					if (page != null) {
						page.setProgress(3);
					}
				}
			
				if (ReaderApplication.getCurrentIssue().getInfo().getProductCode().indexOf("SPJO") > -1) {
					if (page != null) {
						page.setProgress(13);
					}
				}
			}
			
			// Scale 7 articles get color mode and the accent color and clear the page's visible
			// flag. They also become boxed in blue unless a box style is already set.
			if (article.getScale() == 7) {
				article.setColorMode(true);
				article.setColor(colors.getAccentColor());
				if(page != null){
					page.setVisible(false);
				}
				
				if (article.getBoxStyle() == 0) {
					article.setBoxStyle(7);
					article.setSticky(true);
					article.setBoxed(true);
					article.setStarred(true);
					article.setColorMode(true);
					article.setEndPage(colors.getBlueBoxColor());
					article.setPriority(colors.getBlueBoxBackgroundColor());
				}
			}
			
			// Box articles (getReadCount() true) are styled by start page: 6 gets a black end
			// color; 5 gets the fond background; 7 is boxed with blue colors when no style is set;
			// 0 gets the plain box background except for client type 2.
			if (article.getReadCount()) {
				if(AppConfig.getInstance(context).getClientType() != 2){
					article.setSticky(true);
				}
				if(article.getStartPage() == 6){
					article.setEndPage(Color.BLACK);
					article.setStarred(false);
				}else if (article.getStartPage() == 5) {
					article.setEndPage(article.getColor());
					article.setPriority(colors.getFondColor());
					article.setStarred(true);
				}else if(article.getStartPage() == 7){
					article.setSticky(true);
					article.setBoxed(true);
					article.setStarred(true);
					article.setColorMode(true);
					if(article.getBoxStyle() == 0){
						article.setEndPage(colors.getBlueBoxColor());
						article.setPriority(colors.getBlueBoxBackgroundColor());
					}
				}else if (article.getStartPage() == 0 && AppConfig.getInstance(context).getClientType() != 2) {
					article.setPriority(colors.getBoxBackgroundColor());
					article.setStarred(true);
				}
			}
		}
	}
	
	/**
	 * Pads a TextView with blank lines so its text reaches maxLines lines. maxLines comes from the
	 * article's highlights at index columns - 1, where -1 means the view's height divided by its
	 * line height. Example: height 600 and line height 30 give 20, so with 14 lines present six
	 * <br> tags are appended. Any exception, such as columns being 0, is logged and leaves the
	 * view unchanged.
	 */
	public static void applyFavouriteTextColumns(SpannableStringBuilder buffer, Article _article, TextView textColumn2, CharSequence text1, int columns) {
		try {
			DebugLog.logSpiegel("pushTextToTop column: " + columns);
			int maxLines = _article.getHighlights().get(columns - 1);
			DebugLog.logSpiegel("pushTextToTop 1 maxLines: " + maxLines);
			if(maxLines == -1){
				maxLines = textColumn2.getMeasuredHeight()
						/ textColumn2.getLineHeight();
			}
			DebugLog.logSpiegel("pushTextToTop 2 maxLines: " + maxLines);
			int emptyLines = maxLines - textColumn2.getLineCount();
			DebugLog.logSpiegel("pushTextToTop emptyLines: " + emptyLines);
			// buffer is reused as scratch space, so it is cleared first.
			buffer.clear();
			buffer.append(Html.toHtml(SpannableString.valueOf("")));

			if (emptyLines > 0) {
				for (int i = 0; i < emptyLines; i++) {
					buffer.append("<br>");
				}
				textColumn2.append(Html.fromHtml(buffer.toString()));
			}
			DebugLog.logSpiegel("textColumn.getHeight " + textColumn2.getMeasuredHeight());
		} catch (Exception e) {
			DebugLog.logSpiegelAlt2("Error adding lines in textview: " + e);
		}
	}
	
	/**
	 * Inflates the page frame for the current page index. Index 0 gets a single column with
	 * article stubs. Index 1 gets single, double or triple by _shelf. Index 2 gets triple when
	 * _shelf is 3, else double. Any other index gets a single column with an image-first stub.
	 */
	public static View getLayoutForTypeAndDevice(Article _article, Issue metaData,
			Context context, int _shelf, int viewTypeInt) {
		View page = null;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Article4 block  = null;
		// A negative or out-of-range viewTypeInt leaves block null, which the helpers treat as no
		// image.
		if(metaData.getFrontPages() != null && viewTypeInt >= 0 && viewTypeInt < metaData.getFrontPages().size()){
			block = metaData.getFrontPages().get(viewTypeInt);
		}
		switch (ReaderApplication.getPageIndex()) {
		case 0:
			page = inflater.inflate(Layout2.page_complete_single_column, null);
			inflateArticleLayout(page, metaData, block);
			break;
		case 1:
			// On page index 1, this single-column view is dropped when _shelf is not 1 and a wider
			// frame is inflated instead.
			page = inflater.inflate(Layout2.page_complete_single_column, null);
			if(_shelf == 1){
				inflateArticleLayout(page, metaData, block);
			}else if(_shelf == 2){
				page = inflater.inflate(Layout2.page_complete_double_column, null);
				setupColumnLayouts(context, _article, page, metaData,
						1, viewTypeInt, block, _shelf);
			}else{
				page = inflater.inflate(Layout2.page_complete_tripple_column, null);
				setupColumnLayouts(context, _article, page, metaData,
						1, viewTypeInt, block, _shelf);
			}
			break;
		case 2:
			DebugLog.logSpiegel("getLayoutForTypeAndDevice columns: " + _shelf);
			if(_shelf == 3){
				page = inflater.inflate(Layout2.page_complete_tripple_column, null);
			}else{
				page = inflater.inflate(Layout2.page_complete_double_column, null);
			}
			setupColumnLayouts(context, _article, page, metaData,
					2, viewTypeInt, block, _shelf);
			break;
		default:
			page = inflater.inflate(Layout2.page_complete_single_column, null);
			((ViewStub) page.findViewById(ViewIds.content_image_first)).inflate();
			break;
		}
		return page;
	}



	/**
	 * Inflates the single-column frame and one content stub inside it, using the box variants when
	 * the article is a box, starred or bordered. A visible block takes the fullscreen image stub;
	 * otherwise intro-first or image-first is chosen.
	 */
	private static void inflateArticleLayout(View column1,
			Issue article, Article4 block) {
		View inflatedFrame = ((ViewStub) column1.findViewById(ViewIds.frame_colspan1)).inflate();
		if (article.getReadCount() == true || article.getStarred() || article.getBordered()) {
			
			DebugLog.logSpiegel("get layout box");
			if(block != null && block.getVisible()){
				((ViewStub) inflatedFrame.findViewById(ViewIds.content_box_fullscreen_image)).inflate();
			}else if (article.getIntroFirst() == true) {
				((ViewStub) inflatedFrame.findViewById(ViewIds.content_box_intro_first)).inflate();
			} else {
				((ViewStub) inflatedFrame.findViewById(ViewIds.content_box_image_first)).inflate();
			}
			
		} else {
			DebugLog.logSpiegel("get layout article");
			
			if(block != null && block.getVisible()){
				DebugLog.logSpiegel("get layout fullscreen");
				((ViewStub) inflatedFrame.findViewById(ViewIds.content_fullscreen_image)).inflate();
			}else if (article.getIntroFirst() == true) {
				DebugLog.logSpiegel("get layout intro");
				((ViewStub) inflatedFrame.findViewById(ViewIds.content_intro_first)).inflate();
			} else {
				DebugLog.logSpiegel("get layout image");
				((ViewStub) inflatedFrame.findViewById(ViewIds.content_image_first)).inflate();
			}
			
		}
	}
	
	/**
	 * Chooses the column frame for a page and inflates each column stub with a layout from
	 * getColumnLayoutResource. The column count and the per-column layouts are both cached on
	 * _article (page index and offsets), so only the first call for an article page computes them
	 * and later calls reuse them.
	 */
	public static void setupColumnLayouts(Context context, Article _article, View view, Issue _page,
			int pageType, int viewTypeInt, Article4 block, int _shelf) {
		
		int columns = -1;
		// -1 means the colspan has not been computed for this page yet.
		if(_article.getPageIndex() == -1){
			columns = getColspanForArticle(context, _article, _page, viewTypeInt, 
				_article.getBookmarked(), pageType, _shelf);
			_article.setPageIndex(columns);
		}else{
			columns = _article.getPageIndex();
		}
		// The Issue's columns field receives the first article's colspan before the portrait cap
		// below.
		_page.setColumns(columns);
		// colspan of the second article on the page
		int columns2 = -1;
		// A second article on the same page gets its own colspan, stored on that Issue.
		if(_article.getSectionList() != null && _article.getSectionList().size() > 1){
			Issue articleSecond = _article.getSectionList().get(1);
			columns2 = getColspanForArticle(context, _article, articleSecond, 0, 
					true, pageType, _shelf);
			articleSecond.setColumns(columns2);
		}
		
		// Portrait allows at most two columns for the first article and one for the second.
		if(ReaderApplication.getScreenInfo().getOrientation() == Configuration.ORIENTATION_PORTRAIT && columns >= 2){
			columns = 2;
		}
		
		// Without a visible block, or for scale 1, the frame width follows the article's colspan
		// rather than the _shelf passed in.
		if(_page.getScale() == 1 || block == null || block.getVisible() == false){
			_shelf = columns;
		}
		
		if(ReaderApplication.getScreenInfo().getOrientation() == Configuration.ORIENTATION_PORTRAIT && columns2 > 1){
			columns2 = 1;
		}
		
		View inflatedFrame;
		// Frame choice: a frame spanning 3 or 2 columns, else a 1+2 frame when the second article
		// spans two columns, else three single columns.
		if (_shelf == 3) {
			DebugLog.logSpiegel("frameStub frame_colspan3");
			inflatedFrame = ((ViewStub) view.findViewById(ViewIds.frame_colspan3)).inflate();
		} else if (_shelf == 2) {
			DebugLog.logSpiegel("frameStub frame_colspan2");
			inflatedFrame = ((ViewStub) view.findViewById(ViewIds.frame_colspan2)).inflate();
		} else if(columns2 == 2){
			DebugLog.logSpiegel("frameStub frame_colspan1_2");
			inflatedFrame = ((ViewStub) view.findViewById(ViewIds.frame_colspan1_2)).inflate();
		}else{
			DebugLog.logSpiegel("frameStub frame_colspan1_1_1");
			inflatedFrame = ((ViewStub) view.findViewById(ViewIds.frame_colspan1)).inflate();
		}

		ViewStub col1 = (ViewStub) inflatedFrame.findViewById(ViewIds.content_column_1);
		ViewStub col2 = (ViewStub) inflatedFrame.findViewById(ViewIds.content_column_2);
		ViewStub col3 = (ViewStub) inflatedFrame.findViewById(ViewIds.content_column_3);
		
		DebugLog.logSpiegel("getLayoutByArticleAndColspan article: " + _page.getHeadline());
		DebugLog.logSpiegel("getLayoutByArticleAndColspan _pageData.getColumnLayouts().isEmpty(): " + _article.getOffsets().isEmpty());
		// Column layouts are stored only the first time. _shelf 1 stores col1, col2 and col3 (if
		// that stub exists); 2 stores col1 and col3; 3 stores only col1. An absent key skips that
		// stub below.
		if(_article.getOffsets().isEmpty()){
			_article.getOffsets().put("col1",getColumnLayoutResource(_page, _shelf, viewTypeInt, _article, true, pageType));
			
			if(_shelf < 2){
				_article.getOffsets().put("col2",getColumnLayoutResource(_page, _shelf, viewTypeInt, _article, false, pageType));
			}	
			if(_shelf < 3 && col3!= null){
				_article.getOffsets().put("col3",getColumnLayoutResource(_page, _shelf, viewTypeInt, _article, false, pageType));
			}	
			if(_shelf == 2 && col3 != null){
				col2 = null;
			}
		}
			
		if(col1 != null && _article.getOffsets().get("col1") != null){
			col1.setLayoutResource(_article.getOffsets().get("col1"));
			col1.inflate();
			DebugLog.logSpiegel("getLayoutByArticleAndColspan _pageData.getColumnLayouts().get(col1): " + _article.getOffsets().get("col1"));
		}
		if(col2 != null && _article.getOffsets().get("col2") != null){
			col2.setLayoutResource(_article.getOffsets().get("col2"));
			col2.inflate();
		}
		if(col3 != null && _article.getOffsets().get("col3") != null){
			col3.setLayoutResource(_article.getOffsets().get("col3"));
			col3.inflate();
		}
	}



	/**
	 * Maps article kind, column position and colspan to a page content layout. Plain articles and
	 * box articles (box, starred or bordered) use separate layout families, and a visible block
	 * forces the fullscreen image layout. Non-first columns get a text column, except box articles
	 * with start page 6. The first column picks intro-first or image-first by colspan. Returns -1
	 * when no branch applies, for example a first column with colspan above 3.
	 */
	private static int getColumnLayoutResource(Issue metaData, int columns, int viewTypeInt, Article page, boolean isColumn1, int pageType) {
		int layout = -1;
		String layoutType = "";
		Article4 block = null;
		Boolean textBegin = false;
		
		// textBegin here only means a front page block exists at viewTypeInt, unlike the
		// start-page flag of the same name elsewhere.
		if(metaData.getFrontPages().size() > viewTypeInt && viewTypeInt >= 0){
			block = metaData.getFrontPages().get(viewTypeInt);
			if (block != null) {
				textBegin = true;
			}
		}
		
		if(metaData.getReadCount() == false && metaData.getStarred() == false && metaData.getBordered() == false){
			if(block != null && block.getVisible()){
				layout = Layout2.page_content_colspan3_image_fullscreen;
				layoutType = "page_content_colspan3_image_fullscreen";
			}else{
				if(isColumn1 == false){
					layout = Layout2.page_content_colspan1_text_column;
					layoutType = "page_content_text_column";
				}else{
					// A single colspan shows an intro or image head only when there is a front
					// page block or the article is bookmarked; otherwise it shows plain text.
					if (columns <= 1) {
						if (textBegin !=  false || page.getBookmarked() == true) {
							if(metaData.getIntroFirst() == true){
								layout = Layout2.page_content_colspan1_intro_first;
								layoutType = "page_content_colspan1_intro_first";
							}else{
								layout = Layout2.page_content_colspan1_image_first;
								layoutType = "page_content_colspan1_image_first";
							}
						} else {
							layout = Layout2.page_content_colspan1_text_column;
							layoutType = "page_content_text_column";
						}
					} else if (columns == 2) {
						if (metaData.getIntroFirst() == true) {
							if(page.getBookmarked() && (pageType == 1 || pageType == 2)){
								layout = Layout2.page_content_colspan2_intro_first_imagecolspan_1;
								layoutType = "page_content_colspan2_intro_first_imagecolspan_1";
							}else{
								layoutType = "page_content_colspan2_intro_first";
								layout = Layout2.page_content_colspan2_intro_first;
							}
							
						} else {
							layoutType = "page_content_colspan2_image_first";
							layout = Layout2.page_content_colspan2_image_first;
						}
	
					} else if (columns == 3) {
						if (metaData.getIntroFirst() == true) {
							// For three columns with intro first, the block's page count (its
							// image colspan, set in getColspanForArticle) picks a 1- or 2-column
							// image variant, except when max pages is 1.
							if(metaData.getMaxPages() != 1 && block != null && block.getPageCount() == 1){
								layout = Layout2.page_content_colspan3_intro_first_imagecolspan_1;
								layoutType = "page_content_colspan3_intro_first_imagecolspan_1";
							}else if(metaData.getMaxPages() != 1 && block != null && block.getPageCount() == 2){
								layout = Layout2.page_content_colspan3_intro_first_imagecolspan_2;
								layoutType = "page_content_colspan3_intro_first_imagecolspan_2";
							}else{
								layout = Layout2.page_content_colspan3_intro_first;
								layoutType = "page_content_colspan3_intro_first";
							}
						}else{
							layout = Layout2.page_content_colspan3_image_first;
							layoutType = "page_content_colspan3_image_first";
						}
					}
				}
			}
		}else{
			if(block != null && block.getVisible()){
				layout = Layout2.page_content_box_colspan3_image_fullscreen;
				layoutType = "page_content_box_colspan3_image_fullscreen";
			}else{
				if(isColumn1 == false && metaData.getStartPage() != 6){
					layout = Layout2.page_content_box_text_column;
					layoutType = "page_content_box_text_column";	
				}else{
					if (columns <= 1) {
						if (textBegin ==  false && page.getBookmarked() == false && metaData.getStartPage() != 6) {
							layout = Layout2.page_content_box_text_column;
							layoutType = "page_content_box_text_column";
						} else {
							if (metaData.getIntroFirst() == true) {
								layout = Layout2.page_content_box_colspan1_intro_first;
								layoutType = "page_content_box_colspan1_intro_first";
							} else {
								layout = Layout2.page_content_box_colspan1_image_first;
								layoutType = "page_content_box_colspan1_image_first";
							}
						}
					} else if (columns == 2) {
						if (metaData.getIntroFirst() == true) {
							layoutType = "page_content_box_colspan2_intro_first";
							layout = Layout2.page_content_box_colspan2_intro_first;
						} else {
							layout = Layout2.page_content_box_colspan2_image_first;
							layoutType = "page_content_box_colspan2_image_first";
						}
	
					} else if (columns == 3) {
						if (metaData.getIntroFirst() == true) {
							layout = Layout2.page_content_box_colspan3_intro_first;
							layoutType = "page_content_box_colspan3_intro_first";
						} else {
							layoutType = "page_content_box_colspan3_image_first";
							layout = Layout2.page_content_box_colspan3_image_first;
						}
					}
				}
			}
		}
			
		DebugLog.logSpiegel("getLayoutByArticleAndColspan layoutName: " + layoutType);
		DebugLog.logSpiegel("getLayoutByArticleAndColspan layout: " + layout);
		return layout;
	}



	/**
	 * Returns how many columns an article spans on a page. For the first column the scale decides:
	 * scale 5 or 0 spans _shelf columns for client type 0 and two otherwise, and other scales span
	 * one. It also sets the block's page count, later used as the image colspan. For other
	 * columns, the colspan is the block's page count, or 0 when there is no block.
	 */
	public static int getColspanForArticle(Context context, Article _article, Issue page, int viewTypeInt, Boolean isColumn1, int pageType, int _shelf) {
		int columns = 0;
		Article4 block = null;
		if(page.getFrontPages().size() > viewTypeInt && viewTypeInt >= 0){
			block = page.getFrontPages().get(viewTypeInt);
		}
		if(isColumn1 == true){
			DebugLog.logSpiegel("getColspanForArticle colspan article typ: " + page.getScale());
			if(page.getScale() == 5 || page.getScale() == 0){
				if(AppConfig.getInstance(context).getClientType() == 0){
					columns = _shelf;
				}else{
					columns = 2;
				}
				
			}else{
				DebugLog.logSpiegel("getColspanForArticle colspan meldung: " + 1);
				columns = 1;
			}
			if(block != null){
				// The image colspan starts as the article colspan capped at 2; client type 0 then
				// narrows it by max-pages value, page type and orientation.
				block.setPageCount(Math.min(2, columns));
				if(AppConfig.getInstance(context).getClientType() == 0){
				
					switch (page.getMaxPages()) {
					case 2:
					case 3:
					case 7:
					case 11:
					case 17:
					case 21:
					case 20:
						block.setPageCount(1);
						break;
					default:
						// Orientation value 0 with page type 1, or page type 2 on a two-column
						// shelf, gives a one-column image.
						if(ReaderApplication.getScreenInfo().getOrientation() == 0){
							if(pageType == 1){
								block.setPageCount(1);
							}else if(pageType == 2 && _shelf == 2){
								block.setPageCount(1);
							}
						}else{
							if(pageType == 1){
								block.setPageCount(1);
							}else if(pageType == 2){
								if(page.getScale() != 1 && page.getScale() != 2){
									block.setPageCount(2);
								}else{
									block.setPageCount(1);
								}
							}	
						}
						break;
					}
				}
			}
		}else {
			if(block != null){
				if((pageType == 1 || pageType == 2) && AppConfig.getInstance(context).getClientType() == 0 && ReaderApplication.getScreenInfo().getOrientation() == 0){
					// Narrowing runs 2 to 1 before 3 to 2, so each page count drops by only one
					// step: 3 becomes 2 and 2 becomes 1.
					if(_shelf < 3){
						if(block.getPageCount() == 2){
							block.setPageCount(1);
						}
						if(block.getPageCount() == 3){
							block.setPageCount(2);
						}
					}
					columns = block.getPageCount();
				}else{
					columns = block.getPageCount();
				}
				
				DebugLog.logSpiegel("getColspanForArticle colspan by image: " + columns);
			}
		}
		DebugLog.logSpiegel("getColspanForArticle: " + columns);
		return columns;
	}
	/**
	 * Builds one single-column page. It decides whether the text starts here, styles the article,
	 * and inflates and measures the layout at screen size. It subtracts header, box, intro and
	 * image heights, then fits the text with calculateMainText. When the text ends here, it adds
	 * the images link and topic box. Results go into _page, and the returned Story carries the
	 * remaining text. The article's text offset advances by the page text length, which the
	 * search-hit check uses.
	 */
	public static Story createPageVo(Context context, Issue _article, Article _page, int pageIndex,
			int viewTypeInt, int _shelf, IntPair settings,
			ClientFonts types, ScreenInfo screenInfo, PageDimensions margins, ColorScheme colors,
			Boolean renderThumbs, int offset, String title, Boolean showSubtitles) {
		Story pageVo = new Story();
		Boolean textBegin = isStartOfPage(context, _article, pageIndex);
		// Downloaded marks whether this is the text's start page; the summary is formatted only on
		// that page, and later pages use it as stored.
		_page.setDownloaded(textBegin);
		applyArticleStyles(context, _article, _page, colors);
		
		if(textBegin){
			_article.setSummary(formatArticleText(context, _article.getSummary(), _article, types, colors, showSubtitles, false, _article.getElements()));
		}
		
		// _shelf 1 is passed, so page index 1 gets the single-column frame.
		View pageLayout = getLayoutForTypeAndDevice(_page, _article, context, 1, viewTypeInt);

		View contentColumn = pageLayout.findViewById(ViewIds.page_content_colum1);
		View imageColumn = pageLayout.findViewById(ViewIds.content_size_dummy);
		
		// The first measure fixes the widths: column1Width for image sizing and text, and
		// imageWidth from the size dummy for the intro and topic box.
		pageLayout.measure(MeasureSpec.makeMeasureSpec(screenInfo.getWidthOverride(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screenInfo.getAvailableHeightMinusActionBar(), MeasureSpec.EXACTLY));
		pageLayout.layout(0,0,screenInfo.getWidthOverride(),screenInfo.getAvailableHeightMinusActionBar());

		int column1Width = contentColumn.getMeasuredWidth();
		int imageWidth = imageColumn.getMeasuredWidth();

		if (_article.getHidden()) {
			_page.setPremium(1);
		} else {
			_page.setPremium(0);
		}
		
		TextPaint textPaint = createTextPaint(context, _article, types, settings, colors, margins);
		
		Footer footer = (Footer) pageLayout.findViewById(ViewIds.footer);
		footer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int rowHeight = 0;
		
		RessortZeileView headerRessortColumn1 = (RessortZeileView) pageLayout
				.findViewById(ViewIds.ressort);
		// A box article hides the ressort row here. The next check shows it again for page index 1
		// on client types other than 0, and for client type 2.
		if (headerRessortColumn1 != null) {
			if (_article.getReadCount() == false) {
				headerRessortColumn1.bind(_article, _page, margins, types, false,false, true);
				headerRessortColumn1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				rowHeight = headerRessortColumn1.getMeasuredHeight();
			} else {
				headerRessortColumn1.setVisibility(View.GONE);
			}
		}
		
		if(((ReaderApplication.getPageIndex() == 1 && AppConfig.getInstance(context).getClientType() != 0) || AppConfig.getInstance(context).getClientType() == 2) && _article.getReadCount()){
			headerRessortColumn1.bind(_article, _page, margins, types, false,false, true);
			headerRessortColumn1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			rowHeight = headerRessortColumn1.getMeasuredHeight();
			headerRessortColumn1.setVisibility(View.VISIBLE);
		}
		// minusHeight holds the height still free and shrinks as each part is placed. Example:
		// 1200 available, a 40-pixel ressort row and margins of 30 and 30 leave 1100.
		int minusHeight = screenInfo.getAvailableHeightMinusActionBar() - rowHeight - margins.getPageTopMargin() - margins.getPageBottomMargin();
		
		if (_article.getReadCount()) {
			ArticleBoxHeader headerBoxColumn1 = (ArticleBoxHeader) contentColumn.findViewById(ViewIds.box_header);
			if (headerBoxColumn1 != null) {
				headerBoxColumn1.bind(_article, 0, 0);
				headerBoxColumn1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				minusHeight = minusHeight - headerBoxColumn1.getMeasuredHeight();
				_page.setBoxHeader(createBoxHeader(context, _article, margins, textBegin, screenInfo, _page));
			}
			DebugLog.logSpiegel("wrapper height: " + contentColumn.findViewById(ViewIds.layout_wrapper).getMeasuredHeight());
		}
		
		if(ReaderApplication.getPageIndex() == 1){
			if(_article.getStarred() || _article.getBordered() || _article.getReadCount()){
				// On page index 1, boxes also lose their top and bottom padding and, for box
				// articles, the footer height.
				minusHeight = minusHeight - (margins.getBoxTopPadding() + margins.getBoxBottomPadding());
			}
			
			if(_article.getReadCount()){
				ArticleBoxFooter footerBoxColumn1 = (ArticleBoxFooter) pageLayout.findViewById(ViewIds.box_footer);
				if(footerBoxColumn1 != null){
					footerBoxColumn1.bind(_article, 0, 0);
					footerBoxColumn1.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					minusHeight = minusHeight - footerBoxColumn1.getMeasuredHeight();
				}
			}
		}
		
		int introHeight = 0;
		View introCollection = pageLayout.findViewById(ViewIds.intro_collection);
		if (introCollection != null) {
			// The intro is built only on the text's start page. Its height is kept separately and
			// subtracted from the image's allowed height inside calculateImage.
			if (textBegin) {
				_page.setIntroData(IntroViewBuilder.build(context, introCollection, _article, imageWidth, title, colors));
				introHeight = introCollection.getMeasuredHeight();
			} else {
				introCollection.setVisibility(View.GONE);
			}
		}
		
		View media = pageLayout.findViewById(ViewIds.media);
		if (media != null) {
			Article4 image = null;
			if (viewTypeInt > -1) {
				image = calculateImage(context, _article, _page, viewTypeInt, textBegin, margins, offset, screenInfo, types, colors, settings, introHeight, minusHeight, column1Width);
			}
			if (image != null) {
				// A media type below 1 is bound as an image, otherwise as a media box; the free
				// height then drops by that item's height plus the image margin.
				if (image.getMediaType() < 1) {
					ArticleImageBinder.bindView(context,
							((ViewStub) pageLayout.findViewById(ViewIds.image)).inflate(), image, title, types, _page,
							true, screenInfo, introHeight);
				} else {
					ImageItemHelper.bindImageItem(context,
							((ViewStub) pageLayout.findViewById(ViewIds.mediabox)).inflate(), image, title, types,
							_page, true, screenInfo, introHeight);
				}
				minusHeight = minusHeight - (image.getMediaType() < 1 ? image.getMaxLayoutHeight() : image.getMediaBoxHeight()) - margins.getImageMargin();
			} else {
				media.setVisibility(View.GONE);
			}
		}
		// textHeight is the height left for text after the image and intro; it limits the topic
		// box.
		int textHeight = minusHeight - introHeight;
		if (pageLayout.findViewById(ViewIds.text_collection) != null) {
			// A drop-initial text layout is inflated only when the article has initial text and is
			// not active, the same condition calculateMainText checks.
			if (_article.getLanguage() != null && _article.getLanguage().length() > 0 && !_article.getActive()) {
				((ViewStub) pageLayout.findViewById(ViewIds.text_layout_initial_bottom)).inflate();
			} else {
				((ViewStub) pageLayout.findViewById(ViewIds.text_layout_simple)).inflate();
			}
		}
		// Measured again because the stubs just inflated were not part of the first measure.
		pageLayout.measure(MeasureSpec.makeMeasureSpec(screenInfo.getWidthOverride(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screenInfo.getAvailableHeightMinusActionBar(), MeasureSpec.EXACTLY));
		// minusHeight is 0 here because the text column already has its height from the layout.
		TextLayout textLayout = calculateMainText(pageLayout, _article.getSummary(), textPaint, screenInfo, 0, margins, column1Width, _page, _article, 1, -1, settings);
		ArrayList<CharSequence> lines = textLayout.getLines();
		if (lines.get(1).length() < 1) {
			// text ends on this page, so there is room for the topic box
			if (_page.getBlocks() != null && _page.getBlocks().size() > 0) {
				Article4 image = _page.getBlocks().get(0);
				DebugLog.logSpiegel("p.getImages() image: " + image.getCaption());
				// An images link goes first in the topic links when the article has more images
				// than the index of the page's first block. Example: 5 images with block index 2
				// adds the link; index 4 does not.
				if (_article.getImages().size() - 1 > image.getImageIndex() && _article.getTopicLinks() != null) {
					DebugLog.logSpiegel("p.getImages() add button ");
					TopicLink imagesLink = new TopicLink();
					imagesLink.setType(TopicLink.TYPE_IMAGES);
					imagesLink.setHeadline(context.getResources().getString(ResourceIds.reader_topicbox_images_headline));
					TopicLinkItem imagesItem = new TopicLinkItem();
					if (_article.getImages().size() == 1) {
						imagesItem.setText(context.getResources()
								.getString(ResourceIds.reader_topicbox_images_text_single));
					} else {
						imagesItem.setText(context.getResources().getString(ResourceIds.reader_topicbox_images_text)
								.replace("#imageNr#", "" + _article.getImages().size()));
					}
					imagesItem.setAction("images");
					imagesLink.setItem(imagesItem);
					_article.getTopicLinks().add(0, imagesLink);
				}
			}
			// The topic box is created once per article, and only when the text height exceeds the
			// minimum box height.
			if (_article.getTopicLinks() != null && _article.getTopicLinks().size() > 0 && _article.getTopicBox() == null && textHeight
					> context.getResources().getDimensionPixelSize(EreaderDimens.topic_box_min_height)) {
				_article.setTopicBox(TopicLinkBoxView.create(context, imageWidth, _article, settings, types, margins, colors, textHeight));
			}
			// May reflow the lines to leave room for the box, or push the box to the next page.
			lines = setTopicBoxSingleColumnPage(pageLayout, _article, _page, pageVo, textPaint, textHeight, margins, screenInfo, lines, textLayout, imageWidth, settings);
		}
		_page.setTextEndIndex(textLayout.getEndIndex());
		_page.setTextContinued(Boolean.valueOf(textLayout.getContinued()));
		_page.addFlag(textLayout.getContinued());
		// lines[0] is this page's text; an empty remainder in lines[1] marks the last page.
		_page.setText(lines.get(0));
		_page.setLastPosition(textLayout.getPageIndex());
		pageVo.setRemainingText(lines.get(1));
		_page.setLastPage(lines.get(1).length() == 0);
		_page.getColumnTexts().put("text", lines.get(0));
		int textOffset = _article.getTextOffset();
		// The text offset accumulates page text lengths, so it ends up at the start of the next
		// page's text. Example: an offset of 1500 and 1200 characters here give 2700.
		_article.setTextOffset(lines.get(0).length() + textOffset);
		Boolean searchHitFound = false;
		// The hit page is searched only while it is below 0, and it is set on the first page whose
		// cumulative offset reaches the hit start. pageIndex - 1 is clamped at 0, and with no hit
		// element the value becomes -1.
		if (_article.getElements() != null && _article.getSearchHitPage() < 0) {
			for (int i = 0; i < _article.getElements().size(); i++) {
				ItemCell item = _article.getElements().get(i);
				if (item.getLeft() == 4 && _article.getNumber() == item.getEndIndex()) {
					searchHitFound = true;
					if (item.getTop() <= _article.getTextOffset()) {
						_article.setSearchHitPage(Math.max(0, pageIndex - 1));
					}
				}
			}
			if (!searchHitFound) {
				_article.setSearchHitPage(-1);
			}
		}
		return pageVo;
	}

	/**
	 * Builds one multi-column page in the same order as createPageVo, but splits the text across
	 * columns with ColumnTextCalculator and places the topic box with setTopicBoxMultiColumnPage.
	 * Column widths come from the first content column and the size dummy. The free height also
	 * drops by _page.getViewCount(), left there by earlier text measuring.
	 */
	public static Story createMultiColumnPageVo(Context context, Issue _article, Article _page, int pageIndex,
			int viewTypeInt, int _shelf, IntPair settings,
			ClientFonts types, ScreenInfo screenInfo, PageDimensions margins, ColorScheme colors,
			Boolean renderThumbs, int offset, String title, Boolean showSubtitles) {
		DebugLog.logSpiegel("ReaderMasterTab10View createPageVo #############################");
		Story pageVo = new Story();
		Boolean textBegin = isStartOfPage(context, _article, pageIndex);
		_page.setDownloaded(textBegin);
		applyArticleStyles(context, _article, _page, colors);
		if (textBegin && _article.getSummary() != null) {
			_article.setSummary(formatArticleText(context, _article.getSummary(), _article, types, colors, showSubtitles, false, _article.getElements()));
		}
		int columnCount = getColumnCount(context, _article);
		View pageLayout = getLayoutForTypeAndDevice(_page, _article, context, columnCount, viewTypeInt);
		_page.setColumnCount(columnCount);
		// The columns value passed to the calculator is the layout's column count minus _shelf.
		int columns = columnCount - _shelf;
		View contentColumn1 = pageLayout.findViewById(ViewIds.content_column_1);
		View contentColumn2 = pageLayout.findViewById(ViewIds.content_column_2);
		View contentColumn3 = pageLayout.findViewById(ViewIds.content_column_3);
		RessortZeileView headerRessort = (RessortZeileView) pageLayout.findViewById(ViewIds.ressort);
		View sizeDummy = pageLayout.findViewById(ViewIds.content_size_dummy);
		pageLayout.measure(MeasureSpec.makeMeasureSpec(screenInfo.getWidthOverride(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screenInfo.getAvailableHeightMinusActionBar(), MeasureSpec.EXACTLY));
		pageLayout.layout(0, 0, screenInfo.getWidthOverride(), screenInfo.getAvailableHeightMinusActionBar());
		int contentWidth = sizeDummy.getMeasuredWidth();
		// Example: a 900-wide content column, an 860-wide size dummy and an article colspan of 3
		// give columnWidth 300 and a text column of 300 - 40 = 260; a single column uses the dummy
		// width.
		int columnWidth = contentColumn1.getMeasuredWidth() / Math.max(1, _article.getColumns());
		int textColumnWidth;
		if (_article.getColumns() > 1) {
			textColumnWidth = columnWidth - (contentColumn1.getMeasuredWidth() - contentWidth);
		} else {
			textColumnWidth = contentWidth;
		}
		if (_article.getHidden()) {
			_page.setPremium(1);
		} else {
			_page.setPremium(0);
		}
		headerRessort.bind(_article, _page, margins, types, false, false, true);
		headerRessort.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int rowHeight = headerRessort.getMeasuredHeight();
		int minusHeight = screenInfo.getAvailableHeightMinusActionBar() - rowHeight - margins.getPageTopMargin() - margins.getPageBottomMargin() - _page.getViewCount();
		// Header boxes are bound in the page and in each column. The header measured and
		// subtracted is the last one bound, from the third column when present.
		if (_article.getReadCount() || _article.getStarred() || _article.getBordered()) {
			ArticleBoxHeader headerBox = (ArticleBoxHeader) pageLayout.findViewById(ViewIds.box_header);
			if (headerBox != null) {
				headerBox.bind(_article, 0, 0);
				if (contentColumn1 != null) {
					headerBox = (ArticleBoxHeader) contentColumn1.findViewById(ViewIds.box_header);
					headerBox.bind(_article, 0, 0);
				}
				if (contentColumn2 != null) {
					headerBox = (ArticleBoxHeader) contentColumn2.findViewById(ViewIds.box_header);
					headerBox.bind(_article, 0, 0);
				}
				if (contentColumn3 != null) {
					headerBox = (ArticleBoxHeader) contentColumn3.findViewById(ViewIds.box_header);
					headerBox.bind(_article, 0, 0);
				}
				headerBox.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				minusHeight -= headerBox.getMeasuredHeight();
				_page.setBoxHeader(createBoxHeader(context, _article, margins, textBegin, screenInfo, _page));
			}
			View wrapper = pageLayout.findViewById(ViewIds.layout_wrapper);
			if (wrapper != null) {
				DebugLog.logSpiegel("wrapper.getMeasuredHeight: " + wrapper.getMeasuredHeight());
			}
		}
		if (_article.getReadCount() || _article.getBordered()) {
			ArticleBoxFooter footerBox = (ArticleBoxFooter) pageLayout.findViewById(ViewIds.box_footer);
			if (footerBox != null) {
				footerBox.bind(_article, 0, 0);
				footerBox.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				minusHeight -= footerBox.getMeasuredHeight();
				DebugLog.logSpiegel("footer contentHeight: " + minusHeight);
				if (contentColumn1 != null) {
					ArticleBoxFooter columnFooter = (ArticleBoxFooter) contentColumn1.findViewById(ViewIds.box_footer);
					if (columnFooter != null) {
						columnFooter.bind(_article, 0, 0);
					}
				}
				if (contentColumn2 != null) {
					ArticleBoxFooter columnFooter = (ArticleBoxFooter) contentColumn2.findViewById(ViewIds.box_footer);
					if (columnFooter != null) {
						columnFooter.bind(_article, 0, 0);
					}
				}
				if (contentColumn3 != null) {
					ArticleBoxFooter columnFooter = (ArticleBoxFooter) contentColumn3.findViewById(ViewIds.box_footer);
					if (columnFooter != null) {
						columnFooter.bind(_article, 0, 0);
					}
				}
			}
		}
		int introHeight = 0;
		View introCollection = pageLayout.findViewById(ViewIds.intro_collection);
		if (introCollection != null) {
			// The intro is built only on the start page when there is a headline or lead; its
			// height comes from the builder's config rather than from a measure.
			if (textBegin && (!TextUtils.isEmpty(_article.getHeadline()) || !TextUtils.isEmpty(_article.getLead()))) {
				ReaderState introData = IntroViewBuilder.build(context, introCollection, _article, contentWidth, title, colors);
				if (introData != null) {
					_page.setIntroData(introData);
					introHeight = (int) introData.getConfig().getHeight();
				}
			} else {
				introCollection.setVisibility(View.GONE);
			}
		}
		if (pageLayout.findViewById(ViewIds.media) != null) {
			Article4 image = null;
			if (viewTypeInt > -1) {
				image = calculateImage(context, _article, _page, viewTypeInt, textBegin, margins, offset, screenInfo, types, colors, settings, introHeight, minusHeight, columnWidth);
			}
			if (image != null) {
				if (image.getMediaType() < 1) {
					// Visible blocks use the fullscreen stub, scale 1 and 2 articles the compact
					// one, and others the regular image stub.
					ArticleImageBinder.bindView(context,
							image.getVisible()
							? ((ViewStub) pageLayout.findViewById(ViewIds.image_fullscreen)).inflate()
							: _article.getScale() != 1 && _article.getScale() != 2
							? ((ViewStub) pageLayout.findViewById(ViewIds.image)).inflate()
							: ((ViewStub) pageLayout.findViewById(ViewIds.image_meldung)).inflate(), image, title,
							types, _page, true, screenInfo, introHeight);
					DebugLog.logSpiegel("intro bug image.getCaption(): " + image.getCaption());
					DebugLog.logSpiegel("intro bug image.getMaxLayoutHeight(): " + image.getMaxLayoutHeight());
					minusHeight -= image.getMaxLayoutHeight() + margins.getImageMargin();
				} else {
					ImageItemHelper.bindImageItem(context,
							((ViewStub) pageLayout.findViewById(ViewIds.mediabox)).inflate(), image, title, types,
							_page, true, screenInfo, introHeight);
					minusHeight -= image.getMediaBoxHeight() + margins.getImageMargin();
				}
			}
		}
		_page.setTexts(new ArrayList<CharSequence>());
		// These defaults are replaced by the calculator results below.
		_page.setLastPage(true);
		if (pageVo.getRemainingText() == null) {
			pageVo.setRemainingText("");
		}
		int textHeight = minusHeight - introHeight;
		Boolean skipImage = false;
		int fullTextHeight = screenInfo.getAvailableHeightMinusActionBar() - rowHeight - margins.getPageTopMargin() - margins.getPageBottomMargin() - _page.getViewCount();
		// skipImage is set when no height is left for text. It is also set for client type 3 with
		// page blocks when the text would get less than half the full height, on a later page or
		// for a scale-1 article. Example: a full height of 1000 and a text height of 400 skip the
		// image.
		if (textHeight <= 0 || AppConfig.getInstance(context).getClientType() == 3 && _page.getBlocks().size() > 0 && textHeight < fullTextHeight / 2
				&& (!textBegin || _article.getScale() == 1)) {
			skipImage = true;
		}
		TextPaint textPaint = createTextPaint(context, _article, types, settings, colors, margins);
		ColumnTextResult columnText = ColumnTextCalculator.calculate(pageLayout, _article, textPaint, settings, margins, _page, columns, columnWidth, 0, 1, skipImage);
		// Downloaded is replaced by the calculator's value.
		_page.setDownloaded(columnText.getDownloaded());
		_page.setPageIndex(columnText.getPageIndex());
		_page.setColumnTexts(columnText.getColumnTexts());
		_page.setTexts(columnText.getTexts());
		pageVo.setRemainingText(columnText.getRemainingText());
		_page.setLastPosition(columnText.getLastPosition());
		_page.setLastPage(columnText.isLastPage());
		Boolean searchHitFound = false;
		// Multi-column hit search: the page text length is added to the text offset once for each
		// matching hit element. No hit gives 0 instead of -1, and the found flag is stored as
		// well.
		if (_article.getElements() != null && _article.getSearchHitPage() < 0) {
			int textLength = 0;
			for (int i = 0; i < columnText.getTexts().size(); i++) {
				textLength += columnText.getTexts().get(i).length();
			}
			for (int i = 0; i < _article.getElements().size(); i++) {
				ItemCell item = _article.getElements().get(i);
				if (item.getLeft() == 4 && item.getEndIndex() == _article.getNumber()) {
					searchHitFound = true;
					_article.setTextOffset(_article.getTextOffset() + textLength);
					if (item.getTop() <= _article.getTextOffset()) {
						_article.setSearchHitPage(Math.max(0, pageIndex - 1));
					}
				}
			}
			if (!searchHitFound) {
				_article.setSearchHitPage(0);
			}
			_article.setSearchHitFound(searchHitFound);
		}
		// The images link and topic box are added only on the last page and not while rendering
		// thumbnails. The box width is the text column width, and its height limit is the full
		// text height.
		if (_page.isLastPage() && !renderThumbs) {
			if (_page.getBlocks() != null && _page.getBlocks().size() > 0) {
				Article4 image = _page.getBlocks().get(0);
				if (_article.getImages().size() - 1 > image.getImageIndex() && _article.getTopicLinks() != null) {
					TopicLink imagesLink = new TopicLink();
					imagesLink.setType(TopicLink.TYPE_IMAGES);
					imagesLink.setHeadline(context.getResources().getString(ResourceIds.reader_topicbox_images_headline));
					TopicLinkItem imagesItem = new TopicLinkItem();
					if (_article.getImages().size() == 1) {
						imagesItem.setText(context.getResources()
								.getString(ResourceIds.reader_topicbox_images_text_single));
					} else {
						imagesItem.setText(context.getResources().getString(ResourceIds.reader_topicbox_images_text)
								.replace("#imageNr#", "" + _article.getImages().size()));
					}
					imagesItem.setAction("images");
					imagesLink.setItem(imagesItem);
					_article.getTopicLinks().add(0, imagesLink);
				}
			}
			if (_article.getTopicLinks() != null && _article.getTopicLinks().size() > 0 && _article.getTopicBox() == null) {
				_article.setTopicBox(TopicLinkBoxView.create(context, textColumnWidth, _article, settings, types, margins, colors, fullTextHeight));
			}
			setTopicBoxMultiColumnPage(pageLayout, _article, _page, pageVo, textPaint, textHeight, margins, screenInfo, columnText, columns, settings, textColumnWidth, 1, skipImage);
		}
		return pageVo;
	}

	/**
	 * Sizes the front page block at imageIndex for this page and returns the laid-out image. It
	 * returns null when there is no block, the slot is filtered out, or too little height is left.
	 * The start page allows the content height minus intro and margin; later pages allow the
	 * content height minus margin. The width is colspan times column width, minus margins for
	 * boxes and media. Some max-pages values cap the size to small images and set the caption
	 * mode. The result is inserted at the front of page.getBlocks().
	 */
	public static Article4 calculateImage(Context context, Issue article, Article page, int imageIndex, Boolean firstPage, PageDimensions margins, int offset,
			ScreenInfo screenInfo, ClientFonts types, ColorScheme colors, IntPair settings, int introHeight, int contentHeight, int columnWidth) {
		Article4 image = null;
		int mode = Article4.MODE_DEFAULT;
		// Skipped on the start page when isStartOfPage counted fullscreen images, and on the start
		// page for max pages 1 unless the page index is 0.
		if (article.getFrontPages().size() > 0 && imageIndex < article.getFrontPages().size() && article.getFrontPages().get(imageIndex) != null && (!firstPage || getFullscreenImageCount() <= 0)
				&& (article.getMaxPages() != 1 || !firstPage || ReaderApplication.getPageIndex() == 0)) {
			Article4 block = article.getFrontPages().get(imageIndex);
			block.setRelativeIndex(imageIndex - offset);
			block.setImageIndex(imageIndex);
			DebugLog.logSpiegel("calc image firstPage: " + firstPage);
			int imageMaxHeight;
			if (firstPage) {
				if (introHeight > 0) {
					DebugLog.logSpiegel("introHeight: " + introHeight);
					imageMaxHeight = contentHeight - (margins.getImageMargin() + introHeight);
				} else {
					imageMaxHeight = contentHeight;
				}
				if (AppConfig.getInstance(context).getClientType() == 0) {
					// Client type 0 caps scale 2 at half the available height and max pages 5 or 6
					// at two thirds. Example: 1200 available gives caps of 600 and 800.
					if (article.getScale() == 2 && imageMaxHeight > screenInfo.getAvailableHeightMinusActionBar() / 2) {
						imageMaxHeight = screenInfo.getAvailableHeightMinusActionBar() / 2;
					}
					if ((article.getMaxPages() == 6 || article.getMaxPages() == 5) && imageMaxHeight > screenInfo.getAvailableHeightMinusActionBar() / 3 * 2) {
						imageMaxHeight = screenInfo.getAvailableHeightMinusActionBar() / 3 * 2;
					}
				}
			} else {
				imageMaxHeight = contentHeight - margins.getImageMargin();
				if (!block.getVisible() && page.getCategory() == 1) {
					// Integer arithmetic: 1001 / 4 = 250, and times 3 gives 750.
					imageMaxHeight = Math.round(imageMaxHeight / 4 * 3);
				}
			}
			DebugLog.logSpiegel("calc image contentHeight: " + contentHeight);
			DebugLog.logSpiegel("calc image imageMaxHeight: " + imageMaxHeight);
			DebugLog.logSpiegel("calc image image lead: " + article.getFrontPages().get(imageIndex).getCaption());
			DebugLog.logSpiegel("calc image image.getColspan(): " + block.getPageCount());
			int imageMaxWidth = block.getPageCount() * columnWidth;
			if (block.getMediaType() >= 1) {
				imageMaxWidth = block.getPageCount() * columnWidth - margins.getHorizontalMargin() * 2;
			}
			if (article.getReadCount()) {
				imageMaxWidth = block.getPageCount() * columnWidth - margins.getHorizontalMargin() * 2;
			}
			// Media and fullscreen blocks in boxes lose another pair of margins, except on page
			// index 0.
			if ((block.getMediaType() >= 1 || block.getVisible()) && article.getReadCount() && ReaderApplication.getPageIndex() != 0) {
				imageMaxWidth -= margins.getHorizontalMargin() * 2;
			}
			if (article.getMaxPages() == 13 && imageIndex <= 0) {
				imageMaxWidth = Math.min(imageMaxWidth, margins.getSmallImageMaxWidth());
				imageMaxHeight = Math.min(imageMaxHeight, margins.getSmallImageMaxHeight());
				mode = Article4.MODE_TEXT;
			}
			if (article.getMaxPages() == 17 && imageIndex <= 0) {
				imageMaxWidth = Math.min(imageMaxWidth, margins.getSmallImageMaxWidth());
				imageMaxHeight = Math.min(imageMaxHeight, margins.getSmallImageMaxHeight());
				mode = Article4.MODE_COLUMN;
				block.setCaptionVisible(false);
			}
			if (article.getMaxPages() == 1 && imageIndex <= 0) {
				imageMaxWidth = Math.min(imageMaxWidth, margins.getSmallImageMaxWidth());
				imageMaxHeight = Math.min(imageMaxHeight, margins.getSmallImageMaxHeight());
				block.setCaptionVisible(false);
			}
			if (article.getMaxPages() == 16) {
				block.setImageType(ImageType.HOUSE_NOTICE);
			}
			DebugLog.logSpiegel("imagedata image maxwidth: " + imageMaxWidth);
			DebugLog.logSpiegel("imagedata image maxheight: " + imageMaxHeight);
			// The width is clamped to the screen width, and both sizes are kept at 0 or above.
			block.setMaxWidth(Math.max(Math.min(screenInfo.getWidthOverride(), imageMaxWidth), 0));
			block.setMaxHeight(Math.max(imageMaxHeight, 0));
			if (article.getMaxPages() == 17 && firstPage) {
				block.setHeaderImage(true);
			}
			// Unless the caption is locked, clickability follows the article's offline flag, and
			// the caption is rebuilt when any part is longer than one character.
			if (!block.getCaptionLocked()) {
				block.setClickable(article.getOffline());
				if (block.getClickable()) {
					block.setTextColor(article.getBackgroundColor());
				}
				String head = article.getFrontPages().get(imageIndex).getCaption();
				String subline = article.getFrontPages().get(imageIndex).getSubline();
				String copy = article.getFrontPages().get(imageIndex).getCopyright();
				if (head != null && head.length() > 1 || subline != null && subline.length() > 1 || copy != null && copy.length() > 1) {
					block.setCaptionText(buildCaptionText(context, article, block, head, subline, copy, types, mode, colors));
				}
			}
			// Uses the layout height already stored on the block. On the start page, a block at or
			// below the minimum image height is dropped and the page is marked image-skipped,
			// except for max pages 13, 17 and 1.
			if (block.getMaxLayoutHeight() <= margins.getMinImageHeight() && firstPage && article.getMaxPages() != 13 && article.getMaxPages() != 17 && article.getMaxPages() != 1) {
				// too little space left for the image on this page
				page.setImageSkipped(true);
				image = null;
			} else {
				if (block.getMediaType() >= 1) {
					image = ImageItemHelper.buildCaption(context, block, types, margins, colors, article);
				} else {
					image = ArticleImageBinder.calculateImageLayout(context, block, settings, margins.getHorizontalMargin(), mode, margins, article.getReadCount());
				}
				DebugLog.logSpiegel("imagedata image maxwidth after calc: " + image.getMaxWidth());
				DebugLog.logSpiegel("calc image maxHeight after subline: " + image.getMaxHeight());
				image.setArticleNumber(article.getNumber());
				page.getBlocks().add(0, image);
				// Captions are hidden for max pages 13, for fullscreen images outside boxes, for
				// max pages 1 at index 0 except on page index 2, and in preview issues.
				if (article.getMaxPages() == 13) {
					image.setCaptionVisible(false);
				}
				if (image.getVisible() && !article.getReadCount()) {
					image.setCaptionVisible(false);
				}
				DebugLog.logSpiegel("calc image article.getDefinedSubtype(): " + article.getMaxPages());
				DebugLog.logSpiegel("calc image page._pageNumber: " + page.pageNumber);
				if (article.getMaxPages() == 1 && imageIndex == 0 && ReaderApplication.getPageIndex() != 2) {
					image.setCaptionVisible(false);
				}
				if (ReaderApplication.getCurrentIssue().isPreview()) {
					image.setCaptionVisible(false);
				}
			}
		}
		return image;
	}

	/**
	 * Decides whether the topic box fits under the page text. It sets the page text into
	 * text_column again and compares the box height plus margin with the height left below the
	 * lines. If the box fits, the page is the last one. Otherwise, when the page has text, the
	 * text is recalculated with the box height reserved and the box moves to the next page.
	 * Returns the possibly changed lines.
	 */
	public static ArrayList<CharSequence> setTopicBoxSingleColumnPage(View view, Issue article, Article page, Story pageVo, TextPaint textPaint,
			int contentHeight, PageDimensions margins, ScreenInfo screenInfo, ArrayList<CharSequence> lines, TextLayout textLayout, int columnWidth, IntPair settings) {
		TopicBox topicBox = article.getTopicBox();
		DebugLog.logSpiegel("ReaderMasterView setTopicBoxSingleColumnPage: " + topicBox);
		if (topicBox != null && !page.isTopicBoxPlaced()) {
			if (topicBox.getHeight() >= contentHeight) {
				article.setTopicBoxTooLarge(true);
			}
			TextView textColumn = (TextView) view.findViewById(ViewIds.text_column);
			view.measure(MeasureSpec.makeMeasureSpec(screenInfo.getWidthOverride(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(screenInfo.getAvailableHeightMinusActionBar(), MeasureSpec.EXACTLY));
			if (textColumn != null) {
				textColumn.setTypeface(textPaint.getTypeface());
				textColumn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPaint.getTextSize());
				textColumn.setText(lines.get(0));
				textColumn.measure(MeasureSpec.makeMeasureSpec(screenInfo.getWidthOverride(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(textColumn.getMeasuredHeight(), MeasureSpec.EXACTLY));
				textColumn.layout(0, 0, textColumn.getMeasuredWidth(), textColumn.getMeasuredHeight());
			}
			int topicBoxHeight = topicBox.getHeight() + margins.getTopicBoxMargin();
			int lineCount = textColumn.getLineCount();
			// Example: content 800 with 20 lines of 30 uses 600 and leaves 200, so a 150-pixel box
			// with a 20-pixel margin fits.
			if (topicBoxHeight < contentHeight - textColumn.getLineHeight() * lineCount) {
				page.setTopicBoxOnNextPage(false);
				page.setLastPage(true);
			} else {
				// A page with at most one character of text keeps the box off the next page
				// without reflowing.
				if (lines.get(0).length() > 1) {
					page.setTopicBoxOnNextPage(true);
					pageVo.setTopicBoxOnNextPage(true);
					page.setHasInitial(false);
					lines = calculateMainText(view, article.getSummary(), textPaint, screenInfo, topicBox.getHeight() + margins.getTopicBoxMargin(), margins, columnWidth, page, article, 1, -1, settings).getLines();
				} else {
					page.setTopicBoxOnNextPage(false);
					pageVo.setTopicBoxOnNextPage(false);
				}
				page.setLastPage(false);
			}
		} else {
			page.setLastPage(true);
		}
		return lines;
	}

	/**
	 * Places the topic box on a multi-column page, with the free height taken from the last entry
	 * of the column heights. If the box and margin exceed that height, the box takes an empty
	 * column as a separate column when orientation and column count allow. Otherwise the text is
	 * recalculated with the box height reserved and the box moves to the next page. If it fits,
	 * lastPosition names the column whose text the box follows, marking a separate column when
	 * that column is empty.
	 */
	public static void setTopicBoxMultiColumnPage(View view, Issue article, Article page, Story pageVo, TextPaint textPaint,
			int contentHeight, PageDimensions margins, ScreenInfo screenInfo, ColumnTextResult columnText, int columns, IntPair settings,
			int columnWidth, int position, Boolean skipImage) {
		TopicBox topicBox = article.getTopicBox();
		if (topicBox != null) {
			Hashtable<String, CharSequence> columnTexts = columnText.getColumnTexts();
			CharSequence col1 = columnTexts.get("col1");
			CharSequence col2 = columnTexts.get("col2");
			CharSequence col3 = columnTexts.get("col3");
			// With no column heights there is no free height, so any box counts as too large.
			int freeHeight = columnText.getColumnHeights().size() > 0 ? columnText.getColumnHeights().get(columnText.getColumnHeights().size() - 1) : 0;
			int topicBoxOffset = 0;
			if (topicBox.getHeight() + margins.getTopicBoxMargin() > freeHeight) {
				DebugLog.logSpiegel("topicbox multicolumn box > space");
				if (topicBox.getHeight() >= contentHeight) {
					article.setTopicBoxTooLarge(true);
				}
				Hashtable<String, CharSequence> pageTexts = page.getColumnTexts();
				// Orientation value 1 with no text in the second column: the box goes into the
				// first empty column.
				if (screenInfo.getOrientation() == 1 && col2 == null) {
					DebugLog.logSpiegel("topicbox multicolumn case 1");
					if (col1 == null) {
						page.setLastPosition(1);
						topicBox.setSeparateColumn(true);
						pageTexts.put("col1", "");
					} else {
						page.setLastPosition(2);
						topicBox.setSeparateColumn(true);
						pageTexts.put("col2", "");
					}
				} else if (screenInfo.getOrientation() == 0 && col2 == null && columns == 2) {
					if (col1 == null) {
						page.setLastPosition(1);
						topicBox.setSeparateColumn(true);
						pageTexts.put("col1", "");
					} else if (col2 == null) {
						page.setLastPosition(2);
						topicBox.setSeparateColumn(true);
						pageTexts.put("col2", "");
					}
				} else if (screenInfo.getOrientation() == 0 && col3 == null && columns == 3) {
					DebugLog.logSpiegel("topicbox multicolumn case 2");
					if (col1 == null) {
						page.setLastPosition(1);
						topicBox.setSeparateColumn(true);
						pageTexts.put("col1", "");
					} else if (col2 == null) {
						page.setLastPosition(2);
						topicBox.setSeparateColumn(true);
						pageTexts.put("col2", "");
					} else {
						page.setLastPosition(3);
						topicBox.setSeparateColumn(true);
						pageTexts.put("col3", "");
					}
					page.setColumnTexts(pageTexts);
				} else {
					DebugLog.logSpiegel("topicbox multicolumn zu gross, keine leere spalte");
					// Space is reserved and the box deferred only when the summary has more than
					// one character; otherwise it stays as a separate column. Either way the page
					// is not the last one and the columns are recalculated.
					if (article.getSummary().length() > 1) {
						page.setTopicBoxOnNextPage(true);
						pageVo.setTopicBoxOnNextPage(true);
						page.setLastPosition(getColumnCount(view.getContext(), article));
						topicBoxOffset = topicBox.getHeight() + margins.getTopicBoxMargin();
					} else {
						page.setTopicBoxOnNextPage(false);
						pageVo.setTopicBoxOnNextPage(false);
						topicBox.setSeparateColumn(true);
					}
					page.setLastPage(false);
					ColumnTextResult recalculated = ColumnTextCalculator.calculate(view, article, textPaint, settings, margins, page, columns, columnWidth, topicBoxOffset, position, skipImage);
					page.setTexts(recalculated.getTexts());
					page.setLastPosition(recalculated.getLastPosition());
					page.setColumnTexts(recalculated.getColumnTexts());
					pageVo.setRemainingText(recalculated.getRemainingText());
				}
			} else {
				DebugLog.logSpiegel("topicbox multicolumn box < space");
				// A box already found too large is placed after the last column that holds text.
				if (article.isTopicBoxTooLarge()) {
					if (screenInfo.getOrientation() == 0) {
						if (col3 != null) {
							page.setLastPosition(3);
						} else if (col2 != null) {
							page.setLastPosition(2);
						} else if (col1 != null) {
							page.setLastPosition(1);
						}
					} else if (col2 != null) {
						page.setLastPosition(2);
					} else {
						page.setLastPosition(1);
					}
				} else if (screenInfo.getOrientation() == 0) {
					if (col3 != null) {
						page.setLastPosition(3);
					} else if (col2 != null && columns == 3) {
						page.setLastPosition(3);
						topicBox.setSeparateColumn(true);
					} else if (col2 != null && columns == 2) {
						page.setLastPosition(2);
					} else if (col1 != null) {
						page.setLastPosition(2);
						topicBox.setSeparateColumn(true);
					} else {
						page.setLastPosition(1);
					}
				} else if (col2 != null) {
					page.setLastPosition(2);
				} else {
					page.setLastPosition(1);
				}
				page.setLastPage(true);
			}
		}
	}
	
	/**
	 * Tells whether the article's text starts on pageIndex (1-based) and counts leading fullscreen
	 * front pages into the static fullscreenImageCount. The scan stops at the first non-visible
	 * block, or at a null slot that matches the page. A null slot at i marks page i + 1 as the
	 * start, and so does a non-visible block unless the article is sticky. Example: [visible,
	 * visible, non-visible] counts 2, and page 3 is the start.
	 */
	public static Boolean isStartOfPage(Context context, Issue _article, int pageIndex) {
		Boolean textBegin = false;
		// Reset on every call, so calculateImage sees the count for the last article checked.
		fullscreenImageCount = 0;
		for (int i = 0; i < _article.getFrontPages().size(); i++) {
			Article4 block = _article.getFrontPages().get(i);

			if (block != null) {
				if (block.getVisible() == false) {

					if ((i + 1 == pageIndex)
							&& (_article.getSticky() == false)) {
						textBegin = true;
					}
					break;
				} else if(block.getVisible() == true) {
					fullscreenImageCount++;
				}

			} else {
				// article start page
				if (i + 1 == pageIndex) {
					textBegin = true;
					break;
				}

			}
		}

		// The page right after all counted fullscreen images starts the text, sticky or not.
		if (fullscreenImageCount > 0 && fullscreenImageCount == pageIndex - 1) {
			textBegin = true;
		}
		// Lead pages (features) also take pages before the text. For client type 4, this also sets the
		// article active, which stops a drop initial from being drawn.
		if (_article.getShowPinned() && _article.getFeatures() != null && _article.getFeatures().size() == pageIndex - 1) {
			textBegin = true;
			if(AppConfig.getInstance(context).getClientType() == 4){
				_article.setActive(true);
			}
		}
		// Without front pages, the text starts on page 1.
		if (_article.getFrontPages().size() == 0 && pageIndex == 1) {
			textBegin = true;
		}
		return textBegin;
	}

	/**
	 * Truncates toward zero: 2.5 × 1.5 = 3.75 gives 3, and -3.75 gives -3.
	 */
	public static int multiplyToInt(float factorA, float factorB) {
		return (int) (factorA * factorB);
	}

	/**
	 * When the size changed, splits the width into fifths for the tap zones: width 1000 gives left
	 * 0–200, center 200–800 and right 800–1000. It then places each video frame over its parent's
	 * image_view, offset by the first text block's scaled position, and shows the poster image.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		int width = right - left;
		if (changed) {
			leftView.layout(0, 0, width / 5, bottom);
			rightView.layout((width / 5) * 4, 0, width, bottom);
			centerView.layout((width / 5) * 1, 0, (width / 5) * 4, bottom);
		}
		
		if(pageData != null && pageData.getBlocks() != null){
			for(int i = 0; i < videoArticles.size(); i++){
				Article4 article = videoArticles.get(i);
				FrameLayout frame = videoLayouts.get(i);
				VideoView videoview = (VideoView) frame.getChildAt(0);
				ImageView iv = (ImageView) frame.getChildAt(1);
				if(article.getTextBlocks() != null && videoview != null){
					
					TextStyle block = article.getTextBlocks().get(0);
					float scale = article.getScale();
					
					ImageView view = (ImageView) videoParents.get(i).findViewById(ViewIds.image_view);
					
					int left2 = view.getLeft() + block.getLeft(scale);
					int right2 = block.getWidth(scale) + left2;
					int top2 =  view.getTop() + block.getTop(scale);
					int bottom2 = block.getHeight(scale) + top2;
					// A frame is positioned only when its left edge is above 0; otherwise it keeps
					// its previous place.
					if(left2 > 0){
						frame.layout(left2, top2, right2, bottom2);
						// Children use frame coordinates, so they start at 0, 0 with the frame's
						// size.
						videoview.layout(0, 0, right2 - left2, bottom2 - top2);
						if(iv != null){
							if(iv.getVisibility() == View.INVISIBLE){
								iv.setVisibility(View.VISIBLE);
							}
							iv.layout(0, 0, right2 - left2, bottom2 - top2);
						}
					}
				}
			}
		}
	}
	
	  /**
	   * The left fifth pages back, and the same zone gets both the click and the touch listener.
	   */
	  public void setBackClickListener(OnClickListener listener, OnTouchListener listener2) {
		leftView.setOnClickListener(listener);
		leftView.setOnTouchListener(listener2);
	  }
	  
	  public void setForwardClickListener(OnClickListener listener, OnTouchListener listener2) {
			rightView.setOnClickListener(listener);
			rightView.setOnTouchListener(listener2);
		  }
	  public void bind(OnClickListener listener, OnTouchListener listener2) {
	  }

	public void setFavouritesView(FavouritesViewPage favouritesView) {
		this.favouritesView = favouritesView;
	}
	
	public FavouritesViewPage getFavouritesView() {
		return this.favouritesView;
	}

	/**
	 * Setting a page turns on overlay measuring and video positioning.
	 */
	public void setPageData(Article _page) {
		pageData = _page;
	}

	public Article getPageData() {
		return pageData;
	}

	public static int getFullscreenImageCount() {
		return fullscreenImageCount;
	}

	public static void setFullscreenImageCount(int fullscreenImageCount) {
		ReaderPageView.fullscreenImageCount = fullscreenImageCount;
	}

	
	
	/**
	 * Shared by all instances. isStartOfPage resets and counts it and calculateImage reads it, so
	 * the two must run in that order for one article.
	 */
	private static int fullscreenImageCount;

	public boolean getIsTapped() {
		return tapped;
	}
	public void setIsTapped(boolean tapped){
		this.tapped = tapped;
	}
	/**
	 * A plain flag stored for callers; nothing in this class reads it.
	 */
	public boolean tapped = false;
	
	
	/**
	 * Returns the last block of _issue whose text equals input, since the loop does not stop at
	 * the first match. Returns null when nothing matches or when the issue, input, intro or blocks
	 * are null.
	 */
	public TextSpan findTextSpan(Issue _issue, String input) {
		TextSpan span = null;
		if(_issue != null && (input != null & _issue.getIntro() != null) && _issue.getBlocks() != null){
			for(TextSpan text : _issue.getBlocks()){
				if(text.getText().equals(input)){
					span = text;
				}
			}
		}
		return span;
	}

	/**
	 * Chooses the typeface and size for body text. Client type 0 with max pages 0 uses the body
	 * face. Box articles use the box face and size, except for client type 4 and scale 7. Scale 7
	 * uses the digital face, and other articles the text face. The size is the base plus
	 * settings.getFirst(), for example 18 + 2 = 20. Offline articles take their background color
	 * as text color, as in formatArticleText.
	 */
	public static TextPaint createTextPaint(Context context, Issue story,
			ClientFonts types, IntPair settings, ColorScheme colors, PageDimensions dimensions) {

		int textColor;
		if (story.getReadCount()) {
			textColor = colors.getBoxTextColor();
		} else {
			textColor = colors.getTextColor();
		}

		TextPaint textPaint = null;
		if(AppConfig.getInstance(context).getClientType() == 0 && story.getMaxPages() == 0){
			textPaint = createPaint(types.getBodyTypeface(), dimensions.getTextSize()
					+ settings.getFirst(), textColor);
		}else{
			if (story.getReadCount() && AppConfig.getInstance(context).getClientType() != 4 && story.getScale() != 7) {
				textPaint = createPaint(types.getBoxTextTypeface(), dimensions.getBoxTextSize()
						+ settings.getFirst(), textColor);
			}else if(story.getScale() == 7){
				textPaint = createPaint(types.getDigitalTypeface(), dimensions.getTextSize()
						+ settings.getFirst(), textColor);
			} else {
				DebugLog.logSpiegel("types: " + types);
				DebugLog.logSpiegel("dimensions: " + dimensions);
				DebugLog.logSpiegel("settings: " + settings);
				DebugLog.logSpiegel("colors: " + colors);
				textPaint = createPaint(types.getTextTypeface(), dimensions.getTextSize()
						+ settings.getFirst(), textColor);
			}
		}
		if (story.getOffline()) {
			textPaint.setColor(story.getBackgroundColor());
		}
		return textPaint;
	}



	/**
	 * The default is three columns. Client type 0 with orientation value 0 uses two, unless the
	 * scale is 1 or 2 or page index 2 has a width/height ratio above 1.5; any other orientation
	 * gives two. Other clients use two unless the orientation is 0. Example: 1920 by 1080 (1.78)
	 * on page index 2 keeps three, and 1024 by 768 (1.33) gives two.
	 */
	public static int getColumnCount(Context context, Issue metaData) {
		int columnCount = 3;
		ScreenInfo screenSize = ReaderApplication.getScreenInfo();
		double ratio = (double) screenSize.getWidthOverride() / screenSize.getHeightOverride();
		if(AppConfig.getInstance(context).getClientType() == 0){
			if(screenSize.getOrientation() == 0){
				if(metaData.getScale() != 1 && metaData.getScale() != 2 && (ReaderApplication.getPageIndex() != 2 || !(ratio > 1.5))){
					columnCount = 2;
				}
			}else{
				columnCount = 2;
			}
		}else if(screenSize.getOrientation() != 0){
			columnCount = 2;
		}
		return columnCount;
	}


	/**
	 * Packs box header data into a Preferences object. theme holds the headline and fontName the
	 * header title. fontSize holds the available width: the full screen on page index 0, else
	 * minus both margins. lineSpacing and nightMode are flags. Client type 4 joins title and
	 * upper-cased subtitle for HAUSMITTEILUNG titles. Client type 3 uses the upper-cased headline
	 * and sets nightMode only on the start page. Other clients get only the headline.
	 */
	public static Preferences createBoxHeader(Context context, Issue _article, PageDimensions margins,
			Boolean textBegin, ScreenInfo screenInfo, Article page) {
		Preferences data = new Preferences();
		data.setTheme(_article.getHeadline());
		
		if(AppConfig.getInstance(context).getClientType() == 4 ){
			if(_article.getSubtitle() != null && _article.getTitle() != null && _article.getTitle().toUpperCase().equals("HAUSMITTEILUNG")){
				data.setFontName(_article.getTitle() + " - " + _article.getSubtitle().toUpperCase());
			}else{
				data.setFontName(_article.getTitle());
			}
			data.setLineSpacing(1);
			data.setNightMode(true);
			if(ReaderApplication.getPageIndex() == 0){
				data.setFontSize(screenInfo.getWidthOverride());
			}else{
				data.setFontSize(screenInfo.getWidthOverride() - margins.getHorizontalMargin() * 2);
			}

		}else if(AppConfig.getInstance(context).getClientType() == 3 ){
			if(_article.getHeadline() != null){
				data.setFontName(_article.getHeadline().toUpperCase());
			}
			data.setLineSpacing(0);
			if(textBegin){
				data.setNightMode(true);
			}else{
				data.setNightMode(false);
			}
			if(ReaderApplication.getPageIndex() == 0){
				data.setFontSize(screenInfo.getWidthOverride());
			}else{
				data.setFontSize(screenInfo.getWidthOverride() - margins.getHorizontalMargin() * 2);
			}
			
		}

		DebugLog.logSpiegel("ReaderMasterView setBoxHeader Title: " + data.getFontName());
		return data;

	}
	
}
