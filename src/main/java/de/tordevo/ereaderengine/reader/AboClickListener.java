package de.tordevo.ereaderengine.reader;

import android.content.Intent;
import android.view.View;

import de.tordevo.ereaderengine.ResourceIds;

class AboClickListener implements View.OnClickListener
{
	final HomeCoverFragment host;

	AboClickListener(HomeCoverFragment host)
	{
		this.host = host;
	}

	@Override
	public void onClick(View v)
	{
		// A tap on the abo button opens the shop's subscription page.
		Intent intent = new Intent(host.getString(ResourceIds.INTENT_ACTION_OPEN_STORE_ABO));
		host.startActivity(intent);
	}
}
