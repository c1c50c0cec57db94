/*
 * Issue selection event that adds the access kind, which is "unknown" when null.
 */
package de.tordevo.ereaderengine.tracking;

public class MagSelectTrackingEvent extends BasicTrackingEvent {
	public String access = "unknown";

	public MagSelectTrackingEvent(String uniqueId, String access) {
		super(uniqueId);
		if (access != null)
			this.access = access;
	}

}
