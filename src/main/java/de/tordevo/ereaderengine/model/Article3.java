/*
 * Holds one article record: text fields, a list of Article4 pages, string tags, ItemCell elements,
 * a position index and a read flag. Lists are returned by reference, so adding through getPages or
 * getTags changes this object.
 */
package de.tordevo.ereaderengine.model;

import java.util.ArrayList;

public class Article3 {
    private String title;
    private String subtitle;
    private String teaser;
    private String author;
    private String date;
    private String source;
    private String url;
    private ArrayList<Article4> pages;
    private ArrayList<String> tags;
    /**
     * Stays null until the first addElement, so getElements can return null.
     */
    private ArrayList<ItemCell> elements;
    private int index;
    /**
     * Starts false; setRead accepts null, after which getRead returns null.
     */
    private Boolean read;

    public Article3() {
        tags = new ArrayList<>();
        pages = new ArrayList<>();
        read = false;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    /**
     * Stores the given reference; null is allowed, since addTag builds a new list before adding.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public void addTag(String tag) {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        tags.add(tag);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addPage(Article4 page) {
        pages.add(page);
    }

    public ArrayList<Article4> getPages() {
        return pages;
    }

    public void setIndex(int i) {
        this.index = i;
    }

    public int getIndex() {
        return index;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Boolean getRead() {
        return read;
    }

    public ArrayList<ItemCell> getElements() {
        return elements;
    }

    /**
     * Inserts at index rather than appending: index must be 0..size, so on a new list only 0 works
     * and 1 throws IndexOutOfBoundsException; later items shift right.
     */
    public void addElement(int index, ItemCell element) {
        if (elements == null) {
            elements = new ArrayList<>();
        }
        elements.add(index, element);
    }

}
