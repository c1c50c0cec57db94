/*
 * Mutable holder for a single caption string, null until setText runs.
 */
package de.tordevo.ereaderengine.model;

public class Caption {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
