package de.tordevo.stub;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services on the Robolectric device, which has none (Robolectric's
 * shadows-playservices is not served): a shadow of play-services-base's GooglePlayServicesUtil whose
 * availability check, the one the app's checkPlayServices calls, reports the services present.
 * Registered for the start and every test in robolectric.properties.
 */
@Implements(GooglePlayServicesUtil.class)
public class PlayServicesShadow {

	@Implementation
	protected static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
