/*
 * Click handler for a video teaser's button; it starts the SpiegelReaderVideoPlayer activity with
 * the video path and id from the first text block of the entry's first page.
 */
package de.tordevo.ereaderengine.views.reader.teasers;

import android.content.Intent;
import android.view.View;

import de.tordevo.ereaderengine.SpiegelReaderVideoPlayer;
import de.tordevo.ereaderengine.model.Article4;
import de.tordevo.ereaderengine.model.TextStyle;
import de.tordevo.ereaderengine.util.DebugLog;

class VideoClickListener implements View.OnClickListener {

	final VideoTeaserView teaser;
	
	VideoClickListener(VideoTeaserView teaser){
		this.teaser = teaser;
	}
	@Override
	public void onClick(View view) {
		try {
			Article4 page = this.teaser.entry.getPages().get(0);
			Intent openVideo = new Intent(this.teaser.context2, SpiegelReaderVideoPlayer.class);
			openVideo.putExtra("videoPath",page.getTextBlocks().get(0).getVideoPath());
			openVideo.putExtra("_digasId",page.getTextBlocks().get(0).getDigasId());
			this.teaser.context2.startActivity(openVideo);
		} catch (Exception e) {
			DebugLog.log("video error: "+e);
		}
	}

}
