package de.tordevo.ereaderengine;

// Dimen resource ids under a second name; the values are those of EreaderDimens.
public final class DimenRes {
	public static final int dein_comic_image_margin_bottom = EreaderDimens.dein_comic_image_margin_bottom;
	public static final int dein_comic_image_margin_left = EreaderDimens.dein_comic_image_margin_left;
	public static final int dein_comic_image_margin_right = EreaderDimens.dein_comic_image_margin_right;
	public static final int dein_comic_image_margin_top = EreaderDimens.dein_comic_image_margin_top;
	public static final int fontsize_plus_large = EreaderDimens.fontsize_plus_large;
	public static final int fontsize_plus_small = EreaderDimens.fontsize_plus_small;
	public static final int image_header_height = EreaderDimens.image_header_height;
	public static final int image_header_padding_top = EreaderDimens.image_header_padding_top;
	public static final int ksp_header_text_size = EreaderDimens.ksp_header_text_size;
	public static final int page_header_padding_bottom = EreaderDimens.page_header_padding_bottom;
	public static final int page_header_padding_top = EreaderDimens.page_header_padding_top;
	public static final int page_ressort_height = EreaderDimens.page_ressort_height;
	public static final int page_ressort_topthemen_height = EreaderDimens.page_ressort_topthemen_height;
	public static final int synopsis_header_height = EreaderDimens.synopsis_header_height;
	public static final int topThemen_border = EreaderDimens.topThemen_border;
	public static final int topThemen_button_height = EreaderDimens.topThemen_button_height;
	public static final int topThemen_button_width = EreaderDimens.topThemen_button_width;
	public static final int topThemen_dachzeile_default = EreaderDimens.topThemen_dachzeile_default;
	public static final int topThemen_headline_default = EreaderDimens.topThemen_headline_default;
	public static final int topThemen_headline_important_large = EreaderDimens.topThemen_headline_important_large;
	public static final int topThemen_headline_important_small = EreaderDimens.topThemen_headline_important_small;
	public static final int topThemen_image_caption = EreaderDimens.topThemen_image_caption;
	public static final int topThemen_padding = EreaderDimens.topThemen_padding;
	public static final int topThemen_text_default = EreaderDimens.topThemen_text_default;
	public static final int topThemen_text_important_large = EreaderDimens.topThemen_text_important_large;
	public static final int topThemen_text_important_small = EreaderDimens.topThemen_text_important_small;
	public static final int topThemen_textheight_plus = EreaderDimens.topThemen_textheight_plus;
	public static final int topThemen_vertical_padding = EreaderDimens.topThemen_vertical_padding;
	public static final int topThemen_videobatch_padding_bottom = EreaderDimens.topThemen_videobatch_padding_bottom;
	public static final int topThemen_videobatch_padding_left = EreaderDimens.topThemen_videobatch_padding_left;
	public static final int topic_box_button_height = EreaderDimens.topic_box_button_height;
	public static final int topic_box_button_icon_padding_top = EreaderDimens.topic_box_button_icon_padding_top;
	public static final int topic_box_button_icon_padding_top_job = EreaderDimens.topic_box_button_icon_padding_top_job;
	public static final int topic_box_button_padding_left = EreaderDimens.topic_box_button_padding_left;
	public static final int topic_box_button_text_padding_bottom = EreaderDimens.topic_box_button_text_padding_bottom;
	public static final int topic_box_button_text_padding_left = EreaderDimens.topic_box_button_text_padding_left;
	public static final int topic_box_button_text_padding_right = EreaderDimens.topic_box_button_text_padding_right;
	public static final int topic_box_button_text_padding_top = EreaderDimens.topic_box_button_text_padding_top;
	public static final int topic_box_group_header_dist = EreaderDimens.topic_box_group_header_dist;
	public static final int topic_box_padding_top = EreaderDimens.topic_box_padding_top;
	public static final int topicbox_button_text = EreaderDimens.topicbox_button_text;
	public static final int topicbox_type_headline = EreaderDimens.topicbox_type_headline;
	public static final int topicbox_type_headline_job = EreaderDimens.topicbox_type_headline_job;
}
