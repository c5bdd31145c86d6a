package com.qo.android.pdflib.pdf;

/**
 * The Pattern colour space. Colours set in it come from a pattern; an uncoloured pattern takes
 * its colour in the underlying space.
 */
final class PatternColorSpace extends ColorSpace {
	private final ColorSpace under;

	PatternColorSpace(ColorSpace under) {
		this.under = under;
	}

	ColorSpace getUnderlyingSpace() {
		return under;
	}

	@Override
	int getTypeId() {
		return 10;
	}

	@Override
	RgbColor toRgb(FixedVector components) {
		return under != null ? under.toRgb(components) : new RgbColor(0, 0, 0);
	}

	@Override
	int getComponentCount() {
		return under != null ? under.getComponentCount() : 1;
	}

	@Override
	FixedVector getInitialColor() {
		return under != null ? under.getInitialColor() : new FixedVector();
	}

	@Override
	public Object clone() {
		return new PatternColorSpace(under != null ? (ColorSpace) under.clone() : null);
	}
}
