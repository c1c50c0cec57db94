/*
 * Runs one queued download off the main thread through the service; back on the main thread, it
 * logs the outcome and starts the next queued download if any remain.
 */
package de.tordevo.ereaderengine.services;

import android.os.AsyncTask;

import de.tordevo.ereaderengine.model.Metadata;
import de.tordevo.ereaderengine.util.DebugLog;

class DownloadTask extends AsyncTask<Metadata, String, Boolean> {

	final SpiegelReaderEngineDownloadService service;

	DownloadTask(
			SpiegelReaderEngineDownloadService spiegelReaderEngineDownloadService) {
		service = spiegelReaderEngineDownloadService;
	}

	@Override
	protected Boolean doInBackground(Metadata... meta) {
		return download(meta);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		logResult(result);
	}

	/**
	 * Only the first metadata is used, and true is returned whatever the service's download did.
	 */
	protected Boolean download(Metadata... request) {
		service.downloadInBackground(request[0]);
		return true;
	}

	protected void logResult(Boolean result) {

		DebugLog.debug("SPIEGELSERVICE",
				"download task done: " + result);

		// continue with the next queued download
		if (service.downloadQueue.size() > 0) {
			service.startNextDownload();
		}

	}

}
