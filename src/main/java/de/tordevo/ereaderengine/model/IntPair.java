/*
 * Holds two ints, first and second, each starting at 0 and read and written through plain
 * accessors.
 */
package de.tordevo.ereaderengine.model;

public class IntPair {
	private int first = 0;
	private int second = 0;
	
	public int getFirst() {
		return first;
	}
	
	public void setFirst(int first) {
		this.first = first;
	}
	
	public int getSecond() {
		return second;
	}
	
	public void setSecond(int second) {
		this.second = second;
	}
}
