/*
 * Login attempt event with result, reason and trigger; each null argument leaves its field at
 * "unknown".
 */
package de.tordevo.ereaderengine.tracking;

public class LoginTrackingEvent {
	public String result = "unknown";
	public String reason = "unknown";
	public String trigger = "unknown";

	public LoginTrackingEvent(String result, String reason,
			String trigger) {
		if (result != null)
			this.result = result;

		if (reason != null)
			this.reason = reason;

		if (trigger != null)
			this.trigger = trigger;
	}
}
