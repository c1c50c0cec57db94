/*
 * Opens the soft keyboard for one view, reaching the activity through the touch listener's dialog.
 * It runs from a post, so it acts after the focus request.
 */
package de.tordevo.ereaderengine.dialogs;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class AccountShowKeyboardRunnable implements Runnable {

    final AccountFocusTouchListener touchListener;

    final View view;

    AccountShowKeyboardRunnable(final AccountFocusTouchListener touchListener, final View view) {

        super();

        this.touchListener = touchListener;

        this.view = view;
    }

    /**
     * The activity and its input method service are looked up when the runnable runs, not when it
     * is posted.
     */
    @Override
    public void run() {

        InputMethodManager imm = (InputMethodManager) touchListener.dialog.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
