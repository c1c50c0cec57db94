package de.tordevo.ereaderengine.model;

/**
 * One row of the table of contents: digas id, kicker (toc-prefix) and title (toc-title).
 */
public class TocEntry {
	private String digasId;
	private String kicker;
	private String title;

	public TocEntry(String digasId, String kicker, String title) {
		this.digasId = digasId;
		this.kicker = kicker;
		this.title = title;
	}

	public String getDigasId() { return digasId; }
	public String getKicker() { return kicker; }
	public String getTitle() { return title; }
}
