package com.qo.android.pdflib.pdf;

/**
 * A pattern of a Pattern colour space: 1 tiling, 2 shading.
 */
abstract class PdfPattern implements Cloneable {
	private int patternType;

	PdfPattern() {
	}

	PdfPattern(int patternType) {
		this.patternType = patternType;
	}

	final int getPatternType() {
		return patternType;
	}

	final void copyTo(PdfPattern target) {
		target.patternType = patternType;
	}

	@Override
	public abstract Object clone();
}
