package com.qo.android.pdflib.pdf;

/**
 * A window on another stream: the bytes from where that stream stands now, up to a given count
 * when limited, else to its end. The objects of an object stream are read through these.
 */
final class PdfFilterStream extends ContentStream {
	private final PDFDict dict;
	private final boolean limited;
	private final int length;
	private int count;

	PdfFilterStream(PdfStreamObject base, PDFDict dict, Object params, boolean limited, int length) {
		super((PdfStream) base);
		this.dict = dict;
		this.limited = limited;
		this.length = length;
	}

	@Override
	public void reset() {
		// The window starts where the stream under it stands, so that stream is not rewound.
		count = 0;
	}

	@Override
	public void close() {
	}

	@Override
	int readByte() {
		if (limited && count >= length) {
			return -1;
		}
		int c = stream.read();
		if (c >= 0) {
			count++;
		}
		return c;
	}

	@Override
	int decodeNext() {
		return (limited && count >= length) ? -1 : stream.peek();
	}

	@Override
	public PDFDict getDict() {
		return dict != null ? dict : stream.getDict();
	}

	@Override
	int getSize() {
		return limited ? length : -1;
	}
}
