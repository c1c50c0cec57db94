/*
 * Issue deletion event carrying only the fields parsed from the issue id.
 */
package de.tordevo.ereaderengine.tracking;

public class MagDeleteTrackingEvent extends BasicTrackingEvent {

	public MagDeleteTrackingEvent(String uniqueId) {
		super(uniqueId);
	}

}
