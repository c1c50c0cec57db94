/*
 * Share event keyed by issue id plus article id, recording the shared link and the share service;
 * null arguments keep "unknown".
 */
package de.tordevo.ereaderengine.tracking;

public class ArticleSharedTrackingEvent extends BasicTrackingEvent {
	public String digas_id = "unknown";
	public String link = "unknown";
	public String service = "unknown";

	public ArticleSharedTrackingEvent(String uniqueId, String digasId,
	                                  String link, String service) {
		super(uniqueId + "_"
				+ digasId);
		if (digasId != null)
			digas_id = digasId;

		if (link != null)
			this.link = link;

		if (service != null)
			this.service = service;
	}
}
