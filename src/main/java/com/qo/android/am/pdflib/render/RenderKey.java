/*
 * Collects the parameters of a render. The constructor packs four font style tests and two
 * booleans into flag bits 1 to 32 and keeps the two low/high pairs in params[0..3].
 * computeCacheKey packs similar inputs into 32 bytes and returns their CRC32, leaving out rotation
 * and version.
 */
package com.qo.android.am.pdflib.render;

import com.qo.android.pdflib.pdf.PDFFont;

import java.util.zip.CRC32;

public final class RenderKey
{
	//
	// Members:
	//

	public int width, height;
	public float scale;
	public boolean gray;
	public int[] params, lookup;
	public ShapeList[] shapeTable;
	public int flags, version, dpi, rotation;

	public PDFFont settings;

	//
	// Constructors:
	//

	public RenderKey(int w, int h, boolean shouldUseJavaStretch, boolean shouldUseJavaLines, int dpi, float scale, int low1, int high1, int low2, int high2, int rotation, PDFFont settings, int version)
	{
		// Only slots 0 to 3 are filled here; slots 4 and 5 stay 0.
		this.params = new int[6];
		width = w;
		height = h;
		this.dpi = dpi;
		this.scale = scale;
		params[0] = low1;
		params[1] = high1;
		params[2] = low2;
		params[3] = high2;
		this.rotation = rotation;
		this.settings = settings;
		this.version = version;
		if (settings.isForceBold())
			flags |= 1;
		if (settings.isItalic())
			flags |= 2;
		if (settings.isSerif())
			flags |= 4;
		if (settings.isFixedPitch())
			flags |= 8;
		if (shouldUseJavaStretch)
			flags |= 16;
		if (shouldUseJavaLines)
			flags |= 32;

		// A font index of 4 marks the key as gray, and an index of 3 allocates 256 empty shape
		// list slots.
		if (settings.getFontIndex() == 4)
			gray = true;
		if (settings.getFontIndex() == 3)
			shapeTable = new ShapeList[256];
	}

	//
	// Methods:
	//

	static public int computeCacheKey(int w, int h, boolean shouldUseJavaStretch, boolean shouldUseJavaLines, int dpi, float scale, int low1, int high1, int low2, int high2, PDFFont settings)
	{
		CRC32 crc = new CRC32();
		byte temp[] = new byte[32];
		if (settings.isForceBold())
			temp[0] = 1;
		if (settings.isItalic())
			temp[1] = 1;
		if (settings.isSerif())
			temp[2] = 1;
		if (settings.isFixedPitch())
			temp[3] = 1;

		// Width and each low/high value contribute only their low 16 bits, while height, dpi and
		// the settings hash contribute all 32 bits.
		temp[4] = (byte) w;
		temp[5] = (byte) (w >> 8);
		temp[6] = (byte) (low1);
		temp[7] = (byte) (low1 >> 8);
		temp[8] = (byte) (high1);
		temp[9] = (byte) (high1 >> 8);
		temp[10] = (byte) (low2);
		temp[11] = (byte) (low2 >> 8);
		temp[12] = (byte) (high2);
		temp[13] = (byte) (high2 >> 8);
		temp[14] = (byte) h;
		temp[15] = (byte) (h >> 8);
		temp[16] = (byte) (h >> 16);
		temp[17] = (byte) (h >> 24);
		temp[18] = (byte) settings.hashCode();
		temp[19] = (byte) (settings.hashCode() >> 8);
		temp[20] = (byte) (settings.hashCode() >> 16);
		temp[21] = (byte) (settings.hashCode() >> 24);
		if (shouldUseJavaStretch)
			temp[22] = 1;
		if (shouldUseJavaLines)
			temp[23] = 1;

		temp[24] = (byte) dpi;
		temp[25] = (byte) (dpi >> 8);
		temp[26] = (byte) (dpi >> 16);
		temp[27] = (byte) (dpi >> 24);

		// Scale is stored in hundredths, truncated, so 1.5 becomes 150 and 1.504 also becomes 150.
		int sc1 = (int) (100.0f * scale);
		temp[28] = (byte) sc1;
		temp[29] = (byte) (sc1 >> 8);
		temp[30] = (byte) (sc1 >> 16);
		temp[31] = (byte) (sc1 >> 24);
		crc.update(temp);
		// The 32-bit CRC is returned as an int, so the result can be negative.
		return (int) crc.getValue();
	}


}
