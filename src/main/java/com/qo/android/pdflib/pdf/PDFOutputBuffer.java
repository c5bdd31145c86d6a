package com.qo.android.pdflib.pdf;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

final class PDFOutputBuffer {

	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(buffer);
	/**
	 * Counts bytes written so far, so it can serve as the current output offset.
	 */
	private int length = 0;

	PDFOutputBuffer(AnnotObjWriter writer) {

	}

	/**
	 * Returns the length.
	 */
	final int getLength() {
		return length;
	}

	/**
	 * Writes a byte to the buffer.
	 *
	 * @param i the byte to be written to the buffer.
	 */
	final void writeByte(int i) throws IOException {
		out.writeByte(i);
		length++;
	}

	/**
	 * Writes an integer as decimal text.
	 *
	 * @param v the integer to be written
	 */
	final void writeInt(int v) throws IOException {
		String s = Integer.toString(v);
		// writeBytes keeps only the low byte of each char. This is why the string length equals
		// the number of bytes written.
		out.writeBytes(s);
		length += s.length();
	}

	/**
	 * Writes a byte array to this output stream.
	 *
	 * @param b the byte array to be written
	 */
	final void writeBytes(byte[] b) throws IOException {
		out.write(b);
		length += b.length;
	}

	/**
	 * Writes a string to this output stream.
	 *
	 * @param s the string to be written
	 */
	final void writeString(String s) throws IOException {
		out.writeBytes(s);
		length += s.length();
	}

	/**
	 * Writes this output stream to a <i>FileOutputStream</i>.
	 *
	 * @param fs target file stream
	 */
	final void writeTo(FileOutputStream fs) throws IOException {
		// The whole buffer is written in one call, then synced to the device. fs is flushed but
		// left open.
		out.flush();
		out.close();
		buffer.flush();
		buffer.close();
		fs.write(buffer.toByteArray());
		fs.flush();
		fs.getFD().sync();
		return;
	}

} // End of PDFOutputBuffer class
