/*
 * Gives several hundred int values Java names so the rest of the program can refer to them by name
 * rather than by literal. Every member is a public static final int set from a literal, so each is
 * a compile-time constant that javac copies into any class that reads it. There are no methods, no
 * mutable state and no required call order. All values shown lie between 2131558400 and
 * 2131559182. Many name families, such as the url_* or pref_default_* names, take an unbroken run
 * of numbers even where their declarations are spread across the file.
 */
package de.tordevo.ereaderengine;

/**
 * Declared final, so no subclass can add to or shadow these constants. Every field is a constant
 * variable, so reading ResourceIds.app_name from another class does not initialize this class at
 * run time: the number 2131558575 is already embedded in the reader's bytecode. After any value
 * here is edited, every class that reads it must be recompiled, or it keeps using the old number.
 */
public final class ResourceIds {
    /**
     * 2131558727 falls between facebook_app_id (2131558726) and gcm_deleted (2131558728), not near
     * the menu and deep-link values declared next to it. Declarations here are grouped by topic,
     * not by number.
     */
    public static final int for_operation = 2131558727;

    /**
     * Lies inside the menu_* run, between menu_history (2131558787) and menu_recent (2131558789),
     * although the rest of that run is declared near the end of the class. To find related
     * entries, search by value rather than by neighbouring lines.
     */
    public static final int menu_preferences = 2131558788;
    /**
     * Third of three deep_link_* values: deep_link_protokol is 2131558692,
     * deep_link_protokoll_short is 2131558693 and this field is 2131558694, and each is declared
     * in a different spot.
     */
    public static final int deep_link_webreader_domain = 2131558694;

    // preferences
    public static final int pref_titel = 2131558978;

    // contact preferences
    public static final int pref_category_contact_titel = 2131558917;
    /**
     * Spelled feedack, and that spelling is the Java name every reader compiles against. Its value
     * 2131558942 sits just below pref_feedback_desc (2131558943). Renaming the field changes no
     * number, but every use of the old name would then fail to compile.
     */
    public static final int pref_feedack_subject = 2131558942;
    public static final int pref_feedback_email = 2131558944;
    public static final int pref_feedback_intentchooser = 2131558945;

    // user interface preferences
    public static final int pref_category_interface_titel = 2131558920;

    // connection preferences
    public static final int pref_category_connection_titel = 2131558916;

    // developer preferences
    public static final int pref_category_dev_titel = 2131558918;
    /**
     * The pref_default_* names form one unbroken run of eighteen values, from 2131558921
     * (allow_gcm) to 2131558938 (use_alternative_gateway). Their declarations are spread over the
     * developer, info, basics and details sections. This strictmode entry is 2131558928.
     */
    public static final int pref_default_enable_strictmode = 2131558928;

    // info preferences
    public static final int pref_category_info_titel = 2131558919;
    /**
     * Declared before allow_gcm even though its value, 2131558922, is one higher than allow_gcm's
     * 2131558921. Order in the file therefore says nothing about numeric order, and nothing here
     * guarantees that one constant equals the one above it plus one.
     */
    public static final int pref_default_allow_tracking = 2131558922;
    public static final int pref_default_allow_gcm = 2131558921;

    /**
     * 2131558908 falls inside the pref_basic_* run, between pref_basic_sid (2131558907) and
     * pref_basic_use_playservice (2131558909). It is the only pref_basic_* name declared outside
     * the PREFERENCES_BASICS block below.
     */
    public static final int pref_basic_token = 2131558908;


    // static url info configuration
    public static final int config_url = 2131558675;
    /**
     * The four config_url* names are consecutive: config_url 2131558675, config_url_epubpreview_vm
     * 2131558676, config_url_epubqsvm 2131558677 and config_url_qs 2131558678. The order written
     * here runs against those numbers.
     */
    public static final int config_url_qs = 2131558678;
    public static final int config_url_epubqsvm = 2131558677;
    public static final int config_url_epubpreview_vm = 2131558676;
    /**
     * These neighbours are unrelated numerically: backurl_string is 2131558587, client_string
     * 2131558616, app_name 2131558575, reader_footer_string 2131559017 and data_folder_name
     * 2131558690. Reordering the lines changes nothing; altering a digit changes the number every
     * recompiled reader uses.
     */
    public static final int backurl_string = 2131558587;
    public static final int client_string = 2131558616;
    public static final int app_name = 2131558575;
    public static final int reader_footer_string = 2131559017;
    public static final int data_folder_name = 2131558690;

    // config für ghost login
    public static final int ghost_id_prefix = 2131558739;
    public static final int ghost_id_secret = 2131558740;
    public static final int hidden_article_marker = 2131558741;

    // config urls
    public static final int url_access = 2131559148;
    public static final int url_check_session = 2131559149;
    public static final int url_tracking = 2131559172;
    public static final int url_login = 2131559164;
    public static final int url_ghost_login = 2131559163;
    public static final int url_get_single_background = 2131559160;
    public static final int url_get_single_cover = 2131559161;
    public static final int url_get_toc = 2131559162;
    public static final int url_logout = 2131559165;
    public static final int url_register = 2131559168;
    public static final int url_gallery_all = 2131559156;
    public static final int url_gallery_my = 2131559158;
    public static final int url_gallery_one = 2131559159;
    public static final int url_gallery_filter = 2131559157;
    public static final int url_abo_shop = 2131559147;
    public static final int url_datenschutz = 2131559152;
    public static final int url_nutzungsbedingungen = 2131559166;
    public static final int url_teaserlist = 2131559171;
    public static final int url_current = 2131559150;
    public static final int url_current_demo = 2131559151;
    public static final int url_download_issue = 2131559154;
    public static final int url_download_demo_issue = 2131559153;
    public static final int url_purchase_complete = 2131559167;
    public static final int url_restore_purchases = 2131559169;
    public static final int url_form_proxy = 2131559155;
    public static final int url_share_short_url = 2131559170;

    // gcm configuration
    public static final int gcm_sender_id = 2131558734;
    public static final int gcm_server_url = 2131558735;
    public static final int gcm_subscription = 2131558736;
    public static final int gcm_update_xml = 2131558738;
    public static final int localytics_app_key = 2131558770;
    public static final int localytics_gcm_sender_id = 2131558771;

    // String Ressourcen
    public static final int store_home_info_loading = 2131559117;
    public static final int store_home_info_loading_update = 2131559118;
    public static final int app_version_name = 2131558586;
    public static final int store_home_nutzerhinweis_cancel = 2131559122;
    public static final int store_home_nutzerhinweis_more = 2131559123;

    //intents
    public static final int INTENT_ACTION_SHOW_IMAGE_GALLERY = 2131558425;
    public static final int INTENT_ACTION_SHOW_INFOGRAPHIC = 2131558426;
    public static final int INTENT_ACTION_SHOW_VIDEO = 2131558427;
    public static final int INTENT_ACTION_LAUNCH_ARTICLE = 2131558410;
    public static final int INTENT_ACTION_TRIGGER_SEARCH = 2131558428;
    public static final int INTENT_ACTION_UPDATE_ACTIONBAR = 2131558429;
    /**
     * Declared among the actions, but its value 2131558432 is the first of the extras range, one
     * above INTENT_ACTION_UPDATE_TEASERLIST (2131558431).
     */
    public static final int INTENT_EXTRA_ACTIONBAR_TYPE = 2131558432;
    public static final int INTENT_ACTION_OPEN_ISSUE = 2131558415;
    public static final int INTENT_ACTION_OPEN_STORE = 2131558416;
    public static final int INTENT_ACTION_OPEN_STORE_ABO = 2131558417;
    public static final int INTENT_ACTION_LOGIN_FORM = 2131558411;
    public static final int INTENT_ACTION_LOGOUT = 2131558412;
    public static final int INTENT_ACTION_DEEP_LINK = 2131558406;
    /**
     * The issue extras are not written in numeric order. INTENT_EXTRA_ISSUE is 2131558456,
     * DISPLAY_NAME 2131558457, FOLDER 2131558458, ID 2131558459, PERIODICAL 2131558460 and PREVIEW
     * 2131558461. All six are distinct constant expressions, so a switch on an int can use each as
     * a case label.
     */
    public static final int INTENT_EXTRA_ISSUE_FOLDER = 2131558458;
    public static final int INTENT_EXTRA_ISSUE_ID = 2131558459;
    public static final int INTENT_EXTRA_ISSUE_DISPLAY_NAME = 2131558457;
    public static final int INTENT_EXTRA_ISSUE_PERIODICAL = 2131558460;
    public static final int INTENT_EXTRA_PAGE_ID = 2131558467;
    public static final int INTENT_EXTRA_OPEN_ISSUE_FROM_WHERE = 2131558464;
    public static final int INTENT_EXTRA_OPEN_ISSUE_ID = 2131558465;
    /**
     * INTENT_EXTRA_OPEN_ISSUE_DIGAS_ID (2131558463) and INTENT_EXTRA_DIGAS_ID (2131558442) are
     * different numbers. So are INTENT_EXTRA_OPEN_ISSUE_ID (2131558465) and INTENT_EXTRA_ISSUE_ID
     * (2131558459). Code that writes under one name and reads under the other is dealing with two
     * separate values.
     */
    public static final int INTENT_EXTRA_OPEN_ISSUE_DIGAS_ID = 2131558463;
    public static final int INTENT_EXTRA_ISSUE = 2131558456;
    public static final int INTENT_EXTRA_ARTICLE_ID = 2131558435;
    public static final int INTENT_EXTRA_ARTICLE_HIDDEN_ID = 2131558434;
    public static final int INTENT_EXTRA_CONNECTION_STATUS = 2131558440;
    public static final int INTENT_ACTION_CONNECTION_STATUS = 2131558404;
    public static final int INTENT_ACTION_UPDATE_HOMESCREEN = 2131558430;
    /**
     * Four URL-named extras carry four distinct values: INTENT_EXTRA_URL 2131558474,
     * INTENT_EXTRA_DOWNLOAD_URL 2131558446, INTENT_EXTRA_BASE_URL 2131558436 and
     * INTENT_EXTRA_COVER_URL 2131558441. None of them can stand in for another.
     */
    public static final int INTENT_EXTRA_URL = 2131558474;
    public static final int INTENT_EXTRA_DOWNLOAD_TOKEN = 2131558445;
    public static final int INTENT_EXTRA_SEARCH_QUERY = 2131558469;
    public static final int INTENT_EXTRA_DIGAS_ID = 2131558442;
    public static final int INTENT_EXTRA_OPEN_PREVIEW = 2131558466;
    public static final int INTENT_EXTRA_TMP_FOLDER = 2131558473;
    public static final int INTENT_EXTRA_COVER_URL = 2131558441;
    public static final int INTENT_EXTRA_ISSUE_PREVIEW = 2131558461;
    /**
     * ERROR_PURCHASE is 2131558448, MESSAGE 2131558449 and TITEL 2131558450, so the message lies
     * between the other two. The value just below, 2131558447, is INTENT_EXTRA_ERROR_CODE, which
     * is declared far down beside the abc_* entries.
     */
    public static final int INTENT_EXTRA_ERROR_PURCHASE = 2131558448;
    public static final int INTENT_EXTRA_ERROR_PURCHASE_TITEL = 2131558450;
    public static final int INTENT_EXTRA_ERROR_PURCHASE_MESSAGE = 2131558449;

    /**
     * DOWNLOAD_PROGRESS (2131558443), DOWNLOAD_STATUS (2131558444), DOWNLOAD_TOKEN (2131558445)
     * and DOWNLOAD_URL (2131558446) are four consecutive values. INTENT_EXTRA_TARGET_FILE_NAME,
     * declared with them, is 2131558472 instead.
     */
    public static final int INTENT_EXTRA_DOWNLOAD_STATUS = 2131558444;
    public static final int INTENT_EXTRA_DOWNLOAD_PROGRESS = 2131558443;
    public static final int INTENT_EXTRA_DOWNLOAD_URL = 2131558446;
    public static final int INTENT_EXTRA_TARGET_FILE_NAME = 2131558472;
    /**
     * CANCEL, DOWNLOAD and DOWNLOAD_UPDATE are 2131558403, 2131558407 and 2131558408.
     * INTENT_ACTION_INCOMMING_CALL keeps that spelling as its Java name and holds 2131558409.
     */
    public static final int INTENT_ACTION_CANCEL = 2131558403;
    public static final int INTENT_ACTION_DOWNLOAD = 2131558407;
    public static final int INTENT_ACTION_DOWNLOAD_UPDATE = 2131558408;
    public static final int INTENT_ACTION_INCOMMING_CALL = 2131558409;

    public static final int INTENT_ACTION_ARTICLE_NAVIGATION = 2131558400;
    public static final int INTENT_ACTION_ARTICLE_UPDATE = 2131558401;
    public static final int INTENT_ACTION_DATA_UPDATE = 2131558405;
    public static final int INTENT_ACTION_SHOW_DEIN_GALLERY = 2131558422;
    public static final int INTENT_ACTION_UPDATE_TEASERLIST = 2131558431;
    public static final int INTENT_ACTION_OPEN_URL = 2131558419;
    public static final int INTENT_ACTION_OPEN_TOC = 2131558418;
    /**
     * Listed among the actions, but 2131558468 lies in the extras range, one above
     * INTENT_EXTRA_PAGE_ID (2131558467).
     */
    public static final int INTENT_EXTRA_PAGE_NR = 2131558468;
    public static final int INTENT_ACTION_NUTZER_HINWEIS = 2131558413;

    // Intents für HTML
    public static final int INTENT_ACTION_SHOW_HTML_CONTENT = 2131558424;
    public static final int INTENT_ACTION_SHOW_HTML = 2131558423;
    public static final int INTENT_ACTION_SHOW_COMIC = 2131558421;
    public static final int INTENT_EXTRA_HEIGHT = 2131558451;
    public static final int INTENT_EXTRA_WIDTH = 2131558476;
    public static final int INTENT_EXTRA_HTML_FILENAME = 2131558452;
    public static final int INTENT_EXTRA_BASE_URL = 2131558436;
    public static final int INTENT_ACTION_BACK_FROM_OVERLAY = 2131558402;
    public static final int INTENT_ACTION_OPEN_AMAZON_STORE = 2131558414;
    public static final int INTENT_ACTION_SEND_PASSWORD = 2131558420;
    /**
     * ARTICLE_DIRECTION (2131558433) and VOLUME (2131558475) sit near opposite ends of the extras
     * range. The three caption extras CREDIT, LEAD and TRAIL are the consecutive values 2131558437
     * to 2131558439.
     */
    public static final int INTENT_EXTRA_ARTICLE_DIRECTION = 2131558433;
    public static final int INTENT_EXTRA_VOLUME = 2131558475;
    public static final int INTENT_EXTRA_SHOW_SLIDESHOW = 2131558470;
    public static final int INTENT_EXTRA_CAPTION_CREDIT = 2131558437;
    public static final int INTENT_EXTRA_CAPTION_LEAD = 2131558438;
    public static final int INTENT_EXTRA_CAPTION_TRAIL = 2131558439;
    public static final int INTENT_EXTRA_IMAGE_CACHE_FOLDER = 2131558453;
    public static final int INTENT_EXTRA_INFOGRAFIK_ID = 2131558455;
    public static final int INTENT_EXTRA_SLIDESHOW_FILENAME = 2131558471;
    public static final int INTENT_EXTRA_IMAGE_ID = 2131558454;
    public static final int INTENT_EXTRA_LEAD_GALLERY = 2131558462;

    /**
     * 2131558477 and, below, 2131558478 come straight after the last extra (2131558476) and just
     * before the first abc_* value (2131558479).
     */
    public static final int PREFERENCES_BASICS = 2131558477;
    public static final int PREFERENCES_ISSUE = 2131558478;

    /* PREFERENCES - PREFERENCES_BASICS */
    public static final int pref_basic_username = 2131558910;
    public static final int pref_basic_password = 2131558902;
    public static final int pref_basic_last_teaser_list = 2131558898;
    public static final int pref_basic_last_teaserupdate = 2131558899;
    public static final int pref_basic_issue_list = 2131558889;
    public static final int pref_basic_sid = 2131558907;
    public static final int pref_basic_last_update = 2131558900;
    public static final int pref_basic_current_issue = 2131558876;
    public static final int pref_basic_current_article = 2131558873;
    public static final int pref_basic_last_login = 2131558896;
    /**
     * pref_default_* and pref_basic_* entries are interleaved in this block. The prefix, not the
     * position, tells which run a value belongs to: displaylock here is 2131558926, while
     * pref_basic_purchase_info below is 2131558904.
     */
    public static final int pref_default_displaylock = 2131558926;
    public static final int pref_basic_purchase_info = 2131558904;
    public static final int pref_default_download_wifi_warning = 2131558927;
    public static final int pref_basic_last_issue_bytes = 2131558894;
    public static final int pref_default_offline_warning = 2131558931;
    public static final int pref_basic_remember_read_mode = 2131558905;
    public static final int pref_default_scrollbar = 2131558933;
    /**
     * auto_brightness (2131558924) and saved_brightness (2131558932) are eight apart. linespace
     * (2131558930) and fontsize (2131558929) are declared in reverse numeric order.
     */
    public static final int pref_default_auto_brightness = 2131558924;
    public static final int pref_default_saved_brightness = 2131558932;
    public static final int pref_basic_page = 2131558901;
    public static final int pref_default_linespace = 2131558930;
    public static final int pref_default_fontsize = 2131558929;

    public static final int pref_basic_issue_abo_state = 2131558888;
    public static final int pref_basic_current_offset = 2131558877;
    /**
     * server (2131558935) and selected_shop (2131558934) are adjacent values. The gateway pair
     * alternative_gateway (2131558923) and use_alternative_gateway (2131558938) are the
     * third-lowest and the highest of the pref_default_* run.
     */
    public static final int pref_default_server = 2131558935;
    public static final int pref_default_alternative_gateway = 2131558923;
    public static final int pref_default_use_alternative_gateway = 2131558938;
    public static final int pref_default_selected_shop = 2131558934;
    /**
     * The four ghost preference names pair up by value: last_ghost_id 2131558892 with
     * last_ghost_password 2131558893, and current_ghost_id 2131558874 with current_ghost_password
     * 2131558875.
     */
    public static final int pref_basic_last_ghost_id = 2131558892;
    public static final int pref_basic_current_ghost_id = 2131558874;
    public static final int pref_basic_current_ghost_password = 2131558875;
    public static final int pref_basic_last_ghost_password = 2131558893;
    public static final int pref_basic_last_app_start = 2131558890;
    public static final int pref_basic_last_network_state = 2131558897;
    public static final int pref_basic_last_customer_type = 2131558891;
    public static final int pref_basic_use_playservice = 2131558909;
    public static final int pref_basic_last_issueid = 2131558895;
    public static final int pref_basic_publications_bytes = 2131558903;
    /**
     * The six pref_basic_gcm_* names fill 2131558880 to 2131558885, in the order last_hash_int,
     * last_hash_time, last_sent_login_token, registered_version, token_current, token_new. This
     * token_current entry is 2131558884.
     */
    public static final int pref_basic_gcm_token_current = 2131558884;
    public static final int pref_basic_gcm_token_new = 2131558885;
    public static final int pref_basic_gcm_registered_version = 2131558883;
    public static final int pref_basic_gcm_last_sent_login_token = 2131558882;
    public static final int pref_basic_base_url = 2131558872;
    public static final int pref_basic_favorite_open = 2131558878;
    public static final int pref_basic_search_open = 2131558906;
    public static final int pref_basic_has_seen_playservice_info = 2131558886;
    public static final int pref_basic_has_seen_tracking_info = 2131558887;
    public static final int pref_basic_allow_tracking_by_server = 2131558871;
    public static final int pref_basic_gcm_last_hash_int = 2131558880;
    public static final int pref_basic_gcm_last_hash_time = 2131558881;
    public static final int pref_basic_foldername_update = 2131558879;



    // Pref default details
    public static final int pref_default_show_pagenumbers = 2131558936;
    public static final int pref_default_show_title_bookmark = 2131558937;
    public static final int pref_default_autoupdate_issue_info = 2131558925;


    /**
     * option_preview_tag (2131558854) is one below option_version_tag (2131558855). With
     * option_device_* (2131558851 to 2131558853) and option_wsvga, option_wvga and option_wxga
     * (2131558856 to 2131558858), the option_* names fill 2131558851 through 2131558858. The
     * options_* names are a separate run, 2131558859 to 2131558862.
     */
    public static final int option_version_tag = 2131558855;
    public static final int option_preview_tag = 2131558854;
    /**
     * Each store has a name constant and a code constant with different values, for example
     * app_store_google 2131558584 against app_store_code_google 2131558582. The eight app_store_*
     * entries fill 2131558578 to 2131558585, with all four code_ names in the middle.
     */
    public static final int app_store_google = 2131558584;
    public static final int app_store_samsung = 2131558585;
    public static final int app_store_amazon = 2131558578;
    public static final int app_store_blackberry = 2131558579;
    public static final int app_store_code_google = 2131558582;
    public static final int app_store_code_samsung = 2131558583;
    public static final int app_store_code_amazon = 2131558580;
    public static final int app_store_code_blackberry = 2131558581;

    /**
     * share_name is 2131559101, one above share_intent_chooser_titel (2131559100). app_picker_name
     * and bookmark_picker_name, declared beside them, are 2131558577 and 2131558588.
     */
    public static final int share_name = 2131559101;
    public static final int share_intent_chooser_titel = 2131559100;
    public static final int app_picker_name = 2131558577;
    public static final int bookmark_picker_name = 2131558588;

    public static final int option_device_android = 2131558851;
    public static final int option_device_blackberry = 2131558852;
    public static final int option_device_kindlefire = 2131558853;

    public static final int deep_link_protokol = 2131558692;

    public static final int amazon_in_app_purchase_sku = 2131558572;

    /**
     * param_group_periodical and param_periodical are 2131558863 and 2131558864, directly above
     * options_unregister (2131558862).
     */
    public static final int param_group_periodical = 2131558863;
    public static final int param_periodical = 2131558864;

    /**
     * Written out of numeric order: registered 2131558733, recoverable_error 2131558732, deleted
     * 2131558728, error 2131558729, message 2131558731, intent_service_class 2131558730. If these
     * serve as case labels in one switch, they must stay distinct, because javac rejects duplicate
     * case labels.
     */
    public static final int gcm_registered = 2131558733;
    public static final int gcm_recoverable_error = 2131558732;
    public static final int gcm_deleted = 2131558728;
    public static final int gcm_error = 2131558729;
    public static final int gcm_message = 2131558731;
    public static final int gcm_intent_service_class = 2131558730;

    /**
     * 2131558615 sits just below client_string (2131558616), and the com_facebook_* run starts
     * right after at 2131558617.
     */
    public static final int caption_anzeige = 2131558615;
    /* Start der Strings*/
    public static final int dialog_check_gender_text = 2131558706;
    public static final int dialog_check_gender_female = 2131558704;
    public static final int dialog_check_gender_male = 2131558705;
    public static final int dialog_check_register = 2131558709;
    public static final int dialog_check_login = 2131558707;
    public static final int dialog_check_opt_in = 2131558708;
    public static final int dialog_input_username_hint = 2131558718;
    public static final int dialog_input_password_hint = 2131558717;
    public static final int dialog_input_firstname_hint = 2131558715;
    public static final int dialog_input_lastname_hint = 2131558716;
    public static final int settings_login_email = 2131559080;
    public static final int settings_login_passwort = 2131559081;
    public static final int settings_radio_register = 2131559093;
    public static final int settings_register_link = 2131559096;
    public static final int settings_radio_login = 2131559092;
    public static final int settings_register = 2131559094;
    public static final int spiegelonline_titel = 2131559102;
    public static final int settings_register_cancel = 2131559095;
    public static final int settings_options_shake = 2131559088;
    public static final int settings_options_pagenumbers = 2131559087;
    public static final int settings_options_imagegalery = 2131559086;
    public static final int settings_options_fontsize = 2131559084;
    public static final int settings_options_toggle_on = 2131559091;
    public static final int settings_options_toggle_off = 2131559090;
    public static final int settings_options_titel = 2131559089;
    public static final int settings_checkbox_terms = 2131559072;
    /**
     * utf8_auml, utf8_ouml and utf8_uuml are 2131559173, 2131559174 and 2131559175. Only those
     * ints live here; the class stores no characters of its own.
     */
    public static final int utf8_auml = 2131559173;
    public static final int utf8_uuml = 2131559175;
    public static final int utf8_ouml = 2131559174;
    public static final int dialog_account_checkbox_terms = 2131558695;
    public static final int dialog_account_intro_headline = 2131558697;
    public static final int dialog_account_intro = 2131558696;
    public static final int dialog_account_registry_missing = 2131558703;
    public static final int dialog_account_registry_info = 2131558702;
    public static final int dialog_account_logout_headline = 2131558699;
    public static final int dialog_account_logout_text1 = 2131558700;
    public static final int dialog_account_logout_button = 2131558698;
    public static final int dialog_account_logout_text2 = 2131558701;
    /**
     * Every alert_* value in this class lies between 2131558497 (alert_after_purchase_btn_cancel)
     * and 2131558570 (alert_wifi_warning_titel), and already_registered follows at 2131558571.
     */
    public static final int alert_forgot_password_title = 2131558538;
    public static final int settings_forgot_password = 2131559073;
    public static final int alert_error_register_failed = 2131558533;
    public static final int alert_error_login_failed = 2131558520;
    public static final int alert_error_login_titel = 2131558523;
    public static final int alert_button_cancel = 2131558503;
    public static final int alert_offline_warning_titel = 2131558543;
    public static final int alert_offline_warning_desc = 2131558542;
    public static final int alert_wifi_warning_desc = 2131558569;
    public static final int alert_wifi_warning_titel = 2131558570;
    public static final int alert_success_login = 2131558560;
    public static final int store_home_loading_titel = 2131559121;
    public static final int store_home_loading_info_message = 2131559120;
    public static final int store_home_deleting_info_message = 2131559115;
    public static final int store_home_deleting_titel = 2131559116;
    public static final int webstore_loadting_titel = 2131559179;
    public static final int webstore_loadting_desc = 2131559178;
    public static final int store_toc_loading_message = 2131559139;
    public static final int store_home_loading_cover_message = 2131559119;
    public static final int toc_header_article_default = 2131559143;
    public static final int toc_header_article = 2131559142;
    public static final int toc_header_caption = 2131559144;
    public static final int home_cover_teaser_newest = 2131558763;
    public static final int home_cover_teaserprefix = 2131558765;
    public static final int home_cover_button_lesen = 2131558758;
    public static final int home_cover_button_laden = 2131558757;
    public static final int home_cover_button_kaufen = 2131558755;
    public static final int home_cover_button_verify_purchase = 2131558760;
    public static final int home_cover_cancel_download = 2131558761;
    public static final int home_cover_button_abo_small = 2131558750;
    public static final int home_cover_button_abo_large = 2131558749;
    public static final int home_cover_button_blocked = 2131558751;
    public static final int home_cover_offline_warning = 2131558762;
    /**
     * The four alert_after_purchase_* names are 2131558497 to 2131558500 in the order btn_cancel,
     * btn_confirm, copy, headline. That is the reverse of this block, where headline comes first.
     */
    public static final int alert_after_purchase_headline = 2131558500;
    public static final int alert_after_purchase_btn_confirm = 2131558498;
    public static final int alert_after_purchase_btn_cancel = 2131558497;
    public static final int alert_after_purchase_copy = 2131558499;
    public static final int alert_button_download = 2131558507;
    public static final int alert_button_dismiss = 2131558506;
    public static final int alert_error_titel = 2131558536;
    public static final int alert_downlaod_issue_title = 2131558516;
    public static final int alert_download_issue_message = 2131558518;
    public static final int alert_success_delete = 2131558558;
    public static final int alert_error_toc_issue_not_downloaded = 2131558537;
    public static final int history_empty = 2131558745;
    public static final int history_empty_detail = 2131558746;
    public static final int history_clear_text = 2131558743;
    public static final int history_send = 2131558747;
    public static final int history_clear_one_history_text = 2131558742;
    /**
     * notification_* names take every value from 2131558824 to 2131558850, twenty-seven in all.
     * Some, such as notification_download_complete_header at 2131558831, are declared in the later
     * block.
     */
    public static final int notification_download_abort_header = 2131558829;
    public static final int notification_download_abort_message = 2131558830;
    public static final int notification_ticker_queue = 2131558849;
    public static final int notification_added_queue_header = 2131558826;
    public static final int notification_added_queue_message = 2131558828;
    public static final int notification_added_queue_header_demo = 2131558827;
    public static final int notification_downloading_message = 2131558837;
    public static final int notification_download_complete_message = 2131558833;
    public static final int notification_download_demo = 2131558834;
    public static final int notification_download_complete_header_demo = 2131558832;
    public static final int notification_ticker_complete = 2131558845;
    public static final int notification_download_error_header = 2131558835;
    public static final int notification_download_error_message = 2131558836;
    public static final int notification_ticker_error = 2131558847;
    public static final int notification_extract_message = 2131558840;
    public static final int alert_error_read_article_titel = 2131558532;
    public static final int alert_sharing_failed_titel = 2131558557;
    public static final int alert_sharing_failed_default_message = 2131558556;
    public static final int alert_sharing_button_dismiss = 2131558555;
    public static final int pref_bookmark_titel = 2131558912;
    public static final int pref_bookmark_desc = 2131558911;
    public static final int pref_server_titel = 2131558971;
    public static final int pref_server_desc = 2131558970;
    public static final int pref_logout_titel = 2131558956;
    public static final int pref_logout_desc = 2131558955;
    public static final int pref_fontsize_titel = 2131558951;
    public static final int pref_fontsize_desc = 2131558947;
    public static final int pref_update_current_desc = 2131558981;
    public static final int pref_pagenumbers_titel = 2131558960;
    public static final int pref_update_current_titel = 2131558982;
    public static final int pref_pagenumbers_desc = 2131558959;
    public static final int pref_brightness_titel = 2131558914;
    public static final int pref_brightness_auto_titel = 2131558913;
    public static final int pref_displaylock_titel = 2131558939;
    public static final int pref_purchase_titel = 2131558966;
    public static final int pref_purchase_desc = 2131558963;
    public static final int pref_purchase_info_titel = 2131558965;
    public static final int pref_purchase_info_desc = 2131558964;
    /**
     * The purchase alerts cover 2131558526 to 2131558531: alert_error_purchase 526, cheating 527,
     * connection 528 (declared further down), identical 529, titel 530 and this unknown entry,
     * 531.
     */
    public static final int alert_error_purchase_unknown = 2131558531;
    public static final int alert_error_purchase = 2131558526;
    public static final int alert_error_purchase_titel = 2131558530;
    public static final int alert_error_purchase_cheating = 2131558527;
    public static final int alert_error_purchase_identical = 2131558529;
    /**
     * The six alert_toast_* names run from 2131558563 (delete_purchase_data) to 2131558568 (this
     * no_sd_card entry); login, logout and no_connection are 2131558565 to 2131558567.
     */
    public static final int alert_toast_no_sd_card = 2131558568;
    public static final int store_gallery_context_open = 2131559106;
    public static final int store_gallery_context_delete = 2131559104;
    public static final int store_gallery_context_download = 2131559105;
    public static final int store_gallery_context_titel = 2131559107;
    public static final int alert_download_demo_issue_message = 2131558517;
    public static final int alert_error_register_name_in_use = 2131558535;
    public static final int alert_error_register_failed_input = 2131558534;
    public static final int alert_success_register = 2131558561;
    public static final int alert_new_version_info = 2131558541;
    public static final int store_picture_title = 2131559138;
    public static final int store_picture_message = 2131559137;
    public static final int alert_toast_login = 2131558565;
    public static final int alert_toast_logout = 2131558566;
    public static final int alert_toast_no_connection = 2131558567;
    public static final int alert_toast_gallery_load_fail = 2131558564;
    public static final int notification_ticker_extract = 2131558848;
    public static final int notification_extract_error_header = 2131558838;
    public static final int notification_extract_error_message = 2131558839;
    public static final int notification_abort_error_header = 2131558824;
    public static final int notification_abort_error_message = 2131558825;
    public static final int notification_webreader_link_issue_not_on_device = 2131558850;
    public static final int alert_success_delete_all = 2131558559;
    /**
     * The two play-services alerts are 2131558524 and 2131558525, while their two buttons sit
     * lower, at 2131558508 and 2131558509, among the alert_button_* values.
     */
    public static final int alert_error_playservices = 2131558524;
    public static final int alert_error_playservices_info = 2131558525;
    public static final int alert_button_playservices_dismiss = 2131558508;
    public static final int alert_button_playservices_download = 2131558509;
    public static final int alert_error_login_missing = 2131558522;
    public static final int pref_tracking_desc = 2131558979;
    public static final int pref_tracking_titel = 2131558980;
    public static final int pref_feedback_desc = 2131558943;
    public static final int pref_feedback_titel = 2131558946;
    public static final int reader_search_result_empty = 2131559031;
    public static final int reader_search_result_titel = 2131559032;
    public static final int toc_tab_all_articles = 2131559145;
    public static final int toc_tab_favourite_articles = 2131559146;
    public static final int reader_favourite_result_empty = 2131559016;
    /**
     * alert_restore_* spans 2131558549 to 2131558554: button, desc, error, error_connection,
     * start, titel. Three of the six are declared in the later block.
     */
    public static final int alert_restore_titel = 2131558554;
    public static final int alert_restore_desc = 2131558550;
    public static final int alert_restore_button = 2131558549;
    public static final int settings_loading_logintoken = 2131559077;
    public static final int settings_loading_registertoken = 2131559079;
    public static final int pref_imprint = 2131558954;



    /**
     * reader_overlay_* fills 2131559018 to 2131559030. The btn_* names run from begin (2131559018)
     * to toc (2131559025), and the share_* names follow from email (2131559026) to unspecified
     * (2131559030).
     */
    public static final int reader_overlay_btn_toc = 2131559025;
    public static final int reader_overlay_btn_favourite = 2131559019;
    public static final int reader_overlay_btn_share = 2131559024;
    public static final int reader_overlay_btn_settings = 2131559023;
    public static final int reader_overlay_btn_next = 2131559021;
    public static final int reader_overlay_btn_prev = 2131559022;
    public static final int reader_overlay_btn_begin = 2131559018;
    public static final int menu_refresh = 2131558790;
    /**
     * The thirteen reader_share_text_* names hold every value from 2131559033 to 2131559045. The
     * plain einleitung entry is the lowest, the twitter variants are 2131559037 to 2131559040,
     * link is 2131559041, and the subject variants close the run.
     */
    public static final int reader_share_text_einleitung_chronik = 2131559035;
    public static final int reader_share_text_einleitung_book = 2131559034;
    public static final int reader_share_text_einleitung_job = 2131559036;
    public static final int reader_share_text_einleitung = 2131559033;
    public static final int reader_share_text_subject_chronik = 2131559044;
    public static final int reader_share_text_subject_book = 2131559043;
    public static final int reader_share_text_subject_job = 2131559045;
    public static final int reader_share_text_subject = 2131559042;
    public static final int reader_overlay_share_twitter = 2131559029;
    public static final int reader_overlay_share_facebook = 2131559027;
    public static final int reader_overlay_share_google = 2131559028;
    public static final int reader_overlay_share_email = 2131559026;
    public static final int reader_share_text_einleitung_twitter_chronik = 2131559039;
    public static final int reader_share_text_einleitung_twitter_book = 2131559038;
    public static final int reader_share_text_einleitung_twitter_job = 2131559040;
    public static final int reader_share_text_einleitung_twitter = 2131559037;
    public static final int alert_new_version = 2131558539;
    public static final int alert_new_version_button = 2131558540;
    public static final int alert_error_access_not_available = 2131558519;
    public static final int dialog_input_username_hint_password = 2131558719;
    public static final int alert_error_login_failed_headline = 2131558521;
    public static final int dialog_input_username_hint_register = 2131558720;
    public static final int alert_button_send_password = 2131558510;
    public static final int settings_forgot_password_desc = 2131559074;
    public static final int dialog_download_preview_headline = 2131558713;
    public static final int dialog_download_preview_text = 2131558714;
    public static final int verify_purchase_issue_failed = 2131559176;
    public static final int alert_recent_issue_not_available = 2131558548;
    public static final int accept = 2131558495;
    public static final int decline = 2131558691;
    /**
     * server_* fills 2131559067 to 2131559071 in the order register_error, registered,
     * registering, unregister_error, unregistered. registered and unregistered are 2131559068 and
     * 2131559071.
     */
    public static final int server_unregistered = 2131559071;
    public static final int server_registered = 2131559068;
    public static final int server_registering = 2131559069;
    public static final int server_register_error = 2131559067;
    public static final int server_unregister_error = 2131559070;
    public static final int options_unregister = 2131558862;
    public static final int already_registered = 2131558571;
    public static final int settings_titel = 2131559097;
    public static final int settings_titel_logged_in = 2131559098;
    public static final int settings_titel_new_account = 2131559099;
    public static final int options_register = 2131558861;
    public static final int options_clear = 2131558859;
    public static final int options_exit = 2131558860;
    public static final int reader_article_preview_text = 2131559015;
    /**
     * wifi_ssid_label is 2131559181 and wifi_type_label is 2131559182, the largest value anywhere
     * in the class.
     */
    public static final int wifi_ssid_label = 2131559181;
    public static final int wifi_type_label = 2131559182;
    public static final int msg_unmount_usb = 2131558823;
    public static final int contents_contact = 2131558681;
    public static final int button_wifi = 2131558614;
    public static final int button_sms = 2131558612;
    public static final int button_add_contact = 2131558590;
    public static final int button_show_map = 2131558611;
    public static final int button_dial = 2131558595;
    public static final int contents_email = 2131558682;
    public static final int contents_text = 2131558686;
    public static final int button_email = 2131558597;
    public static final int button_mms = 2131558600;
    public static final int contents_location = 2131558683;
    public static final int button_get_directions = 2131558598;
    public static final int button_add_calendar = 2131558589;
    public static final int contents_phone = 2131558684;
    public static final int contents_sms = 2131558685;
    public static final int button_cancel = 2131558593;
    /**
     * crypt (2131558689) and store_crypt (2131559103) are unrelated values. Each field is only an
     * int and holds no key or cipher setting.
     */
    public static final int crypt = 2131558689;
    public static final int history_title = 2131558748;
    public static final int history_email_title = 2131558744;
    /**
     * The preferences_* names occupy 2131558985 to 2131559013. Where a title has a summary, the
     * summary is one lower, as with preferences_bulk_mode_summary 2131558987 and
     * preferences_bulk_mode_title 2131558988. preferences_name (2131559002) is declared in the
     * later block.
     */
    public static final int preferences_general_title = 2131559001;
    public static final int preferences_try_bsplus = 2131559011;
    public static final int preferences_try_bsplus_summary = 2131559012;
    public static final int preferences_result_title = 2131559006;
    public static final int preferences_bulk_mode_title = 2131558988;
    public static final int preferences_bulk_mode_summary = 2131558987;
    public static final int preferences_remember_duplicates_title = 2131559005;
    public static final int preferences_remember_duplicates_summary = 2131559004;
    public static final int preferences_supplemental_title = 2131559010;
    public static final int preferences_supplemental_summary = 2131559009;
    public static final int preferences_auto_focus_title = 2131558986;
    public static final int preferences_disable_continuous_focus_title = 2131558997;
    public static final int preferences_disable_continuous_focus_summary = 2131558996;
    public static final int preferences_disable_exposure_title = 2131558998;
    public static final int preferences_front_light_title = 2131559000;
    public static final int preferences_front_light_summary = 2131558999;
    public static final int preferences_play_beep_title = 2131559003;
    public static final int preferences_vibrate_title = 2131559013;
    public static final int preferences_copy_to_clipboard_title = 2131558989;
    public static final int preferences_search_country = 2131559008;
    public static final int preferences_actions_title = 2131558985;
    public static final int preferences_scanning_title = 2131559007;
    public static final int preferences_custom_product_search_title = 2131558991;
    public static final int preferences_custom_product_search_summary = 2131558990;
    public static final int preferences_device_bug_workarounds_title = 2131558995;
    public static final int preferences_decode_1D_title = 2131558992;
    public static final int preferences_decode_QR_title = 2131558994;
    public static final int preferences_decode_Data_Matrix_title = 2131558993;
    public static final int button_product_search = 2131558603;
    public static final int button_web_search = 2131558613;
    public static final int button_book_search = 2131558592;
    public static final int button_search_book_contents = 2131558604;
    /**
     * msg_sbc_* fills 2131558811 to 2131558818. msg_sbc_failed (2131558812) and msg_sbc_results
     * (2131558815) are the two declared elsewhere.
     */
    public static final int sbc_name = 2131559064;
    public static final int msg_sbc_unknown_page = 2131558818;
    public static final int msg_sbc_book_not_searchable = 2131558811;
    public static final int msg_sbc_no_page_returned = 2131558813;
    public static final int msg_sbc_searching_book = 2131558816;
    public static final int msg_sbc_snippet_unavailable = 2131558817;
    public static final int msg_sbc_page = 2131558814;
    public static final int button_done = 2131558596;
    public static final int button_ok = 2131558601;
    public static final int button_back = 2131558591;
    /**
     * The six msg_default_* names are 2131558798 to 2131558803: format, meta, mms_subject, status,
     * time, type. format and type are declared further down.
     */
    public static final int msg_default_status = 2131558801;
    public static final int msg_default_mms_subject = 2131558800;
    public static final int msg_default_time = 2131558802;
    public static final int msg_default_meta = 2131558799;

    /**
     * alert_delete_* runs from 2131558511 (all_titel) to 2131558515 (titel), with this issue entry
     * at 2131558512. alert_button_delete, on the next line, is 2131558505.
     */
    public static final int alert_delete_issue = 2131558512;
    public static final int alert_button_delete = 2131558505;
    public static final int settings_options_fontsizechooser = 2131559085;
    public static final int alert_toast_delete_purchase_data = 2131558563;
    /**
     * alert_open_shop_* is 2131558544 (cancel), 2131558545 (message), 2131558546 (ok) and
     * 2131558547 (title).
     */
    public static final int alert_open_shop_title = 2131558547;
    public static final int alert_open_shop_message = 2131558545;
    public static final int alert_open_shop_ok = 2131558546;
    public static final int alert_open_shop_cancel = 2131558544;
    /**
     * dialog_tracking_info_desc, _headline and _show are the consecutive values 2131558722,
     * 2131558723 and 2131558724.
     */
    public static final int dialog_tracking_info_headline = 2131558723;
    public static final int dialog_tracking_info_desc = 2131558722;
    public static final int dialog_tracking_info_show = 2131558724;
    public static final int pref_shop_spiegel = 2131558976;
    public static final int pref_shop_playstore = 2131558974;
    public static final int amazon_verify_purchase_issue = 2131558574;
    public static final int alert_delete_all_titel = 2131558511;
    public static final int alert_delete_titel = 2131558515;
    public static final int alert_delete_issue_all_info = 2131558514;
    public static final int alert_delete_issue_all = 2131558513;
    public static final int menu_delete_all_issues = 2131558779;
    public static final int button_share_by_email = 2131558607;
    public static final int button_share_by_sms = 2131558608;

    public static final int INTENT_EXTRA_ERROR_CODE = 2131558447;
    /**
     * The sixteen abc_* names hold every value from 2131558479 to 2131558494, in the order
     * written. Above them come the two PREFERENCES_* values; below them come accept (2131558495)
     * and action_settings (2131558496).
     */
    public static final int abc_action_bar_home_description = 2131558479;
    public static final int abc_action_bar_home_description_format = 2131558480;
    public static final int abc_action_bar_home_subtitle_description_format = 2131558481;
    public static final int abc_action_bar_up_description = 2131558482;
    public static final int abc_action_menu_overflow_description = 2131558483;
    public static final int abc_action_mode_done = 2131558484;
    public static final int abc_activity_chooser_view_see_all = 2131558485;
    public static final int abc_activitychooserview_choose_application = 2131558486;
    public static final int abc_searchview_description_clear = 2131558487;
    public static final int abc_searchview_description_query = 2131558488;
    public static final int abc_searchview_description_search = 2131558489;
    public static final int abc_searchview_description_submit = 2131558490;
    public static final int abc_searchview_description_voice = 2131558491;
    public static final int abc_shareactionprovider_share_with = 2131558492;
    public static final int abc_shareactionprovider_share_with_application = 2131558493;
    public static final int abc_toolbar_collapse_description = 2131558494;
    public static final int action_settings = 2131558496;
    public static final int alert_autologin_fail_message = 2131558501;
    public static final int alert_autologin_fail_titel = 2131558502;
    public static final int alert_button_close = 2131558504;
    public static final int alert_error_purchase_connection = 2131558528;
    public static final int alert_restore_error = 2131558551;
    public static final int alert_restore_error_connection = 2131558552;
    public static final int alert_restore_start = 2131558553;
    public static final int alert_success_titel = 2131558562;
    public static final int amazon_purchase_issue = 2131558573;
    public static final int app_name_zxing = 2131558576;
    public static final int button_custom_product_search = 2131558594;
    public static final int button_google_shopper = 2131558599;
    public static final int button_open_browser = 2131558602;
    public static final int button_share_app = 2131558605;
    public static final int button_share_bookmark = 2131558606;
    public static final int button_share_clipboard = 2131558609;
    public static final int button_share_contact = 2131558610;
    /**
     * The twenty-nine com_facebook_* names fill 2131558617 to 2131558645 in the order written.
     * comic_loading (2131558646) separates them from the common_* run.
     */
    public static final int com_facebook_choose_friends = 2131558617;
    public static final int com_facebook_dialogloginactivity_ok_button = 2131558618;
    public static final int com_facebook_image_download_unknown_error = 2131558619;
    public static final int com_facebook_internet_permission_error_message = 2131558620;
    public static final int com_facebook_internet_permission_error_title = 2131558621;
    public static final int com_facebook_like_button_liked = 2131558622;
    public static final int com_facebook_like_button_not_liked = 2131558623;
    public static final int com_facebook_loading = 2131558624;
    public static final int com_facebook_loginview_cancel_action = 2131558625;
    public static final int com_facebook_loginview_log_in_button = 2131558626;
    public static final int com_facebook_loginview_log_out_action = 2131558627;
    public static final int com_facebook_loginview_log_out_button = 2131558628;
    public static final int com_facebook_loginview_logged_in_as = 2131558629;
    public static final int com_facebook_loginview_logged_in_using_facebook = 2131558630;
    public static final int com_facebook_logo_content_description = 2131558631;
    public static final int com_facebook_nearby = 2131558632;
    public static final int com_facebook_picker_done_button_text = 2131558633;
    public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131558634;
    public static final int com_facebook_placepicker_subtitle_format = 2131558635;
    public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131558636;
    public static final int com_facebook_requesterror_password_changed = 2131558637;
    public static final int com_facebook_requesterror_permissions = 2131558638;
    public static final int com_facebook_requesterror_reconnect = 2131558639;
    public static final int com_facebook_requesterror_relogin = 2131558640;
    public static final int com_facebook_requesterror_web_login = 2131558641;
    public static final int com_facebook_tooltip_default = 2131558642;
    public static final int com_facebook_usersettingsfragment_log_in_button = 2131558643;
    public static final int com_facebook_usersettingsfragment_logged_in = 2131558644;
    public static final int com_facebook_usersettingsfragment_not_logged_in = 2131558645;
    public static final int comic_loading = 2131558646;
    /**
     * The twenty-eight common_* names fill 2131558647 to 2131558674 in the order written, ending
     * with common_signin_button_text_long.
     */
    public static final int common_android_wear_notification_needs_update_text = 2131558647;
    public static final int common_android_wear_update_text = 2131558648;
    public static final int common_android_wear_update_title = 2131558649;
    public static final int common_google_play_services_enable_button = 2131558650;
    public static final int common_google_play_services_enable_text = 2131558651;
    public static final int common_google_play_services_enable_title = 2131558652;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131558653;
    public static final int common_google_play_services_install_button = 2131558654;
    public static final int common_google_play_services_install_text_phone = 2131558655;
    public static final int common_google_play_services_install_text_tablet = 2131558656;
    public static final int common_google_play_services_install_title = 2131558657;
    public static final int common_google_play_services_invalid_account_text = 2131558658;
    public static final int common_google_play_services_invalid_account_title = 2131558659;
    public static final int common_google_play_services_needs_enabling_title = 2131558660;
    public static final int common_google_play_services_network_error_text = 2131558661;
    public static final int common_google_play_services_network_error_title = 2131558662;
    public static final int common_google_play_services_notification_needs_installation_title = 2131558663;
    public static final int common_google_play_services_notification_needs_update_title = 2131558664;
    public static final int common_google_play_services_notification_ticker = 2131558665;
    public static final int common_google_play_services_unknown_issue = 2131558666;
    public static final int common_google_play_services_unsupported_text = 2131558667;
    public static final int common_google_play_services_unsupported_title = 2131558668;
    public static final int common_google_play_services_update_button = 2131558669;
    public static final int common_google_play_services_update_text = 2131558670;
    public static final int common_google_play_services_update_title = 2131558671;
    public static final int common_open_on_phone = 2131558672;
    public static final int common_signin_button_text = 2131558673;
    public static final int common_signin_button_text_long = 2131558674;
    public static final int content_description_issue = 2131558679;
    public static final int content_description_logo = 2131558680;
    public static final int create_calendar_message = 2131558687;
    public static final int create_calendar_title = 2131558688;
    public static final int deep_link_protokoll_short = 2131558693;
    public static final int dialog_choose_shop_button = 2131558710;
    public static final int dialog_choose_shop_desc = 2131558711;
    public static final int dialog_choose_shop_headline = 2131558712;
    public static final int dialog_send_password_button = 2131558721;
    public static final int error_config = 2131558725;
    public static final int facebook_app_id = 2131558726;
    public static final int gcm_unregistered = 2131558737;
    /**
     * home_cover_button_* fills 2131558749 to 2131558760, from abo_large to verify_purchase. The
     * other home_cover_* names continue from cancel_download (2131558761) to teaserprefix
     * (2131558765).
     */
    public static final int home_cover_button_currency_eur = 2131558752;
    public static final int home_cover_button_currency_usd = 2131558753;
    public static final int home_cover_button_demo = 2131558754;
    public static final int home_cover_button_kaufen_preis = 2131558756;
    public static final int home_cover_button_preview = 2131558759;
    public static final int home_cover_teaserheadline = 2131558764;
    /**
     * in_app_purchase_post_xml and in_app_restore_post_xml are 2131558766 and 2131558767.
     * login_post_xml is 2131558772 and register_post_xml 2131559052, so the four post_xml names do
     * not form a run.
     */
    public static final int in_app_purchase_post_xml = 2131558766;
    public static final int in_app_restore_post_xml = 2131558767;
    public static final int in_app_restore_single_purchase = 2131558768;
    public static final int issue_info_app_name = 2131558769;
    public static final int login_post_xml = 2131558772;
    /**
     * low_memory_* is four consecutive values: message 2131558773, phone 2131558774, tablet
     * 2131558775, title 2131558776.
     */
    public static final int low_memory_message = 2131558773;
    public static final int low_memory_phone = 2131558774;
    public static final int low_memory_tablet = 2131558775;
    public static final int low_memory_title = 2131558776;
    /**
     * menu_* holds every value from 2131558777 (this barcode entry) to 2131558795 (sponlink),
     * nineteen in all. menu_preferences, menu_refresh and menu_delete_all_issues are declared
     * elsewhere.
     */
    public static final int menu_barcode = 2131558777;
    public static final int menu_current_issue = 2131558778;
    public static final int menu_demo_issue = 2131558780;
    public static final int menu_demo_issue_long = 2131558781;
    public static final int menu_encode_mecard = 2131558782;
    public static final int menu_encode_vcard = 2131558783;
    public static final int menu_filter_issues = 2131558784;
    public static final int menu_galery = 2131558785;
    public static final int menu_help = 2131558786;
    public static final int menu_history = 2131558787;
    public static final int menu_recent = 2131558789;
    public static final int menu_restore_purchases = 2131558791;
    public static final int menu_settings = 2131558792;
    public static final int menu_settings_restore = 2131558793;
    public static final int menu_share = 2131558794;
    public static final int menu_sponlink = 2131558795;
    public static final int msg_bulk_mode_scanned = 2131558796;
    public static final int msg_camera_framework_bug = 2131558797;
    public static final int msg_default_format = 2131558798;
    public static final int msg_default_type = 2131558803;
    public static final int msg_encode_contents_failed = 2131558804;
    public static final int msg_google_books = 2131558805;
    public static final int msg_google_product = 2131558806;
    public static final int msg_google_shopper_missing = 2131558807;
    public static final int msg_install_google_shopper = 2131558808;
    public static final int msg_intent_failed = 2131558809;
    public static final int msg_redirect = 2131558810;
    public static final int msg_sbc_failed = 2131558812;
    public static final int msg_sbc_results = 2131558815;
    public static final int msg_share_explanation = 2131558819;
    public static final int msg_share_subject_line = 2131558820;
    public static final int msg_share_text = 2131558821;
    public static final int msg_sure = 2131558822;
    public static final int notification_download_complete_header = 2131558831;
    public static final int notification_install_error_header = 2131558841;
    public static final int notification_install_error_message = 2131558842;
    public static final int notification_login_error_header = 2131558843;
    public static final int notification_login_error_message = 2131558844;
    public static final int notification_ticker_download = 2131558846;
    public static final int option_wsvga = 2131558856;
    public static final int option_wvga = 2131558857;
    public static final int option_wxga = 2131558858;
    public static final int pref_amazon_reset_payment_text = 2131558865;
    public static final int pref_amazon_reset_payment_titel = 2131558866;
    public static final int pref_amazon_sync_payment_text = 2131558867;
    public static final int pref_amazon_sync_payment_titel = 2131558868;
    public static final int pref_category_amazon = 2131558915;
    /**
     * desc is 2131558940 and titel 2131558941 for the download wifi warning, just below the
     * feedback run that starts at 2131558942.
     */
    public static final int pref_download_wifi_warning_desc = 2131558940;
    public static final int pref_download_wifi_warning_titel = 2131558941;
    /**
     * The three pref_fontsize_label_* values, 2131558948 to 2131558950, lie between
     * pref_fontsize_desc (2131558947) and pref_fontsize_titel (2131558951), leaving desc and titel
     * four apart rather than adjacent.
     */
    public static final int pref_fontsize_label_large = 2131558948;
    public static final int pref_fontsize_label_medium = 2131558949;
    public static final int pref_fontsize_label_small = 2131558950;
    public static final int pref_offline_warning_desc = 2131558957;
    public static final int pref_offline_warning_titel = 2131558958;
    public static final int pref_preview_desc = 2131558961;
    public static final int pref_preview_titel = 2131558962;
    /**
     * Here titel comes first: pushnotifications_titel is 2131558967 and
     * pref_pushnotifivations_desc, whose spelling is its Java name, is 2131558968.
     */
    public static final int pref_pushnotifications_titel = 2131558967;
    public static final int pref_pushnotifivations_desc = 2131558968;
    public static final int pref_scrollbar_titel = 2131558969;
    public static final int pref_shop_playstore_label = 2131558975;
    public static final int pref_shop_spiegel_label = 2131558977;
    public static final int pref_version_desc = 2131558983;
    public static final int pref_version_titel = 2131558984;
    public static final int preferences_name = 2131559002;
    /**
     * Holds the int 2131559014 and nothing more, one above preferences_vibrate_title (2131559013).
     */
    public static final int public_rsa_key = 2131559014;
    public static final int reader_overlay_btn_gallery = 2131559020;
    public static final int reader_overlay_share_unspecified = 2131559030;
    public static final int reader_share_text_link = 2131559041;
    public static final int reader_topicbox_headline_default = 2131559046;
    public static final int reader_topicbox_images_headline = 2131559047;
    public static final int reader_topicbox_images_text = 2131559048;
    public static final int reader_topicbox_images_text_single = 2131559049;
    public static final int reader_topthemen_button = 2131559050;
    public static final int reader_topthemen_header = 2131559051;
    public static final int register_post_xml = 2131559052;
    /**
     * The eleven result_* names fill 2131559053 to 2131559063 in the order written, directly above
     * sbc_name (2131559064) and search_authority (2131559065).
     */
    public static final int result_address_book = 2131559053;
    public static final int result_calendar = 2131559054;
    public static final int result_email_address = 2131559055;
    public static final int result_geo = 2131559056;
    public static final int result_isbn = 2131559057;
    public static final int result_product = 2131559058;
    public static final int result_sms = 2131559059;
    public static final int result_tel = 2131559060;
    public static final int result_text = 2131559061;
    public static final int result_uri = 2131559062;
    public static final int result_wifi = 2131559063;
    public static final int search_authority = 2131559065;
    public static final int search_default = 2131559066;
    public static final int settings_forgot_password_error = 2131559075;
    public static final int settings_forgot_password_success = 2131559076;
    public static final int settings_loading_password_request = 2131559078;
    public static final int settings_login_submit = 2131559082;
    public static final int store_crypt = 2131559103;
    /**
     * store_gallery_* covers 2131559104 to 2131559111: the four context_* names first, then
     * loading_message (2131559108) and the three spinner_* names.
     */
    public static final int store_gallery_loading_message = 2131559108;
    public static final int store_gallery_spinner_all = 2131559109;
    public static final int store_gallery_spinner_loaded = 2131559110;
    public static final int store_gallery_spinner_mine = 2131559111;
    public static final int store_home_overlay_cancel_download = 2131559124;
    public static final int store_home_overlay_extracting_demo = 2131559125;
    public static final int store_home_overlay_extracting_issue = 2131559126;
    public static final int store_home_overlay_extracting_preview = 2131559127;
    public static final int store_home_overlay_loading_demo = 2131559128;
    public static final int store_home_overlay_loading_issue = 2131559129;
    public static final int store_home_overlay_loading_preview = 2131559130;
    public static final int title_activity_spiegel_navigation_drawer_test = 2131559140;
    public static final int toc_article_thumbnail = 2131559141;
    public static final int wallet_buy_button_place_holder = 2131559177;
    /**
     * Declared last, but not the largest value: wifi_changing_network is 2131559180, below
     * wifi_ssid_label (2131559181) and wifi_type_label (2131559182).
     */
    public static final int wifi_changing_network = 2131559180;

}
