/*
 * Orders inventory items by ascending purchase time, so a sort puts the oldest purchase first,
 * which saveGhostId relies on.
 */
package de.tordevo.ereaderengine.util;

import de.tordevo.ereaderengine.util.refresh.InventoryItem;

import java.util.Comparator;

public class InventoryComparator implements Comparator<InventoryItem> {
	@Override
	public int compare(InventoryItem item1, InventoryItem item2) {
		int b = item1.getPurchaseTime() >= item2.getPurchaseTime() ? 1 : -1;
		return b;
	}
}
