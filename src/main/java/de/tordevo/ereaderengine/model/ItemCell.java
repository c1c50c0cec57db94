/*
 * Describes one cell as four int edges plus a label, a caption, a selected flag and a start and
 * end index, all read and written through plain accessors.
 */
package de.tordevo.ereaderengine.model;

public class ItemCell {
	private int left;
	private int top;
	private int right;
	private int bottom;
	private String label;
	private String caption;
	/**
	 * A Boolean object that starts false; setSelected(null) stores null, which a caller unboxing
	 * it would fail on.
	 */
	private Boolean selected = false;
	/**
	 * Both indices start at -1 until set, so -1 marks an index that no setter has given yet.
	 */
	private int startIndex = -1;
	private int endIndex = -1;
	
	public void setLeft(int left) {
		this.left = left;
	}
	public int getLeft() {
		return left;
	}
	public void setTop(int top) {
		this.top = top;
	}
	public int getTop() {
		return top;
	}
	public void setRight(int right) {
		this.right = right;
	}
	public int getRight() {
		return right;
	}
	public void setBottom(int bottom) {
		this.bottom = bottom;
	}
	public int getBottom() {
		return bottom;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	public Boolean getSelected() {
		return selected;
	}
	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
	public int getStartIndex() {
        return startIndex;
    }
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
    public int getEndIndex() {
        return endIndex;
    }
    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
    public String getCaption() {
        return caption;
    }
    public void setCaption(String caption) {
        this.caption = caption;
    }
    
}
