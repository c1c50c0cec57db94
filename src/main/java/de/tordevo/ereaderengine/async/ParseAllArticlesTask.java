/*
 * Runs in three steps on AsyncTask's threads. onPreExecute tells the listener that parsing began.
 * doInBackground opens each article's XML file in the issue's content folder and wraps the parsed
 * article in a ReaderState2. onPostExecute then builds an article view for each entry on the UI
 * thread to measure it. setArticlePaths must be called before execute, because the background step
 * reads the paths. The measured heights are summed, so each entry knows where it starts in the
 * continuous stream.
 */
package de.tordevo.ereaderengine.async;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.IndexedLabel;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.PagePosition;
import de.tordevo.ereaderengine.model.ReaderState2;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.util.XmlTools;
import de.tordevo.ereaderengine.views.article.DeinSpiegelArticleView;

import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Parses the article files of the current issue into stream entries (ReaderState2) in the
 * background, then measures each on the UI thread: bounds = measured size, timestamp = start offset
 * in the whole stream.
 */
public class ParseAllArticlesTask extends AsyncTask<Void, Void, ArrayList<ReaderState2>> {

	private final FragmentActivity activity;
	private final ParseListener listener;
	private final Boolean loadImages;
	private final FragmentManager fragmentManager;
	private ArrayList<String> articlePaths;

	public ParseAllArticlesTask(FragmentActivity activity, ParseListener listener, Boolean loadImages, FragmentManager fragmentManager) {
		this.activity = activity;
		this.listener = listener;
		this.loadImages = loadImages;
		this.fragmentManager = fragmentManager;
	}

	public void setArticlePaths(ArrayList<String> articlePaths) {
		this.articlePaths = articlePaths;
	}

	@Override
	protected void onPreExecute() {
		listener.onParseStarted();
	}

	@Override
	protected ArrayList<ReaderState2> doInBackground(Void... params) {
		ArrayList<ReaderState2> result = new ArrayList<ReaderState2>();
		String marker = activity.getString(ResourceIds.hidden_article_marker);
		String contentFolder = StorageFolders.getCurrentIssueFolder(activity) + "content/";
		for (int i = 0; i < articlePaths.size(); i++) {
			// Example: once the marker is removed, "a12.html" becomes "a12.xml" and "a12.plist"
			// becomes "a12.xml". Every occurrence of "html" or "plist" in the path is replaced,
			// not only the ending.
			String path = articlePaths.get(i).replace(marker, "").replace("html", "xml").replace("plist", "xml");
			try {
				FileInputStream stream = new FileInputStream(contentFolder + path);
				Issue article;
				try {
					article = XmlTools.parseArticleInfo(activity.getApplicationContext(), stream, ReaderApplication.deviceId);
				} finally {
					stream.close();
				}
				// Articles that parse to null are skipped. Their index is not reused, so the page
				// index and section position of later entries keep their position in articlePaths.
				if (article == null) continue;
				ReaderState2 state = new ReaderState2();
				state.setIssue(article);
				state.setPageIndex(i);
				IndexedLabel section = new IndexedLabel();
				section.setLabel(article.getKey());
				section.setPosition(i);
				state.setViewMode(section);
				result.add(state);
			} catch (Exception e) {
				DebugLog.logSpiegel("ParseAllArticlesTask: " + path + ": " + e.toString());
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(ArrayList<ReaderState2> result) {
		// Running start offset. Example: heights 400, 250 and 300 give timestamps 0, 400 and 650.
		long offset = 0;
		for (ReaderState2 state : result) {
			// The views are created here rather than in doInBackground because Android views must
			// be built on the UI thread.
			DeinSpiegelArticleView view = new DeinSpiegelArticleView(activity, Layout2.dein_spiegel_article_basic, state, new IntPair(), false, loadImages, fragmentManager);
			PagePosition position = view.measureArticle();
			state.setBounds(position.getBounds());
			state.setTimestamp(offset);
			state.setReady(true);
			offset += position.getBounds().getHeight();
		}
		listener.onArticlesParsed(result);
	}
}
