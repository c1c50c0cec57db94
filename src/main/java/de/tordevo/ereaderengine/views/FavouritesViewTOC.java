/*
 * An image toggle for marking an article as a favourite in the table of contents, keeping the
 * database and the caller's id list in step. init records the article, its hidden entries, the
 * favourite id list and the issue type, then sets the icon. A click goes through
 * TocFavouriteClickListener to setState. setState swaps the icon and adds or deletes the
 * t_favourites rows for the article and its following hidden entries. It mirrors each of these
 * changes in favouriteIds.
 */
package de.tordevo.ereaderengine.views;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.widget.ImageView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.DrawableResources;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.SpiegelDatabaseHelper;

import java.util.ArrayList;

public class FavouritesViewTOC extends ImageView {
	
	/**
	 * 1 when favourited, 0 otherwise; the click listener reads it to pick the next state and
	 * reports it to tracking.
	 */
	int favourited = 0;
    private Integer articleId;
    /**
     * Only the size of this list is used, to count the hidden entries.
     */
    private ArrayList<String> hiddenArticleIds = null;
    /**
     * This is the caller's own list, not a copy, so the ids that setState adds and removes are
     * visible to the caller.
     */
    private ArrayList<String> favouriteIds = null;
    private String issueType;
    String articleName;
    Context context;
    
    public FavouritesViewTOC(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setImageDrawable(getResources().getDrawable(DrawableResources.ic_favorite_toc_off));
        this.getDrawable().setCallback(null);
        this.setOnClickListener(new TocFavouriteClickListener(this));
    }
    
    /**
     * Must be called before any click, because setState reads every value stored here; issueType
     * must be non-null whenever the article is shown as a favourite.
     */
    public void init(int articleId, Boolean isFavourite, ArrayList<String> favouriteIds, ArrayList<String> hiddenIds, String issueType, String articleName) {
        this.articleId = articleId;
        this.articleName = articleName;
        this.hiddenArticleIds = hiddenIds;
        this.favouriteIds = favouriteIds;
        this.issueType = issueType;

        if (isFavourite) {
            // Any issue type containing SPJO gets the job variant of the filled icon.
            if (issueType.contains("SPJO")) {
                this.setImageDrawable(getResources().getDrawable(DrawableResources.ic_favorite_toc_on_job));
            } else {
                this.setImageDrawable(getResources().getDrawable(DrawableResources.ic_favorite_toc_on));
            }
            this.getDrawable().setCallback(null);
            favourited = 1;

        } else {
            this.setImageDrawable(getResources().getDrawable(DrawableResources.ic_favorite_toc_off));
            this.getDrawable().setCallback(null);
            favourited = 0;
        }
    }

    final void setState(int isFavourite){
        String issueId = ReaderApplication.getCurrentIssue().getIssueId();

        if(isFavourite == 0){
            this.setImageDrawable(getResources().getDrawable(DrawableResources.ic_favorite_toc_off));
            this.getDrawable().setCallback(null);
        } else {
            if (issueType.contains("SPJO")) {
                this.setImageDrawable(getResources().getDrawable(DrawableResources.ic_favorite_toc_on_job));
            } else {
                this.setImageDrawable(getResources().getDrawable(DrawableResources.ic_favorite_toc_on));
            }
            this.getDrawable().setCallback(null);
        }
        
        SpiegelDatabaseHelper databaseHelper= new SpiegelDatabaseHelper(this.context); 
        try {
        	DebugLog.log("DBB setState");
            SQLiteDatabase db = databaseHelper.getUnlockedWritableDatabase();

            if(isFavourite == 0) {
            	DebugLog.log("deleteFavourite");
            	// Removes every row for this article in the issue, however many there are.
            	db.execSQL("DELETE FROM t_favourites WHERE articleId = ? AND issueId = ?;", new Object[] { String.valueOf(articleId), issueId });
                // Only the first matching entry is removed, compared as a decimal string such as
                // "40".
                for(int i=0;i<favouriteIds.size();i++){
                    if(favouriteIds.get(i).equals(articleId.toString())){
                        favouriteIds.remove(i);
                        break;
                    }
                }
            } else {
            	DebugLog.log("addFavourite, issueId: " + issueId + " article: " + articleId);
            	// Adds one row and appends the id to favouriteIds, so the list matches the table.
            	db.execSQL("INSERT INTO t_favourites (issueId, articleId) VALUES (?, ?);", new Object[] { issueId, String.valueOf(articleId) });
            	favouriteIds.add(articleId.toString());
            }

            // Only the number of hidden entries is used: t_articleIndex numbers them up from
            // articleId, the first being articleId itself. For articleId 40 and three hidden
            // entries, the ids are 40, 41 and 42, so 41 and 42 are added here.
            if(hiddenArticleIds != null) {
                for (int i = 1; i < hiddenArticleIds.size(); i++) {
                    Integer hiddenId = articleId + i;

                    DebugLog.log("hiddenId: " + hiddenId);

                    // Each hidden entry follows the same add or remove choice as the article, so
                    // the group changes together.
                    if(isFavourite == 0) {
                        db.execSQL("DELETE FROM t_favourites WHERE articleId = ? AND issueId = ?;", new Object[] { hiddenId.toString(), issueId });
                        for(int j=0;j<favouriteIds.size();j++){
                            if(favouriteIds.get(j).equals(hiddenId.toString())){
                                favouriteIds.remove(j);
                                break;
                            }
                        }
                    } else {
                        db.execSQL("INSERT INTO t_favourites (issueId, articleId) VALUES (?, ?);", new Object[] { issueId, hiddenId.toString() });
                        favouriteIds.add(hiddenId.toString());
                    }
                }
            }

            databaseHelper.close();
        } catch(SQLException e) {
            databaseHelper.close();
            // On failure favourited keeps its old value, but ids already changed in favouriteIds
            // stay changed.
            throw e;
        }
        this.favourited = isFavourite;
    }
}
