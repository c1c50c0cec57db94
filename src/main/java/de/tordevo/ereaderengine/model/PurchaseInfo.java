/*
 * Holds one purchase as eleven strings (ids, titles, dates, price, receipt, token, currency,
 * subscription type) plus a client id, and turns the eleven into one line and back. serialize and
 * deserialize rely on the same fixed field order around one separator, so a change of order in one
 * must be made in the other. A second set of accessors reads and writes the same fields under
 * other names; for example, setMagazineCode and setIssueId write one value.
 */
package de.tordevo.ereaderengine.model;

import de.tordevo.ereaderengine.util.DebugLog;

public class PurchaseInfo {

	private String issueDate;
	private String issueTitle;
	private String publicationName;
	private String issueId;
	private String price;
	private String token;
	private String receipt;
	private String subscriptionType;
	private String currency;
	private String purchaseDate;
	private String purchaseId;

	public PurchaseInfo() {
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}
	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueTitle(String issueTitle) {
		this.issueTitle = issueTitle;
	}
	public String getIssueTitle() {
		return issueTitle;
	}

	public void setPublicationName(String publicationName) {
		this.publicationName = publicationName;
	}
	public String getPublicationName() {
		return publicationName;
	}

	public String getToken() {
		return token;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getReceipt() {
		return receipt;
	}

	public void setReceipt(String receipt) {
		this.receipt = receipt;
	}

	public String getPurchaseDate() {
		return purchaseDate;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getPurchaseId() {
		return purchaseId;
	}

	@Override
	public String toString(){
		return publicationName+"/"+issueTitle+"/"+getIssueDate()+"/ reciept: "+receipt+"/ token: "+token;
	}

	public void setSubscriptionType(String subscriptionType) {
		this.subscriptionType = subscriptionType;
	}

	public String getIssueId() {
		return issueId;
	}

	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}

	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	public String getSubscriptionType() {
		return subscriptionType;
	}

	public void setPurchaseId(String purchaseId) {
		this.purchaseId = purchaseId;
	}

	/**
	 * joins all fields into one "########"-separated string
	 * @return the serialized line
	 */
	public String serialize(){
		// Concatenation turns a null field into the text "null", which deserialize gives back as
		// that string rather than as null. A field that contains the separator shifts every later
		// field by one position.
		return purchaseId
				+"########"+ issueId
				+"########"+ issueTitle
				+"########"+ publicationName
				+"########"+ purchaseDate
				+"########"+ issueDate
				+"########"+ price
				+"########"+ receipt
				+"########"+ token
				+"########"+ currency
				+"########"+ subscriptionType;
				
	}

	/**
	 * loads from a line written by serialize()
	 * @return the restored purchase info
	 */
	public static PurchaseInfo deserialize(String s){
		DebugLog.log("PurchaseIssueInfoVo deserialize");
		PurchaseInfo issue = new PurchaseInfo();
		// split drops trailing empty strings, so an empty subscriptionType yields ten parts, which
		// the length check below allows. If currency is empty as well, nine or fewer parts remain
		// and v[9] throws an ArrayIndexOutOfBoundsException; any line with fewer than ten parts
		// fails the same way.
		String[] v = s.split("########");
		issue.setPurchaseId(v[0]);
		issue.setIssueId(v[1]);
		issue.setIssueTitle(v[2]);
		issue.setPublicationName(v[3]);
		issue.setPurchaseDate(v[4]);
		issue.setIssueDate(v[5]);
		issue.setPrice(v[6]);
		issue.setReceipt(v[7]);
		issue.setToken(v[8]);
		issue.setCurrency(v[9]);
		// Makes the last field optional, so a ten-part line still loads and leaves
		// subscriptionType null.
		if (v.length>=11) issue.setSubscriptionType(v[10]);
		return issue;
	}


	// Names SpiegelHomeActivity uses for the fields BillingVerifyPurchaseTask sends: #periodical#
	// is the issue id, #volume# the publication name, #issue# the issue title, #price# the issue
	// date, #shop# the purchase id, the store's purchase token is the receipt.
	private String clientId;

	public void setMagazineCode(String magazineCode) {
		this.issueId = magazineCode;
	}

	public String getMagazineCode() {
		return issueId;
	}

	public void setVolume(String volume) {
		this.publicationName = volume;
	}

	public String getVolume() {
		return publicationName;
	}

	public void setIssueNumber(String issueNumber) {
		this.issueTitle = issueNumber;
	}

	public String getIssueNumber() {
		return issueTitle;
	}

	public void setReleaseDate(String releaseDate) {
		this.issueDate = releaseDate;
	}

	public void setStore(String store) {
		this.purchaseId = store;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.receipt = purchaseToken;
	}

	public String getSku() {
		return subscriptionType;
	}

	/**
	 * clientId is not part of serialize, so it is lost in a serialize/deserialize round trip.
	 */
	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getUserId() {
		return clientId;
	}

	public void setUserToken(String userToken) {
		this.token = userToken;
	}
}
