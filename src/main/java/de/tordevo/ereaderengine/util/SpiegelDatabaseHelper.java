/*
 * Opens a SQLite database by name at schema version 2 and creates its two tables on first use.
 * getUnlockedWritableDatabase, also reached through getDatabase, waits for other threads' locks to
 * clear and stores the handle so close can release it. An upgrade adds the synopsis column to
 * article index tables that lack it.
 */
package de.tordevo.ereaderengine.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class SpiegelDatabaseHelper extends SQLiteOpenHelper {
	private static String DB_PATH = "/data/data/de.tordevo.ereader/databases/";
	private static String DB_NAME = "spiegel.db3";
	private static int DB_VERSION = 2;

	private final Context appContext;
	private SQLiteDatabase database;

	public SpiegelDatabaseHelper(Context c) {
		super(c, DB_NAME, null, DB_VERSION);
		this.appContext = c;
	}

	public SQLiteDatabase getUnlockedWritableDatabase() {
		DebugLog.logSpiegel("DBB getUnlockedWriteableDatabase");
		this.database = getWritableDatabase();
		
		// wait until no other thread holds a lock on the database
		while(database.isDbLockedByOtherThreads()){
			Thread.yield();
        }
		
		return this.database;
	}

	public SQLiteDatabase getDatabase() {
		return getUnlockedWritableDatabase();
	}

	@Override
	public synchronized void close() {
		if(database != null) {
		    database.close();
		}
		super.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DebugLog.logSpiegel("DatabaseHelper onUpgrade version: " + newVersion);
		
		// The column count decides the upgrade: tables made by onCreate have 7 columns and older
		// ones have fewer. This query sits outside the try, so its failure propagates.
		Cursor c = db.rawQuery("Select * from t_articleIndex", null);
		int columCount = c.getColumnCount();
		c.close();

		try {
			DebugLog.debug("SPIEGEL", "DatabaseHelper onUpgrade columCount: " + columCount);
			if (columCount < 7) {
				// Existing rows get the default string 'false' in the new column.
				db.execSQL("ALTER TABLE t_articleIndex ADD COLUMN synopsis " + "varchar(" + 100 + ")" + " DEFAULT 'false';");
			}
		} 
		catch (SQLiteException e) {
			DebugLog.debugLabeled("SPIEGEL", "SQLiteException: " + e);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DebugLog.logSpiegel("DatabaseHelper onCreate");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_favourites(_id integer primary key autoincrement, issueId varchar(100), articleId integer);");
		// The composite key rejects a second row with the same issue and article pair.
		db.execSQL("CREATE TABLE IF NOT EXISTS t_articleIndex(issueId varchar(100), articleId integer, digasId varchar(100), ressort varchar(100), htmlPath varchar(100), hidingBehind varchar(100), synopsis varchar(100), PRIMARY KEY(issueId, articleId));");
	}
}
