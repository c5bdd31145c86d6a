/*
 * Builds the screen render objects and the PDF appearance stream for a text form field widget. The
 * constructor picks a font through createLayout. buildRenderObjects then adds comb divider lines
 * and lays the widget value out into DrawItem lines, recording one linked Glyph per character in
 * the shared glyphs vector; alignLine and alignVertically shift both the DrawItem coordinates and
 * those Glyphs. buildCombLines fills combPoints, and writeAppearance later writes those points as
 * path segments, so comb lines reach the stream only after a render pass. createStyle writes the
 * text part of the stream from the widget's primitives, placing each character separately when
 * combPoints is filled.
 */
package com.qo.android.am.pdflib.annot;

import android.graphics.Path;
import android.util.Pair;

import com.qo.android.am.pdflib.layout.Glyph;
import com.qo.android.pdflib.pdf.PDFFont;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.am.pdflib.render.DrawItem;
import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.RenderKey;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TextFieldAppearance extends WidgetAppearance {
   /**
    * One Glyph per laid-out character in layout order, linked through prev and next by addGlyph.
    * buildTextLines clears it at the start of every layout pass.
    */
   private Vector<Glyph> glyphs = new Vector();
   
   /**
    * Holds the field quadding, or 0 when that is -1. It is tested as bits: 1 centers each line, 2
    * right-aligns it, and 16 centers the text block vertically.
    */
   protected int fieldFlags;
   /**
    * True when the widget font size is 0; buildTextLines then rebuilds textLayout at a smaller
    * size until the text fits.
    */
   private boolean autoSize;
   /**
    * Two points per comb divider, top then bottom, relative to the outer corner moved in by half
    * the border width. It stays null until a combed widget with a border color is rendered.
    */
   private List<Pair<Float, Float>> combPoints;
   
   /**
    * Current font and size; replaced by createLayout whenever auto-sizing shrinks the text.
    */
   protected PdfFont textLayout;

   /**
    * Font settings are found in this order: the current textLayout's settings when the name
    * matches, then a document lookup by name, then the widget's font resource loaded through its
    * reference. A StandardFont is built when the resolved resource name, or the bare name if
    * nothing resolved, appears in StandardFont's list; otherwise a PdfFont is built.
    */
   PdfFont createLayout(String fontName, float fontSize, int fontColor) {
      PdfPageRenderer pdfPageRenderer = this.widget.host.getDocument();
      PDFFont baseFont = null;
      // This reuse spares a lookup when auto-sizing calls this repeatedly with the same font name.
      if (this.textLayout != null && this.textLayout.getFontName().equals(fontName)) {
         baseFont = this.textLayout.renderFont.settings;
      } else {
         RenderKey renderKeyResources = pdfPageRenderer.findFontByName(fontName);
         if (renderKeyResources != null) {
            baseFont = renderKeyResources.settings;
         } else {
            PdfObject fontObject = this.widget.getFontResource(fontName);
            if (fontObject != null) {
               // Expects the font resource's value to be a PDFRef.
               PDFRef fontref = (PDFRef)fontObject.value;
               baseFont = PdfFont.loadFont(this.widget.document, fontref, fontName);
            }
         }
      }

      PdfFont pdfFont = null;
      if (baseFont != null) {
         int fontAbbreviationIndex = StandardFont.indexOfFont(baseFont.resourceName);
         if (fontAbbreviationIndex != -1) {
            pdfFont = new StandardFont(baseFont, fontSize, fontColor, pdfPageRenderer);
         } else {
            pdfFont = new PdfFont(baseFont, fontSize, fontColor, pdfPageRenderer);
         }
      } else {
         int abbrFontIndex = StandardFont.indexOfFont(fontName);
         if (abbrFontIndex != -1) {
            // Passes the list entry at the found index rather than fontName itself.
            pdfFont = new StandardFont(StandardFont.abbreviations[abbrFontIndex], fontSize, fontColor, pdfPageRenderer);
         } else {
            pdfFont = new PdfFont(fontName, fontSize, fontColor, pdfPageRenderer);
         }
      }

      return pdfFont;
   }

   TextFieldAppearance(PdfWidgetAnnot widget) {
      super(widget);
      int quadding = widget.getField().getQuadding();
      // A quadding of -1 becomes 0, so no alignment bits are set.
      this.fieldFlags = quadding == -1 ? 0 : quadding;
      float fontSize = widget.getFontSize();
      // A size of 0 means auto-size; the starting size then comes from getBorderWidth, which works
      // from the inner rectangle.
      if (fontSize == 0.0F) {
         this.autoSize = true;
         fontSize = this.getBorderWidth();
      }

      this.textLayout = this.createLayout(widget.getFontName(), fontSize, widget.getTextColor().toArgb());
   }

   @Override
   protected float getBorderWidth() {
      // Returns a size derived from the inner rectangle, used as the starting auto-size font size.
      // For a 100 x 20 inner rect, borderHeight is 4.8 and borderLength is 24, so size is 3.36,
      // raised to the floor of 4; the length is not shorter, so 4 is returned.
      float size = 4.0F;
      XYRect innerRect = this.getInnerRect();
      float borderHeight = innerRect.height * 0.24F;
      float borderLength = innerRect.width * 0.24F;
      size = 0.7F * borderHeight;
      if (size < 4.0F) {
         size = 4.0F;
      }

      FormField field = this.widget.getField();
      if (field.isCombed()) {
         // Each comb cell gets a share of the width: with maxLen 10 the length above drops to 2.4,
         // which is below 4.8, so the size becomes 1.8, under the floor set earlier. A maxLen of 0
         // makes this float division give Infinity, so the height-based size stands.
         borderLength /= (float)field.getMaxLen();
      }

      if (borderLength < borderHeight) {
         size = 0.75F * borderLength;
      }

      // Type 3 or flag 4096 is the same test buildTextLines uses for multiline; such fields are
      // capped at 12.
      if ((field.getType() == 3 || field.hasFlag(4096)) && size > 12.0F) {
         size = 12.0F;
      }

      return size;
   }

   private float scaleFontSize(int pixels, int textWidth) {
      // Scales the current size by the ratio of available to used pixels: size 10, 80 available,
      // 100 used gives 8.
      return this.textLayout.fontSize * (float)pixels / (float)textWidth;
   }

   public final int getTextHeight() {
      return this.textLayout.renderFont.height;
   }

   public int getLineSpacing() {
      // Integer arithmetic: a height of 15 gives 18, and a height of 14 gives 16.
      return this.textLayout.renderFont.height * 12 / 10;
   }

   @Override
   final String getFontResourceName() {
      return this.textLayout.renderFont.settings.resourceName;
   }

   public final XYRect getInnerRect() {
      // The device rect is inset by the margins on every side: a 100 x 30 rect with margins of 3
      // gives 94 x 24.
      XYRect rect = this.widget.getDevRect();
      int hmargin = this.getHorizontalMargin();
      int vmargin = this.getVerticalMargin();
      XYRect innerRect = new XYRect(rect.x + hmargin, rect.y + vmargin, rect.width - hmargin * 2, rect.height - vmargin * 2);
      return innerRect;
   }

   // Only the vertical offset is applied to the glyphs.
   public final void shiftGlyphs(int dx, int dy) {
      // getGlyphs may ask the widget to rebuild its primitives when the vector is null.
      Iterator iterator = this.getGlyphs().iterator();

      while(iterator.hasNext()) {
         Glyph lin = (Glyph)iterator.next();
         lin.minY += dy;
         lin.maxY += dy;
         lin.baseline += dy;
      }

   }

   // Only the horizontal offset is applied to the glyphs.
   private void shiftGlyphRange(int offset, int length, int dx, int dy) {
      Vector<Glyph> glyphList = this.getGlyphs();

      // Shifts entries offset through offset + length - 1, using offset itself as the loop
      // counter.
      for(int e = offset + length; offset < e; ++offset) {
         Glyph g = (Glyph)glyphList.elementAt(offset);
         g.minX += dx;
         g.maxX += dx;
      }

   }

   @Override
   public Vector<RenderObject> buildRenderObjects(XYRect bounds, int style, boolean printing) {
      // The base appearance comes first, then the comb dividers, then the text, so text is added
      // last.
      Vector<RenderObject> renderObjects = super.buildRenderObjects(bounds, style, printing);
      PdfColor borderColor = this.widget.getColor();
      if (this.widget.getField().isCombed() && borderColor.hasColor()) {
         int borderStyle = this.widget.getBorderStyle();
         // Dividers are drawn only for border styles 0, 1 and 2. combPoints is replaced on each
         // render so points from an earlier pass do not pile up.
         if (borderStyle == 1 || borderStyle == 2 || borderStyle == 0) {
            this.combPoints = new ArrayList();
            Iterator combIterator = this.buildCombLines(bounds).iterator();

            while(combIterator.hasNext()) {
               RenderObject r = (RenderObject)combIterator.next();
               renderObjects.addElement(r);
            }
         }
      }

      String value = this.widget.getValue();
      if (value != null) {
         Vector<DrawItem> drawTexts = this.buildTextLines();
         Iterator textIterator = drawTexts.iterator();

         while(textIterator.hasNext()) {
            RenderObject drawText = (RenderObject)textIterator.next();
            renderObjects.addElement(drawText);
         }
      }

      return renderObjects;
   }

   private Vector<RenderObject> buildCombLines(XYRect outerRect) {
      // Draws maxLen - 1 vertical dividers spread evenly over the width minus one border width.
      // Width 100, border 2 and maxLen 5 give backoff 1 and incr 19.6, so dividers sit at 20.6,
      // 40.2, 59.8 and 79.4 from outerRect.x, and combPoints gets x offsets 19.6, 39.2 and so on.
      Vector<RenderObject> result = new Vector();
      float borderWidth = this.widget.getBorderWidthPx();
      float backoff = borderWidth / 2.0F;
      float x1 = (float)outerRect.x + backoff;
      float y1 = (float)outerRect.y + backoff;
      float x2 = (float)(outerRect.x + outerRect.width - 1) - backoff;
      float y2 = (float)(outerRect.y + outerRect.height - 1) - backoff;
      // One bounds rectangle is shared by all divider paths.
      XYRect arcBounds = AppearanceDict.toXYRect(outerRect.x, outerRect.y, x2, y2, backoff);
      int borderColor = this.widget.getColor().toArgb();
      int maxLen = this.widget.getField().getMaxLen();
      float incr = (float)(outerRect.width - borderWidth) / (float)maxLen;

      for(int i = 0; i < maxLen - 1; ++i) {
         x1 += incr;
         Path path = new Path();
         path.moveTo(x1, y1);
         path.lineTo(x1, y2);
         path.close();
         result.addElement(new PathObject(arcBounds, borderColor, borderWidth, path, 2, 1, null, null, null));
         float shiftX1 = outerRect.x + backoff;
         float shiftY1 = outerRect.y + backoff;
         this.combPoints.add(new Pair(x1 - shiftX1, y1 - shiftY1));
         this.combPoints.add(new Pair(x1 - shiftX1, y2 - shiftY1));
      }

      return result;
   }

   // Lays the value out line by line; an auto-sized font is shrunk and the layout repeated until the text fits.
   private Vector<DrawItem> buildTextLines() {
      Vector<DrawItem> result = new Vector();
      String value = this.widget.getValue();
      if (value == null) {
         return result;
      } else {
         // The encoded length sets every array size, but the loop reads value.charAt at the same
         // indices, so the encoded text must be as long as value.
         char[] chars = this.textLayout.encode(value, true);
         int nch = chars.length;
         char[] ch = new char[nch];
         char[] glyphs = new char[nch];
         int[] offsets = new int[nch];
         boolean multiline = false;
         if (this.widget.getField().hasFlag(4096) || this.widget.getField().getType() == 3) {
            multiline = true;
         }

         boolean comb = this.widget.getField().isCombed() && this.widget.getField().getMaxLen() > 0;
         int colorAdjusted = this.widget.getTextColor().toArgb();
         // Despite its name, this is the border width in pixels when the widget has a border
         // color, else 0; comb layout uses it as an inset.
         int color = this.widget.getColor().hasColor() ? this.widget.getBorderWidthPx() : 0;
         XYRect rect = this.getInnerRect();

         boolean redraw = false;
         // Each pass clears the glyphs, measures at the current size and lays out every line; the
         // auto-size checks at the end build a smaller font and continue, and only a fitting pass
         // sets redraw.
         while(!redraw) {
            this.glyphs.removeAllElements();
            float[] glyphSizes = new float[nch];
            this.textLayout.renderFont.settings.measureChars(chars, 0, nch, this.textLayout.renderFont.height, glyphSizes);
            int height = this.textLayout.renderFont.height;
            int lineHeight = this.getLineSpacing();
            int baseline;
            // Multiline fields, except combo boxes, start at the top plus the extra leading; the
            // others are centered. Rect y 10, height 30 and font height 12 give a centered line
            // top of 19.
            if (multiline && !this.widget.getField().isComboBox()) {
               baseline = rect.y + (lineHeight - height);
            } else {
               baseline = rect.y + (rect.height - height) / 2;
            }

            // baseLine is the y passed to the DrawItem glyphs, while baseline is the top of the
            // line box; maxHeight is that box's bottom.
            int baseLine = baseline + this.textLayout.getHeight() + (lineHeight - height);
            int maxHeight = baseline + height;
            int maxWidth = rect.x + rect.width - 1;
            int maxY = rect.y + rect.height - 1;
            // When the first line's bottom passes the inner rect, only a non-auto-sized type 2
            // field with format 0 pulls baseLine up. When it fits, a type 2 field whose baseLine
            // falls below the box is clamped back.
            if (maxHeight > maxY) {
               if (!this.autoSize && this.widget.getField().getType() == 2 && this.widget.getFormatType() == 0) {
                  baseLine = Math.min(Math.min(maxY, maxHeight), rect.y + this.textLayout.getHeight());
               }
            } else if (baseLine > maxHeight && this.widget.getField().getType() == 2) {
               baseLine = Math.max(maxHeight, rect.y + this.textLayout.getHeight());
            }

            XYRect clipRect = this.getInnerRect();
            XYRect outlineRect = new XYRect(rect.x, baseline, 0, height);
            DrawItem drawText = new DrawItem(outlineRect, this.textLayout.renderFont);
            drawText.color = colorAdjusted;
            if (this.widget.getOpacity() != 100) {
               drawText.setAlpha((double)this.widget.getOpacity() / 100.0D);
               drawText.setBlendMode(0);
            }

            drawText.clipBounds = clipRect;
            float x = (float)rect.x;
            XYRect devRect = this.widget.getDevRect();
            float incr = 0.0F;
            int combIndex = -1;
            float avgCharWidth = -1.0F;
            int lineStart = 0;
            float delta = 0.0F;
            if (comb) {
               // Integer division, so the cell width is truncated: width 101, border 2 and maxLen
               // 5 give 19. The x start moves in by half the border, also truncated.
               incr = (devRect.width - color) / this.widget.getField().getMaxLen();
               x += (float)(color / 2);
            }

            int i = 0;
            while(i < nch) {
               char ch1 = value.charAt(i);
               float width = glyphSizes[i];
               // A zero measured width is replaced by the font's average width, computed once per
               // pass on first need.
               if (width == 0.0F) {
                  if (avgCharWidth == -1.0F) {
                     avgCharWidth = this.textLayout.calcAverageWidth(glyphSizes);
                  }

                  width = avgCharWidth;
               }

               if (comb) {
                  // Centers the character in its cell: the half-gap is added before it here and
                  // again after it at the advance below. With incr 19 and width 7, delta is 6, and
                  // x moves 6 + 7 + 6 = 19.
                  delta = (incr - width) / 2.0F;
                  x += delta;
               }

               ch[i] = ch1;
               glyphs[i] = (char)this.textLayout.renderFont.settings.getToUnicode().reverseMap(ch1);
               offsets[i] = (int)(0.5F + x);
               boolean newLine = false;
               // combIndex is the last break candidate on this line; a newline also forces a
               // break.
               if (ch1 == '\n') {
                  combIndex = i;
                  newLine = true;
               } else if (ch1 == ' ') {
                  combIndex = i;
               }

               if (x + width > (float)maxWidth) {
                  newLine = true;
               }

               // Single-line fields never wrap; overflow is left to the auto-size checks.
               if (!multiline) {
                  newLine = false;
               }

               // No break happens before the first character unless that character is a newline.
               if (newLine && (i > 0 || ch1 == '\n')) {
                  if (combIndex == -1) {
                     // With no space to break at, the line ends before the current character, but
                     // it keeps at least its first character.
                     combIndex = Math.max(i - 1, lineStart);
                  }

                  // Moves characters lineStart through combIndex into the DrawItem and the glyph
                  // list. A newline becomes a drawn space with a zero-width Glyph.
                  for(; lineStart <= combIndex; ++lineStart) {
                     if (ch[lineStart] == '\n') {
                        drawText.addGlyph(' ', ' ', offsets[lineStart], baseLine);
                        this.addGlyph(offsets[lineStart], baseline, 0, height, ch[lineStart], glyphs[lineStart], drawText);
                     } else {
                        drawText.addGlyph(ch[lineStart], glyphs[lineStart], offsets[lineStart], baseLine);
                        float gw = glyphSizes[lineStart] == 0.0F ? avgCharWidth : glyphSizes[lineStart];
                        this.addGlyph(offsets[lineStart], baseline, (int)(gw + 0.5F), height, ch[lineStart], glyphs[lineStart], drawText);
                     }
                  }

                  drawText.setPosition((int)(1.0F + x), (int)(this.textLayout.fontSize + 0.5F) + baseline);
                  result.addElement(drawText);
                  // The line's end x is the offset of the first character after the break when the
                  // break came earlier, otherwise the current x.
                  this.alignLine(drawText, rect, combIndex < i ? (float)offsets[combIndex + 1] : x);
                  x = (float)rect.x;
                  baseLine += lineHeight;
                  baseline += lineHeight;
                  maxHeight += lineHeight;
                  XYRect bounds = new XYRect(rect.x, baseline, 0, this.textLayout.renderFont.height);
                  drawText = new DrawItem(bounds, this.textLayout.renderFont);
                  drawText.color = colorAdjusted;
                  drawText.clipBounds = clipRect;
                  if (this.widget.getOpacity() != 100) {
                     drawText.setAlpha((double)this.widget.getOpacity() / 100.0D);
                     drawText.setBlendMode(0);
                  }

                  // Layout resumes right after the break character, so characters already measured
                  // past it are placed again on the new line.
                  ++combIndex;
                  i = combIndex;
                  lineStart = combIndex;
                  combIndex = -1;
               } else {
                  x += width;
                  ++i;
                  if (comb && i < nch) {
                     x += delta;
                  }
               }
            }

            // Flushes the characters still pending as the last line.
            if (lineStart < nch) {
               for(; lineStart <= nch - 1; ++lineStart) {
                  if (ch[lineStart] == '\n') {
                     drawText.addGlyph(' ', ' ', offsets[lineStart], baseLine);
                     this.addGlyph(offsets[lineStart], baseline, 0, height, ch[lineStart], glyphs[lineStart], drawText);
                  } else {
                     drawText.addGlyph(ch[lineStart], glyphs[lineStart], offsets[lineStart], baseLine);
                     float gw = glyphSizes[lineStart] == 0.0F ? avgCharWidth : glyphSizes[lineStart];
                     this.addGlyph(offsets[lineStart], baseline, (int)(gw + 0.5F), height, ch[lineStart], glyphs[lineStart], drawText);
                  }
               }

               drawText.setPosition((int)(1.0F + x), (int)(this.textLayout.fontSize + 0.5F) + baseline);
               result.addElement(drawText);
               this.alignLine(drawText, rect, x);
            }

            this.alignVertically(result, rect);
            if (this.autoSize) {
               // drawText is now the last line's item, and only its bounds are checked for width.
               XYRect bounds = drawText.bounds;
               int textWidth = bounds.width;
               int actualWidth = bounds.x + (textWidth - 1);
               // Rescaled by the width ratio: font 12, rect width 90 and text width 120 give 9.
               if (actualWidth > maxWidth) {
                  result.removeAllElements();
                  this.textLayout = this.createLayout(this.widget.getFontName(), this.scaleFontSize(rect.width, textWidth), colorAdjusted);
                  redraw = false;
                  continue;
               }

               if (maxHeight > maxY) {
                  result.removeAllElements();
                  // The needed height is the rect height plus the overflow: rect 30 and overflow
                  // 10 give 40, so a size of 12 becomes 9.
                  int actualHeight = rect.height + (maxHeight - maxY);
                  this.textLayout = this.createLayout(this.widget.getFontName(), this.scaleFontSize(rect.height, actualHeight), colorAdjusted);
                  redraw = false;
                  continue;
               }
            }

            redraw = true;
         }

         return result;
      }
   }

   protected int getHorizontalMargin() {
      // Border styles 3 and 4 get twice the inset even without a border color: a 2 px border gives
      // 6, others give 3, or 0 when there is no border color.
      return this.widget.getBorderStyle() == 4 || this.widget.getBorderStyle() == 3 ? (int)((float)this.widget.getBorderWidthPx() * 1.5F * 2.0F) : (this.widget.getColor().hasColor() ? (int)((float)this.widget.getBorderWidthPx() * 1.5F) : 0);
   }

   protected int getVerticalMargin() {
      return this.widget.getBorderStyle() != 4 && this.widget.getBorderStyle() != 3 ? (this.widget.getColor().hasColor() ? (int)((float)this.widget.getBorderWidthPx() * 1.5F) : 0) : (int)((float)this.widget.getBorderWidthPx() * 1.5F * 2.0F);
   }

   private void alignLine(DrawItem drawText, XYRect clip, float currentX) {
      // Shifts the even, x, entries of the item's coords and the last mappedCount Glyphs, which
      // must be this line's. With clip x 10, width 100 and line end 60.4, the length is 50, so
      // centering moves by 25 and right alignment by 50.
      if ((this.fieldFlags & 1) != 0) {
         int textLength = (int)(currentX + 0.5F) - clip.x;
         int delta = (clip.width - textLength) / 2;
         int limit = drawText.mappedCount << 1;
         int[] offsets = drawText.coords;

         for(int i = 0; i < limit; i += 2) {
            offsets[i] += delta;
         }

         limit /= 2;
         int offset = this.glyphs.size() - limit;
         this.shiftGlyphRange(offset, limit, delta, 0);
      } else if ((this.fieldFlags & 2) != 0) {
         int textLength = (int)(currentX + 0.5F) - clip.x;
         int delta = clip.width - textLength;
         int limit = drawText.mappedCount << 1;
         int[] offsets = drawText.coords;

         for(int i = 0; i < limit; i += 2) {
            offsets[i] += delta;
         }

         limit /= 2;
         int offset = this.glyphs.size() - limit;
         this.shiftGlyphRange(offset, limit, delta, 0);
      }

   }

   protected void alignVertically(Vector<DrawItem> output, XYRect clip) {
      // Moves the odd, y, entries of every item and all glyphs by half the spare height, measured
      // against one line's height from textLayout.
      if ((this.fieldFlags & 16) != 0) {
         int textHeight = this.textLayout.getHeight();
         int delta = (clip.height - textHeight) / 2;
         Iterator iterator = output.iterator();

         while(iterator.hasNext()) {
            DrawItem drawItem = (DrawItem)iterator.next();
            int limit = drawItem.mappedCount << 1;
            int[] offsets = drawItem.coords;

            for(int i = 1; i < limit; i += 2) {
               offsets[i] += delta;
            }
         }

         this.shiftGlyphs(0, delta);
      }

   }

   private Vector<Glyph> getGlyphs() {
      // When the vector is null the widget is asked to rebuild its primitives, and an empty vector
      // is used if that still leaves it null.
      if (this.glyphs == null) {
         this.widget.rebuildPrimitives();
         if (this.glyphs == null) {
            this.glyphs = new Vector();
         }
      }

      return this.glyphs;
   }

   private void addGlyph(int x, int y, int dx, int dy, char ch1, char ch2, DrawItem drawText) {
      // The Glyph box spans x to x + dx and y to y + dy. It is linked after the previous Glyph
      // with an index one higher; the first Glyph keeps Glyph's default index.
      Glyph cluster = new Glyph(x, y, x + dx, y + dy, y + dy, ch1, ch2, drawText);
      if (!this.glyphs.isEmpty()) {
         Glyph prevCluster = (Glyph)this.glyphs.lastElement();
         cluster.prev = prevCluster;
         if (prevCluster != null) {
            prevCluster.next = cluster;
            cluster.index = prevCluster.index + 1;
         }
      }

      this.glyphs.add(cluster);
   }

   @Override
   protected final WidgetStyle createStyle(DataOutputStream os) throws IOException {
      WidgetStyle ox = new WidgetStyle(this);
      ox.label = this.widget.getFontName();
      // The base appearance and comb dividers are written first, then a clip rectangle inset by
      // the border, all inside a Tx marked-content block. Bounds are in hundredths: width 20000
      // with border 1 gives 198, and rotation swaps width and height.
      this.writeAppearance(os);
      os.writeBytes("/Tx BMC\n");
      os.writeBytes("q\n");
      float origBorderWidth = this.widget.getBorderWidth();
      XYRect bounds = this.widget.getBounds();
      os.writeBytes(AppearanceDict.floatText(origBorderWidth, 4));
      os.write(32);
      os.writeBytes(AppearanceDict.floatText(origBorderWidth, 4));
      os.write(32);
      float width;
      if (this.widget.rotate == 0) {
         width = (float)bounds.width / 100.0F - 2.0F * origBorderWidth;
         os.writeBytes(AppearanceDict.floatText(width, 4));
         os.write(32);
         width = (float)bounds.height / 100.0F - origBorderWidth * 2.0F;
         os.writeBytes(AppearanceDict.floatText(width, 4));
      } else {
         width = (float)bounds.height / 100.0F - 2.0F * origBorderWidth;
         os.writeBytes(AppearanceDict.floatText(width, 4));
         os.write(32);
         width = (float)bounds.width / 100.0F - origBorderWidth * 2.0F;
         os.writeBytes(AppearanceDict.floatText(width, 4));
      }

      os.writeBytes(" re\n");
      os.writeBytes("W\n");
      os.writeBytes("n\n");
      this.writeHeader(os);
      int color = this.widget.getTextColor().toArgb();
      os.writeBytes(AppearanceDict.colorOperator(this.widget.getTextColor(), false));
      os.write(10);
      os.writeBytes("BT\n");
      os.writeBytes("/");
      os.writeBytes(ox.label);
      os.write(32);
      os.writeBytes(PdfWidgetAnnot.formatFloat(this.textLayout.fontSize, 2));
      os.writeBytes(" Tf\n");
      int textHeight = this.textLayout.getHeight();
      // Extra gap from the spacing factor: height 20 with factor 1.2 gives 4.
      int leading = (int)((float)textHeight * (this.getLineSpacingFactor() - 1.0F));
      // Current text position; Td offsets are relative to it.
      int curX;
      int curY;
      if (this.widget.rotate == 90) {
         curX = bounds.x + bounds.width;
         curY = bounds.y;
      } else if (this.widget.rotate != 270 && this.widget.rotate != -90) {
         curX = bounds.x;
         curY = bounds.y;
      } else {
         curX = bounds.x;
         curY = bounds.y + bounds.height;
      }

      Vector<RenderObject> vector = this.widget.getPrimitives();
      int nDrawItems = vector.size();

      for(int i = 0; i < nDrawItems; ++i) {
         RenderObject primitive = (RenderObject)vector.elementAt(i);
         if (primitive instanceof DrawItem) {
            DrawItem drawItem = (DrawItem)primitive;
            // The item height, scaled by the same factor used for comb positions below.
            float dsh = drawItem.bounds.height * 0.24F * 100.0F;
            String s = new String(drawItem.getText());
            s = AppearanceDict.encodeString(s, this.textLayout.renderFont, false);
            // Combed text is written one Td and Tj per character. The first Td also carries the
            // vertical centering offset; later ones move only in x, relative to the previous
            // character.
            if (this.combPoints != null && this.combPoints.size() > 0) {
               int[] drawItemOffsets = drawItem.getGlyphPositions();
               int chars = s.length() - 2;
               char[] charStr = new char[chars];
               s.getChars(1, chars + 1, charStr, 0);
               String text = new String(drawItem.getText());

               float scaledOffsetY;
               if (this.widget.rotate != 0) {
                  scaledOffsetY = ((float)bounds.width - dsh) / 2.0F;
               } else {
                  scaledOffsetY = ((float)bounds.height - dsh) / 2.0F;
               }

               float scaledOffsetX = 0.0F;

               for(int k = 0; k < drawItemOffsets.length / 2; ++k) {
                  float scaledX = ((float)drawItemOffsets[k << 1] - drawItem.bounds.x) * 0.24F * 100.0F;
                  os.writeBytes(PdfWidgetAnnot.formatInt((int)(scaledX - scaledOffsetX), 4, 100));
                  os.write(32);
                  os.writeBytes(PdfWidgetAnnot.formatInt((int)scaledOffsetY, 4, 100));
                  os.writeBytes(" Td\n");
                  os.writeBytes(AppearanceDict.encodeString(text.substring(k, k + 1), this.textLayout.renderFont, false));
                  os.writeBytes(" Tj\n");
                  scaledOffsetY = 0.0F;
                  scaledOffsetX = scaledX;
               }
            } else {
               // Other text is written one Td and Tj per DrawItem. The y uses textHeight plus
               // leading, unless that passes the item's bottom.
               color = this.writeLineHeader(drawItem, color, os);
               int y = drawItem.bounds.y + textHeight + leading;
               if (y > drawItem.bounds.y + drawItem.bounds.height) {
                  y = drawItem.bounds.y + textHeight;
               }

               PdfPageRenderer renderer = this.widget.host.getDocument();
               XYPoint xy = renderer.transformToPageHundredths(drawItem.coords[0], y, this.widget.getPageNum());
               int targetX = xy.x;
               int targetY = xy.y;
               // At 90 and 270 or -90 degrees the page deltas are swapped and negated so the move
               // follows the rotated text axes.
               if (this.widget.rotate == 90) {
                  os.writeBytes(PdfWidgetAnnot.formatInt(targetY - curY, 4, 100));
                  os.write(32);
                  os.writeBytes(PdfWidgetAnnot.formatInt(curX - targetX, 4, 100));
               } else if (this.widget.rotate != -90 && this.widget.rotate != 270) {
                  os.writeBytes(PdfWidgetAnnot.formatInt(targetX - curX, 4, 100));
                  os.write(32);
                  os.writeBytes(PdfWidgetAnnot.formatInt(targetY - curY, 4, 100));
               } else {
                  os.writeBytes(PdfWidgetAnnot.formatInt(curY - targetY, 4, 100));
                  os.write(32);
                  os.writeBytes(PdfWidgetAnnot.formatInt(targetX - curX, 4, 100));
               }

               os.writeBytes(" Td\n");
               os.writeBytes(s);
               os.writeBytes(" Tj\n");
               // Td is relative, so the new position becomes the origin for the next item.
               curX = targetX;
               curY = targetY;
            }
         }
      }

      os.writeBytes("ET\n");
      os.writeBytes("Q\n");
      os.writeBytes("EMC\n");
      return ox;
   }

   @Override
   protected final void writeAppearance(DataOutputStream os) throws IOException {
      // Each divider is written as a move to its bottom point and a line to its top point, with
      // one closing stroke s at the end. Points are read two at a time, an even count
      // buildCombLines always keeps, and are scaled by 0.24 * 100 before formatting.
      super.writeAppearance(os);
      float borderWidth = this.widget.getBorderWidth();
      PdfColor borderColor = this.widget.getColor();
      if (this.combPoints != null && this.combPoints.size() > 0 && borderWidth > 0.0F && borderColor.hasColor()) {
         Iterator<Pair<Float, Float>> iterator = this.combPoints.iterator();

         while(iterator.hasNext()) {
            Pair<Float, Float> pair = iterator.next();
            float x1 = (Float)pair.first;
            float y1 = (Float)pair.second;
            pair = iterator.next();
            float y2 = (Float)pair.second;
            int sx1 = (int)(x1 * 0.24F * 100.0F);
            int sy1 = (int)(y1 * 0.24F * 100.0F);
            int sy2 = (int)(y2 * 0.24F * 100.0F);
            os.writeBytes(String.format("%s %s m\n", PdfWidgetAnnot.formatInt(sx1, 4, 100), PdfWidgetAnnot.formatInt(sy2, 4, 100)));
            os.writeBytes(String.format("%s %s l\n", PdfWidgetAnnot.formatInt(sx1, 4, 100), PdfWidgetAnnot.formatInt(sy1, 4, 100)));
         }

         os.writeBytes("s\n");
      }

   }

   /**
    * Hook with no output here; it is called after the clip and before the text color.
    */
   protected void writeHeader(DataOutputStream os) throws IOException {
   }

   /**
    * Hook that returns the color unchanged; its result becomes the color passed to the next call.
    */
   protected int writeLineHeader(DrawItem lineHeader, int color, DataOutputStream os) throws IOException {
      return color;
   }

   /**
    * Line spacing factor used for the leading in createStyle.
    */
   protected float getLineSpacingFactor() {
      return 1.2F;
   }
}
