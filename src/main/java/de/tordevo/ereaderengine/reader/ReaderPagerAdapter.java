/*
 * Supplies ReaderFragment2's ViewPager with one ReaderPageView per Article in the fragment's
 * pagerPages list. getCount loads that list lazily from the static articlePages map keyed by
 * currentArticleId, and the other methods read it by position. setPrimaryItem is the main path: it
 * tracks the current and pending views, closes and starts read sessions, and toggles the
 * navigation buttons and swiping. It also records ad-seen events, saves state and broadcasts an
 * action bar update. When the last page becomes primary, it asks the fragment to merge the next
 * article.
 */
package de.tordevo.ereaderengine.reader;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.ReadingProgress;
import de.tordevo.ereaderengine.tracking.AdSeenTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.views.reader.ReaderPageView;

class ReaderPagerAdapter extends PagerAdapter {
    final ReaderFragment2 fragment;

    ReaderPagerAdapter(ReaderFragment2 fragment){
        super();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // pagerPages is filled from the static map; if the map has no entry for currentArticleId,
        // the pager reports zero pages and tries again on the next call.
        if(fragment.pagerPages == null)
            fragment.pagerPages = ReaderFragment2.articlePages.get(fragment.currentArticleId);

        if(fragment.pagerPages != null)
            return fragment.pagerPages.size();

        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object2) {
        return view == (ReaderPageView) object2;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        DebugLog.logSpiegel("ViewPager instantiateItem: " + position);
        DebugLog.logSpiegel("MMBGTX SpiegelReaderActivity ViewPager instantiateItem: " + position);

        Article articleContainer = fragment.pagerPages.get(position);

        int wordCount = articleContainer.getWordCount();
        // The page key joins the word count and the rank minus one with an underscore, so word
        // count 4 and rank 3 give "4_2".
        ReaderPageView view = fragment.createPageView(articleContainer, (wordCount + "_" + (articleContainer.rank - 1)));

        // Adding is skipped when the view already has a parent, since an Android view can have
        // only one parent.
        if (view != null && view.getParent() == null) {
            DebugLog.logSpiegel("ViewPager instantiateItem: "+position+" - view: "+view.getPageData().getWordCount());
            ((ViewPager) container).addView(view);
        }

        // Forward and back listeners are set on every instantiate, whether or not the view was
        // just added, and both share the fragment's gestureListener.
        view.setForwardClickListener(new ForwardClickListener(this, view), fragment.gestureListener);
        view.setBackClickListener(new BackClickListener(this, view), fragment.gestureListener);
        view.bind(fragment, fragment.gestureListener);

        return view;
    }
    /**
     * Builds the page view for a position with the same key scheme as instantiateItem, but does
     * not add it to the pager or attach listeners.
     */
    public ReaderPageView getPageView(int position) {

        Article articleContainer = fragment.pagerPages.get(position);

        int wordCount = articleContainer.getWordCount();
        return fragment.createPageView(articleContainer, (wordCount + "_" + (articleContainer.rank - 1)));
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        try {
            ReaderPageView pageView = (ReaderPageView) object;
            ((ViewPager) container).removeView(pageView);
        } catch (Exception e) {
        }
    }

    @Override
    public void finishUpdate(View container) {
        DebugLog.logSpiegel("ViewPager finish update "  + container);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across recreation, which is why
        // restoreState does nothing.
        return null;
    }

    @Override
    public void startUpdate(View container) {
        // ignore
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Nothing here runs while the fragment is loading, not even the last-page merge check.
        if (!fragment.isLoading()) {
            DebugLog.logSpiegel("ViewPager - setPrimaryItem position: "+position);

            // The previous primary view is kept in pendingView so the session and tracking work
            // below runs only when the primary view changes, because ViewPager calls
            // setPrimaryItem repeatedly for the same page.
            fragment.pendingView = fragment.currentView;
            fragment.currentView = ((ReaderPageView) object);

            if (fragment.currentView != null) {

                Article p = fragment.currentView.getPageData();
                DebugLog.logSpiegel("ViewPager - setPrimaryItem p.digas: " + p.getIssue().getBaseUrl());

                // Views are compared by hashCode, and a first primary view (pendingView null)
                // always counts as a change.
                if (fragment.pendingView == null || fragment.pendingView.hashCode() != fragment.currentView.hashCode()) {
                    p.setSponsored(Boolean.TRUE);

                    fragment.currentPageId = p.rank - 1;

                    if (fragment._readSession != null) {

                        // An open session is closed only when the page's base URL is not yet in
                        // the session's chapter string and the page is either the first one
                        // (currentPageId 0) or has a rank equal to its order.
                        if (fragment._readSession.getChapter() != null && !fragment._readSession.getChapter().contains(p.getIssue().getBaseUrl())) {

                            if (fragment.currentPageId == 0 || p.rank == p.order) {

                                Issue issue = ReaderFragment2.articlePages.get(fragment.currentArticleId).get(0).getIssue();

                                // The tracked issue is the issue of the current article's first
                                // page, not the new page's; the session is then dropped so a fresh
                                // one starts below.
                                TrackingManager.getInstance(fragment.context).trackReadEvent(fragment.context, issue, fragment._readSession.getChapter(), fragment._readSession.getPosition(), fragment._readSession.getAnchor(), fragment._readSession.getTimestamp(), fragment._readSession.getPercent(), fragment.previewMode);

                                fragment._readSession = null;
                            }
                        }
                    }

                    if (fragment._readSession == null) {
                        // A new session starts with the current time and the anchor "paging".
                        fragment._readSession = new ReadingProgress();

                        fragment._readSession.setTimestamp(System.currentTimeMillis());
                        fragment._readSession.setAnchor("paging");
                    }

                    if (fragment._readSession.getChapter() == null || !fragment._readSession.getChapter().contains(p.getIssue().getBaseUrl())) {
                        // With a positive offset and an existing chapter, base URLs build up
                        // joined by hyphens, so "a" becomes "a-b"; otherwise the chapter is
                        // replaced.
                        if (p.getIssue().getOffset() > 0 && fragment._readSession.getChapter() != null) {
                            fragment._readSession.setChapter(fragment._readSession.getChapter() + "-" + p.getIssue().getBaseUrl());
                        } else {
                            fragment._readSession.setChapter(p.getIssue().getBaseUrl());
                        }
                    }

                    fragment._readSession.setPosition(p.getIssue().getSubtitle());

                    DebugLog.logSpiegel("seitentitel: " + p.getIssue().getSubtitle());

                    // Marks this page's rank as read, passing the page's order along with it.
                    fragment._readSession.markPageRead("" + p.rank, p.order);

                    // Previous is disabled only at position 0 when both currentPageId and the word
                    // count are zero.
                    if (fragment.currentPageId == 0 && p.getWordCount() == 0 && position == 0) {

                        fragment.disablePrevButton();
                    } else {

                        fragment.enablePrevButton();
                    }

                    // Next is disabled when the word count equals the last index of htmlPaths, for
                    // example 9 with ten paths.
                    if (p.getWordCount() == (fragment.htmlPaths.size() - 1)) {

                        fragment.disableNextButton();
                    } else {
                        fragment.enableNextButton();
                    }

                    DebugLog.logSpiegel("SHAREBUTTON: groupsize=" + p.getIssue().getOffset());
                    DebugLog.logSpiegel("SHAREBUTTON: artikel typ=" + p.getIssue().getScale());

                    Boolean shareAllowed = true;

                    // Swiping starts out allowed and is turned off when the issue's scale is 3 or
                    // 4.
                    Boolean allowSwipe = shareAllowed;

                    allowSwipe = (p.getIssue().getScale() == 3) ? false : allowSwipe;
                    allowSwipe = (p.getIssue().getScale() == 4) ? false : allowSwipe;

                    fragment.setSwipeEnabled(allowSwipe);

                    fragment.currentView.stopVideo();
                    fragment.currentView.playVideo();

                    try {
                        if (p.getPremiumFlag()) {
                            // category-basierte adseen-events

                            Boolean staticPage = false;
                            String adTitle = "unknown";

                            // an in-page ad is the first focusable block of a page with bookmarks
                            if (p.getBlocks().size() > 0 && p.getIssue().getBookmarks() != null && p.getIssue().getBookmarks().size() > 0) {
                                for (int vv = 0; vv < p.getBlocks().size(); vv++) {
                                    Article4 block = p.getBlocks().get(vv);

                                    if (block != null && block.getFocusable()) {
                                        staticPage = true;
                                        adTitle = block.getTitle();
                                        break;
                                    }
                                }
                            }

                            // Categories 9 and 11 and in-page ads each add a new seen event; any
                            // other premium page ends the duration of the most recent event.
                            if (p.getCategory() == 9 || p.getCategory() == 11 || staticPage) {

                                AdSeenTrackingEvent event;
                                String issueName = ReaderApplication.getCurrentIssue().getIssueName();
                                String adType = "seen";

                                String format;

                                // Category 9 takes its title from the first block and category 11
                                // from the issue path; in-page ads keep the focusable block's
                                // title found above.
                                if (p.getCategory() == 9) {
                                    format = "full static";
                                    adTitle = p.getBlocks().get(0).getTitle();
                                } else if (p.getCategory() == 11) {
                                    format = "full html";
                                    adTitle = p.getIssue().getPath();
                                } else {
                                    format = "in page";
                                }

                                // A pending tap marks the event as tapped and is cleared so it is
                                // counted only once.
                                if (fragment.currentView.getIsTapped()) {
                                    adType = "tapped";
                                    fragment.currentView.setIsTapped(false);
                                }

                                // The event is stamped with the current time and queued in the
                                // fragment's _adSeenEvents list.
                                event = new AdSeenTrackingEvent(issueName, p.getIssue().getBaseUrl(), format, adTitle, adType, System.currentTimeMillis(), 0L);

                                fragment._adSeenEvents.add(event);

                            } else {

                                if ((fragment._adSeenEvents != null && fragment._adSeenEvents.size() > 0)) {
                                    fragment._adSeenEvents.get(fragment._adSeenEvents.size() - 1).endSeenDuration(System.currentTimeMillis());
                                }
                            }


                        }

                    } catch (Exception e) {
                        // Tracking errors are logged and do not interrupt the rest of the
                        // primary-page update.
                        DebugLog.logSpiegel("Error tracking AdSeenEvent: " + e.toString());
                    }


                }
                // From here on, the steps run on every call with a non-null view while not
                // loading, not only on page changes.
                fragment.syncCurrentArticle();

                fragment.saveCurrentState();

                int clientType = AppConfig.getInstance(fragment.getActivity()).getClientType();

                // Client type 0 skips this step. Type 2 at page index 0 refreshes only the
                // favourite flag, and every other case refreshes the current page.
                if (clientType != 0) {
                    if (AppConfig.getInstance(fragment.context).getClientType() == 2 && ReaderApplication.getPageIndex() == 0)
                    {
                        fragment._favouriteFlag = fragment.isFavourite();
                    } else {
                        fragment.refreshCurrentPage(fragment.currentArticleId, fragment.currentView);
                    }
                }

                // Broadcasts the page's share count for the action bar; the action string and the
                // extra key come from resources.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setAction(fragment.context.getResources().getString(ResourceIds.INTENT_ACTION_UPDATE_ACTIONBAR));
                i.putExtra(fragment.context.getResources().getString(ResourceIds.INTENT_EXTRA_ACTIONBAR_TYPE), p.getShareCount());


                fragment.context.sendBroadcast(i);
            }
            // Being on the last page of the current list triggers mergeNextArticle on every
            // primary-item call while there, even when currentView is null.
            if (fragment.pager.getCurrentItem() == fragment.pager.getAdapter().getCount() - 1) {
                DebugLog.logSpiegel("VPB setPrimaryItem mergeNextArticle");
                fragment.mergeNextArticle();
            }

        }
    }

}
