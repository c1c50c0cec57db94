/*
 * MediaItem is a serializable record of a media entry's name, size, URL and caption. Title,
 * subtitle and path are read from the name and caption fields.
 */
package de.tordevo.ereaderengine.model;

import java.io.Serializable;

public class MediaItem implements Serializable{
	public String name;
	public int width;
	public int height;
	private String url;
	private String caption;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Width and height are public fields that have setters but no getters.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/**
	 * Returns name, as getPath does too.
	 */
	public String getTitle() {
		return name;
	}

	public String getSubtitle() {
		return caption;
	}

	public String getPath() {
		return name;
	}
}
