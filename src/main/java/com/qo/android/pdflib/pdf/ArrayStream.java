/*
 * Serves an in-memory byte array as a stream: read and readByte give the next byte as 0 to 255 and
 * advance, peek does not advance, and each gives -1 past the end.
 */
package com.qo.android.pdflib.pdf;

/**
 * Decoded data held in memory, such as an inline image or a stream written by the program.
 */
final class ArrayStream extends PdfStream {
	private final byte[] data;
	private final PDFDict dict;
	private int pos;

	ArrayStream(byte[] data, PDFDict dict) {
		this.data = data;
		this.dict = dict;
	}

	byte[] getBuffer() {
		return data;
	}

	@Override
	public void reset() {
		super.reset();
		pos = 0;
	}

	@Override
	int readByte() {
		return pos < data.length ? data[pos++] & 0xff : -1;
	}

	@Override
	int peek() {
		return pos < data.length ? data[pos] & 0xff : -1;
	}

	@Override
	int read() {
		return readByte();
	}

	@Override
	int getPosition() {
		return pos;
	}

	@Override
	void seek(int offset, int seekType) {
		// A negative seekType counts from the end, clamped to 0..length: with 10 bytes, seek(3,
		// -1) gives 7.
		pos = Math.max(0, Math.min(data.length, seekType >= 0 ? offset : data.length - offset));
	}

	@Override
	int getSize() {
		return data.length;
	}

	@Override
	public PDFDict getDict() {
		return dict;
	}
}
