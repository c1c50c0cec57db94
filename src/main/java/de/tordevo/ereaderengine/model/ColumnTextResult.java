package de.tordevo.ereaderengine.model;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * What ColumnTextCalculator.calculate hands back for one page: the text of each column (keyed by
 * column index), the height each column uses, the texts in order, the text left over for the next
 * page and where it stopped.
 */
public class ColumnTextResult {
	private Hashtable<String, CharSequence> columnTexts = new Hashtable<String, CharSequence>();
	private ArrayList<Integer> columnHeights = new ArrayList<Integer>();
	private ArrayList<CharSequence> texts = new ArrayList<CharSequence>();
	private CharSequence remainingText;
	private int lastPosition;
	private int pageIndex;
	private Boolean downloaded = false;
	private boolean lastPage;

	public Hashtable<String, CharSequence> getColumnTexts() { return columnTexts; }
	public void setColumnTexts(Hashtable<String, CharSequence> columnTexts) { this.columnTexts = columnTexts; }

	public ArrayList<Integer> getColumnHeights() { return columnHeights; }
	public void setColumnHeights(ArrayList<Integer> columnHeights) { this.columnHeights = columnHeights; }

	public ArrayList<CharSequence> getTexts() { return texts; }
	public void setTexts(ArrayList<CharSequence> texts) { this.texts = texts; }

	public CharSequence getRemainingText() { return remainingText; }
	public void setRemainingText(CharSequence remainingText) { this.remainingText = remainingText; }

	public int getLastPosition() { return lastPosition; }
	public void setLastPosition(int lastPosition) { this.lastPosition = lastPosition; }

	public int getPageIndex() { return pageIndex; }
	public void setPageIndex(int pageIndex) { this.pageIndex = pageIndex; }

	public Boolean getDownloaded() { return downloaded; }
	public void setDownloaded(Boolean downloaded) { this.downloaded = downloaded; }

	public boolean isLastPage() { return lastPage; }
	public void setLastPage(boolean lastPage) { this.lastPage = lastPage; }
}
