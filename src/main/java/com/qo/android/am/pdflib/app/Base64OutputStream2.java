package com.qo.android.am.pdflib.app;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A {@link java.io.FilterOutputStream} that Base64-encodes or decodes the bytes written
 * to it into the underlying stream.
 * <p/>
 * Option bits: 1 selects encoding (otherwise the input is decoded), 8 breaks encoded
 * output into lines of 76 characters.
 */
public final class Base64OutputStream2 extends FilterOutputStream {
	
	/** The option selected */
	private int options;
	/** Should we break lines when encoding? */
	private boolean breakLines;
	
	/** True when encoding, false when decoding */
	private boolean urlSafe;
	
	/** The decode table */
	private byte[] decodabet;
	
	/**
	 * Current line length so it knows when to break lines if breakLines set true
	 */
	private int lineLength;
	private boolean closed;
	/** The 4 byte output buffer for one encoded or decoded block */
	private byte[] encodeBuffer;
	/** Input buffer: 3 bytes when encoding, 4 when decoding */
	private byte[] buffer;
	/** Position within the buffer */
	private int bufferPos;
	/** Number of bytes that make up one input block */
	private int bufferLength;
	
	/**
	 * Option bit 1 selects encoding with a 3-byte input block; otherwise input is decoded in
	 * 4-character blocks. Bit 8 enables line breaks and only matters when encoding.
	 */
	public Base64OutputStream2(OutputStream out, int options) {
		
		super(out);
		
		this.breakLines = ((options & 8) > 0);
		this.urlSafe = ((options & 1) > 0);
		this.bufferLength = this.urlSafe ? 3 : 4;
		this.buffer = new byte[this.bufferLength];
		this.bufferPos = 0;
		this.lineLength = 0;
		this.closed = false;
		this.encodeBuffer = new byte[4];
		this.options = options;
		Base64Util.getAlphabet(options);
		this.decodabet = Base64Util.getDecodabet(options);
		
	} // end constructor
	
	@Override
	public final void write(int theByte) throws IOException {
		
		if (this.urlSafe) {  // Read 3 bytes and encode to 4
			this.buffer[this.bufferPos++] = (byte) theByte;
			
			// Each full 3-byte block becomes 4 output characters.
			if (this.bufferPos >= this.bufferLength) // Enough to encode.
			{
				
				this.out.write(Base64Util.encodeBlock(this.encodeBuffer, this.buffer, this.bufferLength, this.options));
				this.lineLength += 4; // Track line length
				
				// A newline follows every 19th block, because 19 blocks of 4 characters reach 76.
				// The short block written by flush is not counted.
				if (this.breakLines && this.lineLength >= 76) {
					this.out.write('\n');
					this.lineLength = 0; // Reset line length
				}
				this.bufferPos = 0; // Reset buffer
			} // end if: enough to output
			
		} else if
				(this.decodabet[theByte & 0x7f] > -5) {       // Meaningful Base64 character?
			// Only characters whose decodabet entry is above -5 are buffered. Masking with 0x7f
			// keeps the index in 0..127, so bytes with the high bit set are looked up by their low
			// 7 bits.
			this.buffer[this.bufferPos++] = (byte) theByte;
			
			if (this.bufferPos >= this.bufferLength) // Enough to decode.
			{
				
				// Only the len bytes that decodeBlock reports are written, so a padded final block
				// yields fewer bytes.
				int len = Base64Util.decodeBlock(this.buffer, 0, this.encodeBuffer, 0, this.options);
				this.out.write(this.encodeBuffer, 0, len);
				this.bufferPos = 0;
				
			} // end if: enough to output
			
		} else if
				(this.decodabet[theByte & 0x7f] != -5) {
			// Characters whose entry is exactly -5 are skipped silently. Any other entry at or
			// below -5 rejects the whole stream.
			throw new IOException("Invalid character in Base64 data.");
		}
		
	}
	
	/**
	 * Calls {@link #write(int)} repeatedly until <var>len</var>
	 * bytes are written.
	 *
	 * @param theBytes array from which to read bytes
	 * @param off      offset for array
	 * @param len      max number of bytes to read into array
	 */
	@Override
	public final void write(byte[] theBytes, int off, int len)
			throws IOException {
		// Every byte goes through write(int), so splitting the input across calls gives the same
		// output.
		for (int i = 0; i < len; i++) {
			write(theBytes[off + i]);
		} // end for: each byte written
	}
	
	/**
	 * Pads and writes out the buffer without closing the stream.
	 *
	 * @throws IOException if there's an error.
	 */
	@Override
	public final void flush() throws IOException {
		
		// In encode mode, flushing before the input ends places a short, padded block in the
		// middle of the output. In decode mode, 1 to 3 leftover characters throw, and the
		// underlying stream is then neither flushed nor closed.
		if (this.bufferPos > 0) {
			if (this.urlSafe) {  // Encode the remaining bytes with padding
				// Only the bufferPos buffered bytes are encoded, not the full 3-byte block.
				this.out.write(Base64Util.encodeBlock(this.encodeBuffer, this.buffer, this.bufferPos, this.options));
				this.bufferPos = 0; // Reset buffer
			} else {
				throw new IOException("Base64 input not properly padded.");
			}
			
		}
		
		// Flush the underlying stream
		super.flush();
		
	}
	
	/**
	 * Flushes and closes the stream.
	 *
	 * @throws IOException if there's an error.
	 */
	@Override
	public final void close() throws IOException {
		
		// 1. Ensure that pending characters are written
		flush();
		
		// 2. Close the underlying stream
		super.close();
		
		// 3. Release the buffer
		this.buffer = null;
		// Once buffer and out are null, any later write or flush on this stream fails.
		this.out = null;
		
	}
	
}
