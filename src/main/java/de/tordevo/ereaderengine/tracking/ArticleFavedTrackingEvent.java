/*
 * Favourite toggle event keyed by issue id plus article id.
 */
package de.tordevo.ereaderengine.tracking;

public class ArticleFavedTrackingEvent extends BasicTrackingEvent {
	public String _state = "unknown";
	public String _digas_id = "unknown";

	public ArticleFavedTrackingEvent(String uniqueId, int state, String digasId) {
		super(uniqueId + "_"
				+ digasId);

		// Any nonzero state, not just 1, counts as "on".
		if (state == 0) {
			_state = "off";
		} else {
			_state = "on";
		}

		if (digasId != null)
			_digas_id = digasId;
	}
}
