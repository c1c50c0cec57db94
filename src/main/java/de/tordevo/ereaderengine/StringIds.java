package de.tordevo.ereaderengine;

// String resource ids under a second name; the values are those of ResourceIds.
public final class StringIds {
    public static final int INTENT_ACTION_NUTZER_HINWEIS = ResourceIds.INTENT_ACTION_NUTZER_HINWEIS;
    public static final int pref_basic_favorite_open = ResourceIds.pref_basic_favorite_open;
    public static final int pref_default_auto_brightness = ResourceIds.pref_default_auto_brightness;
    public static final int pref_default_displaylock = ResourceIds.pref_default_displaylock;
    public static final int pref_default_fontsize = ResourceIds.pref_default_fontsize;
    public static final int pref_default_saved_brightness = ResourceIds.pref_default_saved_brightness;
    public static final int pref_default_scrollbar = ResourceIds.pref_default_scrollbar;
}
