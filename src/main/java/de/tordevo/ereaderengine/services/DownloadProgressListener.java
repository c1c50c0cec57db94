/*
 * Forwards unzip progress for one request to the download service, which updates the notification
 * with the percentage, status code 4 and the request's edition.
 */
package de.tordevo.ereaderengine.services;

import de.tordevo.ereaderengine.model.Metadata;
import de.tordevo.ereaderengine.util.unzip.progress.ProgressListener;

class DownloadProgressListener implements ProgressListener {

	final SpiegelReaderEngineDownloadService service;
	final Metadata request;

	DownloadProgressListener(
			SpiegelReaderEngineDownloadService spiegelReaderEngineDownloadService,
			Metadata request) {
		service = spiegelReaderEngineDownloadService;
		this.request = request;
	}

	@Override
	public void onProgress(int progress) {
		// The request captured at construction supplies both the edition and the metadata on every
		// call.
		service.updateProgress(service.notificationManager, progress,
				4, request.getEdition(), request);
	}

}
