/*
 * Callback receiving a Status together with an InventoryItem result.
 */
package de.tordevo.ereaderengine.util.refresh;

public interface ResultListener {
	void onResult(final Status status, final InventoryItem purchase);
}
