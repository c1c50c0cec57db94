/*
 * Fills a single-page article intro from an Issue into a layout stub, chosen by client type and
 * article format, then measures it to report its height. The one static method first rewrites the
 * issue itself. It clears fields that the show flags turn off, lets the dachzeile and cover URL
 * fill each other, and adds styled ranges to the issue's extra elements. It then inflates the
 * chosen ViewStub, sets the dachzeile, title, vorspann and author texts with spans built from
 * those ranges, and may load a banner image. Global state from ReaderApplication (page index,
 * screen orientation, the current issue's product code) steers layout and text sizes.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.ColorScheme;
import de.tordevo.ereaderengine.model.ItemCell;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.ReaderState;
import de.tordevo.ereaderengine.model.SizeF;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;

import java.util.ArrayList;

public class IntroViewBuilder {
	
	/**
	 * Returns null for two-page issues and leaves the view untouched. Otherwise it returns a
	 * ReaderState whose config holds the measured size at the given width and whose position is
	 * the issue number.
	 */
	public static ReaderState build(Context context,View view, final Issue issue, int width, String root, ColorScheme baseColor) {

		// The product code comes from the application's current issue, not from the issue
		// argument; it only selects the SPJO layout variants and the dachzeile colour below.
		String product = ReaderApplication.getCurrentIssue().metadata().getProductCode();

		
		if (issue.getCategories() != null && issue.getCategories().size() > 0) {
			Article category = issue.getCategories().get(0);
			category.getCategory();
		}
		
		ReaderState rs = null;
		
		if (!issue.getTwoPage()) {
			
			
			rs = new ReaderState();
			
			// With the table of contents shown, each disabled flag clears a field so the matching
			// view is hidden later: name feeds the author line, headline the title, description
			// the vorspann, published date the dachzeile.
			if(issue.getShowToc()){
				
				if (issue.getShowIndex() == false){
					issue.setName(null);
				}
				
				if (issue.getShowCover() == false){
					issue.setHeadline(null);
				}
				
				if (issue.getShowLinks() == false){
					issue.setDescription(null);
				}
				
				if (issue.getShowAds() == false){
					issue.setPublishedDate(null);
				}
			}

			// Default typefaces for the four text views; the client-type branches below may swap
			// them.
			ClientFonts clientFonts = ReaderApplication.getAppServices();
			Typeface dachzeileFont = clientFonts.getSourceFont();
			Typeface titleFont = clientFonts.getCreditFont();
			Typeface vorspannFont = clientFonts.getTagFont();
			Typeface authorFont = clientFonts.getSubheadFont();

			int layout = 0;
			// set when the stichmarke is put in front of the vorspann text
			Boolean ranges = false;
			// set when the author line is shown
			Boolean wide = false;
			
			
			DebugLog.logSpiegel("article stichmarke: "+issue.getCoverUrl());
			DebugLog.logSpiegel("article titel: "+issue.getHeadline());
			
	
			// The dachzeile and cover URL back-fill each other. Without a description the cover
			// URL becomes the dachzeile text; after that, an empty cover URL takes a non-empty
			// dachzeile, which the prefix logic below reads.
			if ((issue.getDescription() == null || issue.getDescription().length() == 0) && issue.getCoverUrl() != null) {
				issue.setPublishedDate(issue.getCoverUrl());
			}
			
			if ((issue.getCoverUrl() == null || issue.getCoverUrl().length() == 0) && issue.getPublishedDate() != null && issue.getPublishedDate().length() > 0) {
				issue.setCoverUrl(issue.getPublishedDate());
			}

			
			// Client type 4: start page 7 gets the left-aligned layout in the subhead font; every
			// other start page gets the default layout with the author line enabled.
			if (AppConfig.getInstance(context).getClientType() == 4){
				
				if(issue.getStartPage() == 7){
					layout = ViewIds.intro_type_align_left;
					vorspannFont = clientFonts.getSubheadFont();
					titleFont = clientFonts.getSubheadFont();
				} else {
					layout = ViewIds.intro_type_default;
					wide = true;
				}

			} else if (AppConfig.getInstance(context).getClientType() == 2){
				
				// Client type 2: rotated issues use the boxed left-aligned layout with their own
				// fonts. A stichmarke prefix is set up only for non-rotated issues with a cover
				// URL, on page index 0 or 1 or when the issue is wide.
				if (issue.getRotated()) {
					layout = ViewIds.intro_type_align_left_kasten;
					vorspannFont = clientFonts.getPrimaryFont();
					titleFont = clientFonts.getTitleFont();
				} else {
					layout = ViewIds.intro_type_align_left;
				}

				if ((ReaderApplication.getPageIndex() == 0 || ReaderApplication.getPageIndex() == 1) && issue.getCoverUrl() != null && issue.getCoverUrl().length() > 0 && !issue.getRotated()) {
					ranges = true;
				}

				if (issue.getWide() && issue.getCoverUrl() != null && issue.getCoverUrl().length() > 0 && !issue.getRotated()) {
					ranges = true;
				}

				// This range starts at 0 and spans the cover URL, which is the prefix the vorspann
				// gets when ranges is set. It is marked selected so the prefix shift below skips it. Its
				// start index holds a colour, not an offset.
				if (ranges) {
					ItemCell ak0  = new ItemCell();
					ak0.setTop(0);
					ak0.setRight(issue.getCoverUrl().length());
					ak0.setLeft(1);
					vorspannFont = clientFonts.getTextFont();
					ak0.setStartIndex(baseColor.getHighlightColor());
					ak0.setSelected(true);
					int top = 0;

					if(issue.getExtraElements() != null && ak0.getLeft() == 5){
						top = Math.max(0,(issue.getExtraElements().size() - 1));
					}

					issue.addExtraElement(top, ak0);
				}

			} else if (AppConfig.getInstance(context).getClientType() == 3){
				
				layout = ViewIds.intro_type_align_left;
				
				// Start page 5 marks the state invisible, which suppresses the title further down.
				if (issue.getStartPage() == 5) {
					rs.setVisible(false);
				}
				
				if (issue.getHeadline() != null) {
					issue.setHeadline(issue.getHeadline().toUpperCase());
				}
				
				wide = true;

				
				ItemCell ak0  = new ItemCell();
				ak0.setTop(0);
				// Type 5 spans the whole description plus one and is appended at the end. A
				// null description counts as empty.
				ak0.setRight((issue.getDescription() != null ? issue.getDescription().length() : 0)+1);
				ak0.setLeft(5);
				// The issue's own colour is applied by the type-5 case of the vorspann loop, in
				// the vorspann font.
				ak0.setStartIndex(issue.getColor());
				int top = 0;
				if(issue.getExtraElements() != null){
					top = Math.max(0,(issue.getExtraElements().size() ));
				}
				issue.addExtraElement(top, ak0);
				
			} else if (AppConfig.getInstance(context).getClientType() == 0){

				
				// Client type 0 picks layout and fonts from the issue's max page count; the
				// default case covers every count not listed.
				switch (issue.getMaxPages()) {
					case 1 :
						if(ReaderApplication.getPageIndex() == 0){
							layout = ViewIds.intro_type_globalvillage_phone;
						} else {
							layout = ViewIds.intro_type_globalvillage_tablet;
							dachzeileFont = clientFonts.getTextFont();
							titleFont = clientFonts.getItalicFont();
							vorspannFont = clientFonts.getTextFont();
							// The first front page is stored in the state; its cover URL is loaded
							// as the banner image after the texts are set.
							if(issue.getFrontPages().size() > 0){
								rs.setPage(issue.getFrontPages().get(0));
							}
						}
						// A type-1 range runs from 0 up to and including the first colon. For
						// example, "Berlin: text" has its colon at 6, giving a length of 7 over
						// "Berlin:". Without a colon indexOf gives -1, so the length is 0 and
						// nothing is styled.
						if (issue.getDescription() != null) {
							Integer stellen = Math.max(0, (issue.getDescription().toString().indexOf(":") + 1));
							ItemCell ak0  = new ItemCell();
							ak0.setTop(0);
							ak0.setRight(stellen);
							ak0.setLeft(1);

							int color = baseColor.getTextColor();

							ak0.setStartIndex(color);
							issue.addExtraElement(0,ak0);
						}


						break;

					case 2 :
					case 7 :
						layout = ViewIds.intro_type_story;
						dachzeileFont = clientFonts.getSubheadFont();
						titleFont = clientFonts.getTextFont();
						vorspannFont = clientFonts.getPrimaryFont();

						// Same colon-prefix range as in case 1.
						if (issue.getDescription() != null) {
							Integer stellen = Math.max(0, (issue.getDescription().toString().indexOf(":") + 1));

							ItemCell ak0  = new ItemCell();
							ak0.setTop(0);
							ak0.setRight(stellen);
							ak0.setLeft(1);

							int color = baseColor.getTextColor();

							ak0.setStartIndex(color);
							issue.addExtraElement(0,ak0);
						}

						break;
					case 3 :
						layout = ViewIds.intro_type_story;
						titleFont = clientFonts.getCondensedLightFont();
						vorspannFont = clientFonts.getPrimaryFont();
						break;
					case 17 :
						layout = ViewIds.intro_type_default;
						dachzeileFont = clientFonts.getSubheadFont();
						titleFont = clientFonts.getTextFont();
						vorspannFont = clientFonts.getPrimaryFont();
						break;

					case 6 :
						dachzeileFont = clientFonts.getTextFont();
						if(ReaderApplication.getPageIndex() == 2 ){
							layout = ViewIds.intro_type_align_left;
						} else {
							layout = ViewIds.intro_type_default;
						}
						break;

					case 10 :
						layout = ViewIds.intro_type_niggemeyer;
						dachzeileFont = clientFonts.getSubheadFont();
						titleFont = clientFonts.getPrimaryFont();
						vorspannFont = clientFonts.getPrimaryFont();
						break;

					case 11 :

						layout = ViewIds.intro_type_essay;
						titleFont = clientFonts.getItalicFont();
						break;

					case 12 :

						layout = ViewIds.intro_type_kulturspiegel;
						dachzeileFont = clientFonts.getPrimaryFont();
						vorspannFont = clientFonts.getPrimaryFont();
						break;

					case 20 :
					case 21 :

						layout = ViewIds.intro_type_essay;
						titleFont = clientFonts.getSubheadFont();
						dachzeileFont = clientFonts.getPrimaryFont();

						break;

					case 22 :
						layout =  ViewIds.intro_type_align_left;
						titleFont = clientFonts.getCondensedLightFont();
						break;

					case 23 :
						layout =  ViewIds.intro_type_job_meldung;
						break;

					case 5 :
					case 9 :

						layout = ViewIds.intro_type_default;
						// Clearing the headline hides the title view for these formats.
						issue.setHeadline(null);
						break;

					default :
						// Scale 1 or 2 on page index 2, or on page index 1 with orientation 0,
						// gets the compact layouts; products containing SPJO use their job
						// variants.
						if (issue.getScale() == 1 || issue.getScale() == 2) {
							if (ReaderApplication.getPageIndex() == 2 || (ReaderApplication.getPageIndex() == 1 && ReaderApplication.getScreenInfo().getOrientation() == 0)) {
								if (product.contains("SPJO"))
									layout = ViewIds.intro_type_job_meldung;
								else
									layout = ViewIds.intro_type_align_left;
							} else {
								if (product.contains("SPJO"))
									layout = ViewIds.intro_type_job_default;
								else
									layout = ViewIds.intro_type_default;
							}
						} else {
							if (product.contains("SPJO"))
								layout = ViewIds.intro_type_job_default;
							else
								layout = ViewIds.intro_type_default;
						}

						break;

				}
			} else {
				// Any other client type uses the default layout with the initial fonts and no
				// ranges.
				layout = ViewIds.intro_type_default;
			}



			View cover = view;
			// The layout value is a stub id inside the given view. Inflating replaces the stub, so
			// the same view can go through build only once.
			ViewStub coverStub = (ViewStub) cover.findViewById(layout);
			View coverView = coverStub.inflate();

			if (coverView != null) {

				// dachzeile
				TextView nameTextView = (TextView) coverView.findViewById(ViewIds.dachzeile);
				if (nameTextView != null) {
					// The dachzeile shows the published date, which may have been copied from the
					// cover URL above, and is hidden when empty.
					if (issue.getPublishedDate() != null && issue.getPublishedDate().length() > 0) {
						String dachzeile = issue.getPublishedDate();
						nameTextView.setText(dachzeile);
						nameTextView.setTypeface(dachzeileFont);

						if (issue.getMaxPages() == 22 ) {
							nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(EreaderDimens.intro_chronik_meldung_dachzeile_size));
						}


						// The text colour applies when the client type is 0 and the product is SP,
						// or for SPPRE or any SPJO product whatever the client type, but never for
						// max pages 6.
						if (AppConfig.getInstance(context).getClientType() == 0 && product.equals("SP") || product.equals("SPPRE") || product.contains("SPJO")) {

							if (issue.getMaxPages() != 6)
								nameTextView.setTextColor(baseColor.getTextColor());
						}


					} else {
						nameTextView.setVisibility(View.GONE);
					}
				}

				if (AppConfig.getInstance(context).getClientType() == 0) {

					// For client type 0, a cover URL plus a description moves the cover URL into
					// the vorspann. The dachzeile is hidden, the issue is marked wide, and a
					// selected type-1 range covers the cover URL and its following space; a length
					// of 3 gives a range of 4. Max pages 20 and 21 keep the separate dachzeile.
					if ( issue.getCoverUrl() != null && issue.getCoverUrl().length() > 0 && issue.getDescription() != null && issue.getDescription().length() > 0 && issue.getMaxPages() != 20 && issue.getMaxPages() != 21) {
						nameTextView.setVisibility(View.GONE);
						ItemCell ak0 = new ItemCell();
						issue.setWide(true);
						ak0.setTop(0);
						ak0.setRight(issue.getCoverUrl().length() + 1);
						ak0.setLeft(1);
						int color = baseColor.getTextColor();

						ak0.setStartIndex(color);
						ak0.setSelected(true);

						issue.addExtraElement(0, ak0);
						ranges = true;
					}
				}

				// title
				TextView titleTextView = (TextView) coverView.findViewById(ViewIds.title);
				if (titleTextView != null) {
					if (issue.getHeadline() != null && issue.getHeadline().length() > 0 && rs.getVisible()) {
						if(layout == ViewIds.intro_type_default || layout == ViewIds.intro_type_align_left){
							// The title gets a smaller size under the same compact condition that
							// chose the compact layouts; max pages 22 then overrides it with its
							// own size.
							if (issue.getScale() == 1 || issue.getScale() == 2) {
								if (ReaderApplication.getPageIndex() == 2 || (ReaderApplication.getPageIndex() == 1 && ReaderApplication.getScreenInfo().getOrientation() == 0)) {
									titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(EreaderDimens.intro_small_titel_size));
								}
							}


							if (issue.getMaxPages() == 22) {
								titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(EreaderDimens.intro_chronik_meldung_titel_size));
							}
						}

						String titel = issue.getHeadline();
						Spannable span = Spannable.Factory.getInstance().newSpannable(titel);

						// Title ranges come from the preview elements. Only types 1, 8 and 2 are
						// styled, always in black; other types are ignored.
						ArrayList<ItemCell> aks = issue.getPreviewElements();

						for (int j = 0; j < aks.size(); j++) {

							ItemCell ak = aks.get(j);

							int stelle = 0;
							int type = ak.getLeft();

							// A cell stores its start in top and its length in right, so until is
							// exclusive. Both ends are clamped to the title: for a 10-character
							// title, a range of 8 to 15 becomes 8 to 10.
							int from = ak.getTop();
							int until = ak.getRight() + ak.getTop();

							if (from > titel.length() - 1) {
								from = titel.length() - 1;
							}

							if (until > titel.length()) {
								until = titel.length();
							}

							// The title never carries the cover URL prefix, so its ranges are
							// not shifted.
							if (issue.getDescription() != null && !issue.getDescription().equals("") && ranges && !ak.getSelected()) {
								stelle = 0;

								from = from + stelle;
								until = until + stelle;
							}

							switch (type) {
								case 1 :

									span.setSpan(new CustomTypefaceSpan("sans-serif", clientFonts.getSubheadFont(), Color.BLACK), from, until, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

									break;
								case 8 :

									span.setSpan(new CustomTypefaceSpan("sans-serif", clientFonts.getPrimaryFont(), Color.BLACK), from, until, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

									break;

								case 2 :
									DebugLog.logSpiegel("vorspann ranges RANGE_ITALIC: " + from + " to " + until);
									span.setSpan(new CustomTypefaceSpan("sans-serif", clientFonts.getSemiBoldFont(), Color.BLACK), from, until, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

									break;
							}

						}

						titleTextView.setText(span);
						titleTextView.setTypeface(titleFont);

					} else {
						titleTextView.setVisibility(View.GONE);
					}
				}
				// vorspann

				TextView vorspannTextView = (TextView) coverView.findViewById(ViewIds.vorspann);
				if (vorspannTextView != null) {

					if (issue.getDescription() != null && issue.getDescription().length() > 0) {
						CharSequence beschreibung;
						// With a wide issue or active ranges, the cover URL and a space lead the
						// text; for example, "ABC" and "Hello world" give "ABC Hello world".
						if ((issue.getWide() || ranges) && issue.getCoverUrl() != null) {
							beschreibung = String.valueOf(issue.getCoverUrl() + " ") + issue.getDescription().toString();
						} else {
							beschreibung = issue.getDescription();
						}
						Spannable span = Spannable.Factory.getInstance().newSpannable(beschreibung);

						ArrayList<ItemCell> aks = issue.getExtraElements();

						for (int j = 0; j < aks.size(); j++) {

							ItemCell ak = aks.get(j);

							int stelle = 0;
							int type = ak.getLeft();

							int from = ak.getTop();
							int until = ak.getRight() + ak.getTop();

							if (from > beschreibung.length() - 1) {
								from = beschreibung.length() - 1;
							}

							if (until > beschreibung.length()) {
								until = beschreibung.length();
							}

							// Ranges that are not selected count from the bare description, so
							// they move past the prefix. In the example above, a range of 0 to 5
							// over "Hello" becomes 4 to 9. Selected ranges already count from the
							// prefix and stay put.
							if (issue.getDescription() != null && !issue.getDescription().equals("") && ranges && !ak.getSelected()) {
								stelle = issue.getCoverUrl().length()+1;
								from = from + stelle;
								until = until + stelle;
							}
							// The start index holds the range colour; for types 1 and 8, a value
							// of -1 falls back to the scheme's accent colour.
							int color = ak.getStartIndex();

							switch (type) {
								case 1 :
									if (color == -1)
										color = baseColor.getAccentColor();

									// Max pages 22 styles type-1 ranges in the title font instead
									// of the subhead font.
									if (issue.getMaxPages() == 22) {
										span.setSpan(new CustomTypefaceSpan("sans-serif", clientFonts.getTitleFont(), color), from, until, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									} else {
										span.setSpan(new CustomTypefaceSpan("sans-serif", clientFonts.getSubheadFont(), color), from, until, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									}


									if(issue.getWide()){
										span.setSpan(new RelativeSizeSpan(1.0f), from, until, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									}

									break;
								case 8 :
									if (color == -1)
										color = baseColor.getAccentColor();
									span.setSpan(new CustomTypefaceSpan("sans-serif", clientFonts.getPrimaryFont(), color), from, until, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

									if(issue.getWide()){
										span.setSpan(new RelativeSizeSpan(1.0f), from, until, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									}
									break;

								case 3 :

									span.setSpan(new CustomTypefaceSpan("sans-serif", clientFonts.getSubheadFont(), Color.RED), from, until, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

									break;
								case 2 :
									DebugLog.logSpiegel("vorspann ranges RANGE_ITALIC: "+from+" to "+until);
									span.setSpan(new CustomTypefaceSpan("sans-serif", clientFonts.getSemiBoldFont(), baseColor.getAccentColor()), from, until, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

									break;
								case 4 :
									span.setSpan(new CustomTypefaceSpan("sans-serif", clientFonts.getPrimaryFont(), baseColor.getAccentColor()), from, until, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

									break;
								case 5 :
									color = ak.getStartIndex();
									span.setSpan(new CustomTypefaceSpan("sans-serif", vorspannFont, color), from, until, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									break;
							}

						}
						// The vorspann shrinks only in the default layout, under the same compact
						// condition as the title, and max pages 22 sets its own size last.
						if(layout == ViewIds.intro_type_default){
							if (issue.getScale() == 1 || issue.getScale() == 2) {
								if (ReaderApplication.getPageIndex() == 2 || (ReaderApplication.getPageIndex() == 1 && ReaderApplication.getScreenInfo().getOrientation() == 0)) {
									vorspannTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(EreaderDimens.intro_small_vorspann_size));
								}
							}


							if (issue.getMaxPages() == 22) {
								vorspannTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(EreaderDimens.intro_chronik_meldung_vorspann_size));
							}
						}
						vorspannTextView.setText(span);
						vorspannTextView.setTypeface(vorspannFont);

					} else {
						vorspannTextView.setVisibility(View.GONE);
					}
				}

				if (coverView.findViewById(ViewIds.author) != null) {
					TextView authorView = (TextView) coverView.findViewById(ViewIds.author);
					// The author line needs both a name and the wide flag, which only client type
					// 3 and client type 4 with a start page other than 7 set; the name is
					// upper-cased.
					if (issue.getName() != null && issue.getName().length() > 0 && wide) {
						String vorspann = issue.getName();
						authorView.setText(vorspann.toUpperCase());
						authorView.setTypeface(authorFont);
					} else {
						authorView.setVisibility(View.GONE);
					}
				}
				
				// Only client type 0 with max pages 1, off page index 0 and with front pages, sets
				// a page. Only then is the banner loaded from root plus content/ plus that page's
				// cover URL.
				if (rs.getPage() != null) {

					ImageView dynamicBannerView = (ImageView) view.findViewById(ViewIds.introImage);
					if (dynamicBannerView != null) {
						dynamicBannerView.setImageBitmap(ReaderUtils.loadBitmap(root + "content/" + rs.getPage().getCoverUrl()));
					}
				}

				// Measures at exactly the given width with unbounded height, so the reported
				// height is what the filled intro needs at that width.
				view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

				SizeF size = new SizeF();
				size.setHeight(view.getMeasuredHeight());
				size.setWidth(width);
				rs.setConfig(size);
				// The issue number becomes the state's position.
				rs.setPosition(issue.getNumber());
			}
		}

		return rs;
	}
}
