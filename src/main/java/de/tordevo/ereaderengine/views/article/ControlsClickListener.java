/*
 * Click handler that forwards every click on its view to the owning gallery view's adapter by
 * calling toggleAll on it.
 */
package de.tordevo.ereaderengine.views.article;

import android.view.View;

class ControlsClickListener implements View.OnClickListener {

    final ArticleGalleryView owner;

    ControlsClickListener(ArticleGalleryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.adapter.toggleAll();
    }
}
