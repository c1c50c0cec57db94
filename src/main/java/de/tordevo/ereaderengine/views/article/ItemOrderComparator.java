package de.tordevo.ereaderengine.views.article;

import java.util.Comparator;

import de.tordevo.ereaderengine.model.Article4;

/**
 * Orders Article4 items by ascending layout width and returns only -1, 0 or 1; for widths 300 and
 * 500, compare yields -1.
 */
class ItemOrderComparator implements Comparator<Object> {
	
	final DeinSpiegelArticleView owner;
	
	ItemOrderComparator(DeinSpiegelArticleView owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object first, Object second) {
		// Both arguments must be Article4, otherwise the cast throws ClassCastException.
		return compareItems((Article4)first, (Article4)second);
	}
	
	public int compareItems(Article4 first, Article4 second) {
		return Integer.signum(first.getLayoutWidth() - second.getLayoutWidth());
	}
}
