/*
 * Callback that DeinWebViewClient invokes when a web view has finished loading a page.
 */
package de.tordevo.ereaderengine.util.deinspiegel;

import android.webkit.WebView;

public interface PageFinishedListener {
	public void onPageReady(WebView view);
}
