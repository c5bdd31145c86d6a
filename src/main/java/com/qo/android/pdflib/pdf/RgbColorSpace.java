/*
 * Passes three fixed-point components straight through as RGB, clamping each to 0..0x10000.
 * createColorSpace builds it for /DeviceRGB or /RGB.
 */
package com.qo.android.pdflib.pdf;

final class RgbColorSpace extends ColorSpace
{
	@Override
	final int getTypeId()
	{
		return 2;
	}

	@Override
	final RgbColor toRgb(FixedVector rgb)
	{
		return new RgbColor(ColorSpace.clampFixed(rgb.values[0]), ColorSpace
				.clampFixed(rgb.values[1]), ColorSpace
				.clampFixed(rgb.values[2]));
	}

	@Override
	final int getComponentCount()
	{
		return 3;
	}

	@Override
	final FixedVector getInitialColor()
	{
		return new FixedVector();
	}

	@Override
	@SuppressWarnings("javadoc")
	public final Object clone()
	{
		return (Object) new RgbColorSpace();
	}
}
