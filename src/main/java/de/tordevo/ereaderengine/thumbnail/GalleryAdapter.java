/*
 * Fills gallery rows for Cover entries: each row shows a scaled placeholder thumbnail and a
 * caption from the cover's getCoverUrl text, styled by client type. Thumbnails whose path is not
 * yet in thumbCache are queued as CoverHolder pairs in pendingThumbs. startDownloads then launches
 * GalleryThumbTask instances, which take entries from that queue, fill the cache and start the
 * next task when they finish. The ImageView tag holds the cover path, so a late result only lands
 * on a view still showing that cover, and covers flagged as downloaded are shown through
 * toGrayscale.
 */
package de.tordevo.ereaderengine.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Cover;
import de.tordevo.ereaderengine.model.CoverHolder;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GalleryAdapter extends ArrayAdapter<Cover> {
    /**
     * Upper bound on activeDownloads, checked by startDownloads before it launches another task.
     */
    final int threadLimit = 4;
    /**
     * Raised in a task's background work and lowered in its completion callback, both under this
     * adapter's lock.
     */
    int activeDownloads = 0;
    private ArrayList<Cover> items;
    /**
     * Tasks launched so far, kept so cancelDownloads can reach them; finished ones are pruned each
     * time a new task starts.
     */
    private ArrayList<GalleryThumbTask> tasks;
    Context context;
    /**
     * Loaded thumbnails keyed by cover path; entries are added when a task completes and are not
     * removed here, so the map grows with each distinct path.
     */
    Map<String, Bitmap> thumbCache;
    /**
     * First-in, first-out queue of cover/view pairs: getView appends under the adapter lock and
     * each task removes the head.
     */
    ArrayList<CoverHolder> pendingThumbs;
    Bitmap placeholderThumb;

    public GalleryAdapter(Context context, int textViewResourceId, ArrayList<Cover> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.items = items;
        thumbCache = new HashMap<String, Bitmap>();
        pendingThumbs = new ArrayList<CoverHolder>();
        tasks = new ArrayList<GalleryThumbTask>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Cover o = items.get(position);

        // A null convertView means there is no row to reuse, so the entry layout is inflated; a
        // recycled row has all its views overwritten below.
        if (v == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(Layout2.gallery_entry, null);
        }

        if (o != null) {
            TextView issueInfoTextView = (TextView) v.findViewById(ViewIds.gallery_issue_info);
            ImageView thumbnailImageView = (ImageView) v.findViewById(ViewIds.gallery_thumb);

            // The placeholder is read only while the field is null, i.e. from the first bound row,
            // so later recycled rows, whose image may already be a cover, are never used as its
            // source; it is scaled with the thumb-width dimension and twice that value.
            if(placeholderThumb == null) {
                placeholderThumb = ((BitmapDrawable)thumbnailImageView.getDrawable()).getBitmap();
                placeholderThumb = ReaderUtils.scaleBitmap(placeholderThumb, context.getResources().getDimensionPixelSize(EreaderDimens.gallery_item_thumbwidth), context.getResources().getDimensionPixelSize(EreaderDimens.gallery_item_thumbwidth) * 2);
            }

            // Client type 5 shows a grayscale placeholder; toGrayscale builds a new bitmap on each
            // call, as its result is not stored.
            if(AppConfig.getInstance(context).getClientType() == 5) {
                thumbnailImageView.setImageBitmap(this.toGrayscale(placeholderThumb));
            } else {
                thumbnailImageView.setImageBitmap(placeholderThumb);
            }

            // GalleryThumbTask compares this tag with the cover path before setting a late result,
            // so it has to be reset on every bind, recycled rows included.
            thumbnailImageView.setTag(o.getPath());
            issueInfoTextView.setTypeface(ReaderApplication.getAppServices().getGalleryInfoTypeface());
            issueInfoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Integer.valueOf((int)v.getResources().getDimension(EreaderDimens.gallery_item_info)));

            Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
            Spannable spannableText;
            // Client types 3 and 4 put the teaser prefix and a space before unselected covers'
            // text. Type 3 gives only the prefix characters the prefix typeface, e.g. a prefix of
            // length 5 gets a span over 0 to 5, while type 4 styles and colours the whole caption.
            // Other client types show the plain text.
            if (AppConfig.getInstance(context).getClientType() == 3) {
                if (!o.getSelected()) {
                    spannableText = spannableFactory.newSpannable(context.getResources().getString(ResourceIds.home_cover_teaserprefix) + " " + o.getCoverUrl());
                    spannableText.setSpan(new CustomTypefaceSpan("",ReaderApplication.getAppServices().getPrefixTypeface(),-1), 0, context.getResources().getString(ResourceIds.home_cover_teaserprefix).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableText = spannableFactory.newSpannable(o.getCoverUrl());
                    spannableText.setSpan(new CustomTypefaceSpan("",ReaderApplication.getAppServices().getPrefixTypeface(),-1), 0, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (AppConfig.getInstance(context).getClientType() == 4) {
                if (!o.getSelected()) {
                    spannableText = spannableFactory.newSpannable(context.getResources().getString(ResourceIds.home_cover_teaserprefix) + " " + o.getCoverUrl());
                    spannableText.setSpan(new CustomTypefaceSpan("", ReaderApplication.getAppServices().getHomeTextTypeface(), context.getResources().getColor(ColorRes.v2_home_text_color)), 0, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spannableText = spannableFactory.newSpannable(o.getCoverUrl());
                    spannableText.setSpan(new CustomTypefaceSpan("",ReaderApplication.getAppServices().getHomeTextTypeface(), context.getResources().getColor(ColorRes.v2_home_text_color)), 0, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                spannableText = spannableFactory.newSpannable(o.getCoverUrl());
            }

            issueInfoTextView.setText(spannableText);

            // With a path, a cached bitmap is shown at once, grayed when the cover is marked
            // downloaded; an uncached path is queued for a background load and the placeholder
            // stays until it arrives.
            if(o.getPath() != null) {
                if(thumbCache.get(o.getPath()) != null) {
                    if(o.getDownloaded()) {
                        DebugLog.log("Thmub case 1");
                        thumbnailImageView.setImageBitmap(this.toGrayscale(thumbCache.get(o.getPath())));
                    } else {
                        DebugLog.log("Thmub case 2");
                        thumbnailImageView.setImageBitmap(thumbCache.get(o.getPath()));
                    }
                } else {
                    DebugLog.log("Thmub case 3");
                    // The queue changes under the adapter lock because tasks remove entries from
                    // their background threads.
                    synchronized (this) {
                        pendingThumbs.add(new CoverHolder(o, thumbnailImageView));
                    }
                    // Starts at most one task; if the cap is reached, the entry waits until a
                    // running task finishes and calls startDownloads again.
                    startDownloads();
                }
            } else {
                // Without a path, a bitmap already held by the cover is shown; if there is none,
                // the placeholder set above stays.
                if(o.getImage() != null) {
                    if(o.getDownloaded()) {
                        DebugLog.log("Thmub case 4");
                        thumbnailImageView.setImageBitmap(this.toGrayscale(o.getImage()));
                    } else {
                        DebugLog.log("Thmub case 5");
                        thumbnailImageView.setImageBitmap(o.getImage());
                    }
                }
            }

            // The row view is tagged with its Cover object.
            v.setTag(o);
        }
        return v;
    }

    /**
     * Launches one task per call, and only if fewer than threadLimit downloads are counted and the
     * queue is not empty. For example, ten quick binds queue ten entries; later calls find the cap
     * reached, and each finishing task starts the next, so the queue drains as a chain.
     */
    final void startDownloads() {
        if(activeDownloads < threadLimit && pendingThumbs.size() > 0) {
            GalleryThumbTask task = new GalleryThumbTask(this);
            task.execute(new Void[0]);
            // Finished tasks are removed back to front so that a removal does not shift indices
            // still to be checked.
            for (int i = tasks.size() - 1; i >= 0; i--) {
                if (tasks.get(i).getStatus() == AsyncTask.Status.FINISHED) {
                    tasks.remove(i);
                }
            }
            tasks.add(task);
        }
    }

    /**
     * Every task still in the list is cancelled, including finished ones; cancelling a finished
     * AsyncTask has no effect.
     */
    public void cancelDownloads() {
        if(tasks != null) {
            for (GalleryThumbTask task : tasks) {
                task.cancel(true);
            }
        }
    }

    // Desaturated, semi-transparent copy of the given bitmap
    final Bitmap toGrayscale(Bitmap bmpOriginal)
    {
        // Saturation 0 maps every pixel to gray.
        ColorMatrix localColorMatrix = new ColorMatrix();
        localColorMatrix.setSaturation(0.0F);
        ColorMatrixColorFilter localColorMatrixColorFilter = new ColorMatrixColorFilter(localColorMatrix);
        Bitmap bmpGrayscale = null;

        try {
            // A mutable ARGB_8888 copy gives a drawing target of the same size; if memory runs
            // out, the original colour bitmap is returned unchanged.
            bmpGrayscale = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        } catch(OutOfMemoryError e) {
            DebugLog.log("OutOfMemoryError convertColorIntoBlackAndWhiteImage use orginalBitmap" );
            return bmpOriginal;
        }

        // Clearing the copy to fully transparent means only the filtered draw below is visible;
        // without it, the coloured original pixels would show beneath the gray ones.
        bmpGrayscale.eraseColor(Color.argb(0, 0, 0, 0));
        Paint localPaint = new Paint();
        localPaint.setColorFilter(localColorMatrixColorFilter);
        // Alpha 150 of 255 draws the gray image at about 59% opacity, so it appears faded.
        localPaint.setAlpha(150);
        new Canvas(bmpGrayscale).drawBitmap(bmpOriginal, 0.0F, 0.0F, localPaint);
        // Bitmap.setHasAlpha exists from API level 12 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            bmpGrayscale.setHasAlpha(true);
        }
        return bmpGrayscale;
    }
}
