package de.tordevo.ereaderengine.model;

public class Attachment {

	private String name, label, checksum;
	/**
	 * index starts at -1, so -1 means setIndex was never called; count and priority start at 0.
	 */
	private int count, priority, index = -1;
	/**
	 * Null until set; unboxing getEnabled() then throws NullPointerException.
	 */
	private Boolean enabled;
	
	public Attachment(){
		
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLabel(String name) {
		this.label = name;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	


	// As a login message (LoginTask): count is the result (1 = success), priority the source
	// (the reason the login ran), index the server's error code, name the token, enabled whether
	// the progress spinner stays.
	public int getResult() {
		return count;
	}

	public int getReason() {
		return priority;
	}

	public String getToken() {
		return name;
	}

	public Boolean keepSpinner() {
		return enabled;
	}
}
