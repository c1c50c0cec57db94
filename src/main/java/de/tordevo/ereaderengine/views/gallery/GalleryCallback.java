package de.tordevo.ereaderengine.views.gallery;

/**
 * Told by the gallery adapter which picture is shown.
 */
public interface GalleryCallback {
	void updatePagination(int selectedImageId);
}
