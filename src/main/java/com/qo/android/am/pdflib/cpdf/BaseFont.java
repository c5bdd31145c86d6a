/*
 * Wraps a font used to build annotation content. It either reuses a FontObj the renderer already
 * loaded from the PDF (SOURCE_FILE) or builds a new one from a font dictionary made by a subclass
 * (SOURCE_USER, marked dirty). The getInstance overloads resolve a name, size and colour by
 * searching the renderer's FontObj cache, then the page's /Font resources, and finally creating a
 * FontBase14 or FontType0, recording results in the shared static fontCache. An instance then
 * supplies metrics (ascent, line spacing, glyph and missing widths), reverse mapping from Unicode
 * to char codes, and serialization through renderToStream.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.CharCodeToUnicode;
import com.qo.android.am.pdflib.pdf.CpdfRender;
import com.qo.android.am.pdflib.pdf.FontEncodingTables;
import com.qo.android.am.pdflib.pdf.Gfx8BitFont;
import com.qo.android.am.pdflib.pdf.GfxFont;
import com.qo.android.am.pdflib.pdf.PDFArray;
import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFObject;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.pdf.XRef;
import com.qo.android.am.pdflib.render.FontObj;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class BaseFont {
	protected static final int SOURCE_NONE = 0; // Not defined
	protected static final int SOURCE_FILE = 1; // Font defined in PDF file
	protected static final int SOURCE_USER = 2; // User has specified font
												// attributes that mandate
												// adding or modifying a font
												// resource
	protected static final int USE_DIRECT_OBJS = 1;
	protected static final int USE_INDIRECT_OBJS = 2;

	protected static final int FONT_UNITS = 1000;

	/**
	 * Shared by every instance; the getInstance overloads consult it before constructing a new
	 * font.
	 */
	protected static FontCache fontCache = new FontCache();

	/**
	 * Entry 0 is the primary reference returned by getRef(); the list stays empty for a newly
	 * built font whose GfxFont has no ID.
	 */
	protected ArrayList<PDFRef> refs = new ArrayList<PDFRef>();
	protected String name;
	protected boolean dirty;
	protected int source; // SOURCE_NONE, SOURCE_FILE, etc
	/**
	 * Filled lazily by getMissingWidth; zero means not computed yet.
	 */
	protected float missingWidth;
	
	protected String encoding;
	protected CpdfRender pdfRender;
	protected FontObj fontObj;

	protected String getSubtype() {
		return "Type1";
	}

	protected abstract PDFDict makeFontDict(int flags);

	protected abstract void renderToStream(int flags, DataOutputStream out) throws IOException;

	abstract public int getNumRefs();

	public PDFRef getRef(int i) {
		return i < refs.size() ? refs.get(i) : null;
	}

	void addRef(PDFRef ref) {
		refs.add(ref);
	}

	void clearRefs() {
		refs.clear();
	}

	/**
	 * The name and primary reference come from the loaded GfxFont, and the font is marked
	 * file-sourced with dirty left false.
	 */
	BaseFont(FontObj fontObj, CpdfRender render) {
		name = fontObj.gfxFont.getOrigName();
		refs.add(fontObj.gfxFont.getID());
		this.pdfRender = render;
		this.fontObj = fontObj;
		this.source = SOURCE_FILE;
	}

	/**
	 * makeFontObj runs inside this constructor and sets source and dirty; any subclass override it
	 * reaches (getRsrcName, makeFontDict) executes before the subclass's own field initializers.
	 */
	BaseFont(String name, float size, int rgb, String encoding, CpdfRender render) {
		this.name = name;
		this.pdfRender = render;
		this.encoding = encoding;

		fontObj = makeFontObj(size, rgb);
		if (fontObj.gfxFont.getID() != null)
			refs.add(fontObj.gfxFont.getID());
	}

	/**
	 * A cached FontObj matching colour, size and name wins; otherwise a /Font reference on the
	 * page is loaded; otherwise a new font is built by name with no encoding.
	 */
	static BaseFont getInstance(String name, float size, int rgb, int pageIdx, CpdfRender render) {
		BaseFont font;
		Object obj = findFont(name, size, rgb, pageIdx, render);
		if (obj instanceof FontObj) {
			font = BaseFont.getInstance((FontObj) obj, render);
		} else if (obj instanceof PDFRef) {
			// Returns directly because the PDFRef overload already adds its result to fontCache.
			return BaseFont.getInstance((PDFRef) obj, name, size, rgb, pageIdx, render);
		} else {
			font = BaseFont.getInstance(name, size, rgb, null, render);

		}
		fontCache.add(font);
		return font;
	}

	/**
	 * Fetches the referenced font dictionary through the page's XRef; only the low 24 bits of rgb
	 * are kept, dropping alpha.
	 */
	static BaseFont getInstance(PDFRef ref, String name, float size, int rgb, int pageIdx, CpdfRender render) {
		XRef xref = render.getPage(pageIdx).getResourceDict().getXRef();
		FontObj fontObj = BaseFont.makeFontObj(xref, ref, name, size, 0xffffff & rgb);
		BaseFont font = BaseFont.getInstance(fontObj, render);
		fontCache.add(font);
		return font;
	}

	/**
	 * Alpha is stripped before the cache lookup, so colours differing only in alpha share a font.
	 * Base-14 names get FontBase14 and every other name becomes FontType0.
	 */
	static BaseFont getInstance(String name, float size, int rgb, String encoding, CpdfRender render) {
		rgb = 0xffffff & rgb;
		BaseFont font = fontCache.find(name, size, rgb, encoding);
		if (font == null) {
			if (FontBase14.isBase14Font(name)) {
				font = new FontBase14(name, size, rgb, encoding, render);
			} else {
				font = new FontType0(name, size, rgb, encoding, render);
			}
			fontCache.add(font);
		}
		return font;
	}

	/**
	 * Base-14 resource names give FontBase14, CID fonts FontType0, and all others FontType1.
	 */
	static BaseFont getInstance(FontObj fontObj, CpdfRender render) {
		BaseFont font = fontCache.find(fontObj);
		if (font == null) {
			if (FontBase14.isBase14Font(fontObj.gfxFont.rsrcName))
				font = new FontBase14(fontObj, render);
			else {
				if (fontObj.gfxFont.isCIDFont()) {
					font = new FontType0(fontObj, render);
				} else {
					font = new FontType1(fontObj, render);

				}
			}
			fontCache.add(font);
		}
		return font;
	}

	PDFRef getRef() {
		return refs.isEmpty() ? null : refs.get(0);
	}

	FontObj getFontObj() {
		return fontObj;
	}

	String getBaseFontName() {
		return name;
	}

	String getRsrcName() {
		return name;
	}

	int getSource() {
		return source;
	}

	void setSource(int src) {
		source = src;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/**
	 * 0.24 is the inverse of the 4.1666665 factor used to build fontSize, so 50 internal units
	 * give 12.0 points.
	 */
	float getSize() {
		return fontObj.fontSize * 0.24f;
	}

	int getFontHeight() {
		return fontObj.fontSize;
	}

	/**
	 * Scales the bbox top (else the font's ascent, else FONT_UNITS) to fontSize by the bbox
	 * height. Example: bottom -200, top 800, fontSize 50 gives height 1000 and 800 * 50 / 1000 =
	 * 40.
	 */
	int getAscent() {
		float ascent = FONT_UNITS;
		float[] bb = fontObj.gfxFont.getFontBBox();
		float height = (int) (bb[3] - bb[1]);
		if (height == 0)
			height = FONT_UNITS;
		// set up defaults if font doc doesn't specify ascent (height above baseline)
		ascent = bb[3];
		if (ascent == 0) {
			ascent = fontObj.gfxFont.getAscent();
			if (ascent == 0)
				ascent = FONT_UNITS;
		}
		ascent = ascent * fontObj.fontSize / height;
		return (int) ascent;
	}

	/**
	 * A non-zero spacing is scaled by 4.1666665/100 and rounded, e.g. 1200 gives (50 + 5000) / 100
	 * = 50; zero uses 120% of the font height, e.g. 50 gives 60.
	 */
	int getLineSpacing(int spacing) {
		if (spacing != 0) {
			spacing = (int) ((50.0f + spacing * 4.1666665f) / 100);
		} else {
			int fontHeight = getFontHeight();
			spacing = (fontHeight * 12) / 10; // default to 120%
		}
		return spacing;
	}

	float[] getGlyphWidths(char[] charCodes, int offset, int len) {
		float[] glyphWidths = new float[len];

		// store glyph widths into an array of scaled real number values
		fontObj.gfxFont.getGlyphWidths(charCodes, offset, len, fontObj.fontSize, glyphWidths);

		return glyphWidths;
	}

	/**
	 * The result is cached after the first call, so glyphWidths only matters on the first call
	 * that finds no width in the font descriptor. Example fallback: widths 4, 6, 8 give mean 6 and
	 * max 8, so (6 + 8) / 2 = 7.
	 */
	float getMissingWidth(float[] glyphWidths) {
		// get width of missing glyph from PDF font descriptor
		if (missingWidth == 0) {
			missingWidth = fontObj.gfxFont.getMissingWidth() / FONT_UNITS;
			// if not in font file, then get it from glyph widths
			if (missingWidth == 0 && glyphWidths != null && glyphWidths.length > 0) {
				int numGlyphs = glyphWidths.length;
				float maxWidth = 0;
				float avgWidth = 0;

				for (int i = 0; i < numGlyphs; i++) {
					avgWidth += glyphWidths[i];
					if (maxWidth < glyphWidths[i]) {
						maxWidth = glyphWidths[i];
					}
				}

				// The average of the mean width and the widest glyph. An empty array is skipped
				// above, so the fallback below applies to it.
				missingWidth = (avgWidth / numGlyphs + maxWidth) / 2;
			}
		}
		// if number not available from anywhere, use 60 percent of the font size
		if (missingWidth == 0) {
			// fontSize is an int, so this is integer arithmetic: 50 gives 150 / 5 = 30.
			missingWidth = (fontObj.fontSize * 3) / 5;
		}
		return missingWidth;
	}

	protected String getBaseEncoding() {
		return encoding;
	}

	/*
	 * Creates an array of charCodes. The mapping is the reverse of the
	 * renderer's: the renderer maps charCodes -> unicode values, whereas here
	 * unicode values above 0xff are mapped back to charCodes.
	 */
	char[] mapToCharCode(String text, boolean isArabic) {
		CharCodeToUnicode ctu = fontObj.gfxFont.getToUnicode();
		char[] charCodes = text.toCharArray();
		int strLen = text.length();
		int charCode;
		for (int i = 0; i < strLen; i++) {
			if (charCodes[i] > 0xff) {
				charCode = ctu.mapToCharCode(charCodes[i]);
				// unmapped characters fall back to 0xa4 unless isArabic is set
				if (charCode == 0 && !isArabic)
					charCode = 0xa4;
				// With isArabic set, an unmapped character is stored as char code 0.
				charCodes[i] = (char) charCode;
			}
		}
		return charCodes;
	}

	char mapToCharCode(char c) {
		return (char) fontObj.gfxFont.getToUnicode().mapToCharCode(c);
	}

	/**
	 * Returns a FontObj from the renderer cache, a PDFRef from the page's /Font dictionary, or
	 * null; getInstance dispatches on the runtime type.
	 */
	private static Object findFont(String name, float size, int rgb, int pageIdx, CpdfRender render) {
		rgb = 0xffffff & rgb;
		// Size 12 gives (int) (50.0 + 0.5) = 50, and cached sizes within 2 units of that still
		// match.
		int iWSz = (int) (4.1666665f * size + .5f);
		for (FontObj fontObj : render.fontObjCacheGetAll()) {
			// if match based on attributes...
			if (fontObj.color == rgb && Math.abs(fontObj.getFontSize() - iWSz) <= 2) {
				GfxFont gfxFont = fontObj.gfxFont;
				if (gfxFont != null) {
					if (gfxFont.getOrigName().equals(name) || gfxFont.rsrcName.equals(name)) {
						return fontObj;
					}
				}
			}
		} // end of cache loop
		Object obj = render.getPage(pageIdx).getResourceDict().lookup("/Font");
		if (obj instanceof PDFDict) {
			Object childObj = ((PDFDict) obj).lookupNF("/" + name);
			if (childObj instanceof PDFRef) {
				return (PDFRef) childObj;
			}
		}
		return null;
	}

	/**
	 * The fixed attribute arguments are passed identically to makeHashCode and the constructor, so
	 * the id is computed from the same values the object holds.
	 */
	protected static FontObj makeFontObj(XRef xref, PDFRef ref, String name, float size, int rgb) {
		PDFDict fontDict = (PDFDict) xref.fetch(ref);
		GfxFont gfxFont = GfxFont.makeFont(xref, "/" + name, ref, fontDict);
		mapBuiltInFont(gfxFont);

		int iWSz = (int) (4.1666665f * size + .5f);

		int id = FontObj.makeHashCode(iWSz, rgb, true, false,
				0, 0.0f,
				100,
				0, 0,
				100, 0, gfxFont);
		return new FontObj(iWSz, rgb, true, false, 0, 0.0f, 100, 0, 0, 100, 0,
				gfxFont, id);
	}

	/**
	 * Reuses the renderer's cached FontObj for this resource name when matches() accepts it;
	 * otherwise builds a GfxFont from the subclass's direct-object font dictionary and flags the
	 * font as user-sourced and dirty.
	 */
	protected FontObj makeFontObj(float size, int rgb) {
		int iWSz = (int) (0.5f + 4.1666665f * size);

		FontObj fObj = pdfRender.fontObjCacheGet(getRsrcName());
		if (matches(fObj, iWSz, rgb)) {
			source = SOURCE_FILE;
			dirty = false;
		} else {
			source = SOURCE_USER;
			dirty = true;

			GfxFont font = GfxFont.makeFont(null, "/" + getRsrcName(),
					null, makeFontDict(USE_DIRECT_OBJS));

			// do any reencoding/mapping of charCodes...
			mapBuiltInFont(font);

			int id = FontObj.makeHashCode(iWSz, rgb, true, false,
					0, 0.0f,
					100,
					0, 0,
					100, 0, font);
			fObj = new FontObj(iWSz, rgb, true, false,
					0, 0.0f,
					100,
					0, 0,
					100, 0, font, id);
		}
		return fObj;
	}

	/**
	 * Sizes within 2 internal units (about 0.48 pt) count as equal; colour and resource name must
	 * match exactly.
	 */
	boolean matches(FontObj fObj, int wpts, int rgb) {
		if (fObj != null && Math.abs(fObj.fontSize - wpts) <= 2 && fObj.color == rgb
				&& getRsrcName().equals(fObj.gfxFont.rsrcName))
			return true;
		return false;
	}

	/**
	 * An IOException is swallowed, so a failure returns whatever bytes were written before it,
	 * possibly none.
	 */
	public byte[] renderToBytes(int flags) {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(byteOut);
		try {
			renderToStream(flags, out);
			out.flush();
			out.close();
		} catch (Exception e) {
		}
		return byteOut.toByteArray();
	}

	// -- utility to use with nested dicts
	protected void appendToDict(PDFDict pd, String key, Object obj) {
		PDFObject object = new PDFObject();
		object.obj = obj;

		// determine objects type
		if (obj instanceof PDFRef)
			object.type = 10;
		else if (obj instanceof PDFDict)
			object.type = 8;
		else if (obj instanceof PDFArray)
			object.type = 7;
		else if (obj instanceof String)
			object.type = 5;
		pd.add(key, object);
	}

	/**
	 * For a font with rgxFont set, each name in its encoding is looked up in the Symbol,
	 * ZapfDingbats or PDFDocEncoding table and the index is stored in charToGlyphTable. The font
	 * source starts at 4 and becomes 2 when every name maps; a missing name in a font with
	 * differences drops both the table and rgxFont.
	 */
	private static void mapBuiltInFont(GfxFont gfxFont) {
		gfxFont.setFontSrc(4);
		if (gfxFont.rgxFont != null) {
			String s;
			String s1;
			/*-------------------------------*/
			// Build up charToGlyphTable

			// For a non-embedded, 'built-in' font, charToGlyphTable maps charCodes -> charCodes
			// of the base encoding. If the font has differences that the base encoding
			// cannot represent, the built-in font is dropped.
			/*-------------------------------*/
			gfxFont.charToGlyphTable = new int[256];
			String[] encoding;
			boolean hasDifferences;
			String[] baseEncoding = null;

			if (gfxFont.getOrigName().equals("Symbol")) {
				baseEncoding = FontEncodingTables.symbolEncoding;
			} else if (gfxFont.getOrigName().equals("ZapfDingbats")) {
				baseEncoding = FontEncodingTables.zapfDingbatsEncoding;
			} else {
				baseEncoding = FontEncodingTables.PDFDocEncoding;
			}

			// The cast requires that any font reaching here with rgxFont set is a Gfx8BitFont.
			encoding = ((Gfx8BitFont) gfxFont).getEncoding();
			hasDifferences = ((Gfx8BitFont) gfxFont).getHasDifferences();
			boolean allMapped = true;

			for (int i = 0; i < 256; ++i) {
				if ((s = encoding[i]) != null) {
					boolean found = false;
					for (int j = 0; j < 256; ++j) {
						if ((s1 = baseEncoding[j]) != null && s.equals(s1)) {
							gfxFont.charToGlyphTable[i] = j;
							found = true;
							break;
						}
					}
					// Without differences, an unmatched name keeps table entry 0 and the scan
					// continues.
					if (!found && hasDifferences) {
						allMapped = false;
						break;
					}
				}
			}
			if (allMapped) {
				gfxFont.setFontSrc(2);
			} else {
				gfxFont.charToGlyphTable = null;
				gfxFont.rgxFont = null;
			}
		}
		if (gfxFont.getType() == 5) {
			// glyph box height comes from the font bbox, else from the font matrix
			gfxFont.setFontSrc(3);
			float[] fontMatrix = gfxFont.getFontMatrix();
			float[] bb = gfxFont.getFontBBox();
			gfxFont.glyphBoxHeight = bb[3] - bb[1];
			// Example: a zero-height bbox with fontMatrix[3] of 0.001 gives a glyph box height of
			// 1000.
			if (gfxFont.glyphBoxHeight <= 0.0f) {
				if (fontMatrix[3] > 0.0f) {
					gfxFont.glyphBoxHeight = 1.0f / fontMatrix[3];
				} else {
					gfxFont.glyphBoxHeight = 1.0f;
				}
			}
		}
	}
}
