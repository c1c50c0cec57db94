/*
 * Plain bean for catalogue data of one publication: text fields, a keyword array, cover path,
 * checksum, size, format and a subscription flag. No constructor sets anything, so every String,
 * the array and subscribed start null and sizeBytes starts 0.
 */
package de.tordevo.ereaderengine.model;

// Holds metadata fields.
public class Metadata {
    private String title, author, publisher, isbn, edition;
    /**
     * The array is stored and returned by reference, so changing an element after setKeywords or
     * getKeywords changes this object too.
     */
    private String[] keywords;
    private String category, volume, issueNumber;
    private String coverPath;
    private String checksum;
    /**
     * Stored as an int, so it covers sizes up to 2147483647 bytes, just under 2 GiB; negatives are
     * accepted too.
     */
    private int sizeBytes;

    private String format;
    /**
     * Boxed and null until setSubscribed; unboxing getSubscribed on a new object throws
     * NullPointerException.
     */
    private Boolean subscribed;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getEdition() {
        return edition;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    /**
     * The issue number is kept as a String, so values with leading zeros or letters survive
     * unchanged.
     */
    public void setIssueNumber(String issue) {
        issueNumber = issue;
    }

    public String getIssueNumber() {
        return issueNumber;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getVolume() {
        return volume;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }

    public Boolean getSubscribed() {
        return subscribed;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String path) {
        coverPath = path;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getChecksum() {
        return checksum;
    }

    public int getSizeBytes() {
        return sizeBytes;
    }

    public void setSizeBytes(int size) {
        this.sizeBytes = size;
    }
}
