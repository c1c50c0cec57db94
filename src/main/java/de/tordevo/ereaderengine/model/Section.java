/*
 * Section groups topics under a label, together with a source, limit and offset values, and
 * expanded and visible flags. It does no paging or filtering of its own and only stores what
 * callers set.
 */
package de.tordevo.ereaderengine.model;

import java.util.ArrayList;

public class Section {
	private ClientFonts source;
	/**
	 * Starts as an empty list, so getItems returns an empty list rather than null until setItems
	 * replaces it.
	 */
	private ArrayList<Topic> items = new ArrayList<Topic>();
	private int limit;
	private int offset;
	private String label;
	/**
	 * Both flags start as false, so a new section is collapsed and hidden.
	 */
	private Boolean expanded = false;
	private Boolean visible = false;

	public void setItems(ArrayList<Topic> items) {
		this.items = items;
	}

	public ArrayList<Topic> getItems() {
		return items;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}

	public void setSource(ClientFonts source) {
		this.source = source;
	}

	public ClientFonts getSource() {
		return source;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getLimit() {
		return limit;
	}


	public void setExpanded(Boolean expanded){
		this.expanded = expanded;
	}
	
	public Boolean getExpanded(){
		return expanded;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public Boolean getVisible() {
		return visible;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}
	

	/**
	 * Reads the same field as getVisible, so a section counts as enabled exactly when it is
	 * visible.
	 */
	public Boolean getEnabled() {
		return visible;
	}
}
