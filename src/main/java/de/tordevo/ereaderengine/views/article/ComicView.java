/*
 * Shows a comic image framed by a drop shadow on a white backing, with an optional comic strip and
 * a full-screen button. layoutImage moves the base image and caption out of the base layout and
 * into container2, and bindContent then adds the strip and the zoom button to that same container.
 * That makes layoutImage a precondition for bindContent and for showScrollHint. The category issue
 * supplies the strip pages and the base URL passed on to the full-screen activity.
 */
package de.tordevo.ereaderengine.views.article;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.util.deinspiegel.ThumbnailAdapter;
import de.tordevo.ereaderengine.views.helperViews.ComicStripView;

/**
 * Presents a comic.
 * 
 */
public class ComicView extends InlineImageView {

	private RelativeLayout container2;
	private ImageView scrollHint;
	Issue item;
	private boolean showSlideshow;

	/**
	 * Constructor.
	 * 
	 * @param c
	 *            Context for this view.
	 * @param itemm
	 *            Issue passed to the base view.
	 * @param categoryy
	 *            Issue that provides the comic strip pages.
	 * @param a
	 *            Article that this gallery belongs to.
	 * @param showSlideshow
	 *            Whether the comic strip is shown.
	 */
	public ComicView(Context c, final Issue itemm, final Issue categoryy,
			final Article4 a, final IntPair imageSize, boolean showSlideshow) {
		super(c, imageSize, itemm, categoryy, a, false, showSlideshow);
		// item keeps the category issue, not the one passed to the base view; ComicClickListener
		// reads its base URL.
		this.item = categoryy;
		this.showSlideshow = showSlideshow;
	}

	@Override
	public void layoutImage(final IntPair imageSize) {
		super.layoutImage(imageSize);

		// The image and caption leave their old parent first, because a view can't be added to
		// container2 while it still has one.
		if (container != null) {
			container.removeAllViews();
			removeView(container);
		} else {
			removeView(imageView);
			removeView(captionView);
		}

		container2 = new RelativeLayout(getContext());
		container2.setBackgroundResource(DrawableResources.drop_shadow);

		container2.addView(imageView);
		if (captionView != null)
			container2.addView(captionView);

		// show the white area under and around image
		ImageView backShadow = new ImageView(getContext());
		backShadow.setBackgroundColor(getResources().getColor(ColorRes.white));
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				imageView.getLayoutParams());
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		// The white backing is the stream width and as tall as the image, plus twice the
		// drop-shadow size and the caption height. For example, 400 + 10 * 2 + 30 = 450. The
		// caption height is 0 if it hasn't been laid out yet.
		rlp.width = (int) getResources().getDimension(
				EreaderDimens.dein_stream_width);
		int capHeight = 0;
		if (captionView != null)
			capHeight = captionView.getHeight();

		rlp.height = (int) (rlp.height
				+ getResources().getDimension(
						EreaderDimens.dein_comic_drop_shadow) * 2.0F + capHeight);
		backShadow.setLayoutParams(rlp);
		addView(backShadow);

		addView(container2);

	}

	@Override
	public void bindContent() {
		super.bindContent();
		if (showSlideshow) {

			// The strip's pages are the front pages of the category issue, and it takes the image
			// view's layout params so it covers the image.
			ThumbnailAdapter ia = new ThumbnailAdapter(getContext(), 0,
					item.getFrontPages(), imageView);

			ComicStripView ll = new ComicStripView(getContext(), null);
			ll.setId(ViewIds.dein_spiegel_comic_strip);
			ll.setBackgroundColor(getContext().getResources().getColor(
					ColorRes.white));
			ll.setAdapter(ia);
			ll.setLayoutParams(imageView.getLayoutParams());
			ll.bringToFront();
			container2.addView(ll);


			// full screen button
			addZoomButton();

		}
	}

	// full screen button
	@TargetApi(11)
	private void addZoomButton() {
		ImageView zoom = new ImageView(getContext());
		zoom.setImageDrawable(getContext().getResources().getDrawable(
				DrawableResources.button_fullscreen));
			zoom.setOnClickListener(new ComicClickListener(this));
		container2.addView(zoom);

		zoom.setX((imageView.getMeasuredWidth())
				- (zoom.getDrawable().getIntrinsicWidth())
				- getContext().getResources().getDimension(
						EreaderDimens.dein_comic_zoom_padding));
		zoom.setY((imageView.getMeasuredHeight())
				- (zoom.getDrawable().getIntrinsicHeight())
				- getContext().getResources().getDimension(
						EreaderDimens.dein_comic_zoom_padding));

		zoom.bringToFront();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showScrollHint() {
		// The hint is created and animated only once per view; later calls do nothing.
		if (scrollHint == null) {
			scrollHint = new ImageView(getContext());
			scrollHint.setImageDrawable(getContext().getResources().getDrawable(
					DrawableResources.scroll_hint));
			// Starts one drawable width to the right of the image edge and is centred vertically
			// on the image.
			scrollHint.setX((imageView.getMeasuredWidth())
					+ (scrollHint.getDrawable().getIntrinsicWidth()));
			scrollHint.setY((imageView.getMeasuredHeight() / 2)
					- (scrollHint.getDrawable().getIntrinsicHeight() / 2));
			container2.addView(scrollHint);
			scrollHint.bringToFront();

			animateScrollHint();
		}

	}

	// comic scrollhint
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateScrollHint() {
		// slide the hint across the image to the left
		ObjectAnimator animator = ObjectAnimator
				.ofFloat(scrollHint, "x",
						new float[] { -scrollHint.getDrawable()
								.getIntrinsicWidth() });
		// Animates x from its start to minus the drawable width over 2.5 seconds, so the hint
		// moves left across the whole image.
		animator.setDuration(2500);
		animator.start();

	}
}
