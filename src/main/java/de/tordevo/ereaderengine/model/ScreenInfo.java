/*
 * Stores the screen's pixel width and height, optional overrides, density, a top inset and a
 * height minus the action bar. From these it derives the short and long sides, orientation, a
 * phone or tablet class and cover sizes. The view-facing getters at the end only rename or combine
 * these values. setWidth, setHeight and setDensity have to run before the derived getters give
 * meaningful values.
 */
package de.tordevo.ereaderengine.model;

import android.util.DisplayMetrics;

import de.tordevo.ereaderengine.util.DebugLog;

public class ScreenInfo {
	private int                  width;
	private int                  height;
	private int                  widthOverride;
	private int                  heightOverride;
	private int                  availableHeightMinusActionBar;
	private float                density;
	private DisplayMetrics       displayMetrics;

	private int                  topInset;

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return this.width;
	}

	public void setWidthOverride(int widthOverride) {
		this.widthOverride = widthOverride;
	}

	public int getWidthOverride() {
		// An override of 0 means none: width 1080 with override 0 returns 1080, and with override
		// 720 returns 720.
		return this.widthOverride != 0 ? this.widthOverride : this.getWidth();
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return this.height;
	}

	public void setHeightOverride(int heightOverride) {
		this.heightOverride = heightOverride;
	}

	public int getHeightOverride() {
		return this.heightOverride != 0 ? this.heightOverride : this.getHeight();
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public float getDensity() {
		return this.density;
	}

	public void setDisplayMetrics(DisplayMetrics displayMetrics) {
		this.displayMetrics = displayMetrics;
	}

	public void setTopInset(int topInset) {
		this.topInset = topInset;
	}

	public int getTopInset() {
		return this.topInset;
	}

	public int getShortSide() {
		// On a square screen height and width are equal and the width is returned; getLongSide
		// then returns the height, the same number.
		return (this.height < this.width) ? this.height : this.width;
	}

	// 0 = landscape; 1 = portrait
	public int getOrientation() {
		// A square screen counts as portrait, since its short side equals the width.
		return (getShortSide() == getWidth()) ? 1 : 0;
	}

	public int getAvailableHeightMinusActionBar() {
		// Logs each read and each write of this value.
		DebugLog.logSpiegel("ScreenInfoVo: getAvailableHeightMinusActionBar=" + availableHeightMinusActionBar);
		return availableHeightMinusActionBar;
	}

	public void setAvailableHeightMinusActionBar(int availableHeightMinusActionBar) {
		DebugLog.logSpiegel("ScreenInfoVo: setAvailableHeightMinusActionBar=" + availableHeightMinusActionBar);
		this.availableHeightMinusActionBar = availableHeightMinusActionBar;
	}

	public int getLongSide() {
		return (this.height < this.width) ? this.width : this.height;
	}

	// Names the views use for the values above.
	public int getScreenWidth() {
		return getWidth();
	}

	public int getScreenHeight() {
		return getHeight();
	}

	public int getContentWidth() {
		return getWidthOverride();
	}

	public int getViewportHeight() {
		return getAvailableHeightMinusActionBar();
	}

	// 0 = landscape; 1 = portrait
	public int getMode() {
		return getOrientation();
	}

	public int getPortraitHeight() {
		return getLongSide();
	}

	public int getLandscapeHeight() {
		return getShortSide();
	}

	// display density in dpi
	public int getAppServices() {
		// DENSITY_DEFAULT is 160, and the cast truncates: density 1.33 gives 212.
		return (int) (density * DisplayMetrics.DENSITY_DEFAULT);
	}

	// 0 = phone, 1 = tablet (short side of at least 600 dp)
	public int getDeviceType() {
		// Float division: a short side of 1200 at density 2.0 is 600 dp, so tablet; 1199 gives
		// 599.5, so phone.
		return (getShortSide() / density >= 600) ? 1 : 0;
	}

	public int getScreenLabel() {
		return getDeviceType();
	}

	// cover and background sizes follow the screen's short and long side
	public int getCoverWidth() {
		return getShortSide();
	}

	public int getCoverSizeIndex() {
		return getShortSide();
	}

	public int getPageIndex() {
		return getLongSide();
	}

	public int getPhoneCoverSize() {
		return getShortSide();
	}

	public int getTabletCoverSize() {
		// Integer division drops the half pixel: a short side of 1201 gives 600.
		return getShortSide() / 2;
	}

	// 1 = the device draws the labels itself
	public int getSupportLevel() {
		// HONEYCOMB is API level 11.
		return (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) ? 1 : 0;
	}
}
