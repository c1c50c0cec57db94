/*
 * A link span, drawn without an underline, that reacts to taps in article text by checking its
 * item. If getBottom on the item is non-zero, that value is sent in a broadcast whose action and
 * extra keys come from ResourceIds, with ReadingProgress.linkKey as the second extra. Otherwise
 * the item's label is treated as a URL. A text-link multimedia tracking event is recorded for the
 * current issue, and then the URL is opened with a view intent. The item, context and section are
 * fixed at construction.
 */
package de.tordevo.ereaderengine.views.reader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.model.ItemCell;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.ReadingProgress;
import de.tordevo.ereaderengine.tracking.MultimediaTrackingEvent;
import de.tordevo.ereaderengine.tracking.TrackingManager;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.NoUnderlineClickableSpan;

final class ArticleLinkClickListener extends NoUnderlineClickableSpan {
	
	final ItemCell item;
	final Context context;
	final Issue article;

	
	ArticleLinkClickListener(ItemCell item, Context context, Issue article) {
		
		this.item=item;
		this.context=context;
		this.article=article;
	}
	
	
	@Override
	public void onClick(View widget) {
		// Zero selects the URL branch; any other value, for example 42, is passed on as the issue
		// extra.
		if (item.getBottom()!=0) { // issue link
			Integer issue=item.getBottom();
			
			DebugLog.logSpiegel("onClick: digas link: " + issue);
			
			Intent intent = new Intent();
			intent.putExtra(context.getResources().getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_DIGAS_ID), issue);
			intent.putExtra(context.getResources().getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_FROM_WHERE), ReadingProgress.linkKey);
			intent.setAction(context.getResources().getString(ResourceIds.INTENT_ACTION_LAUNCH_ARTICLE));
			// This is an implicit broadcast, so only receivers registered for this action string
			// get it, and onClick does not wait for any result.
			context.sendBroadcast(intent);
			
		} else {
			
			// Any exception, such as no current issue or no activity for the URL, is caught and
			// logged; a tracking failure does not stop the URL from being opened.
			try {
				String section=article.getBaseUrl();
				String issue=ReaderApplication.getCurrentIssue().getId();
				
				// The event carries the current issue id, the section's base URL and the clicked
				// label, with 0L as its numeric argument.
				MultimediaTrackingEvent event=new MultimediaTrackingEvent(issue, TrackingManager.MULTIMEDIA_TYPE_TEXT_LINK, 0L, section, item.getLabel());
				TrackingManager.getInstance(context).addTrackEvent("Multimedia", event);
			} catch(Exception e) {
				DebugLog.logSpiegel("onClick: tracking failed: " + e);
			}
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				DebugLog.logSpiegel("onClick: open URL: " + item.getLabel());
				// Uri.parse does not validate the label. If no activity can handle the resulting
				// URI, startActivity throws ActivityNotFoundException, and the catch below logs
				// it.
				intent.setData(Uri.parse(item.getLabel()));
				context.startActivity(intent);
			} catch(Exception e) {
				DebugLog.logSpiegel("onClick: open URL failed: " + e);
			}
		}
	}

}
