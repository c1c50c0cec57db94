/*
 * Runnable that, when it runs, hides the host's scroll bar unless the host's scrollBarActive flag
 * is set at that moment.
 */
package de.tordevo.ereaderengine.reader;

class DeferredStartTask implements Runnable
{
	final DeinReaderFragment host;

	DeferredStartTask(DeinReaderFragment host)
	{
		this.host = host;
	}

	@Override
	public void run()
	{
		if (!host.scrollBarActive) {
			host.hideScrollBar();
		}
	}
}
