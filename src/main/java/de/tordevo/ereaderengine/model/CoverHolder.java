/*
 * Pairs a Cover with the ImageView that shows it; both are set once at construction and cannot be
 * replaced.
 */
package de.tordevo.ereaderengine.model;

import android.widget.ImageView;

public class CoverHolder {
    private Cover cover;
    private ImageView view;

    public CoverHolder(Cover book, ImageView imageView) {
        cover = book;
        view = imageView;
    }

    public Cover getCover() {
        return cover;
    }

    public ImageView getView() {
        return view;
    }
}
