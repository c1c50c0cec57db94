/*
 * Keeps the overlays of the reader's article stream in step with the list's scroll position.
 * onScrollStateChanged passes each new state to the visible article views, shows the scroll bar
 * while the list moves and hides it with a delay once it rests. onScroll walks the visible rows:
 * it moves the scroll handle, positions section headers by view mode type, then creates or moves
 * head stamps, text stamps and floating images, all held in maps owned by the host. Afterwards it
 * removes overlays the pass no longer reached, parks unused headers off screen, and disposes and
 * tracks article views that left the screen. The host's imageViewsByName, adViewsByName and
 * articleViewsByName maps and its floatingImagesContainer are shared state that this listener both
 * fills and prunes.
 */
package de.tordevo.ereaderengine.reader;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.IndexedTarget;
import de.tordevo.ereaderengine.model.ReaderState2;
import de.tordevo.ereaderengine.model.Selection;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.views.article.ArticleStampView;
import de.tordevo.ereaderengine.views.article.DeinSpiegelArticleView;
import de.tordevo.ereaderengine.views.article.FloatingImage;
import de.tordevo.ereaderengine.views.article.ImageItemView;
import de.tordevo.ereaderengine.views.article.SectionHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StreamScrollListener implements AbsListView.OnScrollListener {

    final DeinReaderFragment host;

    /**
     * Article views seen by earlier onScroll calls and not yet disposed. Each pass compares them
     * with the views visible now to find those that scrolled away.
     */
    ArrayList<DeinSpiegelArticleView> trackedViews;
    public StreamScrollListener(DeinReaderFragment host) {
        this.host = host;
        trackedViews = new ArrayList<>();
    }

    @TargetApi(11)
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The state reaches every child before the idle or moving handling below runs. Each list
        // child is assumed to be a DeinSpiegelArticleView, since the casts here and in the idle
        // branch would throw otherwise.
        propagateScrollState(scrollState);
        switch (scrollState) {
        case SCROLL_STATE_IDLE:
            if (host.scrollBar != null) {
                host.hideScrollBarDelayed();
            }
            host.updateNavButtons();
            // Once scrolling stops, every attached article view rechecks its comic visibility from
            // its own current y.
            int count = view.getChildCount();
            for (int i = 0; i < count; i++) {
                DeinSpiegelArticleView childview = (DeinSpiegelArticleView) view.getChildAt(i);
                childview.checkComicVisibility(childview.getY());
            }
            break;
        case SCROLL_STATE_TOUCH_SCROLL:
        case SCROLL_STATE_FLING:
            if (host.scrollBar != null) {
                host.showScrollBar();
            }

            break;
        default:
            break;
        }
    }

    @TargetApi(11)
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // keys holds ids of floating images and new stamps reached in this pass, headerKeys holds
        // the section keys of visible rows, and trackViews holds the article views visible now.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> headerKeys = new ArrayList<>();
        ArrayList<DeinSpiegelArticleView> trackViews = new ArrayList<>();

        // index is an adapter position, while getChildAt counts from the first visible row, so the
        // child index is index minus firstVisibleItem.
        for (int index = firstVisibleItem; index < firstVisibleItem + visibleItemCount; index++) {

            final ReaderState2 readerState = (ReaderState2) host.articleList.getItemAtPosition(index);
            DeinSpiegelArticleView currentView = (DeinSpiegelArticleView) host.articleList.getChildAt(index - firstVisibleItem);
            // A row without a ReaderState2 is left out of trackViews, so if it was tracked before
            // it counts as gone below.
            if (readerState == null) {
                continue;
            }
            trackViews.add(currentView);
            if (!trackedViews.contains(currentView)) {
                trackedViews.add(currentView);
            }

            // A view height that differs from the stored bounds height is only logged; layout
            // continues with the real view.
            if (currentView.getHeight() != readerState.getBounds().getHeight()) {
                DebugLog.logSpiegelAlt2("DIMENSION MISSMATCH: view height=" + currentView.getHeight() + "/" + readerState.getBounds().getHeight() + ", artikel: "
                        + readerState.getIssue().getName());
            }

            // Only the first visible row drives the handle: its timestamp value plus how far its
            // top sits from the list top. For example, a timestamp of 4000 and a view y of -250
            // give 4250 out of totalScrollHeight.
            if (index == firstVisibleItem) {
                long totalScroll = readerState.getTimestamp() + Math.abs((long) currentView.getY());
                if (host.scrollBar != null) {
                    host.scrollBar.updateHandlePosition(totalScroll, host.totalScrollHeight);
                }
            }
            // One header exists per view mode key. It is created on first use, stored in
            // imageViewsByName and added to sectionHeaderContainer, then reused on every later
            // pass.
            SectionHeaderView headerImage = host.imageViewsByName.get(readerState.getViewMode().getKey());
            headerKeys.add(readerState.getViewMode().getKey());
            if (headerImage == null) {
                headerImage = new SectionHeaderView(host.context, readerState.getViewMode());

                headerImage.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                host.imageViewsByName.put(readerState.getViewMode().getKey(), headerImage);

                host.sectionHeaderContainer.addView(headerImage);
                DebugLog.logSpiegel("ppp header erzeugt: " + readerState.getViewMode().getKey() + ", type=" + readerState.getViewMode().getType());
            }
            // Type 1 follows the article's top but never goes above 0, so it pins to the top once
            // the article scrolls past. For example, y 300 gives 300 and y -120 gives 0.
            if (readerState.getViewMode().getType() == 1) {
                int artY = (int) currentView.getY();
                if (artY < 0)
                    artY = 0;
                headerImage.setTranslationY(artY);
            }
            else if (readerState.getViewMode().getType() == 2) {
                // Type 2 stays at 0 until the article's bottom rises above the header's bottom,
                // then is pushed up with it. For example, y -500, height 800 and header 400 give
                // -100.
                int artY = (int) currentView.getY() + currentView.getHeight() - headerImage.getHeight();
                if (artY < 0) {
                    headerImage.setTranslationY(artY);
                }
                else {
                    headerImage.setTranslationY(0);
                }
            }
            else if (readerState.getViewMode().getType() == 3) {
                // Type 3 follows a top that is still below the list edge and pins at 0 while the
                // article covers it. It is pushed up once less than a header height of article
                // remains; for example, y -700, height 800 and header 200 give 100 - 200 = -100.
                if (currentView.getY() > 0) {
                    headerImage.setTranslationY((int) currentView.getY());
                }
                else if (currentView.getY() + currentView.getHeight() < headerImage.getHeight()) {
                    headerImage.setTranslationY((int) currentView.getY() + currentView.getHeight() - headerImage.getHeight());
                }
                else {
                    headerImage.setTranslationY(0);
                }
            }

            else if (readerState.getViewMode().getType() == 0) {
                // Type 0 is reset to 0 only when its row is the first visible one; otherwise its
                // position is left as it was.
                if (index == firstVisibleItem) {
                    headerImage.setTranslationY(0);
                }
            }

            // stamps anchored at the article head
            if (readerState.getAnnotations() != null) {
                // The index given to a new head stamp depends on whether this pass has already
                // moved an existing stamp for the row. For example, on the first pass annotations
                // A and B are both new, so A gets index 0 and the loop breaks; on the next pass A
                // is moved, the counter becomes 1, and B gets index 1.
                int counterImg = 0;
                for (int j = 0; j < readerState.getAnnotations().size(); j++) {
                    // A target position of -1 marks a stamp anchored at the article head rather
                    // than at a character in the text.
                    if (readerState.getAnnotations().get(j).getTarget().getPosition() == -1) {
                        int headline = 0;
                        View ad = null;
                        // Takes the first of the headline, vorspann and body layout views present
                        // in this article; if none exists, the stamp aligns to the row top plus
                        // padding.
                        int[] views = {ViewIds.dein_spiegel_article_headline, ViewIds.dein_spiegel_article_vorspann, ViewIds.dein_spiegel_article_fliesstext_layout};
                        for (int viewid : views) {
                            ad = currentView.findViewById(viewid);
                            if (ad != null)
                                break;
                        }


                        headline = (int) currentView.getY() + (int) host.context.getResources().getDimension(EreaderDimens.dein_headline_text_padding);

                        if (ad != null)
                            headline = (int) ad.getY() + headline;
                        // For every view mode type except 2, the theme's action bar height is
                        // added to the stamp's y.
                        if (readerState.getViewMode().getType() != 2) {
                            TypedValue tv = new TypedValue();
                            host.context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                            int actionBarHeight = host.getResources().getDimensionPixelSize(tv.resourceId);
                            headline += actionBarHeight;
                        }

                        String key = readerState.getAnnotations().get(j).getTarget().getId();
                        IndexedTarget readerAd = readerState.getAnnotations().get(j);

                        ArticleStampView adView;
                        // Stamps are keyed by target id, so an existing one is only moved. Only
                        // newly created stamps are added to keys.
                        adView = host.adViewsByName.get(readerState.getAnnotations().get(j).getTarget().getId());
                        if (adView == null) {
                            adView = new ArticleStampView(host.context, readerState, readerAd, host.readerStyle, readerState.getBounds().getHeight());
                            adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                            if (counterImg == 0) {
                                readerAd.setIndex(0);
                            }
                            else {
                                readerAd.setIndex(1);
                            }


                            adView.setParentView(currentView);
                            adView.moveTo(computeStampX(readerAd, adView), headline);
                            adView.setData(readerAd);

                            host.floatingImagesContainer.addView(adView);

                            host.adViewsByName.put(key, adView);
                            keys.add(key);
                            // Creating a new head stamp ends this row's annotation loop, so at
                            // most one new head stamp is added per row per scroll event; the rest
                            // follow on later events.
                            break;
                        }
                        else {

                            adView.moveTo(computeStampX(readerAd, adView), headline);

                        }
                        counterImg++;
                    }
                }
            }


            // stamps anchored at character positions inside the body text
            for (int i = 0; i < currentView.getChildCount(); i++) {
                LinearLayout child = (LinearLayout) currentView.getChildAt(i);
                for (int k = 0; k < child.getChildCount(); k++) {
                    final View grandchild = child.getChildAt(k);
                    if (grandchild != null && grandchild.getTag() != null && grandchild instanceof RelativeLayout && ((HashMap) grandchild.getTag()).size() > 0) {
                        HashMap<String, IndexedTarget> annotations = (HashMap<String, IndexedTarget>) grandchild.getTag();

                        TextView layout = (TextView) grandchild.findViewById(ViewIds.dein_spiegel_article_fliesstext);
                        if (layout != null) {
                            for (Map.Entry<String, IndexedTarget> entry : annotations.entrySet()) {
                                ArticleStampView adView = null;
                                // The character position is the part before the first '#', for
                                // example "152" from "152#a"; a key without '#' is used whole.
                                String[] compound = entry.getKey().split("#");
                                String charPosition = compound[0];
                                IndexedTarget readerAd = entry.getValue();
                                String key = readerAd.getTarget().getId();

                                // The stamp's top is the paragraph's top inside the row, plus the
                                // row's y, minus the stamp content padding, so it lines up with
                                // its paragraph.
                                int top = (int) (grandchild.getTop() + currentView.getY() - host.context.getResources().getDimension(EreaderDimens.dein_stamp_content_padding));

                                // An existing stamp is only laid out again with the row's bottom
                                // as the limit. A new one first gets its parent, text view,
                                // character position and data, because layoutAt and the view may
                                // rely on them.
                                if ((adView = host.adViewsByName.get(readerAd.getTarget().getId())) != null) {
                                    adView.layoutAt(computeStampX(readerAd, adView), top, currentView.getBottom());
                                }
                                else {
                                    adView = new ArticleStampView(host.context, readerState, readerAd, host.readerStyle, readerState.getBounds().getHeight());
                                    adView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                                    adView.setParentView(currentView);
                                    adView.setTextView(layout);
                                    adView.setCharPos(charPosition);
                                    adView.setData(readerAd);

                                    adView.layoutAt(computeStampX(readerAd, adView), top, currentView.getBottom());
                                    host.floatingImagesContainer.addView(adView);

                                    host.adViewsByName.put(key, adView);
                                    keys.add(key);
                                }
                            }
                        }
                    }
                }
            }

            // floating pictures moving at double scroll speed
            if (readerState.getSelections() != null && readerState.getSelections().size() > 0) {

                for (int i = 0; i < readerState.getSelections().size(); i++) {
                    // middle is half the list height; the integer division happens before
                    // widening, so a 1001-pixel list gives 500.
                    double middle = host.articleList.getHeight() / 2;
                    int top = (int) currentView.getY();
                    // offset is how far the selection's end point, row top plus end, lies from the
                    // list's middle.
                    double offset = (top + readerState.getSelections().get(i).getEnd() - middle);

                    // Doubling the offset makes the image move twice as fast as the text around
                    // the middle, and half the page height centres it. For example, middle 500,
                    // top 100, end 200 and page height 300 give offset -200 and a position of 500
                    // - 400 - 150 = -50.
                    double anchorDistance = (middle + offset * 2 - readerState.getSelections().get(i).getPage().getHeight() / 2);
                    // An image is shown only while its position lies between minus its own height
                    // and the list height; -50 in the example above is kept for a 1000-pixel list.
                    int minDist = -1 * readerState.getSelections().get(i).getPage().getHeight();
                    int maxDist = host.articleList.getHeight();
                    FloatingImage xy;
                    if ((xy = host.articleViewsByName.get(readerState.getSelections().get(i).getPage().getId())) != null) {
                        // The user's drag offset is added, so an image that was dragged keeps its
                        // displacement while scrolling.
                        anchorDistance = anchorDistance + xy.getDragYOffset();
                        if (anchorDistance < minDist || anchorDistance > maxDist) {

                            // An existing image that leaves the range is removed from the
                            // container and map, and its pending callbacks are cancelled.
                            host.floatingImagesContainer.removeView(xy);
                            host.articleViewsByName.remove(readerState.getSelections().get(i).getPage().getId());
                            xy.cancelPendingCallbacks();

                        }
                        else {
                            xy.moveTo((int) xy.getX(), (int) anchorDistance);
                            xy.setStreamScrollingWantedX((int) xy.getX());
                            xy.setStreamScrollingWantedY((int) anchorDistance);
                            keys.add(readerState.getSelections().get(i).getPage().getId());
                        }
                    }
                    else {
                        // A new image is not created outside the range; unlike the check for an
                        // existing image, a position equal to the list height already counts as
                        // outside.
                        if (anchorDistance < minDist || anchorDistance >= maxDist) {
                            continue;

                        }
                        xy = new FloatingImage(host.context, readerState, readerState.getSelections().get(i), host.readerStyle);

                        xy.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

                        // A new image's x comes from the selection's start; after that, its
                        // current x is kept on every move.
                        xy.moveTo(readerState.getSelections().get(i).getStart(), (int) (anchorDistance));
                        host.floatingImagesContainer.addView(xy);

                        host.articleViewsByName.put(readerState.getSelections().get(i).getPage().getId(), xy);
                        keys.add(readerState.getSelections().get(i).getPage().getId());

                        // The drag callback brings this image to the front when a drag starts.
                        xy.setDragListener(new FloatingImageCallback(this, xy));

                    }

                }
            }

        }

        // Each attached article view gets messages 7 and 0 when its bottom is at or above the
        // action bar height, and messages 8 and 1 otherwise.
        for (int i = 0; i < view.getChildCount(); i++) {
            DeinSpiegelArticleView mDeinView = (DeinSpiegelArticleView) view.getChildAt(i);
            if (mDeinView.getBottom() <= ImageItemView.getActionBarSize(host.context)) {
                mDeinView.postMessage(7);
                mDeinView.postMessage(0);
            }
            else {
                mDeinView.postMessage(8);
                mDeinView.postMessage(1);

            }

        }

        // Cleanup runs only when the count of ids reached differs from the number of overlays
        // held. Floating images whose id was not reached, and stamps whose parent view is no
        // longer a child of the list, are collected first.
        if (keys.size() != host.articleViewsByName.size() + host.adViewsByName.size()) {
            DebugLog.logSpiegel("clean up! touched=" + keys.size() + ", visible=" + (host.articleViewsByName.size() + host.adViewsByName.size()));
            ArrayList<String> cleanup = new ArrayList<String>();
            for (Map.Entry<String, FloatingImage> entry : host.articleViewsByName.entrySet()) {
                boolean delete = true;
                for (String k : keys) {
                    if (k.equals(entry.getKey()))
                        delete = false;
                }
                if (delete) {
                    cleanup.add(entry.getKey());
                }

            }
            for (Map.Entry<String, ArticleStampView> entry : host.adViewsByName.entrySet()) {

                boolean delete = true;
                for (int i = 0; i < host.articleList.getChildCount(); i++) {

                    if (host.articleList.getChildAt(i).equals(entry.getValue().getParentView())) {
                        delete = false;
                    }

                }
                if (delete) {
                    cleanup.add(entry.getKey());
                }

            }

            if (cleanup.size() > 0) {
                DebugLog.logSpiegel("clean up! remove " + cleanup.size() + " Floating Images");
                // Removal happens in a second loop because removing entries while iterating over
                // the maps above would throw ConcurrentModificationException.
                for (String k : cleanup) {
                    FloatingImage fView = host.articleViewsByName.get(k);
                    if (fView != null) {
                        host.articleViewsByName.remove(fView.getImageVo().getId());
                        host.floatingImagesContainer.removeView(fView);
                        fView.cancelPendingCallbacks();
                    }
                    ArticleStampView adView = host.adViewsByName.get(k);
                    if (adView != null) {
                        host.adViewsByName.remove(adView.getImageVo().getId());
                        host.floatingImagesContainer.removeView(adView);
                        adView.reset();
                    }

                }
            }
        }

        // Headers of sections with no visible row are moved to -10000 rather than removed, so they
        // stay in the map for reuse.
        for (Map.Entry<String, SectionHeaderView> entry : host.imageViewsByName.entrySet()) {
            SectionHeaderView header = host.imageViewsByName.get(entry.getKey());
            if (header != null) {
                boolean isSet = false;
                for (String key : headerKeys) {
                    if (key.equals(header.getInfo().getKey())) {
                        isSet = true;
                    }
                }
                if (!isSet) {
                    header.setTranslationY(-10000);
                }

            }
        }
        // A size difference means some tracked view is no longer visible. Each such view is
        // disposed, and if it was shown for more than 1500 ms, a read event is tracked, plus an
        // ad-seen event for MODE_ONE and MODE_TWO. For example, a view shown from 10000 to 11200
        // ms stays untracked.
        if (trackedViews.size() != trackViews.size()) {
            DebugLog.logSpiegel("DeinReaderFragment Views entladen");
            ArrayList<DeinSpiegelArticleView> marked = new ArrayList<DeinSpiegelArticleView>();
            for (DeinSpiegelArticleView deinView : trackedViews) {
                if (!trackViews.contains(deinView)) {
                    deinView.dispose();

                    marked.add(deinView);
                    ReaderState2 article = deinView.getArticle();
                    DebugLog.logSpiegel("track deinArticle type: " + deinView.getType());
                    if (System.currentTimeMillis() - deinView.getReadingStartTime() > 1500) {
                        if (deinView.getType() == DeinSpiegelArticleView.MODE_TWO || deinView.getType() == DeinSpiegelArticleView.MODE_ONE) {
                            DebugLog.logSpiegel("track deinArticle advertise type: " + deinView.getType());
                            DebugLog.logSpiegel("track deinArticle advertise tapped: " + article.getAdTapped());
                            host.trackAdSeen(deinView.getType(),
                                    deinView.getAdSrc(),
                                    article.getIssue().getTrackingId(),
                                    article.getAdTapped(),
                                    deinView.getReadingStartTime(),
                                    System.currentTimeMillis());
                        }

                        TrackingManager.getInstance(host.context).trackReadEvent(host.context, article.getIssue(), article.getIssue().getTrackingId(), article.getViewMode().getKey(), article.getReadPosition(),
                                deinView.getReadingStartTime(), -1, false);

                    }
                }
            }
            // Views are removed after the loop, since removing them inside it would throw
            // ConcurrentModificationException.
            for (DeinSpiegelArticleView deinView : marked) {
                DebugLog.logSpiegel("DeinReaderFragment remove deinView");
                trackedViews.remove(deinView);
            }
        }

        // The nav buttons are updated after every scroll event, not only when scrolling stops.
        host.updateNavButtons();

    }

    // horizontal position of a stamp next to the article stream
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private int computeStampX(IndexedTarget readerAd, ArticleStampView adView) {
        // paddingHorizontal is the space beside the stream column on each side; a 1280 screen with
        // an 800 stream gives 240. paddingVertical is a third of the screen height.
        int paddingHorizontal = (ReaderApplication.getScreenInfo().getWidth() - (int) host.context.getResources().getDimension(EreaderDimens.dein_stream_width)) / 2;
        int paddingVertical = ReaderApplication.getScreenInfo().getHeight() / 3;

        int x = 0;

        // A stamp that has layout params but has not been measured yet is measured unconstrained,
        // so its measured width below is not zero.
        if (adView.getLayoutParams() != null && (adView.getMeasuredHeight() == 0 || adView.getMeasuredWidth() == 0)) {
            adView.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED), android.view.View.MeasureSpec
                    .makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        }

        // In portrait, a stamp's x shifts with its y. bottomPadding is a seventh of the height,
        // and scaleFactor divides the stamp's dimension width by the height left between the two
        // paddings. For example, height 2100 gives 700 and 300, so sample is 1100; a width of 220
        // then gives 0.2.
        if (ReaderApplication.getScreenInfo().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            int bottomPadding = ReaderApplication.getScreenInfo().getHeight() / 7;
            float sample = ReaderApplication.getScreenInfo().getHeight() - paddingVertical - bottomPadding;
            float scaleFactor = (adView.getDimensions().getWidth() / sample);
            float y = adView.getY();
            // y is clamped to the height minus paddingVertical, which bounds how far the stamp can
            // shift.
            if (y > ReaderApplication.getScreenInfo().getHeight() - paddingVertical)
                y = ReaderApplication.getScreenInfo().getHeight() - paddingVertical;

            // Index 0 sits at the left: half the overlap plus the scaled distance of y from
            // bottomPadding, minus its measured width. For example, overlap 40, y 800 and measured
            // width 150 give 20 + 100 - 150 = -30. Index 1 is mirrored from the right edge.
            if (readerAd.getIndex() == 0) {
                float val = host.context.getResources().getDimension(EreaderDimens.dein_stamp_content_overlap) / 2;
                x = (int) (val + (Math.abs(y - bottomPadding) * scaleFactor) - adView.getMeasuredWidth());
            }
            else {
                float val = ReaderApplication.getScreenInfo().getWidth() - host.context.getResources().getDimension(EreaderDimens.dein_stamp_content_overlap) / 2;
                x = (int) (val - (Math.abs(y - bottomPadding) * scaleFactor));
            }
        }
        else {
            // In landscape, index 0 ends overlap pixels inside the stream's left edge and index 1
            // starts overlap pixels inside its right edge. For example, 240 padding, width 200 and
            // overlap 40 give 80 and 1000 on a 1280 screen.
            if (readerAd.getIndex() == 0) {
                x = (int) ((float) paddingHorizontal - adView.getDimensions().getWidth() + (int) host.context.getResources().getDimension(EreaderDimens.dein_stamp_content_overlap));

            }
            else {
                x = (int) ((float) (ReaderApplication.getScreenInfo().getWidth() - paddingHorizontal) - (int) host.context.getResources().getDimension(EreaderDimens.dein_stamp_content_overlap));
            }
        }
        return x;
    }

    /**
     * Passes the list's scroll state to every attached child, each cast to DeinSpiegelArticleView.
     */
    private void propagateScrollState(int scrollState) {
        View view;
        for (int i = 0; i < host.articleList.getChildCount(); i++) {
            view = host.articleList.getChildAt(i);
            ((DeinSpiegelArticleView) view).setScrollState(scrollState);
        }
    }
}
