/*
 * A clickable span drawn without an underline. Because super is not called, the link color is not
 * applied, and clicks do nothing.
 */
package de.tordevo.ereaderengine.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoUnderlineClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setUnderlineText(false);
    }
 
    @Override
    public void onClick(View tv) {
    }
}
