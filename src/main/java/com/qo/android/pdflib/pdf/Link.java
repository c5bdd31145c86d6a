/*
 * Reads a link annotation's dictionary into a sorted rectangle and an action, which the getters
 * hand out; the constructor throws when /Rect is not a four-element array.
 */
package com.qo.android.pdflib.pdf;

/**
 * A link annotation of a page: its rectangle (hundredths of a point) and what it does.
 */
public final class Link {
	private final PdfRect rect;
	private final PDFAnnotationAction action;

	Link(PDFDict dict, String docUrl) throws SyntaxException {
		Object r = dict.getResolved("/Rect");
		if (!(r instanceof PdfArray) || ((PdfArray) r).size() != 4) {
			throw new SyntaxException("Link without a rectangle");
		}
		int[] v = new int[4];
		for (int i = 0; i < 4; i++) {
			Object o = ((PdfArray) r).getObject(i);
			// Coordinates are scaled by 100 and truncated, so 72.5 gives 7250; an entry that is
			// not a number becomes 0 instead of failing.
			v[i] = (o instanceof Number) ? (int) (((Number) o).doubleValue() * 100) : 0;
		}
		// Sorting the corners keeps left <= right and bottom <= top, whatever order the file gives
		// them in.
		rect = new PdfRect(Math.min(v[0], v[2]), Math.min(v[1], v[3]), Math.max(v[0], v[2]), Math.max(v[1], v[3]));
		// A /Dest entry wins over /A; with neither, the action is null.
		Object dest = dict.getResolved("/Dest");
		if (dest != null) {
			action = PDFAnnotationAction.fromObject(dest);
		} else {
			Object a = dict.getResolved("/A");
			action = (a != null) ? PDFAnnotationAction.fromAnnotation(a, docUrl) : null;
		}
	}

	public int getLeft() {
		return rect.x1;
	}

	public int getBottom() {
		return rect.y1;
	}

	public int getRight() {
		return rect.x2;
	}

	public int getTop() {
		return rect.y2;
	}

	public PDFAnnotationAction getAction() {
		return action;
	}
}
