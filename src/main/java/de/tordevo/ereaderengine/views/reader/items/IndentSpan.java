/*
 * Indents the first lineCount lines of a paragraph by indent pixels and leaves the rest flush,
 * without drawing anything in the margin.
 */
package de.tordevo.ereaderengine.views.reader.items;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public class IndentSpan implements LeadingMarginSpan.LeadingMarginSpan2 {

  private int indent;
  private int lineCount;

  public IndentSpan(final int lineCount, final int indent) {
    this.indent = indent;
    this.lineCount = lineCount;
  }

  /**
   * The platform passes first as true for each of the first getLeadingMarginLineCount lines, so
   * one span indents that many lines.
   */
  @Override public int getLeadingMargin(final boolean first) {
    return first ? indent : 0;
  }

  @Override
  public void drawLeadingMargin(final Canvas c, final Paint p, final int x, final int dir, final int top,
      final int baseline, final int bottom, final CharSequence text, final int start, final int end,
      final boolean first, final Layout layout) {
  }

  @Override public int getLeadingMarginLineCount() {
    return lineCount;
  }
}
