/*
 * Holds one purchase: type, purchase id, sku, purchase time and token. The fields are
 * package-private, so only code in this package can fill them.
 */
package de.tordevo.ereaderengine.util.refresh;

/**
 * A purchase as the store reports it.
 */
public class InventoryItem {
	String type;
	String purchaseId;
	String sku;
	long purchaseTime;
	String token;

	public String getType() { return type; }
	public String getPurchaseId() { return purchaseId; }
	public String getSku() { return sku; }
	public long getPurchaseTime() { return purchaseTime; }
	public String getToken() { return token; }
}
