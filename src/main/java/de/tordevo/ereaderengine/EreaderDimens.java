/*
 * Defines one final class of public static final int fields, each holding an integer identifier
 * for a size value such as a padding, margin, width, height or text size, grouped loosely by
 * screen area. There are no methods and no mutable state; other code reads a field and passes its
 * value on to whatever turns identifiers into sizes, so nothing here computes a size. Fields come
 * in two forms. Those with a literal in their declaration are compile-time constants, copied into
 * each class that reads them. Those declared without a value are blank finals that the static
 * block at the end assigns once during class initialisation, and only they need that
 * initialisation to have run before their value exists.
 */
package de.tordevo.ereaderengine;

/**
* Ressourcen-IDs der Größenangaben (dimen).
*/
public final class EreaderDimens {

	/**
	 * Standard Main Umgebung Größen
	 */

	/**
	 * Hauptbereich Standard Padding
	 */
	public static final int standard_padding = 2131362198;

	/**
	 * The inline literal makes this a constant variable. A class that reads it gets the number
	 * copied in when that class is compiled, so after changing the number here every reader must
	 * be rebuilt too, or it keeps the old value. The similar dein_navigation_drawer_width further
	 * down is a separate blank final with its own value, 2131361930, so swapping one name for the
	 * other changes which size is looked up.
	 */
	public static final int navigation_drawer_width = 2131362426;
	/**
	 * Seitenbereich Standard Padding
	 */
	public static final int dein_default_padding;

	/**
	 * Horizontales Main Padding
	 */
	public static final int activity_horizontal_margin = 2131361837;

	/**
	 * Vertikales Main Padding
	 */
	public static final int activity_vertical_margin = 2131361838;

	/**
	 * Because it is assigned in its declaration, this field can appear wherever Java requires a
	 * constant expression, such as a switch case label or an annotation element. The blank finals
	 * of this class, like dein_default_padding just above, cannot appear there, because their
	 * values exist only after the static block has run.
	 */
	public static final int slidingmenu_offset = 2131362337;
	/**
	 * Halbes Main Padding
	 */
	public static final int half_padding  = 2131362013;

	/**
	 * Seite
	 */

	/**
	 * Seite Subline Textgröße
	 */
	public static final int page_subline_text_size;

	/**
	 * Seite Ressort Padding unten
	 */
	public static final int page_ressort_padding_Bottom = 2131362423;

	/**
	 * Seite Ressort Höhe
	 */
	public static final int page_ressort_height;

	/**
	 * Header Padding
	 */
	public static final int page_header_padding_bottom;
	/**
	 * Declared without a value, like page_header_padding_bottom above. The static block sets
	 * page_header_padding_bottom to 2131362141 and this one to 2131362142. Reading either from
	 * another class is an ordinary field read at run time, and the first such read triggers
	 * initialisation of this class if it has not happened yet.
	 */
	public static final int page_header_padding_top;

	/**
	 * Seite Ressort Topthemen Höhe
	 */
	public static final int page_ressort_topthemen_height;

	/**
	 * Seite Ressort Textgröße
	 */
	public static final int page_ressort_text_size = 2131362184;

	/**
	 * Seite Ressort Text extra Width
	 */
	public static final int page_ressort_extra_width = 2131362175;

	/**
	 * Seite Ressort Text min Width
	 */
	public static final int page_ressort_min_width = 2131362179;

	/**
	 * Seite Ressort Text padding Left
	 */
	public static final int page_ressort_text_padding_left = 2131362181;

	/**
	 * Seite Ressort Text padding Right
	 */
	public static final int page_ressort_text_padding_right = 2131362182;

	/**
	 * Seite Ressort Text padding Top
	 */
	public static final int page_ressort_text_padding_top;

	/**
	 * Seite Ressort Linienstärken
	 */
	public static final int page_ressort_line_thick = 2131362177;
	/**
	 * The thick and thin ressort line widths are two separate identifiers, 2131362177 and
	 * 2131362178. Code that draws both lines must look up each one on its own, because neither
	 * value is derived from the other here.
	 */
	public static final int page_ressort_line_thin = 2131362178;

	/**
	 * This is not the same entry as page_ressort_min_width, which holds 2131362179. This field
	 * holds 2131362191, so the two names resolve to different sizes even though they differ only
	 * by prefix.
	 */
	public static final int ressort_min_width = 2131362191;

	/**
	 * Seite Ressort Info Textgröße
	 */
	public static final int page_ressort_text_info_size = 2131362180;

	/**
	 * Seite Ressort Topthemen Textgröße
	 */
	public static final int page_ressort_topthemen_label_textsize = 2131362187;

	/**
	 * Pairs with page_ressort_topthemen_label_textsize: the label uses 2131362187 and the info
	 * uses 2131362186. The two are distinct identifiers, so label and info text can resolve to
	 * different sizes.
	 */
	public static final int page_ressort_topthemen_info_textsize = 2131362186;

	/**
	 * Seite Vorspann Textgröße
	 */
	public static final int page_headline_vorspann_size = 2131362156;
	/**
	 * A small variant of the vorspann text size. It holds 2131362433, while
	 * page_headline_vorspann_size holds 2131362156, and the choice between the two is made by the
	 * reading code, not here.
	 */
	public static final int page_headline_vorspann_small_size = 2131362433;

	/**
	 * Seite Bild Credit Textgröße
	 */
	public static final int page_image_credit_size = 2131362158;

	/**
	 * Seite Bild Credit Padding
	 */
	public static final int page_image_credit_padding = 2131362157;

	/**
	 * Seite Kasten Copy Textgröße
	 */
	public static final int page_box_copy_text_size;

	/**
	 * Seite Caption Padding Top
	 */
	public static final int page_caption_padding_top;

	/**
	 * Seite Rand unten
	 */
	public static final int page_padding_bottom;

	/**
	 * Seite Rand oben
	 */
	public static final int page_padding_top;

	/**
	 * Seite Rand links
	 */
	public static final int page_padding_left;

	/**
	 * Seite Rand rechts
	 */
	public static final int page_padding_right;

	/**
	 * Seite Inhalt Padding unten
	 */
	public static final int page_content_padding_bottom;

	/**
	 * Seite Copy Textgröße
	 */
	public static final int page_copy_text_size;

	/**
	 * Seite Bild Padding unten
	 */
	public static final int page_image_padding_bottom;

	/**
	 * Seite Bild Padding unten (Minimum)
	 */
	public static final int page_image_padding_bottom_minimum;

	/**
	 * A blank final with no comment of its own; the static block sets it to 2131362189. Removing
	 * that assignment, or adding a second one, is a compile error, because Java requires every
	 * static blank final to be definitely assigned exactly once during class initialisation.
	 */
	public static final int page_text_padding_bottom_amazon_offset;

	/**
	 * Introduktionstext
	 */
	/**
	 * Seite Kasten Vorspann Textgröße
	 */
	public static final int intro_kasten_vorspann_size = 2131362095;

	/**
	 * Seite Kasten Titel Textgröße
	 */
	public static final int intro_kasten_titel_size = 2131362093;

	/**
	 * Seite Kasten Vorspann Padding top
	 */
	public static final int intro_kasten_vorspann_padding_top = 2131362094;

	/**
	 * Seite Kasten header height
	 */
	public static final int kasten_header_height;

	/**
	 * Seite Kasten header line height
	 */
	public static final int kasten_header_line_height;

	/**
	 * Seite Kasten header title Textgröße
	 */
	public static final int kasten_header_title_text_size;

	/**
	 * Seite Kasten header author Padding unten
	 */
	public static final int kasten_header_author_padding_bottom = 2131362102;

	/**
	 * Seite Kasten header Padding top
	 */
	public static final int kasten_header_padding_top = 2131362106;

	/**
	 * Seite Kasten header Padding bottom
	 */
	public static final int kasten_header_padding_bottom = 2131362105;


	/**
	 * Seite Kasten header Text Padding
	 */
	public static final int kasten_header_text_padding;

	/**
	 * Seite Kasten header Text Padding top
	 */
	public static final int kasten_header_text_padding_top;

	/**
	 * Seite Kasten footer height
	 */
	public static final int kasten_footer_height = 2131362101;

	/**
	 * Seite Dachzeile Textgröße
	 */
	public static final int page_headline_dachzeile_size = 2131362143;

	/**
	 * Seite Header Titel Textgröße
	 */
	public static final int page_headline_titel_size = 2131362155;

	/**
	 * Seite Header Titel Serif Textgröße
	 */
	public static final int page_headline_titel_serif_size = 2131362154;

	/**
	 * A small title size variant beside page_headline_titel_size (2131362155) and
	 * page_headline_titel_serif_size (2131362154). This one holds 2131362432.
	 */
	public static final int page_headline_titel_small_size = 2131362432;

	/**
	 * An inline constant, 2131362140. Unlike this one, the page header top and bottom paddings
	 * above are blank finals and are only available after class initialisation.
	 */
	public static final int page_header_hbm_thema_padding_top = 2131362140;

	/**
	 * Seite Essay
	 */

	public static final int page_headline_essay_dachzeile_size = 2131362144;

	/**
	 * The three essay text sizes run consecutively: dachzeile 2131362144, titel 2131362145 and
	 * vorspann 2131362146. Their prefixed counterparts near the end of the class carry their own
	 * identifiers, so changing one group leaves the other untouched.
	 */
	public static final int page_headline_essay_titel_size = 2131362145;

	public static final int page_headline_essay_vorspann_size = 2131362146;

	/**
	 * The three essay spacing entries (padding_top, space_headline and space_vorspann) hold
	 * 2131362014, 2131362015 and 2131362016. Each is a separate lookup.
	 */
	public static final int headline_view_essay_padding_top = 2131362014;

	public static final int headline_view_essay_space_headline = 2131362015;

	public static final int headline_view_essay_space_vorspann = 2131362016;

	/* -----------------------------------------------------------
	 * Resourcen zur Darstellung des Introtextes im PageView
	 * ----------------------------------------------------------- */

	/**
	 * Innenabstand des Introtextes im PageView (rechts/links)
	 */
	public static final int intro_default_padding_left_right = 2131362072;
	/**
	 * The job intro left/right padding, 2131362422, is separate from
	 * intro_default_padding_left_right (2131362072). Code that wants the job padding needs this
	 * field, because the default one resolves to another entry.
	 */
	public static final int intro_job_padding_left_right = 2131362422;

	/**
	 * Innenabstand des Introtextes im PageView (unten)
	 */
	public static final int intro_default_padding_bottom = 2131362071;

	/**
	 * Textgröße der Dachzeile im Introtext (default)
	 */
	public static final int intro_default_dachzeile_size = 2131362070;

	/**
	 * Textgröße der Überschrift im Introtext (default)
	 */
	public static final int intro_default_titel_size = 2131362074;

	/**
	 * Textgröße des Vorspanns im Introtext (default)
	 */
	public static final int intro_default_vorspann_size = 2131362076;

	/**
	 * Textgröße des Autors im Introtext (default)
	 */
	public static final int intro_default_author_size = 2131362068;

	/**
	 * Abstand der Dachzeile zum Textanfang im Introtext (default)
	 */
	public static final int intro_default_dachzeile_padding_top = 2131362069;

	/**
	 * Abstand der Überschrift zum Textanfang im Introtext (default)
	 */
	public static final int intro_default_titel_padding_top = 2131362073;

	/**
	 * Abstand des Vorspanns zum Textanfang im Introtext (default)
	 */
	public static final int intro_default_vorspann_padding_top = 2131362075;

	/**
	 * Abstand des Autors zum Textanfang im Introtext (default)
	 */
	public static final int intro_default_author_padding_top = 2131362067;

	/**
	 * Textgröße der Dachzeile im Introtext
	 */
	public static final int intro_niggemeier_dachzeile_size = 2131362096;

	/**
	 * Textgröße der Überschrift im Introtext
	 */
	public static final int intro_niggemeier_titel_size = 2131362097;

	/**
	 * Textgröße des Vorspanns im Introtext
	 */
	public static final int intro_niggemeier_vorspann_size = 2131362098;

	/**
	 * Textgröße der Dachzeile im Introtext (essay)
	 */
	public static final int intro_essay_dachzeile_size = 2131362077;

	/**
	 * Textgröße der Überschrift im Introtext (essay)
	 */
	public static final int intro_essay_titel_size = 2131362079;

	/**
	 * Textgröße des Vorspanns im Introtext (essay)
	 */
	public static final int intro_essay_vorspann_size = 2131362080;

	/**
	 * Innenabstand des Introtextes unten (essay)
	 */
	public static final int intro_essay_padding_bottom = 2131362078;

	/**
	 * Textgröße der Dachzeile im Introtext (chronik meldung)
	 */
	public static final int intro_chronik_meldung_dachzeile_size;

	/**
	 * Textgröße der Überschrift im Introtext (chronik meldung)
	 */
	public static final int intro_chronik_meldung_titel_size;

	/**
	 * Textgröße des Vorspanns im Introtext (chronik meldung)
	 */
	public static final int intro_chronik_meldung_vorspann_size;

	/**
	 * Textgröße der Dachzeile im Introtext (jobs)
	 */
	public static final int intro_job_dachzeile_size = 2131362087;

	/**
	 * Textgröße der Überschrift im Introtext (jobs)
	 */
	public static final int intro_job_titel_size = 2131362091;

	/**
	 * Textgröße des Vorspanns im Introtext (jobs)
	 */
	public static final int intro_job_vorspann_size = 2131362092;

	/**
	 * Textgröße der Dachzeile im Introtext (jobs meldung)
	 */
	public static final int intro_job_meldung_dachzeile_size = 2131362088;

	/**
	 * Textgröße der Überschrift im Introtext (jobs meldung)
	 */
	public static final int intro_job_meldung_titel_size = 2131362089;

	/**
	 * Textgröße des Vorspanns im Introtext (jobs meldung)
	 */
	public static final int intro_job_meldung_vorspann_size = 2131362090;

	/**
	 * Textgröße des Vorspanns im Introtext (globalvillage)
	 */
	public static final int intro_globalvillage_vorspann_size = 2131362086;

	/**
	 * Innenabstand des Introtextes unten (globalvillage)
	 */
	public static final int intro_globalvillage_padding_bottom = 2131362084;

	/**
	 * Bildgröße im Introtext (globalvillage)
	 */
	public static final int intro_globalvillage_image_size = 2131362083;

	/**
	 * Bildabstand im Introtext (globalvillage)
	 */
	public static final int intro_globalvillage_image_padding = 2131362082;

	/**
	 * Textgröße der Dachzeile im Introtext (globalvillage)
	 */
	public static final int intro_globalvillage_dachzeile_size = 2131362081;

	/**
	 * Textgröße der Überschrift im Introtext (globalvillage)
	 */
	public static final int intro_globalvillage_titel_size = 2131362085;

	/**
	 * Textgröße des kleinen Titels im Introtext
	 */
	public static final int intro_small_titel_size;

	/**
	 * Textgröße des kleinen Vorspanns im Introtext
	 */
	public static final int intro_small_vorspann_size;


	/**
	 * Toc Liste Padding
	 */
	public static final int toc_list_padding = 2131362232;

	/**
	 * Toc tab bar geometry: the height and four paddings, then the tab title size and the search
	 * tab entry. All seven are inline constants, holding 2131362260 to 2131362265 plus 2131362246
	 * for toc_search_tab.
	 */
	public static final int toc_tabs_height = 2131362260;
	public static final int toc_tabs_padding_top = 2131362264;
	public static final int toc_tabs_padding_bottom = 2131362261;
	public static final int toc_tabs_padding_left = 2131362262;
	public static final int toc_tabs_padding_right = 2131362263;
	public static final int toc_tabs_title = 2131362265;
	public static final int toc_search_tab = 2131362246;

	/**
	 * Toc Linie Padding
	 */
	public static final int toc_line_padding = 2131362231;

	/**
	 * Toc Linie Headline Padding
	 */
	public static final int toc_text_headline_padding_top = 2131362269;
	/**
	 * The extended variant of the headline top padding holds 2131362270, against 2131362269 for
	 * the plain one.
	 */
	public static final int toc_text_headline_padding_top_extended = 2131362270;

	public static final int toc_text_headline_padding_bottom = 2131362266;
	public static final int toc_text_headline_padding_left = 2131362267;

	/**
	 * Thumbnail layouts get their own left paddings for headline and prefix, 2131362429 and
	 * 2131362430. They are separate from toc_text_headline_padding_left (2131362267) and
	 * toc_text_prefix_padding_left (2131362272).
	 */
	public static final int toc_text_headline_padding_left_thumbnail = 2131362429;
	public static final int toc_text_prefix_padding_left_thumbnail = 2131362430;

	public static final int toc_text_headline_padding_right = 2131362268;

	/**
	 * Toc Linie Prefix Padding
	 */
	public static final int toc_text_prefix_padding_top = 2131362274;
	/**
	 * The prefix paddings mirror the headline paddings on all four sides. Top is 2131362274, and
	 * bottom, left and right are 2131362271, 2131362272 and 2131362273.
	 */
	public static final int toc_text_prefix_padding_bottom = 2131362271;
	public static final int toc_text_prefix_padding_left = 2131362272;
	public static final int toc_text_prefix_padding_right = 2131362273;

	/**
	 * Toc Linie Highlight Padding
	 */
	public static final int toc_highlight_padding = 2131362215;

	/**
	 * Toc Linie Item Prefix Textgröße
	 */
	public static final int toc_item_prefix = 2131362224;

	/**
	 * The title size of a toc item is 2131362229, while the search list has its own
	 * toc_item_search_title (2131362227). The same split between normal and search exists for
	 * prefix and separator.
	 */
	public static final int toc_item_title = 2131362229;

	public static final int toc_item_search_prefix = 2131362225;

	public static final int toc_item_search_title = 2131362227;

	/**
	 * Toc Linie Item Underline Textgröße
	 */
	public static final int toc_item_underline = 2131362230;

	/**
	 * Toc Linie Item separator Textgröße
	 */
	public static final int toc_item_separator = 2131362228;

	/**
	 * The search variant of toc_item_separator; it holds 2131362226 against 2131362228.
	 */
	public static final int toc_item_search_separator = 2131362226;

	/**
	 * Separator padding is split by axis, with left/right at 2131362249 and top/bottom at
	 * 2131362250. The two extra top paddings below are further separate entries, one for section
	 * heads and one for the first section.
	 */
	public static final int toc_separator_padding_left_right = 2131362249;

	public static final int toc_separator_padding_top_bottom = 2131362250;

	/**
	 * Toc Linie extra padding im Kopf der Sektion
	 */
	public static final int toc_separator_extra_padding_top = 2131362247;

	/**
	 * Toc Linie extra padding im Kopf der ersten Sektion
	 */
	public static final int toc_separator_extra_padding_top_first = 2131362248;

	/**
	 * Toc Pfeil Padding rechts
	 */
	public static final int toc_arrow_padding_right = 2131362209;

	/**
	 * Toc Icon Padding
	 */
	public static final int toc_icon_padding_bottom = 2131362216;

	/**
	 * Toc Icon Padding Top
	 */
	public static final int toc_icon_padding_top = 2131362222;

	/**
	 * Toc Icon Padding left
	 */
	public static final int toc_icon_padding_left_type_small;
	/**
	 * The four left icon paddings form one family but differ in kind. type_small and type_extend
	 * are blank finals set in the static block (2131362220 and 2131362218), while type_search
	 * (2131362219) and type_thumbnail (2131362221) are inline constants. So a switch label naming
	 * toc_icon_padding_left_type_search compiles, but the same label with type_small does not,
	 * even though all four are final ints.
	 */
	public static final int toc_icon_padding_left_type_extend;

	public static final int toc_icon_padding_left_type_search = 2131362219;

	public static final int toc_icon_padding_left_type_thumbnail = 2131362221;
	/**
	 * A blank final that the static block sets to 2131362217.
	 */
	public static final int toc_icon_padding_dist;

	/**
	 * Thumbnail placement in the toc: left margin, top margin, bottom padding and width, holding
	 * 2131362275 to 2131362278 in that order.
	 */
	public static final int toc_thumbnail_margin_left = 2131362275;

	public static final int toc_thumbnail_margin_top = 2131362276;

	public static final int toc_thumbnail_padding_bottom = 2131362277;

	public static final int toc_thumbnail_width = 2131362278;

	/**
	 * Toc Info Linie Padding
	 */
	public static final int toc_info_line_padding = 2131362223;

	/**
	 * Toc Suche Padding
	 */
	public static final int toc_search_prefix_padding_bottom = 2131362242;
	/**
	 * Search entry paddings. Prefix and headline each have all four sides, and headline also has
	 * small top and bottom variants (2131362241 and 2131362237) beside the regular 2131362240 and
	 * 2131362236.
	 */
	public static final int toc_search_prefix_padding_top = 2131362245;
	public static final int toc_search_headline_padding_bottom = 2131362236;
	public static final int toc_search_headline_padding_top = 2131362240;
	public static final int toc_search_headline_padding_bottom_small = 2131362237;
	public static final int toc_search_headline_padding_top_small = 2131362241;
	public static final int toc_search_prefix_padding_right = 2131362244;
	public static final int toc_search_headline_padding_right = 2131362239;
	public static final int toc_search_prefix_padding_left = 2131362243;
	public static final int toc_search_headline_padding_left = 2131362238;


	/**
	 * The toc popup minimum width is 2131362234, and its right padding below is 2131362235.
	 */
	public static final int toc_popup_min_width = 2131362234;

	public static final int toc_popup_right_padding = 2131362235;

	/**
	 * Icon Padding im ToC
	 */
	public static final int toc_menu_icon_padding = 2131362233;

	/**
	 * Toc Header
	 */
	public static final int toc_header_padding_bottom = 2131362210;
	/**
	 * The toc header paddings and header text paddings run consecutively from 2131362210 to
	 * 2131362214.
	 */
	public static final int toc_header_padding_left = 2131362211;
	public static final int toc_header_padding_top = 2131362212;
	public static final int toc_header_text_padding_left = 2131362213;
	public static final int toc_header_text_padding_top = 2131362214;

	/**
	 * Toc Einstellungen
	 */
	public static final int toc_settings_radiobtns_dist_padding = 2131362251;
	/**
	 * Toc settings: the radio button distance and group padding, three tab heights, the tab
	 * distance, the inner tab paddings and the text size. They hold 2131362251 through 2131362259
	 * in declaration order.
	 */
	public static final int toc_settings_radiobtns_group_padding = 2131362252;
	public static final int toc_settings_tab_brightness_height = 2131362253;
	public static final int toc_settings_tab_displaylock_height = 2131362254;
	public static final int toc_settings_tab_distance = 2131362255;
	public static final int toc_settings_tab_font_height = 2131362256;
	public static final int toc_settings_tab_inner_padding_left_right = 2131362257;
	public static final int toc_settings_tab_inner_padding_top_bottom = 2131362258;
	public static final int toc_settings_textsize = 2131362259;

	/**
	 * Universal Menu Optionen
	 */
	/**
	 * Menu Basis Margin
	 */
	public static final int share_menu_basic_margin = 2131362195;
	/**
	 * Menu Eintrag Margin
	 */
	public static final int share_menu_entry_margin = 2131362196;
	/**
	 * Menu Breite
	 */
	public static final int share_menu_width = 2131362197;

	/**
	 * Dein
	 */

	/**
	 * Seitlicher Rand der Anzeigen
	 */
	public static final int dein_anzeigen_padding = 2131361879;

	/**
	 * Top Thema
	 */
	/**
	 * horizontales Padding
	 */
	public static final int topThemen_padding;

	/**
	 * vertikales Padding
	 */
	public static final int topThemen_vertical_padding;

	/**
	 * Hoehe von plus Button
	 */
	public static final int topThemen_button_height;

	/**
	 * Breite von plus Button
	 */
	public static final int topThemen_button_width;

	/**
	 * Schriftgröße des plus Buttons
	 */
	public static final int topThemen_button_text_size = 2131362281;

	/**
	 * Hoehe der Rahmenlinien
	 */
	public static final int topThemen_border;

	/**
	 * Textgröße Bildunterschrift
	 */
	public static final int topThemen_image_caption;

	/**
	 * Padding Bildunterschrift
	 */
	public static final int topThemen_image_caption_padding;


	/**
	 * Textgröße Dachzeile Titel
	 */
	public static final int topThemen_dachzeile_titel;

	/**
	 * The SPJO variant of the dachzeile title size, a blank final that the static block sets to
	 * 2131362286, one above topThemen_dachzeile_titel (2131362285).
	 */
	public static final int topThemen_dachzeile_titel_SPJO;

	/**
	 * Textgröße Dachzeile Default
	 */
	public static final int topThemen_dachzeile_default;

	/**
	 * Textgröße Dachzeile TV
	 */
	public static final int topThemen_dachzeile_tv;

	/**
	 * Padding Dachzeile
	 */
	public static final int topThemen_dachzeile_padding;

	/**
	 * Textgröße Headline Titel
	 */
	public static final int topThemen_headline_titel;

	/**
	 * The SPJO headline title size; the static block sets it to 2131362294.
	 */
	public static final int topThemen_headline_titel_SPJO;

	/**
	 * Textgröße Default Headline
	 */
	public static final int topThemen_headline_default;

	/**
	 * Textgröße large Headline
	 */
	public static final int topThemen_headline_important_large;

	/**
	 * Textgröße small Headline
	 */
	public static final int topThemen_headline_important_small;

	/**
	 * Textgröße für Headline
	 */
	public static final int topThemen_headline_unspecified;

	/**
	 * Textgröße für tvDoku Headline
	 */
	public static final int topThemen_headline_tvDoku;

	/**
	 * Padding Headline
	 */
	public static final int topThemen_headline_padding;

	/**
	 * Padding Headline TV
	 */
	public static final int topThemen_headline_padding_tv;


	/**
	 * Textgröße Titel Teaser
	 */
	public static final int topThemen_text_titel;

	/**
	 * The SPJO teaser title size; its static block value is 2131362306.
	 */
	public static final int topThemen_text_titel_SPJO;

	/**
	 * Textgröße Teasertext (Default)
	 */
	public static final int topThemen_text_default;

	/**
	 * Textgröße für normalen Text (Unspezifiziert)
	 */
	public static final int topThemen_text_unspecified;

	/**
	 * Textgröße large Text
	 */
	public static final int topThemen_text_important_large;

	/**
	 * Textgröße small Text
	 */
	public static final int topThemen_text_important_small;

	/**
	 * Delta Hoehe Text
	 */
	public static final int topThemen_textheight_plus;

	/**
	 * Delta Hoehe Titel
	 */
	public static final int topThemen_title_textheight_plus;

	/**
	 * The issue number entry is a blank final (2131362299), while the page numbers entry below is
	 * an inline constant (2131362301). Reading the first from another class goes through class
	 * initialisation; reading the second does not.
	 */
	public static final int topThemen_issueNumber;

	public static final int topThemen_pageNumbers = 2131362301;

	/**
	 * Padding Videobatch
	 */
	public static final int topThemen_videobatch_padding_bottom;
	/**
	 * The left videobatch padding is set to 2131362312 in the static block, beside padding_bottom
	 * at 2131362311.
	 */
	public static final int topThemen_videobatch_padding_left;

	// Jobs
	public static final int topic_box_default_padding_bottom = 2131362321;
	/**
	 * Under the Jobs label, topic_box_default_padding_bottom is inline (2131362321). This header
	 * padding is a blank final set to 2131362325, like the other topic_box_ fields assigned in the
	 * static block.
	 */
	public static final int topic_box_header_padding_left;

	/**
	 * Accountdialog Icon Position x
	 */
	public static final int dein_dialog_useraccount_padding_ferdinand_side = 2131361890;

	/**
	 * Accountdialog Icon Position y
	 */
	public static final int dein_dialog_useraccount_padding_ferdinand_top = 2131361891;

	/**
	 * Initial Padding
	 */
	public static final int dein_initial_padding;

	/**
	 * Standard-Abstand der Texte
	 */
	public static final int dein_main_text_padding;


	/**
	 * Zeilenabstand Haupttext
	 */
	public static final int dein_main_text_linespacing = 2131361920;

	/**
	 * Textgrößen
	 */
	public static final int dein_textsize_anzeigen = 2131361952;
	/**
	 * The dein text sizes for anzeigen, autor, dachzeile, text, initial text and vorspann are
	 * inline constants holding 2131361952 to 2131361957 in that order.
	 */
	public static final int dein_textsize_autor = 2131361953;
	public static final int dein_textsize_dachzeile = 2131361954;
	public static final int dein_textsize_text = 2131361955;
	public static final int dein_textsize_text_initial = 2131361956;
	public static final int dein_textsize_vorspann = 2131361957;

	/**
	 * The autor bottom padding is 2131361880, and the dachzeile top padding below is 2131361888.
	 */
	public static final int dein_autor_padding_bottom = 2131361880;

	public static final int dein_dachzeile_padding_top = 2131361888;

	/**
	 * Standard-Margin der Comicbilder
	 */
	public static final int dein_comic_image_margin_left;
	/**
	 * Like the left margin, the comic margins for the other three sides are blank finals. The
	 * static block sets them to 2131361885 (right), 2131361886 (top) and 2131361883 (bottom).
	 */
	public static final int dein_comic_image_margin_right;
	public static final int dein_comic_image_margin_top;
	public static final int dein_comic_image_margin_bottom;

	/**
	 * Zoom Padding für HTML
	 */
	public static final int dein_html_zoom_padding;

	/**
	 * Rahmen Padding für HTML
	 */
	public static final int dein_html_frame_padding = 2131361911;

	/**
	 * Zoom Padding für Standard-Inline-Bilder
	 */
	public static final int dein_inline_zoom_padding;

	/**
	 * Zoom Padding für Comics
	 */
	public static final int dein_comic_zoom_padding;

	/**
	 * Schriftgröße für Captions
	 */
	public static final int dein_caption_size;

	/**
	 * Drop Shadow für Comics
	 */
	public static final int dein_comic_drop_shadow;

	/**
	 * Mindestbreite der fließenden Bilder
	 */
	public static final int dein_floating_image_min_width;

	/**
	 * Abstand der fließenden Bilder zum Rand
	 */
	public static final int dein_floating_edge_padding;

	/**
	 * Schriftgröße für die Überschriften
	 */
	public static final int dein_heading_text_size;

	/**
	 * Schriftgröße für die Unterüberschriften
	 */
	public static final int dein_subheading_text_size;

	/**
	 * Hintergrund-Padding der Überschrift
	 */
	public static final int dein_headline_text_background_padding;

	/**
	 * Hintergrund-Zeilenabstand der Überschrift
	 */
	public static final int dein_headline_text_background_linespacing = 2131361902;

	/**
	 * Padding der Überschrift
	 */
	public static final int dein_headline_text_padding;

	/**
	 * Scrollbar horizontaler Rand
	 */
	public static final int dein_scrollbar_horizontal_margin;

	/**
	 * Scrollbar vertikaler Rand
	 */
	public static final int dein_scrollbar_vertical_margin;

	/**
	 * Scrollhandle-Padding
	 */
	public static final int dein_scrollbar_handle_padding;

	/**
	 * Scrollbar Äußerer Schattenwurf
	 */
	public static final int dein_scrollbar_outer_shadow_width;

	/**
	 * Scrollbar Farbstreifenbreite
	 */
	public static final int dein_scrollbar_color_stripe_width;

	/**
	 * Scrollbar Farbstreifenradius
	 */
	public static final int dein_scrollbar_color_stripe_corner_radius;

	/**
	 * Scrollbar Tooltip
	 */
	public static final int dein_scrollbar_tooltip;

	/**
	 * Feste Zone am unteren Rand beim Scrollen der Stichmarke
	 */
	public static final int dein_stamp_scrolling_bottom_fixed_zone = 2131361947;

	/**
	 * Schriftgrößenzuschläge
	 */
	public static final int dein_font_plus_story;

	/**
	 * The size steps large (2131361894), normal (2131361895) and xlarge (2131361897) sit beside
	 * dein_font_plus_story (2131361896). All four are assigned in the static block, not here.
	 */
	public static final int dein_font_plus_large;
	public static final int dein_font_plus_normal;
	public static final int dein_font_plus_xlarge;

	/**
	 * Zeilenabstand passend zu den Schriftgrößen
	 */
	public static final int dein_linespacing_large;
	/**
	 * Normal and xlarge linespacing hold 2131361916 and 2131361917, with large at 2131361915.
	 */
	public static final int dein_linespacing_normal;
	public static final int dein_linespacing_xlarge;

	/**
	 * Speichermangel-Hinweis
	 */
	public static final int dein_lowmemory_text;

	/**
	 * The header entry of the low-memory notice has the static block value 2131361918, one below
	 * dein_lowmemory_text (2131361919).
	 */
	public static final int dein_lowmemory_header;

	/**
	 * Stichmarke
	 */
	// Zoomansicht
	public static final int dein_stamp_zoom_padding;


	// Abstand zum Inhalt
	public static final int dein_stamp_content_padding;

	// Mindestbreite der Stichmarke
	public static final int dein_stamp_image_min_width;

	// Überlappung mit dem Inhalt
	public static final int dein_stamp_content_overlap;

	/**
	 * An inline constant, 2131361949, unlike the four stamp entries just above, which are blank
	 * finals.
	 */
	public static final int dein_stichmarke_text_background_padding = 2131361949;

	/**
	 * A blank final set to 2131361898. It is separate from dein_stamp_content_overlap
	 * (2131361944), so changing one overlap does not affect the other.
	 */
	public static final int dein_fullscreen_content_overlap;

	/**
	 * Mzt
	 */
	public static final int dein_mzt_item_margin;
	/**
	 * The mzt values mix both forms. The label and text paddings and the offset are inline, while
	 * the item margin, min height, stamp offset and stamp top padding are set in the static block.
	 * Across both forms they run consecutively from 2131361922 to 2131361929.
	 */
	public static final int dein_mzt_label_padding_left = 2131361923;
	public static final int dein_mzt_min_height;
	public static final int dein_mzt_offset = 2131361925;
	public static final int dein_mzt_stamp_offset;
	public static final int dein_mzt_stamp_padding_top;
	public static final int dein_mzt_text_padding_left = 2131361928;
	public static final int dein_mzt_text_padding_top = 2131361929;

	/**
	 * The drawer width under the dein prefix gets 2131361930 from the static block. It is not the
	 * same entry as navigation_drawer_width (2131362426) near the top of the class.
	 */
	public static final int dein_navigation_drawer_width;

	/**
	 * Sektionsheader
	 */
	public static final int dein_section_header_height = 2131361938;
	/**
	 * The section header padding and text size are blank finals (2131361939 and 2131361940), while
	 * the header height just above is inline (2131361938).
	 */
	public static final int dein_section_header_padding;
	public static final int dein_section_header_text_size;

	/**
	 * Abstandhalter
	 */
	public static final int dein_spacing_dot_size = 2131361941;
	/**
	 * Spacer sizes: the dot is 2131361941, the large height 2131361942 and the small height
	 * 2131361943.
	 */
	public static final int dein_spacing_large_height = 2131361942;
	public static final int dein_spacing_small_height = 2131361943;



	/**
	 * Größenangaben zum ToC.
	 */

	public static final int dein_toc_actionbar_text_padding;

	/**
	 * The toc action bar left paddings for text and icon are inline (2131361959 and 2131361958),
	 * while the plain dein_toc_actionbar_text_padding above is a blank final (2131361960).
	 */
	public static final int dein_toc_actionbar_text_left_padding = 2131361959;

	public static final int dein_toc_actionbar_icon_left_padding = 2131361958;

	/**
	 * The toc image container width gets 2131361967 through the static block.
	 */
	public static final int dein_toc_image_container_width;

	public static final int dein_toc_thumb_padding_bottom;

	public static final int dein_toc_thumb_padding_left = 2131361972;

	public static final int dein_toc_thumb_caption = 2131361970;

	/**
	 * The four caption background paddings are all blank finals, assigned 2131361961 (bottom),
	 * 2131361962 (left), 2131361963 (right) and 2131361964 (top).
	 */
	public static final int dein_toc_caption_background_padding_bottom;

	public static final int dein_toc_caption_background_padding_left;

	public static final int dein_toc_caption_background_padding_right;

	public static final int dein_toc_caption_background_padding_top;

	/**
	 * The caption linespacing is an inline constant, 2131361965, numbered between the caption
	 * background paddings and the divider padding.
	 */
	public static final int dein_toc_caption_linespacing = 2131361965;

	public static final int dein_toc_divider_padding_left;

	public static final int dein_toc_separator_padding_left_right;

	/**
	 * The toc separator paddings split by form: left/right is a blank final (2131361968) and
	 * top/bottom is inline (2131361969).
	 */
	public static final int dein_toc_separator_padding_top_bottom = 2131361969;

	/**
	 * The stream width, a blank final set to 2131361950.
	 */
	public static final int dein_stream_width;

	public static final int dein_gallery_zoom_margin = 2131361900;

	/**
	 * The home navigation top offset is inline, 2131362046; the other home_navi_ entries follow
	 * further down.
	 */
	public static final int home_navi_top_offset = 2131362046;

	/**
	 * Dialog
	 */
	/**
	 * Headline Text Size
	 */
	public static final int dialog_headline_text_size = 2131361983;

	/**
	 * Button Text Size
	 */
	public static final int dialog_button_text_size = 2131361974;

	/**
	 * Text Size
	 */
	public static final int dialog_text_size = 2131361990;

	/**
	 * Default Padding
	 */
	public static final int dialog_default_padding = 2131361975;

	/**
	 * Default Randabstand
	 */
	public static final int dialog_default_side_padding = 2131361976;

	/**
	 * Dialog Höhe (Major/Minor)
	 */
	public static final int dialog_fixed_height_major = 2131361977;
	/**
	 * The minor fixed height is 2131361978 and the major one above is 2131361977. The width pair
	 * below follows as 2131361979 and 2131361980.
	 */
	public static final int dialog_fixed_height_minor = 2131361978;

	/**
	 * Dialog Breite (Major/Minor)
	 */
	public static final int dialog_fixed_width_major = 2131361979;
	public static final int dialog_fixed_width_minor = 2131361980;

	/**
	 * margin f. Checkbox und Text
	 */
	public static final int filter_checkbox_margin;

	/**
	 * The side margin for filter checkboxes is inline, 2131361998. The general
	 * filter_checkbox_margin above is a blank final holding 2131361997.
	 */
	public static final int filter_checkbox_margin_side = 2131361998;

	/**
	 * Galerie Subtitle
	 */
	public static final int image_gallery_subtitle;

	/**
	 * The gallery paging values are all assigned in the static block: paging_y 2131362054,
	 * paging_minHeight 2131362053 and dot 2131362051.
	 */
	public static final int image_gallery_paging_y;

	public static final int image_gallery_paging_minHeight;

	public static final int image_gallery_dot;

	/**
	 * Abstand zwischen den Bildern der Galerie
	 */
	public static final int image_gallery_gap;

	/**
	 * The gallery grid top margin and item column width are inline (2131362009 and 2131362010).
	 * The item info and thumb width below are blank finals (2131362011 and 2131362012).
	 */
	public static final int gallery_grid_margin_top = 2131362009;

	public static final int gallery_item_columnwidth = 2131362010;

	public static final int gallery_item_info;

	public static final int gallery_item_thumbwidth;

	/**
	 * The teaser thumb width is a blank final, 2131362208, beside the inline teaser headline text
	 * size, 2131362207.
	 */
	public static final int teaser_item_thumbwidth;

	public static final int teaser_item_headline_text = 2131362207;

	/**
	 * The image bounds come from the static block: max height 2131362061, max width 2131362062 and
	 * min height 2131362063. They are identifiers, so any comparison against these bounds happens
	 * where the sizes are resolved, not here.
	 */
	public static final int image_max_height;

	public static final int image_max_width;

	public static final int image_min_height;

	public static final int image_header_height;

	public static final int image_icon_edge_padding;

	/**
	 * The gallery info margin under the dein prefix sits among the image header entries; its
	 * static block value is 2131361899.
	 */
	public static final int dein_gallery_info_margin;

	public static final int image_header_padding_top;

	/**
	 * The image header paddings mix forms: top is a blank final (2131362059), while left and right
	 * are inline (2131362057 and 2131362058).
	 */
	public static final int image_header_padding_left = 2131362057;

	public static final int image_header_padding_right = 2131362058;

	public static final int page_lead_icon_padding = 2131362170;

	/**
	 * The base adjustment is inline, 2131362163. The normal, large and small variants below are
	 * blank finals (2131362165, 2131362164 and 2131362166), so only the variants need class
	 * initialisation before use.
	 */
	public static final int page_initial_position_adjustment = 2131362163;

	public static final int page_initial_position_adjustment_normal;

	public static final int page_initial_position_adjustment_large;

	public static final int page_initial_position_adjustment_small;

	/**
	 * The initial sizes are normal 2131362168, large 2131362167 and small 2131362169. The right
	 * padding below is 2131362162, followed by the inline plus height, 2131362431.
	 */
	public static final int page_initial_size_normal;

	public static final int page_initial_size_large;

	public static final int page_initial_size_small;

	public static final int page_initial_padding_right;

	public static final int page_initial_plus_height = 2131362431;

	/**
	 * The reader video icon entry is inline, 2131362190.
	 */
	public static final int reader_video_icon = 2131362190;

	/**
	 * The main button text size is 2131362117, and the rounded button text size is 2131362118.
	 */
	public static final int main_button_text_size = 2131362117;

	public static final int main_rounded_button_text_size = 2131362118;

	/**
	 * Einstellungen
	 */
	public static final int settings_list_margin_sides = 2131362192;

	/**
	 * The landscape variant of the side margin holds 2131362193, against 2131362192. The
	 * top/bottom margin and the list padding follow as 2131362194 and 2131362424.
	 */
	public static final int settings_list_margin_sides_landscape = 2131362193;

	public static final int settings_list_margin_top_bottom = 2131362194;

	public static final int settings_list_padding = 2131362424;


	/**
	 * ActionBar
	 */
	public static final int tabs_title = 2131362206;// Caption des Tabs

	/**
	 * The only abc_ field without an inline value; the static block sets it to 2131361792. The
	 * inline fields that follow continue that run one by one, from 2131361793 up to 2131361833 at
	 * abc_text_size_title_material_toolbar.
	 */
	public static final int abc_action_bar_default_height_material;
	public static final int abc_action_bar_default_padding_material = 2131361793;
	public static final int abc_action_bar_icon_vertical_padding_material = 2131361794;
	public static final int abc_action_bar_progress_bar_size = 2131361795;
	public static final int abc_action_bar_stacked_max_height = 2131361796;
	public static final int abc_action_bar_stacked_tab_max_width = 2131361797;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 2131361798;
	public static final int abc_action_bar_subtitle_top_margin_material = 2131361799;
	public static final int abc_action_button_min_height_material = 2131361800;
	public static final int abc_action_button_min_width_material = 2131361801;
	public static final int abc_action_button_min_width_overflow_material = 2131361802;
	public static final int abc_button_inset_horizontal_material = 2131361803;
	public static final int abc_button_inset_vertical_material = 2131361804;
	public static final int abc_button_padding_horizontal_material = 2131361805;
	public static final int abc_button_padding_vertical_material = 2131361806;
	public static final int abc_config_prefDialogWidth = 2131361807;
	public static final int abc_control_corner_material = 2131361808;
	public static final int abc_control_inset_material = 2131361809;
	public static final int abc_control_padding_material = 2131361810;
	public static final int abc_dropdownitem_icon_width = 2131361811;
	public static final int abc_dropdownitem_text_padding_left = 2131361812;
	public static final int abc_dropdownitem_text_padding_right = 2131361813;
	public static final int abc_panel_menu_list_width = 2131361814;
	public static final int abc_search_view_preferred_width = 2131361815;
	public static final int abc_search_view_text_min_width = 2131361816;
	public static final int abc_text_size_body_1_material = 2131361817;
	public static final int abc_text_size_body_2_material = 2131361818;
	public static final int abc_text_size_button_material = 2131361819;
	public static final int abc_text_size_caption_material = 2131361820;
	public static final int abc_text_size_display_1_material = 2131361821;
	public static final int abc_text_size_display_2_material = 2131361822;
	public static final int abc_text_size_display_3_material = 2131361823;
	public static final int abc_text_size_display_4_material = 2131361824;
	public static final int abc_text_size_headline_material = 2131361825;
	public static final int abc_text_size_large_material = 2131361826;
	public static final int abc_text_size_medium_material = 2131361827;
	public static final int abc_text_size_menu_material = 2131361828;
	public static final int abc_text_size_small_material = 2131361829;
	public static final int abc_text_size_subhead_material = 2131361830;
	public static final int abc_text_size_subtitle_material_toolbar = 2131361831;
	public static final int abc_text_size_title_material = 2131361832;

	public static final int abc_text_size_title_material_toolbar = 2131361833;

	/**
	 * The dark and light disabled alpha entries hold 2131361994 and 2131361995.
	 */
	public static final int disabled_alpha_material_dark = 2131361994;

	public static final int disabled_alpha_material_light = 2131361995;

	/**
	 * The expandable list buffer padding is inline, 2131361996.
	 */
	public static final int expandable_list_buffer_padding = 2131361996;

	/**
	 * Home Navigation
	 */
	public static final int home_navi_button_heigt = 2131362042;

	/**
	 * The home navigation min height is 2131362044 and the bottom offset is 2131362041.
	 * home_navi_button_heigt above holds 2131362042, and references must use its spelling exactly
	 * as it stands.
	 */
	public static final int home_navi_min_height = 2131362044;

	public static final int home_navi_bottom_offset = 2131362041;

	/**
	 * Home Scrollbars
	 */
	public static final int home_navi_spinner_size = 2131362045;

	/**
	 * The info height is 2131362043, and the info top padding below is 2131362421.
	 */
	public static final int home_navi_info_height = 2131362043;

	public static final int home_navi_info_padding_top = 2131362421;

	/**
	 * The home button height is 2131362017; the teaser list headline (2131362047) and item
	 * distance (2131362048) follow.
	 */
	public static final int home_button_height = 2131362017;

	public static final int home_teaserlist_headline = 2131362047;

	public static final int home_teaserlist_item_distance = 2131362048;

	/**
	 * Home Cover
	 */
	public static final int home_text_size_info = 2131362049;

	/**
	 * The status text size is 2131362050, beside info at 2131362049; the cover line width below is
	 * 2131362031.
	 */
	public static final int home_text_size_status = 2131362050;

	public static final int home_cover_line_width = 2131362031;

	/**
	 * KSP Header
	 */
	public static final int ksp_header_height;

	/**
	 * In the ksp header, the height, top and bottom padding and text size are blank finals
	 * (2131362110, 2131362112, 2131362111 and 2131362114). The left text padding and both line
	 * paddings are inline.
	 */
	public static final int ksp_header_padding_top;

	public static final int ksp_header_padding_bottom;

	public static final int ksp_header_text_padding_left = 2131362113;

	public static final int ksp_header_text_size;

	public static final int ksp_line_padding_top = 2131362116;

	public static final int ksp_line_padding_bottom = 2131362115;

	/**
	 * Cover placement: top is 2131362038, side padding 2131362036 and padding 2131362032.
	 */
	public static final int home_cover_top = 2131362038;

	public static final int home_cover_side_padding = 2131362036;

	public static final int home_cover_padding = 2131362032;

	/**
	 * The portrait extra paddings come in four: plain 2131362039, xtra 2131362040, buttons
	 * 2131362419 and buttons xtra 2131362420.
	 */
	public static final int home_cover_xtra_padding_portrait = 2131362039;

	public static final int home_cover_xtra_padding_portrait_xtra = 2131362040;

	public static final int home_cover_xtra_padding_portrait_buttons = 2131362419;

	public static final int home_cover_xtra_padding_portrait_buttons_xtra = 2131362420;

	public static final int home_cover_default_padding = 2131362024;

	public static final int home_cover_teaser_padding = 2131362037;

	public static final int home_cover_process_height = 2131362033;

	public static final int home_cover_process_text_size = 2131362034;

	public static final int home_cover_progress_button_padding = 2131362035;

	public static final int home_cover_button_text_size = 2131362022;

	public static final int home_cover_button_padding = 2131362020;

	public static final int home_cover_button_padding_right = 2131362021;

	/**
	 * The dein cover button group margins (top 2131361909, bottom 2131361906, left 2131361907,
	 * right 2131361908) are interleaved with the plain home_cover_ fields. The prefix, not the
	 * position in the file, tells which entry a name resolves to.
	 */
	public static final int dein_home_cover_buttongroup_margin_top = 2131361909;

	public static final int dein_home_cover_buttongroup_margin_bottom = 2131361906;

	public static final int home_cover_buttongroup_padding_bottom = 2131362023;

	public static final int dein_home_cover_buttongroup_margin_left = 2131361907;

	public static final int dein_home_cover_buttongroup_margin_right = 2131361908;

	public static final int home_cover_download_padding = 2131362025;

	public static final int home_cover_action_buttons_text_size = 2131362019;

	public static final int home_cover_action_button_padding = 2131362018;

	public static final int dein_home_cover_button_margin_bottom = 2131361905;

	public static final int home_cover_issue_info_size_text = 2131362030;

	public static final int home_cover_issue_info_name_text = 2131362027;

	public static final int home_cover_issue_info_app_name_text = 2131362026;

	public static final int home_cover_issue_info_padding_top = 2131362029;

	public static final int dein_home_cover_right_panel_width = 2131361910;

	/**
	 * A blank final set to 2131361839, while the webshop entries that follow are inline constants
	 * from 2131361840 to 2131361847.
	 */
	public static final int amazon_footer_height;

	public static final int amazon_webshop_header_padding = 2131361843;

	public static final int amazon_webshop_header_height = 2131361842;

	public static final int amazon_webshop_content_padding_top = 2131361841;

	public static final int amazon_webshop_content_padding_left = 2131361840;

	public static final int amazon_webshop_spinner_padding_top = 2131361845;

	public static final int amazon_webshop_text_size = 2131361847;

	public static final int amazon_webshop_text_padding_left = 2131361846;

	public static final int amazon_webshop_headline_size = 2131361844;

	/**
	 * Footer
	 */
	public static final int footer_favourite_height;

	/**
	 * In the footer, the height, line padding, page number size, text padding and text size are
	 * blank finals, while the lead padding (2131362003) and footer_text_padding_2 (2131362007) are
	 * inline. footer_text_padding (2131362006) and footer_text_padding_2 are distinct entries.
	 */
	public static final int footer_height;

	public static final int footer_lead_padding = 2131362003;

	public static final int footer_line_padding;

	public static final int footer_pagenumber_size;

	public static final int footer_text_padding;

	public static final int footer_text_padding_2 = 2131362007;

	public static final int footer_text_size;

	/**
	 * The large and small increments hold 2131361999 and 2131362000, separate from the
	 * dein_font_plus_ entries.
	 */
	public static final int fontsize_plus_large;

	public static final int fontsize_plus_small;

	/**
	 * Synopsis
	 */
	public static final int synopsis_header_height;

	/**
	 * In the synopsis header, only the bottom text padding (2131362201) and the line padding below
	 * are inline. The height, both text sizes and the right and top text paddings come from the
	 * static block.
	 */
	public static final int synopsis_header_text_large_size;

	public static final int synopsis_header_text_padding_bottom = 2131362201;

	public static final int synopsis_header_text_padding_right;

	public static final int synopsis_header_text_padding_top;

	public static final int synopsis_header_text_small_size;

	public static final int synopsis_line_padding_bottom = 2131362205;

	/**
	 * Mediabox
	 */
	public static final int mediabox_padding_left;

	/**
	 * Mediabox entries come in pairs with a prefixed counterpart, and within a pair one side may
	 * be inline while the other is a blank final. mediabox_padding_top is inline (2131362135) like
	 * its counterpart (2131362362), but mediabox_button_width is a blank final (2131362119) while
	 * its counterpart is inline (2131362349).
	 */
	public static final int mediabox_padding_right;

	public static final int mediabox_padding_top = 2131362135;

	public static final int blackberry_mediabox_padding_top = 2131362362;

	public static final int blackberry_mediabox_padding_left;

	public static final int blackberry_mediabox_padding_right;

	public static final int mediabox_image_min_height = 2131362129;

	public static final int blackberry_mediabox_image_min_height = 2131362358;

	public static final int mediabox_duration_padding_top = 2131362120;

	public static final int blackberry_mediabox_duration_padding_top = 2131362350;

	public static final int mediabox_button_width;

	public static final int blackberry_mediabox_button_width = 2131362349;

	public static final int mediabox_footer_padding_top;

	/**
	 * The footer title sizes are plain 2131362123, small 2131362124 and textview 2131362125; their
	 * prefixed versions hold 2131362352, 2131362353 and 2131362354.
	 */
	public static final int mediabox_footer_title_size;

	public static final int blackberry_mediabox_footer_padding_top;

	public static final int blackberry_mediabox_footer_title_size = 2131362352;

	public static final int mediabox_footer_title_size_small;

	public static final int blackberry_mediabox_footer_title_size_small = 2131362353;

	public static final int mediabox_footer_title_size_textview = 2131362125;

	public static final int blackberry_mediabox_footer_title_size_textview = 2131362354;

	public static final int mediabox_line_padding_bottom = 2131362131;

	/**
	 * The footer height, 2131362121, has no prefixed counterpart in this class. Neither do the
	 * line bottom padding (2131362131) or the info bottom padding (2131362130).
	 */
	public static final int mediabox_footer_height = 2131362121;

	public static final int mediabox_header_height;

	public static final int blackberry_mediabox_header_height = 2131362355;

	public static final int mediabox_header_title_size = 2131362128;

	public static final int blackberry_mediabox_header_title_size = 2131362357;

	public static final int mediabox_header_subtitle_size = 2131362127;

	public static final int blackberry_mediabox_header_subtitle_size = 2131362356;

	public static final int mediabox_info_padding_bottom = 2131362130;

	public static final int mediabox_logo_padding_top = 2131362132;

	public static final int blackberry_mediabox_logo_padding_top = 2131362359;

	/**
	 * Topic Box
	 */
	public static final int topic_box_padding_top;

	/**
	 * From here to topicbox_button_text, the topic box values are mostly blank finals that the
	 * static block assigns from the 2131362313 to 2131362336 range. The prefixed headline and type
	 * headline sizes in between are inline.
	 */
	public static final int topic_box_min_height;

	public static final int topic_box_group_dist;

	public static final int topic_box_header_padding_top;

	public static final int topic_box_header_dist;

	public static final int topic_box_button_padding_left;

	public static final int topic_box_button_text_padding_left;

	public static final int topic_box_button_text_padding_right;

	public static final int topic_box_button_text_padding_top;

	public static final int topic_box_button_text_padding_bottom;

	public static final int topic_box_button_height;

	public static final int topic_box_padding_to_text;

	public static final int topic_box_button_icon_padding_top;

	/**
	 * The job variant of the button icon top padding holds 2131362315, against 2131362314.
	 */
	public static final int topic_box_button_icon_padding_top_job;

	public static final int topic_box_group_header_dist;

	public static final int topicbox_headline;

	public static final int blackberry_topicbox_headline = 2131362417;

	public static final int topicbox_type_headline;

	/**
	 * The job variant of the type headline holds 2131362336, against 2131362335.
	 */
	public static final int topicbox_type_headline_job;

	public static final int blackberry_topicbox_type_headline = 2131362418;

	public static final int topicbox_headline_line_padding_bottom;

	public static final int topicbox_headline_line_width;

	public static final int topicbox_button_text;

	public static final int blackberry_topicbox_button_text;

	/**
	 * The action bar fallback height is 2131361836, the custom view padding 2131361835 and the
	 * divider top padding 2131361834.
	 */
	public static final int actionbar_fallback_height = 2131361836;

	public static final int actionbar_customview_padding = 2131361835;

	public static final int actionbar_customview_divider_padding_top = 2131361834;

	/* Versionsupdate */

	public static final int dialog_new_version_padding = 2131361986;

	/**
	 * The version update dialog headline and text sizes hold 2131361985 and 2131361987, with its
	 * padding at 2131361986.
	 */
	public static final int dialog_new_version_headline = 2131361985;

	public static final int dialog_new_version_text = 2131361987;

	/* Accountoptions */

	public static final int dialog_optin_size = 2131361988;

	/**
	 * The dialog title size is 2131361991 and its top padding 2131361992. The text side padding is
	 * 2131361989, the input height 2131361984, the button padding 2131361973 and the extra padding
	 * 2131361993.
	 */
	public static final int dialog_title_text_size = 2131361991;

	public static final int dialog_title_top_padding = 2131361992;

	public static final int dialog_text_side_padding = 2131361989;

	public static final int dialog_input_height = 2131361984;

	public static final int dialog_button_padding = 2131361973;

	public static final int dialog_xtra_padding = 2131361993;

	public static final int dialog_floating_box_padding = 2131361981;

	/**
	 * The landscape floating box padding holds 2131361982, one above dialog_floating_box_padding
	 * (2131361981).
	 */
	public static final int dialog_floating_box_padding_landscape = 2131361982;

	/*
	 * Facebook
	 */
	public static final int com_facebook_likeboxcountview_border_radius = 2131361851;
	/**
	 * Together with the entry above, this prefixed group is a block of inline constants running
	 * from 2131361851 to 2131361878 in declaration order, with one exception noted below.
	 */
	public static final int com_facebook_likeboxcountview_border_width = 2131361852;
	public static final int com_facebook_likeboxcountview_caret_height = 2131361853;
	public static final int com_facebook_likeboxcountview_caret_width = 2131361854;
	public static final int com_facebook_likeboxcountview_text_padding = 2131361855;
	public static final int com_facebook_likeboxcountview_text_size = 2131361856;
	public static final int com_facebook_likebutton_compound_drawable_padding = 2131361857;
	public static final int com_facebook_likebutton_padding_bottom = 2131361858;
	public static final int com_facebook_likebutton_padding_left = 2131361859;
	public static final int com_facebook_likebutton_padding_right = 2131361860;
	public static final int com_facebook_likebutton_padding_top = 2131361861;
	public static final int com_facebook_likebutton_text_size = 2131361862;
	public static final int com_facebook_likeview_edge_padding = 2131361863;
	public static final int com_facebook_likeview_internal_padding = 2131361864;
	public static final int com_facebook_likeview_text_size = 2131361865;
	public static final int com_facebook_loginview_compound_drawable_padding = 2131361866;
	public static final int com_facebook_loginview_padding_bottom = 2131361867;
	public static final int com_facebook_loginview_padding_left = 2131361868;
	public static final int com_facebook_loginview_padding_right = 2131361869;
	public static final int com_facebook_loginview_padding_top = 2131361870;
	public static final int com_facebook_loginview_text_size = 2131361871;
	/**
	 * The exception in that run: this entry holds 2131362425, not a value between 2131361871 and
	 * 2131361872.
	 */
	public static final int com_facebook_picker_divider_width = 2131362425;
	public static final int com_facebook_picker_place_image_size = 2131361872;
	public static final int com_facebook_profilepictureview_preset_size_large = 2131361873;
	public static final int com_facebook_profilepictureview_preset_size_normal = 2131361874;
	public static final int com_facebook_profilepictureview_preset_size_small = 2131361875;
	public static final int com_facebook_tooltip_horizontal_padding = 2131361876;
	public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131361877;
	public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131361878;

	/*
	 * Blackberry
	 */
	public static final int article_line_width = 2131361850;

	/**
	 * The article side line padding (2131361849) and line width (2131361850) are inline. The
	 * border stroke width below (2131361848) is a blank final, as is its prefixed counterpart
	 * (2131362340).
	 */
	public static final int article_line_padding_side = 2131361849;

	public static final int article_border_stroke_width;

	public static final int blackberry_article_background_padding_top = 2131362339;

	public static final int blackberry_article_background_padding_bottom = 2131362338;

	public static final int blackberry_article_border_stroke_width;

	public static final int blackberry_synopsis_header_height;

	public static final int blackberry_synopsis_header_text_small_size;

	public static final int blackberry_synopsis_header_text_large_size;

	public static final int blackberry_synopsis_header_text_padding_right;

	public static final int blackberry_synopsis_header_text_padding_top;

	public static final int blackberry_synopsis_header_articletext_padding = 2131362397;

	/**
	 * The prefixed footer values are all four blank finals, holding 2131362341 to 2131362344. They
	 * mirror footer_line_padding, footer_text_padding, footer_text_size and footer_pagenumber_size
	 * but resolve to other entries.
	 */
	public static final int blackberry_footer_line_padding;

	public static final int blackberry_footer_text_padding;

	public static final int blackberry_footer_text_size;

	public static final int blackberry_footer_pagenumber_size;

	/**
	 * Prefixed page paddings exist only for top, right and left (2131362382, 2131362381 and
	 * 2131362380); no prefixed bottom page padding is declared in this class.
	 */
	public static final int blackberry_page_padding_top;

	public static final int blackberry_page_padding_right;

	public static final int blackberry_page_padding_left;

	public static final int blackberry_page_ressort_height;

	public static final int blackberry_page_ressort_text_padding_top;

	/**
	 * The prefixed ressort text size is inline (2131362387), while its height and top text padding
	 * above are blank finals.
	 */
	public static final int blackberry_page_ressort_text_size = 2131362387;

	public static final int blackberry_page_subline_text_size;

	public static final int blackberry_page_copy_text_size;

	public static final int blackberry_page_image_credit_size = 2131362378;

	public static final int blackberry_topic_box_padding_bottom = 2131362415;

	/**
	 * The prefixed topic box distances, button height and left button padding are blank finals
	 * (2131362405, 2131362406 and 2131362410 to 2131362414). The inline button text paddings
	 * (2131362407 to 2131362409) fill the gap in that run.
	 */
	public static final int blackberry_topic_box_dist;

	public static final int blackberry_topic_box_header_dist;

	public static final int blackberry_topic_box_group_dist;

	public static final int blackberry_topic_box_group_header_dist;

	public static final int blackberry_topic_box_button_height;

	public static final int blackberry_topic_box_button_padding_left;

	public static final int blackberry_topic_box_header_padding_top;

	public static final int blackberry_topic_box_button_text_padding_left = 2131362407;

	public static final int blackberry_topic_box_button_text_padding_right = 2131362408;

	public static final int blackberry_topic_box_button_text_padding_top = 2131362409;

	public static final int blackberry_page_text_padding_hor = 2131362392;

	/**
	 * The horizontal text padding comes in three variants: plain 2131362392, bordered 2131362394
	 * and backgrounded 2131362393. Top and bottom have bordered variants too, 2131362396 and
	 * 2131362391.
	 */
	public static final int blackberry_page_text_padding_hor_bordered = 2131362394;

	public static final int blackberry_page_text_padding_hor_backgrounded = 2131362393;

	public static final int blackberry_page_text_padding_top_bordered = 2131362396;

	public static final int blackberry_page_text_padding_bottom_bordered = 2131362391;

	public static final int blackberry_page_text_padding_bottom = 2131362389;

	public static final int blackberry_page_text_padding_top = 2131362395;

	/**
	 * An inline constant, 2131362390. It is the prefixed counterpart of the offset blank final at
	 * the end of the page group (2131362189).
	 */
	public static final int blackberry_page_text_padding_bottom_amazon_offset = 2131362390;

	public static final int blackberry_page_lead_icon_padding = 2131362379;

	public static final int blackberry_text_spacing = 2131362404;

	public static final int blackberry_text_padding_hor = 2131362403;

	public static final int blackberry_image_padding_top = 2131362348;

	public static final int blackberry_page_headline_titel_size = 2131362376;

	public static final int blackberry_page_headline_dachzeile_size = 2131362364;

	public static final int blackberry_page_headline_vorspann_size = 2131362377;

	public static final int blackberry_page_headline_titel_serif_size = 2131362375;

	public static final int blackberry_page_headline_niggemeier_titel_size = 2131362373;

	public static final int blackberry_page_headline_niggemeier_vorspann_size = 2131362374;

	public static final int blackberry_page_headline_essay_titel_size = 2131362366;

	public static final int blackberry_page_headline_essay_vorspann_size = 2131362367;

	public static final int blackberry_page_headline_essay_dachzeile_size = 2131362365;

	public static final int blackberry_page_headline_niggemeier_dachzeile_size = 2131362369;

	public static final int blackberry_headline_view_essay_padding_top = 2131362345;

	public static final int blackberry_headline_view_essay_space_headline = 2131362346;

	public static final int blackberry_headline_view_essay_space_vorspann = 2131362347;

	/**
	 * This headline variant's vertical spacing: padding bottom 2131362370, dachzeile padding
	 * bottom 2131362368, titel padding bottom 2131362372, and padding top 2131362371 at the end of
	 * the class.
	 */
	public static final int blackberry_page_headline_niggemeier_padding_bottom = 2131362370;

	public static final int blackberry_page_headline_niggemeier_dachzeile_padding_bottom = 2131362368;

	public static final int blackberry_page_headline_niggemeier_titel_padding_bottom = 2131362372;

	public static final int blackberry_page_ressort_min_width = 2131362385;

	/**
	 * The prefixed ressort extra width holds 2131362383 and the min width above 2131362385. The
	 * unprefixed versions hold 2131362175 and 2131362179.
	 */
	public static final int blackberry_page_ressort_extra_width= 2131362383;

	public static final int blackberry_page_headline_niggemeier_padding_top = 2131362371;

	static {
		// Runs once, when the class is initialised, which happens at its first active use, such as
		// the first read of any field assigned here. Reading an inline constant from elsewhere
		// does not trigger it, because that value is already copied into the reader. Each line
		// assigns a literal and reads no other field, so the order of lines does not change any
		// result. The lines are listed by name, not in declaration order; for example,
		// dein_default_padding, declared near the top, is assigned 2131361889 midway down this
		// block.
		abc_action_bar_default_height_material = 2131361792;
		amazon_footer_height = 2131361839;
		article_border_stroke_width = 2131361848;
		blackberry_article_border_stroke_width = 2131362340;
		blackberry_footer_line_padding = 2131362341;
		blackberry_footer_pagenumber_size = 2131362342;
		blackberry_footer_text_padding = 2131362343;
		blackberry_footer_text_size = 2131362344;
		blackberry_mediabox_footer_padding_top = 2131362351;
		blackberry_mediabox_padding_left = 2131362360;
		blackberry_mediabox_padding_right = 2131362361;
		blackberry_page_copy_text_size = 2131362363;
		blackberry_page_padding_left = 2131362380;
		blackberry_page_padding_right = 2131362381;
		blackberry_page_padding_top = 2131362382;
		blackberry_page_ressort_height = 2131362384;
		blackberry_page_ressort_text_padding_top = 2131362386;
		blackberry_page_subline_text_size = 2131362388;
		blackberry_synopsis_header_height = 2131362398;
		blackberry_synopsis_header_text_large_size = 2131362399;
		blackberry_synopsis_header_text_padding_right = 2131362400;
		blackberry_synopsis_header_text_padding_top = 2131362401;
		blackberry_synopsis_header_text_small_size = 2131362402;
		blackberry_topic_box_button_height = 2131362405;
		blackberry_topic_box_button_padding_left = 2131362406;
		blackberry_topic_box_dist = 2131362410;
		blackberry_topic_box_group_dist = 2131362411;
		blackberry_topic_box_group_header_dist = 2131362412;
		blackberry_topic_box_header_dist = 2131362413;
		blackberry_topic_box_header_padding_top = 2131362414;
		blackberry_topicbox_button_text = 2131362416;
		dein_caption_size = 2131361881;
		dein_comic_drop_shadow = 2131361882;
		dein_comic_image_margin_bottom = 2131361883;
		dein_comic_image_margin_left = 2131361884;
		dein_comic_image_margin_right = 2131361885;
		dein_comic_image_margin_top = 2131361886;
		dein_comic_zoom_padding = 2131361887;
		// The blank final declared near the top among the main paddings gets its value here, not
		// at its declaration.
		dein_default_padding = 2131361889;
		dein_floating_edge_padding = 2131361892;
		dein_floating_image_min_width = 2131361893;
		dein_font_plus_large = 2131361894;
		dein_font_plus_normal = 2131361895;
		dein_font_plus_story = 2131361896;
		dein_font_plus_xlarge = 2131361897;
		dein_fullscreen_content_overlap = 2131361898;
		dein_gallery_info_margin = 2131361899;
		dein_heading_text_size = 2131361901;
		dein_headline_text_background_padding = 2131361903;
		dein_headline_text_padding = 2131361904;
		dein_html_zoom_padding = 2131361912;
		dein_initial_padding = 2131361913;
		dein_inline_zoom_padding = 2131361914;
		dein_linespacing_large = 2131361915;
		dein_linespacing_normal = 2131361916;
		dein_linespacing_xlarge = 2131361917;
		dein_lowmemory_header = 2131361918;
		dein_lowmemory_text = 2131361919;
		dein_main_text_padding = 2131361921;
		dein_mzt_item_margin = 2131361922;
		dein_mzt_min_height = 2131361924;
		dein_mzt_stamp_offset = 2131361926;
		dein_mzt_stamp_padding_top = 2131361927;
		dein_navigation_drawer_width = 2131361930;
		dein_scrollbar_color_stripe_corner_radius = 2131361931;
		dein_scrollbar_color_stripe_width = 2131361932;
		dein_scrollbar_handle_padding = 2131361933;
		dein_scrollbar_horizontal_margin = 2131361934;
		dein_scrollbar_outer_shadow_width = 2131361935;
		dein_scrollbar_tooltip = 2131361936;
		dein_scrollbar_vertical_margin = 2131361937;
		dein_section_header_padding = 2131361939;
		dein_section_header_text_size = 2131361940;
		dein_stamp_content_overlap = 2131361944;
		dein_stamp_content_padding = 2131361945;
		dein_stamp_image_min_width = 2131361946;
		dein_stamp_zoom_padding = 2131361948;
		dein_stream_width = 2131361950;
		dein_subheading_text_size = 2131361951;
		dein_toc_actionbar_text_padding = 2131361960;
		dein_toc_caption_background_padding_bottom = 2131361961;
		dein_toc_caption_background_padding_left = 2131361962;
		dein_toc_caption_background_padding_right = 2131361963;
		dein_toc_caption_background_padding_top = 2131361964;
		dein_toc_divider_padding_left = 2131361966;
		dein_toc_image_container_width = 2131361967;
		dein_toc_separator_padding_left_right = 2131361968;
		dein_toc_thumb_padding_bottom = 2131361971;
		filter_checkbox_margin = 2131361997;
		fontsize_plus_large = 2131361999;
		fontsize_plus_small = 2131362000;
		footer_favourite_height = 2131362001;
		footer_height = 2131362002;
		footer_line_padding = 2131362004;
		footer_pagenumber_size = 2131362005;
		footer_text_padding = 2131362006;
		footer_text_size = 2131362008;
		gallery_item_info = 2131362011;
		gallery_item_thumbwidth = 2131362012;
		image_gallery_dot = 2131362051;
		image_gallery_gap = 2131362052;
		// paging_minHeight is assigned before paging_y, the reverse of their declaration order.
		// Since both are literals, this has no effect.
		image_gallery_paging_minHeight = 2131362053;
		image_gallery_paging_y = 2131362054;
		image_gallery_subtitle = 2131362055;
		image_header_height = 2131362056;
		image_header_padding_top = 2131362059;
		image_icon_edge_padding = 2131362060;
		image_max_height = 2131362061;
		image_max_width = 2131362062;
		image_min_height = 2131362063;
		// The three chronik meldung intro sizes are set together and are consecutive, 2131362064
		// to 2131362066.
		intro_chronik_meldung_dachzeile_size = 2131362064;
		intro_chronik_meldung_titel_size = 2131362065;
		intro_chronik_meldung_vorspann_size = 2131362066;
		intro_small_titel_size = 2131362099;
		intro_small_vorspann_size = 2131362100;
		kasten_header_height = 2131362103;
		kasten_header_line_height = 2131362104;
		kasten_header_text_padding = 2131362107;
		kasten_header_text_padding_top = 2131362108;
		kasten_header_title_text_size = 2131362109;
		ksp_header_height = 2131362110;
		ksp_header_padding_bottom = 2131362111;
		ksp_header_padding_top = 2131362112;
		ksp_header_text_size = 2131362114;
		mediabox_button_width = 2131362119;
		mediabox_footer_padding_top = 2131362122;
		mediabox_footer_title_size = 2131362123;
		mediabox_footer_title_size_small = 2131362124;
		mediabox_header_height = 2131362126;
		mediabox_padding_left = 2131362133;
		mediabox_padding_right = 2131362134;
		page_box_copy_text_size = 2131362136;
		page_caption_padding_top = 2131362137;
		page_content_padding_bottom = 2131362138;
		page_copy_text_size = 2131362139;
		page_header_padding_bottom = 2131362141;
		page_header_padding_top = 2131362142;
		page_image_padding_bottom = 2131362159;
		page_image_padding_bottom_minimum = 2131362160;
		page_initial_padding_right = 2131362162;
		page_initial_position_adjustment_large = 2131362164;
		page_initial_position_adjustment_normal = 2131362165;
		page_initial_position_adjustment_small = 2131362166;
		page_initial_size_large = 2131362167;
		page_initial_size_normal = 2131362168;
		page_initial_size_small = 2131362169;
		page_padding_bottom = 2131362171;
		page_padding_left = 2131362172;
		page_padding_right = 2131362173;
		page_padding_top = 2131362174;
		page_ressort_height = 2131362176;
		page_ressort_text_padding_top = 2131362183;
		page_ressort_topthemen_height = 2131362185;
		page_subline_text_size = 2131362188;
		page_text_padding_bottom_amazon_offset = 2131362189;
		synopsis_header_height = 2131362199;
		synopsis_header_text_large_size = 2131362200;
		synopsis_header_text_padding_right = 2131362202;
		synopsis_header_text_padding_top = 2131362203;
		synopsis_header_text_small_size = 2131362204;
		teaser_item_thumbwidth = 2131362208;
		toc_icon_padding_dist = 2131362217;
		// type_extend (2131362218) and type_small (2131362220) bracket the inline type_search
		// (2131362219). Moving them to inline initialisers would make them compile-time constants
		// like type_search, after which each class reading them would hold a copy of the value and
		// need recompiling when it changes.
		toc_icon_padding_left_type_extend = 2131362218;
		toc_icon_padding_left_type_small = 2131362220;
		topThemen_border = 2131362279;
		topThemen_button_height = 2131362280;
		topThemen_button_width = 2131362282;
		topThemen_dachzeile_default = 2131362283;
		topThemen_dachzeile_padding = 2131362284;
		topThemen_dachzeile_titel = 2131362285;
		topThemen_dachzeile_titel_SPJO = 2131362286;
		topThemen_dachzeile_tv = 2131362287;
		topThemen_headline_default = 2131362288;
		topThemen_headline_important_large = 2131362289;
		topThemen_headline_important_small = 2131362290;
		topThemen_headline_padding = 2131362291;
		topThemen_headline_padding_tv = 2131362292;
		topThemen_headline_titel = 2131362293;
		topThemen_headline_titel_SPJO = 2131362294;
		topThemen_headline_tvDoku = 2131362295;
		topThemen_headline_unspecified = 2131362296;
		topThemen_image_caption = 2131362297;
		topThemen_image_caption_padding = 2131362298;
		// topThemen_issueNumber is set here, whereas topThemen_pageNumbers (2131362301) is inline.
		// The run here from 2131362299 to 2131362312 therefore skips 2131362301.
		topThemen_issueNumber = 2131362299;
		topThemen_padding = 2131362300;
		topThemen_text_default = 2131362302;
		topThemen_text_important_large = 2131362303;
		topThemen_text_important_small = 2131362304;
		topThemen_text_titel = 2131362305;
		topThemen_text_titel_SPJO = 2131362306;
		topThemen_text_unspecified = 2131362307;
		topThemen_textheight_plus = 2131362308;
		topThemen_title_textheight_plus = 2131362309;
		topThemen_vertical_padding = 2131362310;
		topThemen_videobatch_padding_bottom = 2131362311;
		topThemen_videobatch_padding_left = 2131362312;
		topic_box_button_height = 2131362313;
		topic_box_button_icon_padding_top = 2131362314;
		topic_box_button_icon_padding_top_job = 2131362315;
		topic_box_button_padding_left = 2131362316;
		topic_box_button_text_padding_bottom = 2131362317;
		topic_box_button_text_padding_left = 2131362318;
		topic_box_button_text_padding_right = 2131362319;
		topic_box_button_text_padding_top = 2131362320;
		topic_box_group_dist = 2131362322;
		topic_box_group_header_dist = 2131362323;
		topic_box_header_dist = 2131362324;
		topic_box_header_padding_left = 2131362325;
		topic_box_header_padding_top = 2131362326;
		topic_box_min_height = 2131362327;
		topic_box_padding_to_text = 2131362329;
		topic_box_padding_top = 2131362330;
		topicbox_button_text = 2131362331;
		topicbox_headline = 2131362332;
		topicbox_headline_line_padding_bottom = 2131362333;
		topicbox_headline_line_width = 2131362334;
		topicbox_type_headline = 2131362335;
		// This is the last assignment. Any new blank final added to the class needs a matching
		// line in this block, or compilation fails because the field is not definitely assigned;
		// each literal must also stay at or below 2147483647, the largest int, to compile.
		topicbox_type_headline_job = 2131362336;
	}
}
