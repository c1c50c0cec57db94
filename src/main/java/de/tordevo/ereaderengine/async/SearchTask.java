/*
 * Runs a text search over the current issue and shows the hits in a list. searchArticles reads the
 * issue's article paths from t_articleIndex, parses each path's XML file against the query, and
 * keeps visible results tagged with their position. showResults groups consecutive results with
 * the same title, and buildEntryList flattens them into rows for a TocAdapter. showResults also
 * stores the raw results on the current issue and tracks the search. The query field carries the
 * search text from the background step to tracking.
 */
package de.tordevo.ereaderengine.async;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.ListView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.model.Article2;
import de.tordevo.ereaderengine.model.ArticleEntry;
import de.tordevo.ereaderengine.model.TopicBox;
import de.tordevo.ereaderengine.thumbnail.TocAdapter;
import de.tordevo.ereaderengine.tracking.SearchTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.SpiegelDatabaseHelper;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.XmlTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class SearchTask extends AsyncTask<String, Void, ArrayList<TopicBox>> {

	SpiegelHomeActivity activity;
	private ListView listView;
	private String query;

	public SearchTask(SpiegelHomeActivity activity, ListView listView) {
		this.activity = activity;
		this.listView = listView;
	}

	protected ArrayList<TopicBox> searchArticles(String... params) {

		ArrayList<TopicBox> searchResult = new ArrayList<TopicBox>();
		query = params[0];
		SpiegelDatabaseHelper helper = new SpiegelDatabaseHelper(activity.getApplicationContext());

		ArrayList<String> files = null;

		// A database error closes the helper and leaves the file list empty, so the search returns
		// no results.
		try {

			files = new ArrayList<String>();
			SQLiteDatabase db = helper.getReadableDatabase();

			Cursor cursor = db.rawQuery("Select htmlPath from t_articleIndex WHERE issueId = ?",
					new String[] { "" + ReaderApplication.getCurrentIssue().getIssueId() });

			if (cursor != null) {
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToNext();
					files.add(cursor.getString(0));
				}
				cursor.close();
			}

			helper.close();
		} catch (Exception e) {
			helper.close();
		}

		if (files != null) {

			int folder = 0;

			for (int i = 0; i < files.size(); i++) {
				try {
					String fileName = StorageFolders.getCurrentIssueFolder(activity) + "content/" + files.get(i);

					// Every "html" and "plist" anywhere in the full path becomes "xml", for
					// example "a/b.html" becomes "a/b.xml".
					String xmlFile = fileName.replace("html", "xml").replace("plist", "xml");

					// hidden entries belong to the last visible entry before them
					if (!xmlFile.contains("##hidden##")) {
						// The level is the index of the last visible entry. For example, entries
						// a, b##hidden##, c##hidden##, d get levels 0, 0, 0 and 3.
						folder = i;
					}
					xmlFile = xmlFile.replace("##hidden##", "");
					File f1 = new File(xmlFile);
					InputStream input1 = new FileInputStream(f1);

					TopicBox subSearchResult = XmlTools.parseSearchResult(input1, query);
					subSearchResult.setLevel(folder);
					// Subtitle holds the owning visible entry's path, footer holds the entry's own
					// path, and rank holds its index.
					subSearchResult.setSubtitle(files.get(folder));
					subSearchResult.setFooter(files.get(i));
					subSearchResult.setRank(i);

					if (subSearchResult.getVisible())
						searchResult.add(subSearchResult);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}

		}

		return searchResult;
	}

	@Override
	protected void onPostExecute(ArrayList<TopicBox> result) {
		showResults(result);
	}

	@Override
	protected ArrayList<TopicBox> doInBackground(String... params) {
		return searchArticles(params);
	}

	protected void showResults(ArrayList<TopicBox> result) {

		ArrayList<Article2> items = new ArrayList<Article2>();
		String lastTitle = "";
		Article2 article = null;

		for (int i = 0; i < result.size(); i++) {

			TopicBox topicBox = result.get(i);
			// Only consecutive equal titles share a group, so a title that reappears later starts
			// a new group. The null check still creates the first group when the first title is
			// "".
			if (!lastTitle.equals(topicBox.getTitle()) || article == null) {
				lastTitle = topicBox.getTitle();
				article = new Article2();
				article.setTitle(lastTitle);
				article.setItems(new ArrayList<ArticleEntry>());
				items.add(article);
			}

			ArticleEntry articleEntry = new ArticleEntry();
			articleEntry.setPosition(topicBox.getLevel());
			articleEntry.setRank(topicBox.getRank());
			articleEntry.setFileName(topicBox.getSubtitle());
			articleEntry.setFolder(topicBox.getLink());

			// An empty caption gives index 1 with no section; otherwise index 0 carries the
			// caption as the section.
			if (topicBox.getCaption().equals("")) {
				articleEntry.setIndex(1);
			} else {
				articleEntry.setIndex(0);
				articleEntry.setSection(topicBox.getCaption());
			}

			if (article != null)
				article.getItems().add(articleEntry);

		}

		ArrayList<ArticleEntry> foundArticles = buildEntryList(items);

		listView.setAdapter(new TocAdapter(activity, Layout2.toc_entry, foundArticles, null));

		// The adapter is set even when empty, and then the empty-result view is shown too.
		if (foundArticles.size() == 0)
			activity.showEmptySearchResult();

		ReaderApplication.getCurrentIssue().setArticleList(result);

		try {
			// The tracked amount counts individual hits, not title groups.
			String resultAmount = "" + result.size();
			SearchTrackingEvent event = new SearchTrackingEvent(query, resultAmount);
			TrackingManager.getInstance(activity).addTrackEvent("Search", event);
		} catch (Exception e) {
			DebugLog.logSpiegel("Error tracking event search: " + e.toString());
		}
	}

	/**
	 * Each group becomes a header row with index 2, followed by one row per item. An item with a
	 * non-empty folder gets index 3; otherwise it gets index 4. The first item of each group is
	 * locked. For example, groups of 2 and 1 items give 5 rows.
	 */
	public ArrayList<ArticleEntry> buildEntryList(ArrayList<Article2> articleList) {

		ArrayList<ArticleEntry> tocEntries = new ArrayList<ArticleEntry>();

		for (int i = 0; i < articleList.size(); i++) {
			ArticleEntry sectionTitle = new ArticleEntry();
			sectionTitle.setIndex(2);
			sectionTitle.setSection(articleList.get(i).getTitle());
			tocEntries.add(sectionTitle);

			for (int j = 0; j < articleList.get(i).getItems().size(); j++) {
				ArticleEntry article = new ArticleEntry();
				if (articleList.get(i).getItems().get(j).getFolder() != null
						&& articleList.get(i).getItems().get(j).getFolder().length() > 0) {
					article.setFolder(articleList.get(i).getItems().get(j).getFolder());
					article.setSection(articleList.get(i).getItems().get(j).getSection());
					article.setIndex(3);
				} else {
					article.setIndex(4);
					article.setSection(articleList.get(i).getItems().get(j).getSection());
				}

				if (j == 0)
					article.setLocked(true);

				article.setPosition(articleList.get(i).getItems().get(j).getPosition());
				article.setRank(articleList.get(i).getItems().get(j).getRank());

				tocEntries.add(article);
			}
		}

		return tocEntries;
	}

}
