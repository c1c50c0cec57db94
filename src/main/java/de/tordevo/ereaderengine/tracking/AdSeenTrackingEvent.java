/*
 * Ad impression event whose id joins the issue id with the article id; null strings keep
 * "unknown", and duration is filled in once an end time is known.
 */
package de.tordevo.ereaderengine.tracking;

public class AdSeenTrackingEvent extends BasicTrackingEvent {

	public String digasId = "unknown";
	public String ad_type = "unknown";
	public String ad_source = "unknown";
	public String result = "unknown";
	public long donttrack_start_duration;
	public long donttrack_end_duration;
	public String duration = "";

	public AdSeenTrackingEvent(String uniqueId, String digasId,
	                    String ad_type, String ad_source, String result, long starttime, long endtime){
		super(uniqueId + "_"
				+ digasId);
		if (digasId != null)
			this.digasId = digasId;
		if (ad_type != null)
			this.ad_type = ad_type;
		if (ad_source != null)
			this.ad_source = ad_source;
		if (result != null)
			this.result = result;

		this.donttrack_start_duration = starttime;

		if(endtime > 0){
			endSeenDuration(endtime);
		}
	}

	/**
	 * Rounds the elapsed milliseconds to whole seconds, with a minimum of 1: start 1000 and end
	 * 3600 give round(2.6)=3, and an end before the start still yields 1.
	 */
	public void endSeenDuration(long endtime){
		long mDuration = Math.max(
				Math.round((endtime - this.donttrack_start_duration) / 1000.0), 1);
		duration = Long.toString(mDuration);
	}

}
