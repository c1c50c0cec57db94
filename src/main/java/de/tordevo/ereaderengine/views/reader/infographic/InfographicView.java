/*
 * Shows an infographic image at full size with invisible, clickable hotspot views on top. The
 * constructor adds the image and then one child for each Bounds item of the section, tagging each
 * child with its Bounds so one shared click listener can tell which hotspot was tapped. onLayout
 * fits the infographic to the screen, centres it, and places each hotspot from its Bounds scaled
 * by the fit factor. Hotspot i is matched to item i by index, so the section's item list must not
 * change after construction.
 */
package de.tordevo.ereaderengine.views.reader.infographic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.ScreenInfo;
import de.tordevo.ereaderengine.model.Section2;
import de.tordevo.ereaderengine.model.SizeF;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;

import java.util.ArrayList;

public class InfographicView extends ViewGroup {

	private Section2 infographic;
	private ImageView image;
	private String imageId;
	private ArrayList<View> itemViews;
	private float scale;
	private SizeF layoutInfo;
	private int offsetY, offsetX;
	private ScreenInfo screen;

	public InfographicView(Context context, Section2 gal, Bitmap b,
			OnClickListener onClickInfographic) {
		super(context);
		DebugLog.logSpiegel("InfographicView");
		// Clears ViewGroup's default no-draw flag so this view's own drawing pass runs.
		setWillNotDraw(false);
		infographic = gal;
		imageId = infographic.getName();
		image = new ImageView(context);
		image.setImageBitmap(b);
		addView(image);
		addItemViews(context, infographic.getItems(), onClickInfographic);
	}

	private void addItemViews(Context context, ArrayList<Bounds> hotspots,
			OnClickListener onClickInfographic) {
		itemViews = new ArrayList<View>();
		// A null hotspot list leaves itemViews empty, so measuring and layout handle only the
		// image.
		if (hotspots != null) {
			for (int i = 0; i < hotspots.size(); i++) {
				View hotspotView = new View(context);
				hotspotView.setTag(ViewIds.key_action, "ACTION_INFOGRAPHIC");
				hotspotView.setTag(ViewIds.key_data, hotspots.get(i));
				itemViews.add(hotspotView);
				hotspotView.setOnClickListener(onClickInfographic);
				addView(hotspotView);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		DebugLog.logSpiegel("info view onLayout: ");
		screen = ReaderApplication.getScreenInfo();
		layoutInfo = ReaderUtils.computeScaleSize(infographic.getStartPage(),
				infographic.getEndPage(), screen.getWidth(),
				screen.getHeight(), false);
		// scale is the fitted width divided by the section's start-page value, and every hotspot
		// is multiplied by it.
		scale = layoutInfo.getWidth()
				/ infographic.getStartPage();
		// offsetX holds the vertical centring margin and offsetY the horizontal one. For example,
		// a 1280x800 screen with a fitted size of 1200x800 gives offsetY (1280-1200)/2 = 40 as the
		// left edge and offsetX 0 as the top.
		offsetX = (screen.getHeight() - layoutInfo.getRoundedHeight()) / 2;
		offsetY = (screen.getWidth() - layoutInfo.getRoundedWidth()) / 2;
		int childLeft = offsetY;
		int childTop = offsetX;
		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		if (changed) {
			image.layout(0, 0, r - l, b - t);
			for (int i = 0; i < itemViews.size(); i++) {
				View view = itemViews.get(i);
				int saved_childLeft = childLeft;

				// The hotspot's left and top are the centring offsets plus the Bounds' scaled
				// width and height, and its extent is the scaled X and Y. The saved values are
				// restored after each item so every hotspot starts from the same origin instead of
				// adding up.
				childLeft = saved_childLeft
						+ (infographic.getItems().get(i)
								.getScaledWidth(scale));
				int saved_Left = childTop;
				childTop = saved_Left
						+ (infographic.getItems().get(i)
								.getScaledHeight(scale));

				view.layout(
						childLeft,
						childTop,
						childLeft
								+ (infographic.getItems().get(i)
										.getScaledX(scale)), childTop
								+ (infographic.getItems().get(i)
										.getScaledY(scale)));
				childTop = saved_Left;
				childLeft = saved_childLeft;
			}
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DebugLog.logSpiegel("info view onMeasure: ");
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int height = MeasureSpec.getSize(heightMeasureSpec);
		measureChild(image, widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < itemViews.size(); i++) {
			View hotspot = itemViews.get(i);
			// Hotspots are measured without limits because onLayout sets their bounds explicitly.
			measureChild(hotspot,
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		setMeasuredDimension(width, height);
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageId() {
		return imageId;
	}

}
