package com.qo.android.am.pdflib.annot;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.qo.android.am.pdflib.layout.Glyph;
import com.qo.android.pdflib.pdf.PDFDocEncoding;
import com.qo.android.am.pdflib.render.DrawItem;
import com.qo.android.am.pdflib.render.RenderKey;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Appearance of a text box annotation.
 */
public final class TextBoxAppearance extends ShapeAnnot {

    /** The char entries produced while laying out the text. */
    private Vector<Glyph> charEntries = new Vector<Glyph>();

    /** The base font object associated with this annotation. */
    private AppearanceFont baseFont;

    /** The fonts used by the text runs. */
    private ArrayList<AppearanceFont> fonts = new ArrayList<AppearanceFont>();

    /**
     * Instantiates a new text box appearance.
     * 
     * @param a
     *            the annotation
     */
    TextBoxAppearance(PdfAnnot a) {
        super(a);
    }

    /**
     * Creates the base font from the annotation's font settings.
     */
    final void getShapeKind() {
        PdfTextBoxAnnot ta = ((PdfTextBoxAnnot) annot);
        // This must run before a type 1 run is created and before getActiveFont is called while no
        // run fonts exist.
        baseFont =
                AppearanceFont.createFont(ta.getFontName(), getFontSize(), ta.getFontColor().toArgb(), null,
                        annot.host.getDocument());
    }

    /**
     * Creates the font for a render font.
     * 
     * @param renderFont
     *            the render font
     * @return the pdf font
     */
    final AppearanceFont createFontFor(RenderKey renderFont) {
        return AppearanceFont.fromRenderFont(renderFont, annot.host.getDocument());
    }

    /**
     * Returns the fonts used by the text runs.
     * 
     * @return the fonts
     */
    final ArrayList<AppearanceFont> getFonts() {
        return fonts;
    }

    /**
     * Gets the font size.
     * 
     * @return the font size
     */
    private float getFontSize() {
        // For example, getFontSizePx 50 gives 12.0.
        return ((PdfTextBoxAnnot) annot).getFontSizePx() * 0.24F;
    }

    /**
     * Gets the active font: the first run font, or the base font if there is none.
     * 
     * @return the active font
     */
    final AppearanceFont getActiveFont() {
        // Element 0 is the first font ever added, since fonts is never cleared.
        return fonts.isEmpty() ? baseFont : (AppearanceFont) fonts.get(0);
    }

    /**
     * Gets the base font.
     * 
     * @return the base font
     */
    final AppearanceFont getBaseFont() {
        return baseFont;
    }

    /**
     * Gets the inner bounds of the text box.
     * 
     * @return the bounds
     */
    private XYRect getBounds() {
        return ((PdfTextBoxAnnot) annot).computeInnerRect();
    }

    /**
     * Returns the rectangle to paint the caret at caret index "i"; each character has two caret positions.
     * 
     * @param i
     *            the caret index
     * @return the caret rect
     */
    public final XYRect getCaretRect(int i) {
        XYRect r;
        Vector<Glyph> entries = getCharEntries();
        // With no entries, the caret sits at the top of the inner box, one unit wide and as tall
        // as the active font size.
        if (entries.size() == 0) {
            r = getBounds();
            int x = r.x;
            // Quadding 1 centres the caret and 2 puts it at the right edge. For example, x 100 and
            // width 200 give 200 or 300.
            if (((PdfTextBoxAnnot) annot).getQuadding() == 1) {
                x = r.x + r.width / 2;
            } else if (((PdfTextBoxAnnot) annot).getQuadding() == 2) {
                x = r.x + r.width;
            }
            r = new XYRect(x, r.y, 1, getActiveFont().getFontSize());
        } else {
            // Each character has two caret positions: even i is the left side and odd i the right
            // side of entry i / 2. For example, i = 5 is the right side of entry 2.
            int caretIndex = i / 2;
            if (caretIndex < entries.size()) {
                // entry exists for the specified index
                Glyph ce = entries.elementAt(caretIndex);
                DrawItem dp = ce.item;
                int height = dp.bounds.height;
                if (ce.flag == '\n' && i % 2 != 0) {
                    // We have a newline and its on the right
                    // so display the caret on the next line
                    ce = entries.elementAt(0);
                    int leading = getActiveFont().getLeading(0);
                    r = new XYRect(ce.minX, dp.bounds.y + leading, 1, height);
                } else {
                    // Both caret positions of an ordinary character get this same rectangle,
                    // spanning the glyph plus one unit.
                    r = new XYRect(ce.minX, dp.bounds.y, ce.maxX - ce.minX + 1, height);
                }
            } else {
                // past the last entry - move caret to the next position
                Glyph ce = entries.elementAt(entries.size() - 1);
                DrawItem dp = ce.item;
                int height = dp.bounds.height;
                if (ce.flag == '\n') {
                    // We have a newline: position the caret on the next line
                    ce = entries.elementAt(0);
                    int leading = getActiveFont().getLeading(0);
                    r = new XYRect(ce.minX, dp.bounds.y + leading, 1, height);
                } else {
                    // position the caret immediately to the right of the last character
                    r = new XYRect(ce.maxX, dp.bounds.y, 1, height);
                }
            }
        }
        return r;
    }

    /**
     * Creates the render objects.
     * 
     * @param r
     *            the r
     * @param grp
     *            the group
     * @param fullRender
     *            the full render
     * @return the render objects
     */
    @Override
    public final Vector<RenderObject> createRenderObjects(XYRect r, int grp, boolean fullRender) {

        Vector<DrawItem> rl = new Vector<DrawItem>();
        // Entries are rebuilt from scratch on each render so caret indexes match the current
        // contents.
        charEntries.removeAllElements();

        String text = annot.getContents();
        if (text.length() != 0) {
            ArrayList<FontRun> fontRuns = splitRuns(text);
            XYRect rect = getBounds();
            // One position is shared by all runs, so each run continues on the line where the
            // previous one ended.
            PointF cur = new PointF(rect.x, rect.y);
            for (FontRun run : fontRuns) {
                String t = text.substring(run.start, run.end);
                wrapText(t, run.font, cur, rl);
            }
        }

        // The text items are appended after the shape's own render objects.
        Vector<RenderObject> rv = super.createRenderObjects(annot.getDevRect(), grp, fullRender);

        Iterator<DrawItem> itrl = rl.iterator();
        while (itrl.hasNext()) {
            rv.addElement((RenderObject) itrl.next());
        }
        return rv;
    }

    /**
     * Splits the text into runs of the same script.
     * 
     * @param text
     *            the text
     * @return the font runs
     */
    private ArrayList<FontRun> splitRuns(String text) {
        ArrayList<FontRun> fontRuns = new ArrayList<FontRun>();
        // Text is split by script only when it holds Han, Hangul or Kana. Otherwise one run covers
        // the whole text: type 5 if any character is outside the Helvetica range, else type 1.
        if (containsHan(text) || containsHangul(text) || containsKana(text)) {

            int type = scriptAt(text, 0);
            int st = 0;
            int count = text.length();
            for (int i = 0; i < count; i++) {
                int newType = scriptAt(text, i);
                // A new run starts at each change of script. For example, "ab한c" gives [0,2) type
                // 1, [2,3) type 2 and [3,4) type 1.
                if (newType != type) {
                    FontRun r = createRun(type, st, i);
                    fontRuns.add(r);
                    st = i;
                    type = newType;
                }
            }
            FontRun r = createRun(type, st, count);
            fontRuns.add(r);
        } else if (containsSpecialChar(text)) {
            FontRun r = createRun(5, 0, text.length());
            fontRuns.add(r);
        } else {
            FontRun r = createRun(1, 0, text.length());
            fontRuns.add(r);
        }
        return fontRuns;
    }

    /**
     * Creates the run, reusing a font already created for the script type.
     * 
     * @param type
     *            the script type
     * @param st
     *            the start
     * @param end
     *            the end
     * @return the font run
     */
    private FontRun createRun(int type, int st, int end) {
        String fontName;
        if (type == 1) {
            fontName = "Helv";
        } else if (type == 2) {
            fontName = "DroidSansFallback-UniKS-UCS2-H";
        } else {
            fontName = "DroidSansFallback-UniJIS-UCS2-H";
        }
        // Fonts are looked up by the name chosen above, so a font is created once and reused by
        // later runs; types 3, 4 and 5 look up the same name. This list is never cleared, so it
        // persists across renders.
        Iterator<AppearanceFont> fontItr = fonts.iterator();
        while (fontItr.hasNext()) {
            AppearanceFont f = (AppearanceFont) fontItr.next();
            if (f.getFontName().equals(fontName)) {
                FontRun r = new FontRun(this, f, st, end);
                return r;
            }
        }
        PdfTextBoxAnnot ta = ((PdfTextBoxAnnot) annot);
        AppearanceFont f;
        if (type == 1) {
            // Type 1 reuses the base font, so getShapeKind must have run first.
            f = baseFont;
        } else {
            // the other scripts use DroidSansFallback with a script specific encoding
            String encoding;
            if (type == 2) {
                encoding = "UniKS-UCS2-H";
            } else if (type == 3) {
                encoding = "UniJIS-UCS2-H";
            } else if (type == 4) {
                encoding = "UniJIS-UCS2-H";
            } else if (type == 5) {
                encoding = "UniJIS-UCS2-H";
            } else {
                encoding = "WinAnsiEncoding";
            }
            f =
                    AppearanceFont.createFont("DroidSansFallback", getFontSize(), ta.getFontColor().toArgb(), encoding,
                            annot.host.getDocument());
        }
        // The first font ever added becomes the active font returned by getActiveFont.
        fonts.add(f);
        FontRun r = new FontRun(this, f, st, end);
        return r;
    }

    /**
     * Returns the script type of the character at the given index.
     * 
     * @param text
     *            the text
     * @param i
     *            the index
     * @return the script type
     */
    private int scriptAt(String text, int i) {
        // Type codes are 1 for Helv, 2 for Hangul, 3 for Kana, 4 for Han and 5 for other
        // characters outside the Helvetica range. createRun maps types 3, 4 and 5 to the same
        // UniJIS encoding.
        int c = text.codePointAt(i);
        if (isHangul(c)) {
            return 2;
        } else if (isKana(c)) {
            return 3;
        } else if (isHan(c)) {
            return 4;
        } else if (isSpecialChar(c)) {
            return 5;
        } else {
            return 1;
        }
    }

    /**
     * Checks if is hangul.
     * 
     * @param c
     *            the code point
     * @return true, if is hangul
     */
    static private boolean isHangul(int c) {
        return ((c >= 0x1100) && (c <= 0x11ff)) || ((c >= 0x3130) && (c <= 0x318f)) || ((c >= 0xac00) && (c <= 0xd7a3));
    }

    /**
     * Checks if is kana.
     * 
     * @param c
     *            the code point
     * @return true, if is kana
     */
    static private boolean isKana(int c) {
        return ((c >= 0x3040) && (c <= 0x309f)) || ((c >= 0x30a0) && (c <= 0x30ff));
    }

    /**
     * Checks if is han.
     * 
     * @param c
     *            the code point
     * @return true, if is han
     */
    static private boolean isHan(int c) {
        return (c >= 0x4e00) && (c <= 0x9fff);
    }

    /**
     * Checks if is special char.
     * 
     * @param c
     *            the code point
     * @return true, if is special char
     */
    static private boolean isSpecialChar(int c) {
        boolean retVal = false; // use to indicate a character outside of the range covered by the Helvetica font
        // Code points below 24, newline included, are never special, and neither are printable
        // ASCII or 161 to 255.
        if (c >= 24 && !((c >= 32 && c <= 126) || (c >= 161 && c <= 255))) { // All characters in [24-31,127-160] are not
                                                                             // valid in Helvetica.
            for (int i = 24; i < 32; i++) {
                // A code point that PDFDocEncoding maps from code 24 to 31 or 128 to 160 still
                // counts as covered.
                if (c == PDFDocEncoding.toUnicode[i]) {
                    return retVal; // return if unicode points exists in ASCII range
                }
            }
            for (int i = 128; i < 161; i++) {
                if (c == PDFDocEncoding.toUnicode[i]) {
                    return retVal; // return if unicode points exists in ASCII range
                }
            }
            retVal = true; // character point not in either one of the ranges so there must be an other special character
                           // present
        }

        return retVal;
    }

    /**
     * Contains han.
     * 
     * @param text
     *            the text
     * @return true, if successful
     */
    private boolean containsHan(String text) {
        int count = text.length();
        for (int i = 0; i < count; i++) {
            int c = text.codePointAt(i);
            if (isHan(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Contains hangul.
     * 
     * @param text
     *            the text
     * @return true, if successful
     */
    private boolean containsHangul(String text) {
        int count = text.length();
        for (int i = 0; i < count; i++) {
            int c = text.codePointAt(i);
            if (isHangul(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Contains kana.
     * 
     * @param text
     *            the text
     * @return true, if successful
     */
    private boolean containsKana(String text) {
        int count = text.length();
        for (int i = 0; i < count; i++) {
            int c = text.codePointAt(i);
            if (isKana(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Contains special char.
     * 
     * @param text
     *            the text
     * @return true, if successful
     */
    private boolean containsSpecialChar(String text) {
        int count = text.length();
        for (int i = 0; i < count; i++) {
            int c = text.codePointAt(i);
            if (isSpecialChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the text into draw items, growing the textbox vertically as the text is formatted.
     * 
     * @param text
     *            the text
     * @param f
     *            the font
     * @param cur
     *            the current position, updated to the end of the text
     * @param rl
     *            the draw items
     */
    private void wrapText(String text, AppearanceFont f, PointF cur, Vector<DrawItem> rl) {
        PdfTextBoxAnnot ta = ((PdfTextBoxAnnot) annot);
        float posX = 0;
        // Encode the text into PDF character codes (NB: for the non-double-byte case
        // the char codes are the same as the actual character codes - only the double
        // byte case with a CMap differs)
        char[] charCodes = f.encodeGlyphs(text, true);
        // n must equal text.length(), because text.charAt(i), widths[i] and lineX[i] all share the
        // index i.
        int n = charCodes.length;
        // This array stores the x positions of the characters on their lines
        int[] lineX = new int[n];
        XYRect bounds = getBounds();
        int color = ta.getFontColor().toArgb();
        // a run that continues an earlier one may only break before its first character on a newline
        boolean continuesLine = rl.size() > 0;
        int posY = 0;
        // Make a pass through all the text painting any text until we run out
        boolean textRendered = false;
        while (!textRendered) {
            textRendered = true;
            // Start at the current position
            posX = cur.x;
            posY = (int) cur.y;
            // ofsY is the bottom of the current line and is compared with the inner box bottom to
            // decide growth.
            int ofsY = posY + f.getFontSize();
            // widths array stores the widths of the characters
            float[] widths = f.measureChars(charCodes, 0, n);
            int h = f.getFontSize();
            int h1 = f.getLeading(0);
            int ascent = posY + f.getNormalizedHeight();
            // The x position of the right margin - once we get beyond this
            // position, text would run off the edge of the clip area, so it
            // needs to be moved to the next line. The -1 is to account for integer
            // rounding
            int margin = bounds.x + (bounds.width - 1);
            // the y position of the bottom of the inner rectangle (not line)
            int innerBoxBottom = bounds.y + (bounds.height - 1);
            // The box grows only while the annotation is being edited; otherwise, text below
            // innerBoxBottom is left to the clip rectangle.
            if (ofsY > innerBoxBottom && ta.isEditing()) {
                // the text won't fit within the existing textbox so grow it
                innerBoxBottom = growToFit(ofsY, innerBoxBottom);
                // need to re-fetch the bounds after the grow operation
                bounds = getBounds();
            }
            XYRect r = new XYRect((int) posX, posY, 0, h); // note: 0 width!
            DrawItem dp = new DrawItem(r, f.getRenderFont());
            dp.color = color;
            applyOpacity(dp);
            dp.clipBounds = bounds;
            int i = 0;
            // The average width used for characters without a measured width (-1 until computed)
            float oldCw = -1f;
            // Keep track of the index from which the next row starts
            int st = 0;
            // Keep track of the index where the last space or newline character is located
            int sp = -1;
            while (i < n) {
                char c = text.charAt(i);
                float cw;
                // If the width is 0 then we will have an undefined rendering for this char: use the average width
                if (widths[i] == 0) {
                    if (oldCw == -1f)
                        oldCw = f.getAverageWidth(widths);
                    cw = oldCw;
                } else {
                    cw = widths[i];
                }
                // Adding .5 before the int cast rounds to the nearest unit for non-negative
                // positions.
                lineX[i] = (int) ((float) .5 + posX);

                boolean force_lf = false;

                // Did we reach the margin or new line character?
                if (c == '\n') {
                    force_lf = true;
                    sp = i;
                } else if (c == ' ') {
                    sp = i;
                }
                if (posX + cw > margin) {
                    force_lf = true;
                }
                // If we force a line then advance a line
                if (force_lf && (!continuesLine || c == '\n')) {
                    if (sp == -1) {
                        // With no space or newline on this row, the break comes just before the
                        // current character but never before st, so every row holds at least one
                        // character and the loop always advances. For example, st = 4 and i = 4
                        // give sp = 4 and a one-character row.
                        sp = Math.max(i - 1, st);
                    }
                    // Write the row up to and including the break character
                    addGlyphs(text, st, sp + 1, f, charCodes, widths, lineX, posY, ascent, dp);
                    rl.addElement(dp);

                    // Restart on the next line
                    posX = bounds.x;
                    ascent += h1;
                    posY += h1;
                    ofsY += h1;
                    // If we got to the end of the textbox then begin growing it
                    if (ofsY > innerBoxBottom && ta.isEditing()) {
                        innerBoxBottom = growToFit(ofsY, innerBoxBottom);
                        bounds = getBounds();
                    }
                    r = new XYRect((int) posX, posY, 0, f.getFontSize());
                    dp = new DrawItem(r, f.getRenderFont());
                    dp.color = color;
                    dp.clipBounds = bounds;
                    applyOpacity(dp);

                    // Remember the end of the last row
                    i = sp;

                    // Scan to the start of the next word
                    i++;

                    // Prepare for the next row
                    sp = -1;
                    st = i;
                } else {
                    // Accepted - proceed on to the next character
                    i++;
                    posX += cw;
                }
                continuesLine = false;
            }
            // The last part of the text is pending drawing
            if (st < n) {
                // Make sure we have room for the last line
                if (ofsY > innerBoxBottom && ta.isEditing()) {
                    growToFit(ofsY, innerBoxBottom);
                    bounds = getBounds();
                    // The pending draw item was created with the old bounds, so its clip rectangle
                    // is replaced.
                    dp.clipBounds = bounds;
                }
                addGlyphs(text, st, n, f, charCodes, widths, lineX, posY, ascent, dp);
                rl.addElement(dp);
            }
        }
        // The next run continues from here, including this run's last line y.
        cur.set(posX, posY);
    }

    /**
     * Adds the glyphs of a row to the draw item and the char entries.
     * 
     * @param text
     *            the text
     * @param offset
     *            the first index
     * @param length
     *            the end index
     * @param f
     *            the font
     * @param charCodes
     *            the char codes
     * @param charWidths
     *            the char widths
     * @param dw
     *            the x positions of the characters
     * @param lineY
     *            the line y
     * @param ascent
     *            the ascent
     * @param dp
     *            the draw item
     */
    private void addGlyphs(String text, int offset, int length, AppearanceFont f, char[] charCodes, float[] charWidths, int[] dw,
            int lineY, int ascent, DrawItem dp) {
        // length is an exclusive end index and must exceed offset, since the extent reads the
        // width and x of the character at length - 1.
        int fontPts = f.getFontSize();
        int cw;
        // Append this text to the drawItem
        for (int i = offset; i < length; i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                // a newline is drawn as a space with a zero width entry
                dp.addGlyph(' ', ' ', dw[i], ascent);
                addCharEntry(c, dw[i], lineY, 0, fontPts, charCodes[i], dp);
            } else {
                dp.addGlyph(c, charCodes[i], dw[i], ascent);
                cw =
                        (int) (((charWidths[i] == 0f) ? f.getAverageWidth(charWidths) : charWidths[i]) + (float) .5);
                addCharEntry(c, dw[i], lineY, cw, fontPts, charCodes[i], dp);
            }
        }
        float dX = (charWidths[length - 1] == 0f) ? f.getAverageWidth(charWidths) : charWidths[length - 1];
        // The extent ends one unit past the last character's right edge, and its height comes from
        // the cap height.
        dp.setExtent((int) (dX) + dw[length - 1] + 1, (int) (f.getCapHeight() + (float) .5) + lineY);
    }

    /**
     * Grows the annotation bounds vertically so the given bottom fits.
     * 
     * @param bottom
     *            the required bottom
     * @param innerBoxBottom
     *            the current bottom of the inner box
     * @return the new bottom
     */
    private int growToFit(int bottom, int innerBoxBottom) {
        XYRect rect = annot.getDevRect();
        // Only the height grows, by the overflow alone. For example, bottom 130, innerBoxBottom
        // 119 and height 200 give height 211.
        rect.height = bottom - innerBoxBottom + rect.height;
        annot.setDevRect(rect);
        // Callers take the returned value as the new innerBoxBottom, so the next overflow is
        // measured from this bottom.
        return bottom;
    }

    /**
     * Gets the char entries.
     * 
     * @return the char entries
     */
    public final Vector<Glyph> getCharEntries() {
        // Rebuilding happens only when the entries are empty but the contents are not; empty
        // contents return the empty vector as it is.
        if (charEntries.size() == 0 && annot.getContents().length() > 0) {
            // rebuild the primitives, which fills the char entries again
            annot.rebuildPrimitives();
            if (charEntries == null) {
                charEntries = new Vector<Glyph>();
            }
        }
        return charEntries;
    }

    /**
     * Adds the char entry.
     * 
     * @param c
     *            the character
     * @param posX
     *            the pos x
     * @param lineY
     *            the line y
     * @param cw
     *            the character width
     * @param h
     *            the height
     * @param encodedChar
     *            the encoded char
     * @param dp
     *            the draw item
     */
    private void addCharEntry(char c, int posX, int lineY, int cw, int h, char encodedChar, DrawItem dp) {
        Glyph ce = new Glyph(posX, lineY, posX + cw, lineY + h, lineY + h, c, encodedChar, dp);
        // hook up the neighbor pointers
        if (!charEntries.isEmpty()) {
            // Entries from every run and row form one chain, so prev and next cross line and font
            // boundaries, and index counts on from the previous entry.
            ce.prev = (Glyph) charEntries.lastElement();
            if (ce.prev != null) {
                ce.prev.next = ce;
                ce.index = ce.prev.index + 1;
            }
        }
        charEntries.add(ce);
    }

    /**
     * Write content.
     * 
     * @param os
     *            the output stream
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    @Override
    protected final void writeContent(DataOutputStream os) throws IOException {
        super.writeContent(os);

        // paint the text
        os.writeBytes("q\n");
        {
            int rotate = annot.getRotate();
            if (rotate == 90) {
                os.writeBytes("0 1 -1 0 0 0 cm\n");
            } else if (rotate == 180) {
                os.writeBytes("-1 0 0 -1 0 0 cm\n");
            } else if (rotate == 270) {
                os.writeBytes("0 -1 1 0 0 0 cm\n");
            } else {
                os.writeBytes("1 0 0 1 0 0 cm\n");
            }
        }

        // the inset is based on the border width
        XYRect r = annot.getBounds();
        RectF fr =
                new RectF(r.x / 100f, r.y / 100f, (r.x + r.width - 1) / 100f, (r.y + r.height - 1) / 100f);
        Matrix m = new Matrix();
        // Rotating by the negative angle maps the bounds into unrotated space; writeText uses the
        // same matrix for glyph positions.
        m.postRotate(-annot.getRotate());
        m.mapRect(fr);

        // clip the text so it doesn't go outside the bounds
        float bw = annot.getBorderWidth();
        // The origin moves in by twice the border width and the size shrinks by four times it. For
        // example, width 100 with border 1 gives 96.
        os.writeBytes(AppearanceDict.floatText(fr.left + bw * 2, 4));
        os.write(' ');
        os.writeBytes(AppearanceDict.floatText(fr.top + bw * 2, 4));
        os.write(' ');
        os.writeBytes(AppearanceDict.floatText(fr.width() - bw * 4, 4));
        os.write(' ');
        os.writeBytes(AppearanceDict.floatText(fr.height() - bw * 4, 4));
        os.writeBytes(" re\n" + "W\n" + "n\n");

        // black fill and stroke, 1 unit line width
        os.writeBytes("0 g\n");
        os.writeBytes("0 G\n");
        os.writeBytes("1 w\n");

        // draw the text
        if (annot.getContents().length() > 0) {
            os.writeBytes("BT\n");
            writeText(m, os);
            os.writeBytes("ET\n");
        }

        os.writeBytes("Q\n");
    }

    /**
     * Write ext g state.
     * 
     * @param os
     *            the output stream
     */
    @Override
    protected final void writeExtGState(DataOutputStream os) {
        // nothing special for this type
    }

    /**
     * Write text.
     * 
     * @param m
     *            the matrix
     * @param os
     *            the output stream
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    private void writeText(Matrix m, DataOutputStream os) throws IOException {
        AppearanceFont currentFont = null;
        int page = annot.getPageNum();
        float[] fa = new float[2];

        // local state to keep track of what's drawn already
        int color = 0xff000000;
        // Starting at zero matches the line origin that BT resets, because Td offsets are relative
        // to the previous line start.
        int linePos = 0, prevX = 0, prevY = 0;

        Iterator<RenderObject> itr = annot.getPrimitives().iterator();
        while (itr.hasNext()) {
            RenderObject ro = (RenderObject) itr.next();
            if (ro instanceof DrawItem) {
                DrawItem rt = (DrawItem) ro;
                int version = rt.key.version;

                // check which font we're currently using! (not necessarily the same one we started with)

                Iterator<AppearanceFont> fItr = fonts.iterator();
                while (fItr.hasNext()) {
                    AppearanceFont f = (AppearanceFont) fItr.next();
                    // A draw item is matched to its font by render font version; Tf is written
                    // only when the font changes, and linePos then follows the new font's
                    // normalized height.
                    if (f.getRenderFont().version == version) {
                        if (currentFont != f) {
                            currentFont = f;
                            os.writeBytes("/");
                            os.writeBytes(currentFont.getFontName());
                            os.write(' ');
                            os.writeBytes(AppearanceDict.floatText(currentFont.getCapHeight(), 2));
                            os.writeBytes(" Tf\n");
                            linePos = currentFont.getNormalizedHeight();
                        }
                        break;
                    }
                }
                // check if color has changed
                if (color != rt.color) {
                    color = rt.color;
                    os.writeBytes(AppearanceDict.colorOperator(new PdfColor(color), false));
                    os.write('\n');
                }

                // write out the position adjusted for the font baseline
                int posX = rt.bounds.x, posY = rt.bounds.y + linePos;

                // convert from device space to page space
                XYPoint rp = annot.host.getDocument().transformToPageHundredths(posX, posY, page);
                fa[0] = rp.x;
                fa[1] = rp.y;

                // has to be in unscaled, unrotated text space!
                m.mapPoints(fa);
                posX = (int) fa[0];
                posY = (int) fa[1];

                // Only the difference from the previous item's position is written, since Td moves
                // relative to the current line start.
                os.writeBytes(AppearanceDict.ratioText(posX - prevX, 4, 100));
                os.write(' ');
                os.writeBytes(AppearanceDict.ratioText(posY - prevY, 4, 100));
                os.writeBytes(" Td\n");

                // write out the text using the new encoding
                os.writeBytes(AppearanceDict.encodeString(new String(rt.getText()), currentFont.getRenderFont(), false));
                os.writeBytes(" Tj\n");
                prevX = posX;
                prevY = posY;
            }
        }
    }
}
