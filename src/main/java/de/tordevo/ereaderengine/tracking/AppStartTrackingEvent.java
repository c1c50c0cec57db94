/*
 * App start event carrying the launch source and deep link; a null argument leaves the field as
 * "unknown".
 */
package de.tordevo.ereaderengine.tracking;

public class AppStartTrackingEvent {
	public String source = "unknown";
	public String deeplink = "unknown";

	public AppStartTrackingEvent(String source, String deeplink) {
		if (source != null)
			this.source = source;
		if (deeplink != null)
			this.deeplink = deeplink;
	}
}
