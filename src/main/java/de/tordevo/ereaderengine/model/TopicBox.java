/*
 * Holds one topic box: title, subtitle, caption, footer and link texts, a rank and level, a
 * height, a separate-column flag, a visibility flag, and three lists of int arrays for rectangles,
 * outlines and hit areas. The setters store values without checks or copies.
 */
package de.tordevo.ereaderengine.model;

import java.util.ArrayList;

public class TopicBox {
    private String title;
    private String subtitle;
    private String caption;
    private String link;
    private int rank;
    private int level;
    /**
     * The list setters keep the caller's list itself, so later changes to that list or its arrays
     * show through getOutlines and getHitAreas.
     */
    private ArrayList<int[]> rectangles;
    private ArrayList<int[]> outlines;
    private ArrayList<int[]> hitAreas;
    /**
     * A Boolean object that starts false; after setVisible(null), getVisible returns null.
     */
    private Boolean visible = false;
    private String footer;

	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevel() {
		return this.level;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return this.title;
	}

	public void setRectangles(ArrayList<int[]> rectangles) {
		this.rectangles = rectangles;
		
	}

	public void setLink(String link) {
		this.link = link;
		
	}

	public String getLink() {
		return this.link;
	}

    public void setOutlines(ArrayList<int[]> outlines) {
        this.outlines = outlines;
    }

	public ArrayList<int[]> getOutlines() {
        return outlines;
    }

    public void setHitAreas(ArrayList<int[]> hitAreas) {
        this.hitAreas = hitAreas;
    }

    public ArrayList<int[]> getHitAreas() {
        return hitAreas;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
    
    public String getCaption() {
        return this.caption;
    }

	public void setVisible(Boolean visible) {
		this.visible  = visible;
		
	}

	public Boolean getVisible() {
		return visible;
	}

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    
    public String getSubtitle() {
        return this.subtitle;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }
    
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }


    /**
     * height starts at 0 and separateColumn at false until their setters run.
     */
    private int height;
    private boolean separateColumn;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSeparateColumn(boolean separateColumn) {
        this.separateColumn = separateColumn;
    }
}
