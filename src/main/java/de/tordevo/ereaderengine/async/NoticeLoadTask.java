/*
 * Fetches a notice from the server on a background thread and hands the parsed Subscription to an
 * ItemSelectionListener. doInBackground builds the request URL from AppConfig values and the app
 * version, loads it and parses the response. onPostExecute then stores a preference and calls the
 * callback, but only for a non-null result.
 */
package de.tordevo.ereaderengine.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Subscription;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.XmlTools;

public class NoticeLoadTask extends AsyncTask<Void, Void, Subscription> {

    Context context;
    ItemSelectionListener callback;

    public NoticeLoadTask(Context context, ItemSelectionListener callback){
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Subscription doInBackground(Void... params) {
        return loadNotice(params);
    }

    @Override
    protected void onPostExecute(Subscription result) {
        onNoticeLoaded(result);
    }

    @Override
    protected void onCancelled(Subscription result) {
        onNoticeCancelled(result);
    }

    /**
     * The params are ignored. A null response returns null, and so does any exception, such as a
     * null version name or a failed parse.
     */
    protected Subscription loadNotice(Void... params) {
        try {
            String appVersion = ReaderApplication.appVersionName;
            appVersion = appVersion.replace(".", "_");
            // URL shape: base URL + EpubDelivery/epub/hinweis/<periodical 0>/<device
            // description>?v=<version name>.
            String url = AppConfig.getInstance(context).getBaseUrl(context) + "EpubDelivery/epub/hinweis/" +
                        AppConfig.getInstance(context).getPeriodicalName(0) + "/" +
                        AppConfig.getInstance(context).getDeviceDescription(context) + "?v=" + ReaderApplication.appVersionName;
            DebugLog.logInfo("HINWEIS wird geladen: " + url);
            String response = SpiegelConnectionTools.loadUrlToString(url);
            if (response != null) {
                // The response is first parsed as a generic API response. The string in its year
                // field is then handed to parseNoticeHint, which builds the Subscription.
                return XmlTools.parseNoticeHint(XmlTools.parseApiResponse(response).getYear());
            }
        }
        catch (Exception ex) {
            return null;
        }
        return null;
    }

    /**
     * Runs on the UI thread. A null result stores nothing, and the callback is never called for
     * it.
     */
    protected void onNoticeLoaded(Subscription subcription) {
        if (subcription != null) {
            DebugLog.logInfo("HINWEIS geladen: " + subcription.getProductId());
            // Mode 0 opens the app-private preferences file.
            SharedPreferences settings = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), 0);
            SharedPreferences.Editor editor = settings.edit();
            // The trial flag of the result (unset when the payload has no kein_hinweis) is stored
            // as the allow-tracking-by-server preference before the callback runs.
            editor.putBoolean(context.getString(ResourceIds.pref_basic_allow_tracking_by_server), Boolean.TRUE.equals(subcription.getTrial()));
            // commit writes synchronously, so the preference is saved before the listener reacts
            // to the result.
            editor.commit();
            callback.onItemSelected(subcription);
        }
        else {
            Subscription noticeErrorItem = new Subscription();
            noticeErrorItem.setActive(false);
        }
    }

    /**
     * Delegates to AsyncTask's own cancellation handling, so the callback is not invoked when the
     * task is cancelled.
     */
    protected void onNoticeCancelled(Subscription subcription) {
        super.onCancelled(subcription);
    }
}
