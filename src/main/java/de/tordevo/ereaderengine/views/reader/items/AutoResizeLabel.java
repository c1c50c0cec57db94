/*
 * A TextView that, when fitting is on, lowers its text size by 2 px per draw. It stops once the
 * last line's baseline fits the view height or the size drops below 8. setTextSize triggers a
 * redraw, so each onDraw can take one more step. On API 11 and later the label stays at alpha 0
 * while shrinking and returns to alpha 1 once it stops.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import de.tordevo.ReaderApplication;

public class AutoResizeLabel extends TextView {
	boolean fitText = false;

	public AutoResizeLabel(Context context) {
		super(context);
	}

	public AutoResizeLabel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoResizeLabel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setFitTextToBox(Boolean fit) {
		
		// Fitting can only be switched on from API 11 or with support level 1; otherwise the call
		// leaves fitText unchanged.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB || ReaderApplication.getScreenInfo().getSupportLevel() == 1) {
			this.fitText = fit;
			
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				this.setAlpha(0);
			}
		}
	}

	@Override protected void onLayout(boolean changed, int left,
			int top, int right, int bottom) {
		// intentionally does nothing
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With fitting off, only the alpha is restored, so a label hidden earlier becomes visible
		// again.
		if (fitText == true) {
			resizeText();
		} else {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				this.setAlpha(1);
			}
		}
	}


	protected void resizeText() {
		int availableHeightPx = getHeight();
	    int lineCount = getLineCount();
	
	    Rect r = new Rect();
	    getLineBounds(0, r);
	
	    // getLineBounds returns the baseline y of the last line, which is compared with the view
	    // height.
	    int textHeightPx = getLineBounds(lineCount - 1, r);
	
	    float sp = getTextSize();

	    // Example: a height of 100, a baseline of 120 and a size of 14 gives 12 on this draw. If
	    // the text never fits, it goes 14, 12, 10, 8, 6 and stops at 6, because 6 fails the 8
	    // check.
	    if (textHeightPx > availableHeightPx && sp >= 8) {
	        setTextSize(TypedValue.COMPLEX_UNIT_PX, sp-2);
	    } else {
	    	// Reached when the text fits or the size limit is hit; either way the label is shown
	    	// again.
	    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				this.setAlpha(1);
			}
	    }
	}

}
