package de.tordevo.ereaderengine.model;

/**
 * page and offset start at 0, and bounds is null until set. The Bounds2 is kept by reference, so
 * changes to it show here.
 */
public class PagePosition {
    private Bounds2 bounds;
    private int page;
    private int offset;

    public Bounds2 getBounds() {
        return bounds;
    }

    public void setBounds(Bounds2 bounds) {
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
