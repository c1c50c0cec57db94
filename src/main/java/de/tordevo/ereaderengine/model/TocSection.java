package de.tordevo.ereaderengine.model;

import java.util.ArrayList;

/**
 * One ressort of the table of contents (Magazine.getTocSections), with its entries.
 */
public class TocSection {
	private ArrayList<TocEntry> entries = new ArrayList<TocEntry>();

	/**
	 * Takes the entries of a ressort as parseSections filled it: digas-id in title, toc-prefix in
	 * folder, toc-title in section.
	 */
	public TocSection(Article2 ressort) {
		if (ressort.getItems() != null) {
			for (ArticleEntry item : ressort.getItems()) {
				entries.add(new TocEntry(item.getTitle(), item.getFolder(), item.getSection()));
			}
		}
	}

	public ArrayList<TocEntry> getEntries() {
		return entries;
	}
}
