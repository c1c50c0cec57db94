// Stand-in for the outside Localytics SDK (not served by any registry here); not the vendor's code.
// Written from the app's call sites, with only the members the app uses. It keeps the session state,
// custom dimensions, customer id, profile attributes and tagged events in memory and logs them; push and
// in-app message calls are accepted and do nothing else. Nothing is sent anywhere.
package com.localytics.android;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Localytics {

    private static final String TAG = "Localytics";

    private static boolean sessionOpen;
    private static String customerId;
    private static final Map<Integer, String> customDimensions = new HashMap<>();
    private static final Map<String, String> profileAttributes = new HashMap<>();
    private static final List<Map.Entry<String, Map<String, String>>> taggedEvents = new ArrayList<>();

    private Localytics() {
    }

    public static void integrate(Context context) {
        Log.d(TAG, "integrate " + context.getPackageName());
    }

    public static void setLoggingEnabled(boolean enabled) {
        Log.d(TAG, "setLoggingEnabled " + enabled);
    }

    public static synchronized void setCustomDimension(int dimension, String value) {
        customDimensions.put(dimension, value);
        Log.d(TAG, "setCustomDimension " + dimension + " = " + value);
    }

    public static synchronized void tagEvent(String eventName, Map<String, String> attributes) {
        Map<String, String> copy = attributes == null ? null : new HashMap<>(attributes);
        taggedEvents.add(new AbstractMap.SimpleImmutableEntry<>(eventName, copy));
        Log.d(TAG, "tagEvent " + eventName + " " + copy);
    }

    /** Events tagged so far, oldest first (name and attributes). */
    public static synchronized List<Map.Entry<String, Map<String, String>>> getTaggedEvents() {
        return new ArrayList<>(taggedEvents);
    }

    public static synchronized void openSession() {
        sessionOpen = true;
        Log.d(TAG, "openSession");
    }

    public static synchronized void closeSession() {
        sessionOpen = false;
        Log.d(TAG, "closeSession");
    }

    public static synchronized void upload() {
        Log.d(TAG, "upload (kept in memory): session open " + sessionOpen + ", customer " + customerId
                + ", dimensions " + customDimensions + ", profile " + profileAttributes
                + ", " + taggedEvents.size() + " events");
    }

    public static synchronized void setProfileAttribute(String attribute, String value) {
        profileAttributes.put(attribute, value);
        Log.d(TAG, "setProfileAttribute " + attribute + " = " + value);
    }

    public static synchronized void setCustomerId(String id) {
        customerId = id;
        Log.d(TAG, "setCustomerId " + id);
    }

    public static void registerPush(String senderId) {
    }

    public static void handlePushNotificationOpened(Intent intent) {
    }

    public static void setPushDisabled(boolean disabled) {
    }

    public static void setInAppMessageDisplayActivity(FragmentActivity activity) {
    }

    public static void handleTestMode(Intent intent) {
    }

    public static void dismissCurrentInAppMessage() {
    }

    public static void clearInAppMessageDisplayActivity() {
    }
}
