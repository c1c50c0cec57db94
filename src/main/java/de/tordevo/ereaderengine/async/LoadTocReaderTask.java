/*
 * Builds the table of contents for the current issue, either in a ListView, in a scrolling layout
 * with a side image column, or both. doInBackground takes the issue's cached articles, or loads
 * them through the activity when there are none. onPostExecute builds entries, sets a TocAdapter
 * with the issue's favourites cursor, and looks up the current article's digasId in t_articleIndex
 * to find the matching entry. In the scroll layout it adds an entry view per item, places images
 * next to their sections, and computes the scroll offset of the featured entry. Click listeners
 * and the scroll runnable reach back into the task's views.
 */
package de.tordevo.ereaderengine.async;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.BaseActivity;
import de.tordevo.ereaderengine.EreaderDimens;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.Article2;
import de.tordevo.ereaderengine.model.ArticleEntry;
import de.tordevo.ereaderengine.model.MediaItem;
import de.tordevo.ereaderengine.thumbnail.TocAdapter;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.ReaderUtils;
import de.tordevo.ereaderengine.util.SpiegelDatabaseHelper;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.views.article.TocEntryView;
import de.tordevo.ereaderengine.views.article.TocItemView;

import java.util.ArrayList;

public class LoadTocReaderTask extends AsyncTask<View, Void, ArrayList<Article2>> {

	BaseActivity activity;
	ListView listView;
	ScrollView scrollView;
	LinearLayout contentContainer;
	/**
	 * When true, the entry matching the current article is marked featured, the entry after it is
	 * hidden, and the list selection moves near it.
	 */
	Boolean selectCurrent;

	public LoadTocReaderTask(BaseActivity activity, Boolean selectCurrent) {
		super();
		this.activity = activity;
		this.selectCurrent = selectCurrent;
	}

	@Override
	protected void onPreExecute() {
		if( ReaderApplication.getCurrentIssue() != null && ReaderApplication.getCurrentIssueState() != 9){

			this.activity.showProgress(this.activity.getString(ResourceIds.store_home_loading_titel),this.activity.getString(ResourceIds.store_toc_loading_message));
		}
	}

	@Override
	protected ArrayList<Article2> doInBackground(View... v) {
		DebugLog.log("LoadTocReaderTask doInBackground");
		listView = (ListView) v[0];
		if(v[1] != null){
			scrollView = (ScrollView) v[1];
			// The scroll layout is only built when this container exists.
			contentContainer = (LinearLayout) scrollView.findViewById(ViewIds.scroll_container);
		}

		if(ReaderApplication.getCurrentIssue() != null && 
				ReaderApplication.getCurrentIssue().getArticles() != null && ReaderApplication.getCurrentIssue().getArticles().size() > 0){

			return ReaderApplication.getCurrentIssue().getArticles();
		}
		else{
			return this.activity.loadToc();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onPostExecute(ArrayList<Article2> list) {

		if (ReaderApplication.getCurrentIssueState() != 9) {
			this.activity.dismissProgress();
		}

		final String conncatedIssueNumber = ReaderApplication.getCurrentIssue().getIssueNumber();

		// Entries are built without a favourites cursor; the cursor is only passed to the adapter.
		ArrayList<ArticleEntry> tocList = this.activity.buildTocEntries(list, null);

		SpiegelDatabaseHelper dbHelper = new SpiegelDatabaseHelper(this.activity.getApplicationContext());
		String articleDigasId = "";

		Cursor cursor;
		
		try{
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * from t_favourites WHERE issueId = ?", new String[]{String.valueOf(conncatedIssueNumber)});
			cursor.moveToFirst();
			
			if(this.listView != null){
				this.listView.setAdapter(new TocAdapter(this.activity, Layout2.toc_entry, tocList, cursor));
			}
			cursor.close();
			dbHelper.close();
		}
		catch(SQLException e){
			throw e;
		}

		// Falls back to article id 0 when no current issue is set.
		int currentArticleId = 0;
		if(ReaderApplication.getCurrentIssue() != null){
			currentArticleId = ReaderApplication.getCurrentIssue().getCurrentArticleId();
		}
		
		DebugLog.log("TOC articleId: " + currentArticleId);

		Cursor indexCursor;
		try{
			SQLiteDatabase db2 = dbHelper.getReadableDatabase();
			// When no index row or digasId column exists, articleDigasId keeps its initial value
			// and the match below depends on entry titles alone.
			indexCursor = db2.rawQuery("SELECT * from t_articleIndex WHERE issueId = ? AND articleId = ?", new String[]{String.valueOf(conncatedIssueNumber), String.valueOf(currentArticleId)});
			indexCursor.moveToFirst();
			dbHelper.close();

			int digasIdIndex = indexCursor.getColumnIndex("digasId");

			if(digasIdIndex > -1 && indexCursor.getCount() > 0){
				articleDigasId = indexCursor.getString(digasIdIndex);
			}

			indexCursor.close();
		}
		catch(SQLException e){
			throw e;
		}


		RelativeLayout container = null;
		LinearLayout entryContainer = null;

		if(this.contentContainer != null){
			container = (RelativeLayout) this.contentContainer.findViewById(ViewIds.image_container);
			entryContainer = (LinearLayout) this.contentContainer.findViewById(ViewIds.entry_container);

			if(container != null){
				container.removeAllViews();	
			}
			
			if(entryContainer != null){
				entryContainer.removeAllViews();
			}
		}

		Boolean currentFound = false;
		Boolean hasImages = false;
		Boolean reachedFeatured = false;
		int entryHeight = 0;

		int featuredIndex = 0;
		int lastPosition = 0;

		// images of a section are stacked from the section's top, below any earlier image
		int sectionTop = 0;
		int sectionImagesHeight = 0;
		int lastImageBottom = 0;

		for(int i = 0; i < tocList.size(); i++){

			ArticleEntry currentEntry = tocList.get(i);
			
			// Only the first entry whose title equals the digasId is treated as the current
			// article.
			if(currentEntry.getTitle() != null && currentEntry.getTitle().equals(articleDigasId) && !currentFound){

				if(this.selectCurrent){
					currentEntry.setFeatured(true);
					int podIndex = i + 1;
					if(podIndex < tocList.size()){
						tocList.get(podIndex).setHidden(true);
					}
					
					if(this.listView != null){
						// The selection is kept two rows above the current entry so it is not at
						// the very top, clamped at 0. For example, i = 5 selects row 3 and i = 1
						// selects row 0.
						listView.setSelection(Math.max(i - 2, 0));
					}
				}
				currentFound = true;
			}
			
			if(entryContainer != null){
				lastPosition = currentEntry.getPosition();
				TocEntryView entryView = new TocEntryView(this.activity, currentEntry, i);

				entryContainer.addView(entryView);
				
				int outerWidth;
				
				// On page index 0 the entries use the full drawer width. Otherwise the image
				// column's width is taken off so entries and images fit side by side.
				if(ReaderApplication.getPageIndex() == 0){
					outerWidth = this.activity.getResources().getDimensionPixelSize(EreaderDimens.dein_navigation_drawer_width);
				}
				else{
					outerWidth = this.activity.getResources().getDimensionPixelSize(EreaderDimens.dein_navigation_drawer_width) - this.activity.getResources().getDimensionPixelSize(EreaderDimens.dein_toc_image_container_width);
				}
				// An exact width with an unspecified height yields the view's natural height
				// before layout, which the offsets below rely on.
				entryView.measure(
						View.MeasureSpec.makeMeasureSpec(outerWidth, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

				if(currentEntry.getFeatured()){
					reachedFeatured = true;
				}

				// featuredIndex sums the heights of the entries above the first featured one. For
				// example, heights 40 and 60 before it give a scroll offset of 100.
				if(!reachedFeatured){
					featuredIndex += entryView.getMeasuredHeight();
				}
				
				// If no featured entry is reached by the last item, the offset resets so the
				// scroll stays at the top.
				if(i == (tocList.size() -1) && !reachedFeatured){
					featuredIndex = 0;
				}

				// An entry with index 2 starts a new section. Its top is recorded, the section's
				// image stack is reset, and it gets no click listener.
				if(currentEntry.getIndex() == 2){
					sectionTop = entryHeight;
					sectionImagesHeight = 0;

					entryHeight = entryHeight + entryView.getMeasuredHeight();
				}
				else{
					entryHeight = entryHeight + entryView.getMeasuredHeight();
					
					// Other entries open the article at their position.
					entryView.setOnClickListener(new ArticleOpenClickListener(this, lastPosition));
				}

				if(currentEntry.getContent() != null && container != null){

					MediaItem content = currentEntry.getContent();

					Bitmap bmpImgBackground = ReaderUtils.loadBitmap(StorageFolders.getIssueFolder(this.activity, ReaderApplication.getCurrentIssue().getIssueNumber()) + "content/" + content.getName());
					TocItemView itemView = new TocItemView(this.activity, bmpImgBackground, currentEntry);

					itemView.setOnClickListener(new ImageOpenClickListener(this, lastPosition));
					// Places the image at the section's top plus the images already stacked in it,
					// but never above the previous image's bottom. For example, with a section top
					// of 300, no images yet and a previous bottom of 350, y is 350.
					itemView.setY(Math.max(lastImageBottom, sectionTop + sectionImagesHeight));

					container.addView(itemView);		

					itemView.measure(
							View.MeasureSpec.makeMeasureSpec(this.activity.getResources().getDimensionPixelSize(EreaderDimens.dein_toc_image_container_width), View.MeasureSpec.EXACTLY),
							View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

					sectionImagesHeight = sectionImagesHeight + itemView.getMeasuredHeight();

					// Records the lower of the two bottoms so the next image cannot overlap this
					// one or the section stack.
					lastImageBottom = Math.max((int)(itemView.getY() + itemView.getMeasuredHeight()), (sectionTop + sectionImagesHeight));

					hasImages = true;
				}
			}
		}

		// The image column is sized to end at the bottom of its last image, but only when both
		// columns have children.
		if(container != null && entryContainer != null){

			TocItemView cover = (TocItemView) container.getChildAt(container.getChildCount() -1);
			View entry = entryContainer.getChildAt(entryContainer.getChildCount() -1);

			if(cover != null && entry != null){

				ViewGroup.LayoutParams relLayParams = container.getLayoutParams();

				int coverTop = (int) cover.getY();
				int suggestedEntryHeight = coverTop + cover.getMeasuredHeight();

				relLayParams.height = suggestedEntryHeight;
			}
		}

		if(container != null){

			// Images are shown only when at least one was placed and the issue is installed on the
			// device.
			if(hasImages && StorageFolders.isIssueInstalled(ReaderApplication.getCurrentIssue().getIssueNumber(), activity)){
				container.setVisibility(View.VISIBLE);
			}
			else{
				container.setVisibility(View.GONE);
			}
		}

		if(this.listView != null){
			// The cast relies on the TocAdapter set earlier in this method.
			TocAdapter adapter = (TocAdapter) this.listView.getAdapter();
			adapter.notifyDataSetChanged();
		}

		if(this.contentContainer != null){
			// Posting defers the scroll until the scroll view has laid out the new children, so
			// the offset is applied to real content.
			this.scrollView.post(new ScrollToPositionRunnable(this, featuredIndex));
		}

		// The activity reference is dropped once the UI is built, so nothing after this point may
		// use it.
		this.activity = null;
	}
}
