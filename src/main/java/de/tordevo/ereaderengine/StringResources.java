package de.tordevo.ereaderengine;

// String resource ids under a second name (imported statically); the values are those of ResourceIds.
public final class StringResources {
    public static final int PREFERENCES_BASICS = ResourceIds.PREFERENCES_BASICS;
    public static final int notification_download_demo = ResourceIds.notification_download_demo;
    public static final int pref_basic_current_ghost_id = ResourceIds.pref_basic_current_ghost_id;
    public static final int pref_basic_last_customer_type = ResourceIds.pref_basic_last_customer_type;
    public static final int pref_basic_last_issue_bytes = ResourceIds.pref_basic_last_issue_bytes;
    public static final int pref_basic_token = ResourceIds.pref_basic_token;
    public static final int url_current = ResourceIds.url_current;
    public static final int url_current_demo = ResourceIds.url_current_demo;
    public static final int url_gallery_one = ResourceIds.url_gallery_one;
}
