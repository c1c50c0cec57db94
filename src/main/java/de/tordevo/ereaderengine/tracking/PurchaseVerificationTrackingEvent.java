/*
 * Purchase verification outcome with item id, result, reason and shop; null values are replaced by
 * the "unknown" defaults, so every field holds text.
 */
package de.tordevo.ereaderengine.tracking;

public class PurchaseVerificationTrackingEvent {
	public String item_id = "unknown";
	public String result = "unknown";
	public String reason = "unknown";
	public String shop = "unknown";

	public PurchaseVerificationTrackingEvent(String item_id, String result,
	                                         String reason, String shop) {
		if (item_id != null)
			this.item_id = item_id;

		if (result != null)
			this.result = result;

		if (reason != null)
			this.reason = reason;

		if (shop != null)
			this.shop = shop;

	}
}
