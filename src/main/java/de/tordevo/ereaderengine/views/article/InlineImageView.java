/*
 * Builds an inline article image, with an optional caption and zoom button, inside a
 * RelativeLayout. The constructor calls layoutImage once. It picks a target width from the image's
 * page count, fits the image's stored size to that width, and adds the ImageView, wrapped in a
 * centred white container when the image is narrower than the stream width. In full-screen mode it
 * then starts an asynchronous load and adds the caption, zoom button, block colours and optional
 * top padding. bindContent later positions the zoom button and adds a video media button when the
 * image has text blocks.
 */
package de.tordevo.ereaderengine.views.article;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.SizeF;
import de.tordevo.ereaderengine.model.TextSpan;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.deinspiegel.ContentClickListener;

@SuppressLint("ViewConstructor")
public class InlineImageView extends ImageItemView {

	protected Issue pageConfig;
	protected Issue article;
	protected boolean addTopPadding;
	protected TextView captionView2;


	public InlineImageView(Context context, IntPair mFontSettings, Issue pMetadata, Issue pPageConfig, Article4 pArticle, boolean pAddTopPadding, boolean pFullScreen) {
		super(context, pArticle, mFontSettings, pFullScreen);
		// The field named article receives the metadata Issue, not the Article4. Its blocks drive
		// the colours at the end of layoutImage, and buildCaption also reads it.
		article = pMetadata;
		pageConfig = pPageConfig;
		addTopPadding = pAddTopPadding;
		// Runs after the three fields above are assigned, because layoutImage reads pageConfig,
		// article and addTopPadding.
		layoutImage(mFontSettings);

	}

	/**
	 * API 11 covers View.setX and AsyncTask.executeOnExecutor, which are used below.
	 */
	@TargetApi(11)
	public void layoutImage(IntPair mFontSettings){

		this.imageView = new ImageView(getContext());

		int padding = this.getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_main_text_padding);
		int fWidth = this.getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_stream_width);
		// A visible, non-empty headline forces page count 4. That gives the full content width
		// below and also skips the caption block later.
		if(imageVo.getHeadline() != null && imageVo.getHeadline().length() > 0 && imageVo.getVisible() ){
			imageVo.setPageCount(4);
		}

		int albumWidth =  fWidth;

		// the width of the image depends on its page count
		switch(imageVo.getPageCount()){
		case 4:
			albumWidth = ReaderApplication.getScreenInfo().getContentWidth();
			break;
		case 2:
			albumWidth = fWidth;
			break;
		case 3:
			albumWidth = padding*2 + fWidth;
			break;
		case -2:
			albumWidth = (fWidth - this.getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_main_text_padding)*2) / 2;
			break;
		case 1:
			albumWidth = (fWidth - this.getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_main_text_padding)*2);
			break;
		}
		float layoutScale = getContext().getResources().getDisplayMetrics().density;

		// Caps the width at the image's stored width scaled by display density, and replaces any
		// negative result the same way. For example, offsetX 300 at density 2 turns a 640 target
		// into 600.
		if(albumWidth < 0 || albumWidth > imageVo.getOffsetX()*layoutScale){
			albumWidth = (int)(this.imageVo.getOffsetX()*layoutScale);
		}

		// The third argument of resizeSize selects the sizing variant. It is 0 here with a width
		// target, and 1 in both overrides below, which pass height-based targets.
		SizeF size = ReaderUtils.resizeSize(new SizeF(this.imageVo.getOffsetX(), this.imageVo.getOffsetY()), albumWidth, 0);

		// With an enabled archive, the width-based size is discarded and recomputed against the
		// image's own height in pixels.
		if ((pageConfig.getArchive() != null) && (pageConfig.getArchive().isEnabled()==true))	{
			size = ReaderUtils.resizeSize(new SizeF(this.imageVo.getOffsetX(), this.imageVo.getOffsetY()), (int)(this.imageVo.getOffsetY()*layoutScale), 1);
		}

		// For a visible HtmlSpecialView, the height is capped to the screen side for the current
		// orientation minus the action bar. It is only recomputed when the fitted size is taller.
		if ((this instanceof HtmlSpecialView) && (imageVo.getVisible()) ) {
			int height;
			if (ReaderApplication.getScreenInfo().getOrientation() == 0) {
				height = ReaderApplication.getScreenInfo().getHeight();
			}
			else {
				height = ReaderApplication.getScreenInfo().getWidth();
			}
			height = height - getActionBarHeight();
			if (size.getHeight() > height)
			{
				size = ReaderUtils.resizeSize(new SizeF(this.imageVo.getOffsetX(), this.imageVo.getOffsetY()), height, 1);
			}
		}


		// A container is created only for images narrower than the stream width. Later steps test
		// container for null to decide whether children go into it or directly into this view.
		if (size.getRoundedWidth() < fWidth) {
			this.container = new RelativeLayout(this.getContext());
			container.setBackgroundColor(this.getContext().getResources().getColor(ColorRes.white));
			container.setId(ViewIds.dein_spiegel_layer);
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(fWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			container.setLayoutParams(params2);
			this.addView(container);
		}


		// The image is centred at the top at its rounded fitted size. Its view id is what the
		// caption's BELOW rule refers to.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size.getRoundedWidth(), size.getRoundedHeight());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

		this.imageView.setLayoutParams(params);
		this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		this.imageView.setBackgroundColor(this.getContext().getResources().getColor(ColorRes.white));
		this.imageView.setId(ViewIds.dein_spiegel_inline_image);

		if(this.container != null){
			this.container.addView(this.imageView);
		}else{
			this.addView(this.imageView);
		}
		// The bitmap is loaded here only in full-screen mode. Before Honeycomb, execute is used
		// because executeOnExecutor does not exist there.
		if(this.fullScreen){
			InlineImageLoadTask task = new InlineImageLoadTask(this.getContext(), this, this.imageVo, this.imageView);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}else{
				task.execute(new Void[0]);
			}
		}

		// Page count 4, whether from the data or forced by a headline above, means no caption.
		if(imageVo.getPageCount() != 4){
			String mCaption = imageVo.getCaption();
			String mRef = imageVo.getReference();
			String mSource = imageVo.getSource();

			// A part counts only when longer than one character. The built text replaces imageVo's
			// content, which the next check then reads; otherwise any existing content is used.
			if(( mCaption != null && mCaption.length() > 1) || (mRef != null && mRef.length() > 1) || (mSource != null && mSource.length() > 1)  ){
				Spanned buildText = buildCaption(getContext(), article, mCaption, mRef, mSource, ReaderApplication.getAppServices(), mFontSettings);
				imageVo.setContent(buildText);
			}

			// add a caption TextView if text available
			if( imageVo.getContent() != null && imageVo.getContent().length() >0 ){
				// The caption takes the target width rather than the image's fitted width, so it
				// can differ from the image when the fit was capped.
				RelativeLayout.LayoutParams captionParams = new RelativeLayout.LayoutParams(albumWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
				captionParams.addRule(RelativeLayout.BELOW, ViewIds.dein_spiegel_inline_image);
				captionParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

				this.captionView = new TextView(this.getContext());
				this.captionView.setText(imageVo.getContent());
				this.captionView.setLayoutParams(captionParams);
				this.captionView.setBackgroundColor(this.getContext().getResources().getColor(ColorRes.white));

				this.captionView.setId(ViewIds.dein_spiegel_caption);
				this.captionView.setPadding(padding/2, padding/2, padding/2, padding/2);
				setTextPlus(captionView);
				if(this.container != null){
					container.addView(this.captionView);
				}else{
					this.addView(this.captionView);
				}
			}
		}

		// A scrollable image opens the gallery from both the image and a zoom button. The button
		// is parked off-screen at x = -1000, and bindContent later calls setPositionZoomButton.
		if (imageVo.getScrollable() == true)
		{
			this.imageView.setOnClickListener(new GalleryClickListener2(this.getContext(), imageVo, pageConfig));
			this.zoomButton = new ImageView(this.getContext());
			Drawable zoomDrawable = this.getContext().getResources().getDrawable(DrawableResources.button_fullscreen);
			this.zoomButton.setImageDrawable(zoomDrawable);
			this.zoomButton.setX(-1000);
			this.zoomButton.setOnClickListener(new GalleryClickListener2(this.getContext(), imageVo, pageConfig));

			if(this.container != null){
				container.addView(this.zoomButton);
			}else{
				this.addView(this.zoomButton);
			}
		}

		// Blocks are applied in order, so a later matching block overrides an earlier one. Blocks
		// named "article" recolour the container and image, and blocks named "bu" recolour the
		// caption if one was created.
		if (this.article.getBlocks() != null) {
			for (TextSpan l : this.article.getBlocks()) {
				if(l.getName().equals("article") && l.hasBackgroundColor()){
					int color = l.getBackgroundColor();
					if (container != null)
						container.setBackgroundColor(color);
					if (this.imageView != null)
						imageView.setBackgroundColor(color);
				}
				if(l.getName().equals("bu")){
					if (captionView != null){
						if (l.hasTextColor())
							captionView.setTextColor(l.getTextColor());
						if (l.hasBackgroundColor())
							captionView.setBackgroundColor(l.getBackgroundColor());
					}
				}
			}
		}

		// The default padding is added to whatever top padding already exists: on the container if
		// there is one, otherwise on this view.
		if(addTopPadding){
			if(this.container != null){
				this.container.setPadding(this.container.getPaddingLeft(), this.container.getPaddingTop() + this.getContext().getResources().getDimensionPixelSize(EreaderDimens.dein_default_padding), this.container.getPaddingRight(), this.container.getPaddingBottom());
			}else{
				this.setPadding(this.getPaddingLeft(), this.getPaddingTop() + this.getContext().getResources().getDimensionPixelSize(EreaderDimens.dein_default_padding), this.getPaddingRight(), this.getPaddingBottom());
			}
		}
	}

	@Override
	public void bindContent() {
		this.setPositionZoomButton(EreaderDimens.dein_inline_zoom_padding);
		// Only the first text block is attached as the button's data, tagged as a "video" action
		// for ContentClickListener. bringToFront keeps the button above the image.
		if(this.imageVo.getTextBlocks() != null && imageVo.getTextBlocks().size() > 0){
			this.addMediaButton(1, new ContentClickListener(this.getContext()));
			this.mediaButton.setTag(ViewIds.key_action, "video");
			this.mediaButton.setTag(ViewIds.key_data, imageVo.getTextBlocks().get(0));
			mediaButton.bringToFront();
		}
	}
}
