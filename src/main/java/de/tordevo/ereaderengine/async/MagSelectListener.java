/*
 * Declares callbacks for the start and the Magazine result of a select task.
 */
package de.tordevo.ereaderengine.async;

import de.tordevo.ereaderengine.model.Magazine;

import java.util.EventListener;

public interface MagSelectListener extends EventListener {
    void onTaskStarted();
    void onTaskResult(Magazine issue);
}
