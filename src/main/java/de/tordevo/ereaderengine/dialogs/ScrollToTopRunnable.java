/*
 * Scrolls the held ScrollView to x 0, y 0 each time it runs, so posting it again after content
 * changes returns the view to its top.
 */
package de.tordevo.ereaderengine.dialogs;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {

    final UserAccountDialog dialog;

    final ScrollView scrollView;

    ScrollToTopRunnable(final UserAccountDialog dialog, final ScrollView scrollView) {

        super();

        this.dialog = dialog;

        this.scrollView = scrollView;
    }

    @Override
    public void run() {

        scrollView.scrollTo(0, 0);
    }
}
