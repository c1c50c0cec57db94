/*
 * Serializable holder for a list of Bookmark items and a synced flag. The list stays null, and
 * getBookmarks returns null, until the first addBookmark.
 */
package de.tordevo.ereaderengine.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Bookmarks implements Serializable {

	private ArrayList<Bookmark> bookmarks;
	private boolean synced;
	
	public Bookmarks() {
		super();
	}
	public ArrayList<Bookmark> getBookmarks() {
		return bookmarks;
	}
	public void addBookmark(Bookmark b) {
		if (bookmarks==null) bookmarks = new ArrayList<Bookmark>();
		bookmarks.add(b);
	}

	public boolean isSynced() {
		return synced;
	}
	public void setSynced(boolean synced) {
		this.synced = synced;
	}
	

}
