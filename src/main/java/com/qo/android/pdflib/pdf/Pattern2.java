package com.qo.android.pdflib.pdf;

/**
 * A pattern of a Pattern colour space: 1 tiling, 2 shading.
 */
abstract class Pattern2 implements Cloneable {
	private int patternType;

	Pattern2() {
	}

	Pattern2(int patternType) {
		this.patternType = patternType;
	}

	final int getPatternType() {
		return patternType;
	}

	final void copyTo(Pattern2 target) {
		target.patternType = patternType;
	}

	@Override
	public abstract Object clone();
}
