/*
 * Scanned QR code event; a null url stays "unknown".
 */
package de.tordevo.ereaderengine.tracking;

public class QRCodeTrackingEvent {
	public String url = "unknown";

	public QRCodeTrackingEvent(String url) {
		if (url != null)
			this.url = url;
	}
}
