/*
 * An image toggle that marks the article shown on a page as a favourite. initState only sets the
 * icon and the favourited flag from data the caller already has. A click goes through
 * PageFavouriteClickListener to setState, which swaps the icon and writes t_favourites for the
 * current issue. The write covers every article in the issue that shares this article's
 * hidingBehind value in t_articleIndex, so the whole group is added or removed together.
 */
package de.tordevo.ereaderengine.views;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.SpiegelDatabaseHelper;

public class FavouritesViewPage extends ImageView {

	/**
	 * 1 when favourited, 0 otherwise; the click listener reads it to choose the next state.
	 */
	int favourited = 0;
	private int articleId;
	private Context context;

	public FavouritesViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setImageDrawable(getResources().getDrawable(DrawableResources.favorite_page_off));
		// Clears the drawable's callback so it no longer calls back into this view; every icon
		// swap below repeats this step.
		this.getDrawable().setCallback(null);
        this.setOnClickListener(new PageFavouriteClickListener(this));
	}
	
	/**
	 * Must be called before any click, because setState needs articleId; it does not touch the
	 * database.
	 */
	public void initState(int articleId, Boolean isFavourite) {
		this.articleId = articleId;
		if (isFavourite) {
			this.setImageDrawable(getResources().getDrawable(DrawableResources.favorite_page_on));
			this.getDrawable().setCallback(null);
			favourited = 1;
		} else {
			this.setImageDrawable(getResources().getDrawable(DrawableResources.favorite_page_off));
			this.getDrawable().setCallback(null);
			favourited = 0;
		}
		DebugLog.log("Favourite init state: " + favourited);
		invalidate();
	}
	
    final void setState(int isFavourite){
        // A current issue must be set in ReaderApplication; its id scopes both queries.
        String issueId = ReaderApplication.getCurrentIssue().getIssueId();

        if(isFavourite == 0){
            this.setImageDrawable(getResources().getDrawable(DrawableResources.favorite_page_off));
            this.getDrawable().setCallback(null);
        } else {
            this.setImageDrawable(getResources().getDrawable(DrawableResources.favorite_page_on));
            this.getDrawable().setCallback(null);
        }
            
        SpiegelDatabaseHelper databaseHelper= new SpiegelDatabaseHelper(this.context); 
        try {
        	DebugLog.log("DBB setState");
            SQLiteDatabase db = databaseHelper.getUnlockedWritableDatabase();

            if(isFavourite == 0) {
            	DebugLog.log("deleteFavourite");
            	final Cursor cursor = db.rawQuery("SELECT hidingBehind from t_articleIndex WHERE articleId = ? AND issueId = ?;", new String[] { String.valueOf(articleId), issueId });
            	// The article must have a row in t_articleIndex, because getInt(0) on an empty
            	// cursor throws.
            	cursor.moveToFirst();
            	// Removes the favourites of every article in this issue with the same hidingBehind
            	// value, not only the clicked one.
            	db.execSQL("DELETE FROM t_favourites WHERE issueId = ? AND articleID IN(SELECT t_articleIndex.articleId FROM t_articleIndex LEFT JOIN t_favourites ON t_articleIndex.articleId = t_favourites.articleId WHERE t_articleIndex.issueId = ? AND t_articleIndex.hidingBehind = " + cursor.getInt(0) + ")", new Object[] { issueId, issueId });
                cursor.close();
            } else {
            	DebugLog.log("addFavourite, issueId: " + issueId + " article: " + articleId);
            	final Cursor cursor = db.rawQuery("SELECT hidingBehind from t_articleIndex WHERE issueId  = ? AND articleId = ?", new String[] { issueId, String.valueOf(articleId) });
                cursor.moveToFirst();
                // Adds one t_favourites row for each article in the issue that shares the clicked
                // article's hidingBehind value.
                final Cursor cursor2 = db.rawQuery("INSERT INTO t_favourites (issueId, articleId) SELECT t_articleIndex.issueId, t_articleIndex.articleId FROM t_articleIndex WHERE t_articleIndex.issueId = ? AND t_articleIndex.hidingBehind = " + cursor.getInt(0), new String[] { issueId });
                // rawQuery runs its statement only when the cursor is stepped, so this moveToFirst
                // is what actually performs the INSERT.
                cursor2.moveToFirst();
                cursor2.close();
                cursor.close();
            }

            databaseHelper.close();
        } catch(SQLException e) {
            databaseHelper.close();
            // The helper is closed before rethrowing, and favourited keeps its old value.
            throw e;
        }
        // Updated only after the database write has succeeded.
        this.favourited = isFavourite;
    }
	
	
}
