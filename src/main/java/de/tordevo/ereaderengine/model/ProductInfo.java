/*
 * Plain holder of int, String and Boolean fields whose Booleans all start false. The accessors
 * under the note reuse those fields under other names, so each alias setter overwrites its base
 * field. setType writes index, setIssueId name, setArticleId year, setPageId position,
 * setInstalled premium and setInstantOpen trial. setOpenRecent writes subscribed, which
 * isExternalLink also reads, and setPreview writes favorite. getDeeplink, getLink and getData all
 * return note.
 */
package de.tordevo.ereaderengine.model;

public class ProductInfo
{
	private int index;
	/**
	 * The Boolean setters accept null, after which the matching getters return null instead of
	 * false.
	 */
	private Boolean available = false;
	private String name;
	private String description;
	private String dayCode;
	private int year;
	private String unit;
	private int sortOrder;
	private int position;
	private String code;
	private Boolean premium = false;
	private Boolean trial = false;
	private Boolean subscribed = false;
	private Boolean favorite = false;
	private String note;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Boolean getAvailable() {
		return available;
	}

	public void setAvailable(Boolean available) {
		this.available = available;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDayCode() {
		return dayCode;
	}

	/**
	 * Pads a single character with a leading zero: "7" becomes "07" while "12" and "123" stay as
	 * they are. An empty string stays empty, null throws NullPointerException, and getIssue
	 * returns the padded value.
	 */
	public void setDayCode(String dayCode) {
		if(dayCode.length() == 1)
			this.dayCode = "0" + dayCode;
		else
			this.dayCode = dayCode;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Boolean getPremium() {
		return premium;
	}

	public void setPremium(Boolean premium) {
		this.premium = premium;
	}

	public Boolean getTrial() {
		return trial;
	}

	public void setTrial(Boolean trial) {
		this.trial = trial;
	}

	public Boolean getSubscribed() {
		return subscribed;
	}

	public void setSubscribed(Boolean subscribed) {
		this.subscribed = subscribed;
	}

	public Boolean getFavorite() {
		return favorite;
	}

	public void setFavorite(Boolean favorite) {
		this.favorite = favorite;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	// Names SpiegelHomeActivity and TrackingManager use for what IntentParser stores: the intent
	// type in index, the issue id in name, the article id in year, the page in position, installed
	// in premium, instant open in trial, the deep link in note, a link's target URL in code and its
	// external flag in subscribed.
	public int getType() {
		return index;
	}

	public void setType(int type) {
		this.index = type;
	}

	/**
	 * getStartType and getType both return index, written by setIndex or setType.
	 */
	public int getStartType() {
		return index;
	}

	public String getIssueId() {
		return name;
	}

	public void setIssueId(String issueId) {
		this.name = issueId;
	}

	public String getIssue() {
		return dayCode;
	}

	public int getArticleId() {
		return year;
	}

	public void setArticleId(int articleId) {
		this.year = articleId;
	}

	public int getPageId() {
		return position;
	}

	public void setPageId(int pageId) {
		this.position = pageId;
	}

	public Boolean isInstalled() {
		return premium;
	}

	public void setInstalled(Boolean installed) {
		this.premium = installed;
	}

	public Boolean isInstantOpen() {
		return trial;
	}

	public void setInstantOpen(Boolean instantOpen) {
		this.trial = instantOpen;
	}

	public void setOpenRecent(Boolean openRecent) {
		this.subscribed = openRecent;
	}

	public void setPreview(Boolean preview) {
		this.favorite = preview;
	}

	public String getDeeplink() {
		return note;
	}

	public String getLink() {
		return note;
	}

	public String getUrl() {
		return code;
	}

	public String getData() {
		return note;
	}

	public Boolean isExternalLink() {
		return subscribed;
	}
}
