/*
 * Builds a type 3 shading from its dictionary and turns a parameter t into a colour. parse checks
 * /Coords, reads /Domain, /Function and /Extend, then hands the colour space, /Background and
 * /BBox to the shared parseDictionary; a null result means the dictionary was rejected. evaluate
 * runs the functions on t and packs their outputs into a fixed-point vector. clone copies the
 * arrays and clones each function, so a copy shares neither with the original.
 */
package com.qo.android.pdflib.pdf;

/**
 * A radial shading (type 3): colours along t from the circle (x0, y0, r0) to (x1, y1, r1).
 */
final class RadialShading extends Shading {
	private float[] coords;
	private float t0;
	private float t1 = 1;
	private PdfFunction[] functions;
	private int functionCount;
	private boolean extendStart;
	private boolean extendEnd;

	private RadialShading() {
	}

	static RadialShading parse(PDFDict dict) {
		Object c = dict.getResolved("/Coords");
		// Exactly six entries are required, because the loop below reads indices 0 to 5 with no
		// further check.
		if (!(c instanceof PdfArray) || ((PdfArray) c).size() != 6) {
			PdfLog.log(-1, "Missing or invalid Coords in shading dictionary");
			return null;
		}
		RadialShading s = new RadialShading();
		s.coords = new float[6];
		for (int i = 0; i < 6; i++) {
			Object o = ((PdfArray) c).getObject(i);
			// A coordinate that is not a number becomes 0 instead of rejecting the shading.
			s.coords[i] = (o instanceof Number) ? ((Number) o).floatValue() : 0;
		}
		Object d = dict.getResolved("/Domain");
		// Without a two-entry /Domain the fields keep their defaults of 0 and 1.
		if (d instanceof PdfArray && ((PdfArray) d).size() == 2) {
			Object a = ((PdfArray) d).getObject(0);
			Object b = ((PdfArray) d).getObject(1);
			s.t0 = (a instanceof Number) ? ((Number) a).floatValue() : 0;
			s.t1 = (b instanceof Number) ? ((Number) b).floatValue() : 1;
		}
		Object f = dict.getResolved("/Function");
		if (f instanceof PdfArray) {
			// At most 32 functions are kept, one for each of the 32 output slots that evaluate
			// fills, and any further entries are ignored.
			s.functionCount = Math.min(32, ((PdfArray) f).size());
			s.functions = new PdfFunction[s.functionCount];
			for (int i = 0; i < s.functionCount; i++) {
				// If any function cannot be built, the whole shading is rejected.
				if ((s.functions[i] = PdfFunction.create(((PdfArray) f).getObject(i))) == null) {
					return null;
				}
			}
		} else {
			s.functionCount = 1;
			s.functions = new PdfFunction[] {PdfFunction.create(f)};
			if (s.functions[0] == null) {
				return null;
			}
		}
		Object e = dict.getResolved("/Extend");
		if (e instanceof PdfArray && ((PdfArray) e).size() == 2) {
			// Only a real Boolean true counts, and any other entry leaves the flag false.
			s.extendStart = Boolean.TRUE.equals(((PdfArray) e).getObject(0));
			s.extendEnd = Boolean.TRUE.equals(((PdfArray) e).getObject(1));
		}
		return s.parseDictionary(dict) ? s : null;
	}

	float[] getCoords() {
		return coords;
	}

	boolean isExtendStart() {
		return extendStart;
	}

	boolean isExtendEnd() {
		return extendEnd;
	}

	/** The colour at t (in the domain). */
	FixedVector evaluate(double t) {
		double[] in = {t};
		double[] out = new double[32];
		FixedVector v = new FixedVector();
		// A single function gives every component from one call, so all 32 outputs are copied.
		// With several functions, function i supplies component i from its first output.
		if (functionCount == 1) {
			functions[0].evaluate(in, out);
			for (int i = 0; i < 32; i++) {
				v.values[i] = FixedVector.doubleToFixed(out[i]);
			}
		} else {
			for (int i = 0; i < functionCount; i++) {
				functions[i].evaluate(in, out);
				v.values[i] = FixedVector.doubleToFixed(out[0]);
			}
		}
		return v;
	}

	@Override
	public Object clone() {
		RadialShading s = new RadialShading();
		copyTo(s);
		s.coords = coords.clone();
		s.t0 = t0;
		s.t1 = t1;
		s.functionCount = functionCount;
		s.functions = new PdfFunction[functions.length];
		for (int i = 0; i < functions.length; i++) {
			s.functions[i] = (PdfFunction) functions[i].clone();
		}
		s.extendStart = extendStart;
		s.extendEnd = extendEnd;
		return s;
	}
}
