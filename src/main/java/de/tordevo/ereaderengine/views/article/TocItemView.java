/*
 * Builds one table-of-contents thumbnail by inflating a layout and filling its image and caption.
 * The thumbnail is sized to fit the container width, and the caption joins title and subtitle with
 * the title in white caption type. The caption's background comes from the entry's end position
 * when one exists, and its padding and background offsets come from dimension resources. The
 * bitmap and entry are kept for the getters.
 */
package de.tordevo.ereaderengine.views.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.ArticleEntry;
import de.tordevo.ereaderengine.model.SizeF;
import de.tordevo.ereaderengine.model.TextSpan;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.deinspiegel.DeinTextView;

/**
 * Thumbnail item in the table of contents.
 *
 */
@SuppressLint("ViewConstructor")
public class TocItemView extends RelativeLayout {

    /** TOC index entry. */
    private ArticleEntry tocItem;

    /** Thumbnail for TOC index. */
    private Bitmap thumbnail;

    /**
     * @param context Context
     * @param thumb Thumbnail image.
     * @param tocItem TOC index entry.
     */
    public TocItemView(final Context context, final Bitmap thumb,
                final ArticleEntry tocItem) {
        super(context);

        this.thumbnail = thumb;
        this.tocItem = tocItem;

        String title = tocItem.getContent().getTitle();
        String subtitle = tocItem.getContent().getSubtitle();
        TextSpan span = tocItem.getEndPosition();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View v;
        v = inflater.inflate(
                Layout2.dein_spiegel_toc_thumbnail, null);

        ImageView thumb2 = (ImageView) v.findViewById(ViewIds.thumb);

        SizeF targetSize = null;
        // The target size is computed with the container width and 2000 as bounds. With a null
        // bitmap the inflated size is left alone and the image is cleared.
        if (thumb != null) {
            targetSize = ReaderUtils.computeScaleSize(
                    thumb.getWidth(), thumb.getHeight(),
                    getResources()
                            .getDimensionPixelSize(
                                    EreaderDimens.dein_toc_image_container_width),
                    2000, false);
            thumb2.getLayoutParams()
                    .width = (int) (targetSize.getWidth());
            thumb2.getLayoutParams().height = (int) (targetSize
                    .getHeight());
        }

        thumb2.setImageBitmap(thumb);

        Spannable text = Spannable.Factory.getInstance().newSpannable("");

        // Title and subtitle are joined with one space, for example "News" and "Today" give "News
        // Today". If only one is present it is used alone, and if neither is, the text stays
        // empty.
        if (title != null && title.length() > 0)
            text = Spannable.Factory.getInstance().newSpannable(title);

        if (subtitle != null && subtitle.length() > 0)
            if (text.length() > 0)
                text = Spannable.Factory
                        .getInstance()
                        .newSpannable(
                                text + " " + subtitle);
            else
                text = Spannable.Factory
                        .getInstance()
                        .newSpannable(subtitle);

        // The default is transparent; an entry with an end position passes that position's start
        // offset as the background value instead.
        int textstatus = getResources().getColor(
                ColorRes.transparent);

        if (span != null)
            textstatus = span.getStartOffset();

        // The span covers only the title's characters, so a subtitle after it keeps the caption's
        // own typeface.
        if (title != null && title.length() > 0)
            text.setSpan(
                    new CustomTypefaceSpan("sans-serif",
                            ReaderApplication.getAppServices()
                                    .getCaptionTypeface(), Color.WHITE),
                    0, title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);



        float caption_background_padding_left = getContext().getResources()
                .getDimension(
                        EreaderDimens.dein_toc_caption_background_padding_left);
        float caption_background_padding_top = getContext().getResources()
                .getDimension(
                        EreaderDimens.dein_toc_caption_background_padding_top);
        float caption_background_padding_right = getContext().getResources()
                .getDimension(
                        EreaderDimens.dein_toc_caption_background_padding_right);
        float caption_background_padding_bottom = getContext().getResources()
                .getDimension(
                        EreaderDimens.dein_toc_caption_background_padding_bottom);
        float caption_thumb_padding_bottom = getContext().getResources()
                .getDimension(
                        EreaderDimens.dein_toc_thumb_padding_bottom);

        final DeinTextView caption = (DeinTextView) v
                .findViewById(ViewIds.thumb_caption);

        caption.setTypeface(ReaderApplication.getAppServices()
                .getTypeface());
        // The offsets use the background paddings as given, while the bottom padding also adds the
        // thumb padding. For example, 4 + 6 gives a bottom padding of 10 but an offset of 4.
        caption.setOffsets((int) caption_background_padding_left,
                (int) caption_background_padding_top,
                (int) caption_background_padding_right,
                (int) caption_background_padding_bottom);
        caption.setPadding(
                (int) caption_background_padding_left,
                (int) caption_background_padding_top,
                (int) caption_background_padding_right,
                (int) caption_background_padding_bottom
                        + (int) caption_thumb_padding_bottom);

        caption.setTextBackgroundColor(textstatus);
        caption.setText(text);

        addView(v);
    }

    /**
     * @return TOC item.
     */
    public ArticleEntry getTocItem() {
        return tocItem;
    }

    /**
     * @return  Thumbnail.
     */
    public Bitmap getThumbnail() {
        return thumbnail;
    }

}
