package de.tordevo.ereaderengine.views.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.GifDecoder;
import de.tordevo.ereaderengine.util.ReaderUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;

/**
 * Gallery picture that fits the view and can be zoomed with two fingers and moved with one.
 * imageMatrix maps the bitmap onto the view; its translation is the picture's top left corner.
 * A tap is handed to the click listener through a timer and ClickHandler. GIF files are played
 * with GifAnimationRunnable while the view is attached.
 */
public class GalleryView extends View {

	// touch modes: 0 none, 1 drag, 2 zoom (set by ZoomGestureListener)
	int touchMode = 0;

	Matrix imageMatrix = new Matrix();
	float[] matrixValues = new float[9];

	/**
	 * Zoom relative to the fitted picture.
	 */
	float scale = 1f;
	float minScale = 1f;
	float maxScale = 4f;

	/**
	 * Size of the fitted picture and of the view, in view pixels.
	 */
	float imageWidth;
	float imageHeight;
	float viewWidth;
	float viewHeight;

	float maxOffsetX;
	float maxOffsetY;

	/**
	 * Empty space left and right (X) or above and below (Y) the fitted picture.
	 */
	float zoomedEdgeSpaceX;
	float zoomedEdgeSpaceY;

	Bitmap currentFrame;
	boolean running = false;
	Handler handler = new ClickHandler(this);
	OnClickListener onClickListener;

	private GifDecoder decoder;
	private ScaleGestureDetector scaleDetector;
	private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private float lastX;
	private float lastY;
	private float downX;
	private float downY;
	private long downTime;
	private Timer clickTimer;
	private final Runnable frameUpdater = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};

	public GalleryView(Context context, String imagePath) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this));
		if (imagePath.toLowerCase().contains(".gif")) {
			try {
				decoder = new GifDecoder();
				decoder.read(new FileInputStream(imagePath), 0);
				currentFrame = decoder.getCurrentFrame();
			} catch (IOException e) {
				DebugLog.logSpiegel("GalleryView gif error: " + e.toString());
				decoder = null;
			}
		}
		if (currentFrame == null) {
			decoder = null;
			currentFrame = ReaderUtils.loadBitmap(imagePath);
		}
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// kept here; ClickHandler calls it after performClick
		onClickListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (decoder != null && decoder.getFrameCount() > 1 && !running) {
			running = true;
			new Thread(new GifAnimationRunnable(this, decoder, new Handler(), frameUpdater)).start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		running = false;
		if (clickTimer != null) {
			clickTimer.cancel();
			clickTimer = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		fitImage();
	}

	/**
	 * Fits the picture into the view, centred, and resets the zoom.
	 */
	private void fitImage() {
		imageMatrix.reset();
		scale = 1f;
		maxOffsetX = 0;
		maxOffsetY = 0;
		if (currentFrame == null || viewWidth <= 0 || viewHeight <= 0) {
			return;
		}
		float fit = Math.min(viewWidth / currentFrame.getWidth(), viewHeight / currentFrame.getHeight());
		imageWidth = currentFrame.getWidth() * fit;
		imageHeight = currentFrame.getHeight() * fit;
		zoomedEdgeSpaceX = (viewWidth - imageWidth) / 2f;
		zoomedEdgeSpaceY = (viewHeight - imageHeight) / 2f;
		imageMatrix.postScale(fit, fit);
		imageMatrix.postTranslate(zoomedEdgeSpaceX, zoomedEdgeSpaceY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (currentFrame != null) {
			canvas.drawBitmap(currentFrame, imageMatrix, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchMode = 1;
			lastX = downX = event.getX();
			lastY = downY = event.getY();
			downTime = event.getEventTime();
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == 1 && scale > minScale) {
				moveImage(event.getX() - lastX, event.getY() - lastY);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// a short touch that did not move is a tap
			if (touchMode == 1 && Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10
					&& event.getEventTime() - downTime < 300) {
				if (clickTimer == null) {
					clickTimer = new Timer(true);
				}
				clickTimer.schedule(new DelayedClickTask(this), 0);
			}
			touchMode = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			break;
		default:
			break;
		}
		// while zoomed the pager must not take the gesture
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(scale > minScale);
		}
		invalidate();
		return true;
	}

	/**
	 * Moves the zoomed picture, keeping each axis within -maxOffset to 0 where it is larger than
	 * the view.
	 */
	private void moveImage(float dx, float dy) {
		imageMatrix.getValues(matrixValues);
		float x = matrixValues[Matrix.MTRANS_X];
		float y = matrixValues[Matrix.MTRANS_Y];
		if (imageWidth * scale <= viewWidth) {
			dx = 0;
		} else {
			dx = Math.max(-maxOffsetX - x, Math.min(-x, dx));
		}
		if (imageHeight * scale <= viewHeight) {
			dy = 0;
		} else {
			dy = Math.max(-maxOffsetY - y, Math.min(-y, dy));
		}
		imageMatrix.postTranslate(dx, dy);
	}
}
