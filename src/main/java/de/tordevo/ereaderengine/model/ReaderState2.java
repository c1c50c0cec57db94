/*
 * Tracks the reader's current state: the open Issue, a page index, view mode, selections,
 * annotations, bounds, a timestamp, a mode string and a fullscreen flag. getReadPosition turns the
 * page index into text.
 */
package de.tordevo.ereaderengine.model;

import java.util.ArrayList;

public class ReaderState2 {
    private Issue issue;
    private int pageIndex;
    private IndexedLabel viewMode;
    private boolean ready;
    /**
     * selections and annotations stay null until their first add call, so their getters can return
     * null.
     */
    private ArrayList<Selection> selections;
    private ArrayList<IndexedTarget> annotations;
    private Bounds bounds;
    private long timestamp;
    /**
     * mode and fullscreen are public, so they can be written directly as well as through setMode
     * and setFullscreen.
     */
    public String mode;
    public Boolean fullscreen;

    public ReaderState2() {
        ready = false;
        // A new state starts in scrolling mode, not ready and not fullscreen.
        mode = "scrolling";
        fullscreen = false;
    }

    public Issue getIssue() {
        return issue;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }

    public ArrayList<Selection> getSelections() {
        return selections;
    }

    public void addSelection(Selection selection) {
        if (selections == null) {
            selections = new ArrayList<Selection>();
        }
        selections.add(selection);
    }

    public ArrayList<IndexedTarget> getAnnotations() {
        return annotations;
    }

    public void addAnnotation(IndexedTarget annotation) {
        if (annotations == null) {
            annotations = new ArrayList<IndexedTarget>();
        }
        annotations.add(annotation);
    }

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPageIndex(int index) {
        pageIndex = index;
    }

    public void setReady(boolean value) {
        ready = value;
    }

    public IndexedLabel getViewMode() {
        return viewMode;
    }

    public void setViewMode (IndexedLabel value) {
        viewMode = value;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String value) {
        mode = value;
    }

    public void setFullscreen(Boolean value) {
        fullscreen = value;
    }

    public Boolean getFullscreen() {
        return fullscreen;
    }

    private boolean adTapped;

    public boolean getAdTapped() {
        return adTapped;
    }

    /**
     * Returns pageIndex as a decimal string: setPageIndex(12) gives 12 as text, and a new state
     * gives 0.
     */
    public String getReadPosition() {
        return String.valueOf(pageIndex);
    }
}
