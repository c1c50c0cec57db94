/*
 * Wraps a list of Article4 items that starts empty; setItems replaces it with the caller's list
 * itself.
 */
package de.tordevo.ereaderengine.model;

import java.util.ArrayList;

public class ItemList {

	private ArrayList<Article4> items = new ArrayList<Article4>();

	public ItemList() {
		super();
	}

	public void setItems(ArrayList<Article4>items){
		this.items = items;
	}

	public ArrayList<Article4> getItems(){
		return items;
	}


}
