/*
 * Lays out a video teaser tile: an inset square image at the left, then a fixed kicker, a headline
 * showing the entry's date, and a button that opens the video through VideoClickListener. The
 * constructor sets the texts, sizes, a light gray background and the button label and listener.
 * onMeasure calls computeBounds with the spec size and measures each child to the resulting
 * Bounds. No scroll view is measured here.
 */
package de.tordevo.ereaderengine.views.reader.teasers;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Surface;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.Article3;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.util.DebugLog;

public class VideoTeaserView extends TopThemeView{
	
	int verticalPadding;
	int horizontalPadding;
	int textHeightExtra;
	
	/**
	 * Keeps the constructor's Context so VideoClickListener can start an activity from it.
	 */
	Context context2;
	
	public VideoTeaserView(Context context, ClientFonts fonts, Article3 entry,
			String productCode, String button, int pageNumber) {
		super(context, fonts, entry, productCode, button, pageNumber);
		
		context2=context;
		
		setType(button);
	
		setEntryNumbers(pageNumber);
		
		headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(EreaderDimens.topThemen_headline_tvDoku));
		headlineView.setText(entry.getDate());
		
		kickerView.setText("MAGAZIN-VIDEO-DOKU");
		kickerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(EreaderDimens.topThemen_dachzeile_tv));
		
		// The background and button are set up only when present; onMeasure likewise measures the
		// background only when it is non-null.
		if(backgroundView != null)
			backgroundView.setBackgroundColor(Color.LTGRAY);
		
		if(buttonView != null){ 
			TextView label = (TextView) buttonView.findViewById(ViewIds.button_label);
			if(label != null){
				label.setTypeface(fonts.getSmallCapsBoldFont());
				label.setText("zum Video");
			}
			
			buttonView.setOnClickListener(new VideoClickListener(this));
		}	
	}
	
	@Override
	public void computeBounds(int width, int height) {
		ScreenInfo screenInfo = ReaderApplication.getScreenInfo();

			this.horizontalPadding = (int) getResources().getDimension(EreaderDimens.topThemen_padding);
			this.verticalPadding = (int) getResources().getDimension(EreaderDimens.topThemen_padding);
		
			int hpadding = (int) getResources().getDimension(EreaderDimens.topThemen_headline_padding_tv);
						
			int button_width = getResources().getDimensionPixelSize(EreaderDimens.topThemen_button_width);
			int button_height = getResources().getDimensionPixelSize(EreaderDimens.topThemen_button_height);
			int border_padding = getResources().getDimensionPixelSize(EreaderDimens.topThemen_border);
			
			// The button is always bottom-right, one border above the edge, with no client type
			// variants.
			buttonBounds = new Bounds();
			buttonBounds.setBounds(
					width - button_width,
					height - button_height - border_padding,
					button_width,
					button_height);
			
			overlayBounds = new Bounds();
			overlayBounds.setBounds(0,0, width, height);
			
			this.textHeightExtra =getResources().getDimensionPixelOffset(EreaderDimens.topThemen_textheight_plus);
		
			imageBounds = new Bounds();
			// The image is inset by one padding on each side: height 300 and padding 20 give a
			// 260-pixel square at (20, 20).
			imageBounds.setBounds(
					this.horizontalPadding,
					this.horizontalPadding,
					height - 2*this.horizontalPadding,
					height - 2*this.horizontalPadding);
			
			// The column starts at padding + height + border; with border 10 and width 1000 that
			// gives bylineLeft 330 and bylineWidth 670, so it starts 50 pixels right of the
			// image's edge at 280.
			int bylineLeft = this.horizontalPadding + height + border_padding;
			int bylineWidth = width - height - this.horizontalPadding - border_padding;
			
			kickerBounds = new Bounds();
			kickerBounds.setBounds(
					bylineLeft,
					verticalPadding,
					bylineWidth,
					this.kickerView.getLineBounds(
					this.kickerView.getLineCount() - 1, null)+textHeightExtra);
						
			headlineBounds = new Bounds();
			// The headline starts hpadding below the kicker and fills the rest of the height; in
			// natural rotation it is narrowed by the button width, otherwise by one padding.
			int marginTop = hpadding+kickerBounds.getBottom();
			if(screenInfo.getOrientation() == Surface.ROTATION_0){
				headlineBounds.setBounds(
						bylineLeft,
						marginTop,
						bylineWidth-buttonBounds.getWidth(),
						height - marginTop);
			}else{
				headlineBounds.setBounds(
						bylineLeft,
						marginTop,
						bylineWidth-horizontalPadding,
						height - marginTop);
			}
			
			DebugLog.log("video headline dimensions: "+ headlineBounds.getWidth() + "/" + headlineBounds.getHeight());
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		computeBounds(width, height);

		// The headline is measured to its last line's baseline plus textHeightExtra, not to the
		// headlineBounds height that computeBounds set.
		measureChild(this.headlineView,
				MeasureSpec.makeMeasureSpec(this.headlineBounds.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((this.headlineView.getLineBounds(
						this.headlineView.getLineCount() - 1, null)+textHeightExtra), MeasureSpec.EXACTLY));

		measureChild(this.imageView,
				MeasureSpec.makeMeasureSpec(this.imageBounds.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(this.imageBounds.getHeight(), MeasureSpec.EXACTLY));
		
		measureChild(this.kickerView, 
				MeasureSpec.makeMeasureSpec(this.kickerBounds.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((this.kickerView.getLineBounds(
						this.kickerView.getLineCount() - 1, null)+textHeightExtra), MeasureSpec.EXACTLY));
		
		measureChild(this.buttonView, 
				MeasureSpec.makeMeasureSpec(this.buttonBounds.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(this.buttonBounds.getHeight(), MeasureSpec.EXACTLY));
		
		if (this.backgroundView != null) {
			measureChild(this.backgroundView, 
			MeasureSpec.makeMeasureSpec(this.overlayBounds.getWidth(), MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec(this.overlayBounds.getHeight(), MeasureSpec.EXACTLY));
		}
	}


}
