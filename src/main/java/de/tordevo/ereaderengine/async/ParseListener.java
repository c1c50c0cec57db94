/*
 * onParseStarted arrives on the UI thread before any file is read. onArticlesParsed then receives
 * the measured entries, which may be an empty list if every file failed.
 */
package de.tordevo.ereaderengine.async;

import de.tordevo.ereaderengine.model.ReaderState2;

import java.util.ArrayList;

/**
 * Receives the progress of ParseAllArticlesTask.
 */
public interface ParseListener {
	public void onParseStarted();

	public void onArticlesParsed(ArrayList<ReaderState2> articles);
}
