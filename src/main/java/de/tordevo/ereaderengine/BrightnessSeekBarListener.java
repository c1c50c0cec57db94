/*
 * Drives screen brightness from a seek bar. Dragging only updates the activity's brightness field,
 * clamped to at least 15. Releasing the bar writes that value to the system brightness setting,
 * the current window and the saved preferences, in that order.
 */
package de.tordevo.ereaderengine;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

import de.tordevo.ereaderengine.util.DebugLog;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final SpiegelHomeActivity activity;

    BrightnessSeekBarListener(SpiegelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {

        DebugLog.logSpiegel("debug brightness onStopTrackingTouch");
        DebugLog.logSpiegel("seekbar");
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, activity.brightness);
        final WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Window brightness is a fraction: brightness 255 gives 1.0, and the minimum 15 gives
        // about 0.059.
        layoutParams.screenBrightness = activity.brightness / 255.0F;
        activity.getWindow().setAttributes(layoutParams);

        final SharedPreferences.Editor editor = activity.basicPrefs.edit();
        editor.putInt(activity.getString(R.string.pref_default_saved_brightness), activity.brightness);
        // commit writes the preference synchronously before returning.
        editor.commit();
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {

    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        DebugLog.logSpiegel("debug brightness onProgressChanged");

        // Clamps low values: progress 3 stores 15, while progress 200 stores 200.
        if (progress <= 15) {
            activity.brightness = 15;
        } else {
            activity.brightness = progress;
        }
    }
}
