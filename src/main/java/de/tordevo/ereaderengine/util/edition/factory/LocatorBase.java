package de.tordevo.ereaderengine.util.edition.factory;

import de.tordevo.ereaderengine.util.edition.Edition;

/**
 * Base class to instantiate and translate {@link Edition} instances.
 * 
 */
public abstract class LocatorBase {

	/**
	 * Build a URL for a given product, volume, issue, article and extra
	 * parameter.
	 * 
	 * @param product
	 * @param volume
	 * @param issue
	 * @param article
	 * @param extra
	 * @return A URL string
	 */
	public abstract String build(String product, String volume, String issue,
			String article, String extra);

	/**
	 * Parse a URL and return an {@link Edition} instance representing it.
	 * 
	 * @param location
	 * @return An {@link Edition} instance
	 */
	public abstract Edition parse(String location);

}
