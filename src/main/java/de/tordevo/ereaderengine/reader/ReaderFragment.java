/*
 * Base fragment for the article reader that builds the ordered list of article HTML paths for an
 * issue from the local article index database. When that index is empty, it rebuilds it from the
 * table of contents. Subclasses supply page navigation, UI state and sharing through the abstract
 * methods. context must be set before loadPages runs, since the database helper is built from it.
 * The rebuild path casts getActivity() to the home activity class.
 */
package de.tordevo.ereaderengine.reader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.model.Article2;
import de.tordevo.ereaderengine.model.ItemList;
import de.tordevo.ereaderengine.model.TextFields;
import de.tordevo.ereaderengine.util.ArticleIndexDb;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.SpiegelDatabaseHelper;

import java.util.ArrayList;

public abstract class ReaderFragment extends Fragment {
	/**
	 * Static, so shared across all reader fragments; loadPages appends one null slot per page to
	 * it without clearing it first.
	 */
	public static ArrayList<ItemList> articles = new ArrayList<ItemList>();
    /**
     * Replaced by a new list on each loadPages call and filled in articleId order; it stays empty
     * or partly filled if the query fails.
     */
    public ArrayList<String> htmlPaths;
	public Context context;

	public ReaderFragment() {
		super();
	}

	public void loadPages(String issueId) {
		DebugLog.log("initPages: issueId=" + issueId);
		SpiegelDatabaseHelper db = new SpiegelDatabaseHelper(context);
		SQLiteDatabase articleIndex = null;
		Cursor res = null;

		try {
			htmlPaths = new ArrayList<String>();

			articleIndex = db.getReadableDatabase();
			res = articleIndex.rawQuery("Select htmlPath from t_articleIndex WHERE issueId = ? ORDER BY articleId ASC",
					new String[] { String.valueOf(issueId) });
			DebugLog.log("initPages: cursor.count: " + res.getCount());
			
			// An empty result means this issue's index has not been built yet. The TOC is loaded
			// from the host activity, written into the index, and then queried again.
			if (res.getCount() == 0) {
				ArrayList<Article2> issueArticles = ((SpiegelHomeActivity) getActivity()).loadToc();
				// create articleIndex database with html Paths
				ArticleIndexDb.initArticleIndex(issueArticles, ReaderApplication.getCurrentIssue().getTitle(),
						Boolean.valueOf(false), context);

				// Contributors are filled in from the TOC only when the current issue has none
				// yet.
				if (ReaderApplication.getCurrentIssue().getContributors() == null) {
					ReaderApplication.getCurrentIssue().setContributors(issueArticles);
				}

				// The first cursor is closed before being replaced so it is not left open; the
				// finally block closes the second one.
				res.close();
				res = articleIndex.rawQuery("Select htmlPath from t_articleIndex WHERE issueId = ? ORDER BY articleId ASC",
						new String[] { String.valueOf(issueId) });
				DebugLog.log("initPages: cursor.count after rebuilt: " + res.getCount());
			}
			
			// Steps the cursor once per row. If the rebuild still yields zero rows, htmlPaths
			// stays empty.
			for (int i = 0; i < res.getCount(); i++) {
				res.moveToNext();
				htmlPaths.add(res.getString(0));
				articles.add(null);
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, so callers keep whatever paths were collected
			// before it.
			e.printStackTrace();
			DebugLog.log("initPages: Exception: " + e);
		} finally {
			if (res != null) {
				res.close();
			}
			if (articleIndex != null) {
				articleIndex.close();
			}
			db.close();
		}
	}

	abstract public TextFields getCurrentPage();
	abstract public void setPageState(int index, int size, Boolean hasBookmark, Boolean webExpanded, String tocMessage, int state);
	abstract public void updateUi();
	abstract public void reloadPage();
	abstract public void onShareDialogClosed();
	abstract public void showNextPage();
	abstract public void hideControls();
	abstract public Boolean hasNext();
	abstract public Boolean isFavorite();
	abstract public Boolean hasPrevious();
	abstract public Boolean isBookmarked();
	abstract public Boolean getSharingEnabled();
	abstract public Bitmap getScreenshot();
}
