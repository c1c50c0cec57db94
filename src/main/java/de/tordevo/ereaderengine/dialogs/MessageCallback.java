/*
 * Reports which button of a MessageDialog the user pressed: confirm or cancel.
 */
package de.tordevo.ereaderengine.dialogs;

import java.util.EventListener;

public interface MessageCallback extends EventListener {

    public void onConfirmed();

    public void onCancelled();
}
