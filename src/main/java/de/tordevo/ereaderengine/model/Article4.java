/*
 * Holds the state of one laid-out reader item: text strings, sizes and margins, flags, two view
 * lists, and lists of text blocks, line bounds and bookmarks that are created on first use.
 * Setters and getters read and write these fields. The accessor block further down exposes many of
 * the same fields again under other names, so one setter can change what several getters return.
 * The constructor makes every Boolean flag non-null, gives text, caption, header and footer text
 * empty strings, and creates the views and overlays lists. textBlocks, lines and bookmarks stay
 * null until an add or getLast method creates them.
 */
package de.tordevo.ereaderengine.model;

import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class Article4
{	
    /**
     * MODE_NONE shares the value 0 with MODE_DEFAULT below, and MODE_COLUMN continues the sequence
     * at 3, so a mode value of 0 cannot tell those two names apart.
     */
    public static int MODE_NONE = 0;
    public static int MODE_TEXT = 1;
    public static int MODE_IMAGE = 2;

	private String headline;
	private String sectionTitle;
	private String text;
	private String footerText;
	private String headerText;	
	private Layout layout;
	private String caption;
	private CharSequence content;
    private int pageCount;
    private int pageIndex;
    private ArrayList<View> views;
    private ArrayList<View> overlays;
    /**
     * Boxed flags like this one accept null through their setters; the constructor sets them all,
     * but a null stored later throws when a caller unboxes the getter's result in a condition.
     */
    private Boolean highlighted;
    private int fontSize;
    private int lineCount;
    private Boolean enabled;
    private ArrayList<Orientation> bookmarks;
    private int spacing;
    private Boolean expanded;
    private Navigation navigation;
    private Boolean scrollable;
    private TextPaint textPaint;
    private Boolean clickable;
    private int marginTop;
    private int marginBottom;
    private int contentWidth;
    private int height;
    private int width;
    private float scale;
    /**
     * Initialised here rather than in the constructor; isLead and isFullscreenEnabled return this
     * same field.
     */
    private Boolean visible = false;
    private ArrayList<TextStyle> textBlocks;
    private ArrayList<Bounds> lines;
    private int lineSpacing;
    private String fontName;
    private Boolean underlined;
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Primitive, so it can never be null; isInlineHtml returns it as well as getShown.
     */
    private boolean shown;
    private Boolean sticky;
    private Boolean focusable;
    private String subtitle;
    private Boolean hidden;
    /**
     * Kept apart from htmlLayoutParams below; the two setters write different fields.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private String category;
    private String title;
    private int offsetX;
    private int offsetY;

    private int paddingLeft;
    private int paddingTop;

    public Article4()
    {
		this.highlighted = false;
		this.text = "";
		this.footerText = "";
		this.caption = "";
		this.headerText = "";
		this.content = "";
		// pageIndex, width, height, the margins, scale and the other ints not listed here start at
		// Java's default 0 because the constructor leaves them alone.
		this.pageCount = 0;
		this.views = new ArrayList<View>();
		this.overlays = new ArrayList<View>();
		this.fontSize = 0;
		this.lineCount = 0;
		this.enabled = false;
		this.expanded = false;
		this.hidden = false;
		this.underlined = false;
		this.spacing = 0;
		// The only flag that starts true, so hasZoomButton returns true on a new object until
		// setScrollable(false) is called.
		this.scrollable = true;
		this.clickable = false;
		this.sticky = false;
		
		// MATCH_PARENT and WRAP_CONTENT are the negative Android sentinels -1 and -2, not pixel
		// sizes; getTextOffset and getPosition read layoutHeight, so they return -2 until
		// setLayoutHeight stores a real value.
		this.layoutWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
		this.layoutHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;

		this.shown = false;
		this.focusable = false;
    }

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setOffsetX(int offsetX) {
		this.width = offsetX;
	}

	public int getOffsetX() {
		return width;
	}

	public void setOffsetY(int offsetY) {
		this.height = offsetY;
	}

	public int getOffsetY() {
		return height;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.maxWidth = paddingLeft;
	}

	public int getPaddingLeft() {
		return maxWidth;
	}

	public void setPaddingTop(int paddingTop) {
		this.maxHeight = paddingTop;
	}

	public int getPaddingTop() {
		return maxHeight;
	}

	public void setVisible(Boolean visible)
    {
		this.visible = visible;
	}

	public Boolean getVisible()
    {
		return visible;
	}

	public String getText()
    {
		return text;
	}

	public void setFooterText(String footerText)
    {
		this.footerText = footerText;
	}

	public String getFooterText()
    {
		return footerText;
	}

	public void setHeaderText(String headerText)
    {
		this.headerText = headerText;
	}

	public String getHeaderText()
    {
		return headerText;
	}

	public void setCaption(String caption)
    {
		this.caption = caption;
	}

	public String getCaption()
    {
		return caption;
	}

	public void setContent(CharSequence content)
    {
		this.content = content;
	}

	public CharSequence getContent()
    {
		return content;
	}

	public void setLayout(Layout layout)
    {
		this.layout = layout;
	}

	public void setPageCount(int pageCount)
    {
		this.pageCount = pageCount;		
	}

	public int getPageCount()
    {
		return pageCount;
	}

	/**
	 * Unlike getLastTextBlock this does not create the list: it returns null while textBlocks is
	 * null, and throws IndexOutOfBoundsException when a list has been set but is empty.
	 */
	public TextStyle getFirstTextBlock()
	{
		return this.getTextBlocks() != null ? getTextBlocks().get(0) : null;
	}
	
	public void setTextBlocks(ArrayList<TextStyle> textBlocks)
    {
		this.textBlocks = textBlocks;		
	}

	public ArrayList<TextStyle> getTextBlocks()
    {
		return textBlocks;
	}

	/**
	 * Appends a fresh TextStyle and creates the list on first use; callers then fill that block
	 * through getLastTextBlock, which returns the one just added.
	 */
	public void addTextBlock()
    {
		if(this.getTextBlocks() == null)
        {
			this.setTextBlocks(new ArrayList<TextStyle>());
		}
		
		this.getTextBlocks().add(new TextStyle());
	}

	/**
	 * A null list is replaced by a list holding one new block, so the first call never fails; a
	 * list set empty through setTextBlocks makes size() - 1 equal -1, and get throws.
	 */
	public TextStyle getLastTextBlock()
    {
		if(this.getTextBlocks() == null)
        {
			this.setTextBlocks(new ArrayList<TextStyle>());
			this.getTextBlocks().add(new TextStyle());
		}
		
		return getTextBlocks().get(getTextBlocks().size() - 1);
	}
	
	/**
	 * Stores the caller's list object itself, so a later addLine appends to that same list.
	 */
	public void setLines(ArrayList<Bounds> lines)
    {
		this.lines = lines;		
	}

	public ArrayList<Bounds> getLines()
    {
		return lines;
	}

	/**
	 * Follows the same pattern as addTextBlock: the first call creates the list, and each call
	 * appends one default Bounds for getLastLine to return.
	 */
	public void addLine()
    {
		if(this.getLines() == null)
			this.setLines(new ArrayList<Bounds>());
		
		this.getLines().add(new Bounds());
	}

	/**
	 * On a null list it creates one entry and returns it; an empty list set from outside makes
	 * get(-1) throw.
	 */
	public Bounds getLastLine()
    {
		if(this.getLines() == null)
        {
			this.setLines(new ArrayList<Bounds>());
			this.getLines().add(new Bounds());
		}
		
		return getLines().get(getLines().size() - 1);
	}
	
	public void setHighlighted(Boolean defaultHighlighting)
    {
		this.highlighted = defaultHighlighting;
	}

	public Boolean getHighlighted()
    {
		return this.highlighted;
	}

	public void setCategory(String value)
    {
		this.category = value;
	}

	public String getCategory()
    {
		return this.category;
	}

	public void setHeadline(String headline)
    {
		this.headline = headline;		
	}

	public String getHeadline()
    {
		return this.headline;		
	}
	
	public void setFontSize(int value)
    {
		this.fontSize = value;		
	}

	public int getFontSize()
    {
		return this.fontSize;
	}

	public void setSectionTitle(String value)
    {
		this.sectionTitle = value;
	}

	public String getSectionTitle()
    {
		return this.sectionTitle;
	}

	public void setLineCount(int value)
    {
		this.lineCount = value;
	}

	public int getLineCount()
    {
		return this.lineCount;
	}
	
	public void setPageIndex(int index)
    {
		this.pageIndex = index;
	}

	public int getPageIndex()
    {
		return this.pageIndex;
	}

	public void setEnabled(Boolean value)
    {
		this.enabled = value;
	}

	public Boolean getEnabled()
    {
		return this.enabled;
	}

	public void setBookmarks(ArrayList<Orientation> bookmarks)
    {
		this.bookmarks = bookmarks;
	}

	public ArrayList<Orientation> getBookmarks()
    {
		return this.bookmarks;
	}
	
	/**
	 * Reads the field directly rather than through getBookmarks, with the same effect; a null
	 * argument is appended as is.
	 */
	public void addBookmark(Orientation bookmark)
    {
		if(this.bookmarks == null)
        {
			this.bookmarks = new ArrayList<Orientation>();
		}
		
		this.bookmarks.add(bookmark);
	}

    /**
     * Works like getLastLine: a null list gets one new Orientation, which is returned, and an
     * empty list set from outside throws.
     */
    public Orientation getLastBookmark()
    {
        if(this.getBookmarks() == null)
        {
            this.setBookmarks(new ArrayList<Orientation>());
            this.getBookmarks().add(new Orientation());
        }

        return this.getBookmarks().get(this.getBookmarks().size() - 1);
    }

    // Falls back to the last bookmark checked when no label matches
    public Orientation findBookmark(String label)
	{
		Orientation bookmark = null;
		
		// With a null list the method returns null without searching; otherwise each element's
		// getLabel() result is compared with the argument through equals.
		if(this.bookmarks != null)
		{
			for(int index = 0; index < this.bookmarks.size(); index++)
			{
				bookmark = this.bookmarks.get(index);
				
				if(bookmark.getLabel().equals(label))
				{
					return bookmark; 
				}
			}

			// For labels A and B searched with C, the loop ends with bookmark holding B, which is
			// returned; an empty list leaves bookmark null, so null comes back just as it does for
			// a null list.
			return bookmark;
		}
		
		return null;
	}

	public void setSpacing(int value)
    {
		this.spacing = value;
	}

	public int getSpacing()
    {
		return this.spacing;
	}

	public Boolean getScrollable()
    {
		return this.scrollable;
	}

    public void setScrollable(Boolean value)
    {
        this.scrollable = value;
    }

	public TextPaint getTextPaint()
    {
		return this.textPaint;
	}

	public void setTextPaint(TextPaint value)
    {
		this.textPaint = value;
	}

	public Boolean getExpanded()
    {
		return this.expanded;
	}

    public void setExpanded(Boolean value)
    {
        this.expanded = value;
    }

	public Navigation getNavigation()
    {
		return navigation;
	}

	public void setNavigation(Navigation navigation)
    {
		this.navigation = navigation;
	}

	public void setClickable(Boolean value)
    {
		this.clickable = value;
	}

	public Boolean getClickable()
    {
		return this.clickable;
	}

	public void setLineSpacing(int lineSpacing)
    {
		this.lineSpacing = lineSpacing;		
	}

	public int getLineSpacing()
    {
		return this.lineSpacing;		
	}

	public String getFontName()
    {
		return this.fontName;
	}

	public void setFontName(String fontName)
    {
		this.fontName = fontName;
	}

	public Boolean getUnderlined()
    {
		return this.underlined;
	}

	public int getWidth()
    {
		return this.width;
	}

	public void setWidth(int value)
    {
		this.width = value;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height)
    {
		this.height = height;
	}

	public int getMarginTop()
	{
		return marginTop;
	}

	public void setMarginTop(int value)
    {
		this.marginTop = value;
	}

	public int getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(int value)
    {
		this.marginBottom = value;
	}

	public int getLayoutWidth()
	{
		return this.layoutWidth;
	}
	
	public void setLayoutWidth(int width)
    {
		this.layoutWidth = width;
	}

	public int getLayoutHeight()
	{
		return this.layoutHeight;
	}
	
	public void setLayoutHeight(int height)
    {
		this.layoutHeight = height;
	}

	public boolean getShown()
	{
		return this.shown;
	}
	
	public void setShown(boolean value)
    {
		this.shown = value;
	}

	public int getContentWidth()
	{
		return this.contentWidth;
	}
	
	public void setContentWidth(int width)
    {
		this.contentWidth = width;
	}

	public ArrayList<View> getViews()
	{
		return this.views;
	}
	
	public void setViews(ArrayList<View> views)
    {
		this.views = views;
	}

	public ArrayList<View> getOverlays()
	{
		return this.overlays;
	}
	
	public void setOverlays(ArrayList<View> overlays)
    {
		this.overlays = overlays;
	}

	/**
	 * Appends to whatever list the overlays field holds; the constructor creates one, so this
	 * works on a new object but throws after setOverlays(null).
	 */
	public void addOverlay(View view)
    {
		this.overlays.add(view);
	}

	/**
	 * Like addOverlay, this relies on the list made by the constructor or the one passed to
	 * setViews.
	 */
	public void addView(View view)
    {
		this.views.add(view);
	}
	
	public float getScale()
	{
		return this.scale;
	}
	
	public void setScale(float scale)
	{
		this.scale = scale;
	}

	public Boolean getFocusable()
	{
		return this.focusable;
	}
	
	public void setFocusable(Boolean focusable)
    {
		this.focusable = focusable;
	}

	public Boolean getSticky()
	{
		return sticky;
	}

	public void setSticky(Boolean sticky)
    {
		this.sticky = sticky;
	}
	
	public String getSubtitle()
    {
		return this.subtitle;
	}

	public void setSubtitle(String subtitle)
    {
		this.subtitle = subtitle;
	}

    public RelativeLayout.LayoutParams getLayoutParams()
    {
        return layoutParams;
    }

	public void setHidden(Boolean hidden)
    {
		this.hidden = hidden;
	}

	public void setLayoutParams(RelativeLayout.LayoutParams params)
    {
		layoutParams = params;
	}

	// Names the reader uses for what XmlTools stores: src in title, digas-id in subtitle,
	// index-in-pictures-array in contentWidth, the media icon in lineCount, caption-lead in
	// footerText, caption-trail in headerText, image_credit in caption, fullscreen in visible,
	// zoomable in scrollable, inlineAndAutoplay in shown, inlinePositionAtStringIndex in
	// layoutWidth, stampPositionAtStringIndex in layoutHeight, link-* hotspots in lines, videos in
	// textBlocks.
	public static int MODE_DEFAULT = 0;
	public static int MODE_COLUMN = 3;

	private boolean advertisement;
	private RelativeLayout.LayoutParams htmlLayoutParams;
	/**
	 * Starts true, so getCaptionLocked, which returns its inverse, gives false until
	 * setCaptionVisible(false) is called.
	 */
	private boolean captionVisible = true;
	private int relativeIndex;
	private int imageType;
	private int maxWidth;
	private int maxHeight;
	private boolean headerImage;
	private int textColor;
	private Spanned captionText;
	private int articleNumber;
	private int adInsertPosition;
	private String author;
	private String license;

	public void setAdvertisement(boolean advertisement) { this.advertisement = advertisement; }
	/**
	 * The slideshow file name shares category with setCategory, and the HTML file name shares
	 * headline with setHeadline, so writing through one name overwrites the other.
	 */
	public void setSlideshowFilename(String filename) { this.category = filename; }
	public String getSlideshowFilename() { return category; }
	public void setHtmlFilename(String filename) { this.headline = filename; }
	public String getHtmlFilename() { return headline; }
	/**
	 * Reads shown, which setShown writes; there is no separate field for inline HTML.
	 */
	public boolean isInlineHtml() { return shown; }
	public void setHtmlLayoutParams(RelativeLayout.LayoutParams params) { this.htmlLayoutParams = params; }
	public RelativeLayout.LayoutParams getHtmlLayoutParams() { return htmlLayoutParams; }

	/**
	 * Both names read lineCount; isInteractive turns it into a flag, so lineCount 2 gives true and
	 * 0 or any negative value gives false.
	 */
	public int getMediaType() { return lineCount; }
	public int getMediaButtonType() { return lineCount; }
	public boolean isInteractive() { return lineCount > 0; }
	public ArrayList<TextStyle> getMedia() { return textBlocks; }
	public ArrayList<Bounds> getBounds() { return lines; }

	/**
	 * Shares contentWidth with setContentWidth and getContentWidth, so setting the image index
	 * also changes the reported content width.
	 */
	public void setImageIndex(int index) { this.contentWidth = index; }
	public int getImageIndex() { return contentWidth; }
	public void setRelativeIndex(int index) { this.relativeIndex = index; }
	public void setImageType(int type) { this.imageType = type; }
	public void setArticleNumber(int number) { this.articleNumber = number; }

	/**
	 * These five getters all return title, whatever setTitle last stored; none of them changes or
	 * checks it.
	 */
	public String getId() { return title; }
	public String getSrc() { return title; }
	public String getImageName() { return title; }
	public String getImagePath() { return title; }
	public String getCoverUrl() { return title; }
	/**
	 * getArticleId reads subtitle and getReference reads sectionTitle; both are null until their
	 * setters run, because the constructor leaves them unset.
	 */
	public String getArticleId() { return subtitle; }
	public String getReference() { return sectionTitle; }
	/**
	 * Read the same fields as getWidth and getHeight, so setWidth and setHeight supply these image
	 * sizes.
	 */
	public int getImageWidth() { return width; }
	public int getImageHeight() { return height; }
	/**
	 * Both read layoutHeight, which starts as WRAP_CONTENT, so they return -2 until
	 * setLayoutHeight is called.
	 */
	public int getTextOffset() { return layoutHeight; }
	public int getPosition() { return layoutHeight; }
	/**
	 * Both read visible, which starts false; isLead unboxes it into a primitive, so a null stored
	 * by setVisible(null) throws here.
	 */
	public boolean isLead() { return visible; }
	public Boolean isFullscreenEnabled() { return visible; }
	public Boolean hasZoomButton() { return scrollable; }

	/**
	 * getCaptionLead and getSubline both return footerText, while getCaptionCredit, getCopyright,
	 * getImageSource and getSource all return caption; each starts as an empty string, not null.
	 */
	public String getCaptionLead() { return footerText; }
	public String getCaptionTrail() { return headerText; }
	public String getCaptionCredit() { return caption; }
	public String getSubline() { return footerText; }
	public String getCopyright() { return caption; }
	public String getImageSource() { return caption; }
	public String getSource() { return caption; }
	public String getAuthor() { return author; }
	public String getLicense() { return license; }

	public void setCaptionVisible(boolean visible) { this.captionVisible = visible; }
	public boolean getCaptionLocked() { return !captionVisible; }
	public void setCaptionText(Spanned text) { this.captionText = text; }
	public void setTextColor(int color) { this.textColor = color; }
	public void setHeaderImage(boolean headerImage) { this.headerImage = headerImage; }
	public void setMaxWidth(int maxWidth) { this.maxWidth = maxWidth; }
	public int getMaxWidth() { return maxWidth; }
	public void setMaxHeight(int maxHeight) { this.maxHeight = maxHeight; }
	public int getMaxHeight() { return maxHeight; }
	/**
	 * getMaxHeight and getMaxLayoutHeight read the same field, and getMediaBoxHeight reads
	 * spacing, so setSpacing supplies its value.
	 */
	public int getMaxLayoutHeight() { return maxHeight; }
	public int getMediaBoxHeight() { return spacing; }
	public int getAdInsertPosition() { return adInsertPosition; }
	/**
	 * This overload is chosen when a Spanned is passed. toString keeps only the characters, so
	 * spans and styles are dropped, and a null argument throws NullPointerException.
	 */
	public void setCaption(Spanned caption) { this.caption = caption.toString(); }
}
