/*
 * Hides the account dialog's feedback as the user types, on page 2 or on page 1 at orientation 0;
 * the before-change and after-change callbacks do nothing.
 */
package de.tordevo.ereaderengine.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.util.DebugLog;

class AccountTextWatcher implements TextWatcher {

    final UserAccountDialog dialog;

    AccountTextWatcher(final UserAccountDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // ignore

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // ignore

    }

    /**
     * Runs on every character change, so hideFeedback is called again for each keystroke while the
     * condition holds; on other pages or orientations typing leaves the feedback shown.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // on page 2, or on page 1 with orientation 0, the feedback has to be removed
        if (ReaderApplication.getPageIndex() == 2
                || (ReaderApplication.getPageIndex() == 1 && ReaderApplication.getScreenInfo()
                        .getOrientation() == 0)) {

            DebugLog.logSpiegel("UserAccountDialog: onTextChanged");

            dialog.hideFeedback();
        }

    }
}
