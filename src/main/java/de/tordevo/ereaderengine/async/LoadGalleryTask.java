/*
 * Fetches gallery covers in the background for a SpiegelGaleryActivity and wraps the work in the
 * activity's progress display. onPreExecute starts progress with loading strings, and loadGallery
 * calls fetchGalleryIssues. deliverGallery then ends progress, marks the activity handled, and
 * either shows the covers or shows a long toast when the list is null or empty.
 */
package de.tordevo.ereaderengine.async;

import android.os.AsyncTask;
import android.widget.Toast;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.SpiegelGaleryActivity;
import de.tordevo.ereaderengine.model.Cover;
import de.tordevo.ereaderengine.util.DebugLog;

import java.util.ArrayList;

public class LoadGalleryTask extends AsyncTask {
    SpiegelGaleryActivity activity;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadGallery(java.util.Arrays.copyOf(params, params.length, Boolean[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverGallery((ArrayList) result);
    }

    public LoadGalleryTask(SpiegelGaleryActivity parentActivity) {
        this.activity = parentActivity;
        DebugLog.logSpiegel("LoadGalleryTask ");
    }

    @Override
    protected void onPreExecute() {
        activity.onProgressStart(activity.getString(ResourceIds.store_home_loading_titel), activity.getString(ResourceIds
                .store_gallery_loading_message));
    }

    protected ArrayList<Cover> loadGallery(Boolean... params) {
        // params[0] is only logged; fetchGalleryIssues receives false whatever flag was passed.
        DebugLog.logSpiegel("\tclear cache: " + params[0]);
        return activity.fetchGalleryIssues(false);
    }

    protected void deliverGallery(ArrayList<Cover> result) {
        // Set whether or not any covers arrived.
        activity.handled = true;
        activity.onProgressEnd();
        if (result != null && result.size() > 0) {
            activity.showIssues(result);
        } else {
            Toast.makeText(activity, activity.getString(ResourceIds.alert_toast_gallery_load_fail), Toast.LENGTH_LONG).show();
        }
    }
}
