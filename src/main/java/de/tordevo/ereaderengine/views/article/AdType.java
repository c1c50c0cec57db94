package de.tordevo.ereaderengine.views.article;

/**
 * Kinds of ad an AdView shows. The values match DeinSpiegelArticleView.MODE_ONE (full static)
 * and MODE_TWO (full html) that the ad tracking compares against.
 */
public class AdType {
	public static final int IMAGE = 1;
	public static final int HTML = 2;
}
