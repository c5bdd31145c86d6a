package com.qo.android.pdflib.pdf;

/**
 * Base of every stream of the library: the file's own bytes, a window on them, and each decoding
 * filter laid over another stream. Bytes come out as 0..255, and -1 at the end.
 */
public abstract class PdfStreamObject {
	/** A byte read ahead by peek, or -2 when there is none. */
	private int peeked = -2;

	/** Next decoded byte, or -1 at the end. */
	abstract int readByte();

	/** Back to the first byte. */
	public void reset() {
		peeked = -2;
	}

	/** Same as reset, for the callers that open a stream before reading it. */
	final void open() {
		reset();
	}

	public void close() {
	}

	/** Makes the data ready to read (a filter decodes its source here). */
	void load() {
		reset();
	}

	/** Lets the data go until the next load. */
	void release() {
		close();
	}

	int read() {
		if (peeked != -2) {
			int c = peeked;
			peeked = -2;
			return c;
		}
		return readByte();
	}

	int peek() {
		if (peeked == -2) {
			peeked = readByte();
		}
		return peeked;
	}

	public int read(byte[] b, int offset, int count) {
		int n = 0;
		while (n < count) {
			int c = read();
			if (c < 0) {
				break;
			}
			b[offset + n++] = (byte) c;
		}
		return (n == 0 && count != 0) ? -1 : n;
	}

	/** Same as read, for the callers that read characters. */
	final int getChar() {
		return read();
	}

	/** Reads one line (without its end) into the buffer; its length, or -1 at the end. */
	final int readLine(char[] buffer) {
		int c = read();
		if (c < 0) {
			return -1;
		}
		int n = 0;
		while (c >= 0 && c != '\n' && c != '\r') {
			if (n < buffer.length) {
				buffer[n++] = (char) c;
			}
			c = read();
		}
		if (c == '\r' && peek() == '\n') {
			read();
		}
		return n;
	}

	void skip(int n) {
		while (n-- > 0 && read() >= 0) {
		}
	}

	/** The stream's dictionary, from the stream the data comes from. */
	public PDFDict getDict() {
		return null;
	}

	PDFDictStream asDictObject() {
		return null;
	}

	/** The file stream under all filters. */
	PDFDictStream getSource() {
		return asDictObject();
	}

	/** The stored stream under all filters (its dictionary and size). */
	PDFDictStream getInfo() {
		return getSource();
	}

	/** The stream under the decoding filters, with the data as stored. */
	PdfStreamObject getRawStream() {
		return this;
	}

	/** Offset of the first byte in the file. */
	int getOffset() {
		return getStart();
	}

	int getStart() {
		return 0;
	}

	int getPosition() {
		return -1;
	}

	/** Offset of the next byte in the file. */
	int getFilePointer() {
		return getPosition();
	}

	void seek(int offset, int seekType) {
		reset();
		skip(offset);
	}

	/** Number of stored bytes, or -1 when unknown. */
	int getSize() {
		return -1;
	}

	/** Number of stored bytes (the stream's /Length), or 0 when unknown. */
	int getDataLength() {
		return Math.max(getSize(), 0);
	}
}
