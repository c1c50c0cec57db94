/*
 * Callbacks for the start of a registration and its result, packaged as an ItemHeader.
 */
package de.tordevo.ereaderengine.async;

import de.tordevo.ereaderengine.model.ItemHeader;

import java.util.EventListener;

public interface RegisterListener extends EventListener {

    public void onRegisterStarted();

    public void onRegisterResult(ItemHeader registerResult);
}
