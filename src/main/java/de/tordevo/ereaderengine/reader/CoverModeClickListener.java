/*
 * Click listener that asks the host cover fragment to show its activity message for the key
 * ReadingProgress.enterMagKey, whichever view was clicked.
 */
package de.tordevo.ereaderengine.reader;

import android.view.View;

import de.tordevo.ereaderengine.model.ReadingProgress;

class CoverModeClickListener implements View.OnClickListener
{
	final HomeCoverFragment host;

	CoverModeClickListener(HomeCoverFragment host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		host.showActivityMessage(ReadingProgress.enterMagKey);
	}
}
