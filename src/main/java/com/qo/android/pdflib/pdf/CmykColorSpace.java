/*
 * Converts CMYK colors to RgbColor. The four components are fixed-point values scaled by 65536, so
 * 0x10000 means 1.0. Rather than using a plain 1 - x formula, it blends a fixed set of corner
 * colors. ColorSpace.createColorSpace creates it for /DeviceCMYK or /CMYK.
 */
package com.qo.android.pdflib.pdf;

final class CmykColorSpace extends ColorSpace
{
	@Override
	final int getTypeId()
	{
		return 4;
	}

	@Override
	final RgbColor toRgb(FixedVector cmyk)
	{
		final double c = (double) cmyk.values[0] / 65536;
		final double m = (double) cmyk.values[1] / 65536;
		final double y = (double) cmyk.values[2] / 65536;
		final double k = (double) cmyk.values[3] / 65536;
		final double nc = 1 - c;
		final double nm = 1 - m;
		final double ny = 1 - y;
		final double nk = 1 - k;
		// Weights of the CMYK corner colors; each channel is a weighted sum
		final double w[] = { nc * nm * ny * nk, nc * nm * ny * k,
				nc * nm * y * nk, nc * nm * y * k, nc * m * ny * nk, nc * m * y
						* nk, c * nm * ny * nk, c * nm * ny * k, c * nm * y * nk,
				c * m * ny * nk, c * m * y * nk };
		// Worked case: with all four inputs at 0, only w[0] is 1, so r = g = b = 1. With only k =
		// 1, only w[1] is 1, so the result is about (0.1373, 0.1216, 0.1255).
		final double r = 0.2118 * w[10] + (nc * m * y * k * 0.1333
				+ (0.1373 * w[1] + w[0] + w[2] + 0.1098 * w[3] + 0.9255 * w[4]
						+ nc * m * ny * k * 0.1412 + 0.9294 * w[5])
				+ 0.1804 * w[9]);
		final double g = 0.2119 * w[10] + (nm * c * y * k * 0.0745
				+ (w[2] * 0.949 + (0.1216 * w[1] + w[0]) + w[3] * 0.102
						+ 0.1098 * w[5] + 0.6784 * w[6] + 0.0588 * w[7]
						+ 0.651 * w[8])
				+ 0.1922 * w[9]);
		final double b = w[10] * 0.2235 + (k * (ny * (c * m)) * 0.0078
				+ (w[0] + w[1] * 0.1255 + w[4] * 0.549 + w[5] * 0.1412
						+ w[6] * 0.9373 + w[7] * 0.1412 + w[8] * 0.3137
						+ w[9] * 0.5725));
		// The cast truncates and the clamp bounds the result, because inputs outside 0..1 can push
		// a sum outside 0..1; for example, r = 1.02 gives 66846, which clamps to 0x10000.
		final int rFixed = ColorSpace.clampFixed((int) (r * 65536.0));
		final int gFixed = ColorSpace.clampFixed((int) (g * 65536.0));
		final int bFixed = ColorSpace.clampFixed((int) (b * 65536.0));
		return new RgbColor(rFixed, gFixed, bFixed);
	}

	@Override
	final int getComponentCount()
	{
		return 4;
	}

	@Override
	final FixedVector getInitialColor()
	{
		FixedVector vec = new FixedVector();
		// Only the fourth (K) component is set, to 1.0.
		vec.values[3] = 0x10000;
		return vec;
	}

	@Override
	@SuppressWarnings("javadoc")
	public final Object clone()
	{
		return (Object) new CmykColorSpace();
	}
}
