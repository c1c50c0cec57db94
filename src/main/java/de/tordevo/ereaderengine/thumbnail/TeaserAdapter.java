/*
 * Binds CoverData items to teaser rows in a RecyclerView: each row gets a scaled placeholder, a
 * caption built from the item's getPrice text and styled by client type, and a thumbnail keyed by
 * its thumbnail URL. Uncached thumbnails are queued as CoverView pairs and loaded by
 * TeaserThumbTask instances under a four-task cap. Each finishing task starts the next one, and
 * the ImageView tag keeps results off rebound views. The paused flag stops finished tasks from
 * starting new ones.
 */
package de.tordevo.ereaderengine.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.CoverData;
import de.tordevo.ereaderengine.model.CoverView;
import de.tordevo.ereaderengine.text.style.CustomTypefaceSpan;
import de.tordevo.ereaderengine.util.ReaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TeaserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Cap compared with activeDownloads before another task is launched.
     */
    final int threadLimit = 4;
    int activeDownloads = 0;
    private ArrayList<CoverData> items;
    private ArrayList<TeaserThumbTask> tasks;
    Context context;
    Map<String, Bitmap> thumbCache;
    ArrayList<CoverView> pendingThumbs;
    /**
     * Starts as the same list as items, so the count reported to RecyclerView matches what
     * onBindViewHolder indexes.
     */
    private ArrayList<CoverData> visibleItems;
    Bitmap placeholderThumb;
    /**
     * When true, a finishing task does not start another download; queued entries then wait for
     * the next bind to call startDownloads.
     */
    boolean paused = false;

    public TeaserAdapter(Context context, int textViewResourceId, ArrayList<CoverData> items) {
        this.context = context;
        this.items = items;
        thumbCache = new HashMap<String, Bitmap>();
        pendingThumbs = new ArrayList<CoverView>();
        tasks = new ArrayList<TeaserThumbTask>();
        visibleItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent but not attached, as RecyclerView attaches item views
        // itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(Layout2.teaserlist_entry, viewGroup, false);
        return ( new TeaserViewHolder(this,view));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        TeaserViewHolder holder = (TeaserViewHolder) viewHolder;
        CoverData item = items.get(pos);

        // Filled only once, from the first bound holder's default drawable, and scaled with the
        // thumb-width dimension and twice that value.
        if(placeholderThumb == null) {
            placeholderThumb = ((BitmapDrawable)holder.thumb.getDrawable()).getBitmap();
            placeholderThumb = ReaderUtils.scaleBitmap(placeholderThumb, context.getResources().getDimensionPixelSize(EreaderDimens.teaser_item_thumbwidth), context.getResources().getDimensionPixelSize(EreaderDimens.teaser_item_thumbwidth) * 2);
        }

        // Reset to the placeholder first, so a rebound holder does not keep showing the previous
        // item's cover while the new one loads.
        holder.thumb.setImageBitmap(placeholderThumb);
        // TeaserThumbTask compares this tag with the URL before applying a late result.
        holder.thumb.setTag(item.getThumbnailUrl());
        holder.issueInfo.setTypeface(ReaderApplication.getAppServices().getGalleryInfoTypeface());
        // The dimension in pixels is truncated to an int and applied as a pixel size.
        Integer textSize =  (int)context.getResources().getDimension(EreaderDimens.gallery_item_info);
        holder.issueInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
        Spannable spannableText;
        if (AppConfig.getInstance(context).getClientType() == 3) {
            // The prefix is added only when the item is not purchased and its price text does not
            // contain the home_cover_teaser_newest string. Type 3 styles just the prefix
            // characters, while type 4 styles and colours the whole caption.
            if (!item.getPurchased() && !item.getPrice().contains(context.getResources().getString(ResourceIds.home_cover_teaser_newest))) {
                spannableText = spannableFactory.newSpannable(context.getResources().getString(ResourceIds.home_cover_teaserprefix) + " " + item.getPrice());
                spannableText.setSpan(new CustomTypefaceSpan("",ReaderApplication.getAppServices().getPrefixTypeface(),-1), 0, context.getResources().getString(ResourceIds.home_cover_teaserprefix).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableText = spannableFactory.newSpannable(item.getPrice());
                spannableText.setSpan(new CustomTypefaceSpan("",ReaderApplication.getAppServices().getPrefixTypeface(),-1), 0, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (AppConfig.getInstance(context).getClientType() == 4) {
            if (!item.getPurchased() && !item.getPrice().contains(context.getResources().getString(ResourceIds.home_cover_teaser_newest))) {
                spannableText = spannableFactory.newSpannable(context.getResources().getString(ResourceIds.home_cover_teaserprefix) + " " + item.getPrice());
                spannableText.setSpan(new CustomTypefaceSpan("", ReaderApplication.getAppServices().getHomeTextTypeface(), context.getResources().getColor(ColorRes.v2_home_text_color)), 0, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableText = spannableFactory.newSpannable(item.getPrice());
                spannableText.setSpan(new CustomTypefaceSpan("",ReaderApplication.getAppServices().getHomeTextTypeface(), context.getResources().getColor(ColorRes.v2_home_text_color)), 0, spannableText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            spannableText = spannableFactory.newSpannable(item.getPrice());
        }

        holder.issueInfo.setText(spannableText);

        // A cached bitmap is used directly; otherwise the pair is queued under the adapter lock
        // and a download is started if below the cap.
        if(item.getThumbnailUrl() != null) {
            if(thumbCache.get(item.getThumbnailUrl()) != null) {
                holder.thumb.setImageBitmap(thumbCache.get(item.getThumbnailUrl()));
            } else {
                synchronized (this) {
                    pendingThumbs.add(new CoverView(item, holder.thumb));
                }
                startDownloads();
            }
        } else {
            // Without a thumbnail URL, a cover image the item already holds is shown; if there is
            // none, the placeholder stays.
            if(item.getCoverImage() != null) {
                holder.thumb.setImageBitmap(item.getCoverImage());
            }
        }

        ((RecyclerView.ViewHolder)holder).itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    /**
     * Launches at most one task per call, and only while fewer than threadLimit downloads are
     * counted and the queue is not empty. Finished tasks are pruned back to front before the new
     * one is recorded.
     */
    final void startDownloads() {
        if(activeDownloads < threadLimit && pendingThumbs.size() > 0) {
            TeaserThumbTask task = new TeaserThumbTask(this);
            task.execute(new Void[0]);
            for (int i = tasks.size() - 1; i >= 0; i--) {
                if (tasks.get(i).getStatus() == AsyncTask.Status.FINISHED) {
                    tasks.remove(i);
                }
            }
            tasks.add(task);
        }
    }
}
