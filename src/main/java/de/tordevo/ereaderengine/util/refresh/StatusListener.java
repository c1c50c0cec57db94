/*
 * Callback receiving only a Status when an operation reports.
 */
package de.tordevo.ereaderengine.util.refresh;

public interface StatusListener {
	public void onStatus(final Status result);
}
