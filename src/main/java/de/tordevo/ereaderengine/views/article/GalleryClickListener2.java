/*
 * Click listener that starts the gallery activity through an intent action taken from resources.
 * The extras come from the article's texts and category, the current issue's content folder and
 * the issue's base URL.
 */
package de.tordevo.ereaderengine.views.article;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import de.tordevo.ereaderengine.ResourceIds;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.Issue;
import de.tordevo.ereaderengine.util.StorageFolders;

/**
 * Open gallery in another activity.
 * 
 * 
 */
public class GalleryClickListener2 implements View.OnClickListener {

	/** Context to start activity from. */
	private Context context;

	/** Article with the gallery. */
	private Article4 article;
	/**
	 * Supplies the base URL sent with the intent.
	 */
	private Issue issue;

	/**
	 * @param context Context to start new activity from.
	 * @param article Article that holds the gallery.
	 */
	public GalleryClickListener2(final Context context, final Article4 article, final Issue issue) {
		this.context = context;
		this.article = article;
		this.issue = issue;

		
	}

	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(
				context.getString(ResourceIds.INTENT_ACTION_SHOW_DEIN_GALLERY));

		intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_ARTICLE_ID),
				article.getTitle());
		intent.putExtra(
				context.getString(ResourceIds.INTENT_EXTRA_CAPTION_LEAD),
				article.getFooterText());
		intent.putExtra(
				context.getString(ResourceIds.INTENT_EXTRA_CAPTION_TRAIL),
				article.getHeaderText());
		intent.putExtra(
				context.getString(ResourceIds.INTENT_EXTRA_CAPTION_CREDIT),
				article.getCaption());
		// The folder extra is the current issue folder with "content/" appended.
		intent.putExtra(
				context.getString(ResourceIds.INTENT_EXTRA_ISSUE_FOLDER),
				StorageFolders.getCurrentIssueFolder(context) + "content/");
		// An image id of -1 is sent, so no specific image is requested.
		intent.putExtra(context.getString(ResourceIds.INTENT_EXTRA_IMAGE_ID),
				-1);
		intent.putExtra(
				context.getString(ResourceIds.INTENT_EXTRA_DIGAS_ID),
				issue.getBaseUrl());
		
		intent.putExtra(
				context.getString(ResourceIds.INTENT_EXTRA_SLIDESHOW_FILENAME),
				article.getCategory());
		
		context.startActivity(intent);
	}

}
