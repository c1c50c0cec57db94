/*
 * A container holding one Button with the video play background. It takes whatever size its parent
 * specifies and centres the button at the button's own measured size. Tags and touch and click
 * listeners are passed on to the button, so taps on the button reach the same handlers as taps on
 * the container.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;

import de.tordevo.ereaderengine.DrawableResources;

public class PlayButtonView extends ViewGroup {
	private Button playButton = null;

	public PlayButtonView(Context context) {
		super(context);
		playButton = new Button(context);
		playButton.setBackgroundResource(DrawableResources.button_media_play_video);
		addView(playButton);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		// Unspecified specs let the button measure to its own preferred size rather than the
		// container's.
		measureChild(playButton, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		this.setMeasuredDimension(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The button is placed only when the bounds change; otherwise it keeps its earlier
		// position.
		if (changed) {
            // For example, a container 200 px wide with a 64 px button gives dx = 100 − 32 = 68,
            // so the button spans 68 to 132.
            int dx = (r - l) / 2 - playButton.getMeasuredWidth() / 2;
            int dy = (b - t) / 2 - playButton.getMeasuredHeight() / 2;
			playButton.layout(dx, dy, dx + playButton.getMeasuredWidth(),
					dy + playButton.getMeasuredHeight());
		}
	}
	@Override
	public void setTag(int key, Object tag) {
		super.setTag(key, tag);
		playButton.setTag(key, tag);
	}
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		super.setOnTouchListener(listener);
		playButton.setOnTouchListener(listener);
	}
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		playButton.setOnClickListener(l);
	}
}
