/*
 * Maps the active network to one number: 0 when ConnectivityManager reports none or it is not
 * connected, 1 for wifi and 2 for any other type. getConnectionState and getConnectionType return
 * the same value.
 */
package de.tordevo.ereaderengine.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state as one number: 0 no connection, 1 wifi, 2 any other connection (mobile etc.).
 */
public class NetworkUtil {

	public static int getNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing system service counts as no connection.
		NetworkInfo active = manager != null ? manager.getActiveNetworkInfo() : null;
		if (active == null || !active.isConnected()) {
			return 0;
		}
		return active.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static int getConnectionState(Context context) {
		return getNetworkType(context);
	}

	public static int getConnectionType(Context context) {
		return getNetworkType(context);
	}
}
