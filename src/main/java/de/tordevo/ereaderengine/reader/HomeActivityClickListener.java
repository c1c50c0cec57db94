/*
 * Click listener that opens the menu of the hosting activity. The fragment must be attached to a
 * SpiegelHomeActivity, or the cast throws.
 */
package de.tordevo.ereaderengine.reader;

import android.view.View;

import de.tordevo.ereaderengine.SpiegelHomeActivity;

class HomeActivityClickListener implements View.OnClickListener
{
	final HomeCoverFragment host;

	HomeActivityClickListener(HomeCoverFragment host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View arg0)
	{
		((SpiegelHomeActivity) host.getActivity()).openMenu();
	}
}
