package de.tordevo.ereaderengine;

// Preference screen (res/xml) resource ids, from the generated R.
public final class PreferenceResources {
    public static final int preferences = R.xml.preferences;
    public static final int preference_dev = R.xml.preference_dev;
    public static final int preferences_amazon = R.xml.preferences_amazon;
}
