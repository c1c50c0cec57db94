/*
 * Converts an edition's product, volume, issue, article and extra values into a slash-separated
 * path with an optional "!extra" suffix, and parses such paths back into an Edition. Parsing tries
 * the input as a query string through QueryLocator first, then path patterns of decreasing detail.
 */
package de.tordevo.ereaderengine.util.edition.factory;

import de.tordevo.ereaderengine.util.edition.Edition;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * URL path based locator. Provides utility methods to serialize and parse URL
 * paths.
 * 
 */
public class PathLocator extends LocatorBase {
	@Override
	public String build(final String product, final String volume,
			final String issue, final String article, final String extra) {
		// Casing is normalized, so build("sp","2012","3","Intro","") gives "SP/2012/3/intro".
		String periodical = product.toUpperCase();
		String sVolume = volume.toUpperCase();
		String sIssue = issue.toUpperCase();
		String sArticle = article.toLowerCase();
		String sExtra = extra.toLowerCase();

		String build = "%periodical%/%volume%/%issue%/%article%"
				.replaceAll("%periodical%", periodical)
				.replaceAll("%volume%", sVolume)
				.replaceAll("%issue%", sIssue)
				.replaceAll("%article%", sArticle);

		// An empty article leaves "SP/2012/3/", whose trailing slash is dropped here.
		if (build.endsWith("/"))
			build = build.substring(0, build.length() - 1);

		if (sExtra.length() > 0)
			build += "!" + sExtra;

		return build;
	}

	@Override
	public Edition parse(final String location) {
		String home = location;

		if (home.startsWith("/"))
			home = home.replaceFirst("\\/", "");

		List<String> segments = null;
		String extras = "";

		// Text after the first "!" becomes extras; any further "!" parts are ignored.
		if (home.contains("!")) {
			final String[] sSegments = home.split("!");
			segments = Arrays.asList(sSegments);
			home = segments.get(0);

			if (segments.size() > 1)
				extras = segments.get(1);
		}

		segments = Arrays.asList(home.split("\\/"));

		final QueryLocator local = new QueryLocator();

		// A complete query-string edition wins over every path interpretation.
		if (local.parse(home).isComplete()) {
			return local.parse(home);
		} else if (Pattern.compile("SP[a-zA-Z]*\\/\\d{4}\\/\\d{1,2}\\/[\\d\\w-]+\\/?")
				.matcher(home).matches()) {
			// For example "/SP/2012/3/intro!x" yields product SP, volume 2012, issue 3, article
			// intro, extra x.
			return new Edition(segments.get(0), segments.get(1),
					segments.get(2), segments.get(3), extras);
		} else if (Pattern.compile("SP[a-zA-Z]*\\/\\d{4}\\/\\d{1,2}\\/?").matcher(home)
				.matches()) {
			return new Edition(segments.get(0), segments.get(1),
					segments.get(2), "", extras);
		} else if (Pattern.compile("[\\d\\w-]+\\/?").matcher(home).matches()) {
			// A lone segment is an article without product, volume or issue.
			return new Edition("", "", "", segments.get(0), extras);
		} else {
			return new Edition("");
		}
	}

}
