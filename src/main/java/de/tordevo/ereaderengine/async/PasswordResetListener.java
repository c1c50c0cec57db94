/*
 * Callbacks for the start and the outcome of a password reset.
 */
package de.tordevo.ereaderengine.async;

import java.util.EventListener;

public interface PasswordResetListener extends EventListener {

    public void onResetStarted();

    public void onResetFinished(Boolean hasSuccess);
}
