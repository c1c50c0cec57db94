package de.tordevo.ereaderengine.reader;

import android.view.View;

import de.tordevo.ereaderengine.views.reader.ReaderPageView;

class BackClickListener implements View.OnClickListener {
	final ReaderPagerAdapter adapter;
	final ReaderPageView pageView;
	
	BackClickListener(ReaderPagerAdapter adapter, ReaderPageView pageView) {
		this.adapter = adapter;
		this.pageView = pageView;
	}
	
	/**
	 * Stops the page's video and image animation before the fragment goes back.
	 */
	@Override
	public void onClick(View view) {
		pageView.stopVideo();
		pageView.stopImage();
		adapter.fragment.goBack();
	}
}
