/*
 * Holds named int constants, one per public static final field, with no methods, so other code
 * reads them as Layout2.name. Two kinds of field sit side by side. Fields given a literal in their
 * declaration are compile-time constants, and javac copies them into every class that reads them.
 * Blank finals get their literal in the static block below; they are read from the field at run
 * time, and the first such read makes the JVM initialize Layout2. Every value is a hex literal
 * beginning 0x7f03, and declaration order has no bearing on the numbers.
 */
package de.tordevo.ereaderengine;

/**
 * Declared final with no constructor written, so javac supplies a public no-argument one; an
 * instance would carry no state, since every member here is static.
 */
public final class Layout2 {
    public static final int com_facebook_friendpickerfragment=0x7f03001c;
    public static final int com_facebook_login_activity_layout=0x7f03001d;
    public static final int com_facebook_picker_activity_circle_row=0x7f03001e;
    public static final int com_facebook_picker_checkbox=0x7f03001f;
    public static final int com_facebook_picker_image=0x7f030020;
    public static final int com_facebook_picker_list_row=0x7f030021;
    public static final int com_facebook_picker_list_section_header=0x7f030022;
    public static final int com_facebook_picker_search_box=0x7f030023;
    public static final int com_facebook_picker_title_bar=0x7f030024;
    public static final int com_facebook_picker_title_bar_stub=0x7f030025;
    public static final int com_facebook_placepickerfragment=0x7f030026;
    public static final int com_facebook_placepickerfragment_list_row=0x7f030027;
    public static final int com_facebook_search_bar_layout=0x7f030028;
    public static final int com_facebook_tooltip_bubble=0x7f030029;
    public static final int com_facebook_usersettingsfragment=0x7f03002a;
    /**
     * Blank final: it has no value here and receives 0x7f03004b in the static block. Its landscape
     * neighbour is inlined as 0x7f03004c, but this field is not a constant expression, so it
     * cannot serve as a case label in a switch.
     */
    public static final int fragment_home_cover;
    public static final int fragment_home_cover_landscape=0x7f03004c;
    /**
     * Position in the file does not order the values: this group starts at 0x7f030000 although it
     * follows fields set to 0x7f03002a and 0x7f03004c.
     */
    public static final int abc_action_bar_title_item=0x7f030000;
    public static final int abc_action_bar_up_container=0x7f030001;
    public static final int abc_action_bar_view_list_nav_layout=0x7f030002;
    public static final int abc_action_menu_item_layout=0x7f030003;
    public static final int abc_action_menu_layout=0x7f030004;
    public static final int abc_action_mode_bar=0x7f030005;
    public static final int abc_action_mode_close_item_material=0x7f030006;
    public static final int abc_activity_chooser_view=0x7f030007;
    public static final int abc_activity_chooser_view_list_item=0x7f030008;
    public static final int abc_expanded_menu_layout=0x7f030009;
    public static final int abc_list_menu_item_checkbox=0x7f03000a;
    public static final int abc_list_menu_item_icon=0x7f03000b;
    public static final int abc_list_menu_item_layout=0x7f03000c;
    public static final int abc_list_menu_item_radio=0x7f03000d;
    public static final int abc_popup_menu_item_layout=0x7f03000e;
    public static final int abc_screen_content_include=0x7f03000f;
    public static final int abc_screen_simple=0x7f030010;
    public static final int abc_screen_simple_overlay_action_mode=0x7f030011;
    public static final int abc_screen_toolbar=0x7f030012;
    public static final int abc_search_dropdown_item_icons_2line=0x7f030013;
    public static final int abc_search_view=0x7f030014;
    public static final int abc_simple_dropdown_hint=0x7f030015;
    /**
     * Initialized inline, so code compiled against this class holds 0x7f03004d directly. If the
     * literal changes, every reader must be recompiled, or the old number stays in its bytecode.
     */
    public static final int fragment_reader=0x7f03004d;
    public static final int sliding_menu=0x7f0300a3;
    /**
     * From here on, blank finals and inline constants alternate. Each blank final must be assigned
     * exactly once in the static block, so javac rejects a new blank final with no assignment
     * there, or an inline field that is assigned there as well.
     */
    public static final int actionbar_custom_view_deinreader;
    public static final int actionbar_custom_view_reader;
    public static final int actionbar_spinner_item_old_devices;
    public static final int actionbar_custom_view_reader_inverse;
    public static final int bookmark_picker_list_item=0x7f03001a;
    public static final int capture=0x7f03001b;
    /**
     * The dein_spiegel_ fields are split. Those from here through mzt_item, and jsdialog below,
     * are blank finals set in the static block, starting with article_basic at 0x7f03002b. The
     * gallery_fullscreen, comic, include and html fields carry literals.
     */
    public static final int dein_spiegel_reader_fragment;
    public static final int dein_spiegel_article_basic;
    public static final int dein_spiegel_article_vorspann;
    public static final int dein_spiegel_article_dachzeile;
    public static final int dein_spiegel_block_headline;
    public static final int dein_spiegel_block_fliesstext;
    public static final int dein_spiegel_block_footer;
    public static final int dein_spiegel_gallery;
    public static final int dein_spiegel_block_header;
    public static final int dein_spiegel_block_author;
    public static final int dein_spiegel_spacing_small;
    public static final int dein_spiegel_spacing_large;
    public static final int dein_spiegel_toc_thumbnail;
    public static final int dein_spiegel_mzt;
    public static final int dein_spiegel_mzt_item;
    /**
     * The comic fields at 0x7f030033 and 0x7f030034 are declared after gallery_fullscreen at
     * 0x7f030036, so neighbours in the source are not neighbours in value.
     */
    public static final int dein_spiegel_gallery_fullscreen=0x7f030036;
    public static final int dein_spiegel_comic_activity=0x7f030033;
    public static final int dein_spiegel_comic_row=0x7f030034;
    public static final int dein_spiegel_gallery_include_info=0x7f030037;
    public static final int dein_spiegel_gallery_include_pager_nav=0x7f030038;
    /**
     * Assigned 0x7f03004e in the static block, which falls between fragment_reader at 0x7f03004d
     * and help at 0x7f030050.
     */
    public static final int gallery_entry;
    public static final int dein_spiegel_html_activity=0x7f030039;
    public static final int dein_spiegel_jsdialog;
    public static final int dialog_basic;
    public static final int dialog_basic_buttons_vertical;
    public static final int dialog_choose_shop;
    public static final int dialog_send_password;
    public static final int dialog_tracking_info;
    public static final int dialog_useraccount;
    public static final int drawer_list_item=0x7f030047;
    public static final int empty=0x7f030048;
    public static final int encode=0x7f030049;
    /**
     * spinner_item and spinner_with_text_overlay (0x7f0300b5, 0x7f0300b6) sit among fields valued
     * 0x7f030047 to 0x7f030051, another case where order in the file says nothing about value.
     */
    public static final int spinner_item=0x7f0300b5;
    public static final int help=0x7f030050;
    public static final int history_list_item=0x7f030051;
    public static final int spinner_with_text_overlay=0x7f0300b6;
    public static final int notification_download_complete_issue=0x7f03005d;
    public static final int notification_download_issue=0x7f03005e;
    public static final int page_article_content_bg_border=0x7f03005f;
    public static final int page_article_content_box_header=0x7f030061;
    public static final int page_article_content_intro_collection=0x7f030064;
    public static final int page_article_content_media=0x7f030065;
    public static final int page_article_content_media_image=0x7f030066;
    public static final int page_article_content_media_image_fullscreen=0x7f030067;
    public static final int page_article_content_media_image_meldung=0x7f030068;
    public static final int page_article_content_media_mediabox=0x7f030069;
    public static final int page_article_content_media_mediabox_job=0x7f03006a;
    public static final int page_article_content_text=0x7f03006b;
    public static final int page_article_content_text_initial_bottom=0x7f03006c;
    public static final int page_article_content_text_initial_top=0x7f03006d;
    public static final int page_article_content_text_simple=0x7f03006e;
    public static final int page_article_content_topicbox=0x7f03006f;
    /**
     * These two fullscreen colspan1 fields are inline, while every page_content_ and
     * page_content_box_ field declared further down is a blank final. That makes these two the
     * only ones of that family usable as switch case labels.
     */
    public static final int page_content_box_colspan1_fullscreen_image=0x7f030073;
    public static final int page_content_colspan1_image_fullscreen=0x7f03007d;
    public static final int page_frame_double_column_colspan1_1=0x7f03008b;
    public static final int page_frame_double_column_colspan2=0x7f03008c;
    public static final int page_frame_single_column_colspan1=0x7f03008d;
    public static final int page_frame_tripple_column_colspan1_1_1=0x7f03008e;
    public static final int page_frame_tripple_column_colspan1_2=0x7f03008f;
    public static final int page_frame_tripple_column_colspan2_1=0x7f030090;
    public static final int page_frame_tripple_column_colspan3=0x7f030091;
    public static final int page_ressort_default=0x7f030092;
    public static final int page_ressort_image_header=0x7f030095;
    public static final int preference_layout=0x7f03009b;
    public static final int search_book_contents=0x7f03009c;
    public static final int search_book_contents_header=0x7f03009d;
    public static final int search_book_contents_list_item=0x7f03009e;
    public static final int share=0x7f0300a0;
    public static final int simple_text=0x7f0300a2;
    /**
     * Blank final set to 0x7f0300aa in the static block. A read from another class first triggers
     * initialization of Layout2, which runs that block, so the reader gets 0x7f0300aa rather than
     * the default zero.
     */
    public static final int spiegel_gallery;
    public static final int spiegel_home_cover_version_update=0x7f0300ab;
    public static final int spiegel_home_navigation_drawer;
    public static final int spiegel_reader_search=0x7f0300ae;
    public static final int spiegel_reader_settings=0x7f0300af;
    public static final int spiegel_toc=0x7f0300b0;
    public static final int spiegel_webshop;
    public static final int spiegel_webview;
    public static final int spiegel_widget=0x7f0300b4;
    public static final int support_simple_spinner_dropdown_item=0x7f0300b7;
    public static final int toc_list_tab=0x7f0300c1;
    public static final int toc_menu=0x7f0300c2;
    /**
     * A long run of blank finals follows, through page_ressort_topthemen. Only toc_entry_header,
     * spiegel_amazon_webshop, the intro_type_ fields and page_ressort_topthemen_small carry
     * literals in between.
     */
    public static final int filter_checkbox;
    public static final int toc_entry_search;
    public static final int toc_entry_search_extended;
    public static final int toc_entry_header=0x7f0300bc;
    public static final int share_menu;
    public static final int spiegel_article_reader;
    public static final int spiegel_article_reader_infographic;
    public static final int spiegel_article_reader_html_action;
    public static final int spiegel_forgotten_password_alert;
    public static final int spiegel_login_alert;
    public static final int teaserlist_entry;
    public static final int spiegel_video_player;
    public static final int spiegel_article_reader_gallery;
    /**
     * Inline 0x7f0300a4 sits just below spiegel_article_reader at 0x7f0300a5, which is set in the
     * static block.
     */
    public static final int spiegel_amazon_webshop=0x7f0300a4;
    public static final int toc_empty;
    public static final int toc_entry;
    public static final int toc_entry_extended;
    public static final int toc_entry_thumbnail;
    public static final int toc_entry_thumbnail_extended;
    public static final int page_footer_phone;
    public static final int page_footer_tablet;
    public static final int page_footer_tablet_amazon;
    public static final int topthemen_button;
    public static final int page_complete_single_column;
    public static final int page_complete_double_column;
    public static final int page_complete_tripple_column;
    public static final int settings_page;
    public static final int topthemen_spjo_button;
    /**
     * Each of these page content fields is blank and set in the static block. Code that selects
     * among them by number must use if comparisons rather than a switch, because case labels need
     * constant expressions.
     */
    public static final int page_content_colspan1_intro_first;
    public static final int page_content_colspan1_text_column;
    public static final int page_content_colspan1_image_first;
    public static final int page_content_colspan2_image_first;
    public static final int page_content_colspan3_image_first;
    public static final int page_content_colspan3_intro_first;
    public static final int page_content_colspan2_intro_first_imagecolspan_1;
    public static final int page_content_colspan3_intro_first_imagecolspan_2;
    public static final int page_content_box_text_column;
    public static final int page_content_box_colspan1_intro_first;
    public static final int page_content_box_colspan1_image_first;
    public static final int page_content_box_colspan2_image_first;
    public static final int page_content_box_colspan2_intro_first;
    public static final int page_content_box_colspan3_image_first;
    public static final int page_content_box_colspan3_image_fullscreen;
    public static final int page_content_box_colspan3_intro_first;
    public static final int page_content_colspan3_intro_first_imagecolspan_1;
    public static final int page_article_content_box_footer;
    public static final int page_content_colspan2_intro_first;
    public static final int page_content_colspan3_image_fullscreen;
    public static final int page_article_content_box_header_simple;
    public static final int page_article_content_box_header_with_line;
    public static final int page_ressort_type_synopsis;
    public static final int toc_spjo_entry;
    public static final int toc_spjo_separator;
    public static final int toc_spjo_entry_extended;
    public static final int toc_spjo_entry_thumbnail;
    public static final int toc_spjo_entry_thumbnail_extended;
    /**
     * Every intro_type_ field is inline, valued 0x7f030052 to 0x7f03005c. intro_type_story is
     * declared apart from the rest and holds the top value.
     */
    public static final int intro_type_align_left=0x7f030052;
    public static final int intro_type_align_left_kasten=0x7f030053;
    public static final int intro_type_default=0x7f030054;
    public static final int intro_type_essay=0x7f030055;
    public static final int intro_type_globalvillage_phone=0x7f030056;
    public static final int intro_type_globalvillage_tablet=0x7f030057;
    public static final int intro_type_job_default=0x7f030058;
    public static final int intro_type_job_meldung=0x7f030059;
    public static final int intro_type_kulturspiegel=0x7f03005a;
    public static final int intro_type_niggemeyer=0x7f03005b;
    /**
     * page_ressort_extended and mm_type1 are blank finals set to 0x7f030093 and 0x7f030096. They
     * sit next to inline page_ressort_default at 0x7f030092 and image_header at 0x7f030095.
     */
    public static final int page_ressort_extended;
    public static final int page_ressort_mm_type1;
    public static final int intro_type_story=0x7f03005c;
    public static final int toc_separator;
    public static final int toc_separator_first;
    public static final int page_ressort_type_hbm_thema;
    /**
     * Inline at 0x7f030098, while page_ressort_topthemen two lines down is blank and gets the
     * lower value 0x7f030097 in the static block.
     */
    public static final int page_ressort_topthemen_small=0x7f030098;
    public static final int page_ressort_extended_spjo;
    public static final int page_ressort_topthemen;

    static {
        // Runs once, when Layout2 is initialized, after the inline fields already hold their
        // values. The assignments are listed in ascending value order, but any order gives the
        // same result, since each statement writes a different field with a literal.
        actionbar_custom_view_deinreader=0x7f030016;
        actionbar_custom_view_reader=0x7f030017;
        actionbar_custom_view_reader_inverse=0x7f030018;
        actionbar_spinner_item_old_devices=0x7f030019;
        dein_spiegel_article_basic=0x7f03002b;
        dein_spiegel_article_dachzeile=0x7f03002c;
        dein_spiegel_article_vorspann=0x7f03002d;
        dein_spiegel_block_author=0x7f03002e;
        dein_spiegel_block_fliesstext=0x7f03002f;
        dein_spiegel_block_footer=0x7f030030;
        dein_spiegel_block_header=0x7f030031;
        dein_spiegel_block_headline=0x7f030032;
        dein_spiegel_gallery=0x7f030035;
        dein_spiegel_jsdialog=0x7f03003a;
        dein_spiegel_mzt=0x7f03003b;
        dein_spiegel_mzt_item=0x7f03003c;
        dein_spiegel_reader_fragment=0x7f03003d;
        dein_spiegel_spacing_large=0x7f03003e;
        dein_spiegel_spacing_small=0x7f03003f;
        dein_spiegel_toc_thumbnail=0x7f030040;
        dialog_basic=0x7f030041;
        dialog_basic_buttons_vertical=0x7f030042;
        dialog_choose_shop=0x7f030043;
        dialog_send_password=0x7f030044;
        dialog_tracking_info=0x7f030045;
        dialog_useraccount=0x7f030046;
        filter_checkbox=0x7f03004a;
        // fragment_home_cover is placed here by value, not beside its declaration; its 0x7f03004b
        // is one below the inline fragment_home_cover_landscape.
        fragment_home_cover=0x7f03004b;
        gallery_entry=0x7f03004e;
        page_article_content_box_footer=0x7f030060;
        page_article_content_box_header_simple=0x7f030062;
        page_article_content_box_header_with_line=0x7f030063;
        page_complete_double_column=0x7f030070;
        page_complete_single_column=0x7f030071;
        page_complete_tripple_column=0x7f030072;
        page_content_box_colspan1_image_first=0x7f030074;
        page_content_box_colspan1_intro_first=0x7f030075;
        page_content_box_colspan2_image_first=0x7f030076;
        page_content_box_colspan2_intro_first=0x7f030077;
        page_content_box_colspan3_image_first=0x7f030078;
        // Both colspan3 fullscreen fields are set in this block, this one and the other at
        // 0x7f030084. The colspan1 fullscreen fields at 0x7f030073 and 0x7f03007d were set in
        // their declarations.
        page_content_box_colspan3_image_fullscreen=0x7f030079;
        page_content_box_colspan3_intro_first=0x7f03007a;
        page_content_box_text_column=0x7f03007b;
        page_content_colspan1_image_first=0x7f03007c;
        page_content_colspan1_intro_first=0x7f03007e;
        page_content_colspan1_text_column=0x7f03007f;
        page_content_colspan2_image_first=0x7f030080;
        page_content_colspan2_intro_first=0x7f030081;
        page_content_colspan2_intro_first_imagecolspan_1=0x7f030082;
        page_content_colspan3_image_first=0x7f030083;
        page_content_colspan3_image_fullscreen=0x7f030084;
        page_content_colspan3_intro_first=0x7f030085;
        page_content_colspan3_intro_first_imagecolspan_1=0x7f030086;
        page_content_colspan3_intro_first_imagecolspan_2=0x7f030087;
        // page_footer_ values run from 0x7f030088 to 0x7f03008a, directly below the inline
        // page_frame_double_column_colspan1_1 at 0x7f03008b.
        page_footer_phone=0x7f030088;
        page_footer_tablet=0x7f030089;
        page_footer_tablet_amazon=0x7f03008a;
        page_ressort_extended=0x7f030093;
        page_ressort_extended_spjo=0x7f030094;
        page_ressort_mm_type1=0x7f030096;
        page_ressort_topthemen=0x7f030097;
        page_ressort_type_hbm_thema=0x7f030099;
        page_ressort_type_synopsis=0x7f03009a;
        settings_page=0x7f03009f;
        share_menu=0x7f0300a1;
        spiegel_article_reader=0x7f0300a5;
        spiegel_article_reader_gallery=0x7f0300a6;
        spiegel_article_reader_html_action=0x7f0300a7;
        spiegel_article_reader_infographic=0x7f0300a8;
        spiegel_forgotten_password_alert=0x7f0300a9;
        spiegel_gallery=0x7f0300aa;
        spiegel_home_navigation_drawer=0x7f0300ac;
        spiegel_login_alert=0x7f0300ad;
        spiegel_video_player=0x7f0300b1;
        spiegel_webshop=0x7f0300b2;
        spiegel_webview=0x7f0300b3;
        teaserlist_entry=0x7f0300b8;
        toc_empty=0x7f0300b9;
        toc_entry=0x7f0300ba;
        toc_entry_extended=0x7f0300bb;
        toc_entry_search=0x7f0300bd;
        toc_entry_search_extended=0x7f0300be;
        toc_entry_thumbnail=0x7f0300bf;
        toc_entry_thumbnail_extended=0x7f0300c0;
        toc_separator=0x7f0300c3;
        toc_separator_first=0x7f0300c4;
        toc_spjo_entry=0x7f0300c5;
        toc_spjo_entry_extended=0x7f0300c6;
        toc_spjo_entry_thumbnail=0x7f0300c7;
        toc_spjo_entry_thumbnail_extended=0x7f0300c8;
        toc_spjo_separator=0x7f0300c9;
        topthemen_button=0x7f0300ca;
        // Last assignment. A blank final added above needs its own line in this block, or javac
        // reports it as not initialized.
        topthemen_spjo_button=0x7f0300cb;
    }

}
