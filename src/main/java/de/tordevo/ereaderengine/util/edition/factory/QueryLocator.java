package de.tordevo.ereaderengine.util.edition.factory;

import de.tordevo.ereaderengine.util.edition.Edition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Query string based locator. Provides utility methods to serialize and parse
 * URL query parameters.
 * 
 */
public class QueryLocator extends LocatorBase {

	@Override
	public String build(final String product, final String volume,
			final String issue, final String article, final String extra) {
		String location = "";
		// Parameters are joined in the order p, j, h, a, with no leading "?" and values inserted
		// as given; extra is never written. Example: ("SP","2012","3","x","") gives
		// "p=SP&j=2012&h=3&a=x".
		location = this.appendParam(location, "p", product);
		location = this.appendParam(location, "j", volume);
		location = this.appendParam(location, "h", issue);
		location = this.appendParam(location, "a", article);
		return location;
	}

	@Override
	public Edition parse(final String location) {
		String volume = this.queryParam(location, "j");
		String issue = this.queryParam(location, "h");
		String article = this.queryParam(location, "a");
		String product = this.queryParam(location, "p");
		// The default product is only used when both volume and issue were found.
		if (product.length() == 0 && volume.length() > 0
				&& issue.length() > 0)
			product = "SP"; // default product

		Edition edition = new Edition(product, volume, issue, article);
		return edition;
	}

	/**
	 * Retrieves a query string parameter of a given name.
	 * 
	 * @param query
	 * @param name
	 * @return The query string parameter
	 */
	public String queryParam(final String query, final String name) {
		// Matches the name at the start or after "?" or "&", ignoring case; the first match wins
		// and a missing name yields "".
		Matcher m = Pattern.compile("(?:^|[?&])" + name + "=([^&]*)",
				Pattern.CASE_INSENSITIVE).matcher(query);
		String result = "";
		if (m.find()) {
			result = m.group(1);
		}
		return result;
	}

	/**
	 * Appends a query string parameter to URL string.
	 * 
	 * @param query
	 * @param name
	 * @param value
	 * @return the appended URL string.
	 */
	public String appendParam(final String query, final String name,
			final String value) {
		String result = query;
		// The "&" is added only after an existing parameter, so the first one has no separator.
		if (query.length() > 0)
			result += "&";
		result += name + "=" + value;
		return result;
	}

}
