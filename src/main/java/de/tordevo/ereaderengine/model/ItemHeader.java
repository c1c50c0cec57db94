/*
 * Holds a header's title, label and count, each with a plain getter and setter; count starts at 0
 * and the strings at null.
 */
package de.tordevo.ereaderengine.model;

public class ItemHeader {
	private String title;
	private String subtitle;
	private String label;
	private int count;
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
}
