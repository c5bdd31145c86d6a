package com.qo.android.pdflib.pdf;

/**
 * The overprint setting of fills or strokes (OP and op in an ExtGState).
 */
final class OverprintFlag {
	private boolean set;

	OverprintFlag(boolean set) {
		this.set = set;
	}

	boolean isSet() {
		return set;
	}
}
