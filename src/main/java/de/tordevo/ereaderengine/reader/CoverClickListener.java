/*
 * Click listener that opens the demo issue through the host cover fragment, whichever view was
 * clicked.
 */
package de.tordevo.ereaderengine.reader;

import android.view.View;

class CoverClickListener implements View.OnClickListener
{
	final HomeCoverFragment host;

	CoverClickListener(HomeCoverFragment host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		host.openDemoIssue();
	}
}
