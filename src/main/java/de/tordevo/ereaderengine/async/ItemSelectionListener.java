/*
 * Callback interface that receives the Subscription a user selects.
 */
package de.tordevo.ereaderengine.async;

import de.tordevo.ereaderengine.model.Subscription;

import java.util.EventListener;

public interface ItemSelectionListener extends EventListener {

	public void onItemSelected(Subscription selectedItem);
}
