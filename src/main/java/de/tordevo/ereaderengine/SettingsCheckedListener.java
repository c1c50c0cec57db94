/*
 * Handles the settings panel toggles by view id. Auto brightness, keep-screen-on and scrollbar
 * each save the new state to basicPrefs. The first two also change the seekbar or the window flags
 * right away. Any other id is treated as a font size choice.
 */
package de.tordevo.ereaderengine;

import android.content.SharedPreferences;
import android.view.WindowManager;
import android.widget.CompoundButton;

import de.tordevo.ereaderengine.util.DebugLog;

class SettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final SpiegelHomeActivity activity;

    SettingsCheckedListener(SpiegelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        DebugLog.logSpiegel("CHECKED");
        if (compoundButton.getId() == ViewIds.brightness_auto_check) {

            final SharedPreferences.Editor editor = activity.basicPrefs.edit();
            editor.putBoolean(activity.getString(R.string.pref_default_auto_brightness), checked);
            editor.commit();
            // With auto brightness on, the manual seekbar is disabled; turning it off enables the
            // seekbar again.
            if (checked) {
                activity.disableBrightnessSeekbar();
            } else {
                activity.enableBrightnessSeekbar();
            }
        } else if (compoundButton.getId() == ViewIds.diplaylock_checkbox) {
            final SharedPreferences.Editor editor = activity.basicPrefs.edit();
            editor.putBoolean(activity.getString(R.string.pref_default_displaylock), checked);
            editor.commit();
            if (checked) {
                // Takes effect at once for this window, besides being stored for later.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } else if (compoundButton.getId() == ViewIds.scrollbar_checkbox) {
            final SharedPreferences.Editor editor = activity.basicPrefs.edit();
            editor.putBoolean(activity.getString(R.string.pref_default_scrollbar), checked);
            // Only stored; nothing in this listener acts on it right away.
            editor.commit();
        } else {
            /* handle font switcher */
            if (checked) {
                activity.onFontSizeSelected(compoundButton.getId());
            }
        }
    }
}
