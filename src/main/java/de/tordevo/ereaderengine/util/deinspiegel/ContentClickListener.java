/*
 * Turns a click on a tagged view into an Intent, started from the clicked view's own context. The
 * action string and a data object are read from two view tags. "url" clicks are split by the
 * Bounds id into internal and external weblinks. Any link that contains the deep-link protocol
 * string goes to the deep-link action. Other internal links go to the open-URL action, and other
 * external links go to the system ACTION_VIEW. "video", "infographic", "html" and "slideshow" each
 * start their own action, with extras taken from the data tag. A missing or unknown action does
 * nothing.
 */
package de.tordevo.ereaderengine.util.deinspiegel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.Article;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.TextStyle;
import de.tordevo.ereaderengine.util.DebugLog;
import de.tordevo.ereaderengine.util.StorageFolders;
import de.tordevo.ereaderengine.views.article.HtmlSpecialView;

public class ContentClickListener implements View.OnClickListener {
	private Context context;

	public ContentClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// This local context shadows the field. The field is read only for the issue folder lookup
		// in the html branch.
		Context context = v.getContext();
		String layoutAction = (String) v.getTag(ViewIds.key_action);
		if (layoutAction != null && layoutAction.equals("url")) {
			// For weblinks the Bounds id names the link kind and the label carries the URL.
			Bounds b = (Bounds) v.getTag(ViewIds.key_data);
			
			if(b.getId().equals("internal-weblink")) {
				DebugLog.logSpiegel("onClick: internal link");
				final String link = b.getLabel();
				DebugLog.logSpiegel("onClick: internal  link.getLink(): "+link);
				// A substring match, so the protocol string may appear anywhere in the link, not
				// only at its start.
				if (link.contains(context.getString(ResourceIds.deep_link_protokol))) {
					Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_DEEP_LINK));
					intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_URL), link);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_OPEN_URL));
					intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_URL), b.getLabel());
					context.startActivity(intent);
				}
			} else if (b.getId().equals("external-weblink") && b.getLabel() != null) {
				final String link = b.getLabel();
				if (link.contains(context.getString(ResourceIds.deep_link_protokol))) {
					Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_DEEP_LINK));
					intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_URL), link);
					context.startActivity(intent);
				} else {
					try {
						// Handing the URI to whichever app handles ACTION_VIEW can fail, for
						// example when no activity matches; such failures are swallowed by the
						// catch.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(b.getLabel())));
					} catch (Exception e) {
						// links that cannot be opened are ignored
					}
				}
			}
		} else if (layoutAction != null && layoutAction.equals("video")) {
			// Unlike the other actions, video clicks carry a TextStyle as their data tag, which
			// supplies the video path and the digas id.
			TextStyle b = (TextStyle) v.getTag(ViewIds.key_data);
			Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_SHOW_VIDEO));
			intent.putExtra("videoPath", b.getVideoPath());
			intent.putExtra("_digasId", b.getDigasId());
			context.startActivity(intent);
		} else if (layoutAction != null && layoutAction.equals("infographic")) {
			Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_SHOW_INFOGRAPHIC));
			Bounds b = (Bounds) v.getTag(ViewIds.key_data);
			// Bounds fields are reused here: kind holds the infographic id and path holds the
			// value sent as the digas id extra.
			String value = b.getKind();
			intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_INFOGRAFIK_ID), value);
			intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_OPEN_PREVIEW), false);
			intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), b.getPath());
			context.startActivity(intent);

		} else if (layoutAction != null && layoutAction.equals("html")) {
			Bounds b = (Bounds) v.getTag(ViewIds.key_data);
			String filename = b.getKind();
			Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_SHOW_HTML));
			Article article = new Article();
			// The content file named by kind is loaded into a new Article. If that yields no first
			// section, the click is dropped before any Intent is sent.
			article.addSectionItem(HtmlSpecialView.loadContentFile(context, filename));
			if (article.getFirstSection() == null) {
				return;
			}
			// The URL points at ad/index.html inside the first section's folder, under the content
			// directory of the current issue.
			String url = "file:///" + StorageFolders.getCurrentIssueFolder(this.context)
					+ "content/" + article.getFirstSection().getFolderName() + "/ad/index.html";
			intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_URL), url);
			intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_HTML_FILENAME), filename);
			intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), b.getPath());
			context.startActivity(intent);
		} else if (layoutAction != null && layoutAction.equals("slideshow")) {
			Bounds b = (Bounds) v.getTag(ViewIds.key_data);
			String filename = b.getKind();
			Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_SHOW_IMAGE_GALLERY));
			// An empty image id, together with the slideshow flag and file name, asks the gallery
			// to play the slideshow.
			intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_IMAGE_ID), "");
			intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_SHOW_SLIDESHOW), true);
			intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_SLIDESHOW_FILENAME), filename);
			intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_OPEN_PREVIEW), false);
			intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), b.getPath());
			context.startActivity(intent);

		}
	}
}
