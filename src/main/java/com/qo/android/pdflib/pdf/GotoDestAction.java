/*
 * Builds a go-to action from one of four destination forms: an array, or a dictionary's /D array,
 * becomes an explicit destination; a string, or a name with its slash dropped, is kept as a name;
 * anything else throws SyntaxException.
 */
package com.qo.android.pdflib.pdf;

/**
 * Go to a place in this document: an explicit destination, or a named one looked up later.
 */
public final class GotoDestAction extends PDFAnnotationAction {
	private Destination destination;
	private String destinationName;

	GotoDestAction(Object dest) throws SyntaxException {
		if (dest instanceof PdfArray) {
			destination = new Destination((PdfArray) dest);
		} else if (dest instanceof PDFString) {
			destinationName = ((PDFString) dest).getValue();
		} else if (dest instanceof String && ((String) dest).startsWith("/")) {
			destinationName = ((String) dest).substring(1);
		} else if (dest instanceof PDFDict && ((PDFDict) dest).getResolved("/D") instanceof PdfArray) {
			destination = new Destination((PdfArray) ((PDFDict) dest).getResolved("/D"));
		} else {
			throw new SyntaxException("Illegal destination");
		}
	}

	@Override
	public int getActionType() {
		return 1;
	}

	/**
	 * Null when the action holds only a destination name; the constructor sets exactly one of the
	 * two or throws.
	 */
	public Destination getDestination() {
		return destination;
	}

	public String getDestinationName() {
		return destinationName;
	}
}
