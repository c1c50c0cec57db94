/*
 * Marks a text range on one Article4 page by start and end ints, both 0 until set; nothing checks
 * that start is not past end.
 */
package de.tordevo.ereaderengine.model;

public class Selection {
    private Article4 page;
    private int start;
    private int end;

    public Article4 getPage() {
        return page;
    }

    public void setPage(Article4 page) {
        this.page = page;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

}
