/*
 * Holds one orientation entry: name, label and page width and height, all unset or 0 until their
 * setters run. setWidth and setHeight fill pageWidth and pageHeight, read back by getPageWidth and
 * getPageHeight; the three static strings are plain name values.
 */
package de.tordevo.ereaderengine.model;

public class Orientation {
    private String label;
    private String name;
    private int pageWidth;
    private int pageHeight;

    public static String LANDSCAPE = "quer";
    public static String PORTRAIT = "hoch";
    public static String SQUARE = "quadrat";

    public void setName(String value) {
        name = value;
    }

    public String getName() {
        return name;
    }

    public void setWidth(int width) {
        pageWidth = width;
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public void setHeight(int height) {
        pageHeight = height;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    public void setLabel(String value) {
        label = value;
    }

    public String getLabel() {
        return label;
    }
}
