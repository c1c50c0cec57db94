/*
 * Describes one page's share of a text: its lines, start and end indexes, page index, a continued
 * flag and a list of line-break offsets. lines stays null until setLines runs. lineBreaks starts
 * empty, and addLineBreak appends offsets in call order, keeping duplicates.
 */
package de.tordevo.ereaderengine.model;

import java.util.ArrayList;

public class TextLayout {

	private ArrayList<CharSequence> lines;
	private int startIndex, endIndex, pageIndex;
	private boolean continued = false;
	private ArrayList<Integer> lineBreaks = new ArrayList<Integer>();
	
	public TextLayout(){
		
	}

	public void setLines(ArrayList<CharSequence> lines){
		this.lines = lines;	
	}
	
	public ArrayList<CharSequence> getLines(){
		return lines;
	}
	
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;	
	}

	public int getStartIndex(){
		return startIndex;
	}

	public void addLineBreak(int index) {
		lineBreaks.add(index);	
	}

	public ArrayList<Integer> getLineBreaks(){
		return lineBreaks;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public boolean isContinued() {
		return continued;
	}

	public void setContinued(boolean continued) {
		this.continued = continued;
	}
	
	


	/**
	 * Returns the same field as isContinued.
	 */
	public boolean getContinued() {
		return continued;
	}
}
