/*
 * Archive view event recording the periodical and year filters in use; null filters are reported
 * as "unknown" rather than left null.
 */
package de.tordevo.ereaderengine.tracking;

public class ArchiveLoadTrackingEvent {
	public String periodical_filter = "unknown";
	public String year_filter = "unknown";

	public ArchiveLoadTrackingEvent(String periodical_filter, String year_filter) {
		if (periodical_filter != null)
			this.periodical_filter = periodical_filter;
		if (year_filter != null)
			this.year_filter = year_filter;
	}

}
