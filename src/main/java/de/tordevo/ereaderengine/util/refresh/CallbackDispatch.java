/*
 * Runnable that RefreshTask posts to a Handler so the callback receives the status and inventory
 * on that handler's thread.
 */
package de.tordevo.ereaderengine.util.refresh;

class CallbackDispatch implements Runnable {
	final RefreshTask task;
	final Status status;
	final Inventory result;
	
	CallbackDispatch(RefreshTask task, Status status, Inventory result) {
		this.task = task;
		this.status = status;
		this.result = result;
	}

	@Override
	public void run() {
		task.callback.onInventoryRefreshed(status, result);
	}
};
