/*
 * A TextView for an initial letter that shifts its text upward with a negative top padding taken
 * from a dimension resource, sized by the sign of fontSettings. Turning fitting on disables font
 * padding. The compare text, padding and font settings are stored values exposed only through
 * their accessors. applyInitialPosition runs only from the constructors, while fontSettings is
 * still 0, so construction applies the normal adjustment.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import de.tordevo.ereaderengine.EreaderDimens;

public class InitialTextView extends TextView {
	boolean fitText = false;
	
	boolean fontPaddingEnabled = false;
	
	private TextView compareText;
	private int padding = 0;
	private int fontSettings = 0;

	public InitialTextView(Context context) {
		super(context);

		applyInitialPosition();
		
	}

	public InitialTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		applyInitialPosition();
	}

	public InitialTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		applyInitialPosition();
	}
	
	public void setFitTextToBox(Boolean fit) {
		this.fitText = fit;
		
		// Fitting on drops the font's extra top and bottom padding; fitting off restores it.
		this.setIncludeFontPadding(!fit);
	}
	
	private void applyInitialPosition() {
		// A positive value uses the large adjustment, a negative one the small adjustment, and 0
		// the normal one. Only the top padding is set, to minus that pixel size; the other sides
		// become 0.
		if(fontSettings > 0) { 
			setPadding(0, -getResources().getDimensionPixelSize(EreaderDimens.page_initial_position_adjustment_large), 0, 0);
		} else if(fontSettings < 0) {
			setPadding(0, -getResources().getDimensionPixelSize(EreaderDimens.page_initial_position_adjustment_small), 0, 0);
		} else {
			setPadding(0, -getResources().getDimensionPixelSize(EreaderDimens.page_initial_position_adjustment_normal), 0, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	public TextView getCompareText() {
		return this.compareText;
	}
	
	public void setCompareText(TextView compText) {
		this.compareText = compText;
	}

	public int getPadding() {
		return padding;
	}

	/**
	 * This one-argument overload only stores the field and leaves the view's real padding
	 * unchanged.
	 */
	public void setPadding(int padding) {
		this.padding = padding;
	}
	
	public int getFontSettings() {
		return fontSettings;
	}

	/**
	 * Only stores the value; the padding changes only when applyInitialPosition runs, which
	 * happens in the constructors alone.
	 */
	public void setFontSettings(int fontSettings) {
		this.fontSettings = fontSettings;
	}
}
