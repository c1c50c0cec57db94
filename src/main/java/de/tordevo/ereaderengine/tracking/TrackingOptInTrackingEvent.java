/*
 * Opt-in event payload carrying the chosen setting, or "unknown" when null.
 */
package de.tordevo.ereaderengine.tracking;

public class TrackingOptInTrackingEvent {

    public String setting = "unknown";

    public TrackingOptInTrackingEvent(String setting) {
        if(setting != null) {
            this.setting = setting;
        }
    }
}
