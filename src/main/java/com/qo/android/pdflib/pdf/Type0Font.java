/*
 * Builds a composite font from a Type 0 dictionary and its first descendant CID font, then decodes
 * and measures text with it. The constructor resolves, in order: the descendant's subtype, its
 * descriptor and font file, the character collection and to-Unicode map, the encoding CMap, an
 * optional CIDToGIDMap stream, and the horizontal (DW, W) and vertical (DW2, W2) metrics, which it
 * stores in one FontMetrics. renderGlyph turns the bytes at a text position into a code, its
 * Unicode values and metrics, all written into a ScanState. measureChars scales the horizontal
 * widths by font size. Both find metrics by binary search over the width tables, which are sorted
 * at the end of construction.
 */
package com.qo.android.pdflib.pdf;

import java.io.IOException;
import java.util.Arrays;

final class Type0Font extends PDFFont {
  private CMapEncoding cmap;
  private FontMetrics widths;
  private int[] cidToGid;
  private int cidToGidCount;

  Type0Font(XrefTable xref, PDFRef ref, String name, PDFDict dict) {
    super(ref, name);
    
    try {
      int[] codeBuf = new int[8];
      this.ascent = 950;
      this.descent = -350;
      this.fontBBox[3] = this.fontBBox[2] = this.fontBBox[1] = this.fontBBox[0] = 0.0F;
      this.cmap = null;
      // Starts empty; the DW, W, DW2 and W2 entries below fill it in.
      this.widths = new FontMetrics();
      this.cidToGid = null;
      this.cidToGidCount = 0;
      Object object = dict.getResolved("/DescendantFonts");
      if (!(object instanceof PdfArray)) {
        throw new SyntaxException("Missing DescendantFonts entry in Type 0 font");
      }
      
      // Only the first descendant font is used, even if the array holds more.
      object = ((PdfArray)object).getObject(0);
      if (!(object instanceof PDFDict)) {
        throw new SyntaxException("Bad descendant font in Type 0 font");
      }
      
      PDFDict descendant = (PDFDict)object;
      object = descendant.getResolved("/Subtype");
      if (object == null) {
        throw new SyntaxException("Missing Subtype entry in Type 0 descendant font");
      }
      
      // Subtype names are compared by reference, in the same way the interned collection string is
      // compared below. Code 11 later enables reading the CIDToGIDMap stream.
      if (object == "/CIDFontType0") {
        this.fontType = 8;
      } else if (object == "/CIDFontType2") {
        this.fontType = 11;
      } else {
        throw new SyntaxException(new StringBuilder().append("Unknown Type 0 descendant font type '").append(object instanceof String ? (String)object : "???").append("'").toString());
      }
      
      // The descriptor is read from the descendant dictionary, not from the Type 0 dictionary.
      this.loadFontDescriptor(xref, descendant);
      this.loadFontFile();
      object = descendant.getResolved("/CIDSystemInfo");
      if (!(object instanceof PDFDict)) {
        throw new SyntaxException("Missing CIDSystemInfo dictionary in Type 0 descendant font");
      }
      
      Object object2 = ((PDFDict)object).getResolved("/Registry");
      Object object3 = ((PDFDict)object).getResolved("/Ordering");
      if (!(object2 instanceof PDFString) || !(object3 instanceof PDFString)) {
        throw new SyntaxException("Invalid CIDSystemInfo dictionary in Type 0 descendant font");
      }
      
      // Registry R and Ordering O join as "R-O". Interning the result makes the reference
      // comparisons against string literals on the next line valid.
      String collection = new StringBuilder().append(String.valueOf(((PDFString)object2).getValue())).append("-").append(((PDFString)object3).getValue()).toString().intern();
      // A ToUnicode stream takes precedence. Without one, every collection except the two literals
      // in this condition falls back to a configured CID-to-Unicode map, and those two are left
      // with no map here.
      if ((this.toUnicodeMap = parseToUnicode(dict, 16, (CMap)null)) == null && collection != "Adobe-Identity" && collection != "Adobe-UCS") {
        this.toUnicodeMap = PdfConfig.instance.loadCidCollection(collection, (PDFRef)null);
      }
      
      if (this.baseFont != null) {
        // A CMap found under the base font name refines the Unicode map, or serves as the Unicode
        // map when there is none.
        CMap identity = PdfConfig.instance.findCMap(this.baseFont);
        if (identity != null) {
          if (this.toUnicodeMap != null) {
            // The first Unicode value of each entry is looked up in that CMap. If it maps, the
            // whole entry is replaced by the result; if not, the entry keeps its old values.
            for (int i = 0; i < this.toUnicodeMap.size(); i++) {
              if (this.toUnicodeMap.getMapping(i, codeBuf) > 0) {
                int length = identity.getMapping(codeBuf[0], codeBuf);
                if (length > 0) {
                  int[] codes = codeBuf;
                  CMap map = this.toUnicodeMap;
                  map.setMapping(i, codes, length);
                }
              }
            }
          } else {
            this.toUnicodeMap = identity;
          }
        }
      }
      
      // The encoding defaults to Identity-H. A name such as /Identity-V loses its slash before
      // lookup, and an encoding that is not a name keeps the default.
      String name2 = "Identity-H";
      object = dict.getResolved("/Encoding");
      if (object instanceof String && ((String)object).startsWith("/")) {
        name2 = ((String)object).substring(1);
      }
      
      // The lookup may return null, in which case renderGlyph and measureChars take their no-cmap
      // branches.
      this.cmap = PdfConfig.instance.findFont(collection, name2);
      if (this.fontType == 11) {
        object = descendant.getResolved("/CIDToGIDMap");
        if (object instanceof PdfStream) {
          PdfStream stream = (PdfStream)object;
          stream.open();
          byte[] map = null;
          int mapSize = 0;
          int maxSize = 1024;
          try {
            // keeps the IOException handler valid for a read that may throw it undeclared
            if (false) {
              throw (IOException) null;
            }
            map = new byte[maxSize];
            int chunk = 1024;
            // read until a short read, doubling the buffer each time it fills up
            while (true) {
              int c = stream.read(map, mapSize, chunk);
              // A negative return (end of stream) adds nothing to the byte count.
              if (c > 0) {
                mapSize += c;
              }
              
              if (c < chunk) {
                break;
              }
              
              // Each chunk equals the space still free: 1024 bytes into a 1024 buffer, then the
              // buffer grows to 2048 and the next read asks for 1024 more, then 2048 more into a
              // 4096 buffer.
              int newSize = maxSize + maxSize;
              byte[] biggerMap = new byte[newSize];
              System.arraycopy(map, 0, biggerMap, 0, mapSize);
              map = biggerMap;
              chunk = maxSize;
              maxSize = newSize;
            }
          } catch (IOException ignored) {
            ;
          }
          
          // Each big-endian byte pair is the GID for the CID equal to the pair's index. For
          // example, bytes 0x01 0x2C at offset 2 map CID 1 to GID 300. A trailing odd byte is
          // dropped.
          this.cidToGid = new int[mapSize / 2];
          for (int i = 0; i + 1 < mapSize; i += 2) {
            this.cidToGid[this.cidToGidCount++] = ((map[i] & 255) << 8) + (map[i + 1] & 255);
          }
          
          stream.close();
        } else if (object != "/Identity" && object != null) {
          PdfLog.log(-1, "Invalid CIDToGIDMap entry in CID font");
        }
      }
      
      object = descendant.getResolved("/DW");
      // Only an Integer is accepted. Otherwise minimum keeps whatever FontMetrics starts with, and
      // it serves as the width of any CID without an entry.
      if (object instanceof Integer) {
        this.widths.minimum = (Integer)object;
      }
      
      object = descendant.getResolved("/W");
      if (object instanceof PdfArray) {
        PdfArray wArray = (PdfArray)object;
        int i = 0;
        int maxGlyphs = 0;
        // Each item is either "first last width", which adds one range entry, or "start [w0 w1
        // ...]", which adds one single-CID entry per width for start, start+1 and so on. An
        // element that fits neither form is logged and skipped on its own.
        while (i + 1 < wArray.size()) {
          Object first = wArray.getObject(i);
          Object second = wArray.getObject(i + 1);
          
          if (first instanceof Integer && second instanceof Integer && i + 2 < wArray.size()) {
            Object third = wArray.getObject(i + 2);
            if (third instanceof Number) {
              WidthEntry[] newGlyphs;
              // The range form grows capacity by 16 at a time.
              if (this.widths.glyphCount == maxGlyphs) {
                maxGlyphs += 16;
                newGlyphs = new WidthEntry[maxGlyphs];
                if (this.widths.glyphCount > 0) {
                  System.arraycopy(this.widths.glyphs, 0, newGlyphs, 0, this.widths.glyphCount);
                }
                
                this.widths.glyphs = newGlyphs;
              }
              
              this.widths.glyphs[this.widths.glyphCount++] = new WidthEntry((Integer)first, (Integer)second, ((Number)third).intValue());
            } else {
              PdfLog.log(-1, "Bad widths array in Type 0 font");
            }
            
            // All three elements are skipped even when the width was not a number.
            i += 3;
          } else if (first instanceof Integer && second instanceof PdfArray) {
            PdfArray widthArray = (PdfArray)second;
            if (this.widths.glyphCount + widthArray.size() > maxGlyphs) {
              // Capacity grows to the needed size rounded up to a multiple of 16: 5 existing
              // entries plus 20 widths gives (25 + 15) & -16 = 32.
              maxGlyphs = this.widths.glyphCount + widthArray.size() + 15 & -16;
              WidthEntry[] newGlyphs = new WidthEntry[maxGlyphs];
              if (this.widths.glyphCount > 0) {
                System.arraycopy(this.widths.glyphs, 0, newGlyphs, 0, this.widths.glyphCount);
              }
              
              this.widths.glyphs = newGlyphs;
            }
            
            int start = (Integer)first;
            for (int k = 0; k < widthArray.size(); k++) {
              second = widthArray.getObject(k);
              // A non-numeric width is logged and skipped, and start advances only when an entry
              // is stored.
              if (second instanceof Number) {
                this.widths.glyphs[this.widths.glyphCount++] = new WidthEntry(start, start, ((Number)second).intValue());
                start++;
              } else {
                PdfLog.log(-1, "Bad widths array in Type 0 font");
              }
            }
            
            i += 2;
          } else {
            PdfLog.log(-1, "Bad widths array in Type 0 font");
            i++;
          }
        }
        
        if (this.widths.glyphCount > 0) {
          // The binary searches in renderGlyph and measureChars assume these entries are ordered
          // by start.
          Arrays.sort(this.widths.glyphs, 0, this.widths.glyphCount, new DescriptorComparator());
        }
      }
      
      Object dw2 = descendant.getResolved("/DW2");
      // The first number becomes widths.ascent and the second widths.maximum. renderGlyph uses
      // them as the default vy and w1y in vertical mode.
      if (dw2 instanceof PdfArray && ((PdfArray)dw2).size() == 2) {
        Object sizeObj = ((PdfArray)dw2).getObject(0);
        if (sizeObj instanceof Number) {
          this.widths.ascent = ((Number)sizeObj).intValue();
        }
        
        sizeObj = ((PdfArray)dw2).getObject(1);
        if (sizeObj instanceof Number) {
          this.widths.maximum = ((Number)sizeObj).intValue();
        }
      }
      
      object = descendant.getResolved("/W2");
      if (object instanceof PdfArray) {
        PdfArray w2Array = (PdfArray)object;
        int i = 0;
        int maxRanges = 0;
        // Each item is either "first last w1y vx vy", which adds one range, or "start [w1y vx vy
        // ...]" read in triples. One or two trailing elements of an incomplete triple are ignored.
        while (i + 1 < w2Array.size()) {
          Object first = w2Array.getObject(i);
          Object second = w2Array.getObject(i + 1);
          if (first instanceof Integer && second instanceof Integer && i + 4 < w2Array.size()) {
            Object third = w2Array.getObject(i + 2);
            Object fourth;
            Object fifth;
            if (third instanceof Number && (fourth = w2Array.getObject(i + 3)) instanceof Number && (fifth = w2Array.getObject(i + 4)) instanceof Number) {
              VerticalWidthEntry[] newRanges;
              if (this.widths.rangeCount == maxRanges) {
                maxRanges += 16;
                newRanges = new VerticalWidthEntry[maxRanges];
                if (this.widths.rangeCount > 0) {
                  System.arraycopy(this.widths.ranges, 0, newRanges, 0, this.widths.rangeCount);
                }
                
                this.widths.ranges = newRanges;
              }
              
              this.widths.ranges[this.widths.rangeCount++] = new VerticalWidthEntry((Integer)first, (Integer)second, ((Number)third).intValue(), ((Number)fourth).intValue(), ((Number)fifth).intValue());
            } else {
              PdfLog.log(-1, "Bad widths (W2) array in Type 0 font");
            }
            
            i += 5;
          } else if (first instanceof Integer && second instanceof PdfArray) {
            PdfArray widthArray = (PdfArray)second;
            if (this.widths.rangeCount + widthArray.size() / 3 > maxRanges) {
              // Rounded the same way as for W: 0 existing ranges plus a 9-element array (3
              // triples) gives a capacity of 16.
              maxRanges = this.widths.rangeCount + widthArray.size() / 3 + 15 & -16;
              VerticalWidthEntry[] newRanges = new VerticalWidthEntry[maxRanges];
              if (this.widths.rangeCount > 0) {
                System.arraycopy(this.widths.ranges, 0, newRanges, 0, this.widths.rangeCount);
              }
              
              this.widths.ranges = newRanges;
            }
            
            int start = (Integer)first;
            for (int j = 0; j + 2 < widthArray.size(); j += 3) {
              Object num1 = widthArray.getObject(j);
              Object num2;
              Object num3;
              if (num1 instanceof Number && (num2 = widthArray.getObject(j + 1)) instanceof Number && (num3 = widthArray.getObject(j + 2)) instanceof Number) {
                this.widths.ranges[this.widths.rangeCount++] = new VerticalWidthEntry(start, start, ((Number)num1).intValue(), ((Number)num2).intValue(), ((Number)num3).intValue());
                start++;
              } else {
                PdfLog.log(-1, "Bad widths (W2) array in Type 0 font");
              }
            }
            
            i += 2;
          } else {
            PdfLog.log(-1, "Bad widths (W2) array in Type 0 font");
            i++;
          }
        }
        
        if (this.widths.rangeCount > 0) {
          // Sorted so the vertical lookup in renderGlyph can binary-search on start.
          Arrays.sort(this.widths.ranges, 0, this.widths.rangeCount, new EntryComparator());
        }
      }
      
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public final boolean isComposite() {
    return true;
  }

  /**
   * Decodes one character code starting at text[pos], using only the low 8 bits of each char as a
   * byte. Results go into state: startX holds the bytes consumed, startY the code, coords and endX
   * its Unicode values and their count, endY the horizontal width, and penWidth, flagBits and
   * pointCount the vertical w1y, vx and vy.
   */
  @Override
  final void renderGlyph(ScanState state, String text, int pos, int size) {
    int vx = 0;
    int writingMode;
    int cid;
    if (this.cmap == null) {
      // Without an encoding CMap the code is two big-endian bytes, so 0x00 0x41 gives 65. That
      // code is itself the single Unicode value (endX 1).
      if (size >= 2) {
        state.startX = 2;
        state.startY = ((text.charAt(pos) & 255) << 8) + (text.charAt(pos + 1) & 255);
      } else {
        state.startX = size;
        state.startY = 0;
      }
      
      state.coords[0] = state.startY;
      state.endX = 1;
      state.endY = this.widths.minimum;
      state.pointCount = 0;
      state.flagBits = 0;
      state.penWidth = 0;
      cid = state.startY - 31;
      writingMode = 0;
    } else {
      Object node = this.cmap.root;
      CharDecode decoded;
      if (node != null) {
        // walk the code-space trie one byte at a time until a CID leaf is reached
        int p = pos;
        while (true) {
          // If the text runs out before a leaf is reached, the rest of the text is consumed and
          // the code is 0.
          if (p >= text.length()) {
            decoded = new CharDecode(text.length() - pos, 0);
            break;
          }
          
          int next = p + 1;
          int byteValue = text.charAt(p) & 255;
          // Each inner node is an Object[] indexed by byte value; an Integer marks the CID leaf.
          node = ((Object[])node)[byteValue];
          if (node instanceof Integer) {
            decoded = new CharDecode(next - pos, (Integer)node);
            break;
          }
          
          p = next;
        }
      } else if (text.length() - pos < 2) {
        decoded = new CharDecode(text.length() - pos, 0);
      } else {
        decoded = new CharDecode(2, ((text.charAt(pos) & 255) << 8) + (text.charAt(pos + 1) & 255));
      }
      
      state.startY = decoded.code;
      state.startX = decoded.length;
      if (this.toUnicodeMap != null) {
        // getMapping writes the Unicode values into coords and returns how many it wrote.
        state.endX = this.toUnicodeMap.getMapping(decoded.code, state.coords);
      } else {
        state.endX = 0;
      }
      
      writingMode = this.cmap.getWritingMode();
      cid = state.startY;
    }
    
    int width;
    int w1y;
    int vy;
    if (writingMode == 0) {
      width = this.widths.minimum;
      w1y = 0;
      vy = 0;
      if (this.widths.glyphCount > 0 && cid >= this.widths.glyphs[0].start) {
        // binary search for the last entry starting at or before the CID
        int low = 0;
        int high = this.widths.glyphCount;
        while (high - low > 1) {
          int mid = (low + high) / 2;
          if (this.widths.glyphs[mid].start <= cid) {
            low = mid;
          } else {
            high = mid;
          }
        }
        
        // Example: entries 1..1 and 10..20 (width 600). CID 15 leaves low at the second entry,
        // inside its range, so it takes 600. CID 5 lands on the first entry, past its end, so the
        // default width stays.
        if (cid <= this.widths.glyphs[low].end) {
          width = this.widths.glyphs[low].width;
        }
      }
    } else {
      w1y = this.widths.maximum;
      // The vertical defaults are vx = half the default width, vy and w1y from DW2, and a
      // horizontal width of 0. A matching W2 range overrides the first three.
      vx = this.widths.minimum / 2;
      vy = this.widths.ascent;
      width = 0;
      if (this.widths.rangeCount > 0 && cid >= this.widths.ranges[0].start) {
        int low = 0;
        int high = this.widths.rangeCount;
        while (high - low > 1) {
          int mid = (low + high) / 2;
          if (this.widths.ranges[mid].start <= cid) {
            low = mid;
          } else {
            high = mid;
          }
        }
        
        if (cid <= this.widths.ranges[low].end) {
          w1y = this.widths.ranges[low].w1y;
          vx = this.widths.ranges[low].vx;
          vy = this.widths.ranges[low].vy;
        }
      }
    }
    
    // The results go into ScanState fields whatever their names: endY gets the width, penWidth
    // w1y, flagBits vx, pointCount vy.
    state.endY = width;
    state.penWidth = w1y;
    state.flagBits = vx;
    state.pointCount = vy;
  }

  /**
   * Fills the widths parameter (the output array, not the field) for chars[pos..pos+size), scaling
   * each CID width by fontSize / 1000: width 500 at size 12 gives 6.0. In vertical mode the width
   * is always 1000, so each advance equals fontSize.
   */
  @Override
  public final void measureChars(char[] chars, int pos, int size, int fontSize, float[] widths) {
    for (int i = pos; i < pos + size; i++) {
      int cid;
      int writingMode;
      if (this.cmap == null) {
        // Uses the same CID offset as renderGlyph's no-cmap branch.
        cid = chars[i] - 31;
        writingMode = 0;
      } else {
        writingMode = this.cmap.getWritingMode();
        cid = chars[i];
      }
      
      int width;
      if (writingMode == 0) {
        width = this.widths.minimum;
        if (this.widths.glyphCount > 0 && cid >= this.widths.glyphs[0].start) {
          int low = 0;
          int high = this.widths.glyphCount;
          while (high - low > 1) {
            int mid = (low + high) / 2;
            if (this.widths.glyphs[mid].start <= cid) {
              low = mid;
            } else {
              high = mid;
            }
          }
          
          if (cid <= this.widths.glyphs[low].end) {
            width = this.widths.glyphs[low].width;
          }
        }
      } else {
        width = 1000;
      }
      
      widths[i] = (float)width * fontSize / 1000.0F;
    }
    
  }

  @Override
  public final int getWritingMode() {
    // Returns 0, the mode that uses the W widths, when there is no encoding CMap.
    int ret = 0;
    if (this.cmap != null) {
      ret = this.cmap.getWritingMode();
    }
    
    return ret;
  }

  /**
   * Returns the internal array itself; its length equals getCidToGidCount.
   */
  final int[] getCidToGidMap() {
    return this.cidToGid;
  }

  final int getCidToGidCount() {
    return this.cidToGidCount;
  }

  @Override
  public final Object clone() {
    // The copy shares the cmap, toUnicodeMap and widths objects with this font; only the cidToGid
    // array is duplicated.
    Type0Font copy = new Type0Font();
    super.copyInto(copy);
    copy.cmap = this.cmap;
    copy.toUnicodeMap = this.toUnicodeMap;
    copy.widths = this.widths;
    copy.cidToGid = this.cidToGid != null ? (int[])this.cidToGid.clone() : null;
    copy.cidToGidCount = this.cidToGidCount;
    return copy;
  }

  /**
   * Used only by clone.
   */
  Type0Font() {}

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the throwable passes through unchanged. Declaring a
    // RuntimeException return lets callers write throw sneakyThrow(t), as the constructor's
    // catch-all does.
    throw (T) thrown;
  }
}
