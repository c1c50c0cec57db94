/*
 * Applies one typeface and colour for both drawing and measuring, so measured width matches
 * painted text; styles the paint asks for but the typeface lacks are simulated.
 */
package de.tordevo.ereaderengine.text.style;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * Span that applies a custom typeface and text color, faking bold and italic
 * where the typeface itself lacks the style requested by the paint.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

  private final Typeface typeface;
  private final int color;
  private final int bgColor;

  public CustomTypefaceSpan(String family, Typeface type, int color) {
    super(family);
    this.typeface = type;
    this.color = color;
    // -1 marks "no background colour"; the only constructor sets it, so the paint's bgColor is
    // left untouched.
    this.bgColor = -1;
  }

  @Override
  public void updateDrawState(TextPaint tp) {
    applyCustomTypeFace(tp, typeface, color, bgColor);
  }

  @Override
  public void updateMeasureState(TextPaint paint) {
    applyCustomTypeFace(paint, typeface, color, bgColor);
  }

  private static void applyCustomTypeFace(TextPaint paint, Typeface tf,
                                          int color, int bgColor) {
    int oldStyle;

    Typeface old = paint.getTypeface();
    if (old == null) {
      oldStyle = 0;
    } else {
      oldStyle = old.getStyle();
    }

    // These are the bits set in the old style but missing from tf; for example, an old BOLD_ITALIC
    // (3) with tf BOLD (1) gives 2, so only italic is faked.
    int fake = oldStyle & ~tf.getStyle();
    if ((fake & Typeface.BOLD) != 0) {
      paint.setFakeBoldText(true);
    }

    if ((fake & Typeface.ITALIC) != 0) {
      paint.setTextSkewX(-0.25f);
    }

    paint.setColor(color);

    if (bgColor != -1) {
      paint.bgColor = bgColor;
    }
    paint.setTypeface(tf);
  }
}
