/*
 * Decodes a GIF held fully in memory. read buffers the stream, and parse walks its blocks, storing
 * each image's position, colour table, timing, disposal and still-compressed LZW data as a Frame.
 * getNextFrame decompresses frames in order up to framePointer and paints them onto one shared
 * canvas array, so later frames build on earlier ones. It wraps the canvas in a Bitmap that is
 * reused until another frame is painted. advance only moves framePointer, so read must come first
 * and painting happens lazily.
 */
package de.tordevo.ereaderengine.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Decodes an animated GIF (GIF87a/89a): read() parses all frames, getNextFrame() renders the
 * current one (frames are rendered in order, honouring disposal and transparency) and advance()
 * moves on, wrapping around at the end.
 */
public class GifDecoder {

	public static final int STATUS_OK = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;

	/**
	 * LZW codes are at most 12 bits wide, so the prefix and suffix tables hold 4096 entries.
	 */
	private static final int MAX_CODES = 4096;

	private static class Frame {
		/**
		 * transparent stays -1 when no graphic control block sets a transparent index, so no
		 * palette index can match it.
		 */
		int x, y, w, h, dispose, delay, transparent = -1;
		boolean interlaced;
		int[] colors;
		int minCodeSize;
		byte[] lzw;
	}

	private byte[] data;
	private int pos;
	private int width;
	private int height;
	private int[] globalColors;
	private int loopCount = 1;
	private final ArrayList<Frame> frames = new ArrayList<Frame>();
	private int framePointer;
	/**
	 * Index of the last frame painted onto canvas; -1 means none, so the next render starts at
	 * frame 0.
	 */
	private int rendered = -1;
	private int[] canvas;
	/**
	 * Canvas snapshot taken before a frame with disposal 3 is drawn, and copied back before the
	 * next frame.
	 */
	private int[] saved;
	private Bitmap current;

	/**
	 * Reads and parses the whole stream (contentLength is a size hint, 0 if unknown).
	 */
	public int read(InputStream is, int contentLength) {
		if (is == null) {
			return STATUS_OPEN_ERROR;
		}
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(contentLength > 0 ? contentLength : 16384);
			byte[] chunk = new byte[16384];
			int n;
			while ((n = is.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			is.close();
			data = buffer.toByteArray();
		} catch (IOException e) {
			try {
				is.close();
			} catch (IOException ignored) {
			}
			return STATUS_OPEN_ERROR;
		}
		try {
			return parse();
		} catch (IndexOutOfBoundsException e) {
			// truncated file: keep the frames read so far
			canvas = new int[width * height];
			// readByte throws IndexOutOfBoundsException when a block runs past the end of data.
			// canvas is sized here because parse never reached that step, and the frames already
			// added stay usable.
			return frames.size() > 0 ? STATUS_OK : STATUS_FORMAT_ERROR;
		}
	}

	private int parse() {
		frames.clear();
		pos = 0;
		String header = new String(data, 0, Math.min(6, data.length));
		if (!header.startsWith("GIF")) {
			return STATUS_FORMAT_ERROR;
		}
		// Skips the six signature and version bytes; all sizes that follow are little-endian
		// shorts.
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = readByte();
		pos += 2; // background colour index, aspect ratio
		if ((packed & 0x80) != 0) {
			// The low three bits n give a table of 2 << n entries, e.g. n = 7 gives 256 colours of
			// three bytes each.
			globalColors = readColors(2 << (packed & 7));
		}
		// Graphic control values collect in this pending Frame, which the next image descriptor
		// takes over; a fresh one then starts, so each control block applies to one image only.
		Frame control = new Frame();
		while (pos < data.length) {
			int code = readByte();
			if (code == 0x2C) { // image
				Frame frame = control;
				control = new Frame();
				frame.x = readShort();
				frame.y = readShort();
				frame.w = readShort();
				frame.h = readShort();
				int imagePacked = readByte();
				frame.interlaced = (imagePacked & 0x40) != 0;
				frame.colors = (imagePacked & 0x80) != 0 ? readColors(2 << (imagePacked & 7)) : globalColors;
				frame.minCodeSize = readByte();
				frame.lzw = readBlocks();
				// Frames with neither a local nor a global colour table are dropped.
				if (frame.colors != null) {
					frames.add(frame);
				}
			} else if (code == 0x21) { // extension
				int label = readByte();
				if (label == 0xF9) { // graphic control
					readByte();
					int gcPacked = readByte();
					// Bits 2 to 4 hold the disposal method: in render, 2 clears the frame's area
					// and 3 restores the earlier canvas.
					control.dispose = (gcPacked & 0x1C) >> 2;
					// The delay is stored in hundredths of a second, so 5 becomes 50 ms; 0 is
					// replaced by 100 ms.
					int delay = readShort() * 10;
					control.delay = delay > 0 ? delay : 100;
					int transparent = readByte();
					control.transparent = (gcPacked & 1) != 0 ? transparent : -1;
					readBlocks();
				} else if (label == 0xFF) { // application, NETSCAPE2.0 carries the loop count
					byte[] app = readBlocks();
					// readBlocks joins the sub-blocks, so the 11-byte identifier is followed by a
					// sub-block id of 1 and then the loop count as a little-endian short.
					if (app.length >= 14 && new String(app, 0, 11).equals("NETSCAPE2.0") && app[11] == 1) {
						loopCount = (app[12] & 0xFF) | ((app[13] & 0xFF) << 8);
					}
				} else {
					readBlocks();
				}
			} else { // trailer or unknown
				// 0x3B ends the file; any other unknown byte stops parsing the same way.
				break;
			}
		}
		canvas = new int[width * height];
		return frames.size() > 0 ? STATUS_OK : STATUS_FORMAT_ERROR;
	}

	public int getFrameCount() {
		return frames.size();
	}

	/**
	 * 0 means repeat forever.
	 */
	public int getLoopCount() {
		return loopCount;
	}

	/**
	 * Display time of frame n in milliseconds.
	 */
	public int getDelay(int n) {
		return n >= 0 && n < frames.size() ? frames.get(n).delay : 0;
	}

	public int getFrameDelay(int n) {
		return getDelay(n);
	}

	public void advance() {
		if (frames.size() > 0) {
			framePointer = (framePointer + 1) % frames.size();
		}
	}

	/**
	 * The current frame as a bitmap (null when nothing was read).
	 */
	public Bitmap getNextFrame() {
		if (frames.isEmpty() || width <= 0 || height <= 0) {
			return null;
		}
		// After advance wraps, framePointer is behind rendered. Because disposal makes each frame
		// depend on the ones before it, painting restarts at frame 0, whose render clears the
		// canvas. E.g. with three frames, rendered 2 and framePointer 0, only frame 0 is
		// repainted.
		if (framePointer < rendered) {
			rendered = -1;
		}
		while (rendered < framePointer) {
			render(rendered + 1);
			rendered++;
			// Drops the cached bitmap so a new one is built from the changed canvas.
			current = null;
		}
		if (current == null) {
			current = Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888);
		}
		return current;
	}

	public Bitmap getCurrentFrame() {
		return getNextFrame();
	}

	private void render(int index) {
		Frame frame = frames.get(index);
		if (index == 0) {
			Arrays.fill(canvas, 0);
			saved = null;
		} else {
			Frame previous = frames.get(index - 1);
			// The previous frame's disposal is applied before this frame is drawn.
			if (previous.dispose == 2) {
				fillRect(previous, 0);
			} else if (previous.dispose == 3 && saved != null) {
				System.arraycopy(saved, 0, canvas, 0, canvas.length);
			}
		}
		// Snapshot is taken before drawing, so the canvas can return to this state before the next
		// frame.
		if (frame.dispose == 3) {
			saved = canvas.clone();
		}
		byte[] pixels = decodeLzw(frame);
		int pass = 0, step = 8, line = 0;
		for (int row = 0; row < frame.h; row++) {
			int target = row;
			if (frame.interlaced) {
				// Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4,
				// every 4th from 2 and every 2nd from 1. For h = 10 the target rows are 0, 8, 4,
				// 2, 6, 1, 3, 5, 7, 9.
				while (line >= frame.h && pass < 3) {
					pass++;
					line = pass == 1 ? 4 : (pass == 2 ? 2 : 1);
					step = pass == 1 ? 8 : (pass == 2 ? 4 : 2);
				}
				target = line;
				line += step;
			}
			int y = frame.y + target;
			if (y < 0 || y >= height) continue;
			for (int col = 0; col < frame.w; col++) {
				int x = frame.x + col;
				int index2 = pixels[row * frame.w + col] & 0xFF;
				// Transparent pixels leave the canvas as it is; indices past the colour table and
				// columns past the canvas width are skipped.
				if (x < width && index2 != frame.transparent && index2 < frame.colors.length) {
					canvas[y * width + x] = frame.colors[index2];
				}
			}
		}
	}

	private void fillRect(Frame frame, int color) {
		// Clipped to the canvas, so a frame reaching past the logical screen does not index
		// outside it.
		for (int y = frame.y; y < Math.min(frame.y + frame.h, height); y++) {
			for (int x = frame.x; x < Math.min(frame.x + frame.w, width); x++) {
				canvas[y * width + x] = color;
			}
		}
	}

	private byte[] decodeLzw(Frame frame) {
		byte[] pixels = new byte[frame.w * frame.h];
		short[] prefix = new short[MAX_CODES];
		byte[] suffix = new byte[MAX_CODES];
		byte[] stack = new byte[MAX_CODES + 1];
		// For minCodeSize 8 the clear code is 256, the end code 257 and the first free table entry
		// 258, and codes start 9 bits wide.
		int clear = 1 << frame.minCodeSize;
		int end = clear + 1;
		int available = clear + 2;
		int codeSize = frame.minCodeSize + 1;
		int mask = (1 << codeSize) - 1;
		int old = -1, first = 0, top = 0, bits = 0, datum = 0, in = 0, out = 0;
		// Codes below clear stand for their own single pixel value.
		for (int c = 0; c < clear && c < MAX_CODES; c++) {
			suffix[c] = (byte) c;
		}
		byte[] lzw = frame.lzw;
		while (out < pixels.length) {
			if (top == 0) {
				// Codes are packed least significant bit first, and new bytes go above the
				// leftover bits. If the data runs out, the pixels decoded so far are returned and
				// the rest stay at index 0.
				while (bits < codeSize) {
					if (in >= lzw.length) {
						return pixels;
					}
					datum |= (lzw[in++] & 0xFF) << bits;
					bits += 8;
				}
				int code = datum & mask;
				datum >>= codeSize;
				bits -= codeSize;
				if (code == clear) {
					codeSize = frame.minCodeSize + 1;
					mask = (1 << codeSize) - 1;
					available = clear + 2;
					old = -1;
					continue;
				}
				// A code above available has no table entry yet, so decoding stops as it does at
				// the end code.
				if (code == end || code > available) {
					return pixels;
				}
				// The first code after a clear is a literal and has no previous string to extend.
				if (old == -1) {
					stack[top++] = suffix[code];
					old = code;
					first = code;
					continue;
				}
				int current = code;
				// A code equal to the next free entry means old's string plus its own first byte;
				// pushing first and continuing with old builds that string.
				if (code == available) {
					stack[top++] = (byte) first;
					code = old;
				}
				// Walks the prefix chain down to a literal, pushing suffix bytes. The stack holds
				// the string reversed and is popped one pixel at a time.
				while (code > clear) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xFF;
				stack[top++] = (byte) first;
				if (available < MAX_CODES) {
					prefix[available] = (short) old;
					suffix[available] = (byte) first;
					available++;
					// The width grows when the next free code no longer fits: at available 512
					// with mask 511, codeSize becomes 10 and mask 1023. It stays at 12 bits once
					// the table is full.
					if ((available & mask) == 0 && available < MAX_CODES) {
						codeSize++;
						mask += available;
					}
				}
				old = current;
			}
			pixels[out++] = stack[--top];
		}
		return pixels;
	}

	private int readByte() {
		return data[pos++] & 0xFF;
	}

	private int readShort() {
		// Little-endian: the low byte comes first.
		return readByte() | (readByte() << 8);
	}

	private int[] readColors(int count) {
		int[] colors = new int[count];
		for (int i = 0; i < count; i++) {
			// Each entry is an opaque ARGB value built from red, green and blue bytes.
			colors[i] = 0xFF000000 | (readByte() << 16) | (readByte() << 8) | readByte();
		}
		return colors;
	}

	private byte[] readBlocks() {
		ByteArrayOutputStream blocks = new ByteArrayOutputStream();
		int size;
		// Sub-blocks are length-prefixed and end with a zero length byte; their contents are
		// joined into one array.
		while ((size = readByte()) > 0) {
			blocks.write(data, pos, size);
			pos += size;
		}
		return blocks.toByteArray();
	}
}
