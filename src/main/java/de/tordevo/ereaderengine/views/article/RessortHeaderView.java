/*
 * Draws a section header bar with a single text view. The constructor stores the background colour
 * and posts a RessortHeaderRunnable to a Handler on the constructing thread's looper, so that
 * thread must have one. buildHeader therefore runs after the constructor returns; it sizes the
 * text to the theme's action bar height, sets its left padding from the current page index, adds
 * it and applies the background colour.
 */
package de.tordevo.ereaderengine.views.article;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.ViewIds;

public class RessortHeaderView extends RelativeLayout {

	/**
	 * Applied only at the end of buildHeader, not in the constructor.
	 */
	int backgroundColor;
	TextView headerText;
	
	public RessortHeaderView(Context context, int background) {
		super(context);
		this.backgroundColor = background;
		
		Handler handler = new Handler();
		handler.post(new RessortHeaderRunnable(this));
	}
	
	/**
	 * Each call adds a new TextView, so it is meant to run once per header.
	 */
	final void buildHeader(Context context) {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
        // If the theme lacks actionBarSize, the height stays 0 and the text uses wrap_content.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        
        int padding = this.getResources().getDimensionPixelOffset(EreaderDimens.dein_stream_width);
        RelativeLayout.LayoutParams params;
        
        if(actionBarHeight > 0) {
        	params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, actionBarHeight);
        }else {
        	params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        
        
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		padding = 0;
		
		
		// Page 0 uses the action bar text padding. Other pages use the image container width, plus
		// the separator padding counted for both sides, plus the divider padding.
		if(ReaderApplication.getPageIndex() == 0) {
			padding = this.getResources().getDimensionPixelOffset(EreaderDimens.dein_toc_actionbar_text_padding);
		}else {
			padding = this.getResources().getDimensionPixelOffset(EreaderDimens.dein_toc_image_container_width) +
					this.getResources().getDimensionPixelOffset(EreaderDimens.dein_toc_separator_padding_left_right) + 
					this.getResources().getDimensionPixelOffset(EreaderDimens.dein_toc_separator_padding_left_right) +
					this.getResources().getDimensionPixelOffset(EreaderDimens.dein_toc_divider_padding_left);
		}
		

		
		headerText = new TextView(context);

		headerText.setLayoutParams(params);
		headerText.setTextColor(getResources().getColor(ColorRes.dein_section_header_text_color));
		headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(EreaderDimens.dein_section_header_text_size));
		headerText.setText(getResources().getString(ResourceIds.toc_header_caption));
		headerText.setTypeface(ReaderApplication.getAppServices().getHeaderTypeface());
		headerText.setPadding(padding, 0 /* left, top*/, 0, 0  /*right, bottom*/);
		headerText.setGravity(Gravity.CENTER_VERTICAL);
		
		// This is the typeface that takes effect, because it is set last.
		headerText.setTypeface(ReaderApplication.getAppServices().getRessortHeaderTypeface());
		
		headerText.setId(ViewIds.toc_ressort_header);
		
		addView(headerText);
		setBackgroundColor(backgroundColor);
		
		// Asks for a redraw, because the children are added after construction.
		invalidate();
	}
}
