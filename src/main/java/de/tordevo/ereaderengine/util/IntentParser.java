/*
 * Turns the activity's launch intent, or one passed in, into a ProductInfo that names an issue to
 * open. The routes are an open-issue action, web-reader VIEW URLs, NFC NDEF payloads, deep-link
 * URLs and notification extras. Each parser starts from a fresh ProductInfo and sets the index
 * that tags the route taken. Most routes build the name as periodical_volume_issue and set premium
 * only when that issue's folder exists and lies inside the issues folder, checked through
 * StorageFolders and isInsideIssuesFolder. URLs in the deep-link scheme from both the VIEW route
 * and the deep-link action go through parseDeepLink, which reads the key=value list after '#'.
 * parseIntentForError returns nothing and only shows a dialog.
 */
package de.tordevo.ereaderengine.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.ProductInfo;
import de.tordevo.ereaderengine.util.edition.Edition;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class IntentParser
{
    /**
     * Sets the name to the issue-id extra and the index to 1 only when the intent's action equals
     * the INTENT_ACTION_OPEN_ISSUE string; for any other action the name is set to null and the
     * index is left as constructed.
     */
    public static ProductInfo parseIntentForIssueId(Activity activity)
    {
        DebugLog.log("parseIntentForIssueId");

        ProductInfo res = new ProductInfo();

        String issueId = null;
        DebugLog.log("parseIntentForIssueId: " + activity.getIntent().getAction() + "/" + activity.getString(ResourceIds.INTENT_ACTION_OPEN_ISSUE));

        if (activity.getIntent() != null && activity.getIntent().getAction() != null && activity.getIntent().getAction().equals(activity.getString(ResourceIds.INTENT_ACTION_OPEN_ISSUE)))
        {
            issueId = activity.getIntent().getStringExtra(activity.getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_ID));
            DebugLog.log("parseIntentForIssueId: issueId=" + issueId);
            res.setIndex(1);
        }
        res.setName(issueId);

        return res;
    }

    /**
     * Handles ACTION_VIEW intents only; any other action returns the fresh ProductInfo untouched.
     * The data URL takes one of three paths: the deep-link scheme goes to parseDeepLink,
     * "epaper/start" is only logged, and everything else is parsed here as a web-reader link.
     */
    public static ProductInfo parseIntentForWebreaderLink(Activity activity)
    {
        Intent intent = activity.getIntent();

        ProductInfo res = new ProductInfo();

        try
        {
            // get Reader-Link from Intent by functional type
            if (Intent.ACTION_VIEW.equals(intent.getAction()))
            {
                DebugLog.log("######################");
                DebugLog.log("webreader query: " + intent.getDataString());

                String readerUrl = intent.getDataString();

                if (readerUrl != null)
                {
                    // The result of parseDeepLink, called with the default periodical resource,
                    // replaces res, so no field set earlier survives.
                    if (readerUrl.contains(activity.getString(ResourceIds.deep_link_protokol)))
                    {
                        res = parseDeepLink(activity, res, readerUrl, activity.getString(ResourceIds.param_periodical));
                    }
                    else if (readerUrl.indexOf("epaper/start") > 0)
                    {
                        // Only URLs with "epaper/start" after position 0 reach this branch;
                        // nothing is set on the result here.
                        DebugLog.logAlt("");
                    }
                    else
                    {
                        // Index 2 is set before the hash is checked, so a web-reader URL without a
                        // '#' part returns with only this index.
                        res.setIndex(2);
                        DebugLog.log("parseIntentForWebreaderLink: TYPE_WEBREADER_LINK");
                        DebugLog.log("parseIntentForWebreaderLink: readerUrl=" + readerUrl);
                        String hash = null;

                        //check if link is link to specific article and set target values
                        if (readerUrl.contains("#"))
                        {
                            // split drops trailing empty strings, so a URL ending in '#' yields
                            // one element and hash stays null.
                            String[] splitAllParams = readerUrl.split("#");
                            if (splitAllParams.length > 1)
                            {
                                // get hash from url to find parameters
                                hash = splitAllParams[1];
                                DebugLog.log("parseIntentForWebreaderLink: hash=" + hash);
                                DebugLog.log("parseIntentForWebreaderLink: testestest");
                            }
                        }

                        if (hash != null)
                        {
                            DebugLog.log("parseIntentForWebreaderLink: hash!=null");

                            if (hash.contains("&"))
                            {
                                DebugLog.log("parseIntentForWebreaderLink: hash contains &");
                                // indexOf searches the whole URL, not only the hash, so the first
                                // "j=" anywhere wins; if no '&' follows a key, endIndex is -1 and
                                // substring throws into the outer catch. Example:
                                // ".../index_SP.html#j=2013&h=5&a=12" gives volume "2013".
                                int startIndex = readerUrl.indexOf("j=") + 2;
                                int endIndex = readerUrl.indexOf("&", startIndex);
                                String volume = readerUrl.substring(startIndex, endIndex);

                                startIndex = readerUrl.indexOf("h=") + 2;
                                endIndex = readerUrl.indexOf("&", startIndex);
                                String issue = readerUrl.substring(startIndex, endIndex);

                                // A one-character issue is zero-padded, so h=5 becomes "05".
                                if (issue.length() < 2)
                                {
                                    issue = "0" + issue;
                                }

                                // The article value runs to the end of the URL, so a= must be the
                                // last parameter for parseInt to succeed. A value with '-' keeps
                                // the part after the first '-', so "3-12" gives 12.
                                startIndex = readerUrl.indexOf("a=") + 2;
                                String articleTmp = readerUrl.substring(startIndex);
                                int article;
                                if (articleTmp.indexOf("-") > -1)
                                {
                                    article = Integer.parseInt(articleTmp.split("-")[1]);
                                }
                                else
                                {
                                    article = Integer.parseInt(readerUrl.substring(startIndex));
                                }
                                DebugLog.log("parseIntentForWebreaderLink: digasId=" + article);

                                // The periodical is the text between "index_" and ".html", so the
                                // example gives "SP" and the issue id "SP_2013_05".
                                startIndex = readerUrl.indexOf("index_") + 6;
                                endIndex = readerUrl.indexOf(".html");
                                String periodical = readerUrl.substring(startIndex, endIndex);

                                String issueId = periodical + "_" + volume + "_" + issue;

                                res.setName(issueId);
                                DebugLog.log("parseIntentForWebreaderLink: issueId=" + res.getName());
                                res.setUnit(periodical);
                                // Volume is stored as description, issue as day code and the
                                // article number through setYear.
                                res.setDescription(volume);
                                res.setDayCode(issue);
                                res.setYear(article);

                                DebugLog.log("issue info: " + volume + "/" + issue + "/" + article);

                                File issueFolder = new File(StorageFolders.getIssueFolder(activity, res.getName()));
                                DebugLog.log("parseIntentForWebreaderLink: folder=" + issueFolder.toString());
                                // Premium needs both checks: the folder path must resolve inside
                                // the issues folder and the folder must exist.
                                if (isInsideIssuesFolder(activity, issueFolder) && issueFolder.exists())
                                {
                                    DebugLog.log("parseIntentForWebreaderLink: folder exists");
                                    res.setPremium(true);
                                }
                                else
                                {
                                    DebugLog.log("parseIntentForWebreaderLink: folder not found");
                                    res.setPremium(false);
                                }

                                // Trial and available are set whether or not the folder was found.
                                res.setTrial(true);
                                res.setAvailable(true);

                            }
                            else
                            {
                                DebugLog.log("parseIntentForWebreaderLink: hash!=null, hash=" + hash);
                                // A hash without '&' goes to Edition.create, and the id joins its
                                // product, country and extra with '_'.
                                Edition ht = Edition.create(hash);

                                String issueId = ht.getProduct() + "_" + ht.getCountry() + "_" + ht.getExtra();
                                res.setName(issueId);

                                DebugLog.log("parseIntentForWebreaderLink: issueId=" + res.getName());
                                res.setUnit(ht.getProduct());
                                res.setDescription(ht.getCountry());
                                res.setDayCode(ht.getExtra());

                                DebugLog.log("parseIntentForWebreaderLink: ht.getArticle()=" + ht.getSection());

                                int articleId;

                                // Here a section with '-' keeps the part before the first '-', so
                                // "12-3" gives 12, whereas the a= branch above keeps the part
                                // after it.
                                if (ht.getSection().contains("-"))
                                {
                                    articleId = Integer.parseInt(ht.getSection().split("-")[0]);
                                }
                                else
                                {
                                    articleId = Integer.parseInt(ht.getSection());
                                }

                                DebugLog.log("parseIntentForWebreaderLink: digasId=" + articleId);
                                res.setYear(articleId);

                                File issueFolder = new File(StorageFolders.getIssueFolder(activity, res.getName()));
                                DebugLog.log("parseIntentForWebreaderLink: folder=" + issueFolder.toString());
                                if (isInsideIssuesFolder(activity, issueFolder) && issueFolder.exists())
                                {
                                    DebugLog.log("parseIntentForWebreaderLink: folder exists");
                                    res.setPremium(true);
                                }
                                else
                                {
                                    DebugLog.log("parseIntentForWebreaderLink: folder not found");
                                    res.setPremium(false);
                                }

                                res.setTrial(true);
                                res.setAvailable(true);
                            }
                        }
                    }
                }
                DebugLog.log("######################");
            }
        }
        catch (Exception e)
        {
            // Any exception here leaves the partly filled result marked unavailable. This includes
            // number-format and index errors from the cuts above and exceptions thrown by
            // parseDeepLink.
            DebugLog.log("Error parsing webreaderlink: " + e.toString());
            res.setAvailable(false);
        }

        return res;
    }

    /**
     * Reads only the first record of the first NDEF message, whose payload has the form
     * "issueId###article_position". There is no catch here. Below API 14 the result is marked
     * unavailable.
     */
    @SuppressLint("NewApi")
    public static ProductInfo parseIntentForNfcAction(Activity activity)
    {
        DebugLog.log("parseIntentForNfcAction: activity=" + activity);

        Intent intent = activity.getIntent();

        ProductInfo res = new ProductInfo();

        // parse intent for NFC action
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {

            // get data or raw id... from Intent by functional type
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction()))
            {
                // Index 3 is set as soon as the action matches, before the payload is read.
                res.setIndex(3);

                Parcelable[] rawMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
                NdefMessage message = (NdefMessage) rawMessages[0];

                // new String(byte[]) decodes the payload with the platform default charset.
                String payload = new String(message.getRecords()[0].getPayload());

                DebugLog.log("parseIntentForNfcAction: payload=" + payload);

                // Example: "SP_2013_05###12_3" gives name "SP_2013_05", article 12 (in the year
                // field, as in parseDeepLink) and position 3. The part after "###" must hold two
                // integers joined by '_'.
                String[] dataArray = payload.split("###");

                res.setName(dataArray[0]);

                DebugLog.log("parseIntentForNfcAction: issueId=" + res.getName());

                // get issue directory
                File issueDir = new File(StorageFolders.getIssueFolder(activity, res.getName()));
                // Article and position are read only when the named issue folder exists inside the
                // issues folder; otherwise only the name, index and available are set.
                if (isInsideIssuesFolder(activity, issueDir) && issueDir.exists())
                {
                    // A payload without "###" splits into one element, so only premium is set.
                    if (dataArray.length > 1)
                    {
                        String[] dataArray2 = dataArray[1].split("_");

                        res.setYear(Integer.valueOf(dataArray2[0]));
                        res.setPosition(Integer.valueOf(dataArray2[1]));
                        res.setTrial(true);
                    }

                    res.setPremium(true);
                }
                // Available is true for every NDEF intent reaching this point, even when the
                // folder check failed.
                res.setAvailable(true);
            }
        }
        else
        {
            // parsing not available
            res.setAvailable(false);
        }

        return res;
    }

    /**
     * Only the INTENT_ACTION_DEEP_LINK action is handled, and its URL extra is passed to
     * parseDeepLink with the default periodical. Any other action returns the fresh ProductInfo
     * unchanged.
     */
    public static ProductInfo parseIntentForDeepLink(Activity activity)
    {
        Intent intent = activity.getIntent();

        ProductInfo res = new ProductInfo();

        if (activity.getString(ResourceIds.INTENT_ACTION_DEEP_LINK).equals(intent.getAction()))
        {
            res = parseDeepLink(activity, res, intent.getExtras().getString(activity.getString(ResourceIds.INTENT_EXTRA_URL)), activity.getString(ResourceIds.param_periodical));
        }

        return res;
    }

    /**
     * Fills and returns the given res. The link is dispatched on whether it contains the deep-link
     * scheme followed by "reader" or by "show", and "reader" is tested first. Both branches read
     * only the text between the first and second '#', so a link without '#' throws to the caller.
     * A link with neither marker is just marked unavailable.
     */
    public static ProductInfo parseDeepLink(Context ctx, ProductInfo res, String deepLink, String periodical)
    {
        DebugLog.log("parseDeepLink: url=" + deepLink);

        if (deepLink.contains(ctx.getString(ResourceIds.deep_link_protokol) + "reader"))
        {
            DebugLog.log("parseDeepLink: action=reader");
            // erstmal 'hash' extrahieren

            String[] hashes = deepLink.split("#");
            // alle Parameter tokenizen
            String[] parameters = hashes[1].split("&");
            // Keys are found with contains, but each value is cut from the start of the parameter
            // at the key's length, so every parameter must begin with its key. Example with
            // default periodical "SP": "#j=2013&h=05&a=12" gives description "2013", day code
            // "05", year 12 and name "SP_2013_05".
            for (int i = 0; i < parameters.length; i++)
            {
                if (parameters[i].contains("j="))
                {
                    String desc = parameters[i].substring("j=".length());
                    res.setDescription(desc);
                    DebugLog.log("parseDeepLink: volume=" + res.getDescription());
                }
                if (parameters[i].contains("h="))
                {
                    String dayCode = parameters[i].substring("h=".length());
                    res.setDayCode(dayCode);
                    DebugLog.log("parseDeepLink: issue=" + res.getDayCode());
                }
                if (parameters[i].contains("a="))
                {
                    String year = parameters[i].substring("a=".length());
                    // Integer.valueOf throws NumberFormatException for a non-numeric a= value, and
                    // nothing here catches it.
                    res.setYear(Integer.valueOf(year));
                    DebugLog.log("parseDeepLink: article=" + res.getSortOrder());
                }
                if (parameters[i].contains("p="))
                {
                    String unit = parameters[i].substring("p=".length());
                    res.setUnit(unit);
                    DebugLog.log("parseDeepLink: periodical=" + res.getUnit());
                }
                // The default periodical is applied after the first parameter if no p= has come
                // yet; a later p= still overwrites it.
                if (res.getUnit() == null)
                {
                    res.setUnit(periodical);
                    DebugLog.log("parseDeepLink: set default periodical=" + res.getUnit());
                }
            }

            // A missing j= or h= leaves a null field, which string concatenation renders as "null"
            // inside the id.
            String issueId = res.getUnit() + "_" + res.getDescription() + "_" + res.getDayCode();
            res.setName(issueId);

            // get issue directory
            File issueFolder = new File(StorageFolders.getIssueFolder(ctx, res.getName()));
            DebugLog.log("parseDeepLink: folder=" + issueFolder.toString());
            DebugLog.log("parseDeepLink: folder exists = " + issueFolder.exists());
            if (isInsideIssuesFolder(ctx, issueFolder) && issueFolder.exists())
            {
                res.setPremium(true);
            }
            else
            {
                res.setPremium(false);
            }
            DebugLog.log("parseDeepLink: installed=" + res.getPremium());
            // Index 4, the full link as note, available and trial are set once, after the loop has
            // read every parameter.
            res.setIndex(4);
            res.setNote(deepLink);
            res.setAvailable(true);
            res.setTrial(true);
        }
        else if (deepLink.contains(ctx.getString(ResourceIds.deep_link_protokol) + "show"))
        {
            DebugLog.log("parseDeepLink: action=show");
            // erstmal 'hash' extrahieren

            String[] hashes = deepLink.split("#");
            // alle Parameter tokenizen
            String[] parameters = hashes[1].split("&");
            for (int i = 0; i < parameters.length; i++)
            {
                if (parameters[i].contains("j="))
                {
                    // j= sets index 4 and url= below sets index 5, so whichever of the two comes
                    // last in the link decides the case.
                    res.setIndex(4);
                    String desc = parameters[i].substring("j=".length());
                    res.setDescription(desc);
                    DebugLog.log("parseDeepLink: volume=" + res.getDescription());
                }
                if (parameters[i].contains("h="))
                {
                    String dayCode = parameters[i].substring("h=".length());
                    res.setDayCode(dayCode);
                    DebugLog.log("parseDeepLink: issue=" + res.getDayCode());
                }
                if (parameters[i].contains("p="))
                {
                    String unit = parameters[i].substring("p=".length());
                    res.setUnit(unit);
                    DebugLog.log("parseDeepLink: periodical=" + res.getUnit());
                }
                if (res.getUnit() == null)
                {
                    res.setUnit(periodical);
                    DebugLog.log("parseDeepLink: set default periodical=" + res.getUnit());
                }

                if (parameters[i].contains("external="))
                {
                    String code = parameters[i].substring("external=".length());
                    Boolean external = false;
                    // external=1 sets subscribed to true and any other integer sets it to false; a
                    // non-integer value throws NumberFormatException.
                    if (Integer.valueOf(code) == 1)
                        external = true;
                    res.setSubscribed(external);
                    DebugLog.log("parseDeepLink: external=" + res.getSubscribed());
                }
                if (parameters[i].contains("url="))
                {
                    res.setIndex(5);
                    String url = parameters[i].substring("url=".length());
                    try
                    {
                        // The url value is percent-decoded as UTF-8. The platform always supports
                        // UTF-8, so the catch is not reached for that reason.
                        url = URLDecoder.decode(url, "UTF-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                    res.setCode(url);
                    DebugLog.log("parseDeepLink: url=" + res.getCode());
                }
                // While the index is 4, the note, id and premium flag are recomputed after every
                // parameter, so the final pass sees every issue field read so far.
                if (res.getIndex() == 4)
                {
                    res.setNote(deepLink);
                    String issueId = res.getUnit() + "_" + res.getDescription() + "_" + res.getDayCode();
                    res.setName(issueId);

                    // get issue directory
                    File issueFolder = new File(StorageFolders.getIssueFolder(ctx, res.getName()));
                    DebugLog.log("parseDeepLink: folder=" + issueFolder.toString());
                    if (isInsideIssuesFolder(ctx, issueFolder) && issueFolder.exists())
                    {
                        res.setPremium(true);
                    }
                    else
                    {
                        res.setPremium(false);
                    }
                    DebugLog.log("parseDeepLink: installed=" + res.getPremium());
                }

                // Available is set on each pass, and split always yields at least one parameter,
                // so the flag is true whenever the loop finishes without throwing.
                res.setAvailable(true);
            }
        }
        else
        {
            res.setAvailable(false);
        }
        return res;
    }

    /**
     * When the purchase-error extra is present, the error message and title extras go into a
     * Bundle under "MSG" and "TTL", which is handed to Activity.showDialog with dialog id 6. A
     * null intent falls back to the activity's own intent.
     */
    public static void parseIntentForError(Activity activity, Intent intent)
    {
        DebugLog.logAlt("parseIntentForError");

        if (intent == null)
            intent = activity.getIntent();

        // check for purchase error message
        if (intent.getStringExtra(activity.getString(ResourceIds.INTENT_EXTRA_ERROR_PURCHASE)) != null)
        {
            Bundle msgBundle = new Bundle();

            msgBundle.putString("MSG", intent.getStringExtra(activity.getString(ResourceIds.INTENT_EXTRA_ERROR_PURCHASE_MESSAGE)));
            msgBundle.putString("TTL", intent.getStringExtra(activity.getString(ResourceIds.INTENT_EXTRA_ERROR_PURCHASE_TITEL)));

            DebugLog.log("parseIntentForError: purchase Error");

            activity.showDialog(6, msgBundle);
        }
    }

    public static ProductInfo parseLocalyticsIntent(Activity activity, Intent intent)
    {
        DebugLog.log("parseLocalyticsIntent");

        ProductInfo res = new ProductInfo();

        Bundle data = intent.getExtras();
        DebugLog.log("parseLocalyticsIntent extras: " + data.toString());

        // Each extra is looked up in lowercase first and then capitalized.
        String periodical = data.getString("periodical");
        if (periodical == null)
            periodical = data.getString("Periodical");
        // The periodical is upper-cased, so extras "sp", "2013" and "05" give the id "SP_2013_05";
        // volume and issue are used as given, with no padding.
        if (periodical != null)
            periodical = periodical.toUpperCase();

        String volume = data.getString("volume");
        if (volume == null)
            volume = data.getString("Volume");

        String issue = data.getString("issue");
        if (issue == null)
            issue = data.getString("Issue");

        String targetUrl = data.getString("U");
        if (targetUrl == null)
            targetUrl = data.getString("u");

        // Index 1 needs all three issue parts. A U or u target URL then replaces it with index 5
        // and stores the URL as code.
        if (periodical != null && volume != null && issue != null)
        {
            res.setIndex(1);
            DebugLog.log("parseLocalyticsIntent generateNotification: setting intent Extra. periodical=" + periodical + ", volume=" + volume + ", issue=" + issue);

            String issueId = periodical + "_" + volume + "_" + issue;
            DebugLog.log("parseLocalyticsIntent generateNotification: issueId=" + issueId);

            res.setName(issueId);
            res.setUnit(periodical);
            res.setDescription(volume);
            res.setDayCode(issue);
        }

        if (targetUrl != null)
        {
            res.setIndex(5);
            res.setCode(targetUrl);
        }

        return res;
    }

    /**
     * Compares canonical paths, which resolve ".." and links, against the issues folder plus a
     * trailing separator. As a result "issues/../x" and a sibling folder such as "issues2" are
     * both outside. An IOException also counts as outside.
     */
    private static boolean isInsideIssuesFolder(Context ctx, File folder)
    {
        try
        {
            String base = new File(StorageFolders.getIssuesFolder(ctx)).getCanonicalPath() + File.separator;
            return folder.getCanonicalPath().startsWith(base);
        }
        catch (IOException e)
        {
            return false;
        }
    }
}
