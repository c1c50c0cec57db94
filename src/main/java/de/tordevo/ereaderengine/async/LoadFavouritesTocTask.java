/*
 * Fills a favourites list for the current issue. onPreExecute shows a progress dialog,
 * doInBackground loads the article list through the activity, and onPostExecute reads the issue's
 * rows from t_favourites. The activity combines articles and favourites into entries, and the task
 * hands those entries and the favourites cursor to a TocAdapter. An empty-list note is shown when
 * there are no entries. The dialog is shown and dismissed under the same issue-state test, so the
 * two calls stay paired.
 */
package de.tordevo.ereaderengine.async;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.BaseActivity;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.ArticleEntry;
import de.tordevo.ereaderengine.model.Article2;
import de.tordevo.ereaderengine.thumbnail.TocAdapter;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.SpiegelDatabaseHelper;

import java.util.ArrayList;

public class LoadFavouritesTocTask extends AsyncTask<ListView, Void, ArrayList<Article2>> {
	
	BaseActivity activity;
	ListView listView;
	
	
	public LoadFavouritesTocTask(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		if (ReaderApplication.getCurrentIssue() != null) {
			
			if(ReaderApplication.getCurrentIssueState() != 9){
				this.activity.showProgress(this.activity.getString(ResourceIds.store_home_loading_titel), this.activity.getString(ResourceIds.store_toc_loading_message));
			}
		}
	}
	
	@Override
	protected ArrayList<Article2> doInBackground(ListView... v) {
		// Must be executed with at least one ListView. It is kept in a field because onPostExecute
		// runs later on the UI thread and needs it.
		listView = v[0];
		return this.activity.loadToc();
	}
	
	@Override
	protected void onPostExecute(ArrayList<Article2> list) {

		if (ReaderApplication.getCurrentIssueState() != 9) {
			this.activity.dismissProgress();
		}
		
		// Dereferenced without a null check, so a current issue must still be set when the task
		// finishes.
		final String conncatedIssueNumber = ReaderApplication.getCurrentIssue().getIssueNumber();
		
		SpiegelDatabaseHelper dbHelper = new SpiegelDatabaseHelper(this.activity.getApplicationContext());
		Cursor cursor;
		
		try{
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			DebugLog.log("sql issueId: " + conncatedIssueNumber);
			Cursor dbCursor = db.rawQuery("SELECT * from t_favourites WHERE issueId = ?", new String[]{String.valueOf(conncatedIssueNumber)});
			// The rows are copied into memory so the database cursor and helper can be closed here
			// while the adapter keeps using the copy.
			cursor = copyRows(dbCursor);
			dbCursor.close();
			cursor.moveToFirst();
			dbHelper.close();
		}
		catch(SQLException e){
			throw e;
		}
		
		ArrayList<ArticleEntry> tocList = this.activity.buildTocEntries(list, cursor);
		
		listView.setAdapter(new TocAdapter(this.activity, Layout2.toc_entry, tocList, cursor));
		listView.setSelection(this.activity.tocSelection);
		
		TextView emptyListText = (TextView) this.activity.findViewById(ViewIds.empty_list_note);
		
		emptyListText.setTypeface(ReaderApplication.getAppServices().getTypeface());
		
		// A null or empty entry list shows the empty-favourites message, left-aligned. Any entries
		// hide the note and clear its text.
		if(tocList != null && tocList.size() > 0){
			emptyListText.setVisibility(TextView.GONE);
			emptyListText.setText("");
		}
		else{
			emptyListText.setText(this.activity.getResources().getString(ResourceIds.reader_favourite_result_empty));
			emptyListText.setVisibility(TextView.VISIBLE);
			emptyListText.setGravity(Gravity.LEFT);
		}
	}

	/**
	 * Reads every row of source into a MatrixCursor with the same column names, keeping each
	 * cell's stored type. For example, an INTEGER cell becomes a Long and a NULL cell becomes
	 * null. The source is left positioned after its last row, and closing it is up to the caller.
	 */
	private static Cursor copyRows(Cursor source) {
		// The capacity is at least 1 because the source may have no rows.
		MatrixCursor copy = new MatrixCursor(source.getColumnNames(), Math.max(source.getCount(), 1));
		Object[] row = new Object[source.getColumnCount()];
		if (source.moveToFirst()) {
			do {
				for (int i = 0; i < row.length; i++) {
					switch (source.getType(i)) {
						case Cursor.FIELD_TYPE_INTEGER: row[i] = source.getLong(i); break;
						case Cursor.FIELD_TYPE_FLOAT: row[i] = source.getDouble(i); break;
						case Cursor.FIELD_TYPE_BLOB: row[i] = source.getBlob(i); break;
						case Cursor.FIELD_TYPE_STRING: row[i] = source.getString(i); break;
						default: row[i] = null; break;
					}
				}
				// addRow copies the values, so the same array can be refilled for the next row.
				copy.addRow(row);
			} while (source.moveToNext());
		}
		return copy;
	}

}
