/*
 * Recommendation tap event carrying only the fields parsed from the issue id.
 */
package de.tordevo.ereaderengine.tracking;

public class RecommendationSelectedTrackingEvent  extends BasicTrackingEvent {

	public RecommendationSelectedTrackingEvent(String uniqueId) {
		super(uniqueId);
	}

}
