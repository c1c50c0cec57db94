/*
 * Lays out the larger, emphasised top-theme teaser. The constructor picks headline and body text
 * sizes by how many entries share the row, and computeBounds replaces the base placeholder layout
 * with a real one. computeBounds picks one of three arrangements. When orientation is 0, a square
 * image sits at the left with a text column beside it. For client type 2 in other orientations, it
 * uses the same side-by-side form. Otherwise kicker and headline run across the top, with image
 * and text below. Each arrangement fills the inherited Bounds fields, which onMeasure turns into
 * exact child sizes and the inherited onLayout uses to place children.
 */
package de.tordevo.ereaderengine.views.reader.teasers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.IntegerRes;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.model.Article3;

public class ImportantTopThemeView extends TopThemeView {
	/**
	 * Pixel sizes reloaded from dimension resources on each computeBounds call. textHeightExtra is
	 * added below a text view's last baseline to get its box height.
	 */
	int padding;
	int verticalPadding;
	int textHeightExtra;
	/**
	 * Ratio of width to image size, read from an integer resource and kept as a float so width /
	 * imageDivider divides in floating point. For example, width 700 and divider 3 give 233 after
	 * the int cast.
	 */
	float imageDivider;
	/**
	 * Set in the constructor with the same test the base constructor uses to give the kicker its
	 * text, so kicker space is reserved under exactly that condition.
	 */
	Boolean hasKicker = false;


	public ImportantTopThemeView(Context context, ClientFonts clientFonts, Article3 entry, String path, String type, int entryNumbers) {
		super(context, clientFonts, entry, path, type, entryNumbers);
		this.setType(type);
		this.setEntryNumbers(entryNumbers);

		// Two entries in the row use the large sizes and any other count uses the small ones. Both
		// override the defaults set by the base constructor.
		if (entryNumbers == 2) {
			headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.topThemen_headline_important_large));
			bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.topThemen_text_important_large));
		} else {
			headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.topThemen_headline_important_small));
			bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.topThemen_text_important_small));
		}
		imageDivider = (float) getResources().getInteger(IntegerRes.topThemen_image_divider_important);

		if ((entry.getAuthor() != null) && (AppConfig.getInstance(getContext()).getClientType() != 0)) {
			// this entry has a kicker!
			hasKicker = true;
		} else {
			hasKicker = false;
		}
	}

	/**
	 * Runs during measurement and must finish before onLayout, which reads the boxes set here.
	 * Boxes are given as x, y, width and height, and getBottom of one box is used as the y of the
	 * next.
	 */
	@Override
	public void computeBounds(int width, int height) {
		ScreenInfo screenInfo = ReaderApplication.getScreenInfo();

		padding = (int) getResources().getDimension(R.dimen.topThemen_padding);
		verticalPadding = (int) getResources().getDimension(R.dimen.topThemen_vertical_padding);
		textHeightExtra = getResources().getDimensionPixelOffset(R.dimen.topThemen_textheight_plus);
		// New Bounds objects on each pass, so no box from an earlier size or orientation carries
		// over.
		imageBounds = new Bounds();
		headlineBounds = new Bounds();
		textBounds = new Bounds();
		kickerBounds = new Bounds();
		int button_width = getResources().getDimensionPixelSize(R.dimen.topThemen_button_width);
		int button_height = getResources().getDimensionPixelSize(R.dimen.topThemen_button_height);
		int borderWidth = getResources().getDimensionPixelSize(R.dimen.topThemen_border);
		Drawable drawable;

		overlayBounds = new Bounds();
		overlayBounds.setBounds(0, 0, width, height);

		// Client type 2 drops the gap between kicker and headline. The gap below the headline
		// still uses verticalPadding.
		int vPadding = verticalPadding;
		if (AppConfig.getInstance(context).getClientType() == 2) {
			vPadding = 0;
		}

		// Orientation 0 puts a height-by-height square image at the left, with everything else in
		// the column to its right. Example: width 600, height 200 and padding 10 give text_offsetX
		// 210 and text_width 390.
		if (screenInfo.getOrientation() == 0) {
			if (productCode.contains("SPJO")) {
				drawable = this.getResources().getDrawable(DrawableResources.videobatch_small_job);
			} else {
				drawable = this.getResources().getDrawable(DrawableResources.videobatch_small);
			}

			imageBounds.setBounds(0, 0, height, height);

			int text_offsetX = imageBounds.getWidth() + padding;
			int text_width = width - imageBounds.getWidth() - padding;
			buttonBounds = new Bounds();

			// Client type 2 puts the button at the bottom-left of the text column. Other types put
			// it at the bottom-right, lifted by the border width.
			if (AppConfig.getInstance(context).getClientType() == 2) {
				buttonBounds.setBounds(text_offsetX, height - button_height, button_width, button_height);
			} else {
				buttonBounds.setBounds(width - button_width, height - button_height - borderWidth, button_width, button_height);
			}

			int kicker_offset = borderWidth;
			if (AppConfig.getInstance(context).getClientType() == 2) {
				kicker_offset = 0;
			}

			int start = 0;
			// Kicker and headline heights are the baseline of their last line plus
			// textHeightExtra, and the headline starts below the kicker plus vPadding. The
			// headline is narrowed by button_width so it clears the right-hand button, except for
			// client type 2 with a kicker. Without a kicker, the kicker box has zero size and the
			// headline starts at y 0.
			if (hasKicker) {
				//layout kicker
				kickerBounds.setBounds(text_offsetX, kicker_offset, text_width - padding, start + kickerView.getLineBounds(kickerView.getLineCount() - 1, null) + textHeightExtra);

				//layout headline
				if (AppConfig.getInstance(context).getClientType() == 2) {
					headlineBounds.setBounds(text_offsetX, vPadding + kickerBounds.getBottom(), text_width - padding, start + headlineView.getLineBounds(headlineView.getLineCount() - 1, null) + textHeightExtra);
				} else {
					headlineBounds.setBounds(text_offsetX, vPadding + kickerBounds.getBottom(), text_width - button_width - padding, start + headlineView.getLineBounds(headlineView.getLineCount() - 1, null) + textHeightExtra);
				}
			} else {
				//layout kicker
				kickerBounds.setBounds(text_offsetX, 0, 0, 0);
				//layout headline
				headlineBounds.setBounds(text_offsetX, 0, text_width - button_width - padding, start + headlineView.getLineBounds(headlineView.getLineCount() - 1, null) + textHeightExtra);
			}

			// Text fills the remaining height: height minus headline, kicker, two vertical
			// paddings and two borders. Example: height 300, headline 60, kicker 30,
			// verticalPadding 10 and border 2 give 300-60-30-20-4 = 186.
			if (AppConfig.getInstance(context).getClientType() == 2) {
				textBounds.setBounds(text_offsetX, headlineBounds.getBottom() + verticalPadding, text_width - padding, height - headlineBounds.getHeight() - kickerBounds.getHeight() - verticalPadding * 2 - (borderWidth * 2));
			} else {
				textBounds.setBounds(text_offsetX, headlineBounds.getBottom() + verticalPadding, text_width - button_width - padding,
					height - headlineBounds.getHeight() - kickerBounds.getHeight() - verticalPadding * 2 - (borderWidth * 2));
			}

		}
		else {
			// Other orientations use the larger badge images.
			if (productCode.contains("SPJO")) {
				drawable = this.getResources().getDrawable(DrawableResources.videobatch_job);
			} else {
				drawable = this.getResources().getDrawable(DrawableResources.videobatch);
			}

			// For orientation 1, a height above width / imageDivider caps the image at that size
			// plus the border. Otherwise it is a height-sized square. Example: width 900, divider
			// 3 and height 400 give 400 > 300, so the image side is 300 plus the border.
			if (AppConfig.getInstance(context).getClientType() == 2) {
				if ((height > (width / imageDivider)) && (screenInfo.getOrientation() == 1)) {
					imageBounds.setBounds(0, 0, (int) (width / imageDivider) + borderWidth, (int) (width / imageDivider) + borderWidth);
				} else {
					imageBounds.setBounds(0, 0, height, height);
				}

				// The text column is also indented by the border and loses a border on both sides.
				int text_offsetX = imageBounds.getWidth() + padding + borderWidth;
				int text_width = width - imageBounds.getWidth() - padding - (borderWidth * 2);
				buttonBounds = new Bounds();

				if (AppConfig.getInstance(context).getClientType() == 2) {
					buttonBounds.setBounds(text_offsetX, height - button_height, button_width, button_height);
				} else {
					buttonBounds.setBounds(width - button_width, height - button_height - borderWidth, button_width, button_height);
				}

				// Here the headline spans the full column width because the button sits below the
				// text. The text height also subtracts the button height.
				if (hasKicker) {
					//layout kicker
					kickerBounds.setBounds(text_offsetX, 0, text_width, kickerView.getLineBounds(kickerView.getLineCount() - 1, null) + textHeightExtra);

					//layout headline
					headlineBounds.setBounds(text_offsetX, vPadding + kickerBounds.getBottom(), text_width, headlineView.getLineBounds(headlineView.getLineCount() - 1, null) + textHeightExtra);
				} else {
					//layout kicker
					kickerBounds.setBounds(0, 0, 0, 0);

					//layout headline
					headlineBounds.setBounds(text_offsetX, 0, text_width, headlineView.getLineBounds(headlineView.getLineCount() - 1, null) + textHeightExtra);
				}

				//layout text
				textBounds.setBounds(text_offsetX, headlineBounds.getBottom() + verticalPadding + borderWidth, text_width, height - kickerBounds.getHeight() - headlineBounds.getHeight() - verticalPadding - buttonBounds.getHeight() - (borderWidth * 2));


			} else {

				// Stacked form: kicker and headline span the width minus padding from the
				// top-left, the image sits under the headline, and the text column sits to its
				// right.
				int kicker_offset = 0;

				if (hasKicker) {
					//layout kicker
					kickerBounds.setBounds(0, kicker_offset, width - padding, kicker_offset + kickerView.getLineBounds(kickerView.getLineCount() - 1, null) + textHeightExtra);

					//layout headline
					headlineBounds.setBounds(0, vPadding + kickerBounds.getBottom(), width - padding, headlineView.getLineBounds(headlineView.getLineCount() - 1, null) + textHeightExtra);
				} else {
					//layout kicker
					kickerBounds.setBounds(0, 0, 0, 0);
					//layout headline
					headlineBounds.setBounds(0, 0, width - padding, headlineView.getLineBounds(headlineView.getLineCount() - 1, null) + textHeightExtra);
				}

				// The button box is set before the image size is chosen because the read-entry
				// calculation below subtracts its height.
				buttonBounds = new Bounds();
				buttonBounds.setBounds(width - button_width, height - button_height - borderWidth, button_width, button_height);

				//check if there is enough space for layout: headline + kicker + buttons + image + text
				//      or if there is enough space for layout: headline + kicker + buttons + text
				int height_image = height;
				// For read entries, the image starts from the height left after kicker, headline,
				// padding, button and borders. Unread entries start from the full height.
				if (entry.getRead()) {
					height_image = height - kickerBounds.getHeight() - headlineBounds.getHeight() - verticalPadding - buttonBounds.getHeight() - (borderWidth * 2);
				}
				// A start above half the width is reduced to width / imageDivider, and read
				// entries keep the smaller of the two values. Example: unread, width 800, height
				// 500, divider 4 gives 500 > 400, so the image is 200. A start at or below half
				// the width is used as is.
				if (height_image > (width / 2)) {
					if (entry.getRead()) {
						height_image = Math.min((int) (width / imageDivider), height_image);
					} else {
						height_image = (int) (width / imageDivider);
					}
				}

				//layout image
				imageBounds.setBounds(0, headlineBounds.getBottom() + verticalPadding, height_image, height_image);

				// The text column begins right of the image, and its width also subtracts two
				// borders.
				int text_offsetX = imageBounds.getWidth() + padding;
				int text_width = width - imageBounds.getWidth() - padding - (borderWidth * 2);

				// Client type 2 moves the button under the text column, aligned with its left
				// edge.
				if (AppConfig.getInstance(context).getClientType() == 2) {
					buttonBounds.setBounds(text_offsetX, height - button_height, button_width, button_height);
				}

				//layout text
				if (AppConfig.getInstance(context).getClientType() == 4) {
					// Client type 4 starts the text below the headline plus the border. Other
					// types start it at the image top, which is the same line without the border.
					textBounds.setBounds(text_offsetX, headlineBounds.getBottom() + verticalPadding + borderWidth, text_width, height - buttonBounds.getHeight() - verticalPadding - headlineBounds.getHeight() - kickerBounds.getHeight() - (borderWidth * 2));
				} else {
					textBounds.setBounds(text_offsetX, imageBounds.getY(), text_width, height - buttonBounds.getHeight() - verticalPadding - headlineBounds.getHeight() - kickerBounds.getHeight() - (borderWidth * 2));
				}
			}
		}

		//display video icon
		if (entry.getRead() && (AppConfig.getInstance(context).getClientType() == 0)) {
			// Only read entries with client type 0 get the badge, using the drawable chosen above
			// by orientation and product code. On other paths videoIconBounds is not assigned
			// here.
			videoIconBounds = new Bounds();

			videoIconView.setVisibility(View.VISIBLE);

			// Orientation 0 puts the badge just above the button, shifted right and up by
			// dimension offsets and sized to the drawable's intrinsic size.
			if (ReaderApplication.getScreenInfo().getOrientation() == 0) {
				videoIconView.setImageDrawable(drawable);
				// Clearing the drawable's callback stops it from asking the badge view to redraw.
				videoIconView.getDrawable().setCallback(null);

				int videoIcon_offsetX = getResources().getDimensionPixelSize(R.dimen.topThemen_videobatch_padding_left);
				int videoIcon_offsetY = getResources().getDimensionPixelSize(R.dimen.topThemen_videobatch_padding_bottom);

				videoIconBounds.setBounds(buttonBounds.getX() + videoIcon_offsetX, buttonBounds.getY() - drawable.getIntrinsicHeight() - videoIcon_offsetY,
						drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			} else {
				videoIconView.setImageDrawable(drawable);
				videoIconView.getDrawable().setCallback(null);

				// Other orientations put the badge at the headline's x. Its top sits half a button
				// height (integer division) plus a border above the bottom. Example: height 400,
				// button_height 45 and border 2 give y 400-22-2 = 376.
				videoIconBounds.setBounds(headlineBounds.getX(), height - button_height / 2 - borderWidth,
						drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			}
		}
	}

	/**
	 * super runs TopThemeView.onMeasure first, which calls this class's computeBounds, measures
	 * every child including the badge, and sets this view's size. The code below then computes the
	 * boxes again and re-measures the main children.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

		computeBounds(measuredWidth, measuredHeight);

		measureChild(kickerView, MeasureSpec.makeMeasureSpec(kickerBounds.getWidth(), android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(kickerBounds.getHeight(), android.view.View.MeasureSpec.EXACTLY));
		measureChild(scrollView, MeasureSpec.makeMeasureSpec(textBounds.getWidth(), android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(textBounds.getHeight(), android.view.View.MeasureSpec.EXACTLY));
		measureChild(headlineView, MeasureSpec.makeMeasureSpec(headlineBounds.getWidth(), android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(headlineView.getLineBounds(headlineView.getLineCount() - 1, null) + textHeightExtra, android.view.View.MeasureSpec.EXACTLY));

		measureChild(imageView, MeasureSpec.makeMeasureSpec(imageBounds.getWidth(), android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(imageBounds.getHeight(), android.view.View.MeasureSpec.EXACTLY));
		measureChild(buttonView, MeasureSpec.makeMeasureSpec(buttonBounds.getWidth(), android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(buttonBounds.getHeight(), android.view.View.MeasureSpec.EXACTLY));

		measureChild(backgroundView, MeasureSpec.makeMeasureSpec(overlayBounds.getWidth(), android.view.View.MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(overlayBounds.getHeight(), android.view.View.MeasureSpec.EXACTLY));

	}
}
