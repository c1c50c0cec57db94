/*
 * On click, writes false to the tracking setting in the default shared preferences, then dismisses
 * the TrackingInfoDialog.
 */
package de.tordevo.ereaderengine.dialogs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import de.tordevo.ereaderengine.ResourceIds;

/**
 * Declining switches tracking off (the same setting as in the preferences) and closes the dialog.
 */
class TrackingCancelClickListener implements View.OnClickListener {

    final TrackingInfoDialog dialog;

    TrackingCancelClickListener(final TrackingInfoDialog dialog) {

        super();

        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(dialog.getActivity()).edit();
        editor.putBoolean(dialog.getString(ResourceIds.pref_default_allow_tracking), false);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the dialog closes without waiting for the write.
        editor.apply();

        dialog.dismiss();

    }
}
