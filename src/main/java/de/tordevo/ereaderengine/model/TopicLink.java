package de.tordevo.ereaderengine.model;

/**
 * A topic box entry the reader adds itself (the "images" button): a Topic whose one link carries
 * the item's action as id and its text as url, as TopicLinkGroup reads them.
 */
public class TopicLink extends Topic {
	public static final String TYPE_IMAGES = IMAGES_TYPE;

	public void setHeadline(String headline) {
		setTitle(headline);
	}

	public void setItem(TopicLinkItem item) {
		Bounds link = new Bounds();
		link.setId(item.getAction());
		link.setUrl(item.getText());
		addLink(link);
	}
}
