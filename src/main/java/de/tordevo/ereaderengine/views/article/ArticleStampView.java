/*
 * Shows an article image as a stamp beside the text, with an optional caption below it. The
 * constructor works out a width cap from the screen orientation and device id, then calls
 * buildLayout to size the image and build the caption. bindContent adds the child views and wires
 * the touch handling. layoutAt places the stamp at the line of the text view that holds charPos,
 * so setTextView and setCharPos must come first for that shift to apply. On devices with deviceId
 * below 20 in orientation 1, onTouch lets the stamp be dragged sideways and snapped, or tapped to
 * open a gallery; it reads the index given through setData.
 */
package de.tordevo.ereaderengine.views.article;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MotionEventCompat;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.IndexedTarget;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.ReaderState2;
import de.tordevo.ereaderengine.model.SizeF;
import de.tordevo.ereaderengine.model.TextSpan;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;

@SuppressLint("ViewConstructor")
public class ArticleStampView extends ImageItemView implements View.OnTouchListener {

	/**
	 * When true, layoutAt keeps the current x so it does not fight a running x animation; onTouch
	 * sets it after a release-swipe.
	 */
	public boolean animating = false;
	/**
	 * Vertical shift added to y; it keeps its last value between calls and is only recomputed when
	 * charPos and a text layout are both present.
	 */
	int lineOffset;
	float downX = 0;
	/**
	 * The x last asked for by layoutAt, and the position a drag snaps back to.
	 */
	float targetX = 0;
	float touchStartX = 0;
	/**
	 * Decimal character offset into textView; it is parsed with Integer.valueOf, so a non-numeric
	 * value throws NumberFormatException.
	 */
	String charPos;
	TextView textView;
	
	/**
	 * Half the maxWidth passed to the constructor; caps the first sizing pass in buildLayout.
	 */
	int maxWidth;
	SizeF dimensions;
	/**
	 * Second width cap for the image, set by the constructor from the screen orientation.
	 */
	int imageMaxWidth;
	
	IndexedTarget data;
	
	ReaderState2 article;
	DeinSpiegelArticleView parentView;
	
	
	public void reset() {
		
	}
	
	public SizeF getDimensions() {
		return this.dimensions;
	}

	public DeinSpiegelArticleView getParentView() {
		return parentView;
	}

	public void setParentView(DeinSpiegelArticleView parentView) {
		this.parentView = parentView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setCharPos(String charPos) {
		this.charPos = charPos;
		
	}

	@Override
	public boolean moveTo(int x, int y) {
		// -1 turns off the maxHeight clamp in layoutAt.
		return layoutAt(x, y, -1);
	}
	

	public boolean layoutAt(int x, int y, int maxHeight) {
		this.targetX = x;
		if(charPos != null && charPos.length() > 0 && textView.getLayout() != null) {
			lineOffset = textView.getLayout().getLineForOffset(Integer.valueOf(charPos)) * textView.getLineHeight() - (int)getContext().getResources().getDimension(EreaderDimens.dein_stamp_content_padding);
		}
		
		if(maxHeight >= 0) {
			int H = 0;
			if(captionView != null) {
				H = captionView.getMeasuredHeight();
			}
			
			if((lineOffset + y + getMeasuredHeight() + H) > maxHeight) {
				// keep the stamp including its caption above maxHeight
				lineOffset -= H + (getMeasuredHeight() + y) + lineOffset - maxHeight;
			}
			
		}

		// While animating only y follows the layout, and x stays where the animator has it.
		if(animating == true) {
			return super.moveTo((int)getX(), y + lineOffset);
		}else {
			return super.moveTo(x, y + lineOffset);
		}
	}

	public ArticleStampView(Context context, ReaderState2 target, IndexedTarget data, IntPair pageSize, int maxWidth) {
		super(context, data.getTarget(), pageSize, true);
		
		
		// Orientation 0 uses half of (screen width minus stream width), times 0.75 when deviceId
		// is above 11; for example 1280 and 600 give 340, then 255. Orientation 1 falls back to a
		// height-based value, then to the minimum width. Any other orientation leaves the field at
		// 0.
		switch(ReaderApplication.getScreenInfo().getOrientation()) {
		
		case 0:
			if(ReaderApplication.deviceId > 11) {
				this.imageMaxWidth = (int)(0.75*(((ReaderApplication.getScreenInfo().getWidth()-getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_stream_width))/2)));	
			}else {
				this.imageMaxWidth = (ReaderApplication.getScreenInfo().getWidth()-getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_stream_width))/2;
			}
			break;
			
		case 1:			
			this.imageMaxWidth = (ReaderApplication.getScreenInfo().getWidth()-getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_stream_width))/2;
			if(this.imageMaxWidth < getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_stamp_image_min_width)) {
				this.imageMaxWidth = (int)(0.75*((ReaderApplication.getScreenInfo().getHeight()-getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_stream_width))/2));
				if(this.imageMaxWidth < getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_stamp_image_min_width)) {
					this.imageMaxWidth = getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_stamp_image_min_width);
				}
			}
			
			break;
		}
		
		
		
		this.maxWidth = maxWidth / 2;
		this.article = target;
		// Must run last, because it reads imageMaxWidth, maxWidth and article.
		buildLayout(pageSize);
	}

	
	/**
	 * The first width is the image height times the display density, capped at maxWidth and sized
	 * with resizeSize mode 1. If the rounded width still exceeds imageMaxWidth, it is sized again
	 * from the original size with mode 0 to imageMaxWidth.
	 */
	public void buildLayout(IntPair pageSize) {
		// Half of the main text padding, later applied to all four sides of the caption.
		int padding = getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_main_text_padding)/2;
		float scale = getContext().getResources().getDisplayMetrics().density;
		
		imageView = new ImageView(getContext());
		
		int width = (int)(imageVo.getImageHeight() * scale);
		
		if(width > maxWidth) {
			width = maxWidth; 
		}
		
		dimensions = ReaderUtils.resizeSize(new SizeF(imageVo.getImageWidth(), imageVo.getImageHeight()), width, 1);
		if(dimensions.getRoundedWidth() > imageMaxWidth) {
			dimensions = ReaderUtils.resizeSize(new SizeF(imageVo.getImageWidth(), imageVo.getImageHeight()), imageMaxWidth, 0);
		}
		 
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimensions.getRoundedWidth(), dimensions.getRoundedHeight());

		// -1 is RelativeLayout.TRUE for these verb-only rules.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		
		imageView.setLayoutParams(params);
		
		imageView.setId(ViewIds.dein_spiegel_stamp_image);
		
		String lead = imageVo.getCaptionLead();
		String copy = imageVo.getCaptionTrail();
		String credit = imageVo.getCaptionCredit();
		
		// nur eine Caption setzen, wenn lead, copy oder credit mehr als ein Zeichen haben
		if(lead != null && lead.length() > 1 || copy != null && copy.length() > 1 || credit != null && credit.length() > 1) {
			Spanned caption = buildCaption(getContext(), article.getIssue(), lead, copy, credit, ReaderApplication.getAppServices(), pageSize);
			imageVo.setCaption(caption);
		}
		

		
		// Tests the caption stored on imageVo, which may exist even when none was built just
		// above.
		if(imageVo.getCaption() != null && imageVo.getCaption().length() > 1) {
			RelativeLayout.LayoutParams paramsCaption = new RelativeLayout.LayoutParams(dimensions.getRoundedWidth(), LayoutParams.WRAP_CONTENT);
			
			paramsCaption.addRule(RelativeLayout.BELOW, imageView.getId());
			paramsCaption.addRule(RelativeLayout.ALIGN_LEFT, imageView.getId());
			captionView = new TextView(getContext());
		
			captionView.setText(imageVo.getCaption());
			captionView.setLayoutParams(paramsCaption);
			captionView.setBackgroundColor(getContext().getResources().getColor(ColorRes.white));
			captionView.setPadding(padding, padding, padding, padding);
			setTextPlus(captionView);
			
			// A text span named "bu" supplies the caption background colour through its start
			// offset, replacing white; if there are several, the last one wins.
			for (TextSpan span : article.getIssue().getTextSpans()) {
				if(span.getText().equals("bu")) {
					captionView.setBackgroundColor(span.getStartOffset());
				}
			}
		}
		
		if(fullScreen) {
			// The image bitmap is loaded asynchronously and only when fullScreen is set.
			new InlineImageLoadTask(getContext(), this, imageVo, imageView).execute();
		}
	}
	
	
	@Override
	public void bindContent() {
		
		if(imageView != null) {
			addView(imageView);
		}
		
		if(captionView != null) {
			addView(captionView);
		}

		if(imageVo.isFullscreenEnabled() == true) {
		
			
			zoomButton = new ImageView(getContext());
			zoomButton.setImageDrawable(getContext().getResources().getDrawable(DrawableResources.button_fullscreen));
			
			if(ReaderApplication.deviceId <20 && ReaderApplication.getScreenInfo().getOrientation() == 1) {
				zoomButton.setOnTouchListener(this);
				imageView.setOnTouchListener(this);
			}else {
				zoomButton.setOnClickListener(new GalleryClickListener2(getContext(), imageVo, article.getIssue()));
				imageView.setOnClickListener(new GalleryClickListener2(getContext(), imageVo, article.getIssue()));
			}
			
			addView(zoomButton);

			setPositionZoomButton(EreaderDimens.dein_stamp_zoom_padding);
		}
		
		// The stamp itself always listens; onTouch returns false outside the drag mode, so the
		// event is not consumed there.
		this.setOnTouchListener(this);
	}
	
	@Override
	@TargetApi(11)
	public boolean onTouch(View v, MotionEvent event) {
		int index = MotionEventCompat.getActionMasked(event);
		int pointerIdx;
		float x;
		
		boolean rc = true;
		
		if(ReaderApplication.deviceId <20 && ReaderApplication.getScreenInfo().getOrientation() == 1) {
			
			switch(index) {

			case MotionEvent.ACTION_DOWN:
				
				pointerIdx = MotionEventCompat.getActionIndex(event);
				
				// The view x at touch down; an unchanged x at release counts as a tap, and it is
				// also the base of the drag.
				downX = getX();
				touchStartX = (int)event.getX(pointerIdx);
				break;

			case MotionEvent.ACTION_UP: 
				if(v.equals(imageView) || v.equals(zoomButton)) {
					// Only a tap on the image or the zoom button, with no movement, starts the
					// gallery activity; the image id is always -1.
					if(downX == getX()) {
						Intent intent = new Intent(getContext().getString(ResourceIds.INTENT_ACTION_SHOW_DEIN_GALLERY));

						intent.putExtra(getContext().getString(ResourceIds.INTENT_EXTRA_ARTICLE_ID), imageVo.getArticleId());
						intent.putExtra(getContext().getString(ResourceIds.INTENT_EXTRA_CAPTION_LEAD), imageVo.getCaptionLead());
						intent.putExtra(getContext().getString(ResourceIds.INTENT_EXTRA_CAPTION_TRAIL), imageVo.getCaptionTrail());
						intent.putExtra(getContext().getString(ResourceIds.INTENT_EXTRA_CAPTION_CREDIT), imageVo.getCaptionCredit());
						intent.putExtra(getContext().getString(ResourceIds.INTENT_EXTRA_ISSUE_FOLDER), StorageFolders.getCurrentIssueFolder(getContext()) + "content/");
						intent.putExtra(getContext().getString(ResourceIds.INTENT_EXTRA_IMAGE_ID), -1);
						intent.putExtra(getContext().getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), article.getIssue().getDigasId());
						intent.putExtra(getContext().getString(ResourceIds.INTENT_EXTRA_SLIDESHOW_FILENAME), imageVo.getSlideshowFilename());
						
						getContext().startActivity(intent);
					}
				}
				
				if(downX != getX()) {
					// Index 0 dragged left slides to -(width - width/5), and index 1 dragged right
					// slides to screen width minus width/5; for a width of 500 that leaves 100 px
					// showing. Any other release snaps back to targetX.
					if(data.getIndex() == 0 && getX() < downX) {
						ObjectAnimator.ofFloat(this, "x", new float[] {-(getWidth() - getWidth() / 5)}).setDuration(200).start();
						
						animating = true;
						
					}else if(data.getIndex() == 1 && getX() > downX) {
						ObjectAnimator.ofFloat(this, "x", new float[] {(ReaderApplication.getScreenInfo().getWidth() - getWidth() / 5) }).setDuration(200).start();
						animating = true;
					}else {
						animating = true;
						downX = targetX;
						
						ObjectAnimator.ofFloat(this, "x", new float[] {downX}).setDuration(200).start();
						// Cleared right after the snap-back starts, so layoutAt may move x again.
						animating = false;
					}
					
					
					
				}

				break;
				
			case MotionEvent.ACTION_MOVE:
				
				pointerIdx = MotionEventCompat.getActionIndex(event);
				// The drag distance is the finger x plus the view x, minus touchStartX and downX.
				// The translation moves by half of it from downX; for example downX 100,
				// touchStartX 50, view x 100 and finger 90 give 40, so the translation is 120.
				x = (int)event.getX(pointerIdx) + (int)getX() - touchStartX - downX;

				setTranslationX(x / 2.0F + downX);
		
				break;
			
			}
		}else {
			// Outside the drag mode the touch is left unhandled.
			rc = false;
		}
		return rc;
	}

	public IndexedTarget getData() {
		return data;
	}

	/**
	 * onTouch reads the index from this value (0 or 1) to choose the swipe direction.
	 */
	public void setData(IndexedTarget data) {
		this.data = data;
	}
}
