package de.tordevo.ereaderengine.tracking;

// place holder class
// Logout-event does not have any properties
public class LogoutTrackingEvent {

	public LogoutTrackingEvent() {
		
	}

}
