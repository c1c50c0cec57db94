/*
 * Lays out a title teaser tile: a square article image beside the text in natural rotation or
 * above it otherwise, then a kicker, a headline, a scrollable body and a button, plus a video
 * badge in some cases. onMeasure passes the spec size to computeBounds, which rebuilds the
 * inherited Bounds fields, and then measures each child to exactly those rectangles. computeBounds
 * must therefore run before any child is measured.
 */
package de.tordevo.ereaderengine.views.reader.teasers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article3;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.ScreenInfo;

public class TitleTeaserView extends TopThemeView {

	/**
	 * Pixel sizes reloaded from dimension resources at the start of every computeBounds call;
	 * onMeasure reuses textHeightExtra and titleTextHeightExtra for the kicker and headline
	 * heights.
	 */
	int verticalPadding;
	int horizontalPadding;
	int bylinePadding;
	int headlinePadding;
	int textHeightExtra;
	int titleTextHeightExtra;
	
	public TitleTeaserView(Context context, ClientFonts fonts,
			Article3 article, String productCode, String button, int pageNumber) {
		super(context, fonts, article, productCode, button, pageNumber);
		
		// The kicker text is fixed. The sizes come from one of two dimension sets, picked by
		// whether the current issue's product code contains SPJO. That is ReaderApplication's
		// issue, not the productCode argument that computeBounds checks later.
		this.kickerView.setText("TITEL");
		if (ReaderApplication.getCurrentIssue().getInfo().getProductCode().contains("SPJO")){
			this.headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(EreaderDimens.topThemen_headline_titel_SPJO));
			this.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(EreaderDimens.topThemen_text_titel_SPJO));
			this.kickerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(EreaderDimens.topThemen_dachzeile_titel_SPJO));
		}else{
			this.headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(EreaderDimens.topThemen_headline_titel));
			this.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(EreaderDimens.topThemen_text_titel));
			this.kickerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(EreaderDimens.topThemen_dachzeile_titel));
		}
		
		setType(button);
		setEntryNumbers(pageNumber);
	}
	
	@Override
	public void computeBounds(int width, int height) {
		// The int casts truncate getDimension results. getDimensionPixelOffset also truncates,
		// while getDimensionPixelSize rounds and keeps a nonzero size at least one pixel.
		int text_btn_border_padding = getResources().getDimensionPixelOffset(EreaderDimens.topThemen_border);
		ScreenInfo screenInfo = ReaderApplication.getScreenInfo();
		this.horizontalPadding = (int) getResources().getDimension(EreaderDimens.topThemen_padding);
		this.verticalPadding = (int) getResources().getDimension(EreaderDimens.topThemen_padding);
		this.bylinePadding = (int) getResources().getDimension(EreaderDimens.topThemen_dachzeile_padding);
		this.headlinePadding = (int) getResources().getDimension(EreaderDimens.topThemen_headline_padding);
		this.titleTextHeightExtra =getResources().getDimensionPixelOffset(EreaderDimens.topThemen_title_textheight_plus);
		this.textHeightExtra =getResources().getDimensionPixelOffset(EreaderDimens.topThemen_textheight_plus);
		
		int button_width = getResources().getDimensionPixelSize(EreaderDimens.topThemen_button_width);
		int button_height = getResources().getDimensionPixelSize(EreaderDimens.topThemen_button_height);
		
		// New Bounds objects are made on every pass, so no rectangle from an earlier size or
		// orientation carries over.
		this.buttonBounds = new Bounds();
		
		this.overlayBounds = new Bounds();
		this.overlayBounds.setBounds(0,0,
				width,
				height);
		
		this.kickerBounds = new Bounds();
		this.headlineBounds = new Bounds();
		this.textBounds = new Bounds();
		this.imageBounds = new Bounds();
		
		// In natural rotation the image is a height-by-height square at the left edge; width 1000,
		// height 300 and padding 20 give bylineLeft 320 and bylineWidth 680.
		if(screenInfo.getOrientation() == Surface.ROTATION_0){

			this.imageBounds.setBounds(
					0,
					0,
					height,
					height);
			int bylineTop = this.horizontalPadding;
			int bylineLeft = this.horizontalPadding + height;
			int bylineWidth = width - height - this.horizontalPadding;
			// Client type 2 puts the button at the bottom of the text column with no border gap;
			// other clients pin it bottom-right, one border above the edge.
			if (AppConfig.getInstance(context).getClientType() == 2){
				this.buttonBounds.setBounds(
						bylineLeft,
						height - button_height,
						button_width,
						button_height);
			}else{
				this.buttonBounds.setBounds(
					width - button_width,
					height - button_height - text_btn_border_padding,
					button_width,
					button_height);
			}
			// Client type 2 also drops the kicker's top padding and, below, the gap between kicker
			// and headline.
			if (AppConfig.getInstance(context).getClientType() == 2)
				bylineTop = 0;
			
			// The height is the baseline of the last text line, from TextView.getLineBounds, plus
			// an extra that leaves room under that baseline.
			this.kickerBounds.setBounds(
					bylineLeft,
					bylineTop,
					bylineWidth-text_btn_border_padding,
					this.kickerView.getLineBounds(
							this.kickerView.getLineCount() - 1, null)+textHeightExtra);
			
			
			int margintop = verticalPadding;
			if (AppConfig.getInstance(context).getClientType() == 2)
				margintop = 0;

			this.headlineBounds.setBounds(
					bylineLeft,
					bylineTop + this.kickerBounds.getHeight() + margintop,
					bylineWidth,
					this.headlineView.getLineBounds(
							this.headlineView.getLineCount() - 1, null)+titleTextHeightExtra);
			

			// The body takes the remaining height: height 300, kicker 30, headline 60, paddings
			// 20, button 40 and border 10 give 300-30-60-20-40-40-20 = 90; a small tile can drive
			// this to zero or below.
			this.textBounds.setBounds(
					bylineLeft,
					this.headlineBounds.getBottom() + this.verticalPadding,
					bylineWidth,
					height - this.kickerBounds.getHeight() - this.headlineBounds.getHeight() - horizontalPadding - 2 * verticalPadding 
							- buttonBounds.getHeight() - 2 * text_btn_border_padding);
			
			// The badge appears only when getRead() is true and the client type is 0. Page index 1
			// gets the smaller drawable, and product codes containing SPJO get their own variant.
			if (entry.getRead() == true && AppConfig.getInstance(context).getClientType() == 0) {
				
				Drawable videoIcon;
				
				if (ReaderApplication.getPageIndex()==1){
					if (this.productCode.contains("SPJO")){
						videoIcon = getResources().getDrawable(DrawableResources.videobatch_small_job);
					}else{
						videoIcon = getResources().getDrawable(DrawableResources.videobatch_small);
					}
				}else{	
					if (this.productCode.contains("SPJO")){
						videoIcon = getResources().getDrawable(DrawableResources.videobatch_job);
					}else{
						videoIcon = getResources().getDrawable(DrawableResources.videobatch);
					}
				}
				
				this.videoIconBounds = new Bounds();
				// The badge sits at the column's left edge at intrinsic size, its top half a
				// button height above the border line.
				this.videoIconBounds.setBounds(bylineLeft,
						height - text_btn_border_padding - button_height/2,
						videoIcon.getIntrinsicWidth(),
						videoIcon.getIntrinsicHeight());
				
				this.videoIconView.setImageDrawable(videoIcon);
				this.videoIconView.getDrawable().setCallback(null);
				this.videoIconView.setVisibility(View.VISIBLE);
				
			}

			
		} else{
			// square image, at most half the height
			int scale_size = width;
			// scale_size ends as the smaller of width and height / 2: width 600 and height 1000
			// give 500, while width 400 gives 400.
			if (scale_size < height /2)
				scale_size = width;
			else
				scale_size = height / 2;
			
			
			// Client type 2 moves the button bottom-left, inside the border, and further down also
			// insets the image one border from the top.
			if (AppConfig.getInstance(context).getClientType() == 2){
				this.buttonBounds.setBounds(
						text_btn_border_padding,
						height - button_height - text_btn_border_padding,
						button_width,
						button_height);
			}else{
				this.buttonBounds.setBounds(
					width - button_width,
					height - button_height - text_btn_border_padding,
					button_width,
					button_height);
			}
			
			if (AppConfig.getInstance(context).getClientType() == 2){
				this.imageBounds.setBounds(
						text_btn_border_padding,
						text_btn_border_padding,
						scale_size,
						scale_size);
			}else{
				this.imageBounds.setBounds(
					text_btn_border_padding,
					0,
					scale_size,
					scale_size);
			}
			
			// Below the image come kicker, headline and body, each as wide as the tile minus a
			// border on both sides.
			this.kickerBounds.setBounds(
					text_btn_border_padding,
					this.imageBounds.getHeight() + this.bylinePadding,
					width - 2* text_btn_border_padding,
					this.kickerView.getLineBounds(
							this.kickerView.getLineCount() - 1, null)+textHeightExtra);
			
			this.headlineBounds.setBounds(
					text_btn_border_padding,
					this.kickerBounds.getBottom() + this.headlinePadding,
					width - 2 * text_btn_border_padding,
					this.headlineView.getLineBounds(
							this.headlineView.getLineCount() - 1, null)+titleTextHeightExtra);
			
			// Height 1000, headline bottom 700, vertical padding 20, button 40 and border 10 give
			// 1000-700-40-40-10 = 210.
			this.textBounds.setBounds(
					text_btn_border_padding,
					this.headlineBounds.getBottom() + this.verticalPadding,
					width - 2 * text_btn_border_padding,
					height - this.headlineBounds.getBottom() - 2 * verticalPadding 
							- buttonBounds.getHeight() - text_btn_border_padding);
			
			// Here the badge always uses the full-size drawable and fills one button height at the
			// bottom-left, widened by one border.
			if (entry.getRead() == true && AppConfig.getInstance(context).getClientType() == 0) {
				
				Drawable videoIcon;
				
				if (this.productCode.contains("SPJO")){
					videoIcon = getResources().getDrawable(DrawableResources.videobatch_job);
				}else{
					videoIcon = getResources().getDrawable(DrawableResources.videobatch);
				}
				
				this.videoIconBounds = new Bounds();
				this.videoIconBounds.setBounds(text_btn_border_padding,
						height - text_btn_border_padding - button_height,
						videoIcon.getIntrinsicWidth()+text_btn_border_padding,
						button_height);
				
				this.videoIconView.setImageDrawable(videoIcon);
				this.videoIconView.getDrawable().setCallback(null);
				this.videoIconView.setVisibility(View.VISIBLE);
				
			}
			

		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

			// The spec sizes are used as the tile size whatever their mode, and every child spec
			// below reads the Bounds that computeBounds has just filled.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			
			computeBounds(width, height);

			measureChild(this.buttonView, 
					MeasureSpec.makeMeasureSpec(this.buttonBounds.getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(this.buttonBounds.getHeight(), MeasureSpec.EXACTLY));
			
			measureChild(this.scrollView, 
					MeasureSpec.makeMeasureSpec(this.textBounds.getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(this.textBounds.getHeight(), MeasureSpec.EXACTLY));
			
			// The height is recomputed from the last line's baseline, the same value computeBounds
			// stored in headlineBounds.
			measureChild(this.headlineView, 
					MeasureSpec.makeMeasureSpec(this.headlineBounds.getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((this.headlineView.getLineBounds(
								this.headlineView.getLineCount() - 1, null) + titleTextHeightExtra), MeasureSpec.EXACTLY));
			
			measureChild(this.imageView, 
					MeasureSpec.makeMeasureSpec(this.imageBounds.getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(this.imageBounds.getHeight(), MeasureSpec.EXACTLY));
			
			measureChild(this.kickerView, 
					MeasureSpec.makeMeasureSpec(this.kickerBounds.getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec((this.kickerView.getLineBounds(
							this.kickerView.getLineCount() - 1, null) + textHeightExtra), MeasureSpec.EXACTLY));
			
			measureChild(this.backgroundView, 
					MeasureSpec.makeMeasureSpec(this.overlayBounds.getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(this.overlayBounds.getHeight(), MeasureSpec.EXACTLY));
	}

}
