/*
 * Base class for PDF fonts. createFont reads /BaseFont and /Subtype, picks a subclass and an
 * integer font-type code, and records the resource name. Subclasses call loadFontDescriptor to
 * read flags, metrics and the bounding box, and to locate an embedded font file. That step can
 * correct fontType to match the file actually found. parseToUnicode loads a ToUnicode CMap, either
 * from a shared cache keyed by reference or by reading the stream. loadFontFile looks for an
 * external file by base font name, and copyInto copies shared metadata into a subclass clone.
 */
package com.qo.android.pdflib.pdf;

import android.graphics.Path;

import java.io.IOException;

import com.qo.android.am.pdflib.fofi.FontFile;
import com.qo.android.am.pdflib.fofi.FontProgram;

public abstract class PDFFont implements Cloneable
{
	/**
	 * Suffix lists passed to PdfConfig.findFontFile by loadFontFile for type codes 2 and 6.
	 */
	private static final String[] type1Ext = { ".pfa", ".pfb", ".ps", "" };
	private static final String[] ttEx = { ".ttf" };
	protected int fontType;
	protected int fontIndex;
	protected String baseFont;
	/**
	 * Holds the base font name given to the constructor, even if baseFont is later reassigned.
	 */
	private String originalBaseFont;
	protected String descriptorFontName;
	protected PDFRef fontFileRef;
	protected PdfStreamObject fontFileStream;
	protected String fontFilePath;
	protected CMap toUnicodeMap;
	protected int flags;
	protected float[] fontMatrix;
	protected float[] fontBBox;
	protected int missingWidth;
	protected int ascent;
	protected int descent;
	private PDFRef ref;
	public String resourceName;
	public Path[] glyphPaths;
	public boolean[] glyphFlags;
	public int[] glyphCodes;
	public float glyphScale;
	public FontFile fontFile;
	public FontProgram fontProgram;
	public boolean useCache = false;

	/**
	 * Allocates only the matrix and bounding box arrays; ref and the name fields stay null.
	 */
	PDFFont()
	{
		fontMatrix = new float[6];
		fontBBox = new float[4];
	}

	PDFFont(PDFRef ref, String baseFont)
	{
		fontMatrix = new float[6];
		fontBBox = new float[4];

		this.ref = ref;
		this.baseFont = baseFont;
		this.originalBaseFont = this.baseFont;
		descriptorFontName = null;
		fontFileRef = null;
		fontFileStream = null;
		fontFilePath = null;
		toUnicodeMap = null;
	}

	public static PDFFont createFont(XrefTable xref, String fontName,
			PDFRef fontRef, PDFDict fontDict)
	{
		PDFFont font = null;
		// A missing or non-name /BaseFont leaves fontName2 null, and the subclass receives null.
		final Object baseFontObj = fontDict.getResolved("/BaseFont");
		String fontName2;
		if (baseFontObj instanceof String
				&& ((String) baseFontObj).startsWith("/"))
		{
			fontName2 = ((String) baseFontObj).substring(1);
		}
		else
		{
			fontName2 = null;
		}
		final Object typeObj = fontDict.getResolved("/Subtype");

		// Mapping traced from the branches: /Type1 and /MMType1 give code 2, /Type1C gives 3,
		// /Type3 gives 5, /TrueType gives 6, and an unknown subtype gives 1 after logging.
		if (typeObj.equals("/Type1")
				|| typeObj.equals("/MMType1"))
		{
			font = new Type3Font(xref, fontRef, fontName2, 2, fontDict);
		}
		else if (typeObj.equals("/Type1C"))
		{
			font = new Type3Font(xref, fontRef, fontName2, 3, fontDict);
		}
		else if (typeObj.equals("/Type3"))
		{
			font = new Type3Font(xref, fontRef, fontName2, 5, fontDict);
		}
		else if (typeObj.equals("/TrueType"))
		{
			font = new Type3Font(xref, fontRef, fontName2, 6, fontDict);
		}
		else if (typeObj.equals("/Type0"))
		{
			try
			{
				if (false)
				{
					throw (SyntaxException) null;
				}
				font = new Type0Font(xref, fontRef, fontName2, fontDict);
			}
			catch (SyntaxException e)
			{
				PdfLog.error(-1,
						e.getMessage());
				// font is still null here, so a failed Type0 parse returns null without setting
				// resourceName.
				return font;
			}
		}
		else
		{
			final String typeName = typeObj instanceof String ? (String) typeObj
					: "???";
			PdfLog.error(-1,
					new String("Unknown font type: '" + typeName + "'"));
			font = new Type3Font(xref, fontRef, fontName2, 1, fontDict);
		}
		// The first character of the resource key is dropped, so "/F1" becomes "F1"; fontName must
		// be non-empty.
		font.resourceName = fontName.substring(1);
		return font;
	}

	public final void selectGlyph(int code)
	{
		// fontFile must already be set before this is called.
		fontFile.selectGlyph(code);
	}

	protected final void loadFontDescriptor(XrefTable xref, PDFDict fontDict)
	{
		// Only missingWidth is reset on each call; the other fields keep their previous values
		// when the descriptor omits them.
		missingWidth = 0;
		final Object descObj = fontDict
				.getResolved("/FontDescriptor");
		if (descObj instanceof PDFDict)
		{
			final PDFDict desc = (PDFDict) descObj;
			final Object flagsObj = desc.getResolved("/Flags");
			if (flagsObj instanceof Integer)
			{
				flags = (int) flagsObj;
			}
			final Object fontNameObj = desc.getResolved("/FontName");
			if (fontNameObj instanceof String
					&& ((String) fontNameObj).startsWith("/"))
			{
				descriptorFontName = ((String) fontNameObj).substring(1);
			}
			// Embedded files are tried in the order /FontFile, /FontFile2, /FontFile3, and the
			// first indirect reference found wins.
			final Object fontFileObj = desc.getRaw("/FontFile");
			if (fontFileObj instanceof PDFRef)
			{
				fontFileRef = (PDFRef) fontFileObj;
				if (fontType != 2)
				{
					PdfLog.error(-1, new String(
							"Mismatch between font type and embedded font file"));
					fontType = 2;
				}
			}
			if (fontFileRef == null)
			{
				final Object fontFile2Obj = desc.getRaw("/FontFile2");
				if (fontFile2Obj instanceof PDFRef)
				{
					fontFileRef = (PDFRef) fontFile2Obj;
					if (fontType != 6 && fontType != 11)
					{
						PdfLog.error(-1, new String(
								"Mismatch between font type and embedded font file"));
						// A FontFile2 on a font with code 8 is promoted to 11; any other mismatch
						// becomes 6.
						fontType = (fontType == 8) ? 11 : 6;
					}
				}
			}
			if (fontFileRef == null)
			{
				final Object fontFile3Obj = desc.getRaw("/FontFile3");
				if (fontFile3Obj instanceof PDFRef)
				{
					final Object obj2 = xref.getObject((PDFRef) fontFile3Obj);
					if (obj2 instanceof PdfStreamObject)
					{
						final Object sub2Obj = ((PdfStreamObject) obj2).getDict()
								.getResolved("/Subtype");
						// Subtype names are compared by reference, as in
						// ColorSpace.createColorSpace.
						if (sub2Obj == "/Type1")
						{
							fontFileRef = (PDFRef) fontFile3Obj;
							if (fontType != 2)
							{
								PdfLog.error(-1,
										new String(
												"Mismatch between font type and embedded font file"));
								fontType = 2;
							}
						}
						else if (sub2Obj == "/Type1C")
						{
							fontFileRef = (PDFRef) fontFile3Obj;
							if (fontType != 2 && fontType != 3)
							{
								PdfLog.error(-1,
										new String(
												"Mismatch between font type and embedded font file"));
							}
							fontType = 3;
						}
						else if (sub2Obj == "/TrueType")
						{
							fontFileRef = (PDFRef) fontFile3Obj;
							if (fontType != 6)
							{
								PdfLog.error(-1, new String(
										"Mismatch between font type and embedded font file"));
								fontType = 6;
							}
						}
						else if (sub2Obj == "/CIDFontType0C")
						{
							fontFileRef = (PDFRef) fontFile3Obj;
							if (fontType != 8)
							{
								PdfLog.error(-1,
										new String(
												"Mismatch between font type and embedded font file"));
							}
							// A CIDFontType0C file always sets code 9; the mismatch is only
							// logged.
							fontType = 9;
						}
						else if (sub2Obj == "/OpenType")
						{
							fontFileRef = (PDFRef) fontFile3Obj;
							// OpenType upgrades the declared type: 6 to 7, 2 to 4, 8 to 10 and 11
							// to 12. Any other code is logged and kept.
							if (fontType == 6)
							{
								fontType = 7;
							}
							else if (fontType == 2)
							{
								fontType = 4;
							}
							else if (fontType == 8)
							{
								fontType = 10;
							}
							else if (fontType == 11)
							{
								fontType = 12;
							}
							else
							{
								PdfLog.error(-1,
										new String(
												"Mismatch between font type and embedded font file"));
							}
						}
						else
						{
							// An unknown subtype leaves fontFileRef null, so no embedded file is
							// used.
							final String sub2Name = sub2Obj instanceof String ? (String) sub2Obj
									: "???";
							PdfLog.error(-1,
									new String(
											"Unknown embedded font type '"
													+ sub2Name + "'"));
						}
					}
				}
			}
			final Object missingWidthObj = desc
					.getResolved("/MissingWidth");
			if (missingWidthObj instanceof Number)
			{
				missingWidth = ((Number) missingWidthObj).intValue();
			}
			final Object ascentObj = desc.getResolved("/Ascent");
			if (ascentObj instanceof Number)
			{
				final int t = ((Number) ascentObj).intValue();
				// A zero value is ignored and the previous ascent kept.
				if (t != 0)
				{
					ascent = t;
				}
			}
			final Object descentObj = desc.getResolved("/Descent");
			if (descentObj instanceof Number)
			{
				final int t = ((Number) descentObj).intValue();
				if (t != 0)
				{
					descent = t;
				}
				// The sign check runs even when the new value was 0; for example, a stored descent
				// of 200 becomes -200.
				if (descent > 0)
				{
					descent = -descent;
				}
			}
			final Object fontBBoxObj = desc.getResolved("/FontBBox");
			if (fontBBoxObj instanceof PdfArray)
			{
				// Reads at most four entries; non-numeric entries leave that slot unchanged.
				for (int i = 0; i < 4 && i < ((PdfArray) fontBBoxObj).size(); ++i)
				{
					final Object bboxEnt = ((PdfArray) fontBBoxObj)
							.getObject(i);
					if (bboxEnt instanceof Number)
					{
						fontBBox[i] = ((Number) bboxEnt).floatValue();
					}
				}
			}
			if (fontFileRef != null)
			{
				final Object fd = xref.getObject(fontFileRef);
				if (fd instanceof PdfStreamObject)
				{
					fontFileStream = (PdfStreamObject) fd;
				}
				else
				{
					PdfLog.error(-1, new String(
							"Embedded font file is not a stream"));
					// The reference is cleared so that later code sees no embedded file.
					fontFileRef = null;
				}
			}
		}
	}

	protected static CMap parseToUnicode(PDFDict dict,
			int codeLengthByte, CMap toUnicodeMap)
	{
		PDFRef ref = null;
		// The cache is tried only when the caller passes no map and /ToUnicode is an indirect
		// reference; a cache hit returns immediately.
		if (toUnicodeMap == null)
		{
			final Object obj = dict.getRaw("/ToUnicode");
			if (obj instanceof PDFRef)
			{
				ref = (PDFRef) obj;
				toUnicodeMap = PdfConfig.instance
						.loadCidCollection(null, ref);
				if (toUnicodeMap != null)
				{
					return toUnicodeMap;
				}
			}
		}
		final Object obj2 = dict.getResolved("/ToUnicode");
		if (!(obj2 instanceof PdfStreamObject))
		{
			// A missing or non-stream /ToUnicode returns null, discarding any map the caller
			// passed in.
			toUnicodeMap = null;
		}
		else
		{
			final PdfStreamObject str = (PdfStreamObject) obj2;
			str.reset();
			int len = 0;
			byte[] buf = null;
			try
			{
				if (false)
				{
					throw new IOException();
				}
				int size = 2048;
				// bytes still free in the buffer for the next read
				int chunk = 2048;
				buf = new byte[size];
				int n = 0;
				while (true)
				{
					n = str.read(buf, len, chunk);
					if (n > 0)
					{
						len += n;
					}
					// A short read ends the loop, including a read of 0 or -1. For example, with
					// 3000 bytes: the first read fills 2048, so the buffer grows to 4096 with
					// chunk 2048; the second read returns 952, which is less than 2048, so len is
					// 3000.
					if (n < chunk)
					{
						break;
					}
					final int newSize = size + size;
					final byte[] buf2 = new byte[newSize];
					System.arraycopy(buf, 0, buf2, 0, len);
					buf = buf2;
					// The new free space equals the old size, because the first half of the
					// doubled buffer is already full.
					chunk = size;
					size = newSize;
				}
			}
			catch (IOException ex)
			{
			}
			// The buffer is trimmed to exactly the bytes read before parsing.
			final byte[] buf3 = new byte[len];
			System.arraycopy(buf, 0, buf3, 0, len);
			buf = buf3;
			str.close();
			if (toUnicodeMap != null)
			{
				// A map passed in by the caller is extended in place rather than replaced.
				toUnicodeMap.parse(buf, codeLengthByte);
			}
			else
			{
				// ref is null when /ToUnicode was a direct stream; the new map is added to the
				// shared cache in either case.
				toUnicodeMap = CMap.fromRef(ref, buf, codeLengthByte);
				PdfConfig.instance.addCidCollection(toUnicodeMap);
			}
		}
		return toUnicodeMap;
	}

	protected final void loadFontFile()
	{
		// Only type codes 2 and 6 search for a file; otherwise fontFilePath is left unchanged.
		if (baseFont != null)
		{
			if (fontType == 2)
			{
				fontFilePath = PdfConfig.instance.findFontFile(baseFont,
						PDFFont.type1Ext);
			}
			else if (fontType == 6)
			{
				fontFilePath = PdfConfig.instance.findFontFile(baseFont,
						PDFFont.ttEx);
			}
		}
	}

	public final PDFRef getRef()
	{
		return ref;
	}

	public final String getBaseFont()
	{
		return baseFont;
	}

	public final String getOriginalBaseFont()
	{
		return originalBaseFont;
	}

	public final int getFontType()
	{
		return fontType;
	}

	public final int getFontIndex()
	{
		return fontIndex;
	}

	public final void setFontIndex(final int fontIndex)
	{
		this.fontIndex = fontIndex;
	}

	public boolean isComposite()
	{
		return false;
	}

	public final CMap getToUnicode()
	{
		return toUnicodeMap;
	}

	public final int getFlags()
	{
		return flags;
	}

	public final boolean isFixedPitch()
	{
		return (flags & 0x1) != 0x0;
	}

	public final boolean isSerif()
	{
		return (flags & 0x2) != 0x0;
	}

	public final boolean isSymbolic()
	{
		return (flags & 0x4) != 0x0;
	}

	public final boolean isItalic()
	{
		return (flags & 0x40) != 0x0;
	}

	public final boolean isForceBold()
	{
		return (flags & 0x40000) != 0x0;
	}

	public final float[] getFontMatrix()
	{
		return fontMatrix;
	}

	public final float[] getFontBBox()
	{
		return fontBBox;
	}

	public final int getAscent()
	{
		return ascent;
	}

	public final int getDescent()
	{
		return descent;
	}

	public int getWritingMode()
	{
		return 0;
	}

	public abstract void measureChars(char[] c, int offset, int len,
			int wMode, float[] vec);

	abstract void renderGlyph(ScanState sc, String op, int codeLengthByte,
			int codeLength);

	public final int getMissingWidth()
	{
		return missingWidth;
	}

	@Override
	public Object clone()
	{
		return null;
	}

	protected final void copyInto(PDFFont dest)
	{
		// ref must be non-null. Only name, type, flag, file-location and metric fields are copied.
		// toUnicodeMap, fontFileStream, fontIndex, resourceName and the glyph and font-file fields
		// are not copied.
		dest.ref = new PDFRef(ref.getNum(), ref.getGen());
		if (baseFont != null)
		{
			dest.baseFont = new String(baseFont);
		}
		if (originalBaseFont != null)
		{
			dest.originalBaseFont = new String(originalBaseFont);
		}
		dest.fontType = fontType;
		dest.flags = flags;
		if (descriptorFontName != null)
		{
			dest.descriptorFontName = new String(descriptorFontName);
		}
		if (fontFileRef != null)
		{
			dest.fontFileRef = new PDFRef(fontFileRef.getNum(), fontFileRef
					.getGen());
		}
		if (fontFilePath != null)
		{
			dest.fontFilePath = new String(fontFilePath);
		}
		// The arrays are cloned so that source and destination do not share a matrix or bounding
		// box.
		dest.fontMatrix = fontMatrix.clone();
		dest.fontBBox = fontBBox.clone();
		dest.missingWidth = missingWidth;
		dest.ascent = ascent;
		dest.descent = descent;
	}
}
