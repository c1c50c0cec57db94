package de.tordevo.ereaderengine.util.refresh;

/**
 * When reached through RefreshTask, this runs on the thread of the Handler passed to that task.
 */
public interface InventoryCallback {
	/**
     * Called when the inventory refresh finishes.
     *
     * <p>Note: In case of a refresh error, this method is called with the error
     * status and the inventory parameter set to null.
     *
     * @param result The result of the operation.
     * @param inventory The inventory.
     */
	public void onInventoryRefreshed(Status result, Inventory inventory);
}
