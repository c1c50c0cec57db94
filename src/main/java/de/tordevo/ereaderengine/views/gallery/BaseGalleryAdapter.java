/*
 * Feeds a ViewPager with gallery pages built on demand. instantiateItem creates a new
 * GalleryBaseView for the picture at a position and adds it to the container, destroyItem removes
 * it again, and setPrimaryItem passes the shown position to the callback.
 */
package de.tordevo.ereaderengine.views.gallery;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.model.Article4;

import java.util.ArrayList;

/**
 * Pages of a picture gallery, one GalleryBaseView per picture. title is the folder the picture
 * files are in. The callback learns which picture is shown.
 */
public class BaseGalleryAdapter extends PagerAdapter {

	protected Context context;
	protected ArrayList<Article4> items;
	protected String title;
	/**
	 * Position of the page created most recently, which the pager may build ahead of the one
	 * shown; -1 before any page exists.
	 */
	protected int lastPosition = -1;
	protected GalleryCallback callback;
	protected Boolean previewMode;

	public BaseGalleryAdapter(Context context, ArrayList<Article4> items, String title, GalleryCallback callback, Boolean previewMode) {
		this.context = context;
		this.items = items;
		this.title = title;
		this.callback = callback;
		this.previewMode = previewMode;
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager rather than an exception.
		return items != null ? items.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so the two must be the same
		// object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GalleryBaseView view = new GalleryBaseView(context, items.get(position), title, ReaderApplication.getAppServices(), previewMode);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(view);
		lastPosition = position;
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// The callback is optional; without one nothing is reported.
		if (callback != null) {
			callback.updatePagination(position);
		}
	}
}
