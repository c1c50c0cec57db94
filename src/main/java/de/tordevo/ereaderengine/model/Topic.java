/*
 * Topic holds one typed entry (topic, forum, video or images) with its title, URL, a list of links
 * and a list of media entries. measure lays out these lists at a given width through
 * TopicLinkItem.computeHeight and caches the total height, which getHeight returns until measure
 * or setHeight runs again.
 */
package de.tordevo.ereaderengine.model;

import android.content.Context;

import de.tordevo.ereaderengine.views.topicLinkBox.TopicLinkItem;

import java.util.ArrayList;

public class Topic {
	private String title;
	private String url;
	private String type;
	private ArrayList<Bounds> links = new ArrayList<Bounds>();
	private ArrayList<TextStyle> media = new ArrayList<TextStyle>();
	private int height;
	
	/**
	 * The type names are public static fields without final, so code elsewhere could reassign
	 * them.
	 */
	public static String TOPIC_TYPE = "topic";
	public static String FORUM_TYPE = "forum";
	public static String VIDEO_TYPE = "video";
	public static String IMAGES_TYPE = "images";
		
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}


	public ArrayList<Bounds> getLinks() {
		return links;
	}
	
	public void addLink(Bounds link) {
		links.add(link);
	}
	
	public void addMedia(TextStyle mediaItem) {
		media.add(mediaItem);
	}
	
	public ArrayList<TextStyle> getMedia() {
		return media;
	}
	
	// Sums the measured height of every link and media entry plus padding, and stores the total.
	public Integer measure(Context context, PageDimensions pageDimensions, int width) {
		// With no links and no media, both loops are skipped and the stored height becomes 0.
		int height = 0;
		for(int j = 0; j < links.size(); j++) {
			Bounds link = links.get(j);
			// Every link adds its own measured height plus one padding, so two links of 40 with
			// padding 8 add 96.
			height += TopicLinkItem.computeHeight(context, link.getId(), link.getUrl(), width) + pageDimensions.getTopicBoxPadding();
		}
		for(int k = 0; k < media.size(); k++) {
			TextStyle mediaItem = getMedia().get(k);
			// Media entries are measured with the topic's own title instead of a per-item title,
			// and each one adds its height plus one padding. For example, one media entry of 60
			// with padding 8 adds 68 to the total.
			height += TopicLinkItem.computeHeight(context, getTitle(), mediaItem.getUrl(), width) + pageDimensions.getTopicBoxPadding();
		}
		// The result overwrites any height set earlier, so measure again after the lists or the
		// width change.
		setHeight(height);
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getHeight() {
		return height;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public String getVideoTitle() {
		return title;
	}
}
