package de.tordevo.ereaderengine.views.reader;

import android.text.Layout;
import android.text.style.AlignmentSpan;

/**
 * Sets the alignment of the paragraph to right.
 */
final class RightAlignmentSpan implements AlignmentSpan {
    /**
     * ALIGN_OPPOSITE is the trailing edge: right for left-to-right text, left for right-to-left
     * text.
     */
    @Override
    public Layout.Alignment getAlignment() {
        return Layout.Alignment.ALIGN_OPPOSITE;
    }
}
