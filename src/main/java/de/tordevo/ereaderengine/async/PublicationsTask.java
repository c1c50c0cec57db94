/*
 * Fills the url_gallery_filter template with the base URL, the first periodical name, the device
 * description and the device name. It downloads that URL, parses the API reply and then parses the
 * publications carried in the reply's year field. Every failure path returns null, and
 * onPostExecute hands the result to the listener either way.
 */
package de.tordevo.ereaderengine.async;

import android.content.Context;
import android.os.AsyncTask;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.Bookmarks;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.XmlTools;

/**
 * Loads the publications list (url_gallery_filter) and hands it to the listener on the UI thread.
 */
public class PublicationsTask extends AsyncTask<Void, Void, Bookmarks> {

	private final Context context;
	private final PublicationsListener listener;

	public PublicationsTask(Context context, PublicationsListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Bookmarks doInBackground(Void... params) {
		String baseUrl = AppConfig.getInstance(context).getBaseUrl(context);
		// Without a base URL, no request is made.
		if (baseUrl == null) {
			return null;
		}
		// Each placeholder is replaced wherever it occurs. getPeriodicalName(0) takes the first
		// configured periodical.
		String url = context.getString(ResourceIds.url_gallery_filter)
				.replace("#BASEURL#", baseUrl)
				.replace("#PERIODICAL#", AppConfig.getInstance(context).getPeriodicalName(0))
				.replace("#OPTION#", AppConfig.getInstance(context).getDeviceDescription(context))
				.replace("#DEVICE_VERSION#", ReaderApplication.deviceName);
		DebugLog.log("PublicationsTask: " + url);
		String response = SpiegelConnectionTools.loadUrlToString(url);
		if (response == null) {
			return null;
		}
		IssueDate reply = XmlTools.parseApiResponse(response);
		// A reply without a year value counts as no data, so the listener receives null.
		if (reply.getYear() == null) {
			return null;
		}
		return XmlTools.parsePublications(reply.getYear());
	}

	@Override
	protected void onPostExecute(Bookmarks result) {
		listener.onPublicationsLoaded(result);
	}
}
