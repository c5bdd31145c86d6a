package com.qo.android.pdflib.pdf;

/**
 * A page box in hundredths of a point, x1 <= x2 and y1 <= y2.
 */
final class PdfRect {
	int x1;
	int y1;
	int x2;
	int y2;

	PdfRect() {
	}

	PdfRect(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	/** Keeps only the part inside r. */
	void intersect(PdfRect r) {
		x1 = Math.max(x1, r.x1);
		y1 = Math.max(y1, r.y1);
		x2 = Math.max(x1, Math.min(x2, r.x2));
		y2 = Math.max(y1, Math.min(y2, r.y2));
	}

	int getWidth() {
		return x2 - x1;
	}

	int getHeight() {
		return y2 - y1;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PdfRect)) {
			return false;
		}
		PdfRect r = (PdfRect) o;
		return r.x1 == x1 && r.y1 == y1 && r.x2 == x2 && r.y2 == y2;
	}

	@Override
	public int hashCode() {
		return ((x1 * 31 + y1) * 31 + x2) * 31 + y2;
	}

	private static String points(int v) {
		return (v % 100 == 0) ? Integer.toString(v / 100) : Float.toString(v / 100f);
	}

	/** The box as a PDF array in points, e.g. "[0 0 612 792]". */
	@Override
	public String toString() {
		return "[" + points(x1) + " " + points(y1) + " " + points(x2) + " " + points(y2) + "]";
	}
}
