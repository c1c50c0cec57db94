package de.tordevo.ereaderengine.util.refresh;

/**
 * Outcome of a billing operation: the store's response code (0 = success) and a message.
 */
public class Status {
	int response;
	String message;

	public Status(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	@Override
	public String toString() {
		return "Status: " + response + " " + message;
	}
}
