/*
 * Turns issues stored on the device into Magazine objects, asks the server what access the user
 * has to an issue, and looks up article numbers in the index table filled by ArticleIndexDb.
 * checkIssueOnDevice reads metadata through loadIssueMetadata and sets the Magazine title to a key
 * built from EAN, release code and short title. checkAccessCode reduces the server reply to an
 * integer type code and may refresh the login token and retry once. findArticleId needs
 * ReaderApplication to have a current issue whose title is the indexed issue key.
 */
package de.tordevo.ereaderengine.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.config.AppConfig;
import de.tordevo.ereaderengine.model.IssueDate;
import de.tordevo.ereaderengine.model.Issue2;
import de.tordevo.ereaderengine.model.Magazine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class IssueInformation {

    public static Magazine checkIssueOnDevice(Context applicationContext, String issue) {
       
    	Magazine heftInfo = null;
    	DebugLog.logSpiegel("checkIssueOnDevice: "+issue);
        
		String issueKey = issue;
		// A null issue falls back to the newest issue found locally. If none is found, the method
		// returns null.
		if (issueKey == null) {
			issueKey = StorageFolders.findNewestLocalIssue(applicationContext);
		}
		if (heftInfo == null) {
			Issue2 metaData = null;
			if (issueKey != null) {
				metaData = loadIssueMetadata(applicationContext, issueKey);
			}

			if (metaData != null) {
				heftInfo = new Magazine();
				// loadIssueToc and findArticleId compare this title with the current issue's
				// title.
				heftInfo.setTitle(ReaderUtils.buildKey(metaData.getEan(), metaData.getReleaseCode(), metaData.getShortTitle()));
				heftInfo.setIssue(metaData);
			}
		}
       
		return heftInfo;
    }

    public static Issue2 loadIssueMetadata(Context ctx, String issue) {
    	Issue2 heftInfo = null;
    	
    	if(issue == null){
    		return heftInfo;
    	}
    	
        Boolean metaDataExists = StorageFolders.isIssueInstalled(issue, ctx);
        
        File metaData = new File(StorageFolders.getIssueFolder(ctx, issue));

        // Metadata is read only when the issue folder exists and StorageFolders reports the issue
        // as installed. Otherwise, or on any read error, null is returned.
        if (metaData.exists() && metaDataExists) {
            String metaDataFile = StorageFolders.getIssueFolder(ctx, issue) + "metadata.opf";

            // heftinfo auslesen
            File path = new File(metaDataFile);
            try {

                FileInputStream is = new FileInputStream(path);
                try {
                    heftInfo = XmlTools.parseHeftInfoFromMetaData(ctx, is);
                } finally {
                    is.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return heftInfo;
    }

    /**
     * Returns 0 for nonexisting or preview, 2 for subscription, 3 for payment, 4 for demo, 5 for
     * forbidden, 6 when the reply number is -1, and 8 when no reply arrives or login fails. retry
     * limits the login refresh to one recursive call.
     */
    public static int checkAccessCode(Context ctx, Magazine currentIssue, Boolean retry) {

        int type = 0;
        // Mode 0 is Context.MODE_PRIVATE. A missing token skips the request, which ends in type 8.
        SharedPreferences settings = ctx.getSharedPreferences(ctx.getResources().getString(ResourceIds.PREFERENCES_BASICS), 0);
        String tokenGlobal = settings.getString(ctx.getResources().getString(ResourceIds.pref_basic_token), null);

        IssueDate issueData = null;
        String category = null;

        if (currentIssue != null && currentIssue.getIssue() != null) {
        	category = currentIssue.getIssue().getEan();
        }
        // Without an issue EAN, the first configured periodical name is used as the category.
        if(category == null){
        	category = AppConfig.getInstance(ctx.getApplicationContext()).getPeriodicalName(0);
        }
        // token may be null
        DebugLog.logSpiegel("checkAccesCode for token: " + (TextUtils.isEmpty(tokenGlobal) ? tokenGlobal : "***"));
        if (!TextUtils.isEmpty(tokenGlobal) && AppConfig.getInstance(ctx).getBaseUrl(ctx) != null) {

            String _url = ctx.getResources()
            					.getString(ResourceIds.url_access)
                                    .replace("#BASEURL#", AppConfig.getInstance(ctx).getBaseUrl(ctx))
                                        .replace("#PERIODICAL#", category)
                                            .replace("#VOLUME#", currentIssue.getIssue().getReleaseCode())
                                                .replace("#ISSUE#", currentIssue.getIssue().getShortTitle())
                                                    .replace("#TOKEN#", tokenGlobal);

            DebugLog.logSpiegel("checkAccesCode for url: " + _url.replace(tokenGlobal, "***"));
            
            issueData = SpiegelConnectionTools.getIssueAccess(_url);

        } else {
            DebugLog.logSpiegel("checkAccesCode: no token");
        }

        if (issueData != null) {
            DebugLog.logSpiegel("checkAccesCode: access result: " + issueData.getYear());

            // Codes are assigned in three stages, each overriding the one before: number -1 gives
            // 6, then the month field decides, then the year field. Example: number -1 with month
            // forbidden and year payment ends as 3.
            if (Integer.valueOf(issueData.getNumber()) == -1){
            	type = 6;
            }
            
            if (issueData.getMonth() != null && (issueData.getMonth().equals("nonexisting") || issueData.getMonth().equals("preview"))) {
                DebugLog.logSpiegel("checkAccesCode: nonexisting");
                type = 0;
            } else if (issueData.getMonth() != null && issueData.getMonth().equals("forbidden")) {
                DebugLog.logSpiegel("checkAccesCode: buy");
                type = 5;
            } else if (issueData.getMonth() != null && issueData.getMonth().equals("nologin")) {
            	
                DebugLog.logSpiegelAlt2("checkAccesCode:  login failed");
                
                // On nologin, the login token is refreshed. A reply with a non-empty year allows
                // one recursive check with retry true, and the year stage below can still replace
                // that result.
                IssueDate n = SpiegelConnectionTools.getSpiegelLoginToken(ctx, true, "IssueInformationHelper checkAccesCode", null, 3);
                
                if (n != null) {
                    if (!TextUtils.isEmpty(n.getYear()) && !retry) {
                        type = checkAccessCode(ctx, currentIssue, true);
                    } else {
                        // login failed, no retry
                        currentIssue.setPriority(10);
                        type = 8;
                    }
                } else {
                    // login failed, no retry
                    currentIssue.setPriority(10);
                    type = 8;
                }
            }

            if (issueData.getYear() != null) {
                if (issueData.getYear().equals("subscription")) {
                    // Accesscode subscription -> abo
                    type = 2;

					StorageFolders.setIssueAbo(ctx, currentIssue.getTitle(), true);
                    
					DebugLog.logSpiegel("checkAccesCode: found subscription");
                } else if (issueData.getYear().equals("payment")) {
                    // Accesscode payment -> issue is payed
                    DebugLog.logSpiegel("checkAccesCode: issue is payed");
                    type = 3;
                } else if (issueData.getYear().equals("demo")) {
                    // Accesscode demo -> demohefte
                    type = 4;
                    DebugLog.logSpiegel("checkAccesCode: demo issue");
                }
            }
        } else {
            DebugLog.logSpiegel("checkAccesCode: payload not available");
            type = 8;
        }

        return type;
    }


    /**
     * Liefert aus der ArticleIndex Datenbank die artikelNr zur übergebenen digasId
     */
    public static int findArticleId(Context ctx, int digasId) {
        // Returns the articleId of the first row for the current issue whose digasId column equals
        // the given number, or -1 when no row matches. initArticleIndex stores entry titles in
        // that column.
        SpiegelDatabaseHelper spiegelDb = new SpiegelDatabaseHelper(ctx);

        int articleNr = -1;
        SQLiteDatabase db = spiegelDb.getReadableDatabase();
        Cursor cursor = db.rawQuery("Select articleId from t_articleIndex WHERE issueId = ? AND digasId = ?",
                new String[]{String.valueOf(ReaderApplication.getCurrentIssue().getTitle()), String.valueOf(digasId)});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            articleNr = Integer.parseInt(cursor.getString(0));
        }
        cursor.close();
        spiegelDb.close();
        return articleNr;
    }
    
}
