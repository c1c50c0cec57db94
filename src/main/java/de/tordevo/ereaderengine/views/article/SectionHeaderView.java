/*
 * Shows a section header bar with a centred title and a background colour taken from the label's
 * count. The constructor only stores the label and posts a task to the current thread's looper.
 * That task later calls layoutTitle, which adds the title view and sets the colour.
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
import de.tordevo.ereaderengine.model.IndexedLabel;
import de.tordevo.ereaderengine.util.DebugLog;

public class SectionHeaderView extends RelativeLayout {
	
	IndexedLabel info;
	TextView titleView;

	public SectionHeaderView(Context context, IndexedLabel info) {
		super(context);
		
		this.info = info;
		
		DebugLog.logSpiegel("Sectionheader View: " + this.info.getLabel()+", color="+this.info.getCount());
		// new Handler() binds to the calling thread's looper, so the view must be created on a
		// thread that has one, such as the UI thread.
		Handler h = new Handler();
		h.post(new SectionHeaderLayoutTask(this));
	}
	
	/**
	 * Each call creates a new TextView, adds it and replaces titleView.
	 */
	final void layoutTitle(Context ctx) {
		final TypedValue tv = new TypedValue();
		
		int actionBarHeight = 0;
		LayoutParams paramTitle;
		
		// Uses the theme's action bar height as the title height when it resolves to a positive
		// size; otherwise the title wraps its content.
		if (ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
	        actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
	    }
		
		final int widthForTitle = getResources().getDimensionPixelOffset(EreaderDimens.dein_stream_width);
		if(actionBarHeight > 0)
			paramTitle = new LayoutParams(widthForTitle, actionBarHeight);
		else
			paramTitle = new LayoutParams(widthForTitle, LayoutParams.WRAP_CONTENT);
		paramTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		titleView = new TextView(ctx);
		titleView.setLayoutParams(paramTitle);
		titleView.setTextColor(getResources().getColor(ColorRes.dein_section_header_text_color));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(EreaderDimens.dein_section_header_text_size));
		titleView.setText(info.getLabel());	
		titleView.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
		titleView.setPadding(getResources().getDimensionPixelOffset(EreaderDimens.dein_section_header_padding), 0, 0, 0);
		titleView.setGravity(Gravity.CENTER_VERTICAL);
		titleView.setTypeface(ReaderApplication.getAppServices().getSectionTitleTypeface());
		
		addView(titleView);
		
		// The label's count serves as the ARGB background colour; 0 selects the main colour
		// instead.
		int bckColor = info.getCount();
		setBackgroundColor(bckColor == 0 ? getContext().getResources().getColor(ColorRes.main_color) : bckColor );
		
		invalidate();
	}

	
	public IndexedLabel getInfo() {
		return info;
	}
}
