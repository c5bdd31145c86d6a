package com.qo.android.pdflib.pdf;

/**
 * One annotation of a page as the file holds it: its dictionary and reference, with the form
 * field attributes it inherits, and the drawing of its normal appearance.
 */
public final class PdfAnnotEntry {
	private final XrefTable document;
	private final PDFDict dict;
	private final PDFRef ref;
	private PDFDict fieldInfo;
	private PDFDict acroForm;

	PdfAnnotEntry(XrefTable document, PDFDict dict, PDFRef ref) throws SyntaxException {
		if (dict.getResolved("/Rect") == null) {
			throw new SyntaxException("Annotation without a rectangle");
		}
		this.document = document;
		this.dict = dict;
		this.ref = ref;
	}

	public PDFDict getDict() {
		return dict;
	}

	public PDFRef getRef() {
		return ref;
	}

	boolean matches(PDFRef other) {
		return ref != null && other != null && ref.getNum() >= 0 && ref.sameAs(other);
	}

	/** The field attributes: from the field's parent (inherited) or its own dictionary. */
	void assignAttributes(PDFDict info, PDFDict field, PDFDict acroForm) {
		this.fieldInfo = info;
		this.acroForm = acroForm;
	}

	PDFDict getFieldInfo() {
		return fieldInfo;
	}

	private static float[] numbers(Object o, int n) {
		if (!(o instanceof PdfArray) || ((PdfArray) o).size() < n) {
			return null;
		}
		float[] v = new float[n];
		for (int i = 0; i < n; i++) {
			Object e = ((PdfArray) o).getObject(i);
			v[i] = (e instanceof Number) ? ((Number) e).floatValue() : 0;
		}
		return v;
	}

	/**
	 * Draws the normal appearance of a form field (widget), fitted to its rectangle, unless it is
	 * hidden. The other annotations are drawn by the annotation manager over the page.
	 */
	void draw(PageContentProcessor processor, boolean isScreen) {
		if (dict.getResolved("/Subtype") != "/Widget") {
			return;
		}
		Object f = dict.getResolved("/F");
		int flags = (f instanceof Integer) ? ((Integer) f).intValue() : 0;
		if ((flags & 2) != 0 || (!isScreen && (flags & 4) == 0 && (flags & 32) != 0)) {
			return;
		}
		Object ap = dict.getResolved("/AP");
		if (!(ap instanceof PDFDict)) {
			return;
		}
		Object n = ((PDFDict) ap).getResolved("/N");
		if (n instanceof PDFDict) {
			Object state = dict.getResolved("/AS");
			n = (state instanceof String) ? ((PDFDict) n).getResolved((String) state) : null;
		}
		if (!(n instanceof PdfStream)) {
			return;
		}
		PdfStream form = (PdfStream) n;
		float[] rect = numbers(dict.getResolved("/Rect"), 4);
		float[] bbox = numbers(form.getDict().getResolved("/BBox"), 4);
		if (rect == null || bbox == null) {
			return;
		}
		float bw = bbox[2] - bbox[0];
		float bh = bbox[3] - bbox[1];
		float sx = bw != 0 ? (Math.abs(rect[2] - rect[0])) / bw : 1;
		float sy = bh != 0 ? (Math.abs(rect[3] - rect[1])) / bh : 1;
		float x = Math.min(rect[0], rect[2]);
		float y = Math.min(rect[1], rect[3]);
		processor.drawForm(form, new float[] {sx, 0, 0, sy, x - bbox[0] * sx, y - bbox[1] * sy});
	}
}
