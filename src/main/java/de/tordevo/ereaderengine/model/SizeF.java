package de.tordevo.ereaderengine.model;

/**
 * Width and height as floats, with rounded int views for pixel use.
 */
public class SizeF {
    private float width;
    private float height;
    
    public SizeF() {
        
    }
    
    public SizeF(int width, int height) {
        setWidth(width);
        setHeight(height);
    }
    
    /**
     * @param width the width to set
     */
    public void setWidth(float width) {
        this.width = width;
    }
    /**
     * @return the width
     */
    public float getWidth() {
        return width;
    }
    
    /**
     * @return the rounded width
     */
    public int getRoundedWidth() {
        // Math.round rounds half up: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(width);
    }
    /**
     * @param height the height to set
     */
    public void setHeight(float height) {
        this.height = height;
    }
    /**
     * @return the height
     */
    public float getHeight() {
        return height;
    }
    
    /**
     * @return the rounded height
     */
    public int getRoundedHeight() {
        return Math.round(height);
    }

    // as the intro's size (ReaderState.getConfig): width and height in pixels
    public int getStyle() {
        return getRoundedWidth();
    }

    public int getContent() {
        return getRoundedWidth();
    }

    public int getInitialImageSpace() {
        return getRoundedHeight();
    }

    public int getOffset() {
        return getRoundedHeight();
    }
}
