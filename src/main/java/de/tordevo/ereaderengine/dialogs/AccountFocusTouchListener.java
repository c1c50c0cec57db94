/*
 * On a touch-down in a field of the account dialog, hides the feedback under the same page and
 * orientation rule the text watcher uses. It then focuses the touched view and posts an
 * AccountShowKeyboardRunnable to bring up the soft keyboard.
 */
package de.tordevo.ereaderengine.dialogs;

import android.view.MotionEvent;
import android.view.View;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.util.DebugLog;

class AccountFocusTouchListener implements View.OnTouchListener {

    final UserAccountDialog dialog;

    AccountFocusTouchListener(final UserAccountDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            DebugLog.logSpiegel("v.hasFocus: " + v.hasFocus());
            DebugLog.logSpiegel("UserAccountDialog: onTouch");

            // on page 2, or on page 1 with orientation 0, the feedback has to be removed
            if (ReaderApplication.getPageIndex() == 2
                    || (ReaderApplication.getPageIndex() == 1 && ReaderApplication.getScreenInfo()
                            .getOrientation() == 0)) {

                dialog.hideFeedback();
            }

            // Focus is requested first and the keyboard is opened from a posted runnable, so it
            // appears only after this touch has been handled.
            v.requestFocus();
            v.post(new AccountShowKeyboardRunnable(this, v));

        }
        // Returning false leaves the touch to the view's own handling, such as placing the cursor.
        return false;
    }
}
