package de.tordevo.ereaderengine;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the recent searches that SpiegelHomeActivity saves under the authority of string search_authority
 * (mode 3: queries with a second line).
 */
public class SearchSuggestionsProvider extends SearchRecentSuggestionsProvider {

	public SearchSuggestionsProvider() {
		setupSuggestions("de.tordevo.ereaderengine.SearchSuggestions", DATABASE_MODE_QUERIES | DATABASE_MODE_2LINES);
	}
}
