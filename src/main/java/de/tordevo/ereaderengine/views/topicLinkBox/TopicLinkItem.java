/*
 * One link button made of a full-size background image, a "more" icon, a one-line headline and a
 * body text; boxType picks colours, drawables and headline styling, and the client type from
 * AppConfig decides where the icon and body sit. The constructor builds the children and
 * precomputes calculatedHeight via computeHeight, which the parent group uses as the exact measure
 * height because onMeasure here adopts whatever size it is given. Tags and listeners set on the
 * item are copied to the background image, which covers the whole item, so both views carry the
 * same action and data.
 */
package de.tordevo.ereaderengine.views.topicLinkBox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.util.DebugLog;

public class TopicLinkItem extends ViewGroup {

	/**
	 * Kept so onLayout can look up the client type through AppConfig.
	 */
	private Context context;
	private ImageView backgroundView = null;
	private ImageView iconView = null;
	private TextView headlineView = null;
	private TextView bodyView = null;
	/**
	 * Sum of a throwaway headline's height, a throwaway body's height and the top and bottom text
	 * paddings, computed once in the constructor.
	 */
	private int calculatedHeight;
	private int boxType;
	
	/**
	 * The number argument is the body text, a link URL or a media entry's text as passed by
	 * TopicLinkGroup.
	 */
	public TopicLinkItem(Context context, String headline, String number,
			int boxType, int section_offset, int position) {
		super(context);
		this.context = context;

		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		iconView = new ImageView(context);
		backgroundView = new ImageView(context);
		

		this.boxType = boxType;


		// get link button background
		DebugLog.log("ReaderTopixLinkView boxType: " + boxType);
		// Types 1 and 2 share the inverse background and differ only in icon, type 3 chooses its
		// background by position, and any other value sets only the icon, leaving the background
		// without a resource. Clearing the drawable's callback detaches it from the ImageView that
		// setImageDrawable attached it to, so its invalidations no longer reach that view.
		switch (boxType) {
			case 0: // normal
				backgroundView.setBackgroundResource(DrawableResources.button_topic_item);
				iconView.setImageDrawable(getResources().getDrawable(
						DrawableResources.ic_more));
				iconView.getDrawable().setCallback(null);
			break;
			case 1:// inverse
				backgroundView.setBackgroundResource(DrawableResources.button_topic_item_inverse);
				iconView.setImageDrawable(getResources().getDrawable(
						DrawableResources.ic_more));
				iconView.getDrawable().setCallback(null);
				break;
			case 2:// ksp
				backgroundView.setBackgroundResource(DrawableResources.button_topic_item_inverse);
				iconView.setImageDrawable(getResources().getDrawable(
						DrawableResources.ic_more_ksp));
				iconView.getDrawable().setCallback(null);
				break;
			case 3:// job
	
			DebugLog.log("topic link position: " + position);
			// Only the item given position 0 gets the job background; with TopicLinkGroup's
			// numbering that is the first link of the group built with index 0.
			if(position == 0){
				//first link
				backgroundView.setBackgroundResource(DrawableResources.button_topic_item_job);
			}else{
				backgroundView.setBackgroundResource(DrawableResources.button_topic_item);
			}
			
			iconView.setImageDrawable(getResources().getDrawable(
					DrawableResources.ic_more_job));
			iconView.getDrawable().setCallback(null);
			break;
			default:
			iconView.setImageDrawable(getResources().getDrawable(
					DrawableResources.ic_more));
			iconView.getDrawable().setCallback(null);
		}

		
		// Children draw in add order, so the background goes first and the icon and texts paint
		// over it.
		addView(backgroundView);
		addView(iconView);
		
		headlineView = createHeadline(context, headline, boxType);
		addView(headlineView);
		
		bodyView = createBodyView(context, number, section_offset);
		addView(bodyView);

		// The height is computed with boxType 0 headline styling whatever this item's boxType is,
		// so the larger job headline size for type 3 does not enter it.
		calculatedHeight = computeHeight(context, headline, number,
				section_offset);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// The background fills the exact item size, the icon takes its intrinsic size, and both
		// texts get the width left of the icon with their natural height; the icon must be
		// measured before the texts because their widths subtract its measured width.
		measureChild(backgroundView, MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height,
				MeasureSpec.EXACTLY));

		measureChild(iconView, MeasureSpec.makeMeasureSpec(0 ,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0 ,
				MeasureSpec.UNSPECIFIED));
		
		measureChild(headlineView, MeasureSpec.makeMeasureSpec(width - iconView.getMeasuredWidth() ,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0 ,
				MeasureSpec.UNSPECIFIED));
		
	

		measureChild(bodyView, MeasureSpec.makeMeasureSpec(width - iconView.getMeasuredWidth(),
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0 ,
				MeasureSpec.UNSPECIFIED));
		

		
		setMeasuredDimension(width, height);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (changed) {

			backgroundView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());

			
			
			// Client type 3 offsets the icon by the text top padding and half the text left
			// padding, type 0 uses a separate top for job boxes, type 2 uses the plain icon top
			// padding, and any other type pins the icon to the top-left.
			if (AppConfig.getInstance(this.context).getClientType() == 3){
				int top = getResources()
						.getDimensionPixelSize(
								R.dimen.topic_box_button_text_padding_top);

				int icon_pad_left = getResources()
						.getDimensionPixelSize(
								R.dimen.topic_box_button_text_padding_left) / 2;
				DebugLog.log("_icon x): " + icon_pad_left);
				
				DebugLog.log("_icon y): " + top);
				
				DebugLog.log("_icon endX): " + (iconView.getMeasuredWidth() + icon_pad_left));
				
				DebugLog.log("_icon endY): " + (iconView.getMeasuredHeight() + top));
				iconView.layout(icon_pad_left, top,
						iconView.getMeasuredWidth() + icon_pad_left,
						iconView.getMeasuredHeight() + top);
			}else if (AppConfig.getInstance(this.context).getClientType() == 0){
				int top;
				
				if(boxType == 3){
					top = getResources()
							.getDimensionPixelSize(
									R.dimen.topic_box_button_icon_padding_top_job);
				}else{
					top = getResources()
							.getDimensionPixelSize(
									R.dimen.topic_box_button_icon_padding_top);
				}
					
				iconView.layout(0, top,
						iconView.getMeasuredWidth(),
						iconView.getMeasuredHeight() + top);
					
				
			}else if (AppConfig.getInstance(this.context).getClientType() == 2){
				int top = getResources()
						.getDimensionPixelSize(
								R.dimen.topic_box_button_icon_padding_top);
				iconView.layout(0, top,
						iconView.getMeasuredWidth(),
						iconView.getMeasuredHeight() + top);

				
			}else{
			// align on top left
			iconView.layout(0, 0, iconView.getMeasuredWidth(),
					iconView.getMeasuredHeight());
			}
			
			// The headline starts right of the icon at the item's top and keeps its measured
			// height.
			headlineView.layout(iconView.getMeasuredWidth(), 0,
					getMeasuredWidth(),headlineView.getMeasuredHeight());

			// Client types 0 and 2 start the body at x 0, the others indent it by the icon width.
			// Its top is the headline height and its bottom adds the text paddings and body
			// height, for example headline 30, top padding 8, body 40 and bottom padding 8 give a
			// body from 30 to 86.
			int pad_left = 0;
			if(AppConfig.getInstance(this.context).getClientType() != 0 && AppConfig.getInstance(this.context).getClientType() != 2){
				pad_left = iconView.getMeasuredWidth();
			}
			bodyView.layout(pad_left, headlineView.getMeasuredHeight(),
					getMeasuredWidth(), getResources().getDimensionPixelSize(
							R.dimen.topic_box_button_text_padding_top)
							+ bodyView.getMeasuredHeight() + getResources()
									.getDimensionPixelSize(
											R.dimen.topic_box_button_text_padding_bottom) + headlineView.getMeasuredHeight());
		}
		for (int i = 0; i < getChildCount(); i++) {
			DebugLog.log("getChildAt " + i + " " + getChildAt(i));
		}
	}

	/**
	 * Tags are mirrored onto the background, which covers the whole item and also receives the
	 * listeners, so a handler reading tags finds the same action and data on either view.
	 */
	@Override
	public void setTag(int key, Object tag) {
		super.setTag(key, tag);
		DebugLog.log("tag: " + tag);
		DebugLog.log("key: " + key);
		backgroundView.setTag(key, tag);
	}

	/**
	 * Both throwaway views are measured unbounded; the body still wraps at a fixed width because
	 * createBodyView sets its width. For example a headline of 30, a body of 40 and text paddings
	 * of 8 and 8 give 86.
	 */
	public static int computeHeight(Context context, String headline,
			String body, int section_width) {

		int height = 0;

		TextView headlineView = createHeadline(context, headline, 0);
		headlineView.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		headlineView.layout(0, 0, headlineView.getMeasuredWidth(),
				headlineView.getMeasuredHeight());
		height = height + headlineView.getMeasuredHeight();

		TextView bodyView = createBodyView(context, body, section_width);
		bodyView.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		bodyView.layout(0, 0, bodyView.getMeasuredWidth(),
				bodyView.getMeasuredHeight());

		height = height + bodyView.getMeasuredHeight()
				+ context.getResources().getDimensionPixelSize(
						R.dimen.topic_box_button_text_padding_top)
				+ context.getResources().getDimensionPixelSize(
						R.dimen.topic_box_button_text_padding_bottom);
		return height;
	}

	/**
	 * Type 2 shows the headline uppercased in its own colour, type 3 keeps the case with the job
	 * text size and text colour, and the rest are uppercased in the button headline colour; any
	 * type except 3 calls toUpperCase, so a null headline throws. The headline has at most one
	 * line and no bottom padding.
	 */
	private static TextView createHeadline(Context context, String headline,
			int boxType) {
		TextView headlineView = new TextView(context);

		headlineView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
				.getDimensionPixelSize(R.dimen.topicbox_type_headline));
		headlineView.setTypeface(ReaderApplication.getAppServices().getHeadlineTypeface());
		
		
		if (boxType == 2) {
			headlineView.setTextColor(context.getResources().getColor(ColorRes.kulturspiegel_main_color));
			headlineView.setText(headline.toUpperCase());
		}else if(boxType == 3){
			headlineView.setTextColor(context.getResources().getColor(
					ColorRes.topicbox_text_color));
			headlineView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
					.getDimensionPixelSize(R.dimen.topicbox_type_headline_job));
			
			headlineView.setText(headline);
		} else {
			headlineView.setTextColor(context.getResources().getColor(
					ColorRes.topicbox_button_headline));
			headlineView.setText(headline.toUpperCase());
		}

		headlineView.setMaxLines(1);
		headlineView.setPadding(context.getResources()
				.getDimensionPixelOffset(
						R.dimen.topic_box_button_text_padding_left), context
				.getResources().getDimensionPixelOffset(
						R.dimen.topic_box_button_text_padding_top), context
				.getResources()
				.getDimensionPixelOffset(
						R.dimen.topic_box_button_text_padding_right), 0);
		return headlineView;
	}

	@SuppressLint("NewApi")
	private static TextView createBodyView(Context context, String body,
			int section_width) {

		// The body width is the section width minus the button left padding on both sides minus
		// the intrinsic width of the normal "more" icon, even when another icon is shown; for
		// example 600 - 20*2 - 48 = 512.
		int iconWidth = context.getResources().getDrawable(
				DrawableResources.ic_more).getIntrinsicWidth();

		int bodyWidth = section_width
				- context.getResources().getDimensionPixelOffset(
						R.dimen.topic_box_button_padding_left) * 2 - iconWidth;

		TextView bodyView = null;

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		param.weight = 1;

		bodyView = new TextView(context);
		bodyView.setLayoutParams(param);

		bodyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(
				R.dimen.topicbox_button_text));

		bodyView.setTypeface(ReaderApplication.getAppServices().getTextTypeface());
		
		bodyView.setTextColor(context.getResources().getColor(
				ColorRes.topicbox_text_color));

		int tab_padding_left = context.getResources().getDimensionPixelOffset(
				R.dimen.topic_box_button_text_padding_left);
		// Client type 2 drops the left text padding, matching onLayout, which places the body at x
		// 0 for that type.
		if (AppConfig.getInstance(context).getClientType() == 2) {
			tab_padding_left = 0;
		}
		bodyView.setPadding(tab_padding_left, 0, context.getResources()
				.getDimensionPixelOffset(
						R.dimen.topic_box_button_text_padding_right), 0);
		bodyView.setSingleLine(false);
		bodyView.setHorizontallyScrolling(false);
		bodyView.setHorizontalScrollBarEnabled(false);
		bodyView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		bodyView.setWidth(bodyWidth);
		bodyView.setText(body);

		// Despite its name, multiLine is false only for client type 4, which takes the clamped
		// branch ending with setSingleLine(true). Every other client type keeps the wrapping
		// settings, with width and text applied again.
		Boolean multiLine = false;
		int lines;
		if (AppConfig.getInstance(context).getClientType() == 4) {
			lines = 2;
		}else{
			multiLine = true;
			lines = 1;
		}
		
		if(!multiLine){
			bodyView.setMaxLines(lines);
			bodyView.setLines(lines);
			bodyView.setEllipsize(TextUtils.TruncateAt.END);
			bodyView.setSingleLine(true);
		}

		if (multiLine) {
			bodyView.setSingleLine(false);
			bodyView.setHorizontallyScrolling(false);
			bodyView.setHorizontalScrollBarEnabled(false);
			bodyView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			bodyView.setWidth(bodyWidth);
			bodyView.setText(body);
		}
		return bodyView;
	}

	@Override
	public void setOnTouchListener(View.OnTouchListener listener) {
		super.setOnTouchListener(listener);
		backgroundView.setOnTouchListener(listener);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		super.setOnClickListener(listener);
		backgroundView.setOnClickListener(listener);
	}

	public int getCalculatedHeight() {
		return calculatedHeight;
	}

	public void setCalculatedHeight(int calculatedHeight) {
		this.calculatedHeight = calculatedHeight;
	}

}
