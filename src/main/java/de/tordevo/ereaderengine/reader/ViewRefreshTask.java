/*
 * Runnable that asks each article view currently attached to the host's list to refresh its
 * visibility, casting every child to DeinSpiegelArticleView.
 */
package de.tordevo.ereaderengine.reader;

import de.tordevo.ereaderengine.views.article.DeinSpiegelArticleView;

class ViewRefreshTask implements Runnable
{
	final DeinReaderFragment host;

	ViewRefreshTask(DeinReaderFragment host)
	{
		this.host = host;
	}

	@Override
	public void run()
	{
		for (int index = 0; index < host.articleList.getChildCount(); index++) {
			((DeinSpiegelArticleView) host.articleList.getChildAt(index)).refreshVisibility();
		}
	}
}
