package de.tordevo.ereaderengine.util.refresh;

/**
 * Checked exception carrying only a message; the serialization warning is suppressed instead of
 * declaring a serialVersionUID.
 */
@SuppressWarnings("serial")
public class RefreshException extends Exception {

	/**
	 * Constructs a new {@link RefreshException}.
	 */
	public RefreshException() {
		super();
	}

	/**
	 * Constructs a new {@link RefreshException} for the specified detail
	 * message.
	 * 
	 * @param detailMessage
	 *            A detail message describing the cause.
	 */
	public RefreshException(final String detailMessage) {
		super(detailMessage);
	}
}
