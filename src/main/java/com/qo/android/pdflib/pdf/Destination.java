package com.qo.android.pdflib.pdf;

/**
 * An explicit destination: [page /XYZ left top zoom], [page /Fit], [page /FitH top] and so on.
 * The page is a reference to a page object, or a page number (from 1) in remote files.
 */
public final class Destination {
	private PDFRef pageRef;
	private int pageNumber;
	private float left;
	private float top;
	private boolean topSet;

	Destination(PdfArray array) throws SyntaxException {
		if (array.size() < 1) {
			throw new SyntaxException("Empty destination");
		}
		Object page = array.getRawObject(0);
		if (page instanceof PDFRef) {
			pageRef = (PDFRef) page;
		} else if (page instanceof Integer) {
			pageNumber = ((Integer) page).intValue() + 1;
		} else {
			throw new SyntaxException("Bad destination page");
		}
		Object type = array.size() > 1 ? array.getObject(1) : null;
		if (type == "/XYZ") {
			left = number(array, 2);
			top = number(array, 3);
			topSet = array.size() > 3 && array.getObject(3) instanceof Number;
		} else if (type == "/FitH" || type == "/FitBH") {
			top = number(array, 2);
			topSet = array.size() > 2 && array.getObject(2) instanceof Number;
		} else if (type == "/FitV" || type == "/FitBV") {
			left = number(array, 2);
		} else if (type == "/FitR") {
			left = number(array, 2);
			top = number(array, 5);
			topSet = true;
		}
	}

	private static float number(PdfArray array, int i) {
		Object o = i < array.size() ? array.getObject(i) : null;
		return (o instanceof Number) ? ((Number) o).floatValue() : 0;
	}

	public boolean isPageRef() {
		return pageRef != null;
	}

	public PDFRef getPageRef() {
		return pageRef;
	}

	/** The page number, from 1, when the destination names no page object. */
	public int getPageNumber() {
		return pageNumber;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public boolean isTopSet() {
		return topSet;
	}
}
