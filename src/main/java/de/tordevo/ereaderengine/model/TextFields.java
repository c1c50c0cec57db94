/*
 * Holds six text fields for an article with plain accessors, plus share-related aliases that read
 * and write some of those same fields.
 */
package de.tordevo.ereaderengine.model;

public class TextFields {
    private String title;
    private String subtitle;
    private String teaser;
    private String author;
    private String date;
    private String source;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTeaser() {
        return teaser;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
    // Share data of the reader page: the intro is the subtitle, the digas id the teaser (read by
    // ShareUrlTask for #DIGASID#), and the short URL the source (set by ShareUrlTask).
    private String volume;
    private String issue;
    private String imageName;
    private String imagePath;

    /**
     * Writes the same field as setSubtitle, so whichever runs last wins, and getSubtitle and
     * getDescription return it.
     */
    public void setIntro(String intro) {
        this.subtitle = intro;
    }

    public String getDescription() {
        return subtitle;
    }

    /**
     * Overwrites teaser, so setTeaser and setDigasId replace each other's value; getTeaser and
     * getArticleId read the same string.
     */
    public void setDigasId(String digasId) {
        this.teaser = digasId;
    }

    public String getArticleId() {
        return teaser;
    }

    /**
     * Returns source, so setSource and getSource work on the short URL as well.
     */
    public String getShortUrl() {
        return source;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImagePath() {
        return imagePath;
    }
}
