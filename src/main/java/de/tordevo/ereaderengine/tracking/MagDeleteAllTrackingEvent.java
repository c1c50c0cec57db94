package de.tordevo.ereaderengine.tracking;

// place holder class
// MagDeleteAllTrackingEvent-event does not have any properties
public class MagDeleteAllTrackingEvent {

	public MagDeleteAllTrackingEvent() {

	}

}
