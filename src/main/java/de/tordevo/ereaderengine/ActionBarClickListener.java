/*
 * Reacts to taps on the favorite, settings and search action bar buttons by toggling one of the
 * activity's drawer panel flags, clearing the other two, and then rebuilding the left drawer list
 * through fillToc. The listener keeps no state of its own; it reads and writes fields of the
 * SpiegelHomeActivity it was built with.
 */
package de.tordevo.ereaderengine;

import android.view.View;

import de.tordevo.ereaderengine.reader.ReaderFragment2;

class ActionBarClickListener implements View.OnClickListener {

    final SpiegelHomeActivity activity;

    ActionBarClickListener(SpiegelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {

        // True only when the shown content fragment is a ReaderFragment2; every branch passes it
        // to fillToc.
        final boolean readerActive = activity.contentFragment != null && activity.contentFragment instanceof ReaderFragment2;

        if (view.getId() == ViewIds.actionbar_favorite) {
            activity.favoriteOpen = !activity.favoriteOpen;
            activity.searchOpen = false;
            activity.settingsOpen = false;
            activity.saveDrawerState();
            activity.hideEmptySearchNote();
            activity.hideKeyboard(activity.drawerLayout);
            activity.supportInvalidateOptionsMenu();
            // Only this branch passes the favorite flag to fillToc; the settings and search
            // branches always pass false.
            activity.fillToc(activity.drawerLayout, activity.leftDrawerList, activity.favoriteOpen, readerActive, activity.leftDrawerScroll);
        } else if (view.getId() == ViewIds.actionbar_settings) {
            // Unlike the other two branches, this one does not call saveDrawerState.
            activity.settingsOpen = !activity.settingsOpen;
            activity.searchOpen = false;
            activity.favoriteOpen = false;
            activity.hideEmptySearchNote();
            activity.hideKeyboard(activity.drawerLayout);
            activity.fillToc(activity.drawerLayout, activity.leftDrawerList, false, readerActive, activity.leftDrawerScroll);
        } else if (view.getId() == ViewIds.actionbar_search) {
            activity.searchOpen = !activity.searchOpen;
            activity.settingsOpen = false;
            activity.favoriteOpen = false;
            activity.saveDrawerState();
            // The keyboard is hidden only when search closes; opening search leaves it up for
            // typing.
            if (!activity.searchOpen) {
                activity.hideKeyboard(activity.drawerLayout);
            }
            activity.hideEmptySearchNote();
            activity.fillToc(activity.drawerLayout, activity.leftDrawerList, false, readerActive, activity.leftDrawerScroll);
        }
        // Runs after every click, including ids that match no branch, so the buttons reflect the
        // flags just changed.
        activity.updateActionbarButtons();
    }
}
