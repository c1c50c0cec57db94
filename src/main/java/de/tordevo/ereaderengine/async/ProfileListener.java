/*
 * Callbacks delivering a loaded profile Attachment and a success flag.
 */
package de.tordevo.ereaderengine.async;

import de.tordevo.ereaderengine.model.Attachment;

import java.util.EventListener;

public interface ProfileListener extends EventListener {

    public void onProfileLoaded(Attachment image);

    public void onSuccess(Boolean success);
}
