package de.tordevo.ereaderengine.async;

/**
 * Scrolls the owning task's ScrollView to the given vertical offset; it is only posted when that
 * view was set.
 */
class ScrollToPositionRunnable implements Runnable{ 
	
	final LoadTocReaderTask owner;
	final int scrollY;
	
	ScrollToPositionRunnable(LoadTocReaderTask owner, int scrollY) {
		this.owner = owner;
		this.scrollY = scrollY;
		}
		
	@Override
	public void run() {
		
		owner.scrollView.scrollTo(0, scrollY);
	} 
}
