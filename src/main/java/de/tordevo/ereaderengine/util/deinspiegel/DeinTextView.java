/*
 * Paints filled rectangles in one color behind lines of this view's text. Each layout rebuilds the
 * rectangles from the text Layout. With a negative offset, words split at spaces and hyphens are
 * merged into one rectangle per line. With an offset of zero or more, the first offset characters
 * get a highlight typeface span and a single rectangle. onDraw paints the rectangles, widened by
 * the offsets set through setOffsets, before the text. The extra line spacing is removed both from
 * the measured height and from each rectangle's bottom. The paint starts transparent, so nothing
 * shows until setTextBackgroundColor is called.
 */
package de.tordevo.ereaderengine.util.deinspiegel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView that draws highlight rectangles behind its text
 */
public class DeinTextView extends TextView {
    // Paint for the background
    private Paint paint;

    // Offsets for drawing each highlighted rect
    private Rect offsetRect;
    /**
     * Only its bottom is used: it holds the line spacing extra read in onMeasure.
     */
    private Rect spacingRect;

    // Rectangles that should be highlighted, keyed by their top
    private HashMap<Integer, Rect> highlightRects;

    // Number of leading chars to highlight; negative highlights word by word
    private int offset = -1;

    public DeinTextView(Context context) {
        super(context);
        init();
    }

    public DeinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DeinTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("UseSparseArrays")
    private void init() {
        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        offsetRect = new Rect();
        highlightRects = new HashMap<Integer, Rect>();
        spacingRect = new Rect();
    }

    public void setTextBackgroundColor(int backgroundColor) {
        paint.setColor(backgroundColor);
    }

    /**
     * Each value pushes the matching edge outward: left and top are subtracted from the rectangle,
     * right and bottom are added.
     */
    public void setOffsets(int left, int top, int right, int bottom) {
        offsetRect.left = left;
        offsetRect.top = top;
        offsetRect.right = right;
        offsetRect.bottom = bottom;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cleared on every layout so that rectangles from an earlier text or width never remain.
        highlightRects.clear();

        if (getText() == null || getText().length() <= 0) {
            return;
        }

        if (offset < 0) {
            highlightWords();
        } else {
            addHighlight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getLineSpacingExtra exists only from API 16. Below that, spacingRect.bottom stays 0 and
        // neither the height nor the rectangles are trimmed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spacingRect.bottom = (int) getLineSpacingExtra();
        }
        // If measuring throws, the text is replaced by a plain String without spans and measured
        // once more. A second exception propagates.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } catch (IndexOutOfBoundsException e) {
            // set the text again and measure once more
            setText(getText().toString());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // remove the extra line spacing from the measured height
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - spacingRect.bottom);
    }

    @TargetApi(11)
    @Override
    protected void onDraw(Canvas canvas) {
        // horizontal origin of the highlight rects
        float left = getLeft();
        // For a positive offset the origin includes the parent's left, so the parent must then be
        // a RelativeLayout. An offset of 0 uses only this view's left.
        if (offset > 0) {
            RelativeLayout parentLayout = (RelativeLayout) getParent();
            if (parentLayout != null) {
                left = parentLayout.getLeft() + getLeft();
            }
        }
        for (Map.Entry<Integer, Rect> highlightRect : highlightRects.entrySet()) {
            Rect r = highlightRect.getValue();
            // Example: rect left 120, offsetRect.left 4 and origin 100 give a drawn left edge at
            // 16.
            canvas.drawRect(r.left - offsetRect.left - left, r.top - offsetRect.top,
                    r.right + offsetRect.right - left, r.bottom + offsetRect.bottom
                            - spacingRect.bottom, paint);
        }
        super.onDraw(canvas);
    }

    private void addHighlight() {
        if (offset >= 0) {
            // Characters 0 to offset are drawn white in the highlight typeface. An offset longer
            // than the text makes setSpan throw.
            Spannable span = new SpannableString(getText());
            span.setSpan(
                    new CustomTypefaceSpan("sans-serif",
                            ReaderApplication.getAppServices().getHighlightTypeface(), Color.WHITE),
                    0, offset, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(span);

            Rect r = getRangeRect(0, offset);
            // Keyed by top like the word rectangles, so this mode keeps exactly one entry.
            highlightRects.put(r.top, r);
        }
    }

    /**
     * Generate Rects for respective words
     */
    private void highlightWords() {
        int last = 0;
        // The loop runs to length inclusive, so the last word is closed at i == length even
        // without a trailing separator.
        for (int i = 0; i <= getText().length(); i++) {
            if (i == getText().length() || getText().charAt(i) == ' '
                    || getText().charAt(i) == '-') {
                Rect r = getRangeRect(last, i);
                // A null rectangle means an invalid range, and it ends the whole scan.
                if (r == null) {
                    break;
                }
                // An equal top means the same line, so the existing rectangle is stretched.
                // Example: words 0-5 and 6-10 on one line give one rectangle whose right edge is
                // the end of the second word.
                if (highlightRects.containsKey(r.top)) {
                    highlightRects.get(r.top).right = r.right;
                } else {
                    highlightRects.put(r.top, r);
                }
                last = i + 1;
                // the char following a separator is not checked
                i++;
            }
        }
    }

    /**
     * Return highlight rectangle
     * @param start startpoint of rectangle
     * @param end endpoint of rectangle
     * @return Rect or null if the range is invalid
     */
    private Rect getRangeRect(int start, int end) {
        // Rejects negative starts and reversed ranges; callers get null.
        if (start < 0 || start > end) {
            return null;
        }

        Layout l = getLayout();
        double startx = l.getPrimaryHorizontal(start);
        double endx = l.getPrimaryHorizontal(end);

        Rect bounds = new Rect();
        // The line is taken from start only, so a range that wraps is given the bounds of its
        // first line.
        int line = l.getLineForOffset(start);
        l.getLineBounds(line, bounds);
        int[] location = new int[] {
                0, 0
        };
        getLocationOnScreen(location);

        // The vertical position is the line bounds shifted by scroll and top compound padding.
        double offsetTop = getScrollY() + getCompoundPaddingTop();
        bounds.top = (int) (bounds.top + offsetTop);
        bounds.bottom = (int) (bounds.bottom + offsetTop);

        // Example: screen x 50, startx 30, padding 8, no scroll and a line left of 0 give left 88.
        // An endx of 90 then gives right 148.
        double offsetLeft = location[0] + startx + getCompoundPaddingLeft() - getScrollX();
        bounds.left = (int) (bounds.left + offsetLeft);
        bounds.right = (int) (endx + bounds.left - startx);

        return bounds;
    }
}
