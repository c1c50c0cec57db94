/*
 * Turns network-change broadcasts into an app-level connection status broadcast that is sent only
 * when the state changes. It maps the network type reported by NetworkUtil to connected or
 * disconnected and stores that state in the basics preferences. It then compares the new state
 * with the value stored by the previous broadcast.
 */
package de.tordevo.ereaderengine.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.util.DebugLog;

public class NetworkChangeReceiver extends BroadcastReceiver {

	/**
	 * Stored state codes are 0 for connected and 1 for disconnected; -1 stands for unknown.
	 */
	int connectedState = 0;
	int disconnectedState = 1;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		int connectionType = NetworkUtil.getNetworkType(context);
		DebugLog.log("NetworkChangeReceiver onReceive");
		// A broadcast without extras is ignored, so nothing is stored or sent.
		if (intent.getExtras() != null) {
			DebugLog.log("NetworkChangeReceiver extras" + intent.getExtras());
			for (String key : intent.getExtras().keySet()) {
				Object value = intent.getExtras().get(key);
				DebugLog.log("NetworkChangeReceiver: " + String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
			}

			SharedPreferences preferences = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), Context.MODE_PRIVATE);
			// Defaults to -1 when nothing is stored yet, so the first known state always differs
			// and triggers a broadcast.
			int lastKnownState = preferences.getInt(context.getString(ResourceIds.pref_basic_last_network_state), -1);

			int networkState = -1;
			// types 1 and 2 count as connected, type 0 as disconnected
			switch (connectionType) {
				case 1:
				case 2:
					networkState = connectedState;
					break;
				case 0:
					networkState = disconnectedState;
			}

			DebugLog.log("NetworkChangeReceiver lastNetworkState: " + lastKnownState);
			DebugLog.log("NetworkChangeReceiver newNetworkState: " + networkState);

			// Any other network type leaves -1, which is neither stored nor broadcast.
			if (networkState != -1) {
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt(context.getString(ResourceIds.pref_basic_last_network_state), networkState);
				// commit() writes synchronously, so the new state is stored before the broadcast
				// goes out.
				editor.commit();

				if (lastKnownState != networkState) {
					//only send intent if state changed
					Intent broadcastIntent = new Intent();

					broadcastIntent.setAction(context.getResources().getString(ResourceIds.INTENT_ACTION_CONNECTION_STATUS));
					// The extra carries the raw network type (0, 1 or 2), not the stored state
					// code.
					broadcastIntent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_CONNECTION_STATUS), connectionType);
					context.sendBroadcast(broadcastIntent);
				}
			}
		}
	}

}
