/*
 * Maps names to fixed int values through public static final fields, with no methods and no
 * mutable state, so other code reads a value by field name. Most fields take a literal in their
 * declaration, which makes them compile-time constants that javac copies into any class that reads
 * them. The rest are declared blank and get their value in the static initializer at the end.
 * Those are read from this class at run time, and the first such read triggers class
 * initialization. Declarations run roughly in name order, and the values mostly rise by one per
 * declaration, with the exceptions noted at the fields concerned.
 */
package de.tordevo.ereaderengine;

/**
 * Declared final, so no subclass can exist. No constructor is written, so Java supplies a public
 * no-argument one, but an instance carries nothing because every member is static. Fields are read
 * as DrawableResources.name and never change once the class is initialized.
 */
public final class DrawableResources {

    /**
     * This is the lowest value in the class. The fields that follow mostly take the next integer:
     * abc_btn_check_material is 2130837505, and abo_teaser, 55 declarations later, is 2130837504 +
     * 55 = 2130837559.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
    /**
     * Like every field given a literal in its declaration, this value is copied into reading
     * classes at compile time. If it is edited here and those classes are not recompiled, they
     * keep the old number.
     */
    public static final int abc_btn_check_material = 2130837505;
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837506;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837507;
    public static final int abc_btn_default_mtrl_shape = 2130837508;
    public static final int abc_btn_radio_material = 2130837509;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837510;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837511;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837512;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837513;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837514;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837515;
    public static final int abc_cab_background_internal_bg = 2130837516;
    public static final int abc_cab_background_top_material = 2130837517;
    public static final int abc_cab_background_top_mtrl_alpha = 2130837518;
    public static final int abc_edit_text_material = 2130837519;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837520;
    public static final int abc_ic_clear_mtrl_alpha = 2130837521;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837522;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837523;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837524;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837525;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837526;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837527;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837528;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837529;
    public static final int abc_ic_search_api_mtrl_alpha = 2130837530;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837531;
    public static final int abc_item_background_holo_dark = 2130837532;
    public static final int abc_item_background_holo_light = 2130837533;
    public static final int abc_list_divider_mtrl_alpha = 2130837534;
    public static final int abc_list_focused_holo = 2130837535;
    public static final int abc_list_longpressed_holo = 2130837536;
    public static final int abc_list_pressed_holo_dark = 2130837537;
    public static final int abc_list_pressed_holo_light = 2130837538;
    public static final int abc_list_selector_background_transition_holo_dark = 2130837539;
    public static final int abc_list_selector_background_transition_holo_light = 2130837540;
    public static final int abc_list_selector_disabled_holo_dark = 2130837541;
    public static final int abc_list_selector_disabled_holo_light = 2130837542;
    public static final int abc_list_selector_holo_dark = 2130837543;
    public static final int abc_list_selector_holo_light = 2130837544;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837545;
    public static final int abc_popup_background_mtrl_mult = 2130837546;
    public static final int abc_ratingbar_full_material = 2130837547;
    public static final int abc_spinner_mtrl_am_alpha = 2130837548;
    public static final int abc_spinner_textfield_background_material = 2130837549;
    public static final int abc_switch_thumb_material = 2130837550;
    public static final int abc_switch_track_mtrl_alpha = 2130837551;
    public static final int abc_tab_indicator_material = 2130837552;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837553;
    public static final int abc_textfield_activated_mtrl_alpha = 2130837554;
    public static final int abc_textfield_default_mtrl_alpha = 2130837555;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837556;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837557;
    public static final int abc_textfield_search_material = 2130837558;
    public static final int abo_teaser = 2130837559;
    public static final int actionbar_bg = 2130837560;
    public static final int actionbar_customview_divider = 2130837561;
    public static final int actionbar_customview_divider_inverse = 2130837562;
    public static final int actionbar_divider = 2130837563;
    public static final int actionbar_galery = 2130837564;
    /**
     * First blank final. Because it has no initializer, the field is not a compile-time constant
     * and cannot serve as a switch case label or an annotation value. It receives 2130837565 in
     * the static block, which fills the slot between actionbar_galery (2130837564) and
     * actionbar_line_animation_00 (2130837566).
     */
    public static final int actionbar_line_animation;
    /**
     * Frames _00 to _07 alternate with their _spjo counterparts. The plain frame values therefore
     * step by two (2130837566, 2130837568, up to 2130837580), and each _spjo value is its plain
     * partner plus one.
     */
    public static final int actionbar_line_animation_00 = 2130837566;
    public static final int actionbar_line_animation_00_spjo = 2130837567;
    public static final int actionbar_line_animation_01 = 2130837568;
    public static final int actionbar_line_animation_01_spjo = 2130837569;
    public static final int actionbar_line_animation_02 = 2130837570;
    public static final int actionbar_line_animation_02_spjo = 2130837571;
    public static final int actionbar_line_animation_03 = 2130837572;
    public static final int actionbar_line_animation_03_spjo = 2130837573;
    public static final int actionbar_line_animation_04 = 2130837574;
    public static final int actionbar_line_animation_04_spjo = 2130837575;
    public static final int actionbar_line_animation_05 = 2130837576;
    public static final int actionbar_line_animation_05_spjo = 2130837577;
    public static final int actionbar_line_animation_06 = 2130837578;
    public static final int actionbar_line_animation_06_spjo = 2130837579;
    public static final int actionbar_line_animation_07 = 2130837580;
    public static final int actionbar_line_animation_07_spjo = 2130837581;
    /**
     * Assigned 2130837582 in the static block, one below actionbar_line_animation_invers_00. The
     * eight _invers_ frames that follow have no _spjo partners, so they step by one from
     * 2130837583 to 2130837590.
     */
    public static final int actionbar_line_animation_invers;
    public static final int actionbar_line_animation_invers_00 = 2130837583;
    public static final int actionbar_line_animation_invers_01 = 2130837584;
    public static final int actionbar_line_animation_invers_02 = 2130837585;
    public static final int actionbar_line_animation_invers_03 = 2130837586;
    public static final int actionbar_line_animation_invers_04 = 2130837587;
    public static final int actionbar_line_animation_invers_05 = 2130837588;
    public static final int actionbar_line_animation_invers_06 = 2130837589;
    public static final int actionbar_line_animation_invers_07 = 2130837590;
    /**
     * Blank final set to 2130837591 in the static block, right after the last _invers_ frame value
     * of 2130837590. This field is read as a run-time value even though its neighbours are inlined
     * constants.
     */
    public static final int actionbar_line_animation_spjo;
    public static final int actionbar_navigation_back = 2130837592;
    public static final int actionbar_overflow = 2130837593;
    /**
     * Receives 2130837595 from the static block. No field in this class holds 2130837594, the
     * value between actionbar_overflow and this one, so the sequence has gaps and a value cannot
     * be inferred from its neighbours alone.
     */
    public static final int actionbar_recent;
    public static final int actionbar_selectable_background = 2130837596;
    public static final int actionbar_selected_background = 2130837597;
    public static final int actionbar_settings = 2130837598;
    public static final int actionbar_spiegel_menu_dropdown_panel_holo_light = 2130837599;
    public static final int actionbar_spiegel_tab_selected_holo = 2130837600;
    public static final int actionbar_spiegel_tab_selected_pressed_holo = 2130837601;
    public static final int actionbar_spiegel_tab_unselected_holo = 2130837602;
    /**
     * These four theme background fields and actionbar_spinner below are blank finals. The static
     * block sets them to 2130837603 through 2130837607 in declaration order, which keeps the count
     * unbroken between the tab field above (2130837602) and actionbar_tab_bg (2130837608).
     */
    public static final int actionbar_spiegel_theme_bg;
    public static final int actionbar_spiegel_theme_bg_inverse;
    public static final int actionbar_spiegel_theme_bg_inverse_spjo;
    public static final int actionbar_spiegel_theme_bg_spjo;
    public static final int actionbar_spinner;
    public static final int actionbar_tab_bg = 2130837608;
    public static final int actionbar_user = 2130837609;
    /**
     * Set to 2130837610 in the static block, one below activity_logo_down. It is not a constant
     * variable, so a class reading it holds a field reference rather than a copied literal, and a
     * changed value here reaches readers without recompiling them.
     */
    public static final int activity_logo;
    public static final int activity_logo_down = 2130837611;
    public static final int alert_background = 2130837612;
    public static final int archive = 2130837613;
    public static final int arrow_d = 2130837614;
    public static final int arrow_down = 2130837615;
    public static final int arrow_down_down = 2130837616;
    public static final int arrow_u = 2130837617;
    public static final int arrow_up = 2130837618;
    public static final int arrow_up_down = 2130837619;
    public static final int article_action_bar_bg = 2130837620;
    public static final int article_navigation_bg = 2130837621;
    public static final int article_navigation_bg_no_shadow = 2130837622;
    public static final int article_navigation_info_bg = 2130837623;
    public static final int article_navigation_test = 2130837624;
    public static final int article_navigation_top_bg = 2130837625;
    public static final int batch_background = 2130837626;
    public static final int bg_tile_blue = 2130837627;
    public static final int bg_tile_green = 2130837628;
    public static final int bg_tile_red = 2130837629;
    /**
     * Blank final given 2130837630 in the static block. The tile group around it runs without a
     * break: blue 2130837627, green 2130837628, red 2130837629, this field 2130837630, yellow
     * 2130837631.
     */
    public static final int bg_tile_tocblue;
    public static final int bg_tile_yellow = 2130837631;
    public static final int bookmark = 2130837632;
    /**
     * Each of the four play-button groups holds four fields (base, _active, _default and _down)
     * with consecutive values. The 360 group spans 2130837633 to 2130837636, and each later group
     * starts four higher, at 2130837637, 2130837641 and 2130837645.
     */
    public static final int btn_play_360 = 2130837633;
    public static final int btn_play_360_active = 2130837634;
    public static final int btn_play_360_default = 2130837635;
    public static final int btn_play_360_down = 2130837636;
    public static final int btn_play_picstack = 2130837637;
    public static final int btn_play_picstack_active = 2130837638;
    public static final int btn_play_picstack_default = 2130837639;
    public static final int btn_play_picstack_down = 2130837640;
    public static final int btn_play_slideshow = 2130837641;
    public static final int btn_play_slideshow_active = 2130837642;
    public static final int btn_play_slideshow_default = 2130837643;
    public static final int btn_play_slideshow_down = 2130837644;
    public static final int btn_play_video = 2130837645;
    public static final int btn_play_video_active = 2130837646;
    public static final int btn_play_video_default = 2130837647;
    public static final int btn_play_video_down = 2130837648;
    public static final int burger = 2130837649;
    /**
     * These four fields, busy_animation through button_home_main, are blank finals. The static
     * block assigns them 2130837650 to 2130837653, continuing from burger at 2130837649.
     */
    public static final int busy_animation;
    public static final int button_fullscreen;
    public static final int button_home_continue;
    public static final int button_home_main;
    public static final int button_home_main_job = 2130837654;
    public static final int button_home_side = 2130837655;
    public static final int button_info = 2130837656;
    /**
     * These four media play fields take 2130837657 to 2130837660 from the static block, between
     * button_info (2130837656) and button_play_interactive (2130837661).
     */
    public static final int button_media_play_360;
    public static final int button_media_play_interactive;
    public static final int button_media_play_slideshow;
    public static final int button_media_play_video;
    public static final int button_play_interactive = 2130837661;
    public static final int button_play_slideshow = 2130837662;
    public static final int button_play_video = 2130837663;
    public static final int button_progress_cancel = 2130837664;
    public static final int button_progress_cancel_pressed = 2130837665;
    public static final int button_topic_box = 2130837666;
    public static final int button_topic_box_inverse = 2130837667;
    public static final int button_topic_box_inverse_over = 2130837668;
    public static final int button_topic_box_job = 2130837669;
    /**
     * Holds 2130837671, while the field above holds 2130837669. No field here holds 2130837670, so
     * adjacent declarations can differ by more than one.
     */
    public static final int button_topic_box_over = 2130837671;
    /**
     * The three topic item fields receive 2130837672 to 2130837674 in the static block, directly
     * after this group's last inline value.
     */
    public static final int button_topic_item;
    public static final int button_topic_item_inverse;
    public static final int button_topic_item_job;
    public static final int button_video_focussed = 2130837675;
    public static final int button_video_normal = 2130837676;
    public static final int checkbox = 2130837677;
    public static final int checkbox_container_background = 2130837678;
    public static final int com_facebook_button_blue = 2130837679;
    public static final int com_facebook_button_blue_focused = 2130837680;
    public static final int com_facebook_button_blue_normal = 2130837681;
    public static final int com_facebook_button_blue_pressed = 2130837682;
    public static final int com_facebook_button_check = 2130837683;
    public static final int com_facebook_button_check_off = 2130837684;
    public static final int com_facebook_button_check_on = 2130837685;
    public static final int com_facebook_button_grey_focused = 2130837686;
    public static final int com_facebook_button_grey_normal = 2130837687;
    public static final int com_facebook_button_grey_pressed = 2130837688;
    public static final int com_facebook_button_like = 2130837689;
    public static final int com_facebook_button_like_background = 2130837690;
    public static final int com_facebook_button_like_background_selected = 2130837691;
    public static final int com_facebook_button_like_icon = 2130837692;
    public static final int com_facebook_button_like_icon_selected = 2130837693;
    public static final int com_facebook_button_like_pressed = 2130837694;
    public static final int com_facebook_button_like_selected = 2130837695;
    public static final int com_facebook_close = 2130837696;
    public static final int com_facebook_inverse_icon = 2130837697;
    public static final int com_facebook_list_divider = 2130837698;
    public static final int com_facebook_list_section_header_background = 2130837699;
    public static final int com_facebook_loginbutton_silver = 2130837700;
    public static final int com_facebook_logo = 2130837701;
    /**
     * This value breaks the ascending run. At 2130838109, only four values in the class are
     * higher. The next field resumes at 2130837702, right after the preceding 2130837701, so
     * ordering by name does not imply ordering by value.
     */
    public static final int com_facebook_picker_default_separator_color = 2130838109;
    public static final int com_facebook_picker_item_background = 2130837702;
    public static final int com_facebook_picker_list_focused = 2130837703;
    public static final int com_facebook_picker_list_longpressed = 2130837704;
    public static final int com_facebook_picker_list_pressed = 2130837705;
    public static final int com_facebook_picker_list_selector = 2130837706;
    public static final int com_facebook_picker_list_selector_background_transition = 2130837707;
    public static final int com_facebook_picker_list_selector_disabled = 2130837708;
    public static final int com_facebook_picker_magnifier = 2130837709;
    public static final int com_facebook_picker_top_button = 2130837710;
    public static final int com_facebook_place_default_icon = 2130837711;
    public static final int com_facebook_profile_default_icon = 2130837712;
    public static final int com_facebook_profile_picture_blank_portrait = 2130837713;
    public static final int com_facebook_profile_picture_blank_square = 2130837714;
    public static final int com_facebook_tooltip_black_background = 2130837715;
    public static final int com_facebook_tooltip_black_bottomnub = 2130837716;
    public static final int com_facebook_tooltip_black_topnub = 2130837717;
    public static final int com_facebook_tooltip_black_xout = 2130837718;
    public static final int com_facebook_tooltip_blue_background = 2130837719;
    public static final int com_facebook_tooltip_blue_bottomnub = 2130837720;
    public static final int com_facebook_tooltip_blue_topnub = 2130837721;
    public static final int com_facebook_tooltip_blue_xout = 2130837722;
    public static final int com_facebook_top_background = 2130837723;
    public static final int com_facebook_top_button = 2130837724;
    public static final int com_facebook_usersettingsfragment_background_gradient = 2130837725;
    public static final int common_full_open_on_phone = 2130837726;
    public static final int common_ic_googleplayservices = 2130837727;
    /**
     * The twenty-four fields from here rise by one per declaration, from 2130837728 to 2130837751.
     */
    public static final int common_signin_btn_icon_dark = 2130837728;
    public static final int common_signin_btn_icon_disabled_dark = 2130837729;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837730;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837731;
    public static final int common_signin_btn_icon_disabled_light = 2130837732;
    public static final int common_signin_btn_icon_focus_dark = 2130837733;
    public static final int common_signin_btn_icon_focus_light = 2130837734;
    public static final int common_signin_btn_icon_light = 2130837735;
    public static final int common_signin_btn_icon_normal_dark = 2130837736;
    public static final int common_signin_btn_icon_normal_light = 2130837737;
    public static final int common_signin_btn_icon_pressed_dark = 2130837738;
    public static final int common_signin_btn_icon_pressed_light = 2130837739;
    public static final int common_signin_btn_text_dark = 2130837740;
    public static final int common_signin_btn_text_disabled_dark = 2130837741;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837742;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837743;
    public static final int common_signin_btn_text_disabled_light = 2130837744;
    public static final int common_signin_btn_text_focus_dark = 2130837745;
    public static final int common_signin_btn_text_focus_light = 2130837746;
    public static final int common_signin_btn_text_light = 2130837747;
    public static final int common_signin_btn_text_normal_dark = 2130837748;
    public static final int common_signin_btn_text_normal_light = 2130837749;
    public static final int common_signin_btn_text_pressed_dark = 2130837750;
    public static final int common_signin_btn_text_pressed_light = 2130837751;
    public static final int cover_shadow = 2130837752;
    public static final int custom_hader_bg = 2130837753;
    public static final int dein_dot_repeat = 2130837754;
    public static final int dein_dot_repeat_white = 2130837755;
    public static final int dein_spinner = 2130837756;
    public static final int dialog_background = 2130837757;
    public static final int dialog_fullscreen_background = 2130837758;
    public static final int dialog_input_text = 2130837759;
    /**
     * Blank final assigned 2130837784. The field before it holds 2130837759 and the one after
     * holds 2130837785, so no field in this class holds any of the 24 values from 2130837760 to
     * 2130837783.
     */
    public static final int dialog_spinner;
    public static final int dialog_title_bg = 2130837785;
    public static final int dot_pattern_h_black = 2130837786;
    public static final int dot_pattern_h_white = 2130837787;
    public static final int download_progress_bg = 2130837788;
    public static final int download_progress_divider = 2130837789;
    public static final int drawer_shadow = 2130837790;
    /**
     * Assigned 2130837791 in the static block, filling the slot between drawer_shadow (2130837790)
     * and dropdown_background (2130837792).
     */
    public static final int drop_shadow;
    public static final int dropdown_background = 2130837792;
    public static final int dropshadow_cover = 2130837793;
    public static final int dropshadow_mediabox = 2130837794;
    public static final int dropshadow_topthemen = 2130837795;
    public static final int edit_text_cursor = 2130837796;
    public static final int edit_text_dialog = 2130837797;
    public static final int edit_text_holo_light = 2130837798;
    /**
     * Both favorite page fields are blank finals, set to 2130837799 and 2130837800, just above
     * edit_text_holo_light at 2130837798.
     */
    public static final int favorite_page_off;
    public static final int favorite_page_on;
    public static final int favorite_toc_off = 2130837801;
    public static final int favorite_toc_on = 2130837802;
    /**
     * The footer line fields receive 2130837803 and 2130837804 from the static block. Like every
     * blank final here, each must be assigned exactly once there or the class does not compile.
     */
    public static final int footer_line;
    public static final int footer_line_inverse;
    public static final int formbg = 2130837805;
    public static final int fullscreen = 2130837806;
    public static final int fullscreen_down = 2130837807;
    public static final int gallery_cell_bg = 2130837808;
    public static final int gallery_cell_bg_highlight = 2130837809;
    public static final int gallery_cell_bg_highlight_green = 2130837810;
    public static final int gallery_download_overlay = 2130837811;
    /**
     * Assigned 2130837812. The next field, home, holds 2130837814, so no field holds 2130837813.
     */
    public static final int gallery_dummy_transparent;
    public static final int home = 2130837814;
    public static final int home_button = 2130837815;
    public static final int home_button_down = 2130837816;
    public static final int home_button_inactive = 2130837817;
    public static final int home_button_main = 2130837818;
    public static final int home_button_main_down = 2130837819;
    public static final int home_button_main_down_job = 2130837820;
    public static final int home_button_main_inactive = 2130837821;
    public static final int home_button_main_job = 2130837822;
    public static final int home_down = 2130837823;
    public static final int horizontal_line = 2130837824;
    public static final int ic_action_search = 2130837825;
    public static final int ic_actionbar_overflow = 2130837826;
    public static final int ic_actionbar_overflow_down = 2130837827;
    public static final int ic_actionbar_overflow_i = 2130837828;
    public static final int ic_actionbar_overflow_on = 2130837829;
    public static final int ic_archive = 2130837830;
    public static final int ic_archive_down = 2130837831;
    public static final int ic_archive_i = 2130837832;
    public static final int ic_archive_off = 2130837833;
    public static final int ic_archive_on = 2130837834;
    /**
     * The seven arrow fields from ic_arrow_back to ic_arrowr_off are blank finals. Their
     * static-block values are 2130837835, then 2130837837 to 2130837839, then 2130837841 to
     * 2130837843, which skips 2130837836 and 2130837840.
     */
    public static final int ic_arrow_back;
    public static final int ic_arrowl;
    public static final int ic_arrowl_i;
    public static final int ic_arrowl_off;
    public static final int ic_arrowr;
    public static final int ic_arrowr_i;
    public static final int ic_arrowr_off;
    public static final int ic_attention = 2130837845;
    /**
     * Set to 2130837846 in the static block, between ic_attention (2130837845) and ic_back
     * (2130837847).
     */
    public static final int ic_attention_padded;
    public static final int ic_back = 2130837847;
    public static final int ic_back_i = 2130837848;
    public static final int ic_cast = 2130837849;
    public static final int ic_cast_i = 2130837850;
    public static final int ic_cast_on = 2130837851;
    public static final int ic_check = 2130837852;
    public static final int ic_check_on = 2130837853;
    public static final int ic_close = 2130837854;
    public static final int ic_close_layer = 2130837855;
    public static final int ic_close_padded = 2130837856;
    public static final int ic_control = 2130837857;
    public static final int ic_control_inactive = 2130837858;
    /**
     * Holds 2130837860 after ic_control_inactive at 2130837858. No field here holds 2130837859.
     */
    public static final int ic_control_on = 2130837860;
    public static final int ic_facebook = 2130837861;
    /**
     * ic_favorite and ic_favorite_on are blank finals set to 2130837863 and 2130837865. They sit
     * on either side of the inline ic_favorite_i value, 2130837864, so the two initialization
     * styles still give one rising sequence in this group.
     */
    public static final int ic_favorite;
    public static final int ic_favorite_i = 2130837864;
    public static final int ic_favorite_on;
    /**
     * This field is the exception in its group. The static block gives it 2130838110, far above
     * its neighbours, while the three toc fields after it take 2130837866 to 2130837868.
     */
    public static final int ic_favorite_reader;
    public static final int ic_favorite_toc_off;
    public static final int ic_favorite_toc_on;
    public static final int ic_favorite_toc_on_job;
    /**
     * ic_filter (2130837869) and ic_filter_on (2130837871) come from the static block and sit on
     * either side of the inline ic_filter_i value, 2130837870.
     */
    public static final int ic_filter;
    public static final int ic_filter_i = 2130837870;
    public static final int ic_filter_on;
    public static final int ic_google_plus = 2130837872;
    /**
     * Holds 2130837874, while the field above holds 2130837872, so no field holds 2130837873.
     */
    public static final int ic_home = 2130837874;
    public static final int ic_home_i = 2130837875;
    public static final int ic_home_on = 2130837876;
    public static final int ic_launcher = 2130837877;
    public static final int ic_mail = 2130837878;
    /**
     * 2130837880 follows ic_mail at 2130837878, skipping 2130837879. The menu icons after it rise
     * by one per field up to 2130837890.
     */
    public static final int ic_menu_barcode = 2130837880;
    public static final int ic_menu_delete = 2130837881;
    public static final int ic_menu_login = 2130837882;
    public static final int ic_menu_preferences = 2130837883;
    public static final int ic_menu_recent_history = 2130837884;
    public static final int ic_menu_refresh = 2130837885;
    public static final int ic_menu_refresh_hc = 2130837886;
    public static final int ic_menu_search = 2130837887;
    public static final int ic_menu_slideshow = 2130837888;
    public static final int ic_menu_view = 2130837889;
    public static final int ic_menu_zoom = 2130837890;
    /**
     * These four fields, from ic_more to ic_navigation_back, are blank finals assigned 2130837891
     * to 2130837894. They come just before the inline 2130837895 below.
     */
    public static final int ic_more;
    public static final int ic_more_job;
    public static final int ic_more_ksp;
    public static final int ic_navigation_back;
    public static final int ic_navigation_back_down = 2130837895;
    /**
     * Assigned 2130837897 in the static block. No field holds 2130837896 or 2130837898 on either
     * side, and the next inline value is 2130837899.
     */
    public static final int ic_navigation_drawer;
    public static final int ic_plusone_medium_off_client = 2130837899;
    public static final int ic_plusone_small_off_client = 2130837900;
    public static final int ic_plusone_standard_off_client = 2130837901;
    public static final int ic_plusone_tall_off_client = 2130837902;
    public static final int ic_print = 2130837903;
    public static final int ic_qrcode = 2130837905;
    public static final int ic_qrcode_i = 2130837906;
    public static final int ic_qrcode_on = 2130837907;
    public static final int ic_radio = 2130837908;
    public static final int ic_radio_on = 2130837909;
    public static final int ic_recent = 2130837910;
    public static final int ic_recent_down = 2130837911;
    /**
     * Blank final assigned 2130837912, between ic_recent_down (2130837911) and ic_recent_on
     * (2130837913).
     */
    public static final int ic_recent_i;
    public static final int ic_recent_on = 2130837913;
    public static final int ic_reload = 2130837914;
    public static final int ic_reload_i = 2130837915;
    public static final int ic_reload_on = 2130837916;
    public static final int ic_restart = 2130837917;
    public static final int ic_saved = 2130837918;
    /**
     * In the search, settings and share groups, the static block supplies the values the inline
     * fields skip: 2130837919, 2130837921, 2130837922, 2130837925, and 2130837926 to 2130837928.
     */
    public static final int ic_search;
    public static final int ic_search_i = 2130837920;
    public static final int ic_search_on;
    public static final int ic_settings;
    public static final int ic_settings_down = 2130837923;
    public static final int ic_settings_i = 2130837924;
    public static final int ic_settings_on;
    public static final int ic_share;
    public static final int ic_share_i;
    public static final int ic_share_off;
    public static final int ic_share_on = 2130837929;
    /**
     * The two sound fields get 2130837930 and 2130837931 from the static block, ahead of the
     * inline 2130837932 below.
     */
    public static final int ic_sound_off;
    public static final int ic_sound_on;
    public static final int ic_sp_logo = 2130837932;
    public static final int ic_toc = 2130837933;
    public static final int ic_toc_360 = 2130837934;
    public static final int ic_toc_360_job = 2130837935;
    /**
     * The four _ksp toc icons are blank finals, and each takes the value one above its _job
     * partner. For example, ic_toc_360_job is 2130837935 and ic_toc_360_ksp is 2130837936.
     */
    public static final int ic_toc_360_ksp;
    public static final int ic_toc_ad = 2130837937;
    public static final int ic_toc_ad_inside = 2130837938;
    public static final int ic_toc_foto = 2130837939;
    public static final int ic_toc_images = 2130837940;
    public static final int ic_toc_images_job = 2130837941;
    public static final int ic_toc_images_ksp;
    public static final int ic_toc_interactive = 2130837943;
    public static final int ic_toc_interactive_job = 2130837944;
    public static final int ic_toc_interactive_ksp;
    public static final int ic_toc_video = 2130837946;
    public static final int ic_toc_video_job = 2130837947;
    public static final int ic_toc_video_ksp;
    public static final int ic_twitter = 2130837949;
    /**
     * Holds 2130837951, while the field above holds 2130837949, so no field holds 2130837950.
     */
    public static final int ic_user = 2130837951;
    public static final int ic_user_down = 2130837952;
    public static final int ic_user_i = 2130837953;
    public static final int ic_user_on = 2130837954;
    public static final int ic_zoom = 2130837955;
    public static final int icon = 2130837956;
    public static final int icon_account = 2130837957;
    public static final int icon_article_video = 2130837958;
    public static final int icon_booklets = 2130837959;
    public static final int icon_demo_issue = 2130837960;
    /**
     * icon_image_zoom and icon_notification are blank finals set to 2130837961 and 2130837963,
     * interleaved with the inline values 2130837962 and 2130837964.
     */
    public static final int icon_image_zoom;
    public static final int icon_next_article = 2130837962;
    public static final int icon_notification;
    public static final int icon_prev_article = 2130837964;
    public static final int icon_preview = 2130837965;
    public static final int icon_recent = 2130837966;
    public static final int icon_settings = 2130837967;
    public static final int icon_spon = 2130837968;
    public static final int icon_success = 2130837969;
    public static final int icon_white_image_galery = 2130837970;
    public static final int icon_white_search = 2130837971;
    /**
     * Assigned 2130837972 in the static block. info_down directly below takes the next value,
     * 2130837973.
     */
    public static final int info;
    public static final int info_down = 2130837973;
    public static final int launcher_icon = 2130837974;
    public static final int link = 2130837975;
    public static final int list_item_selector = 2130837976;
    /**
     * The sixteen frame fields, _01 to _16, run from 2130837977 to 2130837992 without a break, so
     * loading_spinner_16 equals loading_spinner_01 plus 15.
     */
    public static final int loading_spinner_01 = 2130837977;
    public static final int loading_spinner_02 = 2130837978;
    public static final int loading_spinner_03 = 2130837979;
    public static final int loading_spinner_04 = 2130837980;
    public static final int loading_spinner_05 = 2130837981;
    public static final int loading_spinner_06 = 2130837982;
    public static final int loading_spinner_07 = 2130837983;
    public static final int loading_spinner_08 = 2130837984;
    public static final int loading_spinner_09 = 2130837985;
    public static final int loading_spinner_10 = 2130837986;
    public static final int loading_spinner_11 = 2130837987;
    public static final int loading_spinner_12 = 2130837988;
    public static final int loading_spinner_13 = 2130837989;
    public static final int loading_spinner_14 = 2130837990;
    public static final int loading_spinner_15 = 2130837991;
    public static final int loading_spinner_16 = 2130837992;
    public static final int login = 2130837993;
    /**
     * Blank final assigned 2130837994, one below the next field's 2130837995.
     */
    public static final int logo_kulturspiegel;
    public static final int logotype_spiegel = 2130837995;
    public static final int mediabox_line = 2130837996;
    /**
     * Assigned 2130837997 in the static block, filling the slot just before message_bubble_bg at
     * 2130837998.
     */
    public static final int memory_alert;
    public static final int message_bubble_bg = 2130837998;
    /**
     * The five raster fields rise by one per declaration from 2130837999 to 2130838003.
     */
    public static final int mm_raster_blau = 2130837999;
    public static final int mm_raster_gelb = 2130838000;
    public static final int mm_raster_gruen = 2130838001;
    public static final int mm_raster_rot = 2130838002;
    public static final int mm_raster_tocblau = 2130838003;
    public static final int mm_reichstag = 2130838004;
    /**
     * Blank final assigned 2130838005 in the static block, between the 2130838004 above and
     * navigation_drawer at 2130838006.
     */
    public static final int mzt_badge;
    public static final int navigation_drawer = 2130838006;
    public static final int overlay_bg = 2130838007;
    public static final int powered_by_google_dark = 2130838008;
    public static final int powered_by_google_light = 2130838009;
    public static final int preview_banner = 2130838010;
    public static final int progress_bg_holo_spiegel = 2130838011;
    public static final int progress_primary_holo_spiegel = 2130838012;
    public static final int progress_secondary_holo_spiegel = 2130838013;
    public static final int progressbar_horizontal = 2130838014;
    public static final int radiobutton = 2130838015;
    /**
     * Assigned 2130838017. radiobutton above holds 2130838015, so no field holds 2130838016.
     */
    public static final int scroll_hint;
    public static final int scrubber_inactive = 2130838018;
    public static final int scrubber_light = 2130838019;
    public static final int scrubber_primary = 2130838020;
    public static final int scrubber_secondary = 2130838021;
    public static final int search_bg_list = 2130838022;
    public static final int search_result_header_bg = 2130838023;
    /**
     * The five seekbar fields are blank finals that take 2130838024 to 2130838028 from the static
     * block, in declaration order.
     */
    public static final int seekbar_handle;
    public static final int seekbar_progress;
    public static final int seekbar_progress_disabled;
    public static final int seekbar_thumb;
    public static final int seekbar_thumb_disabled;
    public static final int selector_custom_action_bar_selectable_item_bg = 2130838029;
    public static final int settings = 2130838030;
    public static final int settings_background = 2130838031;
    public static final int settings_background_row = 2130838032;
    public static final int settings_on = 2130838033;
    public static final int share_via_barcode = 2130838034;
    public static final int shopper_icon = 2130838035;
    /**
     * This field and the next are blank finals set to 2130838036 and 2130838037, directly before
     * the round spinner frames.
     */
    public static final int speech_bubble;
    public static final int spiegel_drawer_shadow;
    /**
     * The twenty-four frames, _00 to _23, span 2130838038 to 2130838061. Frame n holds 2130838038
     * + n, so _23 is 2130838061.
     */
    public static final int spiegel_loading_spinner_round_00 = 2130838038;
    public static final int spiegel_loading_spinner_round_01 = 2130838039;
    public static final int spiegel_loading_spinner_round_02 = 2130838040;
    public static final int spiegel_loading_spinner_round_03 = 2130838041;
    public static final int spiegel_loading_spinner_round_04 = 2130838042;
    public static final int spiegel_loading_spinner_round_05 = 2130838043;
    public static final int spiegel_loading_spinner_round_06 = 2130838044;
    public static final int spiegel_loading_spinner_round_07 = 2130838045;
    public static final int spiegel_loading_spinner_round_08 = 2130838046;
    public static final int spiegel_loading_spinner_round_09 = 2130838047;
    public static final int spiegel_loading_spinner_round_10 = 2130838048;
    public static final int spiegel_loading_spinner_round_11 = 2130838049;
    public static final int spiegel_loading_spinner_round_12 = 2130838050;
    public static final int spiegel_loading_spinner_round_13 = 2130838051;
    public static final int spiegel_loading_spinner_round_14 = 2130838052;
    public static final int spiegel_loading_spinner_round_15 = 2130838053;
    public static final int spiegel_loading_spinner_round_16 = 2130838054;
    public static final int spiegel_loading_spinner_round_17 = 2130838055;
    public static final int spiegel_loading_spinner_round_18 = 2130838056;
    public static final int spiegel_loading_spinner_round_19 = 2130838057;
    public static final int spiegel_loading_spinner_round_20 = 2130838058;
    public static final int spiegel_loading_spinner_round_21 = 2130838059;
    public static final int spiegel_loading_spinner_round_22 = 2130838060;
    public static final int spiegel_loading_spinner_round_23 = 2130838061;
    public static final int store_background = 2130838062;
    /**
     * Assigned 2130838063 in the static block, between store_background (2130838062) and
     * store_blind_thumb (2130838064).
     */
    public static final int store_blind_cover;
    public static final int store_blind_thumb = 2130838064;
    public static final int store_home_bottom = 2130838065;
    public static final int table_arrow_right = 2130838066;
    public static final int table_divider = 2130838067;
    public static final int table_separator = 2130838068;
    /**
     * Blank final set to 2130838069, one above table_separator at 2130838068.
     */
    public static final int table_separator_ksp;
    public static final int test = 2130838070;
    public static final int text_bereits_geladen = 2130838071;
    public static final int textfield_default_holo_light = 2130838072;
    public static final int textline = 2130838073;
    public static final int textmarker = 2130838074;
    /**
     * The seven numbered markers, _1 to _7, follow the base textmarker (2130838074) at 2130838075
     * to 2130838081, so textmarker_n is 2130838074 + n.
     */
    public static final int textmarker_1 = 2130838075;
    public static final int textmarker_2 = 2130838076;
    public static final int textmarker_3 = 2130838077;
    public static final int textmarker_4 = 2130838078;
    public static final int textmarker_5 = 2130838079;
    public static final int textmarker_6 = 2130838080;
    public static final int textmarker_7 = 2130838081;
    /**
     * Assigned 2130838082, directly before toc_header_logo at 2130838083.
     */
    public static final int toc_bg_selected;
    public static final int toc_header_logo = 2130838083;
    public static final int toc_icon_360 = 2130838084;
    public static final int toc_icon_images = 2130838085;
    public static final int toc_icon_interactive = 2130838086;
    public static final int toc_icon_video = 2130838087;
    public static final int toc_item_bg = 2130838088;
    public static final int toc_item_bg_over = 2130838089;
    public static final int toc_item_bg_selector = 2130838090;
    public static final int toc_popup_bg = 2130838091;
    /**
     * The three top_themen fields take 2130838093 to 2130838095 from the static block.
     * toc_popup_bg above holds 2130838091, so no field holds 2130838092.
     */
    public static final int top_themen_entry_bg;
    public static final int top_themen_entry_divider_bg;
    public static final int top_themen_header;
    public static final int top_themen_video_info = 2130838096;
    public static final int top_themen_video_info_small = 2130838097;
    public static final int topthemen_video_batch = 2130838098;
    public static final int topthemen_video_batch_small = 2130838099;
    public static final int transparent = 2130838100;
    /**
     * These three background fields break the rising order. Their values, 2130838111 to
     * 2130838113, come after transparent at 2130838100 and before vertical_line at 2130838101.
     * transparent_fake_background holds the highest value in the class.
     */
    public static final int translucent_background = 2130838111;
    public static final int transparent_background = 2130838112;
    public static final int transparent_fake_background = 2130838113;
    public static final int vertical_line = 2130838101;
    /**
     * The four videobatch fields are blank finals assigned 2130838102 to 2130838105, between
     * vertical_line (2130838101) and white_background (2130838106).
     */
    public static final int videobatch;
    public static final int videobatch_job;
    public static final int videobatch_small;
    public static final int videobatch_small_job;
    public static final int white_background = 2130838106;
    public static final int widget_bg = 2130838107;
    /**
     * Last declared field, at 2130838108. The only higher values are the out-of-order 2130838109
     * to 2130838113, held by fields declared earlier.
     */
    public static final int widget_bg_land = 2130838108;

    static {
        // Runs once, during class initialization, which the JVM completes before another class's
        // first read of any blank final here. Reading an inline constant does not trigger it,
        // because the reader already holds a copied value. The assignments target distinct fields,
        // so their order does not affect any result.
        actionbar_line_animation = 2130837565;
        actionbar_line_animation_invers = 2130837582;
        actionbar_line_animation_spjo = 2130837591;
        actionbar_recent = 2130837595;
        actionbar_spiegel_theme_bg = 2130837603;
        actionbar_spiegel_theme_bg_inverse = 2130837604;
        actionbar_spiegel_theme_bg_inverse_spjo = 2130837605;
        actionbar_spiegel_theme_bg_spjo = 2130837606;
        actionbar_spinner = 2130837607;
        activity_logo = 2130837610;
        bg_tile_tocblue = 2130837630;
        busy_animation = 2130837650;
        button_fullscreen = 2130837651;
        button_home_continue = 2130837652;
        button_home_main = 2130837653;
        button_media_play_360 = 2130837657;
        button_media_play_interactive = 2130837658;
        button_media_play_slideshow = 2130837659;
        button_media_play_video = 2130837660;
        button_topic_item = 2130837672;
        button_topic_item_inverse = 2130837673;
        button_topic_item_job = 2130837674;
        dialog_spinner = 2130837784;
        drop_shadow = 2130837791;
        favorite_page_off = 2130837799;
        favorite_page_on = 2130837800;
        footer_line = 2130837803;
        footer_line_inverse = 2130837804;
        gallery_dummy_transparent = 2130837812;
        ic_arrow_back = 2130837835;
        ic_arrowl = 2130837837;
        ic_arrowl_i = 2130837838;
        ic_arrowl_off = 2130837839;
        ic_arrowr = 2130837841;
        ic_arrowr_i = 2130837842;
        ic_arrowr_off = 2130837843;
        ic_attention_padded = 2130837846;
        ic_favorite = 2130837863;
        ic_favorite_on = 2130837865;
        // This is the only assignment that breaks the block's rising order. 2130838110 falls
        // between the values given to ic_favorite_on (2130837865) and ic_favorite_toc_off
        // (2130837866) without fitting into their sequence.
        ic_favorite_reader = 2130838110;
        ic_favorite_toc_off = 2130837866;
        ic_favorite_toc_on = 2130837867;
        ic_favorite_toc_on_job = 2130837868;
        ic_filter = 2130837869;
        ic_filter_on = 2130837871;
        ic_more = 2130837891;
        ic_more_job = 2130837892;
        ic_more_ksp = 2130837893;
        ic_navigation_back = 2130837894;
        ic_navigation_drawer = 2130837897;
        ic_recent_i = 2130837912;
        ic_search = 2130837919;
        ic_search_on = 2130837921;
        ic_settings = 2130837922;
        ic_settings_on = 2130837925;
        ic_share = 2130837926;
        ic_share_i = 2130837927;
        ic_share_off = 2130837928;
        ic_sound_off = 2130837930;
        ic_sound_on = 2130837931;
        ic_toc_360_ksp = 2130837936;
        ic_toc_images_ksp = 2130837942;
        ic_toc_interactive_ksp = 2130837945;
        ic_toc_video_ksp = 2130837948;
        icon_image_zoom = 2130837961;
        icon_notification = 2130837963;
        info = 2130837972;
        logo_kulturspiegel = 2130837994;
        memory_alert = 2130837997;
        mzt_badge = 2130838005;
        scroll_hint = 2130838017;
        seekbar_handle = 2130838024;
        seekbar_progress = 2130838025;
        seekbar_progress_disabled = 2130838026;
        seekbar_thumb = 2130838027;
        seekbar_thumb_disabled = 2130838028;
        speech_bubble = 2130838036;
        spiegel_drawer_shadow = 2130838037;
        store_blind_cover = 2130838063;
        table_separator_ksp = 2130838069;
        toc_bg_selected = 2130838082;
        top_themen_entry_bg = 2130838093;
        top_themen_entry_divider_bg = 2130838094;
        top_themen_header = 2130838095;
        // The last four assignments, 2130838102 to 2130838105. Removing or repeating any
        // assignment in this block is a compile error, since each blank final must be definitely
        // assigned exactly once.
        videobatch = 2130838102;
        videobatch_job = 2130838103;
        videobatch_small = 2130838104;
        videobatch_small_job = 2130838105;
    }
}
