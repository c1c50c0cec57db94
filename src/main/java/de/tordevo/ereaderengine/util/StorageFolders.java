/*
 * Builds folder path strings for the app's data, each ending in '/', and answers questions about
 * stored issues. Issue, preview and temp paths sit under the directory from getExternalFilesPath,
 * while getStorageFolder and getImageCacheFolder use the external storage root and the cache
 * directories. An issue counts as installed when its folder exists and its id appears in the
 * '#'-separated issue list in the basics preferences. The same preferences hold the abo flags,
 * keyed by a fixed prefix plus the issue id, and the serialized last current issue.
 */
package de.tordevo.ereaderengine.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.Magazine;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Random;

public class StorageFolders
{

    public static String getExternalFilesPath(Context context)
    {
        String path = null;
        try
        {
            // Adds a trailing '/' to the app-specific external files directory. When
            // getExternalFilesDir returns null, the caught NullPointerException leaves the result
            // null.
            path = context.getExternalFilesDir(null).getPath() + "/";
        }
        catch (NullPointerException e)
        { /* nothing happens here. Storage not available. */
        }

        return path;
    }

    public static String getStorageFolder(Context context)
    {
        String STORAGE;
        // Only the state "mounted", the value of Environment.MEDIA_MOUNTED, yields a path under
        // the external storage root plus the data folder name; any other state returns null.
        if (Environment.getExternalStorageState().equals("mounted"))
        {
            STORAGE = Environment.getExternalStorageDirectory().toString() + "/" + context.getResources().getString(ResourceIds.data_folder_name) + "/";
        }
        else
        {
            DebugLog.logAlt2("getStorageFolderAuto: STORAGE NOT AVAILABLE!");
            STORAGE = null;
        }

        return STORAGE;
    }

    public static String getImageCacheFolder(Context context)
    {
        String cacheFolder;
        // The external cache is preferred, and the internal cache directory is the fallback.
        if (context.getExternalCacheDir() != null)
        {
            DebugLog.logAlt2("getImageCacheFolder context.getExternalCacheDir():" + context.getExternalCacheDir());
            cacheFolder = context.getExternalCacheDir() + "/";
        }
        else
        {
            DebugLog.logAlt2("getImageCacheFolder context.getCacheDir():" + context.getCacheDir());
            cacheFolder = context.getCacheDir() + "/";
        }
        return cacheFolder;
    }

    public static String getIssuesFolder(Context context)
    {
        return getExternalFilesPath(context) + "issues/";
    }

    public static String getIssueFolder(Context context, String issueID)
    {
        // Example: the id "SP_2013_05" gives the issues folder followed by "SP_2013_05/".
        return getIssuesFolder(context) + issueID + "/";
    }

    public static String getPreviewFolder(Context context, String issueID)
    {
        return getExternalFilesPath(context) + "previews/" + issueID + "/";
    }
    
    public static String getPreviewsFolder(Context context)
    {
        return getExternalFilesPath(context) + "previews/";
    }

    /**
     * Uses the title of the application's current issue as the issue id.
     */
    public static String getCurrentIssueFolder(Context context)
    {
        DebugLog.log("getCurrentIssueFolder");

        // get issue directory
        return getIssueFolder(context, ReaderApplication.getCurrentIssue().getTitle());
    }

    /**
     * True only when the issue folder exists and the id equals a whole token of the '#'-separated
     * list: the list "A#B" matches "B" but not "B2". An empty list returns false without
     * splitting.
     */
    public static Boolean isIssueInstalled(String issueId, Context ctx)
    {
        Boolean res = false;

        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getString(ResourceIds.PREFERENCES_BASICS), 0);

        String IssueList = prefs.getString(ctx.getString(ResourceIds.pref_basic_issue_list), "");
        DebugLog.log("issuelist: " + IssueList);

        File issueFolder = new File(StorageFolders.getIssuesFolder(ctx) + issueId);
        if (issueFolder.exists() && !IssueList.equals(""))
        {
            String[] stringTokens = IssueList.split("#");
            for (int i = 0; i < stringTokens.length; i++)
            {
                if (stringTokens[i].equals(issueId))
                {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * The result depends only on whether the issue's folder under previews exists.
     */
    public static Boolean isPreviewDownloaded(String issueId, Context context)
    {
        Boolean res = false;

        // check file in folder
        SharedPreferences prefs = context.getSharedPreferences(context.getString(ResourceIds.PREFERENCES_BASICS), 0);

        String IssueList = prefs.getString(context.getString(ResourceIds.pref_basic_issue_list), "");
        DebugLog.log("issuelist: " + IssueList);

        File issueFolder = new File(getPreviewFolder(context, issueId));
        if (issueFolder.exists())
        {
            res = true;
        }

        return res;
    }

    public static Boolean isPreviewAvailable(String issueId, Context ctx)
    {
        Boolean res = false;

        File previewFile = new File(StorageFolders.getPreviewsFolder(ctx) + issueId);
        if (previewFile.exists())
            res = true;

        return res;
    }

    /**
     * Creates the issues folder if needed and sorts its entries by path in reverse, so the
     * lexicographically greatest name comes first. Returns the first entry that isIssueInstalled
     * accepts, or null if none does.
     */
    public static String findNewestLocalIssue(Context ctx)
    {
        DebugLog.log("+++++++ establish newes local issue");

        // sort directory list in reverse order
        File dir = new File(StorageFolders.getIssuesFolder(ctx));
        dir.mkdirs();

        File[] issues = dir.listFiles();
        String issueId = null;
        Boolean found = false;

        if (issues != null)
        {
            Arrays.sort(issues, Collections.reverseOrder());
            if (issues.length > 0)
            {
                DebugLog.log("+++++++ fount issues - entering while");
                int i = issues.length - 1;
                while (found == false && i >= 0)
                {
                    // i counts down while issues.length - 1 - i counts up from 0, so entries are
                    // tried in the reversed order; the id is the last '/'-separated path segment.
                    String[] path = issues[issues.length - 1 - i].toString().split("/");
                    issueId = path[path.length - 1];
                    DebugLog.log("+++++++ try: " + issueId);
                    found = isIssueInstalled(issueId, ctx);
                    DebugLog.log("+++++++ result: " + found);
                    i--;
                }

                if (!found)
                    issueId = null;
            }
        }
        DebugLog.log("+++++++ return: " + issueId);
        return issueId;
    }

    public static Magazine getLastCurrentIssue(Context ctx)
    {
        DebugLog.log("getLastCurrentIssue");

        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getString(ResourceIds.PREFERENCES_BASICS), 0);
        String issueByteString = prefs.getString(ctx.getString(ResourceIds.pref_basic_last_issue_bytes), "{}");

        Magazine lastIssue = null;
        byte[] bytes = issueByteString.getBytes();
        // The default "{}" is two bytes long, so an absent preference skips deserialization and
        // the method returns null.
        if (bytes.length > 2)
        {
            DebugLog.log("getLastCurrentIssue bytes.length: " + bytes.length);
            // Read data from store
            lastIssue = (Magazine) ReaderUtils.deserializeObject(bytes);

            if (lastIssue != null)
                DebugLog.log("getLastCurrentIssue id: " + lastIssue.getTitle());
        }

        return lastIssue;
    }

    public static String createTempFolder(Context context)
    {
        Random rand = new Random();

        // Only the path is built and no folder is created; Random.nextInt can be negative, giving
        // names such as "tmp/-42/".
        String digasFolder = getExternalFilesPath(context) + "tmp/" + rand.nextInt() + "/";

        return digasFolder;
    }

    public static Boolean isIssueAbo(Context ctx, String issueId)
    {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getString(ResourceIds.PREFERENCES_BASICS), 0);
        // Absent keys read as false.
        return prefs.getBoolean(ctx.getString(ResourceIds.pref_basic_issue_abo_state) + issueId, false);
    }

    public static void setIssueAbo(Context ctx, String issueId, Boolean aboState)
    {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getString(ResourceIds.PREFERENCES_BASICS), 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(ctx.getString(ResourceIds.pref_basic_issue_abo_state) + issueId, aboState);

        // commit writes the change before it returns.
        editor.commit();
    }

    public static void removeIssueAbo(Context ctx, String issueId)
    {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getString(ResourceIds.PREFERENCES_BASICS), 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(ctx.getString(ResourceIds.pref_basic_issue_abo_state) + issueId);

        editor.commit();
    }

    public static void clearIssueAbos(Context ctx)
    {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getString(ResourceIds.PREFERENCES_BASICS), 0);
        SharedPreferences.Editor editor = prefs.edit();
        Map<String, ?> prefMap = prefs.getAll();
        for (Map.Entry<String, ?> entry : prefMap.entrySet())
        {
            // Any key that contains the abo prefix anywhere is removed, and all removals are
            // committed together.
            if (entry.getKey().contains(ctx.getString(ResourceIds.pref_basic_issue_abo_state)))
                editor.remove(entry.getKey());
        }
        editor.commit();
    }
}
