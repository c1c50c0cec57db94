/*
 * A dot indicator for paged image galleries, with one dot per page centred horizontally. The
 * current page's dot is drawn in a light colour and the others in dark grey. setPagingState stores
 * the page count and index and requests a redraw. Dot sizes and positions come from dimension
 * resources read on every draw.
 */
package de.tordevo.ereaderengine.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.util.DebugLog;

public class PagingNavigation extends View {

	Paint backgroundPaint;
	Paint dotPaint;
	Paint selectedPaint;
	/**
	 * Opaque ARGB colours: near-white for the selected dot and dark grey for the rest.
	 */
	int selectedColor = 0xFFFEFEFE;
	int dotColor = 0xFF4B4B4B;
	int pageCount = 0;
	int currentPage = 0;
	int minHeight;
	
	public PagingNavigation(Context context) {
		super(context);
		initPaints();
	}
	
	public PagingNavigation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	
	private void initPaints() {
		backgroundPaint = new Paint();

		dotPaint = new Paint(); 
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(dotColor);
		selectedPaint = new Paint(); 
		selectedPaint.setAntiAlias(true);
		selectedPaint.setColor(selectedColor);
		
		// Read once; onMeasure uses it as the upper limit for the height.
		minHeight = getResources().getDimensionPixelSize(EreaderDimens.image_gallery_paging_minHeight);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the spec size whatever the mode, so an UNSPECIFIED spec may give 0.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		//cap the height at minHeight
		if (height > minHeight) {
			height = minHeight;
		}
		
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Fills the whole view before the dots, since every draw repaints all of them.
		backgroundPaint.setColor(this.getSolidColor());

		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), backgroundPaint);
		
        Resources r = this.getResources();
        int dotRadius = r.getDimensionPixelSize(EreaderDimens.image_gallery_dot);
        int dotSpace = r.getDimensionPixelSize(EreaderDimens.image_gallery_gap);
        int baseY = r.getDimensionPixelSize(EreaderDimens.image_gallery_paging_y);
        
		// Distance from the first dot centre to the last. With dot 10, gap 6 and 5 pages it is 64;
		// on a 200 px wide view baseX is 100 - 32 = 68, and the centres fall at 68, 84, 100, 116
		// and 132.
		int dotsWidth = (dotRadius+dotSpace)*(pageCount-1);
		int baseX = this.getMeasuredWidth()/2-dotsWidth/2;
		
		DebugLog.log("MALE PAGINATION: " + this.getMeasuredWidth() + "/" + this.getMeasuredHeight() + " - " + dotsWidth + ", " + baseX);
		
		for(int i=0;i<pageCount;i++){
			int xPos = baseX + i*(dotSpace+dotRadius);
			// pageNumber is zero-based; a value outside 0 to pageCount - 1 leaves every dot
			// unselected.
			if(i==currentPage){
				// The drawn radius is half of the image_gallery_dot dimension.
				canvas.drawCircle(xPos, baseY, dotRadius/2, selectedPaint);
			} else {
				canvas.drawCircle(xPos, baseY, dotRadius/2, dotPaint);
			}
		}
	}

	/**
	 * No bounds are checked; a count of 0 draws only the background.
	 */
	public void setPagingState(int totalPages, int pageNumber) {
		pageCount = totalPages;
		currentPage = pageNumber;
		invalidate();
	}
	
}
