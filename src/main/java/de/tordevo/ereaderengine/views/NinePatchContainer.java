/*
 * Measures and lays out the single child around the content padding of the background. With
 * measure-spec mode off, the size comes straight from the parent's specs. With it on, the view
 * wraps the child plus the padding wherever the parent gives an AT_MOST limit. Layout then places
 * the child inside the padding, either stretched or pinned to the right depending on the gravity
 * given to attachChild. An optional fix shifts the content area by the background's intrinsic
 * size.
 */
package de.tordevo.ereaderengine.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Hosts a single child view that is laid out inside the padding of the nine-patch background.
 */
public class NinePatchContainer extends ViewGroup {
	/**
	 * When true, onLayout starts the content area at the background's intrinsic size, measured
	 * back from the bottom-right corner, instead of at the top-left corner.
	 */
	private Boolean			useUnstretchableFix	= false;
	/**
	 * When false, onMeasure takes its sizes from the parent's specs unchanged.
	 */
	private Boolean			useMeasureSpecMode	= false;
	private View			child;
	/**
	 * Only Gravity.RIGHT changes the layout; any other value fills the padded area.
	 */
	private int				gravity;

	public NinePatchContainer(Context context) {
		super(context);
		gravity = 0;
	}

	public void setChildView(View child) {
		// Gravity 0 makes the child fill the padded area.
		attachChild(child, 0);
	}

	/**
	 * Each call adds another view, but only the latest one is kept in child and positioned by
	 * onLayout.
	 */
	public void attachChild(View child, int gravity) {
		this.gravity = gravity;
		this.child = child;
		addView(getChild());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		DebugLog.logSecondary("Scale Mode: " + MeasureSpec.getMode(widthMeasureSpec) + ", AT_MOST:" + MeasureSpec.AT_MOST + ", EXACTLY:" + MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Starting values are the spec sizes, kept unless measure-spec mode changes them.
		int widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
		int heightMeasure = MeasureSpec.getSize(heightMeasureSpec);

		this.measureChildren(widthMeasureSpec, heightMeasureSpec);

		if (getUseMeasureSpecMode()) {
			if (child != null) {
				// wrap the child plus the background padding
				if ((MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) || (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST)) {
					Rect padding = null;
					NinePatchDrawable bgDrawable = null;

					int minHeight = child.getMeasuredHeight();
					int minWidth = child.getMeasuredWidth();

					if (getBackground() != null) {
						// Any background must be a NinePatchDrawable, because the cast throws for
						// any other type.
						bgDrawable = (NinePatchDrawable) getBackground();
					}

					if (bgDrawable != null) {
						padding = new Rect();
						if (bgDrawable.getPadding(padding) && padding != null) {
							minWidth = child.getMeasuredWidth() + padding.left + padding.right;
							minHeight = child.getMeasuredHeight() + padding.top + padding.bottom;
						}
					}

					// Width keeps the spec size unless its own mode is AT_MOST, while height takes
					// child plus padding whenever either mode is AT_MOST. Take a child of 100x40
					// with horizontal padding of 8 per side and vertical padding of 5 per side,
					// width AT_MOST 300 and height EXACTLY 60. Width becomes 116, and height
					// becomes 50 here before being set back to 60 below.
					if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.AT_MOST) {
						minWidth = widthMeasure;
					}
					widthMeasure = minWidth;
					heightMeasure = minHeight;
				}

				// An EXACTLY spec always overrides the wrapped size.
				if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
					widthMeasure = MeasureSpec.getSize(widthMeasureSpec);
				}
				if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
					heightMeasure = MeasureSpec.getSize(heightMeasureSpec);
				}
			}
		}
		setMeasuredDimension(widthMeasure, heightMeasure);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Layout happens only with a NinePatch background that reports padding; otherwise the
		// child is left as it is.
		if (getChild() != null) {
			Rect padding = null;
			NinePatchDrawable bgDrawable = null;

			if (getBackground() != null) {
				bgDrawable = (NinePatchDrawable) getBackground();
			}
			DebugLog.log("looking for backgrouddrawable: " + bgDrawable);
			if (bgDrawable != null) {
				padding = new Rect();
				if (bgDrawable.getPadding(padding) && padding != null) {
					DebugLog.logSecondary("layout ninpatchview: " + getTag());
					DebugLog.log("layout ninpatchview: " + l + ", " + t + ", " + r + ", " + b);
					DebugLog.log("padding ninpatchview: " + padding.left + ", " + padding.top+ ", " + padding.right + ", " + padding.bottom);
					int top = 0;
					int left = 0;
					// These are r - l and b - t, so l = 10 and r = 210 give 200.
					int right = r - l;
					int bottom = b - t;

					if (useUnstretchableFix) {
						// offset the content area by the background's intrinsic size
						left = right - bgDrawable.getIntrinsicWidth();
						// With width 200 and intrinsic width 120, left becomes 80, so the child
						// starts at 80 plus the left padding; top is found the same way from the
						// height.
						top = bottom - bgDrawable.getIntrinsicHeight();
					}
					switch (gravity) {
						case Gravity.RIGHT:
							// Right gravity keeps the child at its measured width against the
							// right padding; with width 200, right padding 10 and child width 50,
							// it spans 140 to 190.
							getChild().layout(right - padding.right - getChild().getMeasuredWidth(), top + padding.top, right - padding.right, bottom - padding.bottom);
							break;
						default:
							// Stretches the child over the whole padded area, whatever size it
							// measured.
							getChild().layout(left + padding.left, top + padding.top, right - padding.right, bottom - padding.bottom);
					}
				}
			}			
		}
	}

	public void setUseUnstrechableContentAreaFix(Boolean useUnstretchableFix) {
		this.useUnstretchableFix = useUnstretchableFix;
	}

	public View getChild() {
		return child;
	}

	public void setUseMeasureSpecMode(Boolean useMeasureSpecMode) {
		this.useMeasureSpecMode = useMeasureSpecMode;
	}

	public Boolean getUseMeasureSpecMode() {
		return useMeasureSpecMode;
	}
}
