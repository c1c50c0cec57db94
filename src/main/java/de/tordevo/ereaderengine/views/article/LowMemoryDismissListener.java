/*
 * Dismisses the low-memory notice: it removes the notice and the media button from the HTML view,
 * nulls both fields, then calls openUrl to load the page again.
 */
package de.tordevo.ereaderengine.views.article;

import android.view.View;

class LowMemoryDismissListener implements View.OnClickListener {
	final HtmlSpecialView htmlView;

	LowMemoryDismissListener(HtmlSpecialView theView) {
		htmlView = theView;
	}

	@Override
	public void onClick(View v) {
		htmlView.removeView(htmlView.lowMemoryView);
		htmlView.lowMemoryView = null;
		
		htmlView.removeView(htmlView.mediaButton);
		htmlView.mediaButton = null;
		
		htmlView.openUrl();
	}

}
