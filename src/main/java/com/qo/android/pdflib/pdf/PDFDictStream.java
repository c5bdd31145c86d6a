package com.qo.android.pdflib.pdf;

/**
 * PDF stream object with a dictionary.
 */
abstract class PDFDictStream extends PdfStream {
	/**
	 * Create a new stream
	 *
	 * @param d the dictionary associated with this stream
	 */
	PDFDictStream(PDFDict d) {
		// The dictionary is fixed at construction; no other code here assigns it.
		dict = d;
	}


	@Override
	final PDFDictStream asDictObject() {
		// Returns this object, so callers holding a PdfStream can reach the dictionary accessors
		// without a cast.
		return this;
	}

	/**
	 * Get the offset of the stream's first byte in its data.
	 *
	 * @return the start offset
	 */
	abstract int getStartOffset();

	/**
	 * Set the mode.
	 *
	 * @param mode the mode
	 */
	abstract void setMode(int mode);

	/**
	 * Creates a new stream.
	 *
	 * @param mode mode
	 * @param flag flag
	 * @param headroom size value
	 * @param dict Streams PDFDict object
	 * @return The new stream
	 */
	abstract PdfStream createStream(int mode, boolean flag, int headroom, PDFDict dict);

	/**
	 * Get the dictionary associated with this stream.
	 *
	 * @return The dictionary
	 */
	@Override
	public PDFDict getDict() {
		return dict;
	}

	/** The dictionary associated with this stream */
	private PDFDict dict;

} // End of PDFDictStream class
