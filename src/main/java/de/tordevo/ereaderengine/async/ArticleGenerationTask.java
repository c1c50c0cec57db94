/*
 * Lays out article pages for a reader fragment off the UI thread and hands them back to it.
 * onPreExecute blocks the fragment (swipe off, spinner, loading flag). doInBackground unpacks
 * integer parameters into fields, asks the fragment to compute the pages, and can search them for
 * a page id. onPostExecute passes mode, direction, the list and that id to showArticle. The fields
 * are written in the background and read in onPostExecute.
 */
package de.tordevo.ereaderengine.async;

import android.os.AsyncTask;

import de.tordevo.ereaderengine.SpiegelHomeActivity;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.reader.ReaderFragment2;
import de.tordevo.ereaderengine.util.DebugLog;

import java.util.ArrayList;

public class ArticleGenerationTask extends
		AsyncTask<Integer, Integer, ArrayList<Article>> {

	public static int DIRECTION_BACKWARD = -1;
	public static int MODE_OPEN = 0;
	public static int MODE_RELOAD = 1;
	public static int MODE_MERGE = 2;
	public static int DIRECTION_FORWARD = 1;
	public static int DIRECTION_NONE = 0;
	public static int TARGET_NEW_ARTICLE = 0;
	public static int TARGET_CURRENT_PAGE = 1;
	public static int PAGE_SEARCH_ON = 1;
	public static int PAGE_SEARCH_OFF = 0;

	ReaderFragment2 fragment;
	int mode;
	int direction = 1;
	int targetPageId = 0;
	int pageSearch = 0;
	int articleIndex = 0;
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

		// Parameter order: 0 article index, 1 mode, 2 direction, 3 target page id, 4 page-search
		// flag, optional 5 target page number. Fewer than five values throw
		// ArrayIndexOutOfBoundsException.
		articleIndex = params[0];

		mode = params[1];
		direction = params[2];
		targetPageId = params[3];
		pageSearch = params[4];

		if (params.length >= 6) {
			targetPage = params[5];
		} else {
			targetPage = articleIndex;
		}

		ArrayList<Article> articles = null;

		// An index of -1 skips layout, so null reaches showArticle.
		if (params[0] != -1)
			articles = fragment.calculateArticlePages(params[0], direction);

		if (pageSearch > 0 && articles != null) {

			if (articles.size() <= 0 || articles.get(0).getFirstSection() == null)
				DebugLog.logSpiegel("ArticleGenerationTask firstpage: " + targetPageId);
			else {

				// Picks the first section whose selected index is non-negative and whose number
				// equals targetPage. For example, article 2 with selected index 3 gives
				// targetPageId 5.
				for (int i = 0; i < articles.size(); i++) {

					Article article = articles.get(i);

					for (int j = 0; j < article.getSectionList().size(); j++) {
						Issue issue = article.getSectionList().get(j);
						if (issue.getSelectedIndex() >= 0 && targetPage == issue.getNumber()) {
							targetPageId = i + issue.getSelectedIndex();
							break;
						}
					}

					// The search stops only on a positive id. A match yielding 0 keeps searching,
					// and a positive id passed in stops it after the first article.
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

		// When the fragment is detached, showArticle and hideSpinner are skipped, but the loading
		// flag is still cleared.
		if (fragment.getActivity() != null) {
			((SpiegelHomeActivity) fragment.getActivity()).hideSpinner();

			fragment.showArticle(mode, direction, result, targetPageId);
		}

		fragment.setLoading(false);
	}

}
