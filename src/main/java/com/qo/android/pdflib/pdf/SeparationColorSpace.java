/*
 * Converts a one-component tint to RGB through a tint function and an alternate colour space.
 * parse builds the space from a four-entry array. toRgb runs the function on the tint and lets the
 * alternate space make the final colour.
 */
package com.qo.android.pdflib.pdf;

/**
 * The Separation colour space: one colorant, turned by its tint transform into the alternate
 * space.
 */
final class SeparationColorSpace extends ColorSpace {
	private String name;
	private ColorSpace alternateSpace;
	private PdfFunction function;

	private SeparationColorSpace() {
	}

	static ColorSpace parse(PdfArray arr) {
		// The array must have four entries, with the colorant name held as a String at index 1.
		if (arr.size() != 4 || !(arr.getObject(1) instanceof String)) {
			PdfLog.error(-1, "Bad Separation color space");
			return null;
		}
		SeparationColorSpace cs = new SeparationColorSpace();
		// The first character is dropped, so "/None" becomes "None", which isDeviceNone tests for.
		cs.name = ((String) arr.getObject(1)).substring(1);
		cs.alternateSpace = ColorSpace.createColorSpace(arr.getObject(2));
		if (cs.alternateSpace == null) {
			PdfLog.error(-1, "Bad Separation color space (alternate color space)");
			return null;
		}
		cs.function = PdfFunction.parse(arr.getObject(3));
		return cs.function == null ? null : cs;
	}

	@Override
	int getTypeId() {
		return 8;
	}

	@Override
	RgbColor toRgb(FixedVector cin) {
		// The tint is in 16.16 fixed point, so 32768 gives the function an input of 0.5.
		double[] in = {(double) cin.values[0] / 65536};
		double[] out = new double[32];
		function.transform(in, out);
		FixedVector alt = new FixedVector();
		for (int i = 0; i < alternateSpace.getComponentCount(); i++) {
			// Only as many outputs as the alternate space has components are used, each scaled
			// back to fixed point; for example, 0.25 becomes 16384.
			alt.values[i] = (int) (out[i] * 65536.0);
		}
		return alternateSpace.toRgb(alt);
	}

	@Override
	int getComponentCount() {
		return 1;
	}

	@Override
	FixedVector getInitialColor() {
		FixedVector v = new FixedVector();
		// 0x10000 is a tint of 1.0, the full colorant.
		v.values[0] = 0x10000;
		return v;
	}

	@Override
	boolean isDeviceNone() {
		return "None".equals(name);
	}

	String getName() {
		return name;
	}

	ColorSpace getAlternateSpace() {
		return alternateSpace;
	}

	DoubleTable getFunction() {
		return function;
	}

	@Override
	public Object clone() {
		SeparationColorSpace cs = new SeparationColorSpace();
		cs.name = name;
		cs.alternateSpace = (ColorSpace) alternateSpace.clone();
		cs.function = (PdfFunction) function.clone();
		return cs;
	}
}
