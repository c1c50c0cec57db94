/*
 * Groups integer identifier constants under readable names, one per field, with values that rise
 * by one from the first field to the last.
 */
package de.tordevo.ereaderengine;

public final class IntegerRes {
    /**
     * These are compile-time constants, so Java copies the values into any class that reads them,
     * and changing one here only takes effect once those users are recompiled.
     */
    public static final int abc_config_activityDefaultDur = 2131492864;
    public static final int abc_config_activityShortDur = 2131492865;
    public static final int abc_max_action_buttons = 2131492866;
    public static final int dein_floating_blur = 2131492867;
    public static final int google_play_services_version = 2131492868;
    public static final int initalHeightInRows = 2131492869;
    public static final int push_duration = 2131492870;
    public static final int topThemen_firstentry_space_percentage = 2131492871;
    public static final int topThemen_firstentry_space_percentage_landscape = 2131492872;
    public static final int topThemen_firstentry_space_percentage_portrait = 2131492873;
    public static final int topThemen_image_divider_important = 2131492874;
    public static final int topThemen_image_divider_unspecified = 2131492875;
    public static final int topThemen_secondentry_space_percentage = 2131492876;
    public static final int topThemen_secondentry_space_percentage_landscape = 2131492877;
    public static final int topThemen_secondentry_space_percentage_portrait = 2131492878;
}
