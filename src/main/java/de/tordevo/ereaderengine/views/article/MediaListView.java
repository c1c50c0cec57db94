/*
 * Builds a list of tappable media rows from a metadata Issue and a list of topics. It inflates a
 * container layout, recolours its list from "article" blocks, and adds one row per link and per
 * media item of each topic, skipping topics titled "background-audio". Each row shows the topic's
 * url as headline and the item's url or title as text. Each row also carries an action string and
 * its item as tags for a MediaItemClickListener. The container is added only when at least one row
 * exists.
 */
package de.tordevo.ereaderengine.views.article;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.tordevo.ReaderApplication;
import de.tordevo.ereaderengine.Layout2;
import de.tordevo.ereaderengine.ViewIds;
import de.tordevo.ereaderengine.model.Bounds;
import de.tordevo.ereaderengine.model.IntPair;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.model.TextSpan;
import de.tordevo.ereaderengine.model.Topic;

import java.util.ArrayList;

public class MediaListView extends RelativeLayout {

    /**
     * Its first value is an extra text size in pixels, applied only when positive.
     */
    private IntPair settings;

    public MediaListView(Context context, IntPair settings, Issue metadata, ArrayList<Topic> topicList, boolean fullScreen) {
        super(context);

        this.settings = settings;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout params from the XML are not applied when
        // it is added to this view.
        View media_zeit = inflater.inflate(Layout2.dein_spiegel_mzt, null);

        LinearLayout list = (LinearLayout) media_zeit.findViewById(ViewIds.mzt_list);
        if (metadata != null && metadata.getBlocks() != null) {
            for (TextSpan l : metadata.getBlocks()) {
                if(l.getName().equals("article")){
                    // Every block named "article" sets the background, so the last one wins.
                    list.setBackgroundColor(l.getBackgroundColor());
                }
            }
        }
        Typeface face = ReaderApplication.getAppServices().getHeadlineTypeface();
        for (Topic topic : topicList) {
            if(topic.getTitle().equals("background-audio")){
                continue;
            }
            for(int i = 0; i < topic.getLinks().size(); i++ ){
                Bounds link = topic.getLinks().get(i);
                LinearLayout media = (LinearLayout)inflater.inflate(Layout2.dein_spiegel_mzt_item, null);
                TextView header = (TextView)media.findViewById(ViewIds.dein_spiegel_mzt_headline);
                TextView content = (TextView)media.findViewById(ViewIds.dein_spiegel_mzt_content);


                header.setText(topic.getUrl());
                header.setTypeface(face);
                setTextPlus(header);
                content.setText(topic.getLinks().get(i).getUrl());

                setTextPlus(content);
                // The link type sets both the row action and the link's id. Any type not listed
                // becomes a "url" action, for which the listener then branches on the link's type.
                if (link.getType().equals("infographic")) {
                    link.setId("infographic");
                    media.setTag(ViewIds.key_action, "infographic");
                }
                else if (link.getType().equals("slideshow")) {
                    link.setId("slideshow");
                    media.setTag(ViewIds.key_action, "slideshow");
                } else if (link.getType().equals("images")) {
                    link.setId("image");
                    media.setTag(ViewIds.key_action, "image");

                } else if (link.getType().equals("html")){
                    link.setId("html");
                    media.setTag(ViewIds.key_action, "html");
                } else {
                    link.setId("external-weblink");
                    media.setTag(ViewIds.key_action, "url");
                }

                media.setTag(ViewIds.key_data, link);
                media.setOnClickListener(new MediaItemClickListener(this));
                list.addView(media);
            }
            // Media rows are always "video" actions, and their payload is the media entry that the
            // listener reads as a TextStyle.
            for(int i = 0; i < topic.getMedia().size(); i++ ){
                LinearLayout media = (LinearLayout)inflater.inflate(Layout2.dein_spiegel_mzt_item, null);
                TextView header = (TextView)media.findViewById(ViewIds.dein_spiegel_mzt_headline);
                TextView content = (TextView)media.findViewById(ViewIds.dein_spiegel_mzt_content);

                header.setText(topic.getUrl());
                header.setTypeface(face);
                setTextPlus(header);
                content.setText(topic.getMedia().get(i).getTitle());
                setTextPlus(content);
                media.setTag(ViewIds.key_action, "video");
                media.setTag(ViewIds.key_data, topic.getMedia().get(i));
                media.setOnClickListener(new MediaItemClickListener(this));
                list.addView(media);
            }
        }
        // When no row was created, the inflated view is never attached and this layout stays
        // empty.
        if(list.getChildCount() > 0)
            this.addView(media_zeit);
    }


    private void setTextPlus(TextView view){
        if(this.settings.getFirst() > 0){
            TextPaint pa = view.getPaint();
            // For example, a 30 px paint with a setting of 4 becomes 34 px.
            pa.setTextSize(pa.getTextSize() + this.settings.getFirst());
        }
    }
}
