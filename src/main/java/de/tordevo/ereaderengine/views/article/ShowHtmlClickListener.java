/*
 * Opens an HtmlSpecialView's page in a separate activity by sending an intent with the show-HTML
 * action. The intent carries a URL, the article's id and the HTML file name. The URL is the one
 * the web view currently shows; without one, it is the page path built from the content XML.
 */
package de.tordevo.ereaderengine.views.article;

import android.content.Intent;
import android.view.View;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.util.StorageFolders;

class ShowHtmlClickListener implements View.OnClickListener {
	final HtmlSpecialView htmlView;
	
	ShowHtmlClickListener(HtmlSpecialView theView) {
		htmlView = theView;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(htmlView.getContext().getString(ResourceIds.INTENT_ACTION_SHOW_HTML));
		// A live web view with a non-empty URL is preferred, so the activity opens whatever the
		// view is showing at that moment.
		if (htmlView.webView != null &&
				htmlView.webView.getUrl() != null &&
				htmlView.webView.getUrl().length() != 0) {
			
			i.putExtra(htmlView.getContext().getString(ResourceIds.INTENT_EXTRA_URL), 
					htmlView.webView.getUrl());
		} else {
			Article htmlAd = new Article();
			htmlAd.setContent(HtmlSpecialView.loadContentFile(v.getContext(),
					htmlView.imageVo.getHtmlFilename()));
			// If the content XML cannot be read, no intent is sent.
			if (htmlAd.getContent() == null) {
				return;
			}
			// This is the same path openUrl builds, but without "?inline=1", so the page loads in
			// its non-inline form.
			String url = "file:///" + StorageFolders.getCurrentIssueFolder(htmlView.getContext()) + "content/" + htmlAd.getContent().getFolderName() + "/ad/index.html";
			i.putExtra(htmlView.getContext().getString(ResourceIds.INTENT_EXTRA_URL), url);
		}

		i.putExtra(htmlView.getContext().getString(
				ResourceIds.INTENT_EXTRA_DIGAS_ID),
				htmlView.article.getDigasId());
		i.putExtra(
				htmlView.getContext().getString(ResourceIds.INTENT_EXTRA_HTML_FILENAME),
	            htmlView.imageVo.getHtmlFilename());
		htmlView.getContext().startActivity(i);
	}
}
