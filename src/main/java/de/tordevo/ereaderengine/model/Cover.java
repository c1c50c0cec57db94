/*
 * Describes one cover for display and download: catalogue text, a remote cover URL, an in-memory
 * Bitmap, local path, file name and checksum, and download, selection and price flags. CoverHolder
 * pairs it with the ImageView that shows it.
 */
package de.tordevo.ereaderengine.model;

import android.graphics.Bitmap;

public class Cover {
    private String title;
    private String author;
    private String description;
    private String publisher;
    private String isbn;
    private String coverUrl;
    /**
     * Held by reference; setImage stores the given Bitmap object itself.
     */
    private Bitmap image;
    private String path;
    private String localPath;
    private String fileName;
    private String checksum;
    private Boolean downloaded;
    private Boolean selected;

    /**
     * downloaded and selected start false, so their Boolean getters do not return null on a new
     * cover; the other fields stay null until set.
     */
    public Cover() {
        downloaded = false;
        selected = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setCoverUrl(String url) {
        coverUrl = url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * Takes a Boolean, so null may be stored and later returned by getDownloaded.
     */
    public void setDownloaded(Boolean success) {
        downloaded = success;
    }

    public Boolean getDownloaded() {
        return downloaded;
    }

    public void setLocalPath(String path) {
        this.localPath = path;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setFileName(String name) {
        this.fileName = name;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean value) {
        selected = value;
    }

    /**
     * Declared after the methods but set by its field initializer before the constructor body
     * runs, so it also starts false.
     */
    private Boolean priceAvailable = false;

    public void setPriceAvailable(Boolean priceAvailable) {
        this.priceAvailable = priceAvailable;
    }
}
