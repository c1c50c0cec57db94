/*
 * Receives extraction progress from ZipExtractor as an integer percentage of entries processed.
 */
package de.tordevo.ereaderengine.util.unzip.progress;

public interface ProgressListener {

	void onProgress(int progress);
	
}
