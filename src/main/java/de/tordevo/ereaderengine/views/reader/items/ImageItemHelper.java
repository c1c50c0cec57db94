/*
 * Fills the views of an image item and prepares its caption and size. buildCaption composes a
 * styled caption from the item's credit, source and description and lays it out with a
 * StaticLayout. It then writes the layout, text, paint, caption block height and scaled image size
 * back onto the Article4. bindImageItem later reads those values to size the image view and show
 * the caption, so buildCaption has to run first for a caption to appear. setClickListeners wires
 * one click listener and one touch listener to the image and its play icon.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.ColorScheme;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.PageDimensions;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.model.SizeF;
import de.tordevo.ereaderengine.model.TextStyle;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;

public class ImageItemHelper {
	/**
	 * Value buildCaption uses as the column offset for issues whose max page count is 12.
	 */
	private static int noOffset = 0;
	private static int lineOffset = 1;

	/**
	 * @param mediaType
	 * 	1 = video
	 *  2 = interactive
	 *  3 = slideshow
	 *  4 and any other value = 360
	 * @param view view that gets the play button background
	 */
	private static void setMediaIcon(int mediaType, ImageView view) {
		switch ( mediaType ) {
			case 1:
				view.setBackgroundResource(DrawableResources.button_media_play_video);
				break;
			case 2:
				view.setBackgroundResource(DrawableResources.button_media_play_interactive);
				break;
			case 3:
				view.setBackgroundResource(DrawableResources.button_media_play_slideshow);
				break;
			case 4:
				view.setBackgroundResource(DrawableResources.button_media_play_360);
				break;
			default:
				view.setBackgroundResource(DrawableResources.button_media_play_360);
				break;
		}
	}

	/**
	 * Loads the bitmap from prefix + "content/" + image name and shows it. Each looked-up view
	 * other than the caption is skipped when the layout lacks it, so one method serves layouts
	 * with differing children.
	 */
	public static void bindImageItem(Context context, View view, Article4 item, String prefix, ClientFonts fonts, Article pageData, Boolean showHeader, ScreenInfo screenInfo, int bindingType) {
		ImageView imageView = (ImageView) view.findViewById(ViewIds.image_view);
		String filePath = prefix + "content/" + item.getImageName();
		// When loadBitmap returns null the image view is left untouched, but the remaining views
		// are still bound.
		Bitmap b = ReaderUtils.loadBitmap(filePath);
		if (b != null) {
			if (imageView != null) {
				imageView.setImageBitmap(b);

				// Widen the view if the item is wider than the bitmap
				if (item.getOffsetX()>b.getWidth()) {
					imageView.getLayoutParams().width = item.getOffsetX();
				}

				// Heighten the view if the item is higher than the bitmap
				if (item.getOffsetY()>b.getHeight()) {
					imageView.getLayoutParams().height = item.getOffsetY();
				}

				// Bitmap higher than the item: use the item's dimensions
				if (b.getHeight()>item.getOffsetY()) {
					// This check overrides the first two. An 800x600 bitmap in a 400x300 item ends
					// up 400x300, while a 200x100 bitmap in the same item is stretched to 400x300
					// by the earlier checks.
					imageView.getLayoutParams().height = item.getOffsetY();
					imageView.getLayoutParams().width = item.getOffsetX();
				}
			}
		}

		// Shift the content by the column offset and shrink the spacer accordingly
		View verticalOffset = view.findViewById(ViewIds.line_column_offset);
		if (verticalOffset != null) {
			// For example, a view count of 12 with a 40 px spacer gives an offset view 12 px high
			// and a spacer of 28 px.
			verticalOffset.getLayoutParams().height = pageData.getViewCount();
		}
		View headerSpacer = view.findViewById(ViewIds.abstand);
		if (headerSpacer != null) {
			headerSpacer.getLayoutParams().height = headerSpacer.getLayoutParams().height - pageData.getViewCount();
		}

		AutoResizeLabel titleLabel = (AutoResizeLabel) view.findViewById(ViewIds.title);
		if (titleLabel != null) {
			titleLabel.setTypeface(fonts.getAbstractFont());
			titleLabel.setFitTextToBox(true);
			if (item.getTitle() != null) {
				titleLabel.setText(item.getTitle());
			} else if (AppConfig.getInstance(context).getClientType() != 0) {
				titleLabel.setText("Video");
			}
		}

		TextView subtitleLabel = (TextView) view.findViewById(ViewIds.subtitle);
		if (subtitleLabel != null) {
			// Non-zero client types show the first text block in the small-caps font and keep the
			// layout's text when there are no blocks. Client type 0 hides the subtitle entirely.
			if (AppConfig.getInstance(context).getClientType() != 0) {
				if ((item.getTextBlocks() != null) && (item.getTextBlocks().size() > 0)) {
					subtitleLabel.setText(item.getTextBlocks().get(0).getText());
					subtitleLabel.setTypeface(fonts.getSmallCapsFont());
				}
			} else {
				subtitleLabel.setVisibility(View.GONE);
			}
		}

		ImageView imageButton = (ImageView) view.findViewById(ViewIds.icon);
		if (imageButton != null) {
			// A positive line count picks the icon by media type. Otherwise the first non-null of
			// text blocks, navigation and category decides, and when all three are null the
			// layout's own background stays.
			if (item.getLineCount()>0) {
				setMediaIcon(item.getLineCount(), imageButton);
			} else if (item.getTextBlocks() != null) {
				imageButton.setBackgroundResource(DrawableResources.button_media_play_video);
			} else if (item.getNavigation() != null) {
				imageButton.setBackgroundResource(DrawableResources.button_media_play_interactive);
			} else if (item.getCategory() != null) {
				imageButton.setBackgroundResource(DrawableResources.button_media_play_slideshow);
			}
		}

		// Both values are set only by buildCaption. The size is applied in raw pixels so the
		// TextView renders at the size the caption StaticLayout was measured with.
		if ((item.getContent() != null) && (item.getTextPaint() != null)) {
			TextView imageCaption = (TextView) view.findViewById(ViewIds.image_caption);
			imageCaption.setText(item.getContent());
			imageCaption.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.getTextPaint().getTextSize());
			DebugLog.log("ArticleImage imageCaption.getLineCount(): "+imageCaption.getLineCount());
		}
	}

	/**
	 * The credit and source strings must be non-null, because their lengths are read without a
	 * check. An empty string means that part is absent. The item is changed in place and also
	 * returned.
	 */
	public static Article4 buildCaption(Context context, Article4 item, ClientFonts fonts, PageDimensions pageDimensions, ColorScheme colorScheme, Issue issue) {
		String imageCredit = item.getFooterText();
		String imageSource = item.getImageSource();
		String imageDescription      = item.getCaption();
		Spannable newMediaboxCaption = null;
		String descriptionString     = "";
		int imageColumnOffset        = 0;

		// Issues whose max page count is 12 add nothing below the image. All others add the
		// mediabox header height to the spacing computed at the end.
		if (issue.getMaxPages() == 12) {
			imageColumnOffset = noOffset;
		} else {
			imageColumnOffset = lineOffset;
			imageColumnOffset = pageDimensions.getMediaboxHeaderHeight();
		}

		Spannable.Factory factory = Spannable.Factory.getInstance();

		if ((imageDescription != null) && (imageDescription.length() > 0)) {
			// For example, a caption "Berlin" becomes " (Berlin)", which is appended directly
			// after the credit and source.
			descriptionString = " " + "(" + imageDescription + ")";
		}
		// With both parts present, credit "Foto:" (5), source "AP" (2) and description " (X)" (4)
		// give "Foto: AP (X)" of length 12. The primary style covers 0–5, the secondary style
		// 6–12, and the small credit-coloured description 8–12.
		if (imageCredit.length() > 0 && imageSource.length() > 0) {
			newMediaboxCaption = factory.newSpannable(imageCredit + " " + imageSource + descriptionString);

			// Text zwischen Beginn und Länge der imageCredit in der Farbe des ersten Element setzen
			newMediaboxCaption.setSpan(
					new CustomTypefaceSpan("sans-serif", fonts.getWarningFont(), colorScheme.getPrimaryColor()),
					0,
					imageCredit.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			);

			// Text von Beginn der imageSource bis zum Ende in der zweiten Farbe setzen
			newMediaboxCaption.setSpan(
					new CustomTypefaceSpan("sans-serif", fonts.getInfoFont(), colorScheme.getSecondaryColor()),
					imageCredit.length() + 1,
					imageCredit.length() + 1 + imageSource.length() + descriptionString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			);

			// Text für Quelle setzen
			if (descriptionString.length() > 0) {
				// The description is always the tail of the text. It is shrunk to 70 % and
				// recoloured with the image credit colour, and the same two spans close every
				// branch.
				newMediaboxCaption.setSpan(
						new RelativeSizeSpan(0.7f),
						newMediaboxCaption.length()-descriptionString.length(),
						newMediaboxCaption.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				);

				newMediaboxCaption.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(ColorRes.textcolor_image_credit)),
						newMediaboxCaption.length()-descriptionString.length(),
						newMediaboxCaption.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				);
			}
		} else if (item.getFooterText().length() > 0) {
			// Credit without source: the secondary style covers only the description, which is an
			// empty range when there is none.
			newMediaboxCaption = factory.newSpannable(imageCredit + descriptionString);

			// Text für Foto: setzen
			newMediaboxCaption.setSpan(
					new CustomTypefaceSpan("sans-serif", fonts.getWarningFont(), colorScheme.getPrimaryColor()),
					0,
					imageCredit.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			);

			// Text für Quelle setzen
			newMediaboxCaption.setSpan(
					new CustomTypefaceSpan("sans-serif", fonts.getInfoFont(), colorScheme.getSecondaryColor()),
					newMediaboxCaption.length()-descriptionString.length(),
					newMediaboxCaption.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			);

			if (descriptionString.length() > 0) {
				newMediaboxCaption.setSpan(
						new RelativeSizeSpan(0.7f),
						newMediaboxCaption.length()-descriptionString.length(),
						newMediaboxCaption.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				);

				newMediaboxCaption.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(ColorRes.textcolor_image_credit)),
						newMediaboxCaption.length()-descriptionString.length(),
						newMediaboxCaption.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				);
			}
		} else {
			// Empty credit: the source and description share the secondary style. With all three
			// parts empty the caption is an empty Spannable.
			newMediaboxCaption = factory.newSpannable(imageSource + descriptionString);

			newMediaboxCaption.setSpan(
					new CustomTypefaceSpan("sans-serif", fonts.getInfoFont(), colorScheme.getSecondaryColor()),
					0,
					imageSource.length() + descriptionString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			);
			if (descriptionString.length() > 0) {
				newMediaboxCaption.setSpan(
						new RelativeSizeSpan(0.7f),
						newMediaboxCaption.length()-descriptionString.length(),
						newMediaboxCaption.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				);
				newMediaboxCaption.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(ColorRes.textcolor_image_credit)),
						newMediaboxCaption.length()-descriptionString.length(),
						newMediaboxCaption.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
				);
			}
		}

		// This paint measures the caption here and is stored on the item, so bindImageItem can
		// copy its text size to the caption view.
		TextPaint newTextPaint = new TextPaint();
		newTextPaint.setColor(colorScheme.getSecondaryColor());
		// The small footer size applies only when the item has at most one page and the
		// application's current page index is 2.
		if (item.getPageCount()<=1 && ReaderApplication.getPageIndex()==2) {
			newTextPaint.setTextSize(pageDimensions.getMediaboxFooterTitleSizeSmall());
		} else {
			newTextPaint.setTextSize(pageDimensions.getMediaboxFooterTitleSize());
		}

		// The wrap width is the item's left padding minus both mediabox side paddings, e.g. 600 −
		// 20 − 20 = 560 px.
		StaticLayout newCaptionLayout = new StaticLayout(newMediaboxCaption, newTextPaint,
				item.getPaddingLeft()-pageDimensions.getMediaboxPaddingLeft()-pageDimensions.getMediaboxPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, true);
		item.setLayout(newCaptionLayout);
		item.setContent(newMediaboxCaption);
		item.setTextPaint(newTextPaint);
		// The page index field now holds the caption block height: the layout height plus twice
		// the footer top padding, e.g. 40 + 2 × 8 = 56.
		item.setPageIndex(newCaptionLayout.getHeight() + pageDimensions.getMediaboxFooterPaddingTop()*2);
		// The image's current width and height are scaled against two limits. The width limit is
		// the left padding. The height limit is the top padding less the caption block and header,
		// e.g. 800 − (56 + 30) = 714. The rounded result replaces the offsets.
		SizeF newSize = ReaderUtils.computeScaleSize(
				item.getOffsetX(),
				item.getOffsetY(),
				item.getPaddingLeft(),
				item.getPaddingTop() - (item.getPageIndex() + pageDimensions.getMediaboxHeaderHeight()),
				false);

		item.setOffsetX(newSize.getRoundedWidth());
		item.setOffsetY(newSize.getRoundedHeight());
		// Spacing is the item's total vertical room: image height plus caption block plus column
		// offset, e.g. 400 + 56 + 30 = 486.
		item.setSpacing(item.getOffsetY() + item.getPageIndex() + imageColumnOffset);
		return item;
	}

	public static void setClickListeners(View view, View.OnClickListener onClickListeners, View.OnTouchListener onTouchListener) {
		View imageView = view.findViewById(ViewIds.image_view);
		View iconView = view.findViewById(ViewIds.icon);

		if (imageView != null) {
			imageView.setOnTouchListener(onTouchListener);
			imageView.setOnClickListener(onClickListeners);
			// The icon gets the listeners only when the image view exists, so a layout with an
			// icon but no image view stays unwired.
			if (iconView != null) {
				iconView.setOnTouchListener(onTouchListener);
				iconView.setOnClickListener(onClickListeners);
			}
		}
	}
}
