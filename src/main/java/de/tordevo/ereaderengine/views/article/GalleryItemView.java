/*
 * Adds no behaviour of its own: the single constructor passes the context, article, image path,
 * fonts and title flag unchanged to GalleryBaseView.
 */
package de.tordevo.ereaderengine.views.article;

import android.content.Context;

import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.ClientFonts;
import de.tordevo.ereaderengine.views.gallery.GalleryBaseView;

public class GalleryItemView extends GalleryBaseView {

    public GalleryItemView(Context context, Article4 article2, String imagePath,
                           ClientFonts cf, Boolean showTitle) {

        super(context, article2, imagePath, cf, showTitle);
    }

}
