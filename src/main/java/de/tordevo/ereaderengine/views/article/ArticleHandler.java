/*
 * Runs control messages for an article view's background audio and its embedded web and ad views
 * on the handler's looper thread. The message's what field selects one of nine actions, numbered 0
 * to 8. A non-zero arg1 makes the pause, resume and stop actions drop the view's media player
 * reference after they act. The view is held only weakly, so a message that arrives after the view
 * has been collected does nothing.
 */
package de.tordevo.ereaderengine.views.article;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Handler für Steuerbefehle an Audio- und HTML-Inhalte des Artikels.
 *
 */
class ArticleHandler extends Handler	{
		
	/**
	 * Weak so that queued messages do not keep the article view alive; handleMessage checks it for
	 * null once per message.
	 */
	private WeakReference<DeinSpiegelArticleView> owner;
		
	public ArticleHandler(Looper looper, DeinSpiegelArticleView component) {
			super(looper);
			
			this.owner = new WeakReference<DeinSpiegelArticleView>(component);
		}
		@Override
		public void handleMessage(Message msg) {
			// Any non-zero arg1 counts as reset. For example, what = 0 with arg1 = 1 pauses a
			// playing player and then clears the view's player field, while a player that is not
			// playing is left untouched and kept.
			boolean reset = msg.arg1 != 0;
			DeinSpiegelArticleView me = owner.get();
			if (me != null) {
				switch (msg.what) {
				case 0: {	//Audio pausieren
					if (me.mediaPlayer != null) {
						if (me.mediaPlayer.isPlaying()) {
							DebugLog.logSpiegel("Pause Background-Audio");
							me.mediaPlayer.pause();
							if (reset) me.mediaPlayer = null;
						}
					}
				}
				break;
				
				case 1: {	//Audio fortsetzen
					if (me.mediaPlayer != null) {
						if (!me.mediaPlayer.isPlaying()) {
							DebugLog.logSpiegel("Resume Background-Audio");
							me.mediaPlayer.start();
							if (reset) me.mediaPlayer = null;
						}
					}
				}
				break;
				
				case 2:	{	//Audio stoppen
					if (me.mediaPlayer != null) {
						if (me.mediaPlayer.isPlaying()) {
							DebugLog.logSpiegel("Stop Background-Audio");
							me.mediaPlayer.stop();
							if (reset) me.mediaPlayer = null;
						}
					}
				}
				break;
			
				case 3: {	//HTML pausieren
					// An empty or null list skips logging and does nothing. Views are matched by
					// type, so any embedded view that is neither AdView nor HtmlSpecialView is
					// ignored.
					if (me.embeddedViews != null) {
						if (me.embeddedViews.size() > 0) {
							DebugLog.logSpiegel("Clear HTML");
							
							//pause on every webview when leaving this view
							for (View v : me.embeddedViews) {
								if (v instanceof AdView) {
									((AdView)v).pause();
								}
								
								if (v instanceof HtmlSpecialView) {
									((HtmlSpecialView)v).pauseWebView();
								}
							}
						}
					}
				}
				break;
				
				case 4: {	//HTML fortsetzen
					if (me.embeddedViews != null) {
						if (me.embeddedViews.size() > 0) {
							DebugLog.logSpiegel("Resume HTML");
							
							for (View v : me.embeddedViews) {
								if (v instanceof AdView) {
									((AdView)v).loadAd();
								}
								
								// On resume only special views showing inline HTML reopen their
								// URL; the others stay as they were after the pause.
								if (v instanceof HtmlSpecialView) {
									if(((HtmlSpecialView)v).imageVo.isInlineHtml())
										((HtmlSpecialView)v).openUrl();
								}
							}
						}
					}
				}
				break;
				
				// Drops only the layout and fragment manager references; the media player and
				// embedded views are not touched here.
				case 5: {	//Aufräumen
					DebugLog.logSpiegel("DeinSpiegelArticleView dispose");
					me.contentLayout = null;
					me.fragmentManager = null;
					break;
				}
				case 6: {	//HTML leeren
					if (me.embeddedViews != null) {
						if (me.embeddedViews.size() > 0) {
							DebugLog.logSpiegel("Clear HTML");
							
							for (View v : me.embeddedViews) {
								if (v instanceof AdView) {
									((AdView)v).clearWebViewCache();
								}
								
								if (v instanceof HtmlSpecialView) {
									((HtmlSpecialView)v).clearWebviewList();
								}
							}
						}
					}
				}
				break;
				// Unload and load (7 and 8) form a pair: 7 suspends ads and switches special views
				// to an empty page, and 8 resumes the ads and restores those pages.
				case 7: {	//HTML entladen
					if (me.embeddedViews != null) {
						if (me.embeddedViews.size() > 0) {
							DebugLog.logSpiegel("HTML UNLOAD");
							
							for (View v : me.embeddedViews) {
								if (v instanceof AdView) {
									((AdView)v).suspendAd();
								}
								
								if (v instanceof HtmlSpecialView) {
									((HtmlSpecialView)v).showEmptyPage();
								}
							}
						}
					}
				}
				break;
				case 8: {	//HTML laden
					if (me.embeddedViews != null) {
						if (me.embeddedViews.size() > 0) {
							DebugLog.logSpiegel("HTML LOAD");
							
							for (View v : me.embeddedViews) {
								if (v instanceof AdView) {
									((AdView)v).resumeAd();
								}
								
								if (v instanceof HtmlSpecialView) {
									((HtmlSpecialView)v).restorePage();
								}
							}
						}
					}
				}
				break;
				
				}
				
			}
		}
	};
