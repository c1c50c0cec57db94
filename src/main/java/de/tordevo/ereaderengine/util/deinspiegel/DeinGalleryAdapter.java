package de.tordevo.ereaderengine.util.deinspiegel;

import android.content.Context;
import android.view.ViewGroup;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.views.article.GalleryItemView;
import de.tordevo.ereaderengine.views.gallery.BaseGalleryAdapter;
import de.tordevo.ereaderengine.views.gallery.GalleryCallback;

import java.util.ArrayList;

/**
 * Gallery adapter whose items can be expanded and collapsed together
 */
public class DeinGalleryAdapter extends BaseGalleryAdapter {
	/**
	 * Shared state handed to each newly instantiated item.
	 */
	private boolean expanded;
	private ViewGroup container;
	private GalleryItemView currentView;
	private Boolean previewMode;

	public DeinGalleryAdapter(Context context, ArrayList<Article4> content, String search,
			GalleryCallback callback, Boolean previewMode) {
		super(context, content, search, callback, previewMode);
		this.previewMode = previewMode;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GalleryItemView galleryView = new GalleryItemView(context, items.get(position), title,
				ReaderApplication.getAppServices(), previewMode);
		galleryView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		galleryView.setExpanded(expanded);
		this.container = container;
		// Inserted at index 0 of the container.
		container.addView(galleryView, 0);
		lastPosition = position;
		return galleryView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// container is also set when items are instantiated or made primary.
		this.container = container;
		//object is view that has to be destroyed!
		if (currentView == object) {
			currentView = null;
		}
		super.destroyItem(container, position, object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		this.container = container;
		currentView = (GalleryItemView) object;
	}

	/**
	 * Expand / Collapse all children
	 */
	public void toggleAll() {
		toggleExpanded(true);
	}

	/**
	 * Expand/Collapse item
	 * @param animate if animation should be played
	 */
	public void toggleExpanded(boolean animate) {
		// The state flips only when currentView exists; it animates while the other children get
		// the new state directly.
		if (currentView != null) {
			//store the new state so newly instantiated items use it
			this.expanded = !expanded;
			currentView.animateExpanded(context, animate);
		}
		// Every child of the container must be a GalleryItemView for this cast.
		for (int i = 0; i < container.getChildCount(); i++) {
			if (currentView != container.getChildAt(i)) {
				((GalleryItemView) container.getChildAt(i)).setExpanded(expanded);
			}
		}
	}
}
