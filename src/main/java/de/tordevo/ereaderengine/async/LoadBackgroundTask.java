/*
 * Loads a magazine's title background bitmap off the main thread and hands it to a
 * BackgroundListener on the UI thread. doInBackground retypes the raw parameters and calls
 * loadBackground. That method uses the installed issue's content/title-background.jpg when the
 * file exists and is non-empty; otherwise it fetches a page-index-specific background URL through
 * the image cache. The magazine is kept in a field so onPostExecute can pass it along with the
 * bitmap, after which the listener reference is dropped.
 */
package de.tordevo.ereaderengine.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Magazine;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.StorageFolders;

import java.io.File;

public class LoadBackgroundTask extends AsyncTask {
    private Context context;
    private BackgroundListener listener;
    private Magazine issue;

    @Override
    protected Object doInBackground(Object[] params) {
        // The raw AsyncTask hands over an Object[]; Arrays.copyOf with Magazine[].class retypes it
        // and throws ArrayStoreException if an element is not a Magazine.
        return loadBackground(java.util.Arrays.copyOf(params, params.length, Magazine[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverBackground((Bitmap)result);
    }

    public LoadBackgroundTask(Context context, BackgroundListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only params[0] is used. The result is null for an installed issue with a missing or empty
     * background file. Both branches record the image path on the magazine as a side effect.
     */
    protected Bitmap loadBackground(Magazine... params) {
        Bitmap ret = null;
        issue = params[0];

        String issueName = issue.getTitle();

        if(StorageFolders.isIssueInstalled(issueName, context.getApplicationContext())) {
            String imageName = StorageFolders.getIssueFolder(context.getApplicationContext(), issueName)+"content/title-background.jpg";
            File imageTester = new File(imageName);
            // A zero-length file is treated as absent, so an empty file is never decoded.
            if(imageTester.exists() && imageTester.length() > 0) {
                issue.setCoverPath(imageName);
                ret = ReaderUtils.loadBitmap(imageName);
            }

        } else {
            if(issue != null && issue.getIssue() != null) {
                String coverLink = AppConfig.getInstance(context).getBackgroundUrl(context, issue.getIssue(), ReaderApplication.getScreenInfo().getPageIndex());

                DebugLog.logSpiegel("Background URL: " + coverLink);
                // Example: title X and page index 2 give background_X_2.jpg, so each page index
                // caches its own image.
                String coverName = "background_"+issue.getTitle()+"_"+ReaderApplication.getScreenInfo().getPageIndex()+".jpg";
                issue.setCoverPath(StorageFolders.getImageCacheFolder(context) + coverName);
                DebugLog.logSpiegel("LoadCoverTask: cover Path in IssueInfo gesetzt: " + issue.getFilePath());
                ret = SpiegelConnectionTools.getImageFromCache(context, coverLink, coverName);
            }
        }

        return ret;
    }

    protected void deliverBackground(Bitmap bg) {
        listener.onBackgroundLoaded(bg, issue);
        // Releases the receiver after its single delivery.
        listener = null;
    }
}
