/*
 * Runnable that queries the loader's inventory, turns an InventoryException into its Status with a
 * null inventory, and ends the loader's async operation.
 */
package de.tordevo.ereaderengine.util.refresh;

import android.os.Handler;

import java.util.List;

class RefreshTask implements Runnable {
	final IabHelper loader;
	final boolean forceRefresh;
	final List items;
	final InventoryCallback callback;
	final Handler handler;
	
	RefreshTask(IabHelper loader, boolean forceRefresh, List items, InventoryCallback callback, Handler handler) {
		this.loader = loader;
		this.forceRefresh = forceRefresh;
		this.items = items;
		this.callback = callback;
		this.handler = handler;
	}

	@Override
	public void run() {
		Status result = new Status(0, "Inventory refresh successful.");
		Inventory inventory = null;
		try {
			inventory = loader.queryInventory(forceRefresh, items);
		}
		catch (InventoryException ex) {
			result = ex.getStatus();
		}

		loader.endAsyncOperation();

		// The callback is posted through the handler only while the loader is not disposed and a
		// callback was given; otherwise the outcome is dropped.
		if (!loader.disposed && callback != null) {
			handler.post(new CallbackDispatch(this, result, inventory));
		}
	}	
};
