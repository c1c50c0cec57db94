/*
 * Reacts to pager changes in ReaderFragment2. Each newly selected page restarts image playback on
 * the fragment's current view, and when scrolling settles on the first page the previous control
 * is disabled and next is enabled.
 */
package de.tordevo.ereaderengine.reader;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ReaderFragment2 fragment;

    PageChangeListener(ReaderFragment2 fragment){
        this.fragment = fragment;

    }

    @Override
    public void onPageSelected(int index) {
        // Stopping and then playing restarts the image on the current view.
        if (fragment.currentView != null) {
            fragment.currentView.stopImage();
            fragment.currentView.playImage();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so this runs only once a scroll has settled.
        if (state == 0 && fragment.pager.getCurrentItem() == 0) {
            fragment.setPrevEnabled(false);
            fragment.setNextEnabled(true);
        }
    }

}
