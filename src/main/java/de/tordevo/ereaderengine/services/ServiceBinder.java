/*
 * Binder holding the download service instance, so code in this package can reach the service
 * after binding.
 */
package de.tordevo.ereaderengine.services;

import android.os.Binder;

public class ServiceBinder extends Binder {
	final SpiegelReaderEngineDownloadService service;

	public ServiceBinder(
			final SpiegelReaderEngineDownloadService spiegelReaderEngineDownloadService) {
		service = spiegelReaderEngineDownloadService;
	}
}
