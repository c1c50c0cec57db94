/*
 * A RelativeLayout that shows one lead image from the current issue's content folder. When
 * constructed with delayed, it posts an ImageAttachRunnable to a Handler on the creating thread,
 * so the bitmap is loaded and attached on a later pass; the runnable then clears handler. Without
 * delayed, nothing attaches the image here.
 */
package de.tordevo.ereaderengine.views.article;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.model.PageLayout;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.StorageFolders;

public class LazyImageLayout extends RelativeLayout {


    /**
     * Package-private so ImageAttachRunnable can null it after attaching. It stays null when the
     * layout was not delayed.
     */
    Handler handler;
    private PageLayout content;

    public LazyImageLayout(Context context, PageLayout content, boolean delayed) {
        super(context);

        this.content = content;

        if (delayed) {
            handler = new Handler();
            this.handler.post(new ImageAttachRunnable(this));
        }

    }

    final ImageView createImageView() {
        ImageView imageView = new ImageView(this.getContext());

        // Paths are the issue folder plus "content/" plus the file name from the PageLayout.
        String filePath = StorageFolders.getIssueFolder(this.getContext(), ReaderApplication.getCurrentIssue().getId()) + "content/" + content.getLeadHorizontal();
        String portraitPath = StorageFolders.getIssueFolder(this.getContext(), ReaderApplication.getCurrentIssue().getId()) + "content/" + content.getLeadPortrait();

        // orientation 1 uses the portrait lead image if there is one
        switch (ReaderApplication.getScreenInfo().getOrientation()) {

            case 1:
                if (content.getLeadPortrait() != null && content.getLeadPortrait().length() != 0) {
                    filePath = portraitPath;
                }
                break;

            default :
                break;
        }

        DebugLog.logSpiegel("Loading Image: " + filePath);

        Bitmap bitmap = ReaderUtils.loadBitmap(filePath);
        try {
            // Uses the measured size at the moment the runnable runs. If building the params
            // throws NullPointerException, the image view is still returned without these params.
            LayoutParams params = new LayoutParams(this.getMeasuredWidth(), this.getMeasuredHeight());
            params.addRule(ALIGN_PARENT_LEFT, TRUE);
            params.addRule(ALIGN_PARENT_TOP, TRUE);
            imageView.setLayoutParams(params);
        } catch (NullPointerException ne){

        }

        imageView.setImageBitmap(bitmap);
        imageView.invalidate();



        return imageView;
    }



}
