package de.tordevo.ereaderengine.model;

/**
 * page and offset start at 0, and bounds is null until set. The Bounds is kept by reference, so
 * changes to it show here.
 */
public class PagePosition {
    private Bounds bounds;
    private int page;
    private int offset;

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
