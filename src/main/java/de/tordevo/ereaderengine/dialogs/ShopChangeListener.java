/*
 * Notified after ShopChooserDialog has stored a newly chosen shop in the preferences.
 */
package de.tordevo.ereaderengine.dialogs;

import java.util.EventListener;

public interface ShopChangeListener extends EventListener {
	
	public void onShopChanged();

}
