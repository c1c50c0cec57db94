/*
 * Registration event with result, reason and opt-in choice; the optin argument fills opt_in, and
 * nulls stay "unknown".
 */
package de.tordevo.ereaderengine.tracking;

public class RegisterTrackingEvent {
	public String result = "unknown";
	public String reason = "unknown";
	public String opt_in = "unknown";

	public RegisterTrackingEvent(String result, String reason, String optin) {
		if (result != null)
			this.result = result;

		if (reason != null)
			this.reason = reason;

		if (optin != null)
			this.opt_in = optin;
	}

}
