package de.tordevo.ereaderengine.model;

/**
 * Text and action of one button in a TopicLink.
 */
public class TopicLinkItem {
	private String text;
	private String action;

	public String getText() { return text; }
	public void setText(String text) { this.text = text; }

	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
}
