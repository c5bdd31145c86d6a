package com.qo.android.pdflib.pdf;

/**
 * Base of the decoding filters: each reads the bytes of the stream under it and hands out the
 * decoded ones. decodeNext returns the next decoded byte without taking it.
 */
public abstract class ContentStream extends PdfStream {
	/** The stream under this filter (both names are used by the filters). */
	final PdfStream stream;
	final PdfStream reader;

	ContentStream(PdfStream s) {
		stream = s;
		reader = s;
	}

	int decodeNext() {
		return stream.peek();
	}

	/** All the bytes of the stream under this filter, read from its start. */
	final byte[] readSource() {
		stream.reset();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(8192);
		int c;
		while ((c = stream.read()) >= 0) {
			out.write(c);
		}
		return out.toByteArray();
	}

	@Override
	int readByte() {
		return stream.read();
	}

	@Override
	int peek() {
		return decodeNext();
	}

	@Override
	public void reset() {
		super.reset();
		stream.reset();
	}

	@Override
	public void close() {
		stream.close();
	}

	@Override
	void load() {
		stream.load();
		reset();
	}

	@Override
	void release() {
		stream.release();
	}

	/** Moves to the given position of the decoded data. */
	void setPosition(int pos, int len) {
		seek(pos, 0);
	}

	@Override
	public PDFDict getDict() {
		return stream.getDict();
	}

	@Override
	PDFDictStream getSource() {
		return stream.getSource();
	}

	/** The stored stream this filter decodes, for decoders that want the encoded bytes. */
	@Override
	PdfStreamObject getRawStream() {
		return stream;
	}

	@Override
	int getOffset() {
		return 0;
	}

	@Override
	int getSize() {
		return stream.getSize();
	}
}
