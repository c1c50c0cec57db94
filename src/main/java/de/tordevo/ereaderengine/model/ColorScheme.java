/*
 * Builds a single ColorScheme the first time getInstance or fromContext is called, resolving every
 * colour from resources in the constructor, and afterwards serves the colours through plain
 * getters. Only the accent, and through it the initial colour, depends on the client type from
 * AppConfig; every other colour comes from fixed resources. Because the instance is cached in a
 * static field, the context and client type of that first call decide the colours for the rest of
 * the process.
 */
package de.tordevo.ereaderengine.model;

import android.content.Context;
import android.content.res.Resources;

import de.tordevo.ereaderengine.ColorRes;
import de.tordevo.ereaderengine.config.AppConfig;

/**
 * The reader's colours, read once from the colour resources. Accent and initial follow the client
 * type (2 = mm, 3 = hbm, 5 = dein), the rest are the same for every client.
 */
public class ColorScheme {

	/**
	 * Created lazily by getInstance and never replaced, so later resource or configuration changes
	 * are not picked up.
	 */
	private static ColorScheme instance;

	/**
	 * Text and accent colours. initial always equals accent, as the constructor copies it.
	 */
	private int accent, primary, secondary, text, link, highlight, caption, intertitle, initial, fond;
	/**
	 * Generic box colours, followed by the header and body colours of the grey box.
	 */
	private int boxBackground, boxText, boxInitial, defaultBox, defaultBoxBackground;
	/**
	 * Header and body colour pairs, one pair for each coloured box kind.
	 */
	private int blueBox, blueBoxBackground, brownBox, brownBoxBackground, greenBox, greenBoxBackground;
	private int orangeBox, orangeBoxBackground, violetBox, violetBoxBackground, yellowBox, yellowBoxBackground;
	/**
	 * Colours of the four hbm categories. focus uses the same resource as the accent for client
	 * type 3.
	 */
	private int focus, opinions, strategies, trends;

	private ColorScheme(Context context) {
		Resources res = context.getResources();
		int clientType = AppConfig.getInstance(context).getClientType();
		// Example: client type 3 sets the accent to hbm_schwerpunkt, while client type 1 or any
		// other unlisted value falls through to main_color.
		switch (clientType) {
			case 2:
				accent = res.getColor(ColorRes.mm_rot);
				break;
			case 3:
				accent = res.getColor(ColorRes.hbm_schwerpunkt);
				break;
			case 5:
				accent = res.getColor(ColorRes.dein_stichmarke);
				break;
			default:
				accent = res.getColor(ColorRes.main_color);
				break;
		}
		// The initial colour is copied rather than resolved separately, so it follows the client
		// type as well.
		initial = accent;
		primary = res.getColor(ColorRes.primary_color);
		secondary = res.getColor(ColorRes.primary_dark_color);
		text = res.getColor(ColorRes.textcolor);
		link = res.getColor(ColorRes.textcolor_digaslinks);
		highlight = res.getColor(ColorRes.textcolor_highlight);
		caption = res.getColor(ColorRes.textcolor_image_credit);
		intertitle = res.getColor(ColorRes.textcolor_heading);
		fond = res.getColor(ColorRes.article_intro_kasten);
		boxBackground = res.getColor(ColorRes.kasten_background_default);
		boxText = res.getColor(ColorRes.textcolor_kasten);
		boxInitial = res.getColor(ColorRes.kasten_header_line_color);
		defaultBox = res.getColor(ColorRes.spge_kasten_grau_header);
		defaultBoxBackground = res.getColor(ColorRes.spge_kasten_grau_body);
		blueBox = res.getColor(ColorRes.spge_kasten_blau_header);
		blueBoxBackground = res.getColor(ColorRes.spge_kasten_blau_body);
		brownBox = res.getColor(ColorRes.spge_kasten_braun_header);
		brownBoxBackground = res.getColor(ColorRes.spge_kasten_braun_body);
		greenBox = res.getColor(ColorRes.spge_kasten_gruen_header);
		greenBoxBackground = res.getColor(ColorRes.spge_kasten_gruen_body);
		orangeBox = res.getColor(ColorRes.spge_kasten_orange_header);
		orangeBoxBackground = res.getColor(ColorRes.spge_kasten_orange_body);
		violetBox = res.getColor(ColorRes.spge_kasten_violett_header);
		violetBoxBackground = res.getColor(ColorRes.spge_kasten_violett_body);
		yellowBox = res.getColor(ColorRes.spge_kasten_gelb_header);
		yellowBoxBackground = res.getColor(ColorRes.spge_kasten_gelb_body);
		focus = res.getColor(ColorRes.hbm_schwerpunkt);
		opinions = res.getColor(ColorRes.hbm_meinungen);
		strategies = res.getColor(ColorRes.hbm_strategien);
		trends = res.getColor(ColorRes.hbm_trends);
	}

	/**
	 * Only the first call's context is used. Once the instance exists, later contexts are ignored.
	 */
	public static ColorScheme getInstance(Context context) {
		if (instance == null) {
			instance = new ColorScheme(context);
		}
		return instance;
	}

	/**
	 * Same as getInstance; both return the one cached instance.
	 */
	public static ColorScheme fromContext(Context context) {
		return getInstance(context);
	}

	/**
	 * These getters return the values fixed at construction, and the class has no setters, so the
	 * colours cannot change afterwards.
	 */
	public int getAccentColor() { return accent; }
	public int getPrimaryColor() { return primary; }
	public int getSecondaryColor() { return secondary; }
	public int getTextColor() { return text; }
	public int getLinkColor() { return link; }
	public int getHighlightColor() { return highlight; }
	public int getCaptionColor() { return caption; }
	public int getIntertitleColor() { return intertitle; }
	public int getInitialColor() { return initial; }
	public int getFondColor() { return fond; }
	public int getBoxBackgroundColor() { return boxBackground; }
	public int getBoxTextColor() { return boxText; }
	public int getBoxInitialColor() { return boxInitial; }
	public int getDefaultBoxColor() { return defaultBox; }
	public int getDefaultBoxBackgroundColor() { return defaultBoxBackground; }
	public int getBlueBoxColor() { return blueBox; }
	public int getBlueBoxBackgroundColor() { return blueBoxBackground; }
	public int getBrownBoxColor() { return brownBox; }
	public int getBrownBoxBackgroundColor() { return brownBoxBackground; }
	public int getGreenBoxColor() { return greenBox; }
	public int getGreenBoxBackgroundColor() { return greenBoxBackground; }
	public int getOrangeBoxColor() { return orangeBox; }
	public int getOrangeBoxBackgroundColor() { return orangeBoxBackground; }
	public int getVioletBoxColor() { return violetBox; }
	public int getVioletBoxBackgroundColor() { return violetBoxBackground; }
	public int getYellowBoxColor() { return yellowBox; }
	public int getYellowBoxBackgroundColor() { return yellowBoxBackground; }
	public int getFocusColor() { return focus; }
	public int getOpinionsColor() { return opinions; }
	public int getStrategiesColor() { return strategies; }
	public int getTrendsColor() { return trends; }
}
