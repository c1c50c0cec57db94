/*
 * Password reset request event with no fields; the event type alone is the record.
 */
package de.tordevo.ereaderengine.tracking;

public class PasswordLostTrackingEvent {

	public PasswordLostTrackingEvent() {

	}

}
