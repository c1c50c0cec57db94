/*
 * Shows an article image either as an interactive, swipeable gallery or, when the image is not
 * interactive, as a plain image with a media button wired to a GalleryClickListener. The
 * constructor stores the issue data and the content folder, then calls layoutImage. bindContent
 * then builds the gallery from article2's front pages, with this view as the GalleryCallback.
 * updatePagination, the callback hook, refreshes the page dots, their visibility and the info
 * button for the page it is given.
 */
package de.tordevo.ereaderengine.views.article;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import de.tordevo.ereaderengine.R;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.TextSpan;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.deinspiegel.DeinGalleryAdapter;
import de.tordevo.ereaderengine.views.PagingNavigation;
import de.tordevo.ereaderengine.views.gallery.GalleryCallback;
import de.tordevo.ereaderengine.views.gallery.GalleryViewPager;

/**
 * The ArticleGalleryView loads and shows gallery pictures.
 */
public class ArticleGalleryView extends InlineImageView implements GalleryCallback {

    Issue section;
    Issue article2;
    DeinGalleryAdapter adapter;

    private PagingNavigation pagination;
    String contentPath;
    int page;

    private ImageView infoButton;

    public ArticleGalleryView(Context context, Issue section, Issue article2, Article4 article, IntPair position, boolean singleView) {
        super(context, position, section, article2, article, false, singleView);

        // Starts on the first gallery page; updatePagination overwrites it with each page it
        // receives.
        this.page = 0;
        this.section = section;
        this.article2 = article2;
        // Gallery images are resolved relative to this content folder of the current issue, which
        // is passed to the adapter.
        contentPath = StorageFolders.getCurrentIssueFolder(getContext()) + "content/";
        layoutImage(position);
    }

    @Override
    public void bindContent() {

        // The inherited zoom button is removed in both branches; the interactive gallery brings
        // its own zoom button instead.
        removeView(zoomButton);

        if (imageVo.isInteractive()) {

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gallery = inflater.inflate(R.layout.dein_spiegel_gallery, null);
            // Copying the image view's layout params places the gallery exactly where the single
            // image would sit.
            gallery.setLayoutParams(imageView.getLayoutParams());
            infoButton = (ImageView) gallery.findViewById(R.id.dein_gallery_info);
            infoButton.setOnClickListener(new ControlsClickListener(this));
            adapter = new DeinGalleryAdapter(getContext(), article2.getFrontPages(), contentPath, this, true);
            GalleryViewPager viewPager = (GalleryViewPager) gallery.findViewById(R.id.view_article_gallery_pager);

            if (viewPager != null) {
                viewPager.setAdapter(adapter);
            }

            ImageView zoomButton = (ImageView) gallery.findViewById(R.id.dein_gallery_zoom);
            zoomButton.setOnClickListener(new GalleryClickListener(this));
            addView(gallery);
            pagination = (PagingNavigation) gallery.findViewById(R.id.view_gallery_pagination);

            // A block whose text is "bu" carries a colour in its start offset, which becomes the
            // pagination background; if several blocks match, the last one wins.
            if (pagination != null && section.getBlocks() != null) {
                for (TextSpan block : section.getBlocks()) {
                    if (block.getText().equals("bu")) {
                        pagination.setBackgroundColor(block.getStartOffset());
                    }
                }
            }
        } else {
            addMediaButton(3, new GalleryClickListener(this));
            // Raised above the other children so the button is not drawn behind the image.
            mediaButton.bringToFront();
        }

    }

    @Override
    public void updatePagination(int page) {
        if (pagination != null) {
            // pagination is non-null only after the interactive branch of bindContent, which also
            // assigned infoButton, so infoButton is set here.
            if (article2.getFrontPages() != null) {
                pagination.setPagingState(article2.getFrontPages().size(), page);
                // With zero or one page there is nothing to page through, so the dots are hidden.
                if (article2.getFrontPages().size() <= 1) {
                    pagination.setVisibility(View.GONE);
                } else {
                    pagination.setVisibility(View.VISIBLE);
                }
                // The info button is hidden first and shown again only when the current page has
                // non-empty body, footer or header text; page must be a valid index into the front
                // pages or get throws.
                infoButton.setVisibility(View.GONE);
                Article4 article4 = article2.getFrontPages().get(page);
                if ((article4.getText() != null && article4.getText().length() != 0) || (article4.getFooterText() != null && article4.getFooterText().length() != 0) || (article4.getHeaderText() != null && article4.getHeaderText().length() != 0)) {
                    infoButton.setVisibility(View.VISIBLE);
                }
            } else {
                pagination.setVisibility(View.GONE);
            }
        }
        this.page = page;
    }

}
