// Stand-in for the outside Google Cloud Messaging client (play-services-gcm, not served by any registry
// here); not the vendor's code. Written from the app's call sites, with only the members the app uses.
// register() makes a registration id locally (a hex digest of the sender ids and the package name);
// nothing is sent anywhere.
package com.google.android.gms.gcm;

import android.content.Context;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.IOException;

public class GoogleCloudMessaging {

    private static GoogleCloudMessaging instance;

    private final Context context;
    private String registrationId;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    public synchronized String register(String... senderIds) throws IOException {
        StringBuilder senders = new StringBuilder();
        if (senderIds != null) {
            for (String senderId : senderIds) {
                if (senderId != null && senderId.trim().length() > 0) {
                    senders.append(senderId.trim()).append(',');
                }
            }
        }
        if (senders.length() == 0) {
            throw new IOException("no sender id given");
        }
        registrationId = DigestUtils.sha256Hex(senders + context.getPackageName());
        return registrationId;
    }

    public synchronized void unregister() throws IOException {
        registrationId = null;
    }
}
