/*
 * Read mode entry event holding the issue id fields plus the magazine type, which is "unknown"
 * when null.
 */
package de.tordevo.ereaderengine.tracking;

public class ReadModeEnterTrackingEvent extends BasicTrackingEvent {
	public String mag_type = "unknown";

	public ReadModeEnterTrackingEvent(String uniqueId, String mag_type) {
		super(uniqueId);
		if (mag_type != null)
			this.mag_type = mag_type;
	}

}
