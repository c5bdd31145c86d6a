package com.qo.android.pdflib.pdf;

/**
 * A picture in a format the viewer does not decode (JPEG 2000, JBIG2): the bytes are handed on
 * as stored and the image is left out.
 */
final class ImageStream extends ContentStream {
	ImageStream(PdfStream s) {
		super(s);
	}
}
