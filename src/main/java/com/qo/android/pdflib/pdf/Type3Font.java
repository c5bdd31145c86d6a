/*
 * Builds a single-byte font (codes 0–255) from a PDF font dictionary, with all of the work done in
 * the constructor. The constructor rewrites a Windows-style base name through the sorted alias
 * table, takes standard metrics when the name matches one, and reads the font matrix, plus the
 * bounding box, CharProcs and Resources for type 5. It loads an embedded Type 1 or CFF program for
 * types 2 and 3, builds 256 glyph names from a base encoding and any Differences, and from those
 * derives the code-to-Unicode map and the widths. The other methods then read this state:
 * measureChars and getWidth use the widths, buildCharCodeMap maps codes to TrueType glyph ids, and
 * getCharProc feeds renderCharProc. The clone shares the arrays and maps rather than copying them.
 */
package com.qo.android.pdflib.pdf;

import com.qo.android.am.pdflib.fofi.CFFFont;
import com.qo.android.am.pdflib.fofi.FontFile;
import com.qo.android.am.pdflib.fofi.FontProgram;
import com.qo.android.am.pdflib.fofi.Type1Font;
import com.qo.android.am.pdflib.render.RenderObject;
import java.util.Vector;

/*
 * Font with single-byte character codes.
 */
public final class Type3Font extends PDFFont
{
    /** Associates common font names with their standard equivalents */
    private static final FontAlias[] FONT_ALIASES =
    {
            new FontAlias("Arial", "Helvetica"), new FontAlias("Arial,Bold", "Helvetica-Bold"),
            new FontAlias("Arial,BoldItalic", "Helvetica-BoldOblique"),
            new FontAlias("Arial,Italic", "Helvetica-Oblique"), new FontAlias("Arial-Bold", "Helvetica-Bold"),
            new FontAlias("Arial-BoldItalic", "Helvetica-BoldOblique"),
            new FontAlias("Arial-BoldItalicMT", "Helvetica-BoldOblique"), new FontAlias("Arial-BoldMT", "Helvetica-Bold"),
            new FontAlias("Arial-Italic", "Helvetica-Oblique"), new FontAlias("Arial-ItalicMT", "Helvetica-Oblique"),
            new FontAlias("ArialMT", "Helvetica"), new FontAlias("Courier,Bold", "Courier-Bold"),
            new FontAlias("Courier,BoldItalic", "Courier-BoldOblique"),
            new FontAlias("Courier,Italic", "Courier-Oblique"), new FontAlias("CourierNew", "Courier"),
            new FontAlias("CourierNew,Bold", "Courier-Bold"), new FontAlias("CourierNew,BoldItalic", "Courier-BoldOblique"),
            new FontAlias("CourierNew,Italic", "Courier-Oblique"), new FontAlias("CourierNew-Bold", "Courier-Bold"),
            new FontAlias("CourierNew-BoldItalic", "Courier-BoldOblique"),
            new FontAlias("CourierNew-Italic", "Courier-Oblique"), new FontAlias(
                    "CourierNewPS-BoldItalicMT", "Courier-BoldOblique"),
            new FontAlias("CourierNewPS-BoldMT", "Courier-Bold"),
            new FontAlias("CourierNewPS-ItalicMT", "Courier-Oblique"), new FontAlias("CourierNewPSMT", "Courier"),
            new FontAlias("Helvetica,Bold", "Helvetica-Bold"), new FontAlias("Helvetica,BoldItalic", "Helvetica-BoldOblique"),
            new FontAlias("Helvetica,Italic", "Helvetica-Oblique"),
            new FontAlias("Helvetica-BoldItalic", "Helvetica-BoldOblique"),
            new FontAlias("Helvetica-Italic", "Helvetica-Oblique"), new FontAlias("Symbol,Bold", "Symbol"),
            new FontAlias("Symbol,BoldItalic", "Symbol"), new FontAlias("Symbol,Italic", "Symbol"),
            new FontAlias("TimesNewRoman", "Times-Roman"), new FontAlias("TimesNewRoman,Bold", "Times-Bold"),
            new FontAlias("TimesNewRoman,BoldItalic", "Times-BoldItalic"),
            new FontAlias("TimesNewRoman,Italic", "Times-Italic"), new FontAlias("TimesNewRoman-Bold", "Times-Bold"),
            new FontAlias("TimesNewRoman-BoldItalic", "Times-BoldItalic"),
            new FontAlias("TimesNewRoman-Italic", "Times-Italic"), new FontAlias("TimesNewRomanPS", "Times-Roman"),
            new FontAlias("TimesNewRomanPS-Bold", "Times-Bold"), new FontAlias("TimesNewRomanPS-BoldItalic", "Times-BoldItalic"),
            new FontAlias("TimesNewRomanPS-BoldItalicMT", "Times-BoldItalic"),
            new FontAlias("TimesNewRomanPS-BoldMT", "Times-Bold"), new FontAlias("TimesNewRomanPS-Italic", "Times-Italic"),
            new FontAlias("TimesNewRomanPS-ItalicMT", "Times-Italic"), new FontAlias("TimesNewRomanPSMT", "Times-Roman"),
            new FontAlias("TimesNewRomanPSMT,Bold", "Times-Bold"), new FontAlias("TimesNewRomanPSMT,BoldItalic", "Times-BoldItalic"),
            new FontAlias("TimesNewRomanPSMT,Italic", "Times-Italic") };

    /** Character names */
    private String[] glyphNames = new String[256];

    /** Character glyph widths */
    private int[] glyphWidths = new int[256];

    /**
     * Set only for font type 5, from /CharProcs; it stays null otherwise, and getCharProc then
     * returns null for every code.
     */
    private PDFDict charProcs; // Type3 char procs

    /**
     * Set only for font type 5, from /Resources. renderCharProc uses it as the resource dictionary
     * for glyph procedures and takes the xref from it.
     */
    private PDFDict resources;

    /** Does the font have an encoding? */
    private boolean hasEncoding;

    /** Is the encoding MacRoman? */
    private boolean macRomanEncoding;

    /**
     * Set when the Encoding dictionary holds a /Differences array, even if that array is empty or
     * contains only bad entries.
     */
    private boolean hasDifferences;

    /**
     * Used only by clone, which fills every field itself through copyInto and direct assignment.
     */
    Type3Font()
    {
    }

    /**
     * The steps run in a fixed order: alias lookup, then metrics, then descriptor, matrix and
     * bounding box, then encoding, then Unicode map, then widths. Later steps read what earlier
     * ones set, so moving a step changes the result.
     */
    Type3Font(XrefTable xref, PDFRef r, String name, int t, PDFDict curDict)
    {
        // The superclass constructor must run first because baseFont, read just below, comes from
        // it.
        super(r, name);
        int i, j;
        Object obj1, obj2;
        boolean useStdEnc;
        String[] encoding;
        Object encodingDict;
        // Per-code Unicode values that are turned into the first toUnicodeMap; 0 means no mapping.
        int[] codes = new int[256];
        // Scratch output for CMap lookups; only its first entry is fed into the predefined CMap.
        int[] unicodeBuf = new int[8];

        fontType = t;

        // map a known Windows font name to the equivalent Postscript name
        if (baseFont != null)
        {
            // remove any blanks from the font name
            StringBuffer s = new StringBuffer(baseFont);
            // Blanks are removed so that, for example, "Times New Roman" becomes "TimesNewRoman"
            // and can match the table.
            for (i = 0; i < s.length();)
            {
                if (s.charAt(i) == ' ')
                {
                    s.deleteCharAt(i);
                }
                else
                {
                    ++i;
                }
            }
            // look up the font name (binary search in the sorted alias table)
            j = FONT_ALIASES.length;
            // Binary search that leaves i at the last entry whose name is less than or equal to
            // the stripped name. It works only while FONT_ALIASES stays sorted in String.compareTo
            // order, for example "Arial,Bold" before "Arial-Bold" because ',' sorts before '-'.
            for (i = 0; j - i > 1;)
            {
                int k = (i + j) / 2;
                if (s.toString().compareTo(FONT_ALIASES[k].name) >= 0)
                {
                    i = k;
                }
                else
                {
                    j = k;
                }
            }

            // The exact-match check is needed because the search always ends on some index. A name
            // below the first entry leaves i at 0, and a name that falls between entries matches
            // nothing.
            if (s.toString().equals(FONT_ALIASES[i].name))
            {
                baseFont = FONT_ALIASES[i].substitute;
            }
        }

        // built-in metrics of a standard font with this name
        Type1FontMetrics fontMetrics = null;

        if (baseFont != null)
        {
            // Only registry indexes 0 to 13 are compared, so a name that matches none of them
            // leaves fontMetrics null.
            for (i = 0; i < 14; ++i)
            {
                if (baseFont.equals(StandardFontRegistry.getFontName(i)))
                {
                    fontMetrics = StandardFontRegistry.instance.getFont(i);
                    break;
                }
            }
        }

        // The values are set before loadFontDescriptor runs, so the descriptor can still override
        // them. Without metrics the defaults are ascent 950, descent -350 and an all-zero box.
        if (fontMetrics != null)
        {
            ascent = fontMetrics.ascent;
            descent = fontMetrics.descent;
            // The bounding box is taken from the first four entries of the metrics' widths array.
            fontBBox[0] = fontMetrics.widths[0];
            fontBBox[1] = fontMetrics.widths[1];
            fontBBox[2] = fontMetrics.widths[2];
            fontBBox[3] = fontMetrics.widths[3];
            flags = fontMetrics.flags;
        }
        else
        {
            ascent = 950;
            descent = -350;
            fontBBox[0] = fontBBox[1] = fontBBox[2] = fontBBox[3] = 0;
        }

        // get font descriptor flags
        loadFontDescriptor(xref, curDict);
        // For a font with no embedded file reference the standard metrics are written again,
        // overwriting whatever loadFontDescriptor set for ascent, descent and the box.
        if (fontMetrics != null && fontFileRef == null)
        {
            ascent = fontMetrics.ascent;
            descent = fontMetrics.descent;
            fontBBox[0] = fontMetrics.widths[0];
            fontBBox[1] = fontMetrics.widths[1];
            fontBBox[2] = fontMetrics.widths[2];
            fontBBox[3] = fontMetrics.widths[3];
        }

        // The matrix defaults to identity. Only numeric entries among the first six of /FontMatrix
        // replace it, so a short or partly bad array keeps the identity values elsewhere.
        fontMatrix[0] = fontMatrix[3] = 1;
        fontMatrix[1] = fontMatrix[2] = fontMatrix[4] = fontMatrix[5] = 0;
        Object fontMatrixObj = curDict.getResolved("/FontMatrix");
        if (fontMatrixObj instanceof PdfArray)
        {
            for (i = 0; i < 6 && i < ((PdfArray)fontMatrixObj).size(); ++i)
            {
                obj1 = ((PdfArray)fontMatrixObj).getObject(i);
                if (obj1 instanceof Number)
                {
                    fontMatrix[i] = (float)((Number)obj1).floatValue();
                }
            }
        }

        charProcs = null;
        resources = null;
        // Font type 5 is the only type that reads its own bounding box, CharProcs and Resources,
        // and it later scales its widths by the font matrix.
        if (fontType == 5)
        {
            // get font bounding box
            obj1 = curDict.getResolved("/FontBBox");
            if (obj1 instanceof PdfArray)
            {
                // Non-numeric entries keep the box value set earlier, whether it came from
                // metrics, the descriptor or zeros.
                for (i = 0; i < 4 && i < ((PdfArray)obj1).size(); ++i)
                {
                    obj2 = ((PdfArray)obj1).getObject(i);
                    if (obj2 instanceof Number)
                    {
                        fontBBox[i] = (float)((Number)obj2).floatValue();
                    }
                }
                // The corners are normalized so that [0] <= [2] and [1] <= [3]; the test below
                // depends on this order.
                if (fontBBox[2] < fontBBox[0])
                {
                    float temp = fontBBox[0];
                    fontBBox[0] = fontBBox[2];
                    fontBBox[2] = temp;
                }
                if (fontBBox[3] < fontBBox[1])
                {
                    float temp = fontBBox[1];
                    fontBBox[1] = fontBBox[3];
                    fontBBox[3] = temp;
                }
                // a 1000-unit box is rescaled from the font matrix
                if (fontBBox[0] <= 0
                        && fontBBox[1] <= 0
                        && fontBBox[2] == 1000
                        && fontBBox[3] == 1000
                        && fontMatrix[3] != 0)
                {
                    // Example: fontMatrix[3] = 0.001 gives t1 = 1000, so the box becomes y from
                    // -333.33 to 1000 and x up to 1000. With fontMatrix[3] = 1, t1 = 1 is not
                    // above 1, so the fixed values -33, 100 and 100 are used.
                    float t1 = Math.abs(1 / (float)fontMatrix[3]);
                    if (t1 > 1)
                    {
                        fontBBox[1] = -t1 / 3;
                        fontBBox[2] = t1;
                        fontBBox[3] = t1;
                    }
                    else
                    {
                        fontBBox[1] = -33;
                        fontBBox[2] = 100;
                        fontBBox[3] = 100;
                    }
                }
            }
            // get the CharProcs dictionary
            obj1 = curDict.getResolved("/CharProcs");
            if (obj1 instanceof PDFDict)
            {
                charProcs = (PDFDict)obj1;
            }
            else
            {
                // Without CharProcs the font still builds, but getCharProc will return null for
                // every code.
                PdfLog.log(-1,
                    "Missing or invalid CharProcs dictionary in Type 3 font");
            }
            // get the Resources dictionary
            obj1 = curDict.getResolved("/Resources");
            if (obj1 instanceof PDFDict)
            {
                resources = (PDFDict)obj1;
            }
        }

        // get the character set
        hasEncoding = false;
        macRomanEncoding = false;
        encoding = null;
        useStdEnc = false;
        // /Encoding can be a dictionary with a /BaseEncoding name or a bare name. Only the
        // MacRoman, MacExpert and WinAnsi names are recognized; any other value leaves encoding
        // null, to be filled in by the steps below.
        encodingDict = curDict.getResolved("/Encoding");
        if (encodingDict instanceof PDFDict)
        {
            Object o = ((PDFDict)encodingDict).getResolved("/BaseEncoding");
            if (o == "/MacRomanEncoding")
            {
                hasEncoding = true;
                // macRomanEncoding is read later by buildCharCodeMap to prefer a (1,0) cmap.
                macRomanEncoding = true;
                encoding = StandardEncodings.macRoman;
            }
            else if (o == "/MacExpertEncoding")
            {
                hasEncoding = true;
                encoding = StandardEncodings.macExpert;
            }
            else if (o == "/WinAnsiEncoding")
            {
                hasEncoding = true;
                encoding = StandardEncodings.winAnsi;
            }
        }
        else if (encodingDict == "/MacRomanEncoding")
        {
            hasEncoding = true;
            macRomanEncoding = true;
            encoding = StandardEncodings.macRoman;
        }
        else if (encodingDict == "/MacExpertEncoding")
        {
            hasEncoding = true;
            encoding = StandardEncodings.macExpert;
        }
        else if (encodingDict == "/WinAnsiEncoding")
        {
            hasEncoding = true;
            encoding = StandardEncodings.winAnsi;
        }
        // Type 2 loads a Type 1 program, either from a file path or from the referenced stream. A
        // hit in the xref object cache avoids parsing the stream again.
        if (fontType == 2 && (fontFilePath != null || fontFileRef != null))
        {
            Type1Font t1;
            if (fontFilePath != null)
            {
                t1 = Type1Font.fromFile(fontFilePath);
            }
            else
            {
                t1 = (Type1Font)xref.getCachedObject(fontFileRef.getNum());
                if (t1 == null)
                {
                    byte[] buf = FontFile.readFontBytes(fontFileStream);
                    t1 = Type1Font.parse(buf, buf.length);
                }
            }
            if (t1 != null)
            {
                if (t1.getFontName() != null)
                {
                    // The outlines and flags are shared by reference, while the code array is
                    // copied into a new array of the same length. All of this happens only when
                    // the program reports a name and has codes.
                    if (t1.codes != null)
                    {
                        glyphPaths = t1.glyphPaths;
                        glyphFlags = t1.glyphFlags;
                        glyphCodes = new int[t1.codes.length];
                        System.arraycopy(t1.codes, 0, glyphCodes, 0, t1.codes.length);
                        descriptorFontName = t1.getFontName();
                    }
                }

                // use the font file's encoding
                if (encoding == null)
                {
                    useStdEnc = true;
                    encoding = t1.getEncoding();
                }
            }
            // fontFile is set even when parsing returned null.
            fontFile = t1;
        }
        else if (fontType == 3 && (fontFilePath != null || fontFileRef != null))
        {
            CFFFont t2;
            if (fontFilePath != null)
            {
                t2 = CFFFont.fromFile(fontFilePath);
            }
            else
            {
                t2 = (CFFFont)xref.getCachedObject(fontFileRef.getNum());
                if (t2 == null)
                {
                    byte[] buf = FontFile.readFontBytes(fontFileStream);
                    t2 = CFFFont.parse(buf, buf.length);
                }
            }
            if (t2 != null)
            {
                if (t2.getFontName() != null)
                {
                    glyphPaths = t2.glyphPaths;
                    glyphFlags = t2.glyphFlags;
                    glyphCodes = new int[t2.codes.length];
                    System.arraycopy(t2.codes, 0, glyphCodes, 0, t2.codes.length);
                    glyphScale = t2.glyphScale;
                    descriptorFontName = t2.getFontName();
                }

                if (encoding == null)
                {
                    useStdEnc = true;
                    encoding = t2.getEncoding();
                }
            }
            fontFile = t2;
        }

        // Fallback order: for a standard font with no embedded file, use the glyph names from its
        // metrics and mark the font as encoded; for type 6, use WinAnsi; otherwise use the
        // standard encoding.
        if (encoding == null)
        {
            if (fontMetrics != null && fontFileRef == null)
            {
                encoding = fontMetrics.glyphNames;
                hasEncoding = true;
            }
            else
            {
                // TrueType subsitution fonts use Windows ANSI encoding
                if (fontType == 6)
                {
                    encoding = StandardEncodings.winAnsi;
                }
                else
                {
                    encoding = StandardEncodings.standard;
                }
            }
        }
        // now we record the encoding
        for (i = 0; i < 256; ++i)
        {
            // The entries are copied into this font's own array, so the Differences edits below
            // never change the shared encoding tables.
            glyphNames[i] = encoding[i];
        }
        // fill in unknown values with the standard encoding when the
        // encoding came from the font file
        if (fontType == 3 && (fontFilePath != null || fontFileRef != null))
        {
            if (useStdEnc)
            {
                for (i = 0; i < 256; ++i)
                {
                    if (glyphNames[i] == null && StandardEncodings.standard[i] != null)
                    {
                        glyphNames[i] = StandardEncodings.standard[i];
                    }
                }
            }
        }
        // survey the Encoding resource dictionary for 'Differences'
        if (encodingDict instanceof PDFDict)
        {
            Object obj;

            obj = ((PDFDict)encodingDict).getResolved("/Differences");
            if (obj instanceof PdfArray)
            {
                hasEncoding = true;
                hasDifferences = true;
                // Differences example: [32 /space /exclam 65 /A] sets code 32 to "space", 33 to
                // "exclam" and 65 to "A". A number resets the running code. A code outside 0–255
                // is skipped but still advances, and the leading '/' is stripped from each name.
                j = 0;
                for (i = 0; i < ((PdfArray)obj).size(); ++i)
                {
                    obj1 = ((PdfArray)obj).getObject(i);
                    if (obj1 instanceof Integer)
                    {
                        j = (Integer)obj1;
                    }
                    else if (obj1 instanceof String && ((String)obj1).startsWith("/"))
                    {
                        if (j >= 0 && j < 256)
                        {
                            glyphNames[j] = ((String)obj1).substring(1);
                        }
                        ++j;
                    }
                    else
                    {
                        PdfLog.log(-1,
                            "Wrong type in font encoding resource differences");
                    }
                }
            }
        }

        // construct the char code --> Unicode map
        boolean hasHexNames = false;
        boolean mustCheckNames = false;
        for (i = 0; i < 256; ++i)
        {
            if (glyphNames[i] != null)
            {
                // A result of 0 from the glyph list is treated as not found; ".notdef" is excluded
                // from that.
                codes[i] = PdfConfig.instance.unicodeOf(glyphNames[i]);
                if (codes[i] == 0 && !glyphNames[i].equals(".notdef"))
                {
                    // A name counts as hex only if it has a hex letter a–f. For example "G3A" or
                    // "3F" sets hasHexNames, while "c41" or "41" does not, because those read as
                    // decimal too.
                    if (glyphNames[i].length() == 3
                        && isAsciiLetter(glyphNames[i].charAt(0))
                        && isHexDigit(glyphNames[i].charAt(1))
                        && isHexDigit(glyphNames[i].charAt(2))
                        && ((glyphNames[i].charAt(1) >= 'a' && glyphNames[i].charAt(1) <= 'f')
                            || (glyphNames[i].charAt(1) >= 'A' && glyphNames[i].charAt(1) <= 'F')
                            || (glyphNames[i].charAt(2) >= 'a' && glyphNames[i].charAt(2) <= 'f') || (glyphNames[i].charAt(2) >= 'A' && glyphNames[i].charAt(2) <= 'F')))
                    {
                        hasHexNames = true;
                    }
                    else if (glyphNames[i].length() == 2
                        && isHexDigit(glyphNames[i].charAt(0))
                        && isHexDigit(glyphNames[i].charAt(1))
                        && ((glyphNames[i].charAt(0) >= 'a' && glyphNames[i].charAt(0) <= 'f')
                            || (glyphNames[i].charAt(0) >= 'A' && glyphNames[i].charAt(0) <= 'F')
                            || (glyphNames[i].charAt(1) >= 'a' && glyphNames[i].charAt(1) <= 'f') || (glyphNames[i].charAt(1) >= 'A' && glyphNames[i].charAt(1) <= 'F')))
                    {
                        hasHexNames = true;
                    }
                    // Any unknown name, whether or not it looks like hex, means a second pass is
                    // needed.
                    mustCheckNames = true;
                }
            }
            else
            {
                codes[i] = 0;
            }
        }

        // Names not found in the glyph list: if any of them looks like a hex
        // code ('Xhh' or 'hh' with a hex letter), such names are read as hex
        // codes; otherwise the decimal digits at offset 0, 1 or 2 are used.
        if (mustCheckNames && PdfConfig.instance.isMapNumericCharNames())
        {
            for (i = 0; i < 256; ++i)
            {
                if (glyphNames[i] != null && codes[i] == 0
                    && !glyphNames[i].equals(".notdef"))
                {
                    int len = glyphNames[i].length();
                    int k = -1;
                    // With hasHexNames set, "G3A" gives 0x3A = 58 and "41" gives 0x41 = 65.
                    // Without it, "65" reads as 65 at offset 0, "c65" as 65 at offset 1 and
                    // "ab123" as 123 at offset 2.
                    if (hasHexNames && len == 3
                        && isAsciiLetter(glyphNames[i].charAt(0))
                        && isHexDigit(glyphNames[i].charAt(1))
                        && isHexDigit(glyphNames[i].charAt(2)))
                    {
                        k = parseHex(glyphNames[i], 1);
                    }
                    else if (hasHexNames && len == 2
                        && isHexDigit(glyphNames[i].charAt(0))
                        && isHexDigit(glyphNames[i].charAt(1)))
                    {
                        k = parseHex(glyphNames[i], 0);
                    }
                    else if (!hasHexNames && len >= 2 && len <= 4
                        && isDecimalDigit(glyphNames[i].charAt(0))
                        && isDecimalDigit(glyphNames[i].charAt(1)))
                    {
                        k = parseDecimal(glyphNames[i], 0);
                    }
                    else if (len >= 3 && len <= 5
                        && isDecimalDigit(glyphNames[i].charAt(1))
                        && isDecimalDigit(glyphNames[i].charAt(2)))
                    {
                        k = parseDecimal(glyphNames[i], 1);
                    }
                    else if (len >= 4 && len <= 6
                        && isDecimalDigit(glyphNames[i].charAt(2))
                        && isDecimalDigit(glyphNames[i].charAt(3)))
                    {
                        k = parseDecimal(glyphNames[i], 2);
                    }
                    // Parsed values outside 0–255, and failed parses (which return 0), leave the
                    // code unmapped.
                    if (k >= 0 && k <= 255)
                    {
                        codes[i] = k;
                    }
                }
            }
        }
        else if (mustCheckNames && PdfConfig.instance.isMapUnknownCharNames())
        {
            // This pass covers every code still at 0, including null names and ".notdef", so code
            // 65 with no known name maps to U+0041.
            for (i = 0; i < 256; ++i)
            {
                if (codes[i] == 0)
                {
                    codes[i] = i;
                }
            }
        }

        // create the unicode map
        toUnicodeMap = CMap.fromTable(codes);

        // parse the ToUnicode map
        parseToUnicode(curDict, 8, toUnicodeMap);

        // look for a Unicode mapping from a predefined CMap
        if (baseFont != null)
        {
            // When the base font has a predefined CMap, the first Unicode value of each code is
            // passed through it again. Codes with no mapping at either step end up unmapped in the
            // new table.
            CMap predefCMap = PdfConfig.instance.findCMap(baseFont);
            if (predefCMap != null)
            {
                // construct a new unicode mapping.
                int[] map = new int[256];
                for (i = 0; i < 256; ++i)
                {
                    map[i] = 0;
                }
                CMap mymap = CMap.fromTable(map);
                for (i = 0; i < 256; ++i)
                {
                    if (toUnicodeMap.getMapping(i, unicodeBuf) > 0)
                    {
                        int mapLen = predefCMap.getMapping(unicodeBuf[0], unicodeBuf);
                        if (mapLen > 0)
                        {
                            mymap.setMapping(i, unicodeBuf, mapLen);
                        }
                    }
                }
                toUnicodeMap = mymap;
            }
        }

        // get the character widths
        for (i = 0; i < 256; ++i)
        {
            // Every code starts at missingWidth, so codes outside FirstChar..LastChar or with
            // non-numeric widths keep that value.
            glyphWidths[i] = missingWidth;
        }
        Object firstCharObject = curDict.getResolved("/FirstChar");
        if (firstCharObject instanceof Integer)
        {
            i = (Integer)firstCharObject;
        }
        else
        {
            i = 0;
        }
        // A missing or out-of-range FirstChar becomes 0, and a missing or out-of-range LastChar
        // becomes 255.
        if (i < 0 || i > 255)
        {
            i = 0;
        }
        Object lastCharObject = curDict.getResolved("/LastChar");
        if (lastCharObject instanceof Integer)
        {
            j = (Integer)lastCharObject;
        }
        else
        {
            j = 255;
        }
        if (j < 0 || j > 255)
        {
            j = 255;
        }
        double mul = 1;
        if (fontType == 5)
        {
            // Type 5 widths are in glyph space, so they are scaled into the usual 1000-unit space.
            // For example, fontMatrix[0] = 0.01 turns a width of 50 into 500, while 0.001 leaves
            // it unchanged.
            mul = fontMatrix[0] * 1000;
        }
        Object widthsObj = curDict.getResolved("/Widths");
        if (widthsObj instanceof PdfArray)
        {
            // fixed width until two differing widths are seen
            flags |= 1;
            // A short Widths array shrinks the range. For example, FirstChar 32 with 10 entries
            // gives j = 41. An empty array gives j = i - 1 and no iterations.
            if (((PdfArray)widthsObj).size() < j - i + 1)
            {
                j = i + ((PdfArray)widthsObj).size() - 1;
            }
            for (int k = i; k <= j; ++k)
            {
                obj1 = ((PdfArray)widthsObj).getObject(k - i);
                if (obj1 instanceof Number)
                {
                    glyphWidths[k] = (int)(((Number)obj1).floatValue() * mul);
                    // Any width that differs from the one at FirstChar clears the fixed-pitch flag
                    // (bit 1) that was set just above.
                    if (glyphWidths[k] != glyphWidths[i])
                    {
                        flags &= ~1;
                    }
                }
            }
        }
        else if (fontMetrics != null)
        {
            CharMetric cm;

            cm = fontMetrics.getCharMetric("space");
            if (cm != null)
            {
                // The "space" width is applied to code 32 first; a name found in the metrics for
                // code 32 overrides it.
                glyphWidths[32] = cm.width;
            }
            for (int k = 0; k < 256; ++k)
            {
                if (glyphNames[k] != null)
                {
                    cm = fontMetrics.getCharMetric(glyphNames[k]);
                    if (cm != null)
                    {
                        glyphWidths[k] = cm.width;
                    }
                }
            }
        }
        else
        {
            int altNum;
            // altNum picks a fallback standard font: 0 for fixed pitch, 8 for serif, 4 otherwise,
            // plus 2 for bold and 1 for italic. For example, serif bold italic gives 11. The
            // fallback's widths are then looked up by glyph name.
            if (isFixedPitch())
            {
                altNum = 0;
            }
            else if (isSerif())
            {
                altNum = 8;
            }
            else
            {
                altNum = 4;
            }
            if (isForceBold())
            {
                altNum += 2;
            }
            if (isItalic())
            {
                altNum += 1;
            }
            fontMetrics = StandardFontRegistry.instance.getFont(StandardFontRegistry.altIndex[altNum]);
            CharMetric cm;
            cm = fontMetrics.getCharMetric("space");
            if (cm != null)
            {
                glyphWidths[32] = cm.width;
            }
            for (int k = 0; k < 256; ++k)
            {
                if (glyphNames[k] != null)
                {
                    cm = fontMetrics.getCharMetric(glyphNames[k]);
                    if (cm != null)
                    {
                        glyphWidths[k] = cm.width;
                    }
                }
            }
        }

        // without an embedded font, take the font program and flags from
        // the substitute font
        if (fontFileRef == null && fontType != 5 && fontMetrics != null)
        {
            // fontMetrics may be the fallback chosen just above, in which case its program and
            // flags replace the descriptor flags as well.
            fontProgram = fontMetrics.fontFile;

            if (fontMetrics != null)
            {
                flags = fontMetrics.flags;
            }

        }
    }

    private static boolean isAsciiLetter(char c)
    {
        return c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
    }

    private static boolean isDecimalDigit(char c)
    {
        return c >= '0' && c <= '9';
    }

    private static boolean isHexDigit(char c)
    {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'F' || c >= 'a' && c <= 'f';
    }

    /**
     * Reads the run of decimal digits that starts at startOffset. For example, "c65x" from offset
     * 1 gives 65. An empty run or an overflow is caught and gives 0.
     */
    private int parseDecimal(String glyphName, int startOffset)
    {
        int i = startOffset;
        while (i < glyphName.length() && isDecimalDigit(glyphName.charAt(i)))
        {
            i++;
        }
        int value = 0;
        try
        {
            value = Integer.parseInt(glyphName.substring(startOffset, i));
        }
        catch (NumberFormatException e)
        {
        }
        return value;
    }

    /**
     * Same as parseDecimal but with hex digits in base 16; for example, "G3A" from offset 1 gives
     * 58. A failed parse gives 0.
     */
    private int parseHex(String glyphName, int startOffset)
    {
        int i = startOffset;
        while (i < glyphName.length() && isHexDigit(glyphName.charAt(i)))
        {
            i++;
        }
        int value = 0;
        try
        {
            value = Integer.parseInt(glyphName.substring(startOffset, i), 16);
        }
        catch (NumberFormatException nfe)
        {
        }
        return value;
    }

    /**
     * Fills the scan state for the single-byte character at the given index.
     */
    @Override
    final void renderGlyph(ScanState outputDev, String c, int code, int nBytes)
    {
        // The scan-state fields carry glyph data: startX gets 1, and startY gets the byte at index
        // code, masked to 0–255 so it can index the width table.
        outputDev.startX = 1;
        outputDev.startY = (char)c.charAt(code) & 0xff;

        // get Unicode mapping for code
        outputDev.endX = toUnicodeMap.getMapping(outputDev.startY, outputDev.coords);

        // endY is the width in 1000-unit space, and the point, flag and pen fields are zeroed.
        outputDev.endY = glyphWidths[outputDev.startY];
        outputDev.pointCount = 0;
        outputDev.flagBits = 0;
        outputDev.penWidth = 0;
    }

    @Override
    public final void measureChars(char[] text, int offset, int length, int size, float[] widths)
    {
        // Results are written at the same index as the text, not from 0. For example, a width of
        // 500 at size 12 stores 6.0. Only the low byte of each char selects the width.
        for (int i = offset; i < (offset + length); i++)
        {
            widths[i] = (float)glyphWidths[text[i] & 0xff] * size / 1000f;
        }
    }

    public final int[] getWidths()
    {
        // This is the font's live array, not a copy, and clones share it as well.
        return glyphWidths;
    }

    /**
     * Returns how many Unicode values were written into scratchBuf for the code.
     */
    final int mapCode(int pdfCode, int[] scratchBuf)
    {
        return toUnicodeMap.getMapping(pdfCode, scratchBuf);
    }

    /* Gets glyph names */
    public final String[] getGlyphNames()
    {
        // This is the live array, shared with clones.
        return glyphNames;
    }

    /**
     * Creates a character code to GID (Glyph id) map for a font program with cmaps.
     */
    final int[] buildCharCodeMap(FontProgram ffTrueType)
    {
        boolean useNameCodes = true;
        boolean useUnicode;
        int[] codes;
        String glyphName;
        int[] pUU = new int[1];

        codes = new int[256];
        for (int i = 0; i < 256; ++i)
        {
            codes[i] = 0;
        }
        // Each index records the last cmap of its kind found in the table. cmap starts as the
        // (1,0) Mac cmap and later becomes whichever cmap is chosen.
        int symbolicCmap = -1;
        // the (1, 0) cmap at first, later the chosen cmap
        int cmap = -1;
        int unicodeCmap = -1;

        // find the (3, 1) or (0, x) Unicode, (1, 0) and (3, 0) symbolic cmaps
        for (int i = 0; i < ffTrueType.getCMapCount(); ++i)
        {
            int curPlatform = ffTrueType.getPlatformId(i);
            int curEncoding = ffTrueType.getEncodingId(i);
            // Platform 3 with encoding 1 is the Windows Unicode cmap, and any platform 0 table is
            // also treated as Unicode.
            if ((curPlatform == 3 && curEncoding == 1)
                || (curPlatform == 0))
            {
                unicodeCmap = i;
            }
            else if ((curPlatform == 1 && curEncoding == 0))
            {
                cmap = i;
            }
            else if ((curPlatform == 3 && curEncoding == 0))
            {
                symbolicCmap = i;
            }
        }
        // With an encoding, the order is: MacRoman with a (1,0) cmap looks up by glyph-name code;
        // then a Unicode cmap looks up by Unicode. Symbolic fonts (flags bit value 4) use the
        // (3,0) or (1,0) cmap with raw codes, and a (1,0) cmap alone uses glyph-name codes.
        // Otherwise raw codes go through cmap 0.
        if (hasEncoding)
        {
            if (macRomanEncoding && cmap >= 0)
            {
                useUnicode = false;
            }
            else if (unicodeCmap >= 0)
            {
                useUnicode = true;
                cmap = unicodeCmap;
                useNameCodes = false;
            }
            else if (((flags & 4) != 0) && symbolicCmap >= 0)
            {
                useUnicode = false;
                useNameCodes = false;
                cmap = symbolicCmap;
            }
            else if (((flags & 4) != 0) && cmap >= 0)
            {
                useUnicode = false;
                useNameCodes = false;
            }
            else if (cmap >= 0)
            {
                useUnicode = false;
            }
            else
            {
                useUnicode = false;
                useNameCodes = false;
                cmap = 0;
            }
        }
        else
        {
            // Without an encoding, glyph names are never used for the first lookup; the order is
            // (3,0), then (1,0), then cmap 0, all with raw codes.
            if (symbolicCmap >= 0)
            {
                useUnicode = false;
                useNameCodes = false;
                cmap = symbolicCmap;
            }
            else if (cmap >= 0)
            {
                useUnicode = false;
                useNameCodes = false;
            }
            else
            {
                useUnicode = false;
                useNameCodes = false;
                cmap = 0;
            }
        }

        // map via the codes of the glyph names, via Unicode, or via the char
        // codes themselves (also tried with an offset of 0xf000)
        if (useNameCodes)
        {
            for (int i = 0; i < 256; ++i)
            {
                glyphName = glyphNames[i];
                if (glyphName != null)
                {
                    // glyphCode returning 0 is treated as no code, so that slot is left for the
                    // name fallback below.
                    int k = PdfConfig.instance.glyphCode(glyphName);
                    if (k != 0)
                    {
                        codes[i] = ffTrueType.getGlyphId(cmap, k);
                    }
                }
            }
        }
        else if (useUnicode)
        {
            for (int i = 0; i < 256; ++i)
            {
                glyphName = glyphNames[i];
                // The Unicode value comes from the glyph name, or, if that is missing or gives 0,
                // from the first value of toUnicodeMap, which overwrites pUU[0].
                if (glyphName != null && (pUU[0] = PdfConfig.instance.unicodeOf(glyphName)) != 0
                    || toUnicodeMap.getMapping(i, pUU) != 0)
                {
                    codes[i] = ffTrueType.getGlyphId(cmap, pUU[0]);
                }
            }
        }
        else
        {
            for (int i = 0; i < 256; ++i)
            {
                // A code that misses is tried again at 0xF000 plus the code, where symbolic cmaps
                // commonly place glyphs. For example, 0x41 is then looked up as 0xF041.
                codes[i] = ffTrueType.getGlyphId(cmap, i);
                if (codes[i] == 0)
                {
                    codes[i] = ffTrueType.getGlyphId(cmap, 0xf000 + i);
                }
            }
        }
        // fall back to looking up glyphs by name
        for (int i = 0; i < 256; ++i)
        {
            // Any slot still at 0 is looked up by glyph name in the font program, whichever path
            // was taken above.
            if (codes[i] == 0 && (glyphName = glyphNames[i]) != null)
            {
                codes[i] = ffTrueType.getGlyphIdByName(glyphName);
            }
        }
        return codes;
    }

    public final boolean hasDifferencesFlag()
    {
        return hasDifferences;
    }

    /* getter for glyph width */
    final int getWidth(int code)
    {
        // The code must be 0–255, or array indexing throws.
        return glyphWidths[code];
    }

    /**
     * @return the CharProc for the character code.
     */
    public final Object getCharProc(int code)
    {
        Object obj;

        // The key is the glyph name with a leading '/', for example "/A" for a code named "A". The
        // result is null when the code has no name, the font has no CharProcs, or no entry exists.
        if (glyphNames[code] != null && charProcs != null)
        {
            String key = ('/' + glyphNames[code]);
            obj = charProcs.getResolved(key);
        }
        else
        {
            obj = null;
        }
        return obj;
    }

    @Override
    public final Object clone()
    {
        // Superclass state is copied first, then this class's fields are assigned by reference.
        // Arrays, maps and dictionaries are therefore shared, and a change made through one font
        // shows in the other.
        Type3Font clonedFont = new Type3Font();
        super.copyInto(clonedFont);

        clonedFont.glyphNames = glyphNames;
        clonedFont.toUnicodeMap = toUnicodeMap;
        clonedFont.hasEncoding = hasEncoding;
        clonedFont.macRomanEncoding = macRomanEncoding;
        clonedFont.hasDifferences = hasDifferences;
        clonedFont.glyphWidths = glyphWidths;
        clonedFont.charProcs = charProcs;
        clonedFont.resources = resources;

        return clonedFont;
    }

    /**
     * Returns the rendering objects from the CharProcedure for a glyph
     */
    public final Vector<RenderObject> renderCharProc(Object cache1)
    {
        // Each call builds a fresh display list and content processor with a 3000 by 3000 clip
        // box. The xref comes from the font's resources, or is null when the font has none.
        DisplayListBuilder deviceDL = new DisplayListBuilder(null);
        PdfRect clipBox = new PdfRect(0, 0, 3000, 3000);
        final XrefTable xref = resources != null ? resources.getXref() : null;
        PageContentProcessor contIp = new PageContentProcessor(xref, deviceDL, 0, resources, 0, 0, clipBox, null, 0);

        // The builder is given the processor's initial state before any stream is rendered.
        deviceDL.initSmall(contIp.getInitialState());

        // Only a stream object is rendered, typically the result of getCharProc. Anything else,
        // including null, is logged and yields whatever pages the empty list produces.
        if (cache1 instanceof PdfStreamObject)
        {
            contIp.renderStream(cache1, false);
        }
        else
        {
            PdfLog.log(-1, "Missing or bad Type3 CharProc entry");
        }
        // The page is closed before the collected render objects are read back.
        deviceDL.onEndPage();

        return deviceDL.getPages();
    }
}
