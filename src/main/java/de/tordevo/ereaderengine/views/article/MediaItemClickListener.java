/*
 * Handles taps on rows built by MediaListView. It reads the action string and payload stored as
 * view tags and starts activities through Intents whose action names come from app string
 * resources. For "url" actions, the link type and whether the link contains the deep-link marker
 * decide between a deep link, an in-app URL screen and the system browser. "video", "infographic",
 * "html" and "slideshow" start dedicated screens with file names and ids as extras. A missing
 * action or any other value does nothing.
 */
package de.tordevo.ereaderengine.views.article;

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

class MediaItemClickListener implements View.OnClickListener {

    /**
     * Used only to resolve the current issue folder in the "html" branch.
     */
    final MediaListView owner;

    MediaItemClickListener(MediaListView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        String action = (String)v.getTag(ViewIds.key_action);

        if (action != null && action.equals("url")) {
            // For "url", "infographic", "html" and "slideshow", the data tag is cast to Bounds,
            // which matches what MediaListView stores.
            Bounds link = (Bounds)v.getTag(ViewIds.key_data);

            // The branch follows the link's type from the data, not the id MediaListView rewrites.
            // Links containing the deep-link protocol string go to the deep-link action, and all
            // others go to the in-app open-URL action.
            if(link.getType().equals("internal-weblink")){
                DebugLog.logSpiegel("onClick: internal link");
                DebugLog.logSpiegel("onClick: internal  link.getLink(): " + link.getLink());
                if(link.getLink().contains(context.getString(ResourceIds.deep_link_protokol))){
                    Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_DEEP_LINK));
                    intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_URL), link.getLink());
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_OPEN_URL));
                    intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_URL), link.getLink());
                    context.startActivity(intent);
                }
            } else if (link.getType().equals("external-weblink")){
                // A null link is ignored here. Other external links are sent to the system as
                // ACTION_VIEW of the parsed URI.
                if(link.getLink() != null){
                    if(link.getLink().contains(context.getString(ResourceIds.deep_link_protokol))){
                        Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_DEEP_LINK));
                        intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_URL), link.getLink());
                        context.startActivity(intent);
                    }else{
                        // Any exception from starting the view intent, such as no activity
                        // handling the URI, is caught and the tap does nothing.
                        try{
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getLink()));
                            context.startActivity(browserIntent);
                        }catch(Exception e){

                        }
                    }
                }
            }
        }
        else if (action != null && action.equals("video")) {
            // The video payload is read as a TextStyle. Its extras use literal keys rather than
            // resource strings.
            TextStyle media = (TextStyle)v.getTag(ViewIds.key_data);
            Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_SHOW_VIDEO));
            intent.putExtra("videoPath", media.getVideoPath());
            intent.putExtra("_digasId", media.getDigasId());
            context.startActivity(intent);
        }
        else if (action != null && action.equals("infographic")) {
            Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_SHOW_INFOGRAPHIC));
            Bounds link = (Bounds)v.getTag(ViewIds.key_data);
            String filename = link.getFilename();
            intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_INFOGRAFIK_ID), filename);
            intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_OPEN_PREVIEW), false);
            intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), link.getDigasId());
            context.startActivity(intent);
        }
        else if (action != null && action.equals("html")) {
            Bounds link = (Bounds)v.getTag(ViewIds.key_data);
            String filename = link.getFilename();

            Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_SHOW_HTML));
            // empty Article with HTML Block inside
            Article article = new Article();
            article.addSectionItem(HtmlSpecialView.loadContentFile(context, filename));
            if (article.getFirstSection() == null) {
                return;
            }
            // For a section path "abc", the URL ends in "content/abc/ad/index.html" under the
            // current issue folder.
            String url2 = "file:///"+ StorageFolders.getCurrentIssueFolder(owner.getContext()) + "content/" + article.getFirstSection().getPath() + "/ad/index.html";
            intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_URL), url2);
            intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_HTML_FILENAME), filename);
            intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), link.getDigasId());
            context.startActivity(intent);
        }
        else if (action != null && action.equals("slideshow")) {
            Bounds link = (Bounds)v.getTag(ViewIds.key_data);
            String filename = link.getFilename();
            // An empty image id is sent. The slideshow flag and file name carry what to show.
            String id = "";
            Intent intent = new Intent(context.getString(ResourceIds.INTENT_ACTION_SHOW_IMAGE_GALLERY));
            intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_IMAGE_ID), id);
            intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_SHOW_SLIDESHOW), true);
            intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_SLIDESHOW_FILENAME), filename);
            intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_OPEN_PREVIEW), false);
            intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_DIGAS_ID), link.getDigasId());
            context.startActivity(intent);
        }
    }
}
