/*
 * Describes a font used to lay out and draw form text: it builds or loads a PDFFont, fixes up its
 * glyph encoding, and gets a shared render key from the page renderer's font cache. One
 * constructor makes a Type1 font dictionary from a name, with an optional /Differences encoding
 * supplied by getDifferences; the other wraps a font that is already loaded, such as one returned
 * by loadFont. Height and average width are derived from the render key's settings and width.
 * encode maps characters above 255 back to codes through the font's ToUnicode map.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.am.pdflib.fofi.FontProgram;
import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFFont;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.pdflib.pdf.PdfValue;
import com.qo.android.pdflib.pdf.CMap;
import com.qo.android.pdflib.pdf.Type3Font;
import com.qo.android.pdflib.pdf.XrefTable;
import com.qo.android.am.pdflib.render.RenderKey;

public class PdfFont {

  public RenderKey renderFont;
  protected String fontName;
  private int flags;
  public float fontSize;
  /**
   * Cached by calcAverageWidth; 0 means it has not yet been computed.
   */
  private float averageWidth;
  /**
   * Its font cache shares one RenderKey among fonts whose hashes are equal.
   */
  private PdfPageRenderer fontCache;

  /**
   * fontName is set before the dictionary is built, because getBaseFont and getDifferences, which
   * subclasses override, read it from inside this constructor.
   */
  PdfFont(String fontName, float size, int flags, PdfPageRenderer tempStorage) {
    this.fontName = fontName;
    fontSize = size;
    this.flags = flags;
    this.fontCache = tempStorage;
    PDFFont pdfFont;
    final String RESOURCE_NAME = '/' + fontName;
    PDFDict dict = new PDFDict(null);
    PdfValue val = new PdfValue();
    val.type = 5;
    val.value = "/Font";
    dict.putValue("/Type", val);
    val.value = "/Type1";
    dict.putValue("/Subtype", val);
    val.value = '/' + getBaseFont();
    dict.putValue("/BaseFont", val);
    val.value = '/' + fontName;
    dict.putValue("/Name", val);
    // A non-null differences string adds an /Encoding dictionary whose /Differences array comes
    // from parseDifferences.
    final String diff = getDifferences();
    if (diff != null) {
      //custom encoding
      PDFDict encoding = new PDFDict(null);
      val.value = "/Encoding";
      encoding.putValue("/Type", val);
      val.type = 7;
      val.value = parseDifferences(diff);
      encoding.putValue("/Differences", val);
      val.type = 8;
      val.value = encoding;
      dict.putValue("/Encoding", val);
    }
    pdfFont = PDFFont.createFont(null, RESOURCE_NAME, null, dict);
    resolveEncoding(pdfFont);
    initRenderFont(pdfFont);
  }

  PdfFont(PDFFont pdfFont, float size, int flags, PdfPageRenderer tempStorage) {
    pdfFont.getOriginalBaseFont();
    fontName = pdfFont.resourceName;
    fontSize = size;
    this.flags = flags;
    fontCache = tempStorage;
    initRenderFont(pdfFont);
    // The missing width is in thousandths of the font size, like the 3/5 fallback below.
    averageWidth = pdfFont.getMissingWidth() * renderFont.width / 1000f;
  }

  final String getFontName() {
    return fontName;
  }

  String getBaseFont() {
    return fontName;
  }

  /**
   * Returns null when the reference does not resolve to a dictionary. Otherwise the font is
   * created with a slash before the resource name, and its encoding is resolved.
   */
  static PDFFont loadFont(XrefTable table, PDFRef ref, String resourceName) {
    PDFFont pdfFont;
    Object obj = table.getObject(ref);
    if (obj instanceof PDFDict) {
      pdfFont = PDFFont.createFont(table, '/' + resourceName, ref, (PDFDict)obj);
      resolveEncoding(pdfFont);
    } else {
      pdfFont = null;
    }
    return pdfFont;
  }

  /**
   * The ascent comes from the settings, then from the top of the bounding box, then from 1000. It
   * is in thousandths and scaled by the render width with rounding, so ascent 718 and width 50
   * give (35900 + 500) / 1000 = 36.
   */
  final int getHeight() {
    int ascent = renderFont.settings.getAscent();
    if (ascent == 0) {
      ascent = (int)renderFont.settings.getFontBBox()[3];
      if (ascent == 0) {
        ascent = 1000;
      }
    }
    return (ascent * renderFont.width + 500) / 1000;
  }

  /**
   * With no cached or missing width, the average is the midpoint of the mean and the maximum of
   * widths; {400, 600, 800} gives (600 + 800) / 2 = 700. If that is 0, three fifths of the render
   * width is used.
   */
  final float calcAverageWidth(final float[] widths) {
    if (averageWidth == 0) {
      averageWidth = renderFont.settings.getMissingWidth() / 1000;
      if (averageWidth == 0) {
        //there is no missing width provided
        int num = widths.length;
        float sum = 0;
        float max = 0;
        for (int i = 0; i < num; ++i) {
          sum += widths[i];
          if (max < widths[i]) {
            max = widths[i];
          }
        }
        averageWidth = (sum / (float)num + max) / 2;
        if (averageWidth == 0) {
          averageWidth = 3 * renderFont.width / 5;
        }
      }
    }
    return averageWidth;
  }

  /**
   * Codes up to 255 pass through unchanged; larger chars are replaced through the reverse of the
   * ToUnicode map.
   */
  final char[] encode(String text, boolean minCharset) {
    char[] codes = text.toCharArray();
    int len = text.length();
    CMap toUnicode;
    toUnicode = renderFont.settings.getToUnicode();
    for (int i = 0; i < len; ++i) {
      if (codes[i] > 255) {
        codes[i] = (char)toUnicode.reverseMap(codes[i]);
      }
    }
    return codes;
  }

  private void initRenderFont(PDFFont pdfFont) {
    // The point size is scaled by a fixed factor and rounded, so 12 becomes 50. This size and
    // every font trait feed the cache hash, so fonts with equal traits share one RenderKey.
    int size = (int)(fontSize * 4.1666665f + 0.5f);
    int hash = 17;
    hash = 31 * hash + pdfFont.resourceName.hashCode();
    hash = 31 * hash + pdfFont.getBaseFont().hashCode();
    hash = 31 * hash + pdfFont.getFontType();
    hash = 31 * hash + pdfFont.getFontIndex();
    hash = 31 * hash + pdfFont.getFlags();
    hash = 31 * hash + size;
    hash = 31 * hash + flags;
    String diff = getDifferences();
    if (diff != null) {
      hash = 31 * hash + diff.hashCode();
    }
    renderFont = fontCache.getFont(hash);
    if (renderFont == null) {
      renderFont = new RenderKey(size, flags, true, false, 0, 0, 100, 0, 0, 100, 0, pdfFont, hash);
      fontCache.putFont(hash, renderFont);
    }
  }

  /**
   * Sets font index 4 first. It becomes 2 when every named glyph of an embedded program resolves,
   * and 3 for font type 5.
   */
  private static void resolveEncoding(PDFFont pdfFont) {
    pdfFont.setFontIndex(4);
    if (pdfFont.fontProgram != null) {
      String[] glyphNames = ((Type3Font)pdfFont).getGlyphNames();
      pdfFont.fontFile = pdfFont.fontProgram;
      pdfFont.glyphPaths = pdfFont.fontProgram.glyphPaths;
      pdfFont.glyphFlags = pdfFont.fontProgram.glyphFlags;
      pdfFont.glyphScale = pdfFont.fontProgram.glyphScale;
      pdfFont.glyphCodes = new int[256];
      final FontProgram fontProgram = (FontProgram)pdfFont.fontFile;
      boolean diffFlag = ((Type3Font)pdfFont).hasDifferencesFlag();
      boolean result = true;
      // Each of the 256 codes that has a glyph name is looked up in the program. Unresolved "mu"
      // and "Omega" are retried as "mu1" and "Ohm". A missing name fails the whole mapping only
      // when the differences flag is set.
      for (int i = 0; i < 256; ++i) {
        String name = glyphNames[i];
        if (name == null) continue;
        pdfFont.glyphCodes[i] = fontProgram.getGlyphIdByName(name);
        if (pdfFont.glyphCodes[i] == 0) {
          if (name.equals("mu")) {
            pdfFont.glyphCodes[i] = fontProgram.getGlyphIdByName("mu1");
          } else if (name.equals("Omega")) {
            pdfFont.glyphCodes[i] = fontProgram.getGlyphIdByName("Ohm");
          } else if (name.equals(".notdef")) {
            pdfFont.glyphCodes[i] = 0;
          } else if (diffFlag) {
            result = false;
          }
        }
      }
      if (result) {
        pdfFont.setFontIndex(2);
      } else {
        // On failure the glyph codes and the program are dropped, leaving index 4.
        pdfFont.setFontIndex(4);
        pdfFont.glyphCodes = null;
        pdfFont.fontProgram = null;
      }
    }
    if (pdfFont.getFontType() == 5) {
      pdfFont.setFontIndex(3);
      final float[] fontMatrix = pdfFont.getFontMatrix();
      final float[] bbox = pdfFont.getFontBBox();
      // The glyph scale is the bounding-box height, or else the inverse of the matrix's vertical
      // scale, or else 1.
      pdfFont.glyphScale = bbox[3] - bbox[1];
      if (pdfFont.glyphScale <= 0) {
        if (fontMatrix[3] > 0) {
          pdfFont.glyphScale = 1 / fontMatrix[3];
        } else {
          pdfFont.glyphScale = 1;
        }
      }
    }
  }

  /**
   * No custom encoding here; subclasses may return a differences string.
   */
  String getDifferences() {
    return null;
  }

  /**
   * Runs are separated by spaces, and each is a start code followed by slash-prefixed glyph names;
   * "24/breve/caron 39/quotesingle" yields [24, /breve, /caron, 39, /quotesingle]. index marks the
   * space that ends the current run. Once start passes it, the next code is parsed from just after
   * that space up to start.
   */
  private static PdfArray parseDifferences(String encoding) {
    PdfArray array = new PdfArray(null);
    int start = encoding.indexOf('/');
    int end = encoding.indexOf('/', start + 1);
    int index = -1;
    while (start < encoding.length()) {
      if (start < index) {
        if (end < index) {
          array.add(encoding.substring(start, end));
        } else {
          array.add(encoding.substring(start, index));
        }
        final int next = encoding.indexOf('/', end + 1);
        if (next == -1) {
          start = end;
          end = encoding.length();
        } else {
          start = end;
          end = next;
        }
      } else {
        //start code of the next run of names
        index = index + 1;
        array.add(Integer.parseInt(encoding.substring(index, start)));
        index = encoding.indexOf(' ', start);
        if (index == -1) {
          // With no further space, the last run reaches the end of the string.
          index = Integer.MAX_VALUE;
        }
      }
    }
    return array;
  }

}
