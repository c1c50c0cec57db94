/*
 * Describes one subscription product with string fields for id, title, price, currency and period,
 * plus two boxed flags. active starts as true while trial has no initial value, so getTrial
 * returns null until setTrial is called.
 */
package de.tordevo.ereaderengine.model;

public class Subscription {

	private String productId, title, price, currency, period;
	private Boolean trial, active = true;
	
	public Subscription() {
		super();
	}
	public void setActive(Boolean active) {
		this.active = active;
	}
	public Boolean getActive() {
		return active;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductId() {
		return productId;
	}
	public void setTrial(Boolean trial) {
		this.trial = trial;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPrice() {
		return price;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getCurrency() {
		return currency;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public String getPeriod() {
		return period;
	}
	public Boolean getTrial() {
		return trial;
	}
	
}
