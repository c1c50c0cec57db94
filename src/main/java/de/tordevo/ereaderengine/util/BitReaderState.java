/*
 * A plain state holder: level starts at 1, the buffer holds 256 bytes, and everything else starts
 * at zero or false.
 */
package de.tordevo.ereaderengine.util;

public class BitReaderState {

	protected int level = 1;
	
	protected byte[] buffer = new byte[256];
	protected int position = 0;
	protected int limit = 0;
	
	protected int count = 0;
	
	protected boolean finished = false;
	protected int flags = 0;
}
