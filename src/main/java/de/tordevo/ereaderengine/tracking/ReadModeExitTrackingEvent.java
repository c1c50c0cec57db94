/*
 * Read mode exit event with the issue id fields and the magazine type, which is "unknown" when
 * null.
 */
package de.tordevo.ereaderengine.tracking;

public class ReadModeExitTrackingEvent extends BasicTrackingEvent {
	public String mag_type = "unknown";

	public ReadModeExitTrackingEvent(String uniqueId, String mag_type) {
		super(uniqueId);
		if (mag_type != null)
			this.mag_type = mag_type;
	}

}
