/*
 * A floating image panel shown beside a text stream, which the user can drag, fling toward a
 * screen edge, pinch-zoom, rotate and double-tap to zoom. The constructor works out fitWidth from
 * the screen size and orientation. initViews then builds an image view and an optional caption
 * view capped to that width, and bindContent adds them as children, optionally with a blurred
 * shadow overlay, and places the panel near the left or right edge. onTouch moves the panel and
 * decides on release whether to hand off to snapRunnable or show or hide the caption. It also
 * feeds every event to the rotation and scale detectors, whose callbacks resize the children
 * through resizeAll. The methods share several fields: naturalWidth/Height, captured on the first
 * touch; scale; zoomMode, which picks the direction of the next toggleZoom; streamScrollX/Y, the
 * return point when zooming out; and animatorSet, the latest started animation.
 */
package de.tordevo.ereaderengine.views.article;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.IntegerRes;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.ReaderState2;
import de.tordevo.ereaderengine.model.Selection;
import de.tordevo.ereaderengine.model.SizeF;
import de.tordevo.ereaderengine.model.TextSpan;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.RotationGestureDetector;
import de.tordevo.ereaderengine.util.RotationListener;
import de.tordevo.ereaderengine.util.deinspiegel.ContentClickListener;

@SuppressLint("ViewConstructor")
public class FloatingImage extends ImageItemView implements OnScaleGestureListener,
		OnTouchListener, RotationListener {

	/**
	 * Compared with IDLE to allow a double-tap zoom and the caption logic on release; onRotate,
	 * onScale and toggleZoom overwrite it with their own mode.
	 */
	volatile State state = State.IDLE;

	/**
	 * Widest the image may start at, in pixels; set in the constructor and never below the
	 * dein_floating_image_min_width dimension.
	 */
	private float fitWidth = 0;

	/**
	 * Alias of this, handed to the drag listener, the scale branch and BitmapPair.
	 */
	FloatingImage self;

	private int actionBarHeight;

	/**
	 * naturalHeight and naturalWidth stay 0 until captureImageSize reads the image view's measured
	 * size on the first touch; they are the zoom-out size and the base for pinch scaling.
	 */
	int naturalHeight;
	private int naturalWidth;
	private ReaderState2 content;

	/**
	 * A horizontal release speed above this many pixels per move event makes the release aim half
	 * off-screen at an edge.
	 */
	private int zoomThreshold = 60;

	/**
	 * Release speeds are clamped to ±80, which is still above zoomThreshold, so a hard fling of
	 * 150 becomes 80 and still picks an edge.
	 */
	private final int speedLimit = 80;

	private ZoomListener dragListener;
	/**
	 * snapRunnable is posted here; ACTION_DOWN removes it so a new touch stops a pending fling.
	 */
	Handler handler2 = new Handler();

	private RotationGestureDetector rotationDetector;
	/**
	 * velocityX and velocityY hold the change in panel position between the last two single-finger
	 * move events; multi-finger moves set them to 0.
	 */
	int velocityX = 0;
	int velocityY = 0;
	private int activePointerId = MotionEvent.INVALID_POINTER_ID;
	private Selection layoutInfo;
	/**
	 * Set to 1 when a release picked an edge target for X, and to 0 when the release was too slow
	 * for that.
	 */
	int snapping = 1;
	int scrollMode = 1;
	/**
	 * Current zoom factor; each pinch step multiplies it and toggleZoom overwrites it with a fit
	 * factor.
	 */
	float scale = 1.0F;
	/**
	 * streamScrollX and streamScrollY are the position set from outside; toggleZoom animates back
	 * here when zooming out, and streamScrollY is the baseline for dragYOffset.
	 */
	private int streamScrollX = 0;
	int streamScrollY = 0;
	/**
	 * Panel Y minus streamScrollY, stored on release and after a zoom that jumps without
	 * animation.
	 */
	private int dragYOffset = 0;
	/**
	 * Each animated resize or zoom replaces this with a new set, so stopAnimation and onTouch only
	 * see the most recent one.
	 */
	private AnimatorSet animatorSet;
	/**
	 * Set while the image moves on by itself after a release.
	 */
	private boolean animating = false;
	/**
	 * Rotation after the latest onRotate step, used as the start angle of the bounce back to 0.
	 */
	private float rotationStart;
	/**
	 * touchDownX and touchDownY are the touch point in the view's own coordinates at ACTION_DOWN;
	 * subtracting them keeps the grabbed spot under the finger while dragging.
	 */
	private int touchDownX = 0;
	private int touchDownY = 0;

	private int lastTouchX = 0;
	private int lastTouchY = 0;
	/**
	 * Time of the most recent ACTION_DOWN; a down within 250 ms of it is a double-tap, and a
	 * release within 250 ms of it counts as a short tap.
	 */
	private long lastTapTime = 0;
	private ScaleGestureDetector scaleDetector;

	/**
	 * Starting display size of the image, with its width capped at fitWidth.
	 */
	private SizeF imageSize;

	/**
	 * Size requested by the last pinch step; onTouch uses it with pinchFocusX/Y to keep the panel
	 * centred while it grows.
	 */
	private float scaledHeight;

	private float scaledWidth;

	/**
	 * pinchFocusX and pinchFocusY hold the size from the previous scale step, not a touch point;
	 * both start at 0 and take the natural size on the first step.
	 */
	float pinchFocusX;

	float pinchFocusY;

	/**
	 * targetX and targetY are the release destination; targetX changes only when the release speed
	 * is above zoomThreshold and keeps its old value otherwise.
	 */
	float targetX;

	float targetY;

	/**
	 * 0 means the next toggleZoom fits the image to the screen, 1 means it returns to the natural
	 * size; a pinch also sets it to 1.
	 */
	private int zoomMode = 0;

	public FloatingImage(Context context, ReaderState2 content, Selection layoutInfo,
			IntPair visibleRange) {
		super(context, layoutInfo.getPage(), visibleRange, true);

		this.content = content;
		this.layoutInfo = layoutInfo;
		self = this;
		// actionBarHeight stays 0 when the theme does not resolve actionBarSize; the zoom limits
		// below subtract it.
		TypedValue tv = new TypedValue();
		if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight =
					TypedValue.complexToDimensionPixelSize(tv.data, getResources()
							.getDisplayMetrics());
		}
		rotationDetector = new RotationGestureDetector(this);
		scaleDetector = new ScaleGestureDetector(context, this);
		// Orientation 0 uses 90% of half the width left beside the stream column, e.g. width 1280
		// and stream 600 give (680 / 2) * 0.9 = 306. Orientation 1 uses half of height minus
		// action bar minus stream, with integer division, e.g. (800 - 56 - 600) / 2 = 72. Any
		// other value leaves 0, so the minimum below applies.
		switch (ReaderApplication.getScreenInfo().getOrientation()) {
		case 0:
			fitWidth =
					(int) (((ReaderApplication.getScreenInfo().getWidth() - getContext()
							.getResources().getDimensionPixelOffset(
									EreaderDimens.dein_stream_width)) / 2) * 0.9);
			break;
		case 1:
			fitWidth =
					(ReaderApplication.getScreenInfo().getHeight() - actionBarHeight - getContext()
							.getResources().getDimensionPixelOffset(
									EreaderDimens.dein_stream_width)) / 2;
			break;

		default:
			break;
		}
		if (fitWidth < getContext().getResources().getDimensionPixelOffset(
				EreaderDimens.dein_floating_image_min_width)) {
			fitWidth =
					getContext().getResources().getDimensionPixelOffset(
							EreaderDimens.dein_floating_image_min_width);
		}
		// Must run after fitWidth is known, because initViews caps the image width with it.
		initViews(visibleRange);
	}

	/**
	 * Builds the image and caption views and sizes them but does not add them to this layout;
	 * bindContent does that.
	 */
	public void initViews(IntPair visibleRange) {
		// Half the main text padding, used as the caption padding on all four sides.
		int appMargin =
				getContext().getResources().getDimensionPixelOffset(
						EreaderDimens.dein_main_text_padding) / 2;
		imageView = new ImageView(getContext());
		int imageWidth = imageVo.getWidth();
		int maxWidth = imageWidth;
		// Images narrower than fitWidth keep their own width; only wider ones are capped.
		if (imageWidth > ((int) fitWidth)) {
			maxWidth = ((int) fitWidth);
		}

		imageSize = ReaderUtils.resizeSize(new SizeF(imageVo.getWidth(), imageVo.getHeight()),
				maxWidth, 0);
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(imageSize.getRoundedWidth(),
						imageSize.getRoundedHeight());

		// -1 is RelativeLayout.TRUE, so these rules centre the image horizontally and pin it to
		// the top.
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);

		imageView.setLayoutParams(layoutParams);
		imageView.setId(ViewIds.dein_spiegel_floating_image_imgview);

		String author = imageVo.getAuthor();
		String source = imageVo.getSource();
		String license = imageVo.getLicense();
		// A caption is rebuilt only if author, source or license is longer than one character; a
		// one-character value counts as absent.
		if ((author != null && author.length() > 1) || (source != null && source.length() > 1)
				|| (license != null && license.length() > 1)) {
			Spanned caption = buildCaption(getContext(), content.getIssue(), author, source,
					license, ReaderApplication.getAppServices(), visibleRange);
			imageVo.setCaption(caption);
		}

		// The caption sits below the image, left-aligned with it and equally wide, so the two
		// resize together.
		if (imageVo.getCaption() != null && imageVo.getCaption().length() > 1) {
			RelativeLayout.LayoutParams params =
					new RelativeLayout.LayoutParams(imageSize.getRoundedWidth(),
							ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, imageView.getId());
			params.addRule(RelativeLayout.ALIGN_LEFT, imageView.getId());
			captionView = new TextView(getContext());
			captionView.setText(imageVo.getCaption());

			captionView.setLayoutParams(params);
			captionView.setBackgroundColor(Color.WHITE);
			captionView.setPadding(appMargin, appMargin, appMargin, appMargin);
			// White by default; a text span whose text equals "bu" supplies the colour through its
			// start offset, and the last such span wins.
			if (content.getIssue().getTextSpans() != null) {
				for (TextSpan textSpan : content.getIssue().getTextSpans()) {
					if (textSpan.getText().equals("bu")) {
						captionView.setBackgroundColor(textSpan.getStartOffset());
					}
				}
			}
		}

		// The image bitmap is loaded asynchronously only when fullScreen is set.
		if (fullScreen) {
			new InlineImageLoadTask(getContext(), this, imageVo, imageView).execute();
		}
	}

	/**
	 * Adds the children in drawing order (overlay behind the image, then the caption), then places
	 * the panel horizontally, adds a media button and finally attaches the touch listener.
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void bindContent() {
		// overlay contains blurred copy
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && imageView != null
				&& imageView.getDrawable() != null) {
			// The shadow is built only for images with transparency; a NullPointerException while
			// doing so leaves overlayView null, which takes the background path below.
			try {
				if (drawableToBitmap(imageView.getDrawable()).hasAlpha()) {

					BitmapPair shadow = buildDropShadow(imageView.getDrawable());

					// The overlay gets the blurred outline and the image gets the copy shifted
					// into the same canvas size, so both line up when stacked.
					overlayView = new ImageView(getContext());

					overlayView.setImageDrawable(new BitmapDrawable(getContext()
							.getResources(), shadow.getScaled()));
					imageView.setImageDrawable(new BitmapDrawable(getContext()
							.getResources(), shadow.getOriginal()));
				}
			}
			catch (NullPointerException ex) {
			}
		}
		// Without an overlay, the drop_shadow drawable becomes the background with alpha 0, hidden
		// at first; onMeasure reads its padding.
		if (overlayView == null) {
			Drawable background =
					getContext().getResources().getDrawable(DrawableResources.drop_shadow);
			background.setAlpha(0);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
				setBackgroundDrawable(background);
			else
				setBackground(background);

		}

		if (imageView != null && overlayView != null) {
			// The overlay receives the very same params object as the image, so sizes written into
			// it by animateImageSize reach both views.
			overlayView.setLayoutParams(imageView.getLayoutParams());
			// Kept fully transparent until something raises its image alpha.
			overlayView.setImageAlpha(0);
			addView(overlayView);
		}
		if (imageView != null) {
			addView(imageView);
			imageView.setOnTouchListener(new TouchListener(this));
		}
		if (captionView != null) {
			addView(captionView);
			captionView.setOnTouchListener(new TouchListener(this));
		}
		// This local shadows the targetX field. In orientation 1 the panel starts half off-screen
		// at the right edge when layoutInfo.getStart() is 1, otherwise at the left.
		int targetX = 0;
		if (ReaderApplication.getScreenInfo().getOrientation() == 1) {
			if (layoutInfo.getStart() == 1) {
				targetX =
						(ReaderApplication.getScreenInfo().getWidth() - (imageSize
								.getRoundedWidth() / 2));
			} else
				targetX = -(imageSize.getRoundedWidth() / 2);
		} else {
			// Other orientations inset the panel by a random 0 to fitWidth/2, e.g. width 1280,
			// image 306 and shift 50 put it at 1280 - 306 - 50 = 924 on the right side.
			double rand = Math.random() * (fitWidth / 2.0F);
			DebugLog.log("random: " + rand);
			int shift = (int) (0 + rand);
			if (layoutInfo.getStart() == 1) {
				targetX =
						ReaderApplication.getScreenInfo().getWidth() - imageSize.getRoundedWidth()
								- (shift);
			} else
				targetX = (shift);
		}
		// Only X changes here; the current Y is kept.
		moveTo(targetX, (int) getY());
		// The button is tagged with the first media entry, so only that one is reachable from it.
		if (imageVo.getMedia() != null && imageVo.getMedia().size() > 0) {
			addMediaButton(1, new ContentClickListener(getContext()));
			mediaButton.setTag(ViewIds.key_action, "video");
			mediaButton.setTag(ViewIds.key_data, imageVo.getMedia().get(0));
			mediaButton.bringToFront();
		}

		// The children get TouchListener wrappers around this object, and the container itself
		// gets this object as its listener.
		setOnTouchListener(this);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean onTouch(View v, MotionEvent ev) {
		// Runs before any gesture so the natural size is known before the first zoom step.
		captureImageSize();
		final int action = MotionEventCompat.getActionMasked(ev);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			DebugLog.log("FloatingImage_onTouch: ACTION_DOWN");
			final int pointerIndex = MotionEventCompat.getActionIndex(ev);

			// Remember where we started (for dragging)
			touchDownX = (int) ev.getX(pointerIndex);
			touchDownY = (int) ev.getY(pointerIndex);
			// dragListener must be set before the first touch, because it is called here and on
			// release.
			handler2.removeCallbacks(snapRunnable);
			dragListener.onDragStart(self);
			// a second tap within 250 ms toggles the zoom
			if (state == State.IDLE && lastTapTime + 250L >= System.currentTimeMillis()) {
				state = State.AUTO_ZOOM;
				showCaption();
				toggleZoom();
			}
			// Save the ID of this pointer (in case of dragging)
			activePointerId = MotionEventCompat.getPointerId(ev, 0);
			lastTapTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			DebugLog.log("FloatingImage_onTouch: ACTION_MOVE");
			// don't run during rotation
			if (!rotationDetector.isRotating()) {
				// Find the index of the active pointer and fetch its position
				final int pointerIndex2 = MotionEventCompat.findPointerIndex(ev, activePointerId);

				// Finger position in the view plus the view's own position minus the grab offset;
				// e.g. view at 100, grabbed at 20, finger now at 35 gives 115, a 15-pixel move.
				final int x = (int) ev.getX(pointerIndex2) + (int) getX() - touchDownX;
				final int y = (int) ev.getY(pointerIndex2) + (int) getY() - touchDownY;

				moveTo(x, y);
				if (ev.getPointerCount() == 1) {
					velocityX = x - lastTouchX;
					velocityY = y - lastTouchY;
				} else {
					velocityX = 0;
					velocityY = 0;
				}

				lastTouchX = x;
				lastTouchY = y;

			}
			break;
		case MotionEvent.ACTION_UP:
			DebugLog.log("FloatingImage_onTouch: ACTION_UP");
			// A local flag that shadows the field; before API 14 only isRunning is checked.
			boolean animating = false;
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (animatorSet != null) {
					animating = animatorSet.isStarted();
				}
			}
			// clamp the release speed unless an animation is running
			if (animatorSet == null || (!animating && !animatorSet.isRunning())) {
				if (velocityX > speedLimit) {
					velocityX = speedLimit;
				}
				if (velocityX < -speedLimit) {
					velocityX = -speedLimit;
				}
				if (velocityY > speedLimit) {
					velocityY = speedLimit;
				}
				if (velocityY < -speedLimit) {
					velocityY = -speedLimit;
				}
			} else {
				velocityX = 0;
				velocityY = 0;
			}
			// A fast release aims half off-screen: vx = -80 gives targetX = -width/2, vx = +80
			// gives screen width - width/2.
			if (Math.abs(velocityX) > zoomThreshold) {
				if (velocityX < 0) {
					targetX = -getWidth() / 2;
					snapping = 1;
				} else if (velocityX > 0) {
					targetX = ReaderApplication.getScreenInfo().getWidth() - getWidth() / 2;
					snapping = 1;
				}
			} else {
				snapping = 0;
			}
			targetY = (int) getY();
			DebugLog.log("releasre targetX/Y = " + targetX + "/" + targetY);

			DebugLog.log("release speed: " + velocityX + "/" + velocityY);

			// Either velocity above 10 hands the motion to snapRunnable; slower releases fall
			// through to the caption handling.
			if (Math.abs(velocityX) > 10 || Math.abs(velocityY) > 10) {
				handler2.post(snapRunnable);

			} else if (!rotationDetector.isRotating() && state == State.IDLE) {
				if (lastTapTime + 250L >= System.currentTimeMillis()) {
					scheduleCaption(false);
				} else hideCaptionAfter(0);
			}
			// Stored relative to the stream position so the panel can be placed again against the
			// stream.
			setDragYOffset((int) getY() - streamScrollY);
			// unregister dragging of container
			dragListener.onDragEnd(self);
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			break;
		case MotionEvent.ACTION_CANCEL:
			DebugLog.log("FloatingImage_onTouch: ACTION_CANCEL");
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			break;
		// If the tracked finger lifts, tracking moves to the other of the first two pointers so
		// ACTION_MOVE keeps finding a valid index.
		case MotionEvent.ACTION_POINTER_UP:
			DebugLog.log("FloatingImage_onTouch: ACTION_POINTER_UP");
			final int pointerIndex3 = MotionEventCompat.getActionIndex(ev);
			final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex3);

			if (pointerId == activePointerId) {
				// This was our active pointer going up. Choose a new
				// active pointer and adjust accordingly.
				final int newPointerIndex = pointerIndex3 == 0 ? 1 : 0;
				activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
			}
			break;
		}

		// The detectors see every event after the drag handling, so their callbacks run after any
		// moveTo above.
		rotationDetector.onTouch(v, ev);
		scaleDetector.onTouchEvent(ev);
		// During a pinch the panel shifts by half of the size change to grow around its middle,
		// e.g. previous width 300 and new width 360 move it 30 pixels left.
		if (scaleDetector.isInProgress()) {
			float x = (int) (getX() - ((scaledWidth - pinchFocusX) / 2));
			float y = (int) (getY() - ((scaledHeight - pinchFocusY) / 2));
			moveTo((int) x, (int) y);
			invalidate();
		}
		// Every event is consumed, including ones the switch ignores.
		return true;
	}

	public void cancelPendingCallbacks() {
		// Pending posts are cleared only when the last release had no speed, so a running fling
		// keeps its queued steps.
		if (velocityX == 0 && velocityY == 0) handler2.removeCallbacksAndMessages(null);

	}

	public void setStreamScrollingWantedX(int wantedX) {
		streamScrollX = wantedX;
	}

	public void setStreamScrollingWantedY(int wantedY) {
		streamScrollY = wantedY;

	}

	/**
	 * Built with this during field initialisation, before the constructor body runs.
	 */
	private Runnable snapRunnable = new MoveRunnable(this);

	public int getDragYOffset() {
		return dragYOffset;
	}

	public void setDragYOffset(int dragYOffset) {
		this.dragYOffset = dragYOffset;
	}

	public void setDragListener(ZoomListener dragListener) {
		this.dragListener = dragListener;
	}

	/**
	 * Stops a running size animation.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	void stopAnimation() {
		// Only the set stored last is cancelled; an earlier set that was replaced keeps running.
		if (animatorSet != null) {
			animatorSet.cancel();
		}
	}

	void setAnimating(boolean animating) {
		this.animating = animating;
	}

	/**
	 * Lays the view out again after an animation step changed a child's size.
	 */
	void refreshLayout() {
		requestLayout();
		positionMediaButton();
	}

	/**
	 * With a visible caption the height is forced to image plus caption plus twice the
	 * background's top padding, e.g. 300 + 80 + 2 * 10 = 400; the background is cast to
	 * NinePatchDrawable for this.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		if (captionView != null && captionView.getVisibility() == View.VISIBLE) {
			int height = imageView.getMeasuredHeight() + captionView.getMeasuredHeight();
			NinePatchDrawable background = (NinePatchDrawable) getBackground();
			if (background != null) {
				Rect padding = new Rect();
				if (background.getPadding(padding)) {
					height += padding.top * 2;
				}
			}
			DebugLog.log("MEASURE HEIGHT CHILDREN: " + height);
			super.onMeasure(widthMeasureSpec,
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		} else super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		DebugLog.log("MEASURE HEIGHT: " + getMeasuredHeight() + ", spec: "
				+ MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, t + b);
		DebugLog.log("LAYOUT HEIGHT: " + (b - t));
	}

	/**
	 * Resizes the image and the caption to the same width, measures again and then moves the media
	 * button to match the new size.
	 */
	private void resizeAll(int width, int height, boolean animate) {
		animateImageSize(width, height, animate);
		animateTextWidth(width, animate);
		measure(width, height);
		positionMediaButton();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateImageSize(int targetWidth, int targetHeight, boolean animate) {
		if (imageView != null) {
			RelativeLayout.LayoutParams params =
					(RelativeLayout.LayoutParams) (imageView.getLayoutParams());
			// Two animators run from the current measured size to the target over showDelay; their
			// listeners write each step into the shared params.
			if (animate) {
				ValueAnimator animatorY2 =
						ValueAnimator.ofInt(imageView.getMeasuredHeight(), targetHeight);
				HeightUpdateListener listenerY = new HeightUpdateListener(this, imageView, params);
				animatorY2.addUpdateListener(listenerY);
				animatorY2.setDuration(showDelay);

				ValueAnimator animatorX2 =
						ValueAnimator.ofInt(imageView.getMeasuredWidth(), targetWidth);
				WidthUpdateListener listenerX = new WidthUpdateListener(this, imageView, params);
				animatorX2.addUpdateListener(listenerX);
				animatorX2.setDuration(showDelay);
				animatorSet = new AnimatorSet();
				animatorSet.playTogether(animatorX2, animatorY2);
				animatorSet.start();

			} else {
				// Without animation the params are written once and applied right away.
				if (params != null) {
					params.height = targetHeight;
					params.width = targetWidth;
					imageView.setLayoutParams(params);
				}
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateTextWidth(int width, boolean animate) {
		if (captionView != null) {
			RelativeLayout.LayoutParams params =
					(RelativeLayout.LayoutParams) (captionView.getLayoutParams());
			// Starting this replaces animatorSet, so after resizeAll it refers to the caption
			// animation rather than the image one started just before.
			if (animate) {
				ValueAnimator animatorX2 =
						ValueAnimator.ofInt(captionView.getMeasuredWidth(), width);
				animatorX2
						.addUpdateListener(new WidthUpdateListener(this, captionView, params));
				animatorX2.setDuration(showDelay);
				animatorSet = new AnimatorSet();
				animatorSet.playTogether(animatorX2);
				animatorSet.start();

			} else {
				if (params != null) {
					params.width = width;
					captionView.setLayoutParams(params);
				}
			}
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onRotate(RotationGestureDetector detector) {
		state = State.ROTATE;
		showCaption();
		setRotation(getRotation() + detector.getAngleDelta());
		rotationStart = getRotation();
	}

	@Override
	public void onRotationBegin(RotationGestureDetector detector) {
		DebugLog.log("OnRotationBegin");

	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onRotationEnd(RotationGestureDetector detector) {
		DebugLog.log("OnRotationEnd");
		// On release the panel bounces from the last angle back to 0 over showDelay.
		ObjectAnimator rotationAnimator =
				ObjectAnimator.ofFloat(this, "rotation", rotationStart, 0f);
		rotationAnimator.addListener(new AutoRotateListener(this));
		rotationAnimator.setInterpolator(new BounceInterpolator());
		rotationAnimator.setDuration(showDelay);
		rotationAnimator.start();
	}

	/**
	 * Fits the image to the screen and centres the panel when zoomMode is 0; otherwise returns to
	 * the natural size at the stream position. It then flips zoomMode.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void toggleZoom() {
		float targetHeight = 0;
		float targetWidth = 0;
		float captionHeight = 0;
		float additionalSpacing =
				getContext().getResources().getDimension(EreaderDimens.dein_floating_edge_padding);
		state = State.AUTO_ZOOM;
		switch (zoomMode) {
		case 0:
			float modalHeight = 0;
			if (captionView != null) {
				modalHeight = captionView.getMeasuredHeight();
			}
			// Orientation 0 fits height first: screen 1280x800, padding 40, action bar 56, caption
			// 80 and image 306x153 give height 624, scale 624/153 ≈ 4.08 and width ≈ 1248, which
			// is capped to 1240 without lowering the height.
			if (ReaderApplication.getScreenInfo().getOrientation() == 0) {
				targetWidth =
						ReaderApplication.getScreenInfo().getWidth() - additionalSpacing;
				targetHeight =
						ReaderApplication.getScreenInfo().getHeight()
								- additionalSpacing - actionBarHeight - modalHeight;
				scale = targetHeight / imageView.getHeight();
				targetWidth = imageView.getWidth() * scale;
				// check if image exceeds the WIDTH, then fit height approach is
				// unsafe!
				if (targetWidth > ReaderApplication.getScreenInfo().getWidth()
						- additionalSpacing) {
					targetWidth =
							ReaderApplication.getScreenInfo().getWidth()
									- additionalSpacing;
				}
			} else {
				// Other orientations fit width first and use the scaled height only when it fits
				// under the available height.
				targetHeight =
						ReaderApplication.getScreenInfo().getHeight() - additionalSpacing
								- actionBarHeight;
				targetWidth = ReaderApplication.getScreenInfo().getWidth() - additionalSpacing;
				scale = targetWidth / imageView.getWidth();
				float fittedHeight = imageView.getHeight() * scale;
				if (!(fittedHeight > targetHeight)) {
					targetHeight = fittedHeight;
				}
			}
			break;
		case 1:
			targetWidth = naturalWidth;
			targetHeight = naturalHeight;
			break;
		default:
			break;
		}

		// The resize starts before the move so both animations run together.
		resizeAll((int) targetWidth, (int) targetHeight, true);
		switch (zoomMode) {
		case 0:
			// Start zooming in
			if (captionView != null) {
				// The caption is measured at the new width with an unspecified height to get its
				// wrapped height for centring.
				captionView.measure((int) targetWidth, MeasureSpec.makeMeasureSpec(0, 0));
				captionHeight = captionView.getMeasuredHeight();
			}
			// E.g. (1280 - 1240) / 2 = 20 pixels from the left.
			float centerX =
					(ReaderApplication.getScreenInfo().getWidth() - targetWidth) / 2;
			float centerY =
					(ReaderApplication.getScreenInfo().getHeight() - actionBarHeight
							- targetHeight - captionHeight) / 2;
			// From API 12 the move is animated; earlier versions jump there and store the drag
			// offset at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				ObjectAnimator animatorX =
						ObjectAnimator.ofFloat(this, "x", centerX).setDuration(showDelay);
				ObjectAnimator animatorY =
						ObjectAnimator.ofFloat(this, "y", centerY).setDuration(showDelay);
				animatorY.addListener(new AutoZoomListener(this));
				animatorSet = new AnimatorSet();
				animatorSet.playTogether(animatorX, animatorY);
				animatorSet.start();
			} else {
				setX(centerX);
				setY(centerY);
				setDragYOffset((int) getY() - streamScrollY);
			}
			zoomMode = 1;
			break;

		case 1:
			// Start zooming out
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				ObjectAnimator animatorX =
						ObjectAnimator.ofFloat(this, "x", streamScrollX).setDuration(showDelay);
				ObjectAnimator animatorY =
						ObjectAnimator.ofFloat(this, "y", streamScrollY).setDuration(showDelay);
				animatorY.addListener(new AutoZoomListener(this));
				animatorSet = new AnimatorSet();
				animatorSet.playTogether(animatorX, animatorY);
				animatorSet.start();
			} else {
				setX(streamScrollX);
				setY(streamScrollY);
				setDragYOffset((int) getY() - streamScrollY);
			}
			zoomMode = 0;
			break;
		}
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		state = State.ZOOM;
		float afterScaling = detector.getScaleFactor();
		scale *= afterScaling;
		float spacing =
				getContext().getResources().getDimension(EreaderDimens.dein_floating_edge_padding);
		float maxWidth = ReaderApplication.getScreenInfo().getWidth() - spacing;
		float maxHeight = ReaderApplication.getScreenInfo().getHeight() - spacing - actionBarHeight;
		if (imageView != null) {
			int orientation = ReaderApplication.getScreenInfo().getOrientation();
			switch (orientation) {
			case 0:
				if (naturalWidth * scale > maxWidth) {
					scale = maxWidth / imageView.getWidth();
				}
				break;
			case 1:
				if (naturalHeight * scale > maxHeight) {
					scale = maxHeight / imageView.getHeight();
				}
				break;
			default:
				break;
			}
			if (self != null) {
				// set remembered focus point
				if (pinchFocusX == 0 && pinchFocusY == 0) {
					pinchFocusX = naturalWidth;
					pinchFocusY = naturalHeight;
				} else {
					pinchFocusX = scaledWidth;
					pinchFocusY = scaledHeight;
				}
				// get the desired target values
				scaledWidth = naturalWidth * scale;
				scaledHeight = naturalHeight * scale;

				if (scaledHeight >= maxHeight) {
					scaledHeight = maxHeight;
					scale = scaledHeight / naturalHeight;
					scaledWidth = naturalWidth * scale;
				}
				if (scaledWidth >= maxWidth) {
					scaledWidth = maxWidth;
					scale = scaledWidth / naturalWidth;
					scaledHeight = naturalHeight * scale;
				}
				resizeAll((int) scaledWidth, (int) scaledHeight, false);
				self.requestLayout();
			}
		}
		// Any pinch makes the next double-tap zoom back to the natural size.
		zoomMode = 1;
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	/**
	 * A BitmapDrawable returns its own bitmap; other drawables are drawn into a new ARGB bitmap at
	 * their intrinsic size, using at least 1x1 when no size is given.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;

		// Do we already have a Bitmap? then exit with the Bitmap immediately
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			int width = drawable.getIntrinsicWidth();
			width = width > 0 ? width : 1;
			int height = drawable.getIntrinsicHeight();
			height = height > 0 ? height : 1;
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}

	// returns the image shifted by the blur offset and its blurred alpha outline
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private BitmapPair buildDropShadow(Drawable myDrawable) {
		// extractAlpha with an OUTER blur gives an outline larger than the image, and offsetXY
		// receives where its top-left lies relative to the image. The blur radius comes from an
		// integer resource.
		Bitmap bitmap = drawableToBitmap(myDrawable);
		BlurMaskFilter blurMaskFilter =
				new BlurMaskFilter(getContext().getResources().getInteger(
						IntegerRes.dein_floating_blur), BlurMaskFilter.Blur.OUTER);
		Paint shadowPaint = new Paint();
		shadowPaint.setMaskFilter(blurMaskFilter);
		int[] offsetXY = new int[2];
		Bitmap alpha = bitmap.extractAlpha(shadowPaint, offsetXY);
		Bitmap clone = alpha.copy(Bitmap.Config.ARGB_8888, true);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				// Premultiplication is set only from KitKat on, where setPremultiplied exists.
				if (!clone.isPremultiplied()) {
					clone.setPremultiplied(true);
				}
			}
		}
		Bitmap result = Bitmap.createBitmap(clone.getWidth(), clone.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(result);
		// Drawing at the negated offset moves the original into the outline's frame, e.g. offset
		// (-12, -12) draws it at (12, 12).
		c.drawBitmap(bitmap, offsetXY[0] * -1, offsetXY[1] * -1, null);

		return new BitmapPair(self, result, clone);

	}

	/**
	 * Remembers the measured size of the image view once, as the natural size
	 * for zooming.
	 */
	private void captureImageSize() {
		// Zero in both means not captured yet; if the view has not been measured, the capture is
		// tried again on the next touch.
		if (naturalWidth == 0 && naturalHeight == 0) {
			naturalWidth = imageView.getMeasuredWidth();
			naturalHeight = imageView.getMeasuredHeight();
		}
	}

}
