/*
 * Reads a Coons (type 6) or tensor-product (type 7) patch mesh from a bit-packed stream into a
 * list of patches, each a flag followed by control points and corner colours scaled through
 * /Decode. A nonzero flag reuses an edge of the previous patch, so patches must be read in stream
 * order. getColor turns a patch colour into components, through the single /Function when there is
 * one.
 */
package com.qo.android.pdflib.pdf;

import java.util.Vector;

/**
 * A Coons (type 6) or tensor-product (type 7) patch mesh shading: the patches, each with its 12
 * or 16 control points and the colours of its four corners.
 */
final class PatchShading extends Shading {
	/** One patch: the control points (x, y pairs) and the corner colours. */
	static final class Patch {
		final float[] points;
		final double[][] colors;

		Patch(float[] points, double[][] colors) {
			this.points = points;
			this.colors = colors;
		}
	}

	private int type;
	private final Vector<Patch> patches = new Vector<Patch>();
	private PdfFunction[] functions;

	private PatchShading() {
	}

	private static int intOf(Object o) {
		// Non-Integer entries read as -1 so the check in parse rejects them.
		return (o instanceof Integer) ? ((Integer) o).intValue() : -1;
	}

	static PatchShading parse(int type, PDFDict d, PdfStreamObject s) {
		int bpCoord = intOf(d.getResolved("/BitsPerCoordinate"));
		int bpComp = intOf(d.getResolved("/BitsPerComponent"));
		int bpFlag = intOf(d.getResolved("/BitsPerFlag"));
		Object decodeObj = d.getResolved("/Decode");
		// /Decode needs at least the x and y ranges and one component range.
		if (bpCoord <= 0 || bpComp <= 0 || bpFlag <= 0 || !(decodeObj instanceof PdfArray) || ((PdfArray) decodeObj).size() < 6) {
			PdfLog.log(-1, "Missing or invalid patch mesh parameters in shading dictionary");
			return null;
		}
		PdfArray decode = (PdfArray) decodeObj;
		double[] dec = new double[decode.size()];
		for (int i = 0; i < dec.length; i++) {
			Object o = decode.getObject(i);
			dec[i] = (o instanceof Number) ? ((Number) o).doubleValue() : 0;
		}
		PatchShading shading = new PatchShading();
		shading.type = type;
		Object f = d.getResolved("/Function");
		int comps;
		if (f != null) {
			shading.functions = new PdfFunction[] {PdfFunction.create(f)};
			comps = 1;
		} else {
			// Without a function each component has a range pair after the four coordinate
			// entries: a 10-entry /Decode gives 3 components.
			comps = (dec.length - 4) / 2;
		}
		int nPoints = type == 6 ? 12 : 16;
		BitReader bits = new BitReader(s);
		Patch prev = null;
		// With 8 bits per coordinate coordMax is 255; a raw x of 255 with x range 0 to 612 maps to
		// 612.
		double coordMax = Math.pow(2, bpCoord) - 1;
		double compMax = Math.pow(2, bpComp) - 1;
		while (true) {
			Long flagBits = bits.readBits(bpFlag);
			if (flagBits == null) {
				break;
			}
			int flag = flagBits.intValue();
			float[] pts = new float[nPoints * 2];
			double[][] colors = new double[4][comps];
			int start = 0;
			int startColor = 0;
			// Flag 1, 2 or 3 copies an edge of the previous patch into points 0 to 3 and two of
			// its corner colours into colours 0 and 1, so only the rest is read; a flag above 3
			// acts as 3.
			if (flag != 0 && prev != null) {
				// The shared edge of the previous patch (points and colours) starts this one.
				int[][] edge = {{3, 4, 5, 6}, {6, 7, 8, 9}, {9, 10, 11, 0}};
				int[] e = edge[Math.min(2, flag - 1)];
				for (int k = 0; k < 4; k++) {
					pts[2 * k] = prev.points[2 * e[k]];
					pts[2 * k + 1] = prev.points[2 * e[k] + 1];
				}
				// Flag 1 takes colours 1 and 2, flag 2 takes 2 and 3, flag 3 takes 3 and 0, as the
				// same arrays and not copies.
				colors[0] = prev.colors[Math.min(3, flag)];
				colors[1] = prev.colors[(Math.min(3, flag) + 1) % 4];
				start = 4;
				startColor = 2;
			}
			boolean ok = true;
			for (int k = start; k < nPoints && ok; k++) {
				Long x = bits.readBits(bpCoord);
				Long y = bits.readBits(bpCoord);
				if (x == null || y == null) {
					ok = false;
					break;
				}
				pts[2 * k] = (float) (dec[0] + x * (dec[1] - dec[0]) / coordMax);
				pts[2 * k + 1] = (float) (dec[2] + y * (dec[3] - dec[2]) / coordMax);
			}
			for (int c = startColor; c < 4 && ok; c++) {
				for (int k = 0; k < comps; k++) {
					Long v = bits.readBits(bpComp);
					if (v == null) {
						ok = false;
						break;
					}
					colors[c][k] = dec[4 + 2 * k] + v * (dec[5 + 2 * k] - dec[4 + 2 * k]) / compMax;
				}
			}
			// A patch cut short by the end of the data is dropped and reading stops.
			if (!ok) {
				break;
			}
			prev = new Patch(pts, colors);
			shading.patches.add(prev);
		}
		bits.finish();
		// The common shading entries are parsed last; a failure there discards the whole shading.
		return shading.parseDictionary(d) ? shading : null;
	}

	int getType() {
		return type;
	}

	Vector<Patch> getPatches() {
		return patches;
	}

	/** The colour for the given components (through the function, if there is one). */
	FixedVector getColor(double[] in) {
		FixedVector v = new FixedVector();
		if (functions != null && functions[0] != null) {
			// The function writes into a 32-slot buffer, all of which is copied.
			double[] out = new double[32];
			functions[0].evaluate(in, out);
			for (int i = 0; i < 32; i++) {
				v.values[i] = FixedVector.doubleToFixed(out[i]);
			}
		} else {
			for (int i = 0; i < in.length && i < 32; i++) {
				v.values[i] = FixedVector.doubleToFixed(in[i]);
			}
		}
		return v;
	}

	@Override
	public Object clone() {
		PatchShading s = new PatchShading();
		copyTo(s);
		s.type = type;
		// The clone gets its own patch list but shares the Patch objects and the function array.
		s.patches.addAll(patches);
		s.functions = functions;
		return s;
	}
}
