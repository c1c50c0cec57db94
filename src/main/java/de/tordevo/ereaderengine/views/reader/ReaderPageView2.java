/*
 * Builds one article page as a view tree in the constructor. It chooses a layout and sets the
 * background. It then fills in, where the layout has them, the header and footer boxes, the intro
 * images, the ressort line, the first media block (image, mediabox, GIF or video), the text column
 * with an optional initial letter, the topic link boxes and the footer. onMeasure forces the
 * article view and info box to the screen's width override and available height. onLayout places
 * them and may refit the text. bind attaches listeners to the views the constructor created, so it
 * only has effect after construction. createPageVo is a static helper that prepares a Story for
 * page calculation.
 */
package de.tordevo.ereaderengine.views.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.ColorScheme;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.model.Preferences;
import de.tordevo.ereaderengine.model.ReaderState;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.model.Story;
import de.tordevo.ereaderengine.model.TextSpan;
import de.tordevo.ereaderengine.util.ClickableSpanTouchListener;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.views.reader.items.ArticleBoxFooter;
import de.tordevo.ereaderengine.views.reader.items.ArticleBoxHeader;
import de.tordevo.ereaderengine.views.reader.items.ArticleImageBinder;
import de.tordevo.ereaderengine.views.reader.items.Footer;
import de.tordevo.ereaderengine.views.reader.items.HeaderView;
import de.tordevo.ereaderengine.views.reader.items.ImageItemHelper;
import de.tordevo.ereaderengine.views.reader.items.InitialTextView;
import de.tordevo.ereaderengine.views.reader.items.IntroViewBuilder;
import de.tordevo.ereaderengine.views.reader.items.RessortZeileView;
import de.tordevo.ereaderengine.views.reader.items.SingleImageView;
import de.tordevo.ereaderengine.views.topicLinkBox.TopicLinkBoxView;

import java.io.FileInputStream;
import java.io.IOException;

public class ReaderPageView2 extends ReaderPageView {
	
	
	public ReaderPageView2(Context context, Article article, ClientFonts fonts, ScreenInfo screenInfo,
			String filePath, final PageDimensions layoutManager, IntPair fontSize, String pageNumberText, String facebookShare, ColorScheme colorScheme) {
		
		super(context);

		// The Article parameter is kept as pageData, while the field article holds its first
		// section. Throughout, "article" and "this.article" are therefore different objects.
		this.pageData=article;
		this.pageDimensions=screenInfo;
		this.article=article.getFirstSection();
		
		this.colorScheme=colorScheme;
		
		this.pageCallbacks=layoutManager;
		
		backgroundStyle=findTextSpan(this.article, this.article.getIntro());
		// The layout view is added before any findViewById call, because those lookups search this
		// view's descendants and would return null without it.
		articleView=getLayoutForTypeAndDevice(article, article.getFirstSection(), context, 1, -1);
		addView(articleView);
		
		// Background colours are applied in order, and later ones win. First comes the sort order
		// when offline, otherwise white. Next comes the intro text span's start offset, unless it
		// is -1. Last comes setColumnBackground for starred sections. For example, an offline
		// section with a span offset of -1 keeps its sort-order colour.
		if (article.getFirstSection().getOffline()){
			articleView.setBackgroundColor(article.getFirstSection().getSortOrder());
		} else {
			articleView.setBackgroundColor(Color.WHITE);
		}

		if (backgroundStyle!=null && backgroundStyle.getStartOffset()!=-1) {
			
			articleView.setBackgroundColor(backgroundStyle.getStartOffset());
			
		}
		
		if (this.article.getStarred()) {

			setColumnBackground(articleView, this.article, article, 1);
		}
		
		DebugLog.logSpiegel("color debug _article.getHasBackground: " + this.article.getStarred());
		DebugLog.logSpiegel("color debug _article.background: " + this.article.getPriority());
		DebugLog.logSpiegel("color debug papercolor: " + article.getFirstSection().getSortOrder());
		
		// Header and footer boxes are bound only for rotated sections. The info box needs both a
		// header box and at least one link, and it uses the first link. The footer box is bound
		// only when the page index is 1.
		if (this.article.getRotated()) {

			ArticleBoxHeader headerBox = (ArticleBoxHeader) articleView
					.findViewById(ViewIds.box_header);
			if (headerBox != null) {
				headerBox.bind(this.article, 0, 0);
				
				if (article.getLinks()!=null && article.getLinks().size()>0) {
					infoBox=new HeaderView(context,article.getLinks().get(0), layoutManager, this.article);
					addView(infoBox);
				}
				
				
			}

			if (ReaderApplication.getPageIndex() == 1
					) {
				ArticleBoxFooter articleBox = (ArticleBoxFooter) articleView
						.findViewById(ViewIds.box_footer);
				if (articleBox != null) {
					articleBox.bind(this.article, 0, 0);
				}
			}
		}

		introCollectionView = findViewById(ViewIds.intro_collection);
		
		// introCollection first holds the page's first image. When the intro view exists,
		// IntroViewBuilder replaces it, and that result supplies the initial image space passed to
		// the media binders below. If the intro view is absent, the space stays 0.
		introCollection=article.getFirstImage();

		int initialImageSpace = 0;

		if (introCollectionView != null) {
			if (introCollection != null) {

				introCollection=IntroViewBuilder.build(context, introCollectionView, this.article, introCollection.getConfig().getStyle(), filePath, this.colorScheme);
				

				initialImageSpace = introCollection.getConfig().getInitialImageSpace();

			} else {
				introCollectionView.setVisibility(View.GONE);

			}
		}

		ressortView = (RessortZeileView) findViewById(ViewIds.ressort);
		if (ressortView != null) {
			// The ressort line is hidden only for rotated sections on page index 0 when the client
			// type is not 2. In every other case it is bound.
			if (this.article.getRotated() && AppConfig.getInstance(context).getClientType()!=2
					&& ReaderApplication.getPageIndex() == 0) {
				ressortView.setVisibility(View.GONE);
			} else {
				ressortView.bind(this.article, article, layoutManager, fonts,
						false, false, article.getVisible());
			}

		}
        
		View mediaItemView = findViewById(ViewIds.media);

		
		// Only the first block is used. A font size below 1 inflates the plain image stub. Any
		// other value inflates a mediabox stub, with the product code choosing between the two
		// mediabox stubs. mediaView is set only in the image branch.
		if (mediaItemView != null && article.getBlocks().size() > 0) {
			mediaItem = article.getBlocks().get(0);
			if (mediaItem.getFontSize() < 1) {
				mediaView = ((ViewStub) mediaItemView
						.findViewById(ViewIds.image)).inflate();
				ArticleImageBinder.bindView(context, mediaView, mediaItem,
						filePath, fonts, article, false, screenInfo,
						initialImageSpace);
			} else {
				if (ReaderApplication.getCurrentIssue().getPublication().getProductCode().contains("SPJO")) {
					mediaboxView = ((ViewStub) mediaItemView
							.findViewById(ViewIds.mediabox_job)).inflate();
				} else {
					mediaboxView = ((ViewStub) mediaItemView
							.findViewById(ViewIds.mediabox)).inflate();
				}
				ImageItemHelper.bindImageItem(context, mediaboxView,
						mediaItem, filePath, fonts, article,
						true, screenInfo, initialImageSpace);
			}
			
			// The check is case-insensitive and matches anywhere in the title, so both "A.GIF" and
			// "x.gif.png" match. If the file cannot be opened, the exception is printed and a null
			// stream is passed on.
			if (mediaView != null && mediaItem.getTitle().toLowerCase().contains(".gif")) {
    			
    			FileInputStream fis=null;
    			
    			try {
					fis=new FileInputStream(filePath + "content/" + mediaItem.getTitle());
				} catch (IOException e) {
					e.printStackTrace();
				}
    		
    			SingleImageView svg = (SingleImageView) mediaView.findViewById(ViewIds.image_view);
    			svg.setInputStream(fis);

    		}
			
			// A video is set up only when the block's first text block exists and is visible. The
			// bitmap is loaded from the same content folder path as the GIF.
			if (mediaItem.getFirstTextBlock()!=null && mediaItem.getFirstTextBlock().isVisible()) {
				Bitmap bitmap=ReaderUtils.loadBitmap(filePath + "content/" + mediaItem.getTitle());
				initVideo(context, mediaView, mediaItem.getFirstTextBlock(), mediaItem, bitmap);
				
			}

		}

		// The paint gathers typeface, size and colour from the section, fonts, font size and
		// colour scheme, and the text column copies all three below.
		TextPaint textPaint=createTextPaint(context, this.article, fonts, fontSize, ColorScheme.getInstance(context), layoutManager);	

		// An initial letter is used only when the section's language value is non-null and the
		// page is hidden. The first flag then picks the top stub over the bottom one, and an empty
		// flags list means bottom.
		boolean initialOk = this.article.getLanguage() != null
				&& article.getHidden();
		
		

		if (initialOk) {

			if (article.getFlags().size()>0 && article.getFlags().get(0)) {

				((ViewStub) findViewById(ViewIds.text_layout_initial_top))
						.inflate(); // top
				
			} else {

				((ViewStub) findViewById(ViewIds.text_layout_initial_bottom))
						.inflate(); // bottom

			}

			textColumn = (TextView) findViewById(ViewIds.text_column);
			initialText = (InitialTextView) findViewById(ViewIds.initial_text);
			initialText.setText(this.article.getLanguage());
			initialText.setTypeface(ReaderApplication.getAppServices().getInitialTypeface());
			if (this.article.getRotated()) {
				// Rotated sections use the box initial colour; all others use the normal initial
				// colour.
				initialText.setTextColor(ColorScheme.getInstance(context)
						.getBoxInitialColor());
			} else {
				initialText.setTextColor(ColorScheme.getInstance(context)
						.getInitialColor());
			}

			initialText.setFitTextToBox(true);
			initialText.setFontSettings(fontSize.getFirst());
			initialText.setIncludeFontPadding(false);
			initialText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					article.getScale());
			initialText.setGravity(Gravity.TOP);
			initialText.setHeight(article.getRating());


		} else {
			
			((ViewStub) findViewById(ViewIds.text_layout_simple))
			.inflate();
		
			textColumn = (TextView) findViewById(ViewIds.text_column);
		}

		// The text column is filled only when the captions map has a "text" entry. Without it, the
		// column keeps its layout defaults.
		if (textColumn != null
				&& article.getCaptions().get("text") != null) {
			textColumn.setTypeface(textPaint.getTypeface());
			textColumn.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					textPaint.getTextSize());
			textColumn.setText(article.getCaptions().get(
					"text")); // btw also initialText could be null/invisible!
			textColumn.setTextColor(textPaint.getColor());
			textColumn.offsetTopAndBottom(0);

			textColumn.setIncludeFontPadding(false);

			// With an initial present, an empty text hides the column, leaving only the initial.
			if (initialText != null) {
				if (textColumn.getText() == null
						|| textColumn.getText().length() == 0) {
					textColumn.setVisibility(View.GONE);
				}
			}
			
			if (this.article.getStartPage()==6) {
				textColumn.setGravity(Gravity.TOP);
			}
			
	        // The touch listener is added only if the text contains at least one ClickableSpan
	        // over its full length. Plain text keeps the default touch handling.
	        SpannableStringBuilder stringBuilder= SpannableStringBuilder.valueOf(textColumn.getText());
	        Object[] spans = stringBuilder.getSpans(0, textColumn.getText().length(), ClickableSpan.class);
	        
	        if (spans.length>0) {
	        	textColumn.setOnTouchListener(new ClickableSpanTouchListener());
	        }
	                	
			// For hidden pages, empty text hides the column. Otherwise the existing layout params
			// object is changed to wrap content in place.
			if (article.getHidden()) {

				if (textColumn.getText() == null
						|| textColumn.getText().length() == 0) {
					textColumn.setVisibility(View.GONE);
				} else {
					ViewGroup.LayoutParams params = textColumn
							.getLayoutParams();
					params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
			}
		}
		
		// This view is looked up without a null check, so every layout chosen above must contain
		// it.
		findViewById(ViewIds.verticalline).setVisibility(View.GONE);
				
		
		ViewStub topStub = (ViewStub) findViewById(ViewIds.topicbox_top);
		ViewStub bottomStub = (ViewStub) findViewById(ViewIds.topicbox_bottom);

		// The two topic box conditions exclude each other. Starred and not premium gives the
		// bottom box, and not starred but premium gives the top box. Starred and premium, or
		// neither, gives no box, and each stub is inflated at most once.
		if (this.article.getLayout() != null && article.getStarred() && !article.getPremium()) {

			View v = null;

			/* BOTTOM */

			v = bottomStub.inflate();
			bottomTopicBox = (TopicLinkBoxView) v
					.findViewById(ViewIds.topicbox);
			bottomTopicBox.bind(this.article.getLayout(),
					layoutManager, article);
			
		}
		
    	if (this.article.getLayout() != null && !article.getStarred() && article.getPremium()) {
			View v=null;

			/* TOP */
			
			v = topStub.inflate();
			topTopicBox = (TopicLinkBoxView) v
					.findViewById(ViewIds.topicbox);
			topTopicBox.bind(this.article.getLayout(),
					layoutManager, article);
    		        
		}
		
		
		// Every layout must also contain a footer, since it is used without a null check.
		Footer footer = (Footer) findViewById(ViewIds.footer);

		footer.populate(article, facebookShare, this, false);

	}
	
	
	/**
	 * These views stay null unless the matching constructor branch created them. bind checks each
	 * one before use.
	 */
	View mediaView=null;
	View mediaboxView=null;
	
	ReaderState introCollection=null;
	Article4 mediaItem=null;
	
	RessortZeileView ressortView=null;
	
	HeaderView spareBox=null;
	
	View introCollectionView=null;
	
	/**
	 * This builder is passed to applyFavouriteTextColumns on every changed layout of qualifying
	 * pages.
	 */
	SpannableStringBuilder textBuilder=new SpannableStringBuilder("");

	private Article pageData;
	private ScreenInfo pageDimensions;
	Issue article;
	ColorScheme colorScheme;
	final PageDimensions pageCallbacks;
	TextSpan backgroundStyle;
	View articleView;
	HeaderView infoBox;
	TextView textColumn;
	InitialTextView initialText;
	TopicLinkBoxView bottomTopicBox;
	TopicLinkBoxView topTopicBox;

	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The page reports the full spec sizes whatever the spec mode is. After super.onMeasure,
		// the article view and info box are measured again at exact screen-based sizes, so those
		// values win.
		int htmllWidth=MeasureSpec.getSize(widthMeasureSpec);
		int htmllHeight=MeasureSpec.getSize(heightMeasureSpec);
		
		

		if (articleView!=null) measureChild(articleView,
				MeasureSpec.makeMeasureSpec(pageDimensions.getWidthOverride(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(pageDimensions.getAvailableHeightMinusActionBar(), MeasureSpec.EXACTLY));
		
		if (infoBox!=null) measureChild(infoBox,
				MeasureSpec.makeMeasureSpec(pageDimensions.getWidthOverride(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(pageDimensions.getAvailableHeightMinusActionBar(), MeasureSpec.EXACTLY));
		
		setMeasuredDimension(htmllWidth, htmllHeight);

	} 
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The right edge is replaced by the screen width override and the left edge is forced to 0
		// before the superclass lays out its children.
		r=ReaderApplication.getScreenInfo().getWidthOverride();
		
		DebugLog.logSpiegel("onLayout ReaderPagePhoneView");
		
		super.onLayout(changed, 0, t, r, b);
		
		if (changed) {
			
			int top=0;
			
			// Children are positioned only when the layout changed. The article view goes at the
			// origin and the info box goes below the ressort line. For example, a ressort height
			// of 40 puts the info box top at 40, and a missing ressort view puts it at 0.
			if (articleView!=null) articleView.layout(0, 0, articleView.getMeasuredWidth(), articleView.getMeasuredHeight());
			
			if (infoBox!=null) {
				if (ressortView!=null) top+=ressortView.getMeasuredHeight();
				infoBox.layout(0, top, infoBox.getMeasuredWidth(), top+infoBox.getMeasuredHeight());
			}
			
			
			// Text is refitted only on changed layouts of starred pages whose start page is not 6,
			// skipping a top initial. Flag 0 is read here, and an empty flags list counts as false.
			if (pageData.getStarred() && article.getStartPage()!=6 && !(pageData.getFlags().size()>0 && pageData.getFlags().get(0)&& initialText!=null)) {
				
				
				applyFavouriteTextColumns(textBuilder, pageData, textColumn, pageData.getCaptions().get("text"), 1);
				
			}
			
			
			
		}
	}


	@Override
	public void bind(View.OnClickListener onClickListener, View.OnTouchListener onTouchListener) {
		
		// Each target is null-checked because the constructor creates it only on some branches.
		// Listeners for views that were never created are simply skipped.
		if (mediaView!=null) {
			
			ArticleImageBinder.setTouchListeners(mediaView, onClickListener, onTouchListener, article, mediaItem);
		}
		
		DebugLog.logSpiegel("setTouchListeners _mediaboxView: " + mediaboxView);
		if (mediaboxView!=null) {
			
			ImageItemHelper.setClickListeners(mediaboxView, onClickListener, onTouchListener);
		}
		
		if (bottomTopicBox!=null) {
			bottomTopicBox.setClickListeners(onClickListener, onTouchListener);
		}
    	
    	if (topTopicBox!=null) {
    		topTopicBox.setClickListeners(onClickListener, onTouchListener);
    	}
    			
	}
	
	


	
	public static Story createPageVo(Context context, Issue article, int sectionIndex,
			int volumeCount, IntPair pageNumber, ClientFonts fonts,
			ScreenInfo pageDimensions, PageDimensions pageCallbacks, ColorScheme colorScheme,
			Boolean isSubscriber, int pagesCount, String section, Boolean isFacebookShare) {


		DebugLog.logSpiegel("PageCaluclationVo createPageVo");
		// The new Article gets category 1 and subscriber status as its premium flag. It is passed
		// into the base createPageVo, and afterwards the same object is added to the Story that
		// call returns.
		Article articleVo=new Article();
		articleVo.setCategory(1);
		articleVo.setPremium(isSubscriber);
		
		Story pageCaluclationVo=ReaderPageView.createPageVo(context, article, articleVo, sectionIndex, volumeCount, 0, pageNumber, fonts, pageDimensions, pageCallbacks, colorScheme, isSubscriber, pagesCount, section, isFacebookShare);
				
		pageCaluclationVo.addArticle(articleVo);
		
		return pageCaluclationVo;
	}


}
