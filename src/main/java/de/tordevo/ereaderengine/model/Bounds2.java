package de.tordevo.ereaderengine.model;

/**
 * Rectangle stored as origin plus size. Right and bottom are computed on each call, so changing
 * width or height moves them.
 */
public class Bounds2 {
    private int x, y, width, height;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * For example, x 10 with width 5 gives 15.
     */
    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
