/*
 * Extends the support drawer toggle to keep SpiegelHomeActivity in step with the left drawer.
 * Opening sets drawerIsOpen, saves the pref_default_fontsize value into pendingMode and fills the
 * table of contents. Closing resets the flags and restores the action bar. It then compares
 * pendingMode with the current preference, so the reader hides its controls only when that value
 * changed while the drawer was open. Sliding scales the offset to 0–255 and hands it to the
 * content fragment for fading. The close check relies on onDrawerOpened having set pendingMode
 * first.
 */
package de.tordevo.ereaderengine;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.reader.DeinReaderFragment;
import de.tordevo.ereaderengine.reader.HomeCoverFragment;
import de.tordevo.ereaderengine.reader.ReaderFragment;

class DrawerToggleListener extends ActionBarDrawerToggle {

    final SpiegelHomeActivity activity;

    DrawerToggleListener(SpiegelHomeActivity activity, final Activity hostActivity, final DrawerLayout drawerLayout, final int drawerImageRes, final int openDrawerContentDescRes, final int closeDrawerContentDescRes) {
        // The drawer icon and the two content description resource ids go to the support toggle
        // unchanged.
        super(hostActivity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);

        this.activity = activity;
    }

    // drawer closed
    @Override
    public void onDrawerClosed(final View view) {

        activity.drawerIsOpen = false;
        activity.settingsOpen = false;
        // settingsView is used without a null check, unlike line1View below.
        activity.settingsView.setVisibility(View.GONE);

        if (null != activity.line1View) {
            activity.line1View.setVisibility(View.INVISIBLE);
        }
        activity.updateActionbar(activity.actionbarType, true, true);

        if (ReaderApplication.getCurrentIssue() != null) {
            if (activity.contentFragment != null && activity.contentFragment instanceof ReaderFragment) {
                // Example: opened with the preference at 2 and closed at 3 calls hideControls;
                // unchanged at 2 does nothing. A missing preference reads as 0 on both sides and
                // counts as unchanged.
                if (activity.pendingMode != activity.basicPrefs.getInt(activity.getString(R.string.pref_default_fontsize), 0) ) {
                    ((ReaderFragment) activity.contentFragment).hideControls();
                }
            }
        }

        if (activity.contentFragment instanceof DeinReaderFragment) {
            ((DeinReaderFragment) activity.contentFragment).hideChrome();
        }

        if (activity.contentFragment != null && activity.contentFragment instanceof HomeCoverFragment) {
            // The cover overlay is handled only for client type 5, matching the slide handler
            // below.
            if (AppConfig.getInstance(activity.getApplicationContext()).getClientType() == 5) {
                ((HomeCoverFragment) activity.contentFragment).hideTocOverlay();
            }
        }

        activity.hideKeyboard(activity.drawerLayout);
    }

    // drawer opened
    @Override
    public void onDrawerOpened(final View view) {

        activity.drawerIsOpen = true;
        // Default 0 when the preference is missing.
        activity.pendingMode = activity.basicPrefs.getInt(activity.getString(R.string.pref_default_fontsize), 0);

        if (activity.contentFragment instanceof DeinReaderFragment) {
            // For DeinReaderFragment the missing-preference default is -1 instead of 0.
            activity.pendingMode = activity.basicPrefs.getInt(activity.getString(R.string.pref_default_fontsize), -1);
        }
        // Checks ReaderFragment, whereas the action bar click listener checks ReaderFragment2.
        final boolean readerActive = activity.contentFragment != null && activity.contentFragment instanceof ReaderFragment;

        if (activity.contentFragment != null && activity.contentFragment instanceof DeinReaderFragment) {
            ((DeinReaderFragment) activity.contentFragment).saveCurrentState();
        }
        activity.favoriteOpen = activity.basicPrefs.getBoolean(activity.getString(R.string.pref_basic_favorite_open), false);

        // While search is open, the drawer keeps its current content instead of being refilled.
        if (!activity.searchOpen) {
            activity.fillToc(activity.drawerLayout, activity.leftDrawerList, activity.favoriteOpen, readerActive, activity.leftDrawerScroll);
        }
        activity.updateActionbarButtons();
        // Type 0 is used while the drawer is open; onDrawerClosed restores activity.actionbarType.
        activity.updateActionbar(0, false, true);
    }

    @Override
    public void onDrawerSlide(final View view, final float slideOffset) {
        // Keeps the toggle's own slide handling, such as the icon animation.
        super.onDrawerSlide(view, slideOffset);

        // slideOffset runs from 0 when closed to 1 when open, so half-open (0.5) becomes 127 after
        // the int cast below.
        final float fadeout = slideOffset*255;

        if (activity.contentFragment != null && activity.contentFragment instanceof DeinReaderFragment) {
            ((DeinReaderFragment) activity.contentFragment).fadeInChrome((int) fadeout);
        }

        if (activity.contentFragment != null && activity.contentFragment instanceof HomeCoverFragment) {
            if (AppConfig.getInstance(activity.getApplicationContext()).getClientType() == 5) {
                ((HomeCoverFragment) activity.contentFragment).showTocOverlay((int) fadeout);
            }
        }

    }
}
