/*
 * Purchase attempt event holding item id, result, reason, registration state and shop, each stored
 * as given or left as "unknown" when null; it does not use the issue-id base event.
 */
package de.tordevo.ereaderengine.tracking;

public class InAppPurchaseTrackingEvent {
	public String item_id = "unknown";
	public String result = "unknown";
	public String reason = "unknown";
	public String regstate = "unknown";
	public String shop = "unknown";

	public InAppPurchaseTrackingEvent(String item_id, String result,
	                                  String reason, String regstate, String shop) {
		if (item_id != null)
			this.item_id = item_id;

		if (result != null)
			this.result = result;

		if (reason != null)
			this.reason = reason;

		if (regstate != null)
			this.regstate = regstate;

		if (shop != null)
			this.shop = shop;

	}

}
