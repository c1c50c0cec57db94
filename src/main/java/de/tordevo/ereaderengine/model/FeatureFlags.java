/*
 * Of the six boolean switches, purchased is the one that has getters. getPurchased, isEnabled and
 * isFullWidth all return that value, so setPurchased(true) makes all three true at once.
 */
package de.tordevo.ereaderengine.model;

public class FeatureFlags {

	@SuppressWarnings("unused")
	private boolean visible, loading, cached, offline, purchased, ready;
			
	public FeatureFlags() {
		super();
		ready = false;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	public void setCached(boolean cached) {
		this.cached = cached;
	}
	public void setOffline(boolean offline) {
		this.offline = offline;
	}
	public boolean getPurchased() {
		return purchased;
	}
	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}
	public void setReady(boolean ready) {
		this.ready = ready;
	}
	
	// fully_responsive (XmlTools.parseSettings) sets purchased; the views read it under these names.
	public boolean isEnabled() {
		return purchased;
	}
	public boolean isFullWidth() {
		return purchased;
	}
}
