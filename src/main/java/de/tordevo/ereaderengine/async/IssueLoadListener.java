/*
 * Callbacks for issue loading: onLoadStarted gets the requested id first, onIssueLoaded later gets
 * the result.
 */
package de.tordevo.ereaderengine.async;

import java.util.EventListener;

public abstract interface IssueLoadListener extends EventListener {
	
	public abstract void onIssueLoaded(de.tordevo.ereaderengine.model.Magazine result, de.tordevo.ereaderengine.model.ProductInfo info);
	public abstract void onLoadStarted(String issueId);
	
}
