package de.tordevo.ereaderengine.views.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import de.tordevo.ereaderengine.AnimationIds;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.ClientFonts;

/**
 * One gallery page: the zoomable picture with its caption bar at the bottom. The picture file
 * is imagePath + the item's title. In preview mode the caption stays hidden until it is expanded.
 */
public class GalleryBaseView extends RelativeLayout {

	protected GalleryView imageView;
	protected CaptionView captionView;
	protected Article4 item;
	private boolean expanded;

	public GalleryBaseView(Context context, Article4 item, String imagePath, ClientFonts fonts, Boolean previewMode) {
		super(context);
		this.item = item;

		imageView = new GalleryView(context, imagePath + item.getTitle());
		imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(imageView);

		captionView = new CaptionView(context, item, fonts);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		captionView.setLayoutParams(params);
		addView(captionView);

		setExpanded(!previewMode);
	}

	/**
	 * Shows or hides the caption at once.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
		captionView.setVisibility(expanded ? View.VISIBLE : View.GONE);
	}

	/**
	 * Switches the caption to the other state, fading it when animate is set.
	 */
	public void animateExpanded(Context context, boolean animate) {
		expanded = !expanded;
		if (expanded || !animate) {
			setExpanded(expanded);
		}
		if (animate) {
			Animation animation = AnimationUtils.loadAnimation(context, expanded ? AnimationIds.fade_in : AnimationIds.fade_out);
			if (!expanded) {
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation a) {
					}

					@Override
					public void onAnimationRepeat(Animation a) {
					}

					@Override
					public void onAnimationEnd(Animation a) {
						if (!expanded) {
							captionView.setVisibility(View.GONE);
						}
					}
				});
			}
			captionView.startAnimation(animation);
		}
	}
}
