/*
 * Runnable that builds a section header's title when run, so the header can do that work after its
 * constructor returns.
 */
package de.tordevo.ereaderengine.views.article;

class SectionHeaderLayoutTask implements Runnable {
	
	final SectionHeaderView sectionHeader;
	
	SectionHeaderLayoutTask(SectionHeaderView view) {
		sectionHeader = view;
	}

	@Override
	public void run() {
		
		sectionHeader.layoutTitle(sectionHeader.getContext());
	}
}
