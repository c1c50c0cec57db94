// Stand-in for the receiver of the outside Google Cloud Messaging library (play-services-gcm, not
// served by any registry here); not the vendor's code. Declared in the manifest as on a device, it
// takes the com.google.android.c2dm.intent.RECEIVE broadcast and hands it on, unchanged, to the
// service of this app that filters for that action.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent message = new Intent(intent).setComponent(null).setPackage(context.getPackageName());
        ResolveInfo service = context.getPackageManager().resolveService(message, 0);
        if (service == null || service.serviceInfo == null) {
            Log.e("GcmReceiver", "no service in the app for " + intent.getAction());
            return;
        }
        message.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
        context.startService(message);
    }
}
