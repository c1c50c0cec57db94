package de.tordevo.ereaderengine.model;

/**
 * One named text style. Size, spacing, offset and indent are stored unscaled and can be read only
 * through the scaled getters.
 */
public class TextStyle {

	private String name;
	private String fontName;
	private int size;
	private int spacing;
	private int offset;
	private int indent;
	private Boolean locked;
	private String label;
	private Boolean flagged = false;
	private String caption;
	
	public void setName( String thisName ) { this.name = thisName; }
	public String getName() { return this.name; }
	
	public void setFontName( String thisFontName ) { this.fontName = thisFontName; }
	public String getFontName() { return this.fontName; }

	public void setSize( int thisSize ) { this.size = thisSize; }
	/**
	 * The int cast truncates toward zero: a size of 15 at scale 1.5 gives 22, and an offset of -3
	 * at 1.5 gives -4.
	 */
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
	
	/**
	 * flagged starts as false, but setFlagged accepts null, so getFlagged can return null.
	 */
	public Boolean getFlagged() { return this.flagged; }
	public void setFlagged( Boolean isFlagged ) { this.flagged = isFlagged; }

	public String getCaption() { return this.caption; }	
	public void setCaption( String thisCaption ) { this.caption = thisCaption; }

}
