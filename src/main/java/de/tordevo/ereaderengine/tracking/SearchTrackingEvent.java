/*
 * Search event; the result count arrives as text and defaults to empty, not "unknown", when null.
 */
package de.tordevo.ereaderengine.tracking;

public class SearchTrackingEvent {
	public String search_term = "unknown";
	public String num_results = "";

	public SearchTrackingEvent(String query, String results) {
		if (query != null)
			this.search_term = query;

		if (results != null)
			this.num_results = results;

	}
}
