/*
 * Lays out a generic teaser tile: a square image at the top-left and, beside it, an optional
 * kicker, a headline, a scrollable body, a button, an optional caption and a video badge. The
 * constructor sets font sizes and decides hasImage. onMeasure passes the spec size to
 * computeBounds, which fills the Bounds fields, and then measures each child to those rectangles.
 * The caption is placed only after the body's scroll view is measured, because its top depends on
 * that measured height.
 */
package de.tordevo.ereaderengine.views.reader.teasers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.IntegerRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article3;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.ScreenInfo;

public class UnspecifiedTeaserView extends TopThemeView {

	int verticalPadding;
	int horizontalPadding;
	int textHeightExtra;
	/**
	 * In computeBounds hasImage decides only whether the kicker gets space. It is set true only
	 * when the entry has an author and the client type is 3.
	 */
	Boolean hasImage = false;
	
	public UnspecifiedTeaserView(Context context, ClientFonts fonts,
			Article3 entry, String productCode, String button, int pageNumber) {
		super(context, fonts, entry, productCode, button, pageNumber);
		
		setType(button);
		
		setEntryNumbers(pageNumber);
				
		// Only headline and body sizes are set here; the kicker's size is left unchanged.
		this.headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(EreaderDimens.topThemen_headline_unspecified));
		this.bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(EreaderDimens.topThemen_text_unspecified));
		
		if (entry.getAuthor() != null && AppConfig.getInstance(getContext()).getClientType() == 3){
			this.hasImage = true;
		}else{
			this.hasImage = false;
		}
	}

	@Override
	public void computeBounds(int width, int height) {
		this.horizontalPadding = (int) getResources().getDimension(EreaderDimens.topThemen_padding);
		// This is reloaded on every call, which matters because the natural-rotation branch can
		// set it to zero for client type 3.
		this.verticalPadding = (int) getResources().getDimension(EreaderDimens.topThemen_vertical_padding);
		
		this.textHeightExtra = getResources().getDimensionPixelOffset(EreaderDimens.topThemen_textheight_plus);

		// The side is width / image_divider, capped at height. A divider of zero or less, or a
		// result of zero, falls back to the full height; width 900 and divider 3 give 300, cut to
		// 200 if height is 200.
		int image_divider = getResources().getInteger(IntegerRes.topThemen_image_divider_unspecified);
		imageBounds = new Bounds();
		int scale_size = 0; 
		if (image_divider > 0){
			scale_size = width/image_divider;
		}
		
		if (scale_size > height || scale_size == 0){
			scale_size = height;
		}
		
		// smaller image on the first page
		if (AppConfig.getInstance(getContext()).getClientType() == 4 && ReaderApplication.getPageIndex()==1){
			// The division comes first, so 200 becomes (200 / 3) * 2 = 132, not 133.
			scale_size = (scale_size/3)*2;
		}
		
		this.imageBounds.setBounds(
				0,
				0,
				scale_size,
				scale_size);

		int border_padding = getResources().getDimensionPixelSize(EreaderDimens.topThemen_border);
		// The text column starts past the image, padding and border: image 200, padding 20, border
		// 10 and width 900 give hleftpadding 230 and textwidth 670.
		int hleftpadding = this.imageBounds.getRight() + horizontalPadding + border_padding;
		int textwidth = width - this.imageBounds.getWidth() - horizontalPadding - border_padding;
		
		int button_width = getResources().getDimensionPixelSize(EreaderDimens.topThemen_button_width);
		int button_height = getResources().getDimensionPixelSize(EreaderDimens.topThemen_button_height);
		
		this.buttonBounds = new Bounds();
		// Client type 2 sets the button at the bottom of the text column; others pin it
		// bottom-right, one border above the edge.
		if (AppConfig.getInstance(context).getClientType() == 2){
			this.buttonBounds.setBounds(
					hleftpadding,
					height - button_height,
					button_width,
					button_height);
		}else{
			this.buttonBounds.setBounds(
				width - button_width,
				height - button_height - border_padding,
				button_width,
				button_height);
		}	
		
		this.overlayBounds = new Bounds();
		this.overlayBounds.setBounds(0,0,
				width,
				height);
		
		this.headlineBounds = new Bounds();
		this.textBounds = new Bounds();
		// captionBounds is created only for client type 4 and is positioned later in onMeasure.
		if(AppConfig.getInstance(getContext()).getClientType() == 4){
			this.captionBounds = new Bounds();
		}
		this.kickerBounds = new Bounds();
		
		ScreenInfo screenInfo = ReaderApplication.getScreenInfo();
		
		
		// bylineTop is the gap between kicker bottom and headline top; client types 2 and 3 use
		// none.
		int bylineTop = this.verticalPadding;
		if (AppConfig.getInstance(context).getClientType() == 2 || AppConfig.getInstance(context).getClientType() == 3)
			bylineTop =0;
		
		if (screenInfo.getOrientation() == Surface.ROTATION_0){
			// Zeroing the field removes the gaps around the body for the rest of this pass.
			if (AppConfig.getInstance(context).getClientType() == 3)
				this.verticalPadding =0;
			
			if (this.hasImage == true){
				// With a kicker, client type 2 starts it at the top edge and the others one border
				// down.
				int margintop = border_padding;
				if (AppConfig.getInstance(context).getClientType() == 2)
					margintop = 0;
				kickerBounds.setBounds(
						hleftpadding,
						margintop,
						textwidth-this.horizontalPadding,
						this.kickerView.getLineBounds(
								this.kickerView.getLineCount() - 1, null)+textHeightExtra);
				
					
				// In natural rotation the headline is narrowed by one button width, and so is the
				// body unless the client type is 2.
				this.headlineBounds.setBounds(	
						hleftpadding,
						bylineTop + this.kickerBounds.getBottom(),
						textwidth - button_width- this.horizontalPadding,
						this.headlineView.getLineBounds(
								this.headlineView.getLineCount() - 1, null)+textHeightExtra);

			}else{
				// Without a kicker it gets zero width and height, so the headline starts at the
				// top and the kicker height takes nothing from the body.
				kickerBounds.setBounds(
						hleftpadding,
						0,
						0,
						0);
					
				this.headlineBounds.setBounds(
						hleftpadding,
						0,
						textwidth - button_width- this.horizontalPadding,
						this.headlineView.getLineBounds(
								this.headlineView.getLineCount() - 1, null)+textHeightExtra);
			}
			// Only client type 2 subtracts the button height here, since its button sits under the
			// text column rather than beside it.
			if (AppConfig.getInstance(context).getClientType() == 2)
				this.textBounds.setBounds(
							hleftpadding,
							this.headlineBounds.getBottom() + this.verticalPadding,
							textwidth - horizontalPadding,
							height - this.headlineBounds.getHeight() - kickerBounds.getHeight() - 2*this.verticalPadding - buttonBounds.getHeight());
			else
			this.textBounds.setBounds(
					hleftpadding,
					this.headlineBounds.getBottom() + this.verticalPadding,
					textwidth - button_width - this.horizontalPadding,
					height - this.headlineBounds.getHeight() - kickerBounds.getHeight() - 2*this.verticalPadding);
		} else{
			// Outside natural rotation the headline and body use the full textwidth, and the body
			// always leaves room for the button.
			if (this.hasImage == true){
			kickerBounds.setBounds(
					hleftpadding,
					0,
					textwidth-this.horizontalPadding,
					this.kickerView.getLineBounds(
							this.kickerView.getLineCount() - 1, null)+textHeightExtra);
			
				
			this.headlineBounds.setBounds(
					hleftpadding,
					bylineTop + this.kickerBounds.getBottom(),
					textwidth,
					this.headlineView.getLineBounds(
							this.headlineView.getLineCount() - 1, null)+textHeightExtra);

			}else{
				kickerBounds.setBounds(
						0,
						0,
						0,0);
					
				this.headlineBounds.setBounds(
						hleftpadding,
						0,
						textwidth,
						this.headlineView.getLineBounds(
								this.headlineView.getLineCount() - 1, null)+textHeightExtra);
			}
			
			if (AppConfig.getInstance(context).getClientType() == 2)
				this.textBounds.setBounds(
							hleftpadding,
							this.headlineBounds.getBottom() + this.verticalPadding,
							textwidth,
							height - this.headlineBounds.getHeight() - kickerBounds.getHeight() - 2*this.verticalPadding-  buttonBounds.getHeight());
			else
			this.textBounds.setBounds(
					hleftpadding,
					this.headlineBounds.getBottom() + this.verticalPadding,
					textwidth,
					height - this.headlineBounds.getHeight() - kickerBounds.getHeight() - 2*this.verticalPadding
							-  buttonBounds.getHeight());
		}
		
		// The badge follows the same rule as the title tile: getRead() true and client type 0.
		if (entry.getRead() == true && AppConfig.getInstance(context).getClientType() == 0) {
			
			Drawable videoIcon;
			
			this.videoIconBounds = new Bounds();
			this.videoIconView.setVisibility(View.VISIBLE);
			
			if (ReaderApplication.getScreenInfo().getOrientation() == Surface.ROTATION_0) {
				if (this.productCode.contains("SPJO")){
					videoIcon = getResources().getDrawable(DrawableResources.videobatch_small_job);
				}else{
					videoIcon = getResources().getDrawable(DrawableResources.videobatch_small);
				}
				this.videoIconView.setImageDrawable(videoIcon);
				this.videoIconView.getDrawable().setCallback(null);
				
				// The small badge sits above the button, offset right and up by the two videobatch
				// paddings.
				this.videoIconBounds.setBounds(
						this.buttonBounds.getX()+getResources().getDimensionPixelSize(EreaderDimens.topThemen_videobatch_padding_left),
						this.buttonBounds.getY() - videoIcon.getIntrinsicHeight()-getResources().getDimensionPixelSize(EreaderDimens.topThemen_videobatch_padding_bottom),
						videoIcon.getIntrinsicWidth(),
						videoIcon.getIntrinsicHeight());
				
			}else{
				if (this.productCode.contains("SPJO")){
					videoIcon = getResources().getDrawable(DrawableResources.videobatch_job);
				}else{
					videoIcon = getResources().getDrawable(DrawableResources.videobatch);
				}
				this.videoIconView.setImageDrawable(videoIcon);
				this.videoIconView.getDrawable().setCallback(null);
				
				// The full-size badge starts at the headline's left edge, its top half a button
				// height above the border line.
				this.videoIconBounds.setBounds(
						this.headlineBounds.getX(),
						height - button_height/2-border_padding,
						videoIcon.getIntrinsicWidth(),
						videoIcon.getIntrinsicHeight());
			}
			
		}
		
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		computeBounds(width, height);

		measureChild(this.scrollView, 
				MeasureSpec.makeMeasureSpec(this.textBounds.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(this.textBounds.getHeight(), MeasureSpec.EXACTLY));
		
		
		if(captionView != null){
			// The caption starts one caption padding below the body's measured height and reuses
			// the body's width and height, so scrollView must be measured before this point.
			this.captionBounds.setBounds(this.textBounds.getX(),this.textBounds.getY() + this.scrollView.getMeasuredHeight()+ 
					getResources().getDimensionPixelOffset(EreaderDimens.topThemen_image_caption_padding),
					this.textBounds.getWidth(),
					this.textBounds.getHeight());
			
			measureChild(this.captionView, 
					MeasureSpec.makeMeasureSpec(this.captionBounds.getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(this.textBounds.getHeight(), MeasureSpec.EXACTLY));
		}
		
		measureChild(this.headlineView, 
				MeasureSpec.makeMeasureSpec(this.headlineBounds.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((this.headlineView.getLineBounds(
							this.headlineView.getLineCount() - 1, null) + textHeightExtra), MeasureSpec.EXACTLY));
		
		measureChild(this.imageView, 
				MeasureSpec.makeMeasureSpec(this.imageBounds.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(this.imageBounds.getHeight(), MeasureSpec.EXACTLY));
		
		measureChild(this.buttonView, 
				MeasureSpec.makeMeasureSpec(this.buttonBounds.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(this.buttonBounds.getHeight(), MeasureSpec.EXACTLY));
		
		measureChild(this.backgroundView, 
				MeasureSpec.makeMeasureSpec(this.overlayBounds.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(this.overlayBounds.getHeight(), MeasureSpec.EXACTLY));
		
		// Unlike the title tile, the kicker is measured to its Bounds height, so a kicker without
		// space is measured at zero.
		measureChild(this.kickerView, 
				MeasureSpec.makeMeasureSpec(this.kickerBounds.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(this.kickerBounds.getHeight(), MeasureSpec.EXACTLY));
		
	}

}
