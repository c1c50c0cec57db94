/*
 * Issue download event; string fields keep their preset default when null, and duration is
 * converted from milliseconds to whole seconds.
 */
package de.tordevo.ereaderengine.tracking;

public class MagDownloadTrackingEvent extends BasicTrackingEvent {
	public String result = "unkwown";
	public String duration = "";
	public String network = "unkwown";
	public String option_code = "unkwown";
	public String mag_type = "unkwown";

	public MagDownloadTrackingEvent(String uniqueId, String result,
			long duration, String network, String option_code, String mag_type) {
		super(uniqueId);

		// The value has a minimum of 1: 0 ms gives 1, and 61,400 ms gives 61.
		long tmp_duration = Math.max(
				(Math.round(duration / 1000.0)), 1);
		this.duration = Long.toString(tmp_duration);

		if (result != null)
			this.result = result;

		if (network != null)
			this.network = network;

		if (option_code != null)
			this.option_code = option_code;

		if (mag_type != null)
			this.mag_type = mag_type;
	}
}
