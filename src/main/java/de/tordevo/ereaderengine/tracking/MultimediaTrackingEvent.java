/*
 * Media playback event keyed by issue id plus article id; playing time is stored in whole seconds
 * with a minimum of 1, so for example 1499 ms gives "1".
 */
package de.tordevo.ereaderengine.tracking;

public class MultimediaTrackingEvent extends BasicTrackingEvent {

	public String digasId = "unknown";
	public String type = "unknown";
	public String source = "unknown";
	public String duration = "";

	public MultimediaTrackingEvent(String uniqueId, String type,
	                               long duration, String digasId, String source) {
		super(uniqueId + "_"
				+ digasId);

		if (type != null)
			this.type = type;

		long tmp_duration = Math.max((Math.round(duration / 1000.0)), 1);
		this.duration = Long.toString(tmp_duration);

		if (source != null)
			this.source = source;

		if (digasId != null)
			this.digasId = digasId;

	}

}
