/*
 * Declares 567 named integer identifiers as public static final int fields of a final class that
 * has no methods and no state, so other code reads them only by name. Each field counts as a Java
 * constant variable. Code that reads one embeds the number when it is compiled, and the read does
 * not even initialize this class. A changed value therefore reaches callers only after they are
 * recompiled, and renaming or removing a field breaks every reference to it. The values run from
 * 2131427328 to 2131427907, and a field's place in the listing says nothing about its value.
 */
package de.tordevo.ereaderengine;

// View resource ids
public final class ViewIds {
	/**
	 * abstand holds 2131427666 and the next field, action_bar, holds 2131427461, which is 205
	 * lower. Code should compare these ids only for equality, never sort them or test them against
	 * a range taken from their names.
	 */
	public static final int abstand = 2131427666;
	public static final int action_bar = 2131427461;
	/**
	 * At 2131427328 this is the smallest value in the class. Because every value here is a large
	 * positive int, a sentinel of 0 or -1 used for "no id" cannot match any field.
	 */
	public static final int action_bar_activity_content = 2131427328;
	public static final int action_bar_container = 2131427460;
	public static final int action_bar_root = 2131427456;
	/**
	 * The five action_bar_share_ fields take the values 2131427900 through 2131427904, but not in
	 * listing order. action_bar_share_email is listed first yet holds 2131427903, the fourth of
	 * the five. A handler for this group needs one equality test per field, not a loop over a
	 * range.
	 */
	public static final int action_bar_share_email = 2131427903;
	public static final int action_bar_share_facebook = 2131427900;
	public static final int action_bar_share_google = 2131427902;
	public static final int action_bar_share_twitter = 2131427901;
	public static final int action_bar_share_unspecified = 2131427904;
	public static final int action_bar_spinner = 2131427329;
	public static final int action_bar_subtitle = 2131427443;
	public static final int action_bar_title = 2131427442;
	public static final int action_context_bar = 2131427462;
	public static final int action_menu_divider = 2131427330;
	public static final int action_menu_presenter = 2131427331;
	public static final int action_mode_bar = 2131427458;
	/**
	 * action_mode_bar_stub is 2131427457, exactly one below action_mode_bar. That adjacency is
	 * only a property of these two values, and code that computes one id as the other plus one
	 * would silently break if either constant changed.
	 */
	public static final int action_mode_bar_stub = 2131427457;
	public static final int action_mode_close_button = 2131427444;
	public static final int actionbar_favorite = 2131427878;
	public static final int actionbar_next = 2131427906;
	public static final int actionbar_previous = 2131427905;
	public static final int actionbar_reader_favorite = 2131427898;
	public static final int actionbar_search = 2131427877;
	public static final int actionbar_settings = 2131427876;
	public static final int actionbar_share = 2131427899;
	public static final int activity_chooser_view_content = 2131427445;
	public static final int adjust_height = 2131427403;
	public static final int adjust_width = 2131427404;
	/**
	 * Plain-word names such as always, never, ifRoom and withText are ordinary static fields like
	 * the rest. Under a wildcard static import of this class, a local variable or parameter with
	 * the same name hides the field, so such code should write ViewIds.always in full.
	 */
	public static final int always = 2131427408;
	public static final int amazonPurchaseIssue = 2131427792;
	public static final int amazonPurchaseIssueHeadline = 2131427793;
	public static final int amazonPurchaseIssueText = 2131427794;
	public static final int author = 2131427665;
	public static final int back_btn = 2131427573;
	public static final int back_button = 2131427659;
	public static final int barcode_image_view = 2131427487;
	public static final int beginning = 2131427400;
	public static final int bg = 2131427678;
	public static final int bg_border = 2131427677;
	public static final int book_now = 2131427424;
	public static final int bookmark_title = 2131427482;
	public static final int bookmark_url = 2131427483;
	public static final int border_left = 2131427732;
	public static final int border_right = 2131427733;
	public static final int bottom = 2131427434;
	public static final int box = 2131427685;
	public static final int box_author = 2131427684;
	public static final int box_content = 2131427714;
	public static final int box_count = 2131427431;
	public static final int box_default = 2131427682;
	public static final int box_footer = 2131427679;
	public static final int box_header = 2131427711;
	public static final int boxheader = 2131427683;
	public static final int brightness = 2131427840;
	public static final int brightness_auto_check = 2131427846;
	public static final int brightness_auto_text = 2131427845;
	public static final int brightness_text = 2131427843;
	public static final int brightness_wrapper = 2131427841;
	public static final int btn_next = 2131427479;
	public static final int btn_prev = 2131427478;
	public static final int btn_share = 2131427480;
	/**
	 * The btn_share_ fields hold 2131427783 to 2131427787 and pair up by suffix with the
	 * action_bar_share_ fields. Each pair differs by 117; for email, 2131427786 + 117 =
	 * 2131427903. Nothing here keeps that offset, so a mapping between the two sets must list
	 * every pair explicitly.
	 */
	public static final int btn_share_email = 2131427786;
	public static final int btn_share_facebook = 2131427783;
	public static final int btn_share_google = 2131427785;
	public static final int btn_share_twitter = 2131427784;
	public static final int btn_share_unspecified = 2131427787;
	public static final int button = 2131427432;
	public static final int button_forgot_password = 2131427833;
	public static final int button_label = 2131427657;
	public static final int button_left = 2131427643;
	public static final int button_right = 2131427640;
	public static final int buyButton = 2131427421;
	public static final int buy_now = 2131427425;
	public static final int buy_with_google = 2131427426;
	public static final int center = 2131427437;
	public static final int checkbox = 2131427453;
	public static final int checkbox_terms = 2131427832;
	public static final int classic = 2131427428;
	public static final int close_btn = 2131427606;
	public static final int collapseActionView = 2131427409;
	public static final int com_facebook_body_frame = 2131427516;
	public static final int com_facebook_button_xout = 2131427518;
	public static final int com_facebook_login_activity_progress_bar = 2131427500;
	public static final int com_facebook_picker_activity_circle = 2131427499;
	public static final int com_facebook_picker_checkbox = 2131427502;
	public static final int com_facebook_picker_checkbox_stub = 2131427506;
	public static final int com_facebook_picker_divider = 2131427510;
	public static final int com_facebook_picker_done_button = 2131427509;
	public static final int com_facebook_picker_image = 2131427503;
	public static final int com_facebook_picker_list_section_header = 2131427507;
	public static final int com_facebook_picker_list_view = 2131427498;
	public static final int com_facebook_picker_profile_pic_stub = 2131427504;
	public static final int com_facebook_picker_row_activity_circle = 2131427501;
	public static final int com_facebook_picker_search_text = 2131427515;
	public static final int com_facebook_picker_title = 2131427505;
	public static final int com_facebook_picker_title_bar = 2131427512;
	public static final int com_facebook_picker_title_bar_stub = 2131427511;
	public static final int com_facebook_picker_top_bar = 2131427508;
	public static final int com_facebook_search_bar_view = 2131427514;
	public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131427520;
	public static final int com_facebook_tooltip_bubble_view_text_body = 2131427519;
	public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131427517;
	public static final int com_facebook_usersettingsfragment_login_button = 2131427523;
	public static final int com_facebook_usersettingsfragment_logo_image = 2131427521;
	public static final int com_facebook_usersettingsfragment_profile_name = 2131427522;
	public static final int content = 2131427810;
	public static final int content_box_fullscreen_image = 2131427760;
	public static final int content_box_image_first = 2131427758;
	public static final int content_box_intro_first = 2131427759;
	/**
	 * content_column_1, content_column_2 and content_column_3 are 2131427752, 2131427753 and
	 * 2131427761. The numeric suffix does not give a stride: the first step is 1 and the second is
	 * 8.
	 */
	public static final int content_column_1 = 2131427752;
	public static final int content_column_2 = 2131427753;
	public static final int content_column_3 = 2131427761;
	public static final int content_frame = 2131427817;
	public static final int content_fullscreen_image = 2131427757;
	public static final int content_image_first = 2131427754;
	public static final int content_intro_first = 2131427756;
	public static final int content_size_dummy = 2131427738;
	public static final int contents_supplement_text_view = 2131427494;
	public static final int contents_text_view = 2131427493;
	public static final int cu_list = 2131427875;
	public static final int dachzeile = 2131427667;
	/**
	 * decode, decode_failed and decode_succeeded hold 2131427332, 2131427333 and 2131427334. As
	 * constant expressions they can serve as case labels in one switch, where two labels with
	 * equal values would stop the switch from compiling.
	 */
	public static final int decode = 2131427332;
	public static final int decode_failed = 2131427333;
	public static final int decode_succeeded = 2131427334;
	public static final int decor_content_parent = 2131427459;
	public static final int default_activity_button = 2131427448;
	public static final int default_text = 2131427788;
	public static final int dein_comic_loading = 2131427535;
	public static final int dein_gallery_info = 2131427539;
	public static final int dein_gallery_zoom = 2131427540;
	public static final int dein_spiegel_advert = 2131427335;
	public static final int dein_spiegel_article_base = 2131427524;
	public static final int dein_spiegel_article_dachzeile = 2131427525;
	public static final int dein_spiegel_article_fliesstext = 2131427529;
	public static final int dein_spiegel_article_fliesstext_footer = 2131427531;
	public static final int dein_spiegel_article_fliesstext_header = 2131427532;
	public static final int dein_spiegel_article_fliesstext_initial_letter = 2131427530;
	public static final int dein_spiegel_article_fliesstext_layout = 2131427528;
	public static final int dein_spiegel_article_headline = 2131427533;
	public static final int dein_spiegel_article_vorspann = 2131427526;
	public static final int dein_spiegel_block_autor = 2131427527;
	public static final int dein_spiegel_caption = 2131427336;
	public static final int dein_spiegel_comic = 2131427337;
	public static final int dein_spiegel_comic_strip = 2131427338;
	public static final int dein_spiegel_comic_viewer = 2131427534;
	public static final int dein_spiegel_floating_image_imgview = 2131427339;
	public static final int dein_spiegel_fullscreen_image = 2131427340;
	public static final int dein_spiegel_gallery = 2131427341;
	public static final int dein_spiegel_html_inline = 2131427342;
	public static final int dein_spiegel_inline_image = 2131427343;
	public static final int dein_spiegel_layer = 2131427344;
	public static final int dein_spiegel_lead_image = 2131427345;
	public static final int dein_spiegel_mzt = 2131427346;
	public static final int dein_spiegel_mzt_content = 2131427551;
	public static final int dein_spiegel_mzt_headline = 2131427550;
	public static final int dein_spiegel_scrollbar_handle = 2131427347;
	public static final int dein_spiegel_spacing_large = 2131427557;
	public static final int dein_spiegel_spacing_small = 2131427558;
	public static final int dein_spiegel_stamp_image = 2131427348;
	public static final int dein_spiegel_toc_bg = 2131427349;
	public static final int dialog = 2131427413;
	public static final int dialog_buttons = 2131427563;
	public static final int dialog_cancel_button = 2131427547;
	public static final int dialog_check_opt_in = 2131427601;
	public static final int dialog_confirm_button = 2131427548;
	public static final int dialog_description = 2131427546;
	public static final int dialog_disclaimer = 2131427602;
	public static final int dialog_feedback_icon = 2131427569;
	public static final int dialog_feedback_message = 2131427568;
	public static final int dialog_feedback_text = 2131427570;
	public static final int dialog_headline = 2131427545;
	public static final int dialog_input_firstname = 2131427597;
	public static final int dialog_input_lastname = 2131427598;
	public static final int dialog_input_password_login = 2131427586;
	public static final int dialog_input_password_register = 2131427600;
	public static final int dialog_input_username = 2131427571;
	public static final int dialog_input_username_login = 2131427585;
	public static final int dialog_input_username_register = 2131427599;
	public static final int dialog_intro_headline = 2131427583;
	public static final int dialog_login_register_gender = 2131427593;
	public static final int dialog_login_register_gender_text = 2131427596;
	public static final int dialog_login_register_gender_wrapper = 2131427592;
	public static final int dialog_login_view = 2131427582;
	/**
	 * dialog_login_view_2 is 2131427608 and dialog_login_view is 2131427582, so the two differ by
	 * 26. A _2 suffix carries no arithmetic meaning, and each id has to be referenced by its own
	 * field.
	 */
	public static final int dialog_login_view_2 = 2131427608;
	public static final int dialog_logout_button = 2131427581;
	/**
	 * The other dialog_logout_ ids take 2131427576 to 2131427581, but this one holds 2131427350. A
	 * prefix does not predict the range a value falls in, so grouping these ids by numeric range
	 * would leave this one out.
	 */
	public static final int dialog_logout_button_cancel = 2131427350;
	public static final int dialog_logout_headline = 2131427577;
	public static final int dialog_logout_text1 = 2131427578;
	public static final int dialog_logout_text2 = 2131427580;
	public static final int dialog_logout_view = 2131427576;
	public static final int dialog_logout_view_2 = 2131427607;
	public static final int dialog_nutzerhinweis = 2131427562;
	public static final int dialog_password_forgotten = 2131427587;
	public static final int dialog_playstore = 2131427565;
	public static final int dialog_radio_gender_female = 2131427594;
	public static final int dialog_radio_gender_male = 2131427595;
	public static final int dialog_register_view = 2131427591;
	public static final int dialog_register_view_2 = 2131427610;
	public static final int dialog_registry_button_1 = 2131427590;
	public static final int dialog_registry_button_2 = 2131427604;
	public static final int dialog_registry_info = 2131427589;
	public static final int dialog_scroll_view = 2131427574;
	public static final int dialog_scrollview_container = 2131427575;
	public static final int dialog_shop = 2131427564;
	public static final int dialog_spiegelstore = 2131427566;
	public static final int dialog_titel = 2131427567;
	public static final int dialog_tracking = 2131427572;
	public static final int dialog_why_spiegel_id = 2131427584;
	/**
	 * diplaylock_checkbox (2131427848) and diplaylock_text (2131427849) are spelled unlike
	 * displaylock (2131427847) just below. Java matches names exactly, so callers must use each
	 * spelling as declared, and renaming any of the three breaks every reference to it.
	 */
	public static final int diplaylock_checkbox = 2131427848;
	public static final int diplaylock_text = 2131427849;
	public static final int disableHome = 2131427393;
	public static final int displaylock = 2131427847;
	public static final int divider = 2131427880;
	public static final int divider2 = 2131427481;
	public static final int divider_bottom = 2131427881;
	public static final int donate_with_google = 2131427427;
	public static final int done_button = 2131427660;
	public static final int drawer_layout = 2131427816;
	public static final int dropdown = 2131427414;
	public static final int dummy = 2131427749;
	public static final int edit_query = 2131427463;
	public static final int empty_list_note = 2131427351;
	public static final int end = 2131427401;
	public static final int entry_container = 2131427352;
	public static final int expand_activities_button = 2131427446;
	public static final int expanded_menu = 2131427452;
	public static final int fontsize = 2131427835;
	public static final int fontsize_text = 2131427836;
	public static final int footer = 2131427727;
	public static final int footer_bg = 2131427680;
	public static final int footer_client_text = 2131427353;
	public static final int footer_favourite = 2131427354;
	public static final int footer_issue_text = 2131427355;
	public static final int footer_line = 2131427716;
	public static final int footer_pagenumber_text = 2131427356;
	public static final int format_text_view = 2131427488;
	public static final int frame_colspan1 = 2131427729;
	public static final int frame_colspan1_2 = 2131427734;
	public static final int frame_colspan2 = 2131427731;
	public static final int frame_colspan3 = 2131427735;
	public static final int gallery_filter_year = 2131427807;
	public static final int gallery_issue_info = 2131427653;
	public static final int gallery_item_relative_layout = 2131427652;
	public static final int gallery_thumb = 2131427654;
	public static final int grayscale = 2131427429;
	public static final int header = 2131427743;
	public static final int header_bg = 2131427686;
	public static final int header_collection = 2131427681;
	public static final int header_line = 2131427688;
	public static final int help_contents = 2131427658;
	public static final int history_detail = 2131427662;
	public static final int history_title = 2131427661;
	public static final int holo_dark = 2131427416;
	public static final int holo_light = 2131427417;
	public static final int home = 2131427357;
	public static final int homeAsUp = 2131427394;
	public static final int home_actionbar = 2131427358;
	public static final int home_cover_background = 2131427647;
	public static final int home_cover_btn_restart = 2131427638;
	public static final int home_cover_btn_sound_toggle = 2131427637;
	/**
	 * Most home_cover_ ids lie between 2131427613 and 2131427647. This field and
	 * home_cover_issue_info through home_cover_view instead take 2131427359 to 2131427364, so a
	 * range test cannot pick out the whole home_cover_ group.
	 */
	public static final int home_cover_button_abo = 2131427359;
	public static final int home_cover_button_action = 2131427632;
	public static final int home_cover_button_demo = 2131427630;
	public static final int home_cover_button_placeholder_left = 2131427645;
	public static final int home_cover_button_placeholder_left_xtra = 2131427644;
	public static final int home_cover_button_placeholder_right = 2131427642;
	public static final int home_cover_button_placeholder_right_xtra = 2131427641;
	public static final int home_cover_button_preview = 2131427631;
	public static final int home_cover_buttons = 2131427629;
	public static final int home_cover_container = 2131427613;
	public static final int home_cover_image_container = 2131427622;
	public static final int home_cover_imageview = 2131427627;
	public static final int home_cover_imageview_placeholder_left = 2131427624;
	public static final int home_cover_imageview_placeholder_left_xtra = 2131427623;
	public static final int home_cover_imageview_placeholder_right = 2131427626;
	public static final int home_cover_imageview_placeholder_right_xtra = 2131427625;
	public static final int home_cover_issue_info = 2131427360;
	public static final int home_cover_issue_info_size = 2131427361;
	public static final int home_cover_issue_info_text = 2131427362;
	public static final int home_cover_offline_warning = 2131427615;
	public static final int home_cover_offline_warning_text = 2131427616;
	public static final int home_cover_progress = 2131427617;
	public static final int home_cover_progress_bar = 2131427620;
	public static final int home_cover_progress_cancel_button = 2131427618;
	public static final int home_cover_progress_divider = 2131427619;
	public static final int home_cover_progress_spinner = 2131427628;
	public static final int home_cover_progress_text = 2131427621;
	public static final int home_cover_right_side = 2131427646;
	public static final int home_cover_teaser = 2131427633;
	public static final int home_cover_teasergrid = 2131427635;
	public static final int home_cover_teaserheadline = 2131427634;
	public static final int home_cover_video = 2131427363;
	public static final int home_cover_view = 2131427364;
	/**
	 * Its value, 2131427636, sits inside the home_cover_ block, but its name begins with homme_. A
	 * text search for the home_cover_ prefix does not find this field.
	 */
	public static final int homme_cover_video_controls = 2131427636;
	public static final int hybrid = 2131427405;
	public static final int ic_close_down = 2131427365;
	public static final int icon = 2131427450;
	public static final int icon_package = 2131427863;
	public static final int ifRoom = 2131427410;
	public static final int image = 2131427447;
	public static final int image_caption = 2131427708;
	public static final int image_caption_full_width = 2131427709;
	public static final int image_container = 2131427366;
	public static final int image_credit = 2131427710;
	public static final int image_fullscreen = 2131427705;
	public static final int image_meldung = 2131427702;
	public static final int image_view = 2131427611;
	public static final int initial_text = 2131427724;
	public static final int inline = 2131427435;
	public static final int intro = 2131427668;
	public static final int introImage = 2131427669;
	public static final int intro_collection = 2131427689;
	public static final int intro_default = 2131427663;
	public static final int intro_type_align_left = 2131427699;
	public static final int intro_type_align_left_kasten = 2131427700;
	public static final int intro_type_default = 2131427690;
	public static final int intro_type_essay = 2131427691;
	public static final int intro_type_globalvillage_phone = 2131427693;
	public static final int intro_type_globalvillage_tablet = 2131427694;
	public static final int intro_type_job_default = 2131427697;
	public static final int intro_type_job_meldung = 2131427698;
	public static final int intro_type_kulturspiegel = 2131427696;
	public static final int intro_type_niggemeyer = 2131427692;
	public static final int intro_type_story = 2131427695;
	public static final int issue_info = 2131427764;
	/**
	 * key_action, key_data and key_index take the consecutive values 2131427367, 2131427368 and
	 * 2131427369. Like every field here they are distinct names for fixed ints, and a reader must
	 * not iterate from key_action to reach the other two.
	 */
	public static final int key_action = 2131427367;
	public static final int key_data = 2131427368;
	public static final int key_index = 2131427369;
	public static final int large = 2131427440;
	public static final int launch_product_query = 2131427370;
	public static final int layout_article_busy_animation = 2131427536;
	public static final int layout_article_reader = 2131427537;
	public static final int layout_article_reader_html_action = 2131427800;
	public static final int layout_article_reader_infographic = 2131427801;
	public static final int layout_article_reader_list = 2131427553;
	public static final int layout_article_reader_list_empty = 2131427554;
	public static final int layout_content = 2131427736;
	public static final int layout_dein_gallery = 2131427542;
	public static final int layout_filter_checkbox = 2131427612;
	public static final int layout_floating_images_container = 2131427556;
	public static final int layout_gallery_filter = 2131427805;
	public static final int layout_gallery_filter_list = 2131427806;
	public static final int layout_gallery_frame = 2131427804;
	public static final int layout_gallery_grid = 2131427808;
	public static final int layout_gallery_vertical_line = 2131427811;
	public static final int layout_page_phone_text_only = 2131427726;
	public static final int layout_section_header_container = 2131427555;
	public static final int layout_spinner_amazon = 2131427795;
	public static final int layout_spinner_overlay = 2131427860;
	public static final int layout_spon_web = 2131427853;
	public static final int layout_toc = 2131427850;
	public static final int layout_toc_drawer_overlay = 2131427552;
	public static final int layout_wrapper = 2131427737;
	public static final int left = 2131427438;
	public static final int left_drawer = 2131427819;
	public static final int left_drawer_list = 2131427826;
	public static final int left_drawer_list_image_container = 2131427371;
	/**
	 * line_1 is 2131427823 and line_2 is 2131427825. The value between them, 2131427824, belongs
	 * to toc_header_info, so stepping from line_1 by one lands on an unrelated field.
	 */
	public static final int line_1 = 2131427823;
	public static final int line_2 = 2131427825;
	public static final int line_column_offset = 2131427706;
	public static final int line_headline = 2131427605;
	public static final int line_side = 2131427649;
	public static final int line_thin = 2131427588;
	public static final int line_thin_2 = 2131427609;
	public static final int line_thin_logout = 2131427579;
	public static final int line_top = 2131427650;
	public static final int listMode = 2131427390;
	public static final int list_item = 2131427449;
	public static final int match_parent = 2131427423;
	public static final int media = 2131427739;
	public static final int media_collection = 2131427701;
	public static final int mediabox = 2131427703;
	public static final int mediabox_job = 2131427704;
	/**
	 * menu_barcode (2131427372) and menu_shop (2131427373) sit far below the other menu_ ids,
	 * which run from 2131427883 to 2131427897. Any check meant to cover every menu_ field has to
	 * name these two separately.
	 */
	public static final int menu_barcode = 2131427372;
	public static final int menu_delete_all_issues = 2131427889;
	public static final int menu_encode = 2131427887;
	public static final int menu_galery = 2131427895;
	public static final int menu_help = 2131427886;
	public static final int menu_history = 2131427884;
	public static final int menu_history_clear_text = 2131427893;
	public static final int menu_history_send = 2131427892;
	public static final int menu_issue_filter = 2131427888;
	public static final int menu_preferences = 2131427897;
	public static final int menu_recent = 2131427894;
	public static final int menu_refresh = 2131427896;
	public static final int menu_refresh_gallery_list = 2131427890;
	public static final int menu_restore_purchases = 2131427891;
	public static final int menu_settings = 2131427885;
	public static final int menu_share = 2131427883;
	public static final int menu_shop = 2131427373;
	public static final int meta_text_view = 2131427492;
	public static final int meta_text_view_label = 2131427491;
	public static final int middle = 2131427402;
	public static final int monochrome = 2131427430;
	public static final int mzt_list = 2131427549;
	public static final int never = 2131427411;
	public static final int new_version_button = 2131427815;
	public static final int new_version_headline = 2131427813;
	public static final int new_version_info = 2131427374;
	public static final int new_version_layout = 2131427812;
	public static final int new_version_text = 2131427814;
	public static final int none = 2131427395;
	public static final int normal = 2131427391;
	public static final int notification_download_complete_headline = 2131427672;
	public static final int notification_download_complete_image = 2131427671;
	public static final int notification_download_complete_text = 2131427673;
	public static final int notification_download_image = 2131427674;
	public static final int notification_download_text = 2131427675;
	public static final int notification_progress_bar = 2131427676;
	public static final int overlay_container = 2131427818;
	public static final int padding_bottom = 2131427687;
	public static final int page_content = 2131427730;
	public static final int page_content_colum1 = 2131427755;
	public static final int page_number = 2131427765;
	public static final int page_number_view = 2131427775;
	public static final int page_ressort_padding_right = 2131427375;
	public static final int picker_subtitle = 2131427513;
	public static final int platzhalter = 2131427882;
	public static final int preview_view = 2131427484;
	public static final int production = 2131427418;
	public static final int progress_circular = 2131427376;
	public static final int progress_horizontal = 2131427377;
	public static final int query_button = 2131427773;
	public static final int query_text_view = 2131427772;
	public static final int quit = 2131427378;
	public static final int radio = 2131427455;
	/**
	 * radioFontLarge, radioFontMedium and radioFontSmall are 2131427839, 2131427838 and
	 * 2131427837, so the values fall as the names rise alphabetically. A table keyed by these ids
	 * has to be built from the fields themselves, not from an offset off any one of them.
	 */
	public static final int radioFontLarge = 2131427839;
	public static final int radioFontMedium = 2131427838;
	public static final int radioFontSmall = 2131427837;
	public static final int reader_container = 2131427651;
	public static final int registry_buttons = 2131427603;
	public static final int ressort = 2131427728;
	public static final int ressort_line_thick = 2131427770;
	public static final int ressort_line_thin = 2131427763;
	public static final int ressort_text = 2131427762;
	public static final int ressort_text_lead = 2131427769;
	public static final int ressort_text_trail = 2131427771;
	/**
	 * ressort_text_trail1 is 2131427767, one above ressort_text_trail2 at 2131427766. The digit in
	 * a name does not follow the order of the values.
	 */
	public static final int ressort_text_trail1 = 2131427767;
	public static final int ressort_text_trail2 = 2131427766;
	public static final int restart_preview = 2131427379;
	/**
	 * At 2131427907 this is the largest value in the class, 579 above action_bar_activity_content.
	 * It is not the last field listed, so the end of the listing is not the top of the range.
	 */
	public static final int restore_settings = 2131427907;
	public static final int return_scan_result = 2131427380;
	public static final int right = 2131427439;
	public static final int sandbox = 2131427419;
	public static final int satellite = 2131427406;
	public static final int scroll_container = 2131427381;
	public static final int scrollbar_checkbox = 2131427382;
	public static final int scrollbar_text = 2131427383;
	public static final int scrollbarfading = 2131427384;
	/**
	 * scrollcontainer (2131427385) and scroll_container (2131427381) are separate constants whose
	 * names differ only by an underscore. Picking the wrong one still compiles, but it refers to
	 * the other id.
	 */
	public static final int scrollcontainer = 2131427385;
	public static final int search = 2131427822;
	public static final int search_badge = 2131427465;
	public static final int search_bar = 2131427464;
	public static final int search_button = 2131427466;
	public static final int search_close_btn = 2131427471;
	public static final int search_edit_frame = 2131427467;
	public static final int search_go_btn = 2131427473;
	public static final int search_mag_icon = 2131427468;
	public static final int search_plate = 2131427469;
	public static final int search_src_text = 2131427470;
	public static final int search_text = 2131427834;
	public static final int search_voice_btn = 2131427474;
	public static final int seekBar1 = 2131427789;
	/**
	 * seekbar is 2131427844 and seekBar1 is 2131427789. Java names are case-sensitive, so the two
	 * fields are unrelated apart from their spelling, and their values are 55 apart.
	 */
	public static final int seekbar = 2131427844;
	public static final int seekbar_wrapper = 2131427842;
	public static final int selectionDetails = 2131427422;
	public static final int settings = 2131427821;
	public static final int shadow_wrapper = 2131427715;
	public static final int share_app_button = 2131427778;
	public static final int share_bookmark_button = 2131427779;
	public static final int share_clipboard_button = 2131427781;
	public static final int share_contact_button = 2131427780;
	public static final int share_text_view = 2131427782;
	public static final int shopper_button = 2131427496;
	public static final int shortcut = 2131427454;
	public static final int showCustom = 2131427396;
	public static final int showHome = 2131427397;
	public static final int showTitle = 2131427398;
	public static final int simple_button = 2131427656;
	public static final int small = 2131427441;
	public static final int snippet_view = 2131427776;
	public static final int split_action_bar = 2131427386;
	public static final int standard = 2131427433;
	public static final int status_view = 2131427497;
	public static final int strict_sandbox = 2131427420;
	public static final int submit_area = 2131427472;
	public static final int subtitle = 2131427712;
	public static final int tabMode = 2131427392;
	public static final int tabhost = 2131427874;
	public static final int teaser_wrapper = 2131427639;
	public static final int terrain = 2131427407;
	public static final int text = 2131427722;
	public static final int textContent = 2131427670;
	public static final int text_collection = 2131427717;
	public static final int text_collection_2 = 2131427747;
	/**
	 * text_column, text_column_2 and text_column_3 are 2131427723, 2131427745 and 2131427748, with
	 * gaps of 22 and then 3. The numbered content_column_ fields show a different spacing, so no
	 * common stride links numbered names.
	 */
	public static final int text_column = 2131427723;
	public static final int text_column_2 = 2131427745;
	public static final int text_column_3 = 2131427748;
	public static final int text_columns = 2131427744;
	/**
	 * text_layout_simple, text_layout_initial_bottom, text_layout_initial and
	 * text_layout_initial_top take 2131427718 through 2131427721 in that order. Their alphabetical
	 * listing order therefore differs from their value order.
	 */
	public static final int text_layout_initial = 2131427720;
	public static final int text_layout_initial_bottom = 2131427719;
	public static final int text_layout_initial_top = 2131427721;
	public static final int text_layout_simple = 2131427718;
	public static final int thema = 2131427768;
	public static final int thumb = 2131427560;
	public static final int thumb_caption = 2131427561;
	public static final int time_text_view = 2131427490;
	public static final int title = 2131427451;
	public static final int toc_article_headline = 2131427862;
	public static final int toc_article_prefix = 2131427870;
	public static final int toc_article_thumbnail = 2131427873;
	public static final int toc_favourites = 2131427861;
	public static final int toc_header = 2131427872;
	/**
	 * toc_header_info is 2131427824, while toc_header_info_2 on the next line is 2131427387, which
	 * is 437 lower. The two are independent constants despite sharing a stem.
	 */
	public static final int toc_header_info = 2131427824;
	public static final int toc_header_info_2 = 2131427387;
	public static final int toc_icon_360 = 2131427867;
	public static final int toc_icon_ad = 2131427868;
	public static final int toc_icon_ad_inside = 2131427869;
	public static final int toc_icon_interactive = 2131427865;
	public static final int toc_icon_slideshow = 2131427866;
	public static final int toc_icon_video = 2131427864;
	public static final int toc_menu = 2131427820;
	public static final int toc_ressort_header = 2131427388;
	public static final int toc_separator_text = 2131427879;
	public static final int toc_thumbnail = 2131427559;
	public static final int toolbar = 2131427777;
	public static final int top = 2131427436;
	public static final int topicbox = 2131427725;
	public static final int topicbox_bottom = 2131427742;
	public static final int topicbox_top = 2131427741;
	/**
	 * trim_moderate, trim_low and trim_critical hold 2131427475, 2131427476 and 2131427477, the
	 * reverse of how they are listed. Code that maps between these ids and any ordering must spell
	 * out each case.
	 */
	public static final int trim_critical = 2131427477;
	public static final int trim_low = 2131427476;
	public static final int trim_moderate = 2131427475;
	public static final int type_text_view = 2131427489;
	public static final int up = 2131427389;
	public static final int useLogo = 2131427399;
	public static final int verticalline = 2131427740;
	public static final int verticalline_2 = 2131427746;
	public static final int view_article_gallery_pager = 2131427538;
	public static final int view_article_page_flipper = 2131427799;
	public static final int view_article_page_screenshot_container = 2131427798;
	public static final int view_gallery_grid = 2131427809;
	public static final int view_gallery_pagination = 2131427541;
	public static final int view_infographic_image_flipper = 2131427802;
	public static final int view_input_current_email = 2131427803;
	public static final int view_input_password = 2131427828;
	public static final int view_input_username = 2131427827;
	public static final int view_radio_group = 2131427829;
	public static final int view_radio_login = 2131427830;
	public static final int view_radio_register = 2131427831;
	public static final int view_spinner = 2131427796;
	public static final int view_text_message = 2131427797;
	public static final int view_toc_list = 2131427851;
	public static final int view_videoplayer = 2131427852;
	public static final int view_webview = 2131427543;
	public static final int view_webviewbalken = 2131427854;
	public static final int vorspann = 2131427664;
	/**
	 * The widget_ ids take 2131427855 to 2131427859 in the order relative_layout, thumb, info,
	 * headline and subline, which is not the order listed. Each one is still a single distinct
	 * constant to test for equality.
	 */
	public static final int widget_issue_headline = 2131427858;
	public static final int widget_issue_info = 2131427857;
	public static final int widget_issue_subline = 2131427859;
	public static final int widget_relative_layout = 2131427855;
	public static final int widget_thumb = 2131427856;
	public static final int withText = 2131427412;
	public static final int wrap_content = 2131427415;
	public static final int wrapper = 2131427614;
	/**
	 * The last field holds 2131427707, in the middle of the range. Being at the end of the class
	 * says nothing about whether a value is high or low.
	 */
	public static final int zoom_icon = 2131427707;
}
