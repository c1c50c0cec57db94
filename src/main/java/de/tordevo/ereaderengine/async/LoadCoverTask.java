/*
 * Loads a magazine cover bitmap in the background, telling a CoverListener when loading starts and
 * when the bitmap, possibly null, is ready. For an installed issue, the cover comes from the local
 * path found by ReaderUtils.findCoverPath. Other issues download from a URL built from cover id,
 * cover version and screen cover-size index, cached under a density-specific name. The chosen path
 * is written into the magazine's file path before the bitmap is returned, so the listener gets
 * both together.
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

public class LoadCoverTask extends AsyncTask {
    private Context context;
    private CoverListener listener;
    private Magazine magazine;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCover(java.util.Arrays.copyOf(params, params.length, Magazine[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverCover((Bitmap)result);
    }

    /**
     * Any object may be passed; it is stored only if it implements CoverListener, otherwise the
     * field stays null.
     */
    public LoadCoverTask(Context context, Object listener) {
        this.context = context;
        if(listener instanceof CoverListener) {
            this.listener = (CoverListener)listener;
        }
    }

    /**
     * Runs on the UI thread before doInBackground, so the start callback always precedes the
     * loaded callback.
     */
    @Override
    protected void onPreExecute() {
        DebugLog.logSpiegel("LoadCoverTask onPreExecute");
        listener.onCoverLoadStarted();
    }

    /**
     * Only params[0] is used; a non-installed magazine without issue data yields null.
     */
    protected Bitmap loadCover(Magazine... params) {
        Bitmap ret = null;
        magazine = params[0];

        String mag_title = magazine.getTitle();
        DebugLog.logSpiegel("LoadCoverTask doInBackground issueId: "+ mag_title);

        // Prüfen ob die Ausgabe installiert ist.
        if(StorageFolders.isIssueInstalled(mag_title, context.getApplicationContext())) {
            // lokalen Cover-Pfad holen
            String imageName = ReaderUtils.findCoverPath(context.getApplicationContext(), mag_title);
            magazine.setFilePath(imageName);
            ret = ReaderUtils.loadBitmap(imageName);

        } else {
            DebugLog.logSpiegel("LoadCoverTask issueInfo: "+magazine + " issueInfo.getInfo(): " + magazine.getIssue());

            if(magazine != null && magazine.getIssue() != null) {
                String coverLink = AppConfig.getInstance(context).getCoverUrl(context, magazine.getIssue(), magazine.getIssue().getCoverId(), magazine
                        .getIssue().getCoverVersion(), ReaderApplication.getScreenInfo().getCoverSizeIndex());

                DebugLog.logSpiegel("LoadCoverTask: Loading Cover Image: " + coverLink);
                // Example: title X and display density value d give cover_X_d.jpg, keeping covers
                // for different densities apart.
                String coverName = "cover_" + magazine.getTitle() + "_" + AppConfig.getInstance(context).getDisplayDensity() + ".jpg";
                // The path is set before the download, so it names the cache file even if fetching
                // returns null.
                magazine.setFilePath(StorageFolders.getImageCacheFolder(context) + coverName);
                DebugLog.logSpiegel("LoadCoverTask: cover Path in IssueInfo gesetzt: " + magazine.getFilePath());
                ret = SpiegelConnectionTools.getImageFromCache(context, coverLink, coverName);
            }
        }
        return ret;
    }

    protected void deliverCover(Bitmap cover) {
        DebugLog.logSpiegel("LoadCoverTask onPostExecute: ");
        listener.onCoverLoaded(cover, magazine);
        // Releases the receiver after its single delivery.
        listener = null;
    }
}
