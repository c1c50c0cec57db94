/*
 * Holds one named text style whose size, spacing, offset and indent are kept unscaled. The
 * getScaled getters multiply a value by the caller's scale and cast to int, which truncates toward
 * zero; for example, size 15 at scale 1.5 gives 22 and offset -3 gives -4. The same object also
 * carries video placement and playback values, read through getters whose names differ from the
 * fields they return.
 */
package de.tordevo.ereaderengine.model;

public class TextStyle {

	private String name;
	private String fontName;
	private int size;
	private int spacing;
	private int offset;
	private int indent;
	private Boolean locked;
	private String label;
	/**
	 * flagged starts as false, while locked starts as null because it is an unset Boolean.
	 */
	private Boolean flagged = false;
	private String caption;
	
	public void setName( String thisName ) { this.name = thisName; }
	public String getName() { return this.name; }
	
	public void setFontName( String thisFontName ) { this.fontName = thisFontName; }
	public String getFontName() { return this.fontName; }

	public void setSize( int thisSize ) { this.size = thisSize; }
	public int getScaledSize( float deviceScale ) { return (int)(this.size * deviceScale); }
	
	public void setSpacing( int thisSpacing ) { this.spacing = thisSpacing; }
	public int getScaledSpacing( float deviceScale ) { return (int)(this.spacing * deviceScale); }
	
	public void setOffset( int thisOffset ) { this.offset = thisOffset; }
	public int getScaledOffset( float deviceScale ) { return (int)(this.offset * deviceScale); }
	
	public void setIndent( int thisIndent ) { this.indent = thisIndent; }
	public int getScaledIndent( float deviceScale ) { return (int)(this.indent * deviceScale); }

	public void setLocked( Boolean isLocked ) { this.locked = isLocked; }
	
	public void setLabel( String thisLabel ) { this.label = thisLabel; }
	public String getLabel() { return this.label; }
	
	public Boolean getFlagged() { return this.flagged; }
	public void setFlagged( Boolean isFlagged ) { this.flagged = isFlagged; }

	public String getCaption() { return this.caption; }	
	public void setCaption( String thisCaption ) { this.caption = thisCaption; }

	// As a video block (XmlTools: video-url ... video-autoplay) or a topic video link: the text is
	// the video URL, the path the digas id of the article, the label its title; width, height and
	// the x/y offsets are stored unscaled.
	private String text;
	private String path;
	private int videoWidth;
	private int videoHeight;
	private int xOffset;
	private int yOffset;
	private boolean fullscreen;
	private String kind;
	private boolean autoplay;

	/**
	 * getText, getUrl and getVideoPath all return this one field.
	 */
	public void setText( String thisText ) { this.text = thisText; }
	public String getText() { return this.text; }
	public String getUrl() { return this.text; }
	public String getVideoPath() { return this.text; }

	public void setPath( String thisPath ) { this.path = thisPath; }
	public String getPath() { return this.path; }
	public String getDigasId() { return this.path; }

	public String getTitle() { return this.label; }

	/**
	 * These setters store width, height, x and y whatever their names. The matching getters scale
	 * these values the same way as the style getters; for example, width 320 at scale 2.0 gives
	 * 640.
	 */
	public void setStartOffset( int width ) { this.videoWidth = width; }
	public void setEndOffset( int height ) { this.videoHeight = height; }
	public void setPriority( int x ) { this.xOffset = x; }
	public void setVerticalOffset( int y ) { this.yOffset = y; }
	public int getWidth( float scale ) { return (int)(this.videoWidth * scale); }
	public int getHeight( float scale ) { return (int)(this.videoHeight * scale); }
	public int getLeft( float scale ) { return (int)(this.xOffset * scale); }
	public int getTop( float scale ) { return (int)(this.yOffset * scale); }
	public int getScaledX( float scale ) { return getLeft(scale); }
	public int getScaledY( float scale ) { return getTop(scale); }

	/**
	 * setVisibleFlag stores the fullscreen value that isVisible returns, and setIndex likewise
	 * stores the autoplay value read by isPlayButtonHidden.
	 */
	public void setVisibleFlag( boolean isFullscreen ) { this.fullscreen = isFullscreen; }
	public boolean isVisible() { return this.fullscreen; }

	public void setKind( String duration ) { this.kind = duration; }

	public void setIndex( boolean isAutoplay ) { this.autoplay = isAutoplay; }
	public boolean isPlayButtonHidden() { return this.autoplay; }
}
