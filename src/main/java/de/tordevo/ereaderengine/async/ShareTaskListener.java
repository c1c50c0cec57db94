/*
 * Callbacks around a share request: one fires before it starts, the other delivers the server
 * reply with task type, article and position.
 */
package de.tordevo.ereaderengine.async;

import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.model.TextFields;

import java.util.EventListener;

public interface ShareTaskListener extends EventListener {
	
	public void onShareStarted(int taskType, TextFields article, int position);
	
	public void onShareFinished(IssueDate issueData, int taskType, TextFields article, IssueDate additionalData, int position);

}
