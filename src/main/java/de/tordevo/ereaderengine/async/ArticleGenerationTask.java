package de.tordevo.ereaderengine.async;

import android.os.AsyncTask;

import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.reader.ReaderFragment2;
import de.tordevo.ereaderengine.util.DebugLog;

import java.util.ArrayList;

/**
 * Calculates the article pages for the reader fragment off the UI thread and resolves which page
 * to open.
 */
public class ArticleGenerationTask extends
		AsyncTask<Integer, Integer, ArrayList<Article>> {

	public static int MODE_NONE = -1;
	public static int MODE_FIRST = 0;
	public static int MODE_SECOND = 1;
	public static int MODE_THIRD = 2;
	public static int FLAG_ON = 1;
	public static int FLAG_OFF = 0;
	public static int TYPE_ZERO = 0;
	public static int TYPE_ONE = 1;
	public static int STATE_ONE = 1;
	public static int STATE_ZERO = 0;

	ReaderFragment2 fragment;
	int sectionIndex;
	int loadMode = 1;
	int targetPageId = 0;
	int searchForPage = 0;
	int clearCache = 0;
	int targetPage = 0;

	public ArticleGenerationTask(ReaderFragment2 fragment) {
		this.fragment = fragment;

		DebugLog.logSpiegel("ArticleGenerationTask ");
	}

	@Override
	protected void onPreExecute() {
		DebugLog.logSpiegel("ArticleGenerationTask onPreExecute");

		fragment.disableSwipe();
		((SpiegelHomeActivity) fragment.getActivity()).showSpinner("ArticleGenerationTask");
		fragment.setLoading(true);

	}

	@Override
	protected ArrayList<Article> doInBackground(Integer... params) {
		DebugLog.logSpiegel("ArticleGenerationTask doInBackground ");

		DebugLog.logSpiegel("\tclear cache: " + params[0]);

		clearCache = params[0];

		sectionIndex = params[1];
		loadMode = params[2];
		targetPageId = params[3];
		searchForPage = params[4];

		if (params.length >= 6) {
			targetPage = params[5];
		} else {
			// Without a sixth value, the page number searched for falls back to params[0].
			targetPage = clearCache;
		}

		ArrayList<Article> articles = null;

		// A value of -1 skips page calculation, so null is handed to showArticle.
		if (params[0] != -1)
			articles = fragment.calculateArticlePages(params[0], loadMode);

		if (searchForPage > 0 && articles != null) {

			if (articles.size() <= 0 || articles.get(0).getFirstSection() == null)
				DebugLog.logSpiegel("ArticleGenerationTask firstpage: " + targetPageId);
			else {

				// Finds the first section with selectedIndex >= 0 whose number equals targetPage.
				// The page id is the article index plus selectedIndex: article 3 with
				// selectedIndex 2 gives 5. The outer loop ends once targetPageId is positive, and
				// that includes a positive value passed in params[3].
				for (int i = 0; i < articles.size(); i++) {

					Article article = articles.get(i);

					for (int j = 0; j < article.getSectionList().size(); j++) {
						Issue issue = article.getSectionList().get(j);
						if (issue.getSelectedIndex() >= 0 && targetPage == issue.getNumber()) {
							targetPageId = i + issue.getSelectedIndex();
							break;
						}
					}

					if (targetPageId > 0)
						break;
				}
			}
		}

		DebugLog.logSpiegel("ArticleGenerationTask currentPageId _target: " + targetPageId);
		DebugLog.logSpiegel("ArticleGenerationTask doInBackground ready");
		return articles;
	}

	@Override
	protected void onPostExecute(ArrayList<Article> result) {
		DebugLog.logSpiegel("ArticleGenerationTask onPostExecute");

		// UI calls are skipped when the fragment has no activity; the loading flag is cleared
		// either way.
		if (fragment.getActivity() != null) {
			((SpiegelHomeActivity) fragment.getActivity()).hideSpinner();

			fragment.showArticle(sectionIndex, loadMode, result, targetPageId);
		}

		fragment.setLoading(false);
	}

}
