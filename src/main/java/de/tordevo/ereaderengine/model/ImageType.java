package de.tordevo.ereaderengine.model;

/**
 * Kinds of page images (Article4.setImageType).
 */
public class ImageType {
	public static final int HOUSE_NOTICE = 1;
}
