/*
 * Builds one table-of-contents row by inflating a layout chosen from the entry index: 1 gives a
 * plain row, 0 an extended row with a prefix, and 2 a separator or an empty row. It fills the
 * headline, prefix or separator text from the folder and section, shows the feature icons whose
 * counts are at least 1, and sets divider visibility and colours from the locked, featured and
 * hidden flags and the client type. The inflated view is tagged with the entry and added as the
 * only child; any other index leaves the row empty.
 */
package de.tordevo.ereaderengine.views.article;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.ArticleEntry;
import de.tordevo.ereaderengine.model.Defaults;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;

/**
 * TocEntry for a table of content or a table of ressorts.
 */
public class TocEntryView extends RelativeLayout {

	@SuppressWarnings("deprecation")
	public TocEntryView(Context context, ArticleEntry tocEntry, int indexInFrame) {
		super(context);

		// Starts as the first periodical name and is replaced by the current issue's upper-cased
		// product code when one exists; it decides below whether the folder is shown in the text.
		String active = AppConfig.getInstance(context).getPeriodicalName(0);
		if(ReaderApplication.getCurrentIssue() != null && ReaderApplication.getCurrentIssue().getIssueInfo() != null && ReaderApplication.getCurrentIssue().getIssueInfo().getProductCode() != null) {
			active = ReaderApplication.getCurrentIssue().getIssueInfo().getProductCode().toUpperCase();
		}
	
		// Stays 0 for any index other than 0, 1 or 2, which skips all inflation below.
		int entryLayoutId = 0;
		switch(tocEntry.getIndex()) {
		
		case 1:
			entryLayoutId = Layout2.toc_entry;
			break;
			
		case 0:
			entryLayoutId = Layout2.toc_entry_extended;
			break;
			
		case 2:
			
			// A separator layout needs a non-empty section; otherwise the empty layout is used.
			if(tocEntry.getSection() != null && tocEntry.getSection().length() != 0) {
				entryLayoutId = Layout2.toc_separator;
			} else {
				entryLayoutId = Layout2.toc_empty;
			}
			break;
		}
		
		if(tocEntry != null && entryLayoutId != 0) {

			LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = vi.inflate(entryLayoutId, null);
			
			// A locked entry hides its divider; an unlocked one in client type 5 takes the divider
			// colour from the end position.
			if(tocEntry.getLocked() == true) {
				if(view.findViewById(ViewIds.divider) != null) {
					view.findViewById(ViewIds.divider).setVisibility(View.GONE);
				}
			}else {
				if(AppConfig.getInstance(getContext()).getClientType() == 5) {
					if(view.findViewById(ViewIds.divider) != null && tocEntry.getEndPosition() != null ) {
						view.findViewById(ViewIds.divider).setBackgroundColor(tocEntry.getEndPosition().getColor());
					}
				}
			}
			
			Spannable.Factory factory = Spannable.Factory.getInstance();
			Spannable text = factory.newSpannable("");
			
			
			// For client type 2 or the products SP, SPPRE or anything containing SPJC, the text is
			// folder, space, section. The folder and its trailing space get the folder typeface
			// and text colour; for folder "A" and section "B" the span covers 0 to 2 of "A B".
			// Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. Otherwise only a non-empty section is used, and
			// the text stays empty if there is none.
			if(tocEntry.getFolder() != null && tocEntry.getSection() != null) {
				
				if(AppConfig.getInstance(getContext()).getClientType() == 2
					|| active.equals("SP") || active.equals("SPPRE") || active.contains("SPJC")){
					text = factory.newSpannable(tocEntry.getFolder() + " " + tocEntry.getSection());
					
					text.setSpan(new CustomTypefaceSpan("sans-serif", ReaderApplication.getAppServices().getTocFolderTypeface(), context.getResources().getColor(ColorRes.textcolor)), 0, tocEntry.getFolder().length() + 1, 33);
				}else if(tocEntry.getSection() != null && tocEntry.getSection().length() > 0){
					text = factory.newSpannable(tocEntry.getSection());
				}
			} else if(tocEntry.getSection() != null && tocEntry.getSection().length() > 0){
					text = factory.newSpannable(tocEntry.getSection());
			}
			
			if(tocEntry.getIndex() == 1) {
			
				
				TextView headline = (TextView)view.findViewById(de.tordevo.ereaderengine.ViewIds.toc_article_headline);
				headline.setTypeface(ReaderApplication.getAppServices().getTocHeadlineTypeface());
				headline.setText(text);
				
				
				// An entry whose start priority equals Defaults.majorVersion gets the highlight
				// typeface.
				if(tocEntry.getStartPosition() != null && tocEntry.getStartPosition().getPriority() ==  Defaults.majorVersion ) {
					headline.setTypeface(ReaderApplication.getAppServices().getTocHighlightTypeface());
				}
			}else if(tocEntry.getIndex() == 0){
				// The prefix view may be missing from the layout. A grey version colours it, but
				// an end position colour, when present, overrides that.
				if(view.findViewById(ViewIds.toc_article_prefix) != null) {
					TextView article_prefix = (TextView)view.findViewById(ViewIds.toc_article_prefix);
					article_prefix.setTypeface(ReaderApplication.getAppServices().getTocPrefixTypeface());
					article_prefix.setText(tocEntry.getFolder());
					
					if(tocEntry.getVersion() != null && tocEntry.getVersion().equals("grey")) {
						article_prefix.setTextColor(context.getResources().getColor(ColorRes.toc_special_color_grey));
					}
					
					if(tocEntry.getEndPosition() != null) {
						article_prefix.setTextColor(tocEntry.getEndPosition().getColor());
					}
				}
				
				
				TextView headline = (TextView)view.findViewById(ViewIds.toc_article_headline);
				headline.setTypeface(ReaderApplication.getAppServices().getTocHeadlineTypeface());
				// Client type 3 parses the text as HTML from its plain string, so the folder span
				// set above is not kept.
				if(AppConfig.getInstance(context).getClientType() == 3){
					headline.setText(Html.fromHtml(text.toString()));
				}else {
					headline.setText(text);
				}
				
				if(tocEntry.getStartPosition() != null && tocEntry.getStartPosition().getPriority() ==  Defaults.majorVersion ) {
					headline.setTypeface(ReaderApplication.getAppServices().getTocHighlightTypeface());
				}
				
				// An extended row with no text hides its headline.
				if(text.length() == 0) {
					headline.setVisibility(View.GONE);
				}
				
			}else if(tocEntry.getIndex() == 2){
				
				if(entryLayoutId != Layout2.toc_empty) { 
					TextView separatorText = (TextView)view.findViewById(de.tordevo.ereaderengine.ViewIds.toc_separator_text);
					separatorText.setTypeface(ReaderApplication.getAppServices().getTocSeparatorTypeface());
					separatorText.setText(text);
					
					// The first entry of a frame drops its separator line.
					if(indexInFrame == 0) {
						// do not display separator line
						if(view.findViewById(de.tordevo.ereaderengine.ViewIds.divider) != null) {
							view.findViewById(de.tordevo.ereaderengine.ViewIds.divider).setVisibility(View.GONE);
						}
					}
					
					if(tocEntry.getEndPosition() != null && tocEntry.getEndPosition().getColor() != 0) {
						// The background resource is cleared first so the plain colour replaces
						// it.
						separatorText.setBackgroundResource(0);
						separatorText.setBackgroundColor(tocEntry.getEndPosition().getColor());
					}
					
					// A separator with no text hides the whole row.
					if(separatorText.getText() == null || separatorText.getText().length() == 0) {
						view.setVisibility(View.GONE);
					}
				}
				
			}
			
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// Defaults to "live"; both ad icons show only on another server.
			String server = prefs.getString(context.getString(de.tordevo.ereaderengine.ResourceIds.pref_default_server), "live");
			// addTrailingSpacing records whether an earlier icon is shown, so each later icon gets
			// the gap as left padding. Example: count 0, order 2, depth 1 hides the movie, gives
			// the interactive icon padding 0 and the slideshow icon toc_icon_padding_dist. Once
			// set, leftPadding keeps its value.
			Boolean addTrailingSpacing = false;
			int leftPadding = 0;
			
			ImageView movie = (ImageView)view.findViewById(ViewIds.toc_icon_video);
			if(tocEntry.getCount() < 1) {
				if(movie != null) {
					movie.setVisibility(View.GONE);
				}
			}else {
				if(movie != null) {
					addTrailingSpacing = true;
				}
			}
			
			
			ImageView interactive = (ImageView)view.findViewById(ViewIds.toc_icon_interactive);
			// The interactive icon is also hidden whenever deviceId is 0.
			if(tocEntry.getOrder() < 1 || ReaderApplication.deviceId == 0) {
				if(interactive != null) {
					interactive.setVisibility(View.GONE);
				}
			}else {
				if(interactive != null) {
					if(addTrailingSpacing == true) {
						leftPadding = context.getResources().getDimensionPixelSize(de.tordevo.ereaderengine.EreaderDimens.toc_icon_padding_dist);
					}
					addTrailingSpacing = true;
					interactive.setPadding(leftPadding /*left*/, 0 /*top*/, 0 /*right*/, 0 /*bottom*/);
				}
			}
			
			
			ImageView slideshow = (ImageView)view.findViewById(ViewIds.toc_icon_slideshow);
			if(tocEntry.getDepth() < 1) {
				if(slideshow != null) {
					slideshow.setVisibility(View.GONE);
				}
			}else {
				if(slideshow != null) {
					if(addTrailingSpacing == true) {
						leftPadding = context.getResources().getDimensionPixelSize(de.tordevo.ereaderengine.EreaderDimens.toc_icon_padding_dist);
					}
					addTrailingSpacing = true;
					slideshow.setPadding(leftPadding /*left*/, 0 /*top*/, 0 /*right*/, 0 /*bottom*/);
				}
			}
			
			
			ImageView icon360 = (ImageView)view.findViewById(ViewIds.toc_icon_360);
			if(tocEntry.getStartPage() < 1) {
				if(icon360 != null) {
					icon360.setVisibility(View.GONE);
				}
			}else {
				if(icon360 != null) {
					if(addTrailingSpacing == true) {
						leftPadding = context.getResources().getDimensionPixelSize(de.tordevo.ereaderengine.EreaderDimens.toc_icon_padding_dist);
					}
					addTrailingSpacing = true;
					icon360.setPadding(leftPadding /*left*/, 0 /*top*/, 0 /*right*/, 0 /*bottom*/);
				}

			}
			
			
			ImageView adIcon = (ImageView)view.findViewById(ViewIds.toc_icon_ad);
			if(tocEntry.getEndPage() < 1 || server.equals("live")) {
				if(adIcon != null) {
					adIcon.setVisibility(View.GONE);
				}
			}else {
				if(adIcon != null) {
					if(addTrailingSpacing == true) {
						leftPadding = context.getResources().getDimensionPixelSize(de.tordevo.ereaderengine.EreaderDimens.toc_icon_padding_dist);
					}
					addTrailingSpacing = true;
					adIcon.setPadding(leftPadding /*left*/, 0 /*top*/, 0 /*right*/, 0 /*bottom*/);
				}
			}
			
			ImageView adInsideIcon = (ImageView)view.findViewById(ViewIds.toc_icon_ad_inside);
			if(tocEntry.getTotalPages() < 1 || server.equals("live")) {
				if(adInsideIcon != null) {
					adInsideIcon.setVisibility(View.GONE);
				}
			}else {
				if(adInsideIcon != null) {
					if(addTrailingSpacing == true) {
						leftPadding = context.getResources().getDimensionPixelSize(de.tordevo.ereaderengine.EreaderDimens.toc_icon_padding_dist);
					}
					addTrailingSpacing = true;
					adInsideIcon.setPadding(leftPadding /*left*/, 0 /*top*/, 0 /*right*/, 0 /*bottom*/);
				}
			}
			
			
			// A featured row gets a white prefix and the selected background, and its divider is
			// hidden unless the client type is 5 and the entry is unlocked.
			if(tocEntry.getFeatured() == true) {
				// Featured Article mark it!
				TextView prefix = (TextView)view.findViewById(ViewIds.toc_article_prefix);
				if(prefix != null) {
					prefix.setTextColor(getContext().getResources().getColor(ColorRes.white));
				}
				View selectedItemBg = view.findViewById(ViewIds.dein_spiegel_toc_bg);
				if(selectedItemBg != null) {
					selectedItemBg.setBackgroundResource(DrawableResources.toc_bg_selected);
				}
				View divider = view.findViewById(ViewIds.divider);
				if(divider != null) {
					divider.setVisibility(View.GONE);
					if(AppConfig.getInstance(getContext()).getClientType() == 5 && tocEntry.getLocked() == false) {
						divider.setVisibility(View.VISIBLE);
					}
				}
			}
		
			// A hidden entry shows its divider in client type 5; otherwise it hides it, except for
			// separators, which keep their current visibility.
			if(tocEntry.getHidden() == true) {
				View divider = view.findViewById(ViewIds.divider);
				if(divider != null) {
					
					if(AppConfig.getInstance(getContext()).getClientType() == 5) {
						divider.setVisibility(View.VISIBLE);
					} else {
						if(tocEntry.getIndex() == 2) {
						}else {
							divider.setVisibility(View.GONE);
						}
					}
				}
			}
			
			// The inflated row carries its entry as the tag, so code holding the view can get the
			// entry back.
			view.setTag(tocEntry);
			
			addView(view);
		}
	}
}
