/*
 * Builds and manages one scrollable article page as a RelativeLayout that holds a single vertical
 * LinearLayout of inflated blocks. createLayout reads the article's issue data and adds child
 * views in order: lead and fullscreen images, the dachzeile, headline and vorspann texts, body
 * text split around inline items, then author, media stream or ad view, footer and spacer.
 * measureArticle builds a throwaway copy of that layout, measures it unconstrained and reports
 * where the body text starts. attachContent builds the real copy exactly once, and only that copy
 * starts background audio. Disposal and other events go as messages to an ArticleHandler on the
 * main looper.
 */
package de.tordevo.ereaderengine.views.article;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.ColorScheme;
import de.tordevo.ereaderengine.model.IndexedTarget;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.ItemCell;
import de.tordevo.ereaderengine.model.PageLayout;
import de.tordevo.ereaderengine.model.PagePosition;
import de.tordevo.ereaderengine.model.ReaderState2;
import de.tordevo.ereaderengine.model.SizeF;
import de.tordevo.ereaderengine.model.TextSpan;
import de.tordevo.ereaderengine.model.Topic;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;
import de.tordevo.ereaderengine.util.ClickableSpanTouchListener;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.XmlTools;
import de.tordevo.ereaderengine.util.deinspiegel.DeinTextView;
import de.tordevo.ereaderengine.util.deinspiegel.OnPageSelectedListener;
import de.tordevo.ereaderengine.views.reader.items.IndentSpan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Timer;

/**
 * Built in code with its own constructor arguments, so the lint warning about the standard view
 * constructors is suppressed. The content tree is created lazily by attachContent, or at once when
 * attachNow is true.
 */
@SuppressLint("ViewConstructor")
public class DeinSpiegelArticleView extends RelativeLayout implements OnPageSelectedListener {

	/**
	 * Message ids sent by dispose through sendMessage to the ArticleHandler; all three are sent
	 * with arg1 set to 1.
	 */
	private static final int MESSAGE_DEINSPIEGEL_DISPOSE = 3;
	private static final int MESSAGE_DEINSPIEGEL_ANNOUNCE_BACKGROUND_ELEMENTS = 2;
	private static final int MESSAGE_DEINSPIEGEL_REFRESH_SHARE_BUTTONS = 5;
	android.support.v4.app.FragmentManager fragmentManager;

	ViewGroup contentLayout;

	private Boolean showHeader;
	private int layoutResId;
	private int position;
	private long readingStartTime;
	/**
	 * Guards attachContent so the content layout is inflated and added only once, even if it is
	 * called repeatedly.
	 */
	private Boolean inflated = false;

	/**
	 * getFirst() is added to text sizes by applyFontScale, and getSecond() is added to headline
	 * line spacing by setHeadlineSpace.
	 */
	private IntPair settings;
	/**
	 * Collects the AdView and HtmlSpecialView instances created for this page; comic views are
	 * tracked separately in comicViews so checkComicVisibility can test their position.
	 */
	ArrayList<View> embeddedViews = new ArrayList<View>();
	private ArrayList<ComicView> comicViews = new ArrayList<ComicView>();

	/**
	 * Bound to the main looper, so messages from sendMessage are handled on the UI thread whatever
	 * thread sends them.
	 */
	private ArticleHandler messageHandler;
	private ReaderState2 article;

	/**
	 * Filled from the AdView in createAdView and returned by getType and getAdSrc; they keep these
	 * defaults when the page has no ad.
	 */
	private int adType = 0;
	private String adSrc = "";

	public static int MODE_NONE = 0;
	public static int MODE_ONE = 1;
	public static int MODE_TWO = 2;

	MediaPlayer mediaPlayer;

	/**
	 * Current fade level, kept between 0 and 100 by adjustVolume, which maps it to the MediaPlayer
	 * volume.
	 */
	int volume;

	/**
	 * Multiplier applied to the user's font size increment for the initial letter view, so with an
	 * increment of 4 the initial letter grows by 12 instead of 4.
	 */
	private static float initialLetterScale = 3.0f;

	/**
	 * Stores its inputs and creates the main-looper handler before anything else, because
	 * attachContent, run here when attachNow is true, can start audio and uses settings and
	 * article.
	 */
	public DeinSpiegelArticleView(Context context,
			int layoutResId,
			ReaderState2 article,
			IntPair settings,
			Boolean attachNow,
			Boolean showHeader,
			android.support.v4.app.FragmentManager fragmentManager
			)
	{
		super(context);
		messageHandler = new ArticleHandler(Looper.getMainLooper(), this);
		this.layoutResId = layoutResId;
		this.article = article;
		this.showHeader = showHeader;
		this.fragmentManager = fragmentManager;
		this.settings = settings;

		if (attachNow)
			attachContent();
	}

	/**
	 * Until attachContent has built the content, the view reports the article's stored bounds as
	 * its size, so the page takes its expected space before inflation. Once contentLayout exists,
	 * or when there are no bounds, the normal RelativeLayout measurement stands.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (contentLayout == null && article.getBounds() != null)
			setMeasuredDimension(article.getBounds().getWidth(), article.getBounds()
					.getHeight());
	}

	/**
	 * Builds the layout with hasPeer true, so background audio may start, and records the reading
	 * start time when the content first appears.
	 */
	public void attachContent() {
		if (!inflated) {
			contentLayout = this.createLayout(true);
			addView(contentLayout);
			readingStartTime = System.currentTimeMillis();
			inflated = true;
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Measures the article off screen to find where the body text begins. The result's page holds
	 * the summed heights of the lead image, fullscreen image, dachzeile, headline and vorspann
	 * children, and its offset holds the rest of the height. For example, a 300 pixel lead image
	 * and an 80 pixel headline in a 1000 pixel layout give page 380 and offset 620. The bounds
	 * hold the full measured size.
	 */
	public PagePosition measureArticle() {
		DebugLog.logSpiegel("premeasure: #####################################################");
		DebugLog.logSpiegel("premeasure: article = " + article.getIssue().getHeadline());
		DebugLog.logSpiegel("premeasure: characters = " + article.getIssue().getSummary().length());

		PagePosition pagePosition = new PagePosition();
		Bounds bounds = new Bounds();

		// Built with hasPeer false, so this measuring copy never starts background audio, and it
		// is never added to the view tree. Both measure specs are UNSPECIFIED, so the children
		// report their natural sizes.
		LinearLayout articleLayout = createLayout(false);
		articleLayout.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));

		bounds.setWidth(articleLayout.getMeasuredWidth());
		bounds.setHeight(articleLayout.getMeasuredHeight());
		pagePosition.setBounds(bounds);

		int contentLayoutStart = 0;

		// Stays true unless a child carries the fliesstext layout id; without such a child the
		// start height is reset to 0, so the whole height counts as the content area.
		boolean noFlowText = true;

		for (int i = 0; i < articleLayout.getChildCount(); i++) {
			View child = articleLayout.getChildAt(i);

			int id = child.getId();

			if (id == ViewIds.dein_spiegel_lead_image
					|| id == ViewIds.dein_spiegel_fullscreen_image
					|| id == ViewIds.dein_spiegel_article_dachzeile
					|| id == ViewIds.dein_spiegel_article_headline
					|| id == ViewIds.dein_spiegel_article_vorspann)
			{
				DebugLog.logSpiegel("premeasure: found lead || fullscreen || dachzeile || headline || vorspann: "
								+ child + " width " + child.getMeasuredWidth() + " height " + child.getMeasuredHeight()
				);
				contentLayoutStart += child.getMeasuredHeight();
			}
			else {
				DebugLog.logSpiegel("premeasure: rest "
								+ child + " width " + child.getMeasuredWidth() + " height " + child.getMeasuredHeight()
				);
			}

			if (id == ViewIds.dein_spiegel_article_fliesstext_layout) {
				noFlowText = false;
			}
		}

		if (noFlowText) {
			contentLayoutStart = 0;
		}

		pagePosition.setPage(contentLayoutStart);
		pagePosition.setOffset(articleLayout.getMeasuredHeight() - contentLayoutStart);

		DebugLog.logSpiegel("premeasure: contentStartY=" + contentLayoutStart);
		DebugLog.logSpiegel("premeasure: area height="	+ pagePosition.getOffset() + ", total height=" + articleLayout.getMeasuredHeight());

		if (pagePosition.getPage() > 0) {
			DebugLog.logSpiegel("premeasure mit vorspann bildern. yOffset="
					+ pagePosition.getPage() + ", height="
					+ pagePosition.getOffset());
		}

		return pagePosition;
	}

	/**
	 * Creates the article's content column. The order of addView calls sets the on-screen order,
	 * and measureArticle depends on the view ids set here. Entries of the issue's blocks list act
	 * as colour records matched by their text: the start offset, when set, is used as a background
	 * colour and the end offset as a text colour. Most colour loops do not break, so the last
	 * matching entry wins. hasPeer is passed down to the child views and decides whether
	 * background audio starts.
	 */
	private LinearLayout createLayout(boolean hasPeer) {
		ArrayList<TextSpan> colors = article.getIssue().getBlocks();
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout contentLayout = (LinearLayout) inflater
				.inflate(layoutResId, this, false);

		// A block whose text is "screen" colours the whole column background; the same entry later
		// colours the spacer and the image backgrounds.
		if (colors != null) {
			for (TextSpan blk : colors) {
				if (blk.getText().equals("screen")) {
					if (blk.isStartOffsetSet()) {
						contentLayout.setBackgroundColor(blk.getStartOffset());
					}					
				}
			}
		}

		// Runs before any getMaxPages check below, because it rewrites maxPages from the issue
		// keywords.
		setArticleSubtype(article.getIssue());

		boolean isFeature = false;
		// Each feature gets its own lead image at the top. A non-empty feature list then hides the
		// dachzeile, headline and vorspann unless the issue's ads, cover or links flag (in that
		// order) is set.
		if (article.getIssue().getFeatures() != null
				&& article.getIssue().getFeatures().size() > 0)
		{
			isFeature = true;
			for (PageLayout feat : article.getIssue().getFeatures()) {
				View child = createLeadImage(feat, hasPeer);
				contentLayout.addView(child);
				isFeature = true;
			}
		}

		ArrayList<Article4> inlines = new ArrayList<Article4>();
		ArrayList<IndexedTarget> offsets = new ArrayList<IndexedTarget>();
		boolean isFullscreen = false;
		Article4 background = null;

		// Visible front pages become fullscreen images at once. A hidden one can be both an inline
		// item, when its layout width is 0 or more, and a text-anchored target, when its text
		// offset is 0 or more.
		if (article.getIssue().getFrontPages() != null
				&& article.getIssue().getFrontPages().size() > 0)
		{
			for (Article4 back : article.getIssue().getFrontPages()) {
				if (back.getVisible()) {
					isFullscreen = true;
					View child = createFullscreenImage(back, hasPeer);
					contentLayout.addView(child);
				} else {
					if (back.getLayoutWidth() >= 0) {
						inlines.add(back);
					}
					if (back.getTextOffset() >= 0) {
						IndexedTarget item = new IndexedTarget();
						item.setTarget(back);
						offsets.add(item);
					}
				}
				// When getScale() returns 4, the first front page becomes the background item,
				// gets a page count of 3, and replaces the text blocks with an ad view further
				// down.
				if (article.getIssue().getScale() == 4
						&& background == null) {
					background = back;
					background.setPageCount(3);
				}
			}
		}

		// set when the kicker already took the fullscreen overlap margin
		LinearLayout.LayoutParams overlapParams = null;

		// The dachzeile is shown only when getScale() is 0, there is no background item and the
		// published date is non-empty; that date is its text.
		if (background == null && (!isFeature || article.getIssue().getShowAds())
				&& article.getIssue().getScale() == 0
				&& article.getIssue().getPublishedDate() != null
				&& article.getIssue().getPublishedDate().length() > 0)
		{
			TextView dachzeile = (TextView) inflater.inflate(Layout2.dein_spiegel_article_dachzeile, contentLayout, false);
			dachzeile.setText(article.getIssue().getPublishedDate());
			dachzeile.setTypeface(ReaderApplication.getAppServices().getTitleFont());

			// After a fullscreen image the first text block takes the overlap top margin; setting
			// overlapParams here stops the headline from adding it a second time.
			if (isFullscreen) {
				overlapParams = (LinearLayout.LayoutParams) dachzeile
						.getLayoutParams();
				overlapParams.topMargin = getContext()
						.getResources()
						.getDimensionPixelOffset(
								EreaderDimens.dein_fullscreen_content_overlap);
				dachzeile.setLayoutParams(overlapParams);
			}

			dachzeile.setId(ViewIds.dein_spiegel_article_dachzeile);

			// A heading match sets the colour but keeps looking, while a note match sets it and
			// stops, so the note colour wins when it comes after the heading entry.
			if (colors != null) {
				for (TextSpan blk : colors) {
					if (blk.getText().equals(article.getIssue().getHeading())
							&& blk.isEndOffsetSet()) {
						dachzeile.setTextColor(blk.getEndOffset());
					}
					if (blk.getText().equals(article.getIssue().getNote())
							&& blk.isEndOffsetSet()) {
						dachzeile.setTextColor(blk.getEndOffset());
						break;
					}
				}
			}
			setTextPlus(dachzeile);
			contentLayout.addView(dachzeile);
		}

		// The headline starts black; a block matching the heading can give it a background box
		// with horizontal padding and a font colour, which then also becomes the base colour
		// passed to applyHeadlineStyle.
		if (background == null && (!isFeature || article.getIssue().getShowCover())
				&& article.getIssue().getHeadline() != null
				&& article.getIssue().getHeadline().length() > 0)
		{
			DeinTextView headline = (DeinTextView) inflater.inflate(
					Layout2.dein_spiegel_block_headline, contentLayout, false);
			int fontColor = Color.BLACK;
			Spannable title = new SpannableString(article.getIssue().getHeadline());

			if (colors != null) {
				for (TextSpan blk : colors) {
					if (blk.getText().equals("article")) {
						if (blk.isStartOffsetSet()) {
							headline.setBackgroundColor(blk.getStartOffset());
						}
					}
					if (blk.getText().equals(article.getIssue().getHeading())) {
						if (blk.isStartOffsetSet()) {
							int pad  = (int) getContext().getResources().getDimension(EreaderDimens.dein_headline_text_background_padding);
							headline.setOffsets(pad, 0, pad, 0);
							headline.setTextBackgroundColor(blk.getStartOffset());
						}
						if (blk.isEndOffsetSet()) {
							fontColor = blk.getEndOffset();
							title.setSpan(new ForegroundColorSpan(fontColor), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}

			headline.setText(applyHeadlineStyle(title, 2, fontColor));

			// When a dachzeile sits directly above, the headline's top padding is removed so the
			// two blocks stay close together.
			if (contentLayout.findViewById(ViewIds.dein_spiegel_article_dachzeile) != null) {
				headline.setPadding(headline.getPaddingLeft(), 0, headline.getPaddingRight(), headline.getPaddingBottom());
			}

			if (isFullscreen && overlapParams == null) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headline
						.getLayoutParams();
				params.topMargin = getContext()
						.getResources()
						.getDimensionPixelOffset(
								EreaderDimens.dein_fullscreen_content_overlap);
				headline.setLayoutParams(params);
			}
			
			headline.setId(ViewIds.dein_spiegel_article_headline);

			// When getScale() is 0 the headline grows by a fixed dimension first; setTextPlus then
			// adds the user increment on top.
			if (article.getIssue().getScale() == 0) {
				TextPaint p = headline.getPaint();
				p.setTextSize(p.getTextSize()
						+ getContext()
								.getResources()
								.getDimension(EreaderDimens.dein_font_plus_story));
			}

			setTextPlus(headline);
			setHeadlineSpace(headline);
			contentLayout.addView(headline);
		}

		// The vorspann uses the issue description as its text, its colour comes from a block
		// matching the legend, and its style from the extra elements.
		if (background == null && (!isFeature || article.getIssue().getShowLinks())
				&& article.getIssue().getDescription() != null
				&& article.getIssue().getDescription().length() > 0)
		{
			TextView summary = (TextView) inflater.inflate(
					Layout2.dein_spiegel_article_vorspann, contentLayout, false);
			summary.setId(ViewIds.dein_spiegel_article_vorspann);

			int fontColor = Color.BLACK;

			if (colors != null) {
				for (TextSpan blk : colors) {
					if (blk.getText().equals("article")) {
						if (blk.isStartOffsetSet()) {
							summary.setBackgroundColor(blk.getStartOffset());
						}
					}
					if (blk.getText().equals(article.getIssue().getLegend())) {
						if (blk.isEndOffsetSet()) {
							fontColor = blk.getEndOffset();
							summary.setTextColor(fontColor);
						}
					}
				}
			}

			// Carriage returns become newlines so the TextView breaks lines where the source data
			// had them.
			String txt = article.getIssue().getDescription().toString().replace("\r", "\n");
			summary.setText(applyHeadlineStyle(txt, 3, fontColor));
			// A maxPages of 24 is set by setArticleSubtype for the keyword "witze"; those pages
			// centre their text.
			if (article.getIssue().getMaxPages() == 24)
				summary.setGravity(Gravity.CENTER_HORIZONTAL);
			setTextPlus(summary);
			contentLayout.addView(summary);
		}

		// Body text is built only without a background item. It is either split around the inline
		// items or shown as a single block.
		if (background == null) {

			CharSequence siteText = buildStyledText(article.getIssue());
			int pad = 0;
			// Must equal the prefix length that buildStyledText adds when getScale() is not 0: one
			// space, the date and two spaces. A 10 character date gives pad 13, and all source
			// offsets are shifted by that amount.
			if (article.getIssue().getScale() != 0 && article.getIssue().getPublishedDate().length() > 0)
				pad = article.getIssue().getPublishedDate().length() + 3;

			// Each inline item's layout width is used as a character offset into the source text,
			// where the text is cut and the item inserted. The items are sorted with
			// ItemOrderComparator before cutting.
			if (inlines.size() > 0) {
				Collections.sort(inlines, new ItemOrderComparator(this));

				boolean odd = false;
				int start;
				int end;
				// Runs one more time than there are inline items, so n items cut the text into n +
				// 1 ranges. For example, with pad 0, items at offsets 30 and 70 and a 100
				// character text, the ranges are 0 to 30, 30 to 70 and 70 to 100. The views are
				// added as text, item, text, item, text.
				for (int i = 0; i <= inlines.size(); i++) {
					DebugLog.logSpiegel("block text - total length=" + siteText.length());

					if (i == 0) {
						start = 0;
						end = inlines.get(i).getLayoutWidth();
					} else if (i == inlines.size()) {
						start = inlines.get(i - 1).getLayoutWidth();
						end = siteText.length();
					} else {
						start = inlines.get(i - 1).getLayoutWidth();
						end = inlines.get(i).getLayoutWidth();
					}

					// The first range keeps start 0 so it includes the date prefix; every other
					// start and every end are shifted by pad into the prefixed text.
					if (i != 0) {
						start += pad;
					}
					end += pad;

					// Offsets past the end are clamped to the text length, and an empty or
					// reversed range yields an empty block, which gets no text view.
					if (start > siteText.length()) {
						start = siteText.length();
					}
					if (end > siteText.length()) {
						end = siteText.length();
					}

					CharSequence block;
					if (start < end) {
						if (start < 0) {
							start = 0;
						}
						block = siteText.subSequence(start, end);
					} else {
						block = "";
					}

					// Blocks that are empty or a single space get no text view, but the inline
					// item after them is still added.
					if (!block.equals("") && !block.equals(" ")) {
						RelativeLayout textLayout = (RelativeLayout) inflater.inflate(Layout2.dein_spiegel_block_fliesstext, contentLayout, false);
						DeinTextView article = (DeinTextView) textLayout.findViewById(ViewIds.dein_spiegel_article_fliesstext);

						// When getScale() is 0 the text font is used, except for maxPages 26 (the
						// "janein" keyword), which uses the condensed light font like every other
						// scale.
						switch (this.article.getIssue().getScale()) {
							case 0:
								switch (this.article.getIssue().getMaxPages()) {
									case 26:
										article.setTypeface(ReaderApplication.getAppServices().getCondensedLightFont());
										break;
									default:
										article.setTypeface(ReaderApplication.getAppServices().getTextFont());
										break;
								}
								break;
							default:
								article.setTypeface(ReaderApplication
										.getAppServices().getCondensedLightFont());
								break;
						}

						// With a date prefix, only the first block gets the marker background
						// colour, and setOffset receives pad - 1, so a 10 character date gives 12.
						if (pad != 0) {

							if (i == 0) {
								article.setTextBackgroundColor(getContext().getResources()
										.getColor(ColorRes.dein_stichmarke));
								article.setOffset(pad - 1);
							}
							article.setText(block);
						} else if (this.article.getIssue().getLanguage() != null
								&& this.article.getIssue().getLanguage().length() > 0
								&& start == 0) {

							// An initial letter is used only for the block starting at 0 when
							// getLanguage() is non-empty. The block loses its first and last
							// characters, and the language string is shown in a separate view
							// scaled by initialLetterScale.
							block = block.subSequence(1, block.length() - 1);
							TextView articleText = (TextView) textLayout.findViewById(ViewIds.dein_spiegel_article_fliesstext_initial_letter);
							articleText.setTypeface(ReaderApplication.getAppServices().getTitleFont());
							articleText.setText(this.article.getIssue().getLanguage());
							applyFontScale(articleText, initialLetterScale);

							if (colors != null) {
								for (TextSpan blk : colors) {
									if (blk.getText().equals(
											this.article.getIssue().getNotice())
											&& blk.isEndOffsetSet()) {
										articleText.setTextColor(blk.getEndOffset());
									}
								}
							}

							articleText.measure(MeasureSpec.makeMeasureSpec(0,
									MeasureSpec.UNSPECIFIED),
									MeasureSpec.makeMeasureSpec(0,
											MeasureSpec.UNSPECIFIED));

							// The indent is the initial letter's natural width plus fixed padding;
							// IndentSpan(2, indent) receives it so the body text makes room beside
							// the letter.
							int indent = articleText.getMeasuredWidth()
									+ getContext()
											.getResources()
											.getDimensionPixelSize(
													EreaderDimens.dein_initial_padding);

							SpannableString text = new SpannableString(block);
							text.setSpan(
									new IndentSpan(2, indent),
									0,
									text.length(),
									0);

							article.setText(text);
						} else {
							article.setText(block);
						}

						article.setOnTouchListener(new ClickableSpanTouchListener());
						if (this.article.getIssue().getMaxPages() == 24) {
							article.setGravity(Gravity.CENTER_HORIZONTAL);
						}

						setTextPlus(article);

						// Maps each anchored target that falls inside this block to its position
						// relative to the block start, keyed as "position#title", and stores the
						// map as the layout's tag. The alternating 0/1 index is shared across all
						// blocks, and a position equal to a range boundary falls within both
						// neighbouring blocks.
						HashMap<String, IndexedTarget> idLookup = new HashMap<String, IndexedTarget>();
						for (IndexedTarget data : offsets) {
							int blockPos = data.getTarget().getTextOffset() + pad;
							if (blockPos >= start && blockPos <= end) {
								if (start > 0) {
									blockPos = blockPos - start;
								}
								data.setIndex(odd ? 1 : 0);
								String key = String.valueOf(blockPos) + "#" + data.getTarget().getTitle();
								idLookup.put(key, data);
								odd = !odd;
							}
						}

						textLayout.setTag(idLookup);
						if (colors != null) {
							for (TextSpan blk : colors) {
								if (blk.getText().equals(
										"article")) {
									if (blk.isStartOffsetSet()) {
										textLayout.setBackgroundColor(blk
												.getStartOffset());
									}
								}
							}
						}

						// The first block loses its top padding whenever a published date exists,
						// whatever the scale.
						String kicker = this.article.getIssue().getPublishedDate();
						if (start == 0 && kicker != null && kicker.length() > 0) {
							textLayout.setPadding(
									textLayout.getPaddingLeft(), 0,
									textLayout.getPaddingRight(),
									textLayout.getPaddingBottom());
						}

						contentLayout.addView(textLayout);
					}

					// The last pass only adds trailing text; every earlier pass inserts inline
					// item i after its text block.
					if (i < inlines.size()) {
						// A header block is added before an item that sits at the very start with
						// no text before it, or that comes after all of the text.
						if ((start == 0 && end == 0) || end >= siteText.length()) {
							RelativeLayout view = (RelativeLayout) inflater.inflate(Layout2.dein_spiegel_block_header, contentLayout, false);
							if (colors != null) {
								for (TextSpan blk : colors) {
									if (blk.getText().equals("article")) {
										if (blk.isStartOffsetSet()) {
											view.setBackgroundColor(blk.getStartOffset());
										}
									}
								}
							}
							contentLayout.addView(view);
						}

						// The item type is chosen by its fields: a headline makes an HTML inline
						// view; a category names a slideshow file whose keywords select comics,
						// and with no keywords it becomes a gallery; otherwise it is an inline
						// image. A missing slideshow file adds nothing.
						if (inlines.get(i).getHeadline() != null
								&& inlines.get(i).getHeadline().length() != 0) {
							contentLayout.addView(createHtmlInline(inlines.get(i), hasPeer));
						} else if (inlines.get(i).getCategory() != null
								&& inlines.get(i).getCategory().length() > 0) {
							Issue gallery = loadSlideshowData(inlines.get(i).getCategory());
							if (gallery == null) {
								DebugLog.logSpiegel("dein Spiegel slideshow data not available");
							} else if (gallery.getKeywords().size() > 0) {
								for (String keyword : gallery.getKeywords()) {
									if (keyword.equals("comic")) {
										ComicView v = createComic(inlines.get(i), gallery, hasPeer);
										contentLayout.addView(v);
										comicViews.add(v);
									} else {
										DebugLog.logSpiegelAlt2(String.format("Unknown Subtype (%s)", keyword));
									}
								}
							} else {
								DebugLog.logSpiegel("dein Spiegel gallery view");
								contentLayout.addView(createGallery(inlines.get(i), this.article.getIssue(), gallery, hasPeer));
							}
						} else {
							// The image is flagged as a flow item only when text precedes it in
							// this pass, more text follows, and it does not sit right after the
							// date prefix.
							boolean isFlowAd = start != end && end < siteText.length() && end != pad;
							View view = createInlineImage(inlines.get(i), isFlowAd, hasPeer);
							contentLayout.addView(view);
						}
					}
				}
			} else if (siteText != null && siteText.length() > 0) {
				RelativeLayout textLayout = (RelativeLayout) inflater.inflate(Layout2.dein_spiegel_block_fliesstext, contentLayout, false);
				DeinTextView article = (DeinTextView) textLayout.findViewById(ViewIds.dein_spiegel_article_fliesstext);

				switch (this.article.getIssue().getScale()) {
					case 0:
						switch (this.article.getIssue().getMaxPages()) {
							case 26:
								article.setTypeface(ReaderApplication.getAppServices().getCondensedLightFont());
								break;
							default:
								article.setTypeface(ReaderApplication.getAppServices().getTextFont());
								break;
						}
						break;
					default:
						article.setTypeface(ReaderApplication.getAppServices().getCondensedLightFont());
						break;
				}

				// With a date prefix, the marker colour and offset are set without an initial
				// letter, because the prefix occupies the start of the text.
				if (pad != 0) {
					article.setTextBackgroundColor(getContext()
							.getResources()
							.getColor(ColorRes.dein_stichmarke));
					article.setOffset(pad - 1);

					article.setText(siteText);
				} else if (this.article.getIssue().getLanguage() != null && this.article.getIssue().getLanguage().length() > 0) {
					// As in the split path, the first and last characters are removed before the
					// text is indented beside the initial letter.
					siteText = siteText.subSequence(1, siteText.length() - 1);
					TextView articleText = (TextView) textLayout.findViewById(ViewIds.dein_spiegel_article_fliesstext_initial_letter);
					articleText.setTypeface(ReaderApplication.getAppServices().getTitleFont());
					articleText.setText(this.article.getIssue().getLanguage());

					applyFontScale(articleText, initialLetterScale);

					if (colors != null) {
						for (TextSpan blk : colors) {
							if (blk.getText().equals(
									this.article.getIssue().getNotice())
									&& blk.isEndOffsetSet()) {
								articleText.setTextColor(blk.getEndOffset());
							}
						}
					}

					articleText.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					int indent = articleText.getMeasuredWidth()
							+ getContext()
									.getResources()
									.getDimensionPixelSize(
											EreaderDimens.dein_initial_padding);

					SpannableString text = new SpannableString(siteText);
					text.setSpan(
							new IndentSpan(2, indent),
							0,
							text.length(),
							0);
					article.setText(text);
				} else {
					article.setText(siteText);
				}
				article.setOnTouchListener(new ClickableSpanTouchListener());
				if (this.article.getIssue().getMaxPages() == 24) {
					article.setGravity(Gravity.CENTER_HORIZONTAL);
				}

				setTextPlus(article);
				boolean odd = false;
				HashMap<String, IndexedTarget> idLookup = new HashMap<String, IndexedTarget>();

				// Every anchored target is registered, alternating its index 0, 1, 0, and so on in
				// front page order.
				for (IndexedTarget data : offsets) {
					data.setIndex(odd ? 1 : 0);
					idLookup.put(String.valueOf(data.getTarget().getTextOffset() + pad), data);
					odd = !odd;
				}

				textLayout.setTag(idLookup);

				if (colors != null) {
					for (TextSpan blk : colors) {
						if (blk.getText().equals("article")) {
							if (blk.isStartOffsetSet()) {
								textLayout.setBackgroundColor(blk.getStartOffset());
							}
						}
					}
				}

				contentLayout.addView(textLayout);
			}
		}

		// The author block is added whenever a name exists, even on pages with a background item.
		if (article.getIssue().getName() != null
				&& article.getIssue().getName().length() > 0) {
			TextView author = (TextView) inflater.inflate(
					Layout2.dein_spiegel_block_author, contentLayout, false);
			author.setTypeface(ReaderApplication.getAppServices().getHeadlineFont());
			author.setText(article.getIssue().getName());

			if (colors != null) {
				for (TextSpan blk : colors) {
					if (blk.getText().equals("article")) {
						if (blk.isStartOffsetSet()) {
							author.setBackgroundColor(blk.getStartOffset());
						}
					}
				}
			}

			setTextPlus(author);
			contentLayout.addView(author);
		}

		// Notes feed the media stream view; createStreamLayout returns null when the list yields
		// no child views, and then nothing is added.
		if (background == null && article.getIssue().getNotes().size() > 0) {
			RelativeLayout mediaLayout = createStreamLayout(article.getIssue().getNotes(), hasPeer);
			if (mediaLayout != null) {
				contentLayout.addView(mediaLayout);
			}
		}

		// The ad view replaces all the body blocks and takes the issue's base URL.
		if (background != null) {
			contentLayout.addView(createAdView(background, article.getIssue().getBaseUrl(), hasPeer));
		}

		RelativeLayout footerLayout = (RelativeLayout) inflater.inflate(Layout2.dein_spiegel_block_footer, contentLayout, false);
		if (colors != null) {
			for (TextSpan blk : colors) {
				if (blk.getText().equals("article")) {
					if (blk.isStartOffsetSet()) {
						footerLayout.setBackgroundColor(blk.getStartOffset());
					}
				}
			}
		}
		contentLayout.addView(footerLayout);

		RelativeLayout spacer;

		// The small spacer is used when getSpacing() differs from getOffset(), and the large one
		// when they match.
		if (article.getIssue().getSpacing() != article.getIssue().getOffset()) {
			spacer = (RelativeLayout) inflater.inflate(
					Layout2.dein_spiegel_spacing_small, contentLayout, false);
		} else {
			spacer = (RelativeLayout) inflater.inflate(
					Layout2.dein_spiegel_spacing_large, contentLayout, false);
		}
		if (colors != null) {
			for (TextSpan blk : colors) {
				if (blk.getText().equals("screen")) {
					if (blk.isStartOffsetSet()) {
						spacer.setBackgroundColor(blk.getStartOffset());
					}
				}
			}
		}
		contentLayout.addView(spacer);

		// For view modes 1 and 3 the column's top padding grows by the action bar height, so
		// content starts below the bar.
		if (article.getViewMode().getValue() == 1
				|| article.getViewMode().getValue() == 3) {

			int adjustedPaddingTop = ImageItemView.getActionBarSize(getContext()) + contentLayout.getPaddingTop();
			int adjustedPaddingBottom = contentLayout.getPaddingBottom();
			contentLayout
					.setPadding(contentLayout.getPaddingLeft(), adjustedPaddingTop, contentLayout.getPaddingRight(), adjustedPaddingBottom);
		}

		// Only the attached copy plays audio; every note titled "background-audio" calls
		// playBackgroundAudio, and each call replaces mediaPlayer.
		if (hasPeer) {
			if (article.getIssue().getNotes() != null
					&& article.getIssue().getNotes().size() > 0) {
				for (int i = 0; i < article.getIssue().getNotes().size(); i++) {
					if (article.getIssue().getNotes().get(i).getTitle()
							.equals("background-audio")) {
						playBackgroundAudio(article.getIssue().getNotes().get(i));
					}
				}
			}
		}

		return contentLayout;
	}

	/**
	 * Uses this page's own Y position as the page offset for the comic check.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void refreshVisibility() {
		checkComicVisibility(getY());
	}

	/**
	 * A comic gets its scroll hint when its vertical centre lies between the action bar height and
	 * the viewport height. For example, a comic at y 500 with height 400 on a page at y -300 has
	 * centre 400, which shows the hint when the bar is 56 and the viewport is 1200.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void checkComicVisibility(float pageY) {
		float yPos;

		for (ComicView v : comicViews) {
			yPos = v.getY() + pageY + (v.getHeight() / 2);
			if (ImageItemView.getActionBarSize(getContext()) <= yPos && yPos <= ReaderApplication.getScreenInfo().getViewportHeight()) {
				v.showScrollHint();
			}
		}
	}

	/**
	 * Passing factor 0 adds the plain user increment without any multiplier.
	 */
	private void setTextPlus(TextView view) {
		applyFontScale(view, 0);
	}

	/**
	 * Adds settings.getFirst() pixels to the paint's text size, multiplied by the factor when the
	 * factor is not 0. An increment of 4 with factor 3 adds 12. An increment of 0 or less leaves
	 * the size unchanged.
	 */
	private void applyFontScale(TextView view, float factor) {
		if (settings.getFirst() > 0) {
			TextPaint p = view.getPaint();
			int scale = settings.getFirst();
			if (factor != 0) {
				scale = (int) (scale * factor);
			}
			p.setTextSize(p.getTextSize() + scale);
		}
	}

	/**
	 * Adds the user spacing increment to the current extra line spacing and keeps the multiplier
	 * at 1.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void setHeadlineSpace(TextView view) {
		view.setLineSpacing(view.getLineSpacingExtra() + settings.getSecond(),
				1);
	}

	/**
	 * Loads slideshow or infographic data from the current issue folder's content directory, with
	 * the key's trailing "html" or "plist" turned into "xml". The stream is closed in finally, and
	 * any failure returns null after logging.
	 */
	private Issue loadSlideshowData(String key) {
		Issue result = null;
		try {
			String basePath = StorageFolders
					.getCurrentIssueFolder(getContext()) + "content/"
					+ key;
			// Only the extension is replaced, not the same letters in the folder part.
			basePath = basePath.replaceAll("html$", "xml").replaceAll("plist$", "xml");

			File configFile = new File(basePath);
			DebugLog.logSpiegel("slideshow filePath: " + basePath + " - exists: " + configFile.exists());
			FileInputStream inputStream = new FileInputStream(configFile);

			try {
				result = XmlTools.parseArticleInfo(
						getContext().getApplicationContext(), inputStream,
						ReaderApplication.deviceId);
			} finally {
				inputStream.close();
			}
		} catch (FileNotFoundException e) {
			DebugLog.logSpiegel("fehler beim einlesen der infographic datei");
		} catch (Exception e) {
			DebugLog.logSpiegel("fehler beim parsen der slideshow datei");
		}
		return result;
	}

	/**
	 * Gives the ad a header caption from resources, registers the view as embedded and copies its
	 * ad type and source so getType and getAdSrc can report them.
	 */
	private RelativeLayout createAdView(Article4 ad, String baseurl, boolean hasPeer) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		ad.setHeaderText(getContext().getResources().getString(ResourceIds.caption_anzeige));
		AdView view = new AdView(getContext(), settings, article.getIssue(), article.getIssue(), ad, baseurl, hasPeer, fragmentManager, article);
		view.setLayoutParams(params);
		view.setId(ViewIds.dein_spiegel_advert);
		embeddedViews.add(view);

		this.adType = view.getAdType();
		this.adSrc = view.getAdSrc();

		return view;
	}

	/**
	 * Wraps a MediaListView of the given notes, centred at the stream width, with the article
	 * background colour when a block supplies one. It returns null when the list has no child
	 * views.
	 */
	private RelativeLayout createStreamLayout(
			ArrayList<Topic> messages, boolean hasPeer) {

		RelativeLayout layout = null;

		MediaListView mediaListView = new MediaListView(getContext(), settings, this.article.getIssue(), messages, hasPeer);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) getContext().getResources().getDimension(EreaderDimens.dein_stream_width), 
				 android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		mediaListView.setLayoutParams(params);
		mediaListView.setPadding(0, (int) getContext().getResources().getDimension(EreaderDimens.dein_mzt_item_margin), 0, 0);
		mediaListView.setBackgroundColor(getContext().getResources().getColor(ColorRes.white));

		if (article.getIssue().getBlocks() != null) {
			for (TextSpan blk : article.getIssue().getBlocks()) {
				if (blk.getText().equals("article")) {
					if (blk.isStartOffsetSet()) {
						mediaListView.setBackgroundColor(blk
								.getStartOffset());
					}
				}
			}
		}
		mediaListView.setMinimumHeight((int) getContext().getResources().getDimension(EreaderDimens.dein_mzt_min_height));

		// The wrapper is wider than the list by twice the stamp offset, leaving room for the badge
		// on both sides.
		if (mediaListView.getChildCount() > 0) {
			LinearLayout stamp = null;

			// The badge is added only when the application's page index is not 0.
			if (ReaderApplication.getPageIndex() != 0) {
				stamp = new LinearLayout(getContext());
				ImageView view = new ImageView(getContext());
				view.setImageDrawable(getContext().getResources().getDrawable(DrawableResources.mzt_badge));
				view.setPadding(0, (int) getContext().getResources().getDimension(EreaderDimens.dein_mzt_stamp_padding_top), 0, 0);
				stamp.addView(view);
			}

			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					(int) (getContext().getResources().getDimension(EreaderDimens.dein_stream_width) + getContext().getResources().getDimension(
							EreaderDimens.dein_mzt_stamp_offset) * 2),
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);

			layout = new RelativeLayout(getContext());
			layout.setLayoutParams(params2);
			layout.setId(ViewIds.dein_spiegel_mzt);
			layout.addView(mediaListView);
			if (stamp != null) {
				layout.addView(stamp);
			}

		}
		return layout;
	}

	/**
	 * The size comes from computeLargeImageSize when isSmallImage returns true and from
	 * computeSmallImageSize otherwise. The background is white unless a "screen" block supplies a
	 * colour.
	 */
	private LazyImageLayout createLeadImage(PageLayout feature, boolean hasPeer) {
		SizeF size;

		if (isSmallImage(feature)) {
			size = computeLargeImageSize(feature);
		} else {
			size = computeSmallImageSize(feature);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.getRoundedWidth(), size.getRoundedHeight());
		LazyImageLayout view = new LazyImageLayout(getContext(), feature, hasPeer);
		view.setLayoutParams(params);
		view.setBackgroundColor(getContext().getResources().getColor(ColorRes.white));

		if (article.getIssue().getBlocks() != null) {
			for (TextSpan blk : article.getIssue().getBlocks()) {
				if (blk.getText().equals("screen")) {
					if (blk.isStartOffsetSet()) {
						view.setBackgroundColor(blk.getStartOffset());
					}
				}
			}
		}

		view.setId(ViewIds.dein_spiegel_lead_image);
		return view;
	}

	/**
	 * Sizes the portrait dimensions against the screen height, falling back to the horizontal
	 * dimensions when that gives zero height, then sizes the horizontal dimensions against that
	 * height. With orientation 0 the resulting width is compared with the screen width; otherwise
	 * the height is compared with the screen height.
	 */
	private boolean isSmallImage(PageLayout feature) {
		boolean result = true;
		SizeF size = ReaderUtils.resizeSize(new SizeF(feature.getPortraitIndex(),
				feature.getPortraitSpan()), ReaderApplication
				.getScreenInfo().getScreenHeight(), 0);

		if (size.getHeight() == 0) {
			size = ReaderUtils.resizeSize(new SizeF(feature.getHorizontalIndex(),
					feature.getHorizontalSpan()), ReaderApplication
					.getScreenInfo().getScreenHeight(),
					0);
		}

		size = ReaderUtils.resizeSize(new SizeF(feature.getHorizontalIndex(),
				feature.getHorizontalSpan()), size.getRoundedHeight(),
				1);

		switch (ReaderApplication.getScreenInfo().getOrientation()) {
		case 0:
			if (size.getRoundedWidth() <= ReaderApplication.getScreenInfo()
					.getScreenWidth()) {
				result = true;
			} else {
				result = false;
			}
			break;
		default:
			if (size.getRoundedHeight() <= ReaderApplication
					.getScreenInfo().getScreenHeight()) {
				result = true;
			} else {
				result = false;
			}
			break;
		}
		return result;
	}

	/**
	 * Sizes against the screen height, portrait first with a horizontal fallback; only with
	 * orientation 0 is the horizontal size then fitted to that rounded height.
	 */
	private SizeF computeLargeImageSize(PageLayout feat) {
		SizeF size = ReaderUtils.resizeSize(new SizeF(feat.getPortraitIndex(),
				feat.getPortraitSpan()), ReaderApplication.getScreenInfo()
				.getScreenHeight(), 0);

		if (size.getHeight() == 0) {
			size = ReaderUtils.resizeSize(new SizeF(feat.getHorizontalIndex(),
					feat.getHorizontalSpan()),
					ReaderApplication.getScreenInfo().getScreenHeight(),
					0);
		}

		switch (ReaderApplication.getScreenInfo().getOrientation()) {
		case 0:
			size = ReaderUtils.resizeSize(new SizeF(feat.getHorizontalIndex(),
					feat.getHorizontalSpan()), size.getRoundedHeight(),
					1);
			break;
		}
		return size;
	}

	/**
	 * Sizes the horizontal dimensions against the screen width; only when the screen mode is 1 is
	 * the portrait size refitted to that height, falling back to the horizontal dimensions when
	 * that gives zero height.
	 */
	private SizeF computeSmallImageSize(PageLayout feature) {
		SizeF size = ReaderUtils.resizeSize(new SizeF(feature.getHorizontalIndex(),
				feature.getHorizontalSpan()), ReaderApplication.getScreenInfo()
				.getScreenWidth(), 0);

		if (ReaderApplication.getScreenInfo().getMode() == 1) {
			size = ReaderUtils.resizeSize(new SizeF(feature.getPortraitIndex(),
					feature.getPortraitSpan()), size.getRoundedHeight(),
					1);

			if (size.getHeight() == 0) {
				size = ReaderUtils.resizeSize(new SizeF(
						feature.getHorizontalIndex(), feature
								.getHorizontalSpan()), size
						.getRoundedHeight(), 1);
			}
		}
		return size;
	}

	/**
	 * The image's X and Y offsets give its source size, which is scaled against the screen width.
	 * Without a headline it becomes a plain ImageLayout; with one it becomes an embedded
	 * HtmlSpecialView.
	 */
	private View createFullscreenImage(Article4 image, boolean hasPeer) {

		SizeF size = ReaderUtils.resizeSize(
				new SizeF(image.getOffsetX(), image
						.getOffsetY()), ReaderApplication
						.getScreenInfo().getScreenWidth(),
				0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.getRoundedWidth(), size.getRoundedHeight());

		View view;

		if (image.getHeadline() == null) {
			view = new ImageLayout(getContext(), image, hasPeer);
		} else {
			int maxHeight;

			// For the HTML case the height is capped at the orientation's screen height minus the
			// action bar, and the size is scaled to that cap when it is exceeded.
			switch (ReaderApplication.getScreenInfo().getOrientation()) {
			case 0:
				maxHeight = ReaderApplication.getScreenInfo().getPortraitHeight();
				break;
			default:
				maxHeight = ReaderApplication.getScreenInfo().getLandscapeHeight();
				break;
			}

			maxHeight -= ImageItemView.getActionBarSize(getContext());

			if (size.getHeight() > maxHeight) {
				size = ReaderUtils.resizeSize(
						new SizeF(image.getOffsetX(), image.getOffsetY()), maxHeight,
						1);
				params = new RelativeLayout.LayoutParams(size.getRoundedWidth(), size.getRoundedHeight());
			}

			view = new HtmlSpecialView(getContext(), this.article.getIssue(), this.article.getIssue(), image, settings, hasPeer, fragmentManager, this.article, params);
			embeddedViews.add(view);
		}

		view.setLayoutParams(params);
		view.setBackgroundColor(getContext().getResources().getColor(ColorRes.white));

		if (this.article.getIssue().getBlocks() != null) {
			for (TextSpan blk : this.article.getIssue().getBlocks()) {
				if (blk.getText().equals("screen")) {
					if (blk.isStartOffsetSet()) {
						view.setBackgroundColor(blk.getStartOffset());
					}
				}
			}
		}

		view.setId(ViewIds.dein_spiegel_fullscreen_image);
		return view;
	}

	private InlineImageView createInlineImage(Article4 key, boolean isFlowAd,
			boolean hasPeer) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		InlineImageView view = new InlineImageView(getContext(), settings, article.getIssue(), article.getIssue(), key, isFlowAd, hasPeer);
		view.setLayoutParams(params);
		view.setId(ViewIds.dein_spiegel_inline_image);
		return view;
	}

	private HtmlSpecialView createHtmlInline(Article4 key, boolean hasPeer) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		HtmlSpecialView view;
		view = new HtmlSpecialView(getContext(), this.article.getIssue(), this.article.getIssue(), key, settings, hasPeer, fragmentManager, this.article, null);
		view.setLayoutParams(params);
		view.setId(ViewIds.dein_spiegel_html_inline);
		embeddedViews.add(view);

		return view;
	}

	private ArticleGalleryView createGallery(Article4 key, Issue article, Issue slideshow, boolean hasPeer) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		ArticleGalleryView view = new ArticleGalleryView(getContext(), article, slideshow, key, settings, hasPeer);
		view.setLayoutParams(params);
		view.setId(ViewIds.dein_spiegel_gallery);
		return view;
	}

	private ComicView createComic(Article4 key, Issue comic, boolean hasPeer) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ComicView view = new ComicView(getContext(), this.article.getIssue(), comic, key, settings, hasPeer);
		view.setLayoutParams(params);
		view.setId(ViewIds.dein_spiegel_comic);
		return view;
	}

	/**
	 * Produces the styled body text. The text gets the optional date prefix and a base font and
	 * colour, then each element applies a style over its range, shifted by pad. Styles 1, 2, 3, 5,
	 * 6 and 7 are handled, and any other value is ignored.
	 */
	private CharSequence buildStyledText(Issue article) {

		CharSequence siteText = ReaderUtils.replaceNonBreakingSpaces(article.getSummary());
		ColorScheme scheme = ColorScheme.fromContext(getContext());
		ClientFonts fonts = ReaderApplication.getAppServices();
		ArrayList<ItemCell> formats = article.getElements();
		int pad = 0;

		// This prefix and pad must match the pad computed in createLayout, or the cut offsets and
		// anchor positions would point at the wrong characters.
		if (article.getScale() != 0
				&& article.getPublishedDate().length() > 0) {
			siteText = " " + article.getPublishedDate() + "  " + siteText;
			pad = article.getPublishedDate().length() + 3;
		}

		SpannableStringBuilder builder = new SpannableStringBuilder("");
		Spannable span = Spannable.Factory.getInstance().newSpannable(siteText);

		// When getScale() is 0 the base font is the text font; every other scale uses the
		// condensed light font.
		if (article.getScale() == 0) {
			span.setSpan(new CustomTypefaceSpan("sans-serif", fonts.getTextFont(), Color.BLACK), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			span.setSpan(new CustomTypefaceSpan("sans-serif", fonts.getCondensedLightFont(), Color.BLACK), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		int fontColor = Color.BLACK;
		// A block matching the hint sets the base colour, which style 1 and style 2 ranges then
		// use.
		if (article.getBlocks() != null) {
			for (TextSpan blk : article.getBlocks()) {
				if (blk.getText().equals(article.getHint()) && blk.isEndOffsetSet()) {
					fontColor = blk.getEndOffset();
					span.setSpan(new ForegroundColorSpan(fontColor), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		if (article.getScale() != 0
				&& article.getPublishedDate().length() > 0) {
		}

		for (ItemCell fmt : formats) {

			int style = fmt.getLeft();
			int start = fmt.getTop() + pad;
			int end = start + fmt.getRight();

			// The start is clamped to the last character and the end to the length. A negative
			// start, as with empty text, skips the element. For example, text of length 50 with
			// start 60 becomes 49.
			if (start > siteText.length() - 1) {
				start = siteText.length() - 1;
			}
			if (end > siteText.length()) {
				end = siteText.length();
			}

			if (start < 0) {
				continue;
			}

			// Style 2 reads the scale from this.article rather than from the parameter, which is
			// the same issue at the call site.
			switch (style) {
				case 1:
					span.setSpan(new CustomTypefaceSpan("sans-serif", fonts.getTitleFont(), fontColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				case 2:
					int fontType = this.article.getIssue().getScale();
					switch (fontType) {
						case 0:
							span.setSpan(new CustomTypefaceSpan("sans-serif", fonts.getHeadlineFont(), fontColor),
								start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							break;
						default:
							span.setSpan(new CustomTypefaceSpan("sans-serif", fonts.getBoldFont(), fontColor),
								start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							break;
					}
					break;

				// Links get a LinkSpan for clicks plus the scheme's link colour and an underline.
				// Clicks need the ClickableSpanTouchListener set on the text views.
				case 3:
					span.setSpan(new LinkSpan(this, fmt), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					span.setSpan(new ForegroundColorSpan(scheme.getLinkColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					span.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;

				// Colours the range from the block whose text equals this element's caption.
				case 5:
					if (this.article.getIssue().getBlocks() != null
							&& this.article.getIssue() != null
							&& this.article.getIssue().getBlocks() != null) {
						for (TextSpan blk : this.article.getIssue().getBlocks()) {
							if (blk.getText().equals(fmt.getCaption())
									&& blk.isEndOffsetSet()) {
								span.setSpan(new ForegroundColorSpan(blk.getEndOffset()),
									start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}
					}
					break;

				// Styles 6 and 7 differ only in the size dimension used; both use the accent
				// colour unless a heading block overrides it.
				case 6:
					span.setSpan(new CustomTypefaceSpan("sans-serif", fonts.getTitleFont(), scheme.getAccentColor()),
							start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					span.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_heading_text_size)),
							start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (this.article.getIssue() != null) {
						if (this.article.getIssue().getBlocks() != null) {
							for (TextSpan blk : this.article.getIssue().getBlocks()) {
								if (blk.getText().equals(this.article.getIssue().getHeading()) && blk.isEndOffsetSet()) {
									span.setSpan(new ForegroundColorSpan(blk.getEndOffset()), start, end,
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
						}
					}
					break;
				case 7:
					span.setSpan(new CustomTypefaceSpan("sans-serif", fonts.getTitleFont(), scheme.getAccentColor()),
							start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					span.setSpan(new AbsoluteSizeSpan(getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_subheading_text_size)),
							start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					if (this.article.getIssue() != null) {
						if (this.article.getIssue().getBlocks() != null) {
							for (TextSpan blk : this.article.getIssue().getBlocks()) {
								if (blk.getText().equals(this.article.getIssue().getHeading()) && blk.isEndOffsetSet()) {
									span.setSpan(new ForegroundColorSpan(blk.getEndOffset()), start, end,
										Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
						}
					}
					break;
			}
		}

		builder.append(span);

		return builder;
	}

	/**
	 * Styles the headline (item type 2) or the vorspann (item type 3) with a base font and colour,
	 * then applies preview or extra elements at unshifted offsets. Only styles 1, 2 and 5 are
	 * handled. Any other item type gets neither a base span nor formats.
	 */
	private CharSequence applyHeadlineStyle(CharSequence siteText, int itemType, int fontColor) {
		Spannable span = new SpannableString(ReaderUtils.replaceNonBreakingSpaces(siteText));
		ClientFonts fonts = ReaderApplication.getAppServices();
		ArrayList<ItemCell> formats = null;

		switch (itemType) {
			case 2:
				span.setSpan(new CustomTypefaceSpan("sans-serif", fonts.getTitleFont(), fontColor), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				formats = article.getIssue().getPreviewElements();
				break;
			case 3:
				span.setSpan(new CustomTypefaceSpan("sans-serif", fonts.getDigestFont(), fontColor), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				formats = article.getIssue().getExtraElements();
				break;
		}

		// The hint colour is only a fallback: a caller that already chose a non-black colour keeps
		// it.
		if (fontColor == Color.BLACK) {
			if (article.getIssue().getBlocks() != null) {
				for (TextSpan blk : article.getIssue().getBlocks()) {
					if (blk.getText().equals(article.getIssue().getHint()) && blk.isEndOffsetSet()) {
						fontColor = blk.getEndOffset();
						span.setSpan(new ForegroundColorSpan(fontColor), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}

		if (formats != null) {
			for (ItemCell fmt : formats) {

				int style = fmt.getLeft();
				// No pad here, because headline and vorspann text never carry the date prefix.
				int start = fmt.getTop();
				int end = start + fmt.getRight();

				if (start > siteText.length() - 1) {
					start = siteText.length() - 1;
				}
				if (end > siteText.length()) {
					end = siteText.length();
				}

				if (start < 0) {
					continue;
				}

				switch (style) {
					case 1:
						span.setSpan(new CustomTypefaceSpan("sans-serif", fonts.getTitleFont(), fontColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						break;
					case 2:
						span.setSpan(new CustomTypefaceSpan("sans-serif", fonts.getBoldFont(), fontColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						break;

					case 5:
						if (article.getIssue().getBlocks() != null) {
							for (TextSpan blk : article.getIssue().getBlocks()) {
								if (blk.getText().equals(fmt.getCaption()) && blk.isEndOffsetSet()) {
									span.setSpan(new ForegroundColorSpan(blk.getEndOffset()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								}
							}
						}
						break;

				}
			}
		}

		return span;
	}

	/**
	 * Rewrites maxPages on the shown article's issue from its keywords: "witze" gives 24, "comic"
	 * 25 and "janein" 26, and a later keyword overrides an earlier one.
	 */
	private void setArticleSubtype(Issue article) {
		for (String keyword : article.getKeywords()) {
			if (keyword.equals("witze")) {
				this.article.getIssue().setMaxPages(24);
			} else if (keyword.equals("comic")) {
				this.article.getIssue().setMaxPages(25);
			} else if (keyword.equals("janein")) {
				this.article.getIssue().setMaxPages(26);
			}
		}
	}

	/**
	 * Takes the first non-empty link kind as a file name in the issue content folder and plays it
	 * with a 2000 ms fade-in.
	 */
	private void playBackgroundAudio(Topic message) {
		if (message != null) {
			String fileName = null;
			// Stops at the first non-empty kind, so the remaining links are not consulted.
			for (int i = 0; i < message.getLinks().size(); i++) {
				fileName = message.getLinks().get(i).getKind();

				if (fileName != null && fileName.length() > 0) {
					break;
				}
			}

			if (fileName != null) {
				String basePath = StorageFolders.getCurrentIssueFolder(getContext()) + "content/";
				Uri video = Uri.fromFile(new File(basePath + fileName));
				mediaPlayer = MediaPlayer.create(getContext(), video);
				startAudio(2000);
			}
		}
	}

	/**
	 * A positive duration starts from silence and schedules FadeTask on a daemon Timer. A duration
	 * of 0 or less plays at full volume straight away.
	 */
	public void startAudio(int fadeDuration) {
		if (fadeDuration > 0) {
			volume = 0;
		} else {
			volume = 100;
		}

		adjustVolume(0);
		if (mediaPlayer != null) {
			if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		}

		if (fadeDuration > 0) {
			Timer timer = new Timer(true);
			FadeTask timerTask = new FadeTask(this, timer);

			// The fade period is a hundredth of the duration, so 2000 ms gives a 20 ms period;
			// durations under 100 ms would give 0, so the period is raised to 1.
			int delay = fadeDuration / 100;

			if (delay == 0) {
				delay = 1;
			}

			timer.schedule(timerTask, delay, delay);
		}
	}

	/**
	 * Adds the step, clamps the volume to 0 through 100, converts it to a player volume and
	 * applies it when a player exists.
	 */
	final void adjustVolume(int i) {
		volume += i;
		if (volume < 0) {
			volume = 0;
		} else if (volume > 100) {
			volume = 100;
		}

		// logarithmic fade curve from 0 to 1
		float fScale = 1.0f - (float) Math.log(100 - volume) / (float) Math.log(100.0);

		// Worked values: volume 0 gives 0, volume 90 gives 1 - ln 10 / ln 100 = 0.5, volume 99
		// gives 1. At volume 100 the log of 0 is negative infinity, making fScale infinite, so
		// this clamp brings it back to 1.
		if (fScale < 0)
			fScale = 0;
		if (fScale > 1)
			fScale = 1;
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(fScale, fScale);
		}
	}

	/**
	 * Forwards the scroll state to each HtmlSpecialView directly inside the content column;
	 * contentLayout is null until attachContent has run.
	 */
	public void setScrollState(int state) {
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			if (contentLayout.getChildAt(i) instanceof HtmlSpecialView) {
				((HtmlSpecialView) contentLayout.getChildAt(i))
						.setScrollState(state);
			}
		}
	}

	/**
	 * Only queues the messages; the handler processes them later on the main thread, in the order
	 * they were sent.
	 */
	public void dispose() {
		DebugLog.logSpiegel("DeinSpiegelArticleView Dispose");
		sendMessage(MESSAGE_DEINSPIEGEL_DISPOSE, true);
		sendMessage(MESSAGE_DEINSPIEGEL_ANNOUNCE_BACKGROUND_ELEMENTS, true);
		sendMessage(MESSAGE_DEINSPIEGEL_REFRESH_SHARE_BUTTONS, true);

	}

	public void postMessage(int messageId) {
		sendMessage(messageId, false);
	}

	/**
	 * Message.obtain reuses pooled messages; arg1 carries the flag as 1 or 0.
	 */
	public void sendMessage(int messageId, boolean value) {
		Message message = Message.obtain();
		message.what = messageId;
		message.arg1 = value ? 1 : 0;
		messageHandler.sendMessage(message);
	}

	public ReaderState2 getArticle() {
		return article;
	}

	public long getReadingStartTime() {
		return readingStartTime;
	}

	public int getType() {
		return this.adType;
	}

	public String getAdSrc() {
		return this.adSrc;
	}

	/**
	 * Casts every child of this view to LinearLayout, which holds while the content column is the
	 * only child, and forwards the selection to each of its direct children that is itself a
	 * listener.
	 */
	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < this.getChildCount(); i++) {
			LinearLayout v = (LinearLayout) this.getChildAt(i);
			for (int j = 0; j < v.getChildCount(); j++) {
				View child = v.getChildAt(j);
				if (child instanceof OnPageSelectedListener) {
					((OnPageSelectedListener) child).onPageSelected(position);
				}
			}
		}
	}
}
