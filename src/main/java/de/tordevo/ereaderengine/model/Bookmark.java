/*
 * Serializable record of a title, author and note with a tag list. The list is created by the
 * first addTag, so getTags returns null until then; afterwards it keeps tags in the order added,
 * duplicates included.
 */
package de.tordevo.ereaderengine.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Bookmark implements Serializable {

	private String title, author, note;
	private ArrayList<String> tags;
	
	public Bookmark() {
		super();
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public ArrayList<String> getTags() {
		return tags;
	}

	public void addTag(String s) {
		if (tags==null) tags = new ArrayList<String>();
		tags.add(s);
	}
	

}
