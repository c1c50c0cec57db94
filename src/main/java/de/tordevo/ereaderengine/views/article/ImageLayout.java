/*
 * Lays out one article page image loaded from the current issue's content folder. With createView
 * set, the constructor posts an AddImageRunnable instead of building the image at once.
 * createImageView then runs on a later pass of the message queue and sizes the ImageView to this
 * layout's measured width and height, pinned top left. Without createView the layout stays empty.
 */
package de.tordevo.ereaderengine.views.article;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;

/**
 * ViewGroup holding a single image.
 */
public class ImageLayout extends RelativeLayout {

    private Context context;
    private Article4 page;

    /**
     * Points back at this layout so AddImageRunnable can add the created view to it.
     */
    ImageLayout self;

    public ImageLayout(Context context, Article4 page, boolean createView) {
        super(context);
        this.context = context;
        this.page = page;
        this.self = this;
        if (createView) {
            // A no-argument Handler binds to the current thread's Looper, so the constructor must
            // run on a thread that has one.
            Handler h = new Handler();
            h.post(new AddImageRunnable(this));
        }
    }

    final ImageView createImageView() {
        ImageView imageView = new ImageView(context);
        String fullPath = StorageFolders.getIssueFolder(context, ReaderApplication.getCurrentIssue().getIssueKey()) + "content/" + page.getTitle();
        DebugLog.logSpiegel("Loading Image: " + fullPath);

        Bitmap bm = ReaderUtils.loadBitmap(fullPath);

        // size the image to this layout
        try {
            // If the layout has not been measured yet, both sizes are 0.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    this.getMeasuredWidth(), this.getMeasuredHeight());
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            imageView.setLayoutParams(params);
        } catch (NullPointerException e) {
            // that's ok -> don't set a layout
        }
        imageView.setImageBitmap(bm);
        imageView.invalidate();
        return imageView;
    }

}
