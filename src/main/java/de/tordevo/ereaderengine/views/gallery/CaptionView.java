/*
 * Draws an image caption as white text on a translucent black band, built from an Article4's
 * footer, header and caption strings. onMeasure assembles the styled text through
 * getCaptionString, wraps it in a StaticLayout sized to the available width and stores it in
 * captionLayout. onDraw then fills the band and paints that layout, so it relies on a measure pass
 * having run first. The band's height follows the laid-out text and drops to zero when fewer than
 * two characters result. For client type 5 the text is narrowed to leave room for the info
 * drawable, whose size is read once at construction.
 */
package de.tordevo.ereaderengine.views.gallery;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;

public class CaptionView extends TextView {
    Paint backgroundPaint;
    TextPaint textPaint;
    StaticLayout captionLayout;
    int measuredWidth;
    int measuredHeight;
    /**
     * Inset in pixels taken off both sides of the text width; twice this value is also added to
     * the measured height.
     */
    int horizontalPadding = 10;
    /**
     * Left offset of the text in onDraw; onMeasure replaces it with half the main text padding for
     * client type 5, otherwise it stays 10.
     */
    int textOffsetX = 10;
    /**
     * Added to the measured height below the text and its padding.
     */
    int footerHeight;
    Article4 pictureInfo;
    BitmapFactory.Options imageInfoOptions;
    ClientFonts fontConfig;

    public CaptionView(Context context, Article4 content, ClientFonts fontConfig) {
        super(context);
        this.pictureInfo = content;
        this.fontConfig = fontConfig;
        initPaints(context);
    }

    private void initPaints(Context context) {
        backgroundPaint = new Paint();
        // An alpha of 0x7D out of 0xFF makes the black band roughly half transparent.
        backgroundPaint.setColor(0x7D000000);
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(EreaderDimens.image_gallery_subtitle));

        // Only the bounds of the info drawable are decoded and no bitmap is allocated; outWidth is
        // later used to reserve space for the icon in onMeasure.
        imageInfoOptions = new BitmapFactory.Options();
        imageInfoOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), DrawableResources.info, imageInfoOptions);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Records the spec size, with width and height swapped in landscape; any orientation other
        // than landscape is handled as portrait.
        int orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                setPortraitSize(specWidth, specHeight);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                setLandscapeSize(specWidth, specHeight);
                break;
            default:
                setPortraitSize(specWidth, specHeight);
                break;
        }


        Spanned spanned = getCaptionString();
        // Example: a 1080 px spec width leaves 1060 px for text after the 10 px padding on each
        // side.
        int textWidth = specWidth - (horizontalPadding * 2);

        // For client type 5, the text width also loses twice the gallery info margin, the info
        // drawable's width and the new text offset.
        if (AppConfig.getInstance(getContext()).getClientType() == 5) {
            textOffsetX = getContext().getResources().getDimensionPixelOffset(EreaderDimens.dein_main_text_padding) / 2;
            textWidth = (int) (textWidth - (getContext().getResources().getDimension(EreaderDimens.dein_gallery_info_margin) * 2 + imageInfoOptions.outWidth + textOffsetX));
        }

        // Rebuilt on every measure pass so the text wraps to the current width; line spacing is a
        // 1.0 multiplier plus 1 extra pixel, with font padding included.
        captionLayout = new StaticLayout(spanned, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, true);
        // A text shorter than two characters counts as no caption and the view takes zero height;
        // otherwise a 60 px layout gives 60 + 20 + footerHeight.
        if (captionLayout.getText().length() < 2) {
            setMeasuredDimension(specWidth, 0);
        } else {
            setMeasuredDimension(specWidth, captionLayout.getHeight() + horizontalPadding * 2 + footerHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), backgroundPaint);
        // The text is drawn at textOffsetX and a fixed 10 px down, matching the 10 px top padding
        // counted into the measured height.
        drawLayoutAt(canvas, captionLayout, textOffsetX, 10);

    }

    /**
     * Builds the footer text in the article font, then, after one space, the header text in the
     * bold font, then the caption after a blank line and "Foto: " in the italic font at a reduced
     * size; empty parts are left out.
     */
    private Spanned getCaptionString() {

        CustomTypefaceSpan boldSpan = new CustomTypefaceSpan("sans-serif", fontConfig.getArticleFont(), Color.WHITE);
        CustomTypefaceSpan boldItalicSpan = new CustomTypefaceSpan("sans-serif", fontConfig.getArticleBoldFont(), Color.WHITE);
        CustomTypefaceSpan italicSpan = new CustomTypefaceSpan("sans-serif", fontConfig.getArticleItalicFont(), Color.WHITE);

        RelativeSizeSpan relativeSizeSpan;

        // The caption part is scaled to 80% of the paint's text size, or to 90% for client type 5.
        if (AppConfig.getInstance(getContext()).getClientType() != 5) {
            relativeSizeSpan = new RelativeSizeSpan(0.8f);
        } else {
            relativeSizeSpan = new RelativeSizeSpan(0.9f);
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder("");
        if (pictureInfo.getFooterText() != null && pictureInfo.getFooterText().length() != 0) {
            if (pictureInfo.getHeaderText() != null && pictureInfo.getHeaderText().length() != 0) {

                if (pictureInfo.getFooterText() != null && pictureInfo.getHeaderText() != null &&
                        pictureInfo.getFooterText().length() != 0 && pictureInfo.getHeaderText().length() != 0) {

                    spannable.append(pictureInfo.getFooterText());
                    spannable.setSpan(boldSpan, 0, pictureInfo.getFooterText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannable.append(" ");

                    // The header's start is taken after the separating space, so the bold span
                    // covers only the header text.
                    int headerLineStartPos = spannable.length();

                    spannable.append(pictureInfo.getHeaderText());
                    spannable.setSpan(boldItalicSpan, headerLineStartPos, headerLineStartPos + pictureInfo.getHeaderText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                if (pictureInfo.getFooterText().length() != 0) {

                    spannable.append(pictureInfo.getFooterText());
                    spannable.setSpan(boldSpan, 0, pictureInfo.getFooterText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            if (pictureInfo.getHeaderText().length() != 0) {

                spannable.append(pictureInfo.getHeaderText());
                spannable.setSpan(boldItalicSpan, 0, pictureInfo.getHeaderText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (pictureInfo.getCaption().length() != 0) {

            // Both caption spans begin at the current end of the text, so they also cover the two
            // newlines and the prefix.
            int captionStartPos = spannable.length();

            String prefix = "\n\nFoto: ";
            String completeCaption = prefix + pictureInfo.getCaption();
            spannable.append(completeCaption);
            spannable.setSpan(italicSpan, captionStartPos, captionStartPos + completeCaption.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(relativeSizeSpan, captionStartPos, captionStartPos + completeCaption.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Shifts the canvas origin so the layout draws at (x, y), then shifts it back so later drawing
     * on the same canvas is not offset.
     */
    private void drawLayoutAt(Canvas c, Layout layout, int x, int y) {
        c.translate(x, y);
        layout.draw(c);
        c.translate(-x, -y);
    }

    private void setLandscapeSize(int width, int height) {
        this.measuredHeight = width;
        this.measuredWidth = height;
    }

    private void setPortraitSize(int width, int height) {
        this.measuredWidth = width;
        this.measuredHeight = height;
    }
}
