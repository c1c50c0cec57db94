package de.tordevo.ereaderengine.services;

import de.tordevo.ereaderengine.model.Metadata;
import de.tordevo.ereaderengine.util.DebugLog;

/**
 * Runs the abort on its own thread. Nothing is sent unless a connection is open; the cancel-all
 * message follows only when aborted is set.
 */
class AbortDownloadThread extends Thread {

	final SpiegelReaderEngineDownloadService service;

	AbortDownloadThread(
			SpiegelReaderEngineDownloadService spiegelReaderEngineDownloadService) {
		service = spiegelReaderEngineDownloadService;
	}

	@Override
	public void run() {
		super.run();
		DebugLog.debug("SPIEGELSERVICE", "Abort Download");

		Metadata abortedRequest = new Metadata();
		abortedRequest.setSizeBytes(2);
		abortedRequest.setSubscribed(false);

		if (service.connection != null) {
			DebugLog.debug("SPIEGELSERVICE",
					"found client: closing");
			try {
				service.connection.disconnect();
			} catch (NullPointerException e) {
				DebugLog.debugLabeled("SPIEGELSERVICE",
						"Nullpointer urlConnection.disconnect(): "
								+ e.getMessage());
			}
			service.broadcastStatus(3, 0, 0,
					abortedRequest);
			// This is sent only in addition to the abort message above, never on its own.
			if (service.aborted) {
				service.updateNotification(8, abortedRequest);
			}
		}
	}

}
