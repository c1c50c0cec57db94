/*
 * ReaderState holds the reader's current size configuration, the page being shown, a position
 * within it and a visibility flag. All of these are plain fields that callers set and read
 * directly.
 */
package de.tordevo.ereaderengine.model;

public class ReaderState {
    private SizeF config;
    private Article4 page;
    private int position;
    /**
     * Boxed Boolean that starts as true, but setVisible can still set it to null.
     */
    private Boolean visible = true;

    public void setConfig(SizeF config) {
        this.config = config;
    }

    public SizeF getConfig(){
        return config;
    }

    public void setPage(Article4 page) {
        this.page = page;
    }

    public Article4 getPage(){
        return page;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
