/*
 * Calls buildHeader on the header's own context when run, so the header can defer building it to a
 * posted message.
 */
package de.tordevo.ereaderengine.views.article;

class RessortHeaderRunnable implements Runnable {
	final RessortHeaderView header;
	
	RessortHeaderRunnable(RessortHeaderView view) {
		this.header = view;
	}
	
	@Override
	public void run() {
		header.buildHeader(header.getContext());
	}
}
