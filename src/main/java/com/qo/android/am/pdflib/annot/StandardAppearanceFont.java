/*
 * Handles the 14 standard PDF Type 1 fonts for annotation appearances, accepting either a full
 * name or its short alias. Both names are found by matching baseName against two parallel arrays
 * at the same index. Every font except Symbol and ZapfDingbats needs a second indirect object: an
 * /Encoding dictionary whose /Differences array is built from encodingNames. getEncoding either
 * nests that dictionary or refers to object 1, depending on the mode.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.pdflib.pdf.PdfValue;
import com.qo.android.am.pdflib.render.RenderKey;

final class StandardAppearanceFont
    extends FallbackFontObject
{
    /**
     * Index i in fontNames and fontAbbreviations names the same font, so the two arrays must stay
     * in the same order and length.
     */
    private static String[] fontNames = { "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
            "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique", "Times", "Times-Bold",
            "Times-Italic", "Times-BoldItalic", "Symbol", "ZapfDingbats" };

    private static String[] fontAbbreviations = { "Cour", "CoBl", "CoOb", "CoBO", "Helv", "HeBl", "HeOb", "HeBO",
            "Times", "TiBl", "TiIt", "TiBI", "Symb", "ZaDb" };

    // codes (digits) followed by the glyph names that replace them in the /Differences array
    private static String[] encodingNames = { "24", "/breve", "/caron", "/circumflex", "/dotaccent", "/hungarumlaut",
            "/ogonek", "/ring", "/tilde", "39", "/quotesingle", "96", "/grave", "128", "/bullet", "/dagger",
            "/daggerdbl", "/ellipsis", "/emdash", "/endash", "/florin", "/fraction", "/guilsinglleft", "/guilsinglright",
            "/minus", "/perthousand", "/quotedblbase", "/quotedblleft", "/quotedblright", "/quoteleft", "/quoteright",
            "/quotesinglbase", "/trademark", "/fi", "/fl", "/Lslash", "/OE", "/Scaron", "/Ydieresis",
            "/Zcaron", "/dotlessi", "/lslash", "/oe", "/scaron", "/zcaron", "160", "/Euro", "164", "/currency", "166",
            "/brokenbar", "168", "/dieresis", "/copyright", "/ordfeminine", "172", "/logicalnot", "/.notdef",
            "/registered", "/macron", "/degree", "/plusminus", "/twosuperior", "/threesuperior", "/acute", "/mu", "183",
            "/periodcentered", "/cedilla", "/onesuperior", "/ordmasculine", "188", "/onequarter", "/onehalf",
            "/threequarters", "192", "/Agrave", "/Aacute", "/Acircumflex", "/Atilde", "/Adieresis", "/Aring", "/AE",
            "/Ccedilla", "/Egrave", "/Eacute", "/Ecircumflex", "/Edieresis", "/Igrave", "/Iacute", "/Icircumflex",
            "/Idieresis", "/Eth", "/Ntilde", "/Ograve", "/Oacute", "/Ocircumflex", "/Otilde", "/Odieresis", "/multiply",
            "/Oslash", "/Ugrave", "/Uacute", "/Ucircumflex", "/Udieresis", "/Yacute", "/Thorn", "/germandbls",
            "/agrave", "/aacute", "/acircumflex", "/atilde", "/adieresis", "/aring", "/ae", "/ccedilla", "/egrave",
            "/eacute", "/ecircumflex", "/edieresis", "/igrave", "/iacute", "/icircumflex", "/idieresis", "/eth",
            "/ntilde", "/ograve", "/oacute", "/ocircumflex", "/otilde", "/odieresis", "/divide", "/oslash", "/ugrave",
            "/uacute", "/ucircumflex", "/udieresis", "/yacute", "/thorn", "/ydieresis" };

    StandardAppearanceFont(String name, float size, int style, PdfPageRenderer renderer)
    {
        super(name, size, style, null, renderer);
    }

    StandardAppearanceFont(RenderKey key, PdfPageRenderer renderer)
    {
        super(key, renderer);
    }

    static boolean isStandardFont(String name)
    {
        return findFontIndex(name) != -1;
    }

    /**
     * Matching is exact and case-sensitive against both arrays, and returns -1 when no entry
     * matches.
     */
    private static int findFontIndex(String name)
    {
        int index = 0;
        while (index < 14)
        {
            if ((name.equals(fontNames[index])) || (name.equals(fontAbbreviations[index]))) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public final int getNumRefs()
    {
        // baseName is compared only with the full names "Symbol" and "ZapfDingbats"; these keep
        // their built-in encoding, so only the font object is written.
        if ((this.baseName.equals("Symbol")) || (this.baseName.equals("ZapfDingbats"))) {
            return 1;
        }
        return 2;
    }

    @Override
    final String getName()
    {
        // Assumes baseName is one of the 14 names or aliases, since -1 would index outside the
        // array.
        return fontNames[findFontIndex(this.baseName)];
    }

    @Override
    final String getFontName()
    {
        return fontAbbreviations[findFontIndex(this.baseName)];
    }

    @Override
    final PDFDict createFontDescriptor()
    {
        // Returns the encoding dictionary from buildDifferences, which is null for Symbol and
        // ZapfDingbats.
        return buildDifferences();
    }

    @Override
    protected final Object getEncoding(int mode)
    {
        if ((this.baseName.equals("Symbol")) || (this.baseName.equals("ZapfDingbats"))) {
            return null;
        }
        // Mode 1 nests the encoding dictionary, while any other mode refers to the second indirect
        // object.
        return mode == 1 ? buildDifferences() : this.refs.get(1);
    }

    private PDFDict buildDifferences()
    {
        PDFDict dict = null;
        PdfArray differences;
        if ((this.baseName.equals("Symbol")) || (this.baseName.equals("ZapfDingbats"))) {
            differences = null;
        } else {
            differences = new PdfArray(null);
            for (String entry : encodingNames)
            {
                // In /Differences a number sets the next code and each following name takes the
                // next code in turn. For example, 24 /breve /caron ... /tilde assigns codes 24 to
                // 31, and 39 then restarts at /quotesingle.
                if (Character.isDigit(entry.charAt(0))) {
                    differences.add(new Integer(entry));
                } else {
                    differences.add(entry);
                }
            }
        }
        if (differences != null)
        {
            dict = new PDFDict(null);
            PdfValue value = new PdfValue();
            value.value = "/Encoding";
            dict.putValue("/Type", value);

            value.type = 7;
            value.value = differences;
            dict.putValue("/Differences", value);

            value.type = 8;
        }
        return dict;
    }
}
