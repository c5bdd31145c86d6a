/*
 * Font for the fourteen standard PDF Type1 fonts, named either by a short abbreviation or by the
 * full name. It supplies the full base-font name and, for all names except the Symb and ZaDb
 * abbreviations, a Latin differences string that PdfFont turns into a /Differences array.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFFont;
import com.qo.android.pdflib.pdf.PdfPageRenderer;

final class StandardFont extends PdfFont {

  /**
   * Parallel to abbreviations: the same index names the same font in both arrays.
   */
  private static String[] standardNames = {"Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique", "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique", "Times", "Times-Bold", "Times-Italic", "Times-BoldItalic", "Symbol", "ZapfDingbats"};
  public static String[] abbreviations = {"Cour", "CoBl", "CoOb", "CoBO", "Helv", "HeBl", "HeOb", "HeBO", "Times", "TiBl", "TiIt", "TiBI", "Symb", "ZaDb"};

  /**
   * Runs of a start code followed by slash-separated glyph names, with the runs separated by
   * spaces, in the form that parseDifferences reads.
   */
  private static String latinDifferences = "24/breve/caron/circumflex/dotaccent/hungarumlaut/ogonek/ring/tilde " + "39/quotesingle 96/grave 128/bullet/dagger/daggerdbl/ellipsis/emdash/endash/florin/fraction/guilsinglleft/guilsinglright/minus/perthousand/quotedblbase/quotedblleft/quotedblright/quoteleft/quoteright/quotesinglbase/trademark/fi/fl/Lslash/OE/Scaron/Ydieresis/Zcaron/dotlessi/lslash/oe/scaron/zcaron " + "160/Euro 164/currency 166/brokenbar 168/dieresis/copyright/ordfeminine 172/logicalnot/.notdef/registered/macron/degree/plusminus/twosuperior/threesuperior/acute/mu 183/periodcentered/cedilla/onesuperior/ordmasculine 188/onequarter/onehalf/threequarters 192/Agrave/Aacute/Acircumflex/Atilde/Adieresis/Aring/AE/Ccedilla/Egrave/Eacute/Ecircumflex/Edieresis/Igrave/Iacute/Icircumflex/Idieresis/Eth/Ntilde/Ograve/Oacute/Ocircumflex/Otilde/Odieresis/multiply/Oslash/Ugrave/Uacute/Ucircumflex/Udieresis/Yacute/Thorn/germandbls/agrave/aacute/acircumflex/atilde/adieresis/aring/ae/ccedilla/egrave/eacute/ecircumflex/edieresis/igrave/iacute/icircumflex/idieresis/eth/ntilde/ograve/oacute/ocircumflex/otilde/odieresis/divide/oslash/ugrave/uacute/ucircumflex/udieresis/yacute/thorn/ydieresis";

  /**
   * Abbreviations are checked first, then full names. Because the arrays are parallel, "HeBl" and
   * "Helvetica-Bold" both give 5. Returns -1 when neither list matches.
   */
  static int indexOfFont(String name) {
    int index = 0;
    for (String existingName : abbreviations) {
      if (existingName.equals(name)) {
        return index;
      }
      ++index;
    }
    index = 0;
    for (String existingName : standardNames) {
      if (existingName.equals(name)) {
        return index;
      }
      ++index;
    }
    return -1;
  }

  StandardFont(String type, float size, int flags, PdfPageRenderer tempStorage) {
    super(type, size, flags, tempStorage);
  }

  StandardFont(PDFFont pdfFont, float size, int flags, PdfPageRenderer tempStorage) {
    super(pdfFont, size, flags, tempStorage);
  }

  @Override
  final String getBaseFont() {
    int index = 0;
    for (String existingName : abbreviations) {
      if (existingName.equals(fontName)) {
        return standardNames[index];
      }
      ++index;
    }
    return standardNames[4];
  }

  @Override
  final String getDifferences() {
    // Only the Symb and ZaDb abbreviations keep their built-in encoding; every other name gets the
    // Latin differences.
    if (fontName.equals("Symb") || fontName.equals("ZaDb")) {
      return null;
    } else {
      return latinDifferences;
    }
  }

}
