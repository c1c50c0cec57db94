/*
 * Holds one cover entry's texts, links, an optional Bitmap and two Boolean flags, written by
 * setters and read by getters. The four getters at the end read title, releaseDate, category and
 * description. A teaser filled through setTitle, setReleaseDate, setCategory and setDescription is
 * therefore read back through getIssueId, getShopLink, getAppLink and getAppName, and writing
 * under either name changes both.
 */
package de.tordevo.ereaderengine.model;

import android.graphics.Bitmap;

public class CoverData
{
	private String title;
	private String subtitle;
	private String author;
	private String publisher;
	private String price;
	private String releaseDate;
	private Bitmap coverImage;
	private String imageUrl;
	private String thumbnailUrl;
    private String pdfUrl;
	private String shopUrl;
	private String description;
    private String category;
    private String isbn;

	/**
	 * Both start false rather than null; setPurchased accepts null, after which a caller that
	 * unboxes getPurchased throws.
	 */
	private Boolean locked = false;
	private Boolean purchased = false;

	/**
	 * Leaves every other field null, so each String getter returns null until its setter runs.
	 */
	public CoverData()
	{
		
	}
	
	public void setTitle(String value)
    {
		this.title = value;
	}
	
	public String getTitle()
	{
		return this.title;
	}
	
	public void setPublisher(String publisher)
    {
		this.publisher = publisher;
	}
		
	public void setPrice(String value)
    {
		this.price = value;
	}
	
	public String getPrice()
	{
		return this.price;
	}
	
	public Bitmap getCoverImage()
	{
		return this.coverImage;
	}

    public void setIsbn(String isbn)
    {
        this.isbn = isbn;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setThumbnailUrl(String value) {
        this.thumbnailUrl = value;
    }

    public String getThumbnailUrl()
    {
        return this.thumbnailUrl;
    }

	public Boolean getLocked()
	{
		return locked;
	}
	
	public void setImageUrl(String value)
    {
		this.imageUrl = value;
	}
	
	public String getImageUrl()
	{
		return this.imageUrl;
	}

    public void setPdfUrl(String url)
    {
        pdfUrl = url;
    }

    public void setShopUrl(String url)
	{
		this.shopUrl = url;
	}

	public String getReleaseDate()
	{
		return releaseDate;
	}

	public void setReleaseDate(String text)
	{
		releaseDate = text;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}

	public Boolean getPurchased() {
		return purchased;
	}

	public void setPurchased(Boolean purchased) {
		this.purchased = purchased;
	}

    // As a teaser (LoadIssueTeaserListTask): the issue key is the title, the store link (store)
    // the release date, the app link (app) the category, the app name (app-name) the description.
    public String getIssueId() {
        return title;
    }

    public String getShopLink() {
        return releaseDate;
    }

    public String getAppLink() {
        return category;
    }

    public String getAppName() {
        return description;
    }
}
