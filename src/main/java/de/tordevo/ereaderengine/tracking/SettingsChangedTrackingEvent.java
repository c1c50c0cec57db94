/*
 * Record of seven user settings, each passed as a string; each null argument leaves its field at
 * "unknown", so a caller can report only the settings it knows.
 */
package de.tordevo.ereaderengine.tracking;

public class SettingsChangedTrackingEvent {
	public String allow_push = "unknown";
	public String show_wifi_warning = "unknown";
	public String allow_tracking = "unknown";
	public String show_offline_warning = "unknown";
	public String font_size = "unknown";
	public String prevent_idle_state = "unknown";
	public String brightness = "unknown";

	/**
	 * All arguments are positional and share the String type, so swapping two of them still
	 * compiles; their order must match the field order above.
	 */
	public SettingsChangedTrackingEvent(String allow_push,
			String show_wifi_warning, String allow_tracking,
			String show_offline_warning, String font_size,
			String prevent_idle_state, String brightness) {
		if (allow_push != null)
			this.allow_push = allow_push;

		if (show_wifi_warning != null)
			this.show_wifi_warning = show_wifi_warning;

		if (allow_tracking != null)
			this.allow_tracking = allow_tracking;

		if (show_offline_warning != null)
			this.show_offline_warning = show_offline_warning;

		if (font_size != null)
			this.font_size = font_size;

		if (prevent_idle_state != null)
			this.prevent_idle_state = prevent_idle_state;

		if (brightness != null)
			this.brightness = brightness;

	}

}
