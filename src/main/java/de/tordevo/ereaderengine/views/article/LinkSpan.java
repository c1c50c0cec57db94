/*
 * Makes a text span clickable and routes each click by the linked item's label. An overlay command
 * opens an HTML view by article name, and any other label is opened as a URL. A missing label
 * falls back to a numeric article id sent as a broadcast. The weakly held article view supplies
 * the Context for every intent.
 */
package de.tordevo.ereaderengine.views.article;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import java.lang.ref.WeakReference;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.ItemCell;
import de.tordevo.ereaderengine.model.ReadingProgress;
import de.tordevo.ereaderengine.util.DebugLog;

class LinkSpan extends ClickableSpan {
	
	private final ItemCell linkItem;
	private final WeakReference<DeinSpiegelArticleView> owner;
	
	public LinkSpan(DeinSpiegelArticleView article, ItemCell item) {
		linkItem = item;
		
		this.owner = new WeakReference<DeinSpiegelArticleView>(article);
	}

	@Override
	public void onClick(View widget) {
		DebugLog.logSpiegel("click digas link");
		String url = linkItem.getLabel();
		
		if(url!=null)	{
			
			//command://showArticleInOverlay#articleName=
			if(url.contains("command://showArticleInOverlay#articleName="))	{
				// Strips the command prefix so only the article name remains; for a label ending
				// in articleName=foo, the URL extra carries foo.
				url = url.replace("command://showArticleInOverlay#articleName=", "");
				
				Intent intent = new Intent(owner.get().getContext().getString(ResourceIds.INTENT_ACTION_SHOW_HTML));
				intent.putExtra(owner.get().getContext().getString(ResourceIds.INTENT_EXTRA_URL) , url);
				owner.get().getContext().startActivity(intent);
			}
			else	{		//Deeplinks sind beliebig
				Intent intent = new Intent(Intent.ACTION_VIEW);
				DebugLog.logSpiegel("onClick: open URL: "+linkItem.getLabel());
				intent.setData(Uri.parse(linkItem.getLabel()));
				// Any exception from startActivity, such as no app handling the URI, is logged and
				// swallowed so the click does not crash.
				try	{
					owner.get().getContext().startActivity(intent);
				}
				catch(Exception e)	{
					DebugLog.logSpiegel("Exception deeplink: "+ e.toString());
				}
			}
		}
		else	{
			// The item's bottom value serves as the article id; 0 means there is no target, so the
			// click does nothing.
			if(linkItem.getBottom() != 0)	{
				Integer idUri = linkItem.getBottom();
				DebugLog.logSpiegel("onClick: digas link: "+idUri);
				
				Intent intent = new Intent();
				intent.putExtra(owner.get().getContext().getResources()
						.getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_DIGAS_ID), idUri);
				intent.putExtra(owner.get().getContext().getResources()
						.getString(ResourceIds.INTENT_EXTRA_OPEN_ISSUE_FROM_WHERE), ReadingProgress.linkKey);
				intent.setAction(owner.get().getContext().getResources()
						.getString(ResourceIds.INTENT_ACTION_LAUNCH_ARTICLE));
				owner.get().getContext().sendBroadcast(intent);
			}
		}
	}
};
