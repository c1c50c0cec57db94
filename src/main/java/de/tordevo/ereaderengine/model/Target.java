/*
 * Holds a labelled, selectable, enabled entry tied to an IssueDate action; its fields are
 * package-private.
 */
package de.tordevo.ereaderengine.model;

public class Target {
    boolean selected;
    String label;
    IssueDate action;
    boolean enabled;

    public boolean getSelected() {
        return selected;
    }

    /**
     * Unboxes the Boolean into a boolean field, so passing null throws NullPointerException;
     * setEnabled behaves the same.
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAction(IssueDate action) {
        this.action = action;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
