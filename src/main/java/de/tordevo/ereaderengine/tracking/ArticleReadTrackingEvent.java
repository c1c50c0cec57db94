/*
 * Article reading event that turns raw inputs into strings: read time becomes whole seconds,
 * scroll position becomes number text, and orientation code 0 becomes landscape while anything
 * else becomes portrait; null strings mostly fall back to "unknown".
 */
package de.tordevo.ereaderengine.tracking;

public class ArticleReadTrackingEvent extends BasicTrackingEvent {

	public String digas_id = "unknown";
	public String ressort = "unknown";
	public String navigation = "unknown";
	public String duration = "";
	public String progress = "";
	public String orientation = "unknown";
	public String font_size = "unknown";
	public String network = "unknown";
	public String mag_type = "unknown";
	public String option_code = "unknown";
	public String summary = "unknown";

	public ArticleReadTrackingEvent(String uniqueId, String digasId, String wp_ressort, String navigation, long readTime, int scrollOnArticleStart, int orientation, String fontSize, String network, String mag_type,  String option_code, String summary) {
		super(uniqueId + "_"+ digasId);
		if (digasId != null)
			this.digas_id = digasId;

		if (wp_ressort != null)
			this.ressort = wp_ressort;

		if (navigation != null)
			this.navigation = navigation;

		if (option_code != null)
			this.option_code = option_code;

		// The result is at least one second: 400 ms rounds to 0 and becomes 1, while 2500 ms
		// rounds to 3.
		long mDuration = Math.max((Math.round(readTime / 1000.0)), 1);
		duration = Long.toString(mDuration);

		long mProgress = Math.round(scrollOnArticleStart);
		// progress starts empty, so this is just the scroll value as text; for example, 42 gives
		// "42".
		progress = progress + Long.toString(mProgress);

		if (orientation == 0) {
			this.orientation = "landscape";
		} else {
			this.orientation = "portrait";
		}

		// Unlike the other string fields, a null fontSize becomes the text "null".
		this.font_size = ""+ fontSize;
		
		if (network != null)
			this.network = network;

		if (mag_type != null)
			this.mag_type = mag_type;

		if (summary != null)
			this.summary = summary;

	}

}
