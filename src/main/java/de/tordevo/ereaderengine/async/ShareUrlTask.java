/*
 * Requests a short sharing URL for an article of the current issue and reports it to a
 * ShareTaskListener. onPreExecute signals the start. requestShortUrl fills a URL template from
 * config, the current issue and the article, loads it, parses the reply and stores the reply's
 * year value on the article as its source. onPostExecute forwards the reply.
 */
package de.tordevo.ereaderengine.async;

import android.content.Context;
import android.os.AsyncTask;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.model.TextFields;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.SpiegelConnectionTools;
import de.tordevo.ereaderengine.util.XmlTools;

public class ShareUrlTask extends AsyncTask<Void, Void, IssueDate> {


    Context context;
    int shareType;
    TextFields article;
    /**
     * Passed back to the listener as its position argument.
     */
    int requestCode;
    ShareTaskListener listener;

    @Override
    protected IssueDate doInBackground(Void... params) {
        return this.requestShortUrl(params);
    }

    @Override
    protected void onPostExecute(IssueDate result) {
        notifyResult(result);
    }

    public ShareUrlTask(int shareType, TextFields article, int requestCode, Context context,
            ShareTaskListener listener) {
        this.context = context;
        this.listener = listener;
        this.article = article;
        this.requestCode = requestCode;
        this.shareType = shareType;
    }

    @Override
    protected void onPreExecute() {

        this.listener.onShareStarted(shareType, article, requestCode);
    }

    protected IssueDate requestShortUrl(Void... params) {

        // Every failure, including a null template value, a load error or a parse error, ends in
        // null, which the listener then receives.
        try {
            String url = context.getString(ResourceIds.url_share_short_url)
                    .replace("#BASEURL#", AppConfig.getInstance(context).getSavedBaseUrl(context))
                    .replace("#PERIODICAL#",
                            ReaderApplication.getCurrentIssue().getIssueInfo().getEan())
                    .replace("#VOLUME#",
                            ReaderApplication.getCurrentIssue().getIssueInfo().getReleaseCode())
                    .replace("#ISSUE#",
                            ReaderApplication.getCurrentIssue().getIssueInfo().getShortTitle())
                    .replace("#DIGASID#", article.getTeaser())
                    .replace("#OPTIONCODE#",
                            AppConfig.getInstance(context).getDeviceDescription(context));



            DebugLog.logSpiegel("Sharing Url laden: " + url);

            String xmlString = SpiegelConnectionTools.loadUrlToString(url);

            if (xmlString != null) {
                IssueDate shortUrl = XmlTools.parseApiResponse(xmlString);
                // This changes the article passed in, which the listener also receives.
                article.setSource(shortUrl.getYear());

                return shortUrl;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    protected void notifyResult(IssueDate shortUrl) {
        // The same reply object fills both the issueData and additionalData arguments.
        listener.onShareFinished(shortUrl, shareType, article, shortUrl, requestCode);
    }

}
