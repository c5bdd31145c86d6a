/*
 * Holds a background and a foreground ARGB color, by default opaque white behind opaque black;
 * equals compares both values.
 */
package com.qo.android.am.pdflib.render;

public final class ColorPair
{
	public int backgroundColor;
	public int foregroundColor;

	public ColorPair()
	{
		backgroundColor = 0xFFFFFFFF;
		foregroundColor = 0xFF000000;
	}

	public ColorPair(int back, int fore)
	{
		backgroundColor = back;
		foregroundColor = fore;
	}

	//
	// Methods:
	//

	@Override
	public final boolean equals(Object o)
	{
		return (((ColorPair) o).backgroundColor == backgroundColor && ((ColorPair) o).foregroundColor == foregroundColor);
	}
}
