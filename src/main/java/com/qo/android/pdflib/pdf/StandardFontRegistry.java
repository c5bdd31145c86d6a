/*
 * Lazily builds and caches Type1FontMetrics for fourteen standard fonts, addressed by an index
 * into fontNames from 0 to 13. init must run before instance is used, since instance stays null
 * until then; getFontName is static and works without it. getFont builds a font's metrics on its
 * first request, passing its name, an encoding table, fixed metric numbers, a per-font metrics
 * table, flags and a font data object. Later calls return the cached object.
 */
package com.qo.android.pdflib.pdf;

final class StandardFontRegistry {

	/** singleton registry of all fonts */
	static StandardFontRegistry instance = null;

	/** index mapping table */
	final static int[] altIndex;
	static {
		// A fixed twelve-slot mapping table. Slot 0 is never assigned and keeps the default value
		// 0.
		altIndex = new int[12];
		altIndex[1] = 3;
		altIndex[2] = 1;
		altIndex[3] = 2;
		altIndex[4] = 4;
		altIndex[5] = 7;
		altIndex[6] = 5;
		altIndex[7] = 6;
		altIndex[8] = 8;
		altIndex[9] = 11;
		altIndex[10] = 9;
		altIndex[11] = 10;
	}

	/** names of the standard fonts */
	private static String[] fontNames = { "Courier", "Courier-Bold", "Courier-BoldOblique", "Courier-Oblique",
			"Helvetica", "Helvetica-Bold", "Helvetica-BoldOblique", "Helvetica-Oblique",
			"Times-Roman", "Times-Bold", "Times-BoldItalic", "Times-Italic",
			"Symbol", "ZapfDingbats"
	};

	/** here we store the font info's */
	private Type1FontMetrics[] fonts = null;


	/**
	 * Private, so instances come only from init. Each call to init replaces instance with a fresh
	 * registry whose cache is empty.
	 */
	private StandardFontRegistry() {
		// Fourteen slots, one for each entry in fontNames; the loop only restates the default null
		// value.
		fonts = new com.qo.android.pdflib.pdf.Type1FontMetrics[14];
		for (int i = 0; i < 14; i++)
			fonts[i] = null;

		return;
	}

	///
	/// Lookup

	final Type1FontMetrics getFont(int index) {
		// The index must lie in 0..13; any other value throws ArrayIndexOutOfBoundsException here,
		// before the switch is reached.
		if (fonts[index] != null) {
			return fonts[index];
		}

		// Each case index matches the position of its name in fontNames, so getFontName(index)
		// names the font built here.
		switch (index) {
		case 0: // Courier
			// The six integers after the encoding go to Type1FontMetrics as ascent, descent and
			// four widths, in that order.
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.standard, 629, -157, -23, -250, 715, 805, CourierMetrics.metrics, 3, new com.qo.android.am.pdflib.fofi.FofiDefaultFont());
			break;
		case 1: // Courier-Bold
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.standard, 629, -157, -113, -250, 749, 801, CourierBoldMetrics.metrics, 262147, new com.qo.android.am.pdflib.fofi.FofiDefault());
			break;
		case 2: // Courier-BoldOblique
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.standard, 629, -157, -57, -250, 869, 801, CourierBoldObliqueMetrics.metrics, 262211, new com.qo.android.am.pdflib.fofi.BlankKeyFont());
			break;
		case 3: // Courier-Oblique
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.standard, 629, -157, -27, -250, 849, 805, CourierObliqueMetrics.metrics, 67, new com.qo.android.am.pdflib.fofi.DefaultFontEntry());
			break;
		case 4: // Helvetica
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.standard, 718, -207, -166, -225, 1000, 931, HelveticaMetrics.metrics, 0, new com.qo.android.am.pdflib.fofi.EmptyFontEntry());
			break;
		case 5: // Helvetica-Bold
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.standard, 718, -207, -170, -228, 1003, 962, HelveticaBoldMetrics.metrics, 262144, new com.qo.android.am.pdflib.fofi.FofiDefaultEntry());
			break;
		case 6: // Helvetica-BoldOblique
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.standard, 718, -207, -174, -228, 1114, 962, HelveticaBoldObliqueMetrics.metrics, 262208, new com.qo.android.am.pdflib.fofi.DefaultCodecEntry());
			break;
		case 7: // Helvetica-Oblique
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.standard, 718, -207, -170, -225, 1116, 931, HelveticaObliqueMetrics.metrics, 64, new com.qo.android.am.pdflib.fofi.DefaultFofiFile());
			break;
		case 8: // Times-Roman
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.standard, 683, -217, -168, -218, 1000, 898, TimesRomanMetrics.metrics, 2, new com.qo.android.am.pdflib.fofi.DefaultFofi());
			break;
		case 9: // Times-Bold
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.standard, 683, -217, -168, -218, 1000, 935, TimesBoldMetrics.metrics, 262146, new com.qo.android.am.pdflib.fofi.FofiDefault2());
			break;
		case 10: // Times-BoldItalic
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.standard, 683, -217, -200, -218, 996, 921, TimesBoldItalicMetrics.metrics, 262210, new com.qo.android.am.pdflib.fofi.DefaultPdfFont());
			break;
		case 11: // Times-Italic
			// The flags expression 2 | 64 evaluates to 66.
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.standard, 683, -217, -169, -217, 1010, 883, TimesItalicMetrics.metrics, 2 | 64, new com.qo.android.am.pdflib.fofi.FofiStub());
			break;
		case 12: // Symbol
			// Symbol and ZapfDingbats use their own encodings, while the other twelve fonts share
			// FontEncodings.standard.
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.symbol, 1010, -293, -180, -293, 1090, 1010, SymbolMetrics.metrics, 4, new com.qo.android.am.pdflib.fofi.FofiDefaultEntry2());
			break;
		case 13: // ZapfDingbats
			fonts[index] = new com.qo.android.pdflib.pdf.Type1FontMetrics(fontNames[index], FontEncodings.zapfDingbats, 750, -143, -1, -143, 981, 820, ZapfDingbatsMetrics.metrics, 4, new com.qo.android.am.pdflib.fofi.DefaultFofiEntry());
			break;
		// Unreachable for valid indexes: 0..13 all have cases, and any other value has already
		// failed the cache lookup.
		default:
			break;
		}

		return fonts[index];
	}

	/**
	 * Uses the same 0..13 range as getFont and does not need init.
	 */
	static String getFontName(int index) {
		return fontNames[index];
	}

	///
	/// Init

	static void init() {
		// Discards any metrics cached by a previous instance.
		instance = new StandardFontRegistry();
	}

} // End of StandardFontRegistry class
