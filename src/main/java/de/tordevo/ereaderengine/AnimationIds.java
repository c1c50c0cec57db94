/*
 * Holds 35 fixed int identifiers for named animations as public static final fields, so callers
 * use them without an instance. The class is final and declares only these fields.
 */
package de.tordevo.ereaderengine;

public final class AnimationIds {
    /**
     * The values are consecutive, each one more than the previous, from here down to zoom_exit.
     */
    public static final int abc_fade_in = 2130968576;
    public static final int abc_fade_out = 2130968577;
    public static final int abc_grow_fade_in_from_bottom = 2130968578;
    public static final int abc_shrink_fade_out_from_bottom = 2130968579;
    public static final int abc_slide_in_bottom = 2130968580;
    public static final int abc_slide_in_top = 2130968581;
    public static final int abc_slide_out_bottom = 2130968582;
    public static final int abc_slide_out_top = 2130968583;
    public static final int dialog_in = 2130968584;
    public static final int dialog_out = 2130968585;
    public static final int fade_in = 2130968586;
    public static final int fade_in_and_out = 2130968587;
    public static final int fade_in_delay = 2130968588;
    public static final int fade_in_toolbar_amazon = 2130968589;
    public static final int fade_out = 2130968590;
    public static final int fade_out_delay = 2130968591;
    public static final int flyin = 2130968592;
    public static final int gallery_item_in = 2130968593;
    public static final int hide_article_navigation = 2130968594;
    public static final int hide_article_navigation_top = 2130968595;
    public static final int hide_gallery_caption = 2130968596;
    public static final int push_down = 2130968597;
    public static final int push_left_in = 2130968598;
    public static final int push_left_out = 2130968599;
    public static final int push_right_in = 2130968600;
    public static final int push_right_out = 2130968601;
    public static final int push_up = 2130968602;
    public static final int rotate_credit_text = 2130968603;
    public static final int show_article_navigation = 2130968604;
    public static final int show_article_navigation_amazon = 2130968605;
    public static final int show_article_navigation_top = 2130968606;
    public static final int show_gallery_caption = 2130968607;
    public static final int show_home_bubble = 2130968608;
    /**
     * These are compile-time constants, so Java copies them into the classes that read them;
     * changing a value needs those classes recompiled.
     */
    public static final int zoom_enter = 2130968609;
    public static final int zoom_exit = 2130968610;
}
