package de.tordevo.ereaderengine.reader;

import android.view.View;

import de.tordevo.ereaderengine.views.reader.ReaderPageView;

class ForwardClickListener implements View.OnClickListener {
	final ReaderPagerAdapter adapter;
	final ReaderPageView pageView;

	ForwardClickListener(ReaderPagerAdapter adapter, ReaderPageView pageView) {
		this.adapter = adapter;
		this.pageView = pageView;
	}
	
	/**
	 * Stops the page's video and image animation before the fragment moves forward.
	 */
	@Override
	public void onClick(View view) {
		pageView.stopVideo();
		pageView.stopImage();
		adapter.fragment.goForward();
	}
}
