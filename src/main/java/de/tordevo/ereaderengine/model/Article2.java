/*
 * Article2 is a serializable data holder for an article: a title, a link, a list of entries and
 * three text spans. Its fields are public and also have matching getters and setters, so callers
 * can use either way.
 */
package de.tordevo.ereaderengine.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Article2 implements Serializable {
	public String title;
	public String link;
	public ArrayList<ArticleEntry> items;
	public TextSpan first;
	public TextSpan second;
	public TextSpan third;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The list reference itself is stored, so later changes to that list show through getItems.
	 */
	public void setItems(ArrayList<ArticleEntry> items) {
		this.items = items;
	}

	public ArrayList<ArticleEntry> getItems() {
		return items;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return link;
	}

	public TextSpan getSecond() {
		return second;
	}

	public void setSecond(TextSpan second) {
		this.second = second;
	}

	public TextSpan getFirst() {
		return first;
	}

	public void setFirst(TextSpan first) {
		this.first = first;
	}

	public TextSpan getThird() {
		return third;
	}

	public void setThird(TextSpan third) {
		this.third = third;
	}
}
