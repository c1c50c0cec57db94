/*
 * Checked exception carrying a Status, whose message becomes the exception message; the
 * int-and-message overloads build that Status first.
 */
package de.tordevo.ereaderengine.util.refresh;

public class InventoryException extends Exception {
	
	Status status;
	
	public InventoryException(Status status) {
		this(status, (Exception)null);
	}
	
	public InventoryException(int response, String message) {
		this(new Status(response, message));
	}
	
	public InventoryException(Status status, Exception e) {
		// The status must be non-null here, since its message is read before it is stored.
		super(status.getMessage(), e);
		
		this.status = status;
	}
	
	public InventoryException(int response, String message, Exception e) {
		this(new Status(response, message), e);
	}
	
	public Status getStatus() {
		return status;
	}
}
