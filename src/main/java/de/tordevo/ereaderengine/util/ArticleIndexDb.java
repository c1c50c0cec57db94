/*
 * Maintains the t_articleIndex table, which gives every entry in an issue's table of contents a
 * sequential article number, and clears it together with t_favourites. loadIssueToc parses an
 * issue's content/toc.xml, passes the sections to initArticleIndex, and stores the parsed list on
 * the issue when that issue is the one currently open. initArticleIndex fills the table only when
 * the issue key has no rows yet, so a rebuild needs forceRefresh or one of the delete methods
 * first. Every method opens its own SpiegelDatabaseHelper rather than sharing a connection.
 */
package de.tordevo.ereaderengine.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.Article2;
import de.tordevo.ereaderengine.model.ArticleEntry;
import de.tordevo.ereaderengine.model.Magazine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class ArticleIndexDb {

    // ###################################################################
    //	    Block: ArticleIndex
    // ###################################################################
	/**
	 * Lädt das Toc in den aktuellen Issue und in die ArticleIndex-Datenbank
	 */
	public static boolean loadIssueToc(String issueFile, String issueFileKey, Boolean forceRefresh, Context ctx) {

		boolean tocLoaded = false;
		// The toc path is appended to issueFile as a folder path, but only the folder's existence
		// is checked. A missing toc.xml surfaces as FileNotFoundException below.
		String tocFile = issueFile + "/content/toc.xml";

		if (new File(issueFile).exists()) {
			try {
				ArrayList<Article2> toc = null;

				DebugLog.logSpiegelAlt2("getTocAndArticleIndex: lese toc");

				toc = XmlTools.parseSections(ctx, new FileInputStream(tocFile));
				
				DebugLog.logSpiegelAlt2("getTocAndArticleIndex: init Article Index");

				// The issue key becomes the issueId column value. With forceRefresh false, an
				// issue that is already indexed keeps its existing rows.
				initArticleIndex(toc, issueFileKey, forceRefresh, ctx);
				
				Magazine current = ReaderApplication.getCurrentIssue();
				// Only the currently open issue receives the parsed toc, matched by comparing its
				// title with the issue key. For any other issue, only the database is touched.
				if( current != null && current.getTitle() != null && issueFileKey != null && current.getTitle().equals(issueFileKey) ){
					DebugLog.logSpiegelAlt2("getTocAndArticleIndex: set toc to current issue data");
					ReaderApplication.getCurrentIssue().setIssueList(toc);
				}
				// True means the toc was parsed and indexing ran. A missing folder or toc.xml
				// returns false.
				tocLoaded = true;
				
			} catch (FileNotFoundException e) {
				DebugLog.logSpiegelAlt2("getTocAndArticleIndex: xml stream not found");
				e.printStackTrace();
			}
		}
		return tocLoaded;
	}
    
    /**
     * Returns the htmlPath of every row it inserted, in insertion order, so the list is empty when
     * the issue was already indexed.
     */
    public static ArrayList<String> initArticleIndex(ArrayList<Article2> toc, String issueFileKey, Boolean forceRefresh, Context context) {
        DebugLog.logSpiegel("initArticleIndex: for " + issueFileKey);
        
        // articleId counts every inserted row across all sections, starting at 0.
        int articleId = 0;
        ArrayList<String> articleList = new ArrayList<String>();
        
        try {
            DebugLog.logSpiegel("DBB database initArticleIndex");
            SpiegelDatabaseHelper spiegelDb = new SpiegelDatabaseHelper(context);
            SQLiteDatabase db = spiegelDb.getUnlockedWritableDatabase();

            // Clearing first makes the count check below see zero rows, which forces a full
            // rebuild.
            if (forceRefresh) {
                // DELETE rows from t_articleIndex
                db.execSQL("DELETE FROM t_articleIndex WHERE issueId = ?", new Object[]{String.valueOf(issueFileKey)});
            }

            Cursor cursor = db.rawQuery("Select * from t_articleIndex WHERE issueId = ?", new String[]{String.valueOf(issueFileKey)});

            cursor.moveToFirst();

            // All inserts run in one transaction. If any insert fails, the catch below skips
            // setTransactionSuccessful, so endTransaction rolls back every row from this call
            // while the error is only logged.
            db.beginTransaction();
            try {
                DebugLog.logSpiegel("initArticleIndex: cursor.getCount(): " + cursor.getCount());
                DebugLog.logSpiegel("initArticleIndex: toc.size(): " + toc.size());

                // if the db is empty, the articleIndex will be created
                if (cursor.getCount() == 0) {
                    for (int j = 0; j < toc.size(); j++) {
                        ArrayList<ArticleEntry> items = toc.get(j).getItems();
                        
                        for (int i = 0; i < items.size(); i++) {
                            ArticleEntry tableRow = items.get(i);
                            String title = tableRow.getTitle();

                            // An entry whose XML file name contains "synopsis" gets no row of its
                            // own; only its tags are indexed below. The entry title is stored in
                            // the digasId column.
                            if (!(tableRow.getXmlFileName().indexOf("synopsis") >= 0)) {
                                String htmlPath = tableRow.getXmlFileName();

                                articleList.add(htmlPath);

                                db.execSQL("INSERT INTO t_articleIndex (issueId, articleId, digasId, ressort, htmlPath, hidingBehind, synopsis) VALUES (?, ?, ?, ?, ?, ?, 'false');",
                                        new Object[]{String.valueOf(issueFileKey), String.valueOf(articleId), String.valueOf(title),
                                                String.valueOf(toc.get(j).getTitle()), String.valueOf(htmlPath), String.valueOf(articleId)});
                                articleId++;
                            }
                            
						if (tableRow.getTags() != null) {
							// all tag rows hide behind the id the first tag row gets
							int hidingBehind = articleId;
							for (int b = 0; b < tableRow.getTags().size(); b++) {
								String tag;
								String synopsisFile = tableRow.getTags().get(b);
								// Each tag after the first is prefixed with the hidden-article
								// marker, which separates it from the first tag that the others
								// hide behind.
								if(b > 0){
									tag = context.getString(ResourceIds.hidden_article_marker) + synopsisFile;
								}else{
									tag = synopsisFile;
								}
								articleList.add(tag);

								db.execSQL("INSERT INTO t_articleIndex (issueId, articleId, digasId, ressort, htmlPath, hidingBehind, synopsis) VALUES (?, ?, ?, ?, ?, ?, 'true');",
										new Object[]{String.valueOf(issueFileKey), String.valueOf(articleId), String.valueOf(title),
												String.valueOf(toc.get(j).getTitle()), String.valueOf(tag), String.valueOf(hidingBehind)});
								articleId++;
							}
						}
                            
                        }

                    }
                }

                db.setTransactionSuccessful();
                DebugLog.logSpiegel("initArticleIndex: close cursor");
                
            } catch (Exception e) {
                DebugLog.logSpiegelAlt2("initArticleIndex: articleIndex error: " + e);
            }
            db.endTransaction();

            DebugLog.logSpiegel("DBB database close");
            cursor.close();
            db.close();
            spiegelDb.close();

        } catch (SQLException e) {
            DebugLog.logSpiegelAlt2("initArticleIndex: articleIndex error: " + e);
            // Errors from opening the database, running the delete or running the query are logged
            // and rethrown. Errors raised during the inserts are caught inside and never reach
            // this point.
            throw e;
        }

        return articleList;
    }
    
    /**
     * Removes only this issue's article rows and leaves its favourites untouched, unlike
     * deleteIssueDependencies.
     */
    public static void deleteArticleIndex(Context context, String issueId) {
        SpiegelDatabaseHelper spiegelDb = new SpiegelDatabaseHelper(context);
        DebugLog.logSpiegel("DBB database deleteArticleIndex");
        SQLiteDatabase db = spiegelDb.getUnlockedWritableDatabase();
        db.execSQL("DELETE FROM t_articleIndex WHERE issueId = ?", new Object[]{String.valueOf(issueId)});
        db.close();
    }

    /**
     * With invertIssueId true, the conditions become issueId != ? joined by AND, so ids [a, b]
     * delete the rows of every other issue from both tables. With false or null, a single id
     * deletes that issue's rows. A null or empty array deletes nothing.
     */
    public static void deleteIssueDependencies(Context ctx, String[] issueId, Boolean invertIssueId) {

        if(issueId == null || issueId.length == 0){
        	return;
        }
        
        String and_key;

        if (invertIssueId == null || !invertIssueId) {
            and_key = "=";
        } else {
            and_key = "!=";
        }

        SpiegelDatabaseHelper db = new SpiegelDatabaseHelper(ctx);
        StringBuilder key_issueId = new StringBuilder("");
        String[] issueIdArgs = new String[issueId.length];
        for (int i = 0; i < issueId.length; i++) {
            if (i == 0) {
                key_issueId.append("WHERE issueId " + and_key + " ? ");
            } else {
                key_issueId.append("AND issueId " + and_key + " ? ");
            }
            issueIdArgs[i] = String.valueOf(issueId[i]);
        }
        try {
            DebugLog.logSpiegel("DBB database deleteDataBaseDependecies");
            SQLiteDatabase database = db.getUnlockedWritableDatabase();
            DebugLog.logSpiegel("SQL QUERY: " + "DELETE FROM t_articleIndex " + key_issueId.toString());
            DebugLog.logSpiegel("SQL QUERY: " + "DELETE FROM t_favourites " + key_issueId.toString());

            database.execSQL("DELETE FROM t_articleIndex " + key_issueId.toString(), issueIdArgs);
            database.execSQL("DELETE FROM t_favourites " + key_issueId.toString(), issueIdArgs);

            db.close();
        } catch (Exception e) {
            DebugLog.logSpiegelAlt2("error delete articleIndex from database: " + e);
            db.close();
        }
    }

    /**
     * Empties both tables for every issue. Errors are logged, not thrown.
     */
    public static void deleteAllDependencies(Context ctx) {
        SpiegelDatabaseHelper db = new SpiegelDatabaseHelper(ctx);

        try {
            DebugLog.logSpiegel("DBB database deleteAllDateBaseDependencies");
            SQLiteDatabase database = db.getUnlockedWritableDatabase();
            database.execSQL("DELETE FROM t_articleIndex");
            database.execSQL("DELETE FROM t_favourites");
            database.close();
            db.close();
        } catch (Exception e) {
            DebugLog.logSpiegelAlt2("error delete all datebase dependencies: " + e);
            db.close();
        }
    }

}
