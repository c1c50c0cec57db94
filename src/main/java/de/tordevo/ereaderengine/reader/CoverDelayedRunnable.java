/*
 * Runnable that, each time it runs, calls the host's setConnectionWarningVisibility with the value
 * 500.
 */
package de.tordevo.ereaderengine.reader;

class CoverDelayedRunnable implements Runnable
{
	final HomeCoverFragment host;

	CoverDelayedRunnable(HomeCoverFragment host)
	{
		this.host = host;
	}

	@Override
	public void run()
	{
		host.setConnectionWarningVisibility(500);
	}
}
