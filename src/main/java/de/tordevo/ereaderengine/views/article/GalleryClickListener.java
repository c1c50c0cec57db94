/*
 * Click handler that starts an activity through an implicit intent whose action string is read
 * from a string resource. It passes the owning gallery view's category, content path, page and
 * section id as extras. Every extra key also comes from a string resource, so the receiving
 * activity has to read them back with the same resources.
 */
package de.tordevo.ereaderengine.views.article;

import android.content.Intent;
import android.view.View;

import de.tordevo.ereaderengine.ResourceIds;

class GalleryClickListener implements View.OnClickListener {
    final ArticleGalleryView owner;

    GalleryClickListener(ArticleGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent galleryIntent = new Intent(owner.getContext().getString(ResourceIds.INTENT_ACTION_SHOW_DEIN_GALLERY));
        galleryIntent.putExtra(owner.getContext().getString(ResourceIds.INTENT_EXTRA_ARTICLE_ID), owner.article2.getCategory());
        galleryIntent.putExtra(owner.getContext().getString(ResourceIds.INTENT_EXTRA_ISSUE_FOLDER), owner.contentPath);
        galleryIntent.putExtra(owner.getContext().getString(ResourceIds.INTENT_EXTRA_IMAGE_ID), owner.page);
        galleryIntent.putExtra(owner.getContext().getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), owner.section.getDigasId());
        // The category value already sent under the article-id key is sent again here under the
        // slideshow-filename key.
        galleryIntent.putExtra(owner.getContext().getString(ResourceIds.INTENT_EXTRA_SLIDESHOW_FILENAME), owner.article2.getCategory());
        owner.getContext().startActivity(galleryIntent);
    }
}
