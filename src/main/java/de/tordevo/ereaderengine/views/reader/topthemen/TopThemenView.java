/*
 * Builds a reader page of top-theme teasers, and splits an issue's sections into such pages.
 * splitIntoPages sorts sections by their first tag and groups them into Article pages of at most
 * three sections each. The constructor turns one such Article into a header, one framed teaser per
 * section and, for client types 0 and 2, a ressort row. onMeasure sizes the header from its
 * background drawable and divides the remaining height among the entries. onLayout then stacks the
 * entries under the header and ressort row using those measured heights, so it relies on a measure
 * pass having run first.
 */
package de.tordevo.ereaderengine.views.reader.topthemen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.IntegerRes;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Article3;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.model.Story;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.views.NinePatchContainer;
import de.tordevo.ereaderengine.views.reader.ReaderPageView;
import de.tordevo.ereaderengine.views.reader.items.RessortZeileView;
import de.tordevo.ereaderengine.views.reader.teasers.ImportantTopThemeView;
import de.tordevo.ereaderengine.views.reader.teasers.TitleTeaserView;
import de.tordevo.ereaderengine.views.reader.teasers.TopThemeView;
import de.tordevo.ereaderengine.views.reader.teasers.UnspecifiedTeaserView;
import de.tordevo.ereaderengine.views.reader.teasers.VideoTeaserView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TopThemenView extends ReaderPageView {

	/**
	 * Created only for client types 0 and 2 and null otherwise; measure and layout check for null
	 * and then count its height as zero.
	 */
	RessortZeileView ressortView;
	NinePatchContainer headerView;
	TextView footerLabel;
	/**
	 * Holds one framed container per article section, in section order; measure and layout index
	 * into it to size and stack the entries.
	 */
	ArrayList<NinePatchContainer> entryViews;
	Context context;

	/**
	 * ReaderApplication must already have a current issue, since its metadata is read without a
	 * null check; every child is built here, up front, from the article's sections.
	 */
	public TopThemenView(Context context, Article article, ClientFonts fonts,
			ScreenInfo screenInfo, String productCode) {
		super(context);
		entryViews = new ArrayList<NinePatchContainer>();

		DebugLog.log("TopThemen View Constructor");

		this.context = context;

		if (AppConfig.getInstance(getContext()).getClientType() == 2)
			setBackgroundResource(DrawableResources.bg_tile_tocblue);

		headerView = new NinePatchContainer(this.context);

		headerView
				.setBackgroundResource(DrawableResources.top_themen_header);
		headerView.setUseUnstrechableContentAreaFix(true);

		String issueTitle = "";

		// A non-empty metadata title wins; otherwise a label is built from the issue id, and a
		// non-empty subtitle of the first section below overrides both.
		if (ReaderApplication.getCurrentIssue().getMetadata().getTitle() != null
				&& ReaderApplication.getCurrentIssue().getMetadata().getTitle().length() > 0) {
			issueTitle = ReaderApplication.getCurrentIssue().getMetadata().getTitle().toUpperCase();
		} else {
			// build the title from the underscore-separated issue id
			try {
				// Tokens 1 and 2 of the id are read; with an id such as "a_B_C" the default branch
				// yields "Nr. C / B". Client type 2 needs only token 1, while the other branches
				// need token 2, and an index or parse error is swallowed, leaving the title empty.
				String[] currentIssueTokens = ReaderApplication.getCurrentIssue().getIssueId().split("_");
				if (AppConfig.getInstance(getContext()).getClientType() == 2) {
					issueTitle = ReaderApplication.getCurrentIssue().getMetadata().getIssueNumber() + " / " + currentIssueTokens[1];
				} else if (AppConfig.getInstance(getContext()).getClientType() == 3) {
					// Builds a day-month-year string from tokens 2 and 1 only so that a German
					// month name can be formatted from it; if parsing throws, the empty title is
					// kept.
					String datestring = "01-" + currentIssueTokens[2] + "-" + currentIssueTokens[1];
					Date date = new SimpleDateFormat("dd-MM-yyyy", Locale.GERMAN).parse(datestring);
					String monthName = new SimpleDateFormat("MMMM", Locale.GERMAN).format(date);
					issueTitle = "TOP-THEMEN " + monthName.toUpperCase() + " " + currentIssueTokens[1];
				} else {
					issueTitle = "Nr. " + currentIssueTokens[2] + " / " + currentIssueTokens[1];
				}
			} catch (Exception e) {
				// ignore
			}
		}

		// This override applies whatever the client type, even when the label built above is never
		// attached.
		if (article.getFirstSection() != null
				&& article.getFirstSection().getSubtitle() != null
				&& article.getFirstSection().getSubtitle().length() > 0) {
			issueTitle = article.getFirstSection().getSubtitle().toUpperCase();
		}

		TextView lblIssue = new TextView(this.context);
		lblIssue.setBackgroundColor(getResources().getColor(
				ColorRes.top_issue_info_bg));
		lblIssue.setText(issueTitle);
		lblIssue.setTypeface(ReaderApplication.getAppServices()
				.getTagMediumFontBox());
		lblIssue.setTextColor(getResources().getColor(
				ColorRes.top_issue_info_text));
		lblIssue.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				EreaderDimens.topThemen_issueNumber));

		// the issue label is not shown for client types 0 and 2
		if (AppConfig.getInstance(this.context).getClientType() != 0
				&& AppConfig.getInstance(this.context).getClientType() != 2)
			headerView.attachChild(lblIssue, Gravity.RIGHT);

		headerView.setTag("HEADER");
		addView(headerView);

		if (article.getSections() != null && !article.getSections().isEmpty()) {

			for (int i = 0; i < article.getSections().size(); i++) {
				DebugLog.log("Add Entry: "
						+ article.getSections().get(i).getTitle());
				Article3 tmp = article.getSections().get(i);
				NinePatchContainer entryView = new NinePatchContainer(
						this.context);
				// Only the last entry gets the plain entry background; every earlier one uses the
				// divider background.
				if (i == article.getSections().size() - 1)
					entryView
							.setBackgroundResource(DrawableResources.top_themen_entry_bg);
				else
					entryView
							.setBackgroundResource(DrawableResources.top_themen_entry_divider_bg);
				String tag = "";
				TopThemeView inEntryView;
				// A null section falls back to the base TopThemeView with an empty tag instead of
				// one of the tagged subclasses.
				if (tmp != null) {
					if (tmp.getTags() != null && tmp.getTags().size() > 0)
						tag = tmp.getTags().get(0);
					// with three or more entries the tag is ignored
					if (article.getSections().size() >= 3)
						tag = "";
					// The first tag picks the teaser subclass; any other tag, including the empty
					// one, gets UnspecifiedTeaserView, and each teaser also receives the total
					// section count.
					if (tag.equals("ankuendigung_titel")) {
						DebugLog.logDetail("creating titel entry view");
						inEntryView = new TitleTeaserView(context, fonts,
								article.getSections().get(i), productCode, tag,
								article.getSections().size());
					} else if (tag.equals("ankuendigung_wichtig")) {
						DebugLog.logDetail("creating wichtig entry view");
						inEntryView = new ImportantTopThemeView(context, fonts,
								article.getSections().get(i), productCode, tag,
								article.getSections().size());
					} else if (tag.equals("ankuendigung_spiegel_tv_doku")) {
						DebugLog.logDetail("creating tv entry view");
						inEntryView = new VideoTeaserView(context, fonts,
								article.getSections().get(i), productCode, tag,
								article.getSections().size());
					} else {
						DebugLog.logDetail("creating unspecified entry view");
						inEntryView = new UnspecifiedTeaserView(context, fonts,
								article.getSections().get(i), productCode, tag,
								article.getSections().size());
					}
				} else {
					DebugLog.logDetail("creating unspecified entry view");
					inEntryView = new TopThemeView(context, fonts,
							article.getSections().get(i), productCode, "",
							article.getSections().size());
				}
				// Each teaser sits inside its own container; onMeasure later reads that child back
				// and casts it to TopThemeView to check its type.
				entryView.setChildView(inEntryView);
				entryViews.add(entryView);
				addView(entryView);
			}
		}

		if (AppConfig.getInstance(this.context).getClientType() == 0
				|| AppConfig.getInstance(this.context).getClientType() == 2) {
			// add ressort zeile for client types 0 and 2
			ressortView = new RessortZeileView(this.context);
			PageDimensions dims = PageDimensions.getInstance(this.context);
			DebugLog.log("topthemen set ressort article : "
					+ article.getFirstSection());

			ressortView.bind(article.getFirstSection(), article, dims, fonts,
					false, false, true);
			addView(ressortView);
		}

		// This is set last, so this color is the background the page ends up with.
		setBackgroundColor(getResources().getColor(ColorRes.top_background));
	}

	/**
	 * Children are positioned only when the layout changed, so an unchanged relayout keeps the
	 * earlier positions; the width comes from the screen info override rather than from l and r.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int width = ReaderApplication.getScreenInfo().getWidthOverride();

		if (changed) {

			headerView.layout(0, t, width, t + headerView.getMeasuredHeight());

			if (ressortView != null) {
				// The ressort row spans from the top edge to the bottom edge, while the entries
				// start below the header plus the ressort row's measured height.
				ressortView.layout(0, t, width, b);
			}

			if (footerLabel != null) {
				footerLabel.layout(
						width - footerLabel.getMeasuredWidth() - 50,
						b - footerLabel.getMeasuredWidth() - 4,
						width, b);
			}

			for (int i = 0; i < entryViews.size(); i++) {
				NinePatchContainer mView = entryViews.get(i);
				NinePatchContainer previousView = null;
				if (i > 0)
					previousView = entryViews.get(i - 1);
				int ressortHeight = 0;
				if (ressortView != null) {
					ressortHeight = ressortView.getMeasuredHeight();
				}
				// Entry i starts i times its own height below the header and ressort row, which
				// stacks the entries correctly only when they share one height.
				int top = t + (mView.getMeasuredHeight() * i)
						+ headerView.getMeasuredHeight() + ressortHeight;
				// With exactly two entries, the first entry's height is used instead, so a taller
				// first entry pushes the second down: with header 80, no ressort, t 0 and heights
				// 600 and 300, the second top becomes 680 rather than 380.
				int bottom = 0;
				if (entryViews.size() == 2 && previousView != null) {
					// assume second view has same height as first
					top = t + (previousView.getMeasuredHeight() * i)
							+ headerView.getMeasuredHeight() + ressortHeight;
				}
				bottom = top + mView.getMeasuredHeight();
				DebugLog.log("layout entry " + i + ": " + top + "/"
						+ bottom);
				mView.layout(0, top, width, bottom);

			}

		}
	}

	/**
	 * Measures the header and the optional footer and ressort row before the entries, and always
	 * reports exactly the sizes given in the specs, whatever their mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		// The drawable is loaded on each measure only to read its intrinsic height, which becomes
		// the header's exact height and is subtracted from the entries' space.
		Drawable drawable = getResources().getDrawable(
				DrawableResources.top_themen_header);

		DebugLog.log("ThopThemen view onMeasure: " + measuredWidth
				+ "/ " + measuredHeight);

		// the header gets the intrinsic height of its background
		int childWidthSpec = MeasureSpec.makeMeasureSpec(measuredWidth,
				MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(
				drawable.getIntrinsicHeight(), MeasureSpec.EXACTLY);
		measureChild(headerView, childWidthSpec, childHeightSpec);

		if (footerLabel != null) {
			int childWidthSpecLabel = MeasureSpec.makeMeasureSpec(measuredWidth,
					MeasureSpec.AT_MOST);
			int childHeightSpecLabel = MeasureSpec.makeMeasureSpec(
					measuredHeight, MeasureSpec.AT_MOST);
			measureChild(footerLabel, childWidthSpecLabel, childHeightSpecLabel);
		}

		// Make sure we leave enough room for our RessortView.
		if (ressortView != null) {
			// The ressort row may take up to the whole height; its measured height is then removed
			// from the entries' share.
			int childWidthSpecLabel = MeasureSpec.makeMeasureSpec(measuredWidth,
					MeasureSpec.AT_MOST);
			int childHeightSpecLabel = MeasureSpec.makeMeasureSpec(
					measuredHeight, MeasureSpec.AT_MOST);
			measureChild(ressortView, childWidthSpecLabel, childHeightSpecLabel);
		}

		int ressortHeight = 0;
		if (ressortView != null) {
			ressortHeight = ressortView.getMeasuredHeight();
		}

		// Without stretching, entries share the space below header and ressort row equally; with
		// 1000, 100 and 0 and two entries, each gets 450. With no entries, the divisor is one.
		int entryHeightSpace = (measuredHeight
				- drawable.getIntrinsicHeight() - ressortHeight)
				/ Math.max(1, entryViews.size());

		DebugLog.log("\tmax height: " + entryHeightSpace);

		for (int i = 0; i < entryViews.size(); i++) {
			// set correct top (vertical) for children
			NinePatchContainer child = entryViews.get(i);

			// The stretch decision looks at the first entry's child on every pass of the loop, so
			// all entries follow one rule; the cast holds because the constructor puts a
			// TopThemeView or a subclass into each container.
			TopThemeView topThemeChild = (TopThemeView) entryViews.get(0)
					.getChild();
			// when want to be stretched (when it has less top themen)
			if ((entryViews.size() == 2 && topThemeChild.getType().equals("ankuendigung_wichtig"))
					|| (entryViews.size() == 1 && !topThemeChild.getType()
							.equals("ankuendigung_titel"))) {
				// orientation 0 uses the landscape percentages
				if (ReaderApplication.getScreenInfo().getOrientation() == 0) {
					if (i == 0) {
						// make height bigger
						entryHeightSpace = (measuredHeight - ressortHeight - drawable
								.getIntrinsicHeight())
								* getResources()
										.getInteger(
												IntegerRes.topThemen_firstentry_space_percentage_landscape)
								/ 100;
					} else {
						// make height bigger
						entryHeightSpace = (measuredHeight - ressortHeight - drawable
								.getIntrinsicHeight())
								* getResources()
										.getInteger(
												IntegerRes.topThemen_secondentry_space_percentage_landscape)
								/ 100;
					}
				} else {
					if (i == 0) {
						// make height bigger
						entryHeightSpace = (measuredHeight - ressortHeight - drawable
								.getIntrinsicHeight())
								* getResources()
										.getInteger(
												IntegerRes.topThemen_firstentry_space_percentage_portrait)
								/ 100;
					} else {
						// make height bigger
						entryHeightSpace = (measuredHeight - ressortHeight - drawable
								.getIntrinsicHeight())
								* getResources()
										.getInteger(
												IntegerRes.topThemen_secondentry_space_percentage_portrait)
								/ 100;
					}
				}
			}

			int entryWidthSpec = MeasureSpec.makeMeasureSpec(measuredWidth,
					MeasureSpec.EXACTLY);
			int entryHeightSpec = MeasureSpec.makeMeasureSpec(entryHeightSpace,
					MeasureSpec.EXACTLY);
			// Every entry gets the full width and exactly its computed height, which onLayout uses
			// to stack the entries.
			measureChild(child, entryWidthSpec, entryHeightSpec);
		}

		// Finally set our own measured dimensions to be those passed to us.
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * Sorts the issue's sections into four lists by first tag, then builds pages until at most one
	 * section is left, returning a Story of top-theme Article pages whose sections feed the
	 * constructor above.
	 */
	public static Story splitIntoPages(Context context, Issue issue, int width,
						   int height, IntPair dpix, ClientFonts fonts, ScreenInfo screenInfo) {

		Story articles = new Story();

		// sort the sections by their first tag
		ArrayList<Article3> titleArticles = new ArrayList<Article3>();
		ArrayList<Article3> importantArticles = new ArrayList<Article3>();
		ArrayList<Article3> tvArticles = new ArrayList<Article3>();
		ArrayList<Article3> unspecifiedArticles = new ArrayList<Article3>();

		for (int i = 0; i < issue.getSections().size(); i++) {
			Article3 tmp = issue.getSections().get(i);
			DebugLog.logDetail("titel: "
					+ (tmp != null ? tmp.getTitle() : null));
			// Null sections are skipped here, so they never reach a page.
			if (tmp != null) {
				// Client type 4 replaces every section's tags with a single empty tag, so all its
				// sections go to the unspecified list.
				if (AppConfig.getInstance(context).getClientType() == 4) {
					tmp.setTags(null);
					tmp.addTag("");
					unspecifiedArticles.add(tmp);
				} else {
					String tag = "";
					if (tmp.getTags() != null && tmp.getTags().size() > 0)
						tag = tmp.getTags().get(0);
					if (tag.equals("ankuendigung_titel")) {
						DebugLog.logDetail("storing in titels");
						titleArticles.add(tmp);
					} else if (tag.equals("ankuendigung_wichtig")) {
						DebugLog.logDetail("storing in important");
						importantArticles.add(tmp);
					} else if (tag.equals("ankuendigung_spiegel_tv_doku")) {
						DebugLog.logDetail("storing in tv");
						tvArticles.add(tmp);
					} else {
						DebugLog.logDetail("storing in unspecified");
						unspecifiedArticles.add(tmp);
					}
				}
			}
		}

		// while there are articles left, fill a page with 2 stories
		Boolean active = true;
		// The loop body always runs at least once, so an issue with no sections still yields one
		// empty, starred page.
		while (active) {
			Article topThemen = new Article();
			// Every page carries the issue's front pages as blocks and is added to the issue as a
			// section item before it is appended.
			topThemen.setBlocks(issue.getFrontPages());
			// top themes page category
			topThemen.setCategory(12);

			ArrayList<Article3> themen = new ArrayList<Article3>();
			Boolean filledPage = false;

			// 1. add title article first
			if (titleArticles.size() > 0) {
				// A title section starts a page alone; the pairing below is skipped, so only the
				// leftover step can add to that page.
				themen.add(titleArticles.remove(0));
				filledPage = true;
			}

			// 2. otherwise put up to two other articles on the page
			if (!filledPage) {
				// The first slot prefers important, then unspecified, then tv; the second slot
				// reverses this to tv, then unspecified, then important.
				if (!importantArticles.isEmpty())
					themen.add(importantArticles.remove(0));
				else if (!unspecifiedArticles.isEmpty())
					themen.add(unspecifiedArticles.remove(0));
				else if (!tvArticles.isEmpty())
					themen.add(tvArticles.remove(0));

				if (!themen.isEmpty()) {
					if (!tvArticles.isEmpty())
						themen.add(tvArticles.remove(0));
					else if (!unspecifiedArticles.isEmpty())
						themen.add(unspecifiedArticles.remove(0));
					else if (!importantArticles.isEmpty())
						themen.add(importantArticles.remove(0));
				}
			}

			// Example: one title, two important and one tv section give page one with the title
			// (three left), then page two with important and tv. One section remains and joins
			// page two, which holds three sections that the constructor renders as unspecified
			// teasers.
			int articlesLeft = titleArticles.size() + importantArticles.size()
					+ tvArticles.size() + unspecifiedArticles.size();
			if (articlesLeft <= 1) {
				// everything else is put on this page, and mark
				// this page for scrolling if necessary
				active = false;
				topThemen.setStarred(true);
				// For client type 2 the last section is not merged: the loop runs once more, that
				// page takes the section alone, leaves zero behind and becomes the starred final
				// page.
				if (articlesLeft == 1
						&& AppConfig.getInstance(context).getClientType() == 2) {
					active = true;
					topThemen.setStarred(false);
				} else if (articlesLeft == 1) {
					if (titleArticles.size() == 1) {
						themen.add(titleArticles.remove(0));
					}
					if (importantArticles.size() == 1) {
						themen.add(importantArticles.remove(0));
					}
					if (tvArticles.size() == 1) {
						themen.add(tvArticles.remove(0));
					}
					if (unspecifiedArticles.size() == 1) {
						themen.add(unspecifiedArticles.remove(0));
					}
				}
			}

			topThemen.setSections(themen);

			topThemen.addSectionItem(issue);
			articles.appendArticle(topThemen);
		}

		articles.setSummary("");

		return articles;
	}

}
