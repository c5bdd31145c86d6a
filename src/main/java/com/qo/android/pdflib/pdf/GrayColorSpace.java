/*
 * Maps a one-component gray value to RGB by copying the clamped fixed-point level into all three
 * channels; for example, 0x8000 gives (0x8000, 0x8000, 0x8000).
 */
package com.qo.android.pdflib.pdf;

final class GrayColorSpace extends ColorSpace
{
	@Override
	final int getTypeId()
	{
		return 0;
	}

	@Override
	final RgbColor toRgb(FixedVector gray)
	{
		final int value = ColorSpace.clampFixed(gray.values[0]);
		return new RgbColor(value, value, value);
	}

	@Override
	final int getComponentCount()
	{
		return 1;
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
		return (Object) new GrayColorSpace();
	}
}
