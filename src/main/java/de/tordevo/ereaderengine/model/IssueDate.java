/*
 * Holds an issue number, which is parsed from text, together with month, year and label strings.
 */
package de.tordevo.ereaderengine.model;

public class IssueDate {
	
	private int number;
	private String month;
	private String year;
	private String label;
	
	public IssueDate() {
		super();
	}
	
	public void setYear(String y) {
		year = y;
	}
	
	public String getYear() {
		return year;
	}

	public void setMonth(String m) {
		month = m;
	}
	
	public String getMonth() {
		return month;
	}

	public void setNumber(String n) {
		// Uses Integer.parseInt, so "12" stores 12, while non-numeric or null input throws a
		// NumberFormatException.
		number = Integer.parseInt(n);
	}

	public int getNumber() {
		return number;
	}

	public void setLabel(String l) {
		label = l;
	}

	public String getLabel() {
		return label;
	}
	
	@Override
	public String toString() {
		// Joins with slashes in the order number, year, month, not in the order the fields are
		// declared.
		return number+"/"+year+"/"+month;
	}


	// as a server reply (XmlTools.parseApiResponse): errorCode, errorMessage, payload
	public int getStatus() {
		return number;
	}

	public String getMessage() {
		return month;
	}

	public String getContent() {
		return year;
	}
}
