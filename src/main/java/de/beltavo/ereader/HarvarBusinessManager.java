/*
 * Application subclass reporting the app store name "google" and a non-development build.
 */
package de.beltavo.ereader;

import de.tordevo.ReaderApplication;

public class HarvarBusinessManager extends ReaderApplication {

	@Override
	public String getAppStoreName() {
		return "google";
	}

	@Override
	public boolean isDevBuild() {
		return false;
	}

}
