/*
 * Broadcast receiver that has the owning activity re-check the SD card state for any intent it
 * receives; the intent's contents are not read.
 */
package de.tordevo.ereaderengine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RefreshReceiver extends BroadcastReceiver {
	final BaseActivity owner;
	
	RefreshReceiver(BaseActivity owner) {
		super();
		this.owner = owner;
	}	

	@Override
	public void onReceive(Context context, Intent intent) {
		owner.checkSdCardState();
	}
}
