/*
 * Holds a teaser row's caption TextView and thumbnail ImageView, looked up once when the holder is
 * created so each bind can set them directly.
 */
package de.tordevo.ereaderengine.thumbnail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.tordevo.ereaderengine.ViewIds;

class TeaserViewHolder extends RecyclerView.ViewHolder {
    final TeaserAdapter owner;
    TextView issueInfo;
    ImageView thumb;

    public TeaserViewHolder(TeaserAdapter owner, View view) {
        super(view);
        this.owner = owner;
        issueInfo = (TextView) view.findViewById(ViewIds.gallery_issue_info);
        thumb = (ImageView) view.findViewById(ViewIds.gallery_thumb);
    }
}
