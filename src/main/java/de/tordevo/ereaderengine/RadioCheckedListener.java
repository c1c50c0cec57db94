/*
 * Switches the login dialog between its two modes. Checking the login button shows the
 * forgot-password button and hides the terms text; checking register does the reverse.
 */
package de.tordevo.ereaderengine;

import android.view.View;
import android.widget.RadioGroup;

class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final BaseActivity activity;

    RadioCheckedListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final RadioGroup radioGroup, final int i) {
        // Any other id, such as -1 when the check is cleared, leaves both views as they were.
        if (i == ViewIds.view_radio_login) {
            activity.forgotPasswordButton.setVisibility(View.VISIBLE);
            activity.termsText.setVisibility(View.GONE);
        } else if (i == ViewIds.view_radio_register) {
            activity.forgotPasswordButton.setVisibility(View.GONE);
            activity.termsText.setVisibility(View.VISIBLE);
        }
    }
}
