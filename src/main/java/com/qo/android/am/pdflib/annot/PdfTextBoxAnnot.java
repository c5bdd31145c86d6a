package com.qo.android.am.pdflib.annot;

import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PDFString;
import com.qo.android.am.pdflib.render.DrawItem;
import com.qo.android.am.pdflib.render.RenderKey;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYRect;
import com.qo.android.am.pdflib.layout.Glyph;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class PdfTextBoxAnnot extends PdfMarkupAnnot implements Serializable {
    protected PdfColor borderColor;

    private transient boolean editing;

    protected PdfColor textColor;
    protected String fontName;
    protected float fontSize; //in points

    protected int quadding;
    protected int leading;

    /**
     * Kept in device space, like the rect it is derived from.
     */
    protected XYRect textRect; //define text area

    protected PdfTextBoxAnnot(int pageNumber, String title, Vector regions, int color, int intent,
                    String text, int quadding, int fontColor, float borderWidth, PdfAnnotManager host) {

        super(pageNumber, title, regions, color, intent, text, quadding, borderWidth, host);

        this.subtype = 3;
        textRect = computeInnerRect();
        applyDefaults();
        textColor = new PdfColor(fontColor);
        // The border shares the text color object.
        borderColor = this.textColor;
        fontSize = 12;
        ((TextBoxAppearance)this.appearance).getShapeKind();

        // Each side is grown to at least one line height plus four border widths. For example a
        // line height of 50 and a 3 pixel border gives 62.
        XYRect core = super.getDevRect();
        int pad = ((TextBoxAppearance)this.appearance).getActiveFont().getNormalizedHeight();
        pad += getBorderWidthPx() * 4;
        core.width = Math.max(core.width, pad);
        core.height = Math.max(core.height, pad);
        setDevRect(core);
        textRect = computeInnerRect();
    }

    protected PdfTextBoxAnnot(final int pageNumber, final PDFDict dict,
                    final PDFRef ref, final int widthRef, final int shapeRef, PdfAnnotManager host) throws Exception {

        super(pageNumber, dict, ref, widthRef, shapeRef, host);
        // Only parts present in /DA override; applyDefaults fills the rest.
        Object obj = dict.getResolved("/DA");
        if (obj instanceof PDFString) {
            String contents = ((PDFString)obj).getValue();
            DefaultAppearance da = new DefaultAppearance();
            da.parseDefaultAppearance(contents);
            if (da.getFontName() != null) {
                fontName = da.getFontName();
            }
            if (da.getTextColor() != null) {
                textColor = da.getTextColor();
                borderColor = textColor;
            }
            if (da.getFontSize() != null) {
                fontSize = da.getFontSize();
            }
            if (da.getLeading() != null) {
                leading = da.getLeading();
            }
        }

        obj = dict.getResolved("/DS");
        if (obj instanceof PDFString) {
            ((PDFString)obj).getValue();
        }

        obj = dict.getResolved("/Q");
        if (obj instanceof Integer) {
            quadding = ((Integer)obj).intValue();
        }

        // /RD is converted to device space. A missing or bad /RD falls back to the inner rect.
        try {
            textRect = readRect(dict, "/RD");
            textRect = toDeviceRect(textRect);
            textRect = normalizeRect(textRect);
        }
        catch (Exception e) {
            textRect = computeInnerRect();
        }

        applyDefaults();
        ((TextBoxAppearance)this.appearance).getShapeKind();
    }

    @Override
    public final void onEdited() {
        super.onEdited();
        ((TextBoxAppearance)this.appearance).getShapeKind();
    }

    @Override
    final boolean mergeFrom(PdfAnnot a) {
        if (!super.mergeFrom(a)) {
            return false;
        }

        PdfTextBoxAnnot src = (PdfTextBoxAnnot)a;
        this.textRect = src.textRect;

        this.fontName = src.fontName;
        this.textColor = src.textColor;
        this.borderColor = src.borderColor;
        this.fontSize = src.fontSize;
        this.quadding = src.quadding;
        this.leading = src.leading;

        return true;
    }

    @Override
    public final void setModified(boolean modified) {
        if (!modified) {
            // Clearing the modified flag unmarks mode-2 fonts as embedded; setFontRefs(null) marks
            // them again.
            ArrayList refs = ((TextBoxAppearance)this.appearance).getFonts();
            for (int i = 0, c = refs.size(); i < c; i++) {
                AppearanceFont f = (AppearanceFont)refs.get(i);
                if (f.getMode() == 2) {
                    f.setEmbedded(false);
                }
            }
        }
        super.setModified(modified);
    }

    /**
     * Returns computed inner rectangle.
     */
    public final XYRect computeInnerRect() {
        XYRect core = super.getDevRect();
        int lw = this.getBorderWidthPx() * 2;
        // Inset by twice the border width on each side. For example a 100 wide core with a 3 pixel
        // border gives an 88 wide inner rect.
        XYRect inner = new XYRect(core.x + lw, core.y + lw, core.width - lw * 2, core.height - lw * 2);
        return inner;
    }

    /**
     * Returns true if this annotation is movable.
     */
    @Override
    public final boolean isMovable() {
        return (intent != 3) && (intent != 2);
    }

    /**
     * Returns true if this annotation is in editing state.
     */
    public final boolean isEditing() {
        return this.editing;
    }

    @Override
    protected final int resolveType(int po) {
        // Intent 3 maps to icon 8, intent 2 to icon 9, and any other to 7.
        return (intent == 3) ? 8 : ((intent == 2) ? 9 : 7);
    }

    @Override
    protected final int getSubtypeFor(int po) {
        return 3;
    }

    @Override
    protected final String getSubtypeName() {
        return "FreeText";
    }

    /**
     * Returns the text color.
     */
    @Override
    public final PdfColor getColor() {
        return textColor;
    }

    /**
     * Return the value of background color.
     */
    @Override
    public final PdfColor getDefaultColor() {
        return color;
    }

    /**
     * Returns the text color.
     */
    public final PdfColor getFontColor() {
        return textColor;
    }

    /**
     * Return the font size as size in pixel.
     */
    public final int getFontSizePx() {
        // 12 points gives 50 pixels, since 12 * 4.1666665 + 0.5 truncates to 50.
        return (int)(fontSize * 4.1666665f + 0.5f);
    }

    /**
     * Returns the current quadding mode.
     */
    public final int getQuadding() {
        return quadding;
    }

    /**
     * Returns the name of font used to draw text.
     */
    public final String getFontName() {
        return fontName;
    }

    /**
     * Sets the border line width in points.
     */
    @Override
    public final void setBorderWidth(float points) {
        this.borderWidth = points;
        rebuildPrimitives();
        setModified(true); //force refresh in case no modifications
    }

    @Override
    public final void setColor(int color) {
        this.textColor = new PdfColor(color);
        this.borderColor = this.textColor;

        // The top byte is alpha, scaled to 0 to 100. For example 0x80 gives 128 * 100 / 255 = 50,
        // and a color without alpha gives opacity 0. The argument sets the text and border color,
        // not the background.
        int alpha = color >>> 24;
        this.opacity = (alpha * 100) / 255;

        rebuildPrimitives();

        this.setModified(true); //force refresh in case of no modifications
    }

    @Override
    public final void setRotate(int degrees) {
        super.setColor(degrees);
    }

    /**
     * Replaces characters of the contents.
     *
     * @param start index of first character, inclusively
     * @param count count
     * @param text inserted characters
     * @return caret position after the inserted text
     */
    public final int replaceText(int start, int count, String text) {
        StringBuffer sb = new StringBuffer(getContents());

        // A start past the current length throws StringIndexOutOfBoundsException; an end past it
        // is clamped.
        sb.replace(start, start + count, text);
        setContents(sb.toString());
        // editing is true only while the appearance is rebuilt, so isEditing reports an edit in
        // progress only during updateAppearance.
        editing = true;
        rebuildPrimitives();
        editing = false;
        setModified(true);

        // + binds tighter than <<, so this is 2 * (start + length) - 1, the right side of the last
        // inserted glyph. For example start 3 and "ab" gives 9. Deleting everything from 0 gives
        // -1, which becomes 0.
        int pos = (start + text.length() << 1) - 1;

        return pos != -1 ? pos : 0;
    }

    /**
     * Returns list of font instances for this annotation.
     *
     * @see #getNumFontRefs()
     * @see #setFontRefs(PDFRef[])
     */
    @Override
    public final ArrayList<AppearanceFont> getFonts() {
        return ((TextBoxAppearance)this.appearance).getFonts();
    }

    /**
     * Returns the sum of counts of the embedded fonts.
     *
     * @see #getFonts()
     */
    @Override
    public final int getNumFontRefs() {
        int count = 0;
        ArrayList ls = getFonts();
        for (int i = 0, c = ls.size(); i < c; i++) {
            AppearanceFont f = (AppearanceFont)ls.get(i);
            if ((f.getMode() == 2) && f.isEmbedded()) {
                count += f.getNumRefs();
            }
        }
        return count;
    }


    /**
     * Sets refs of the embedded fonts, in declaration order. A null array
     * clears the refs and marks the fonts as embedded.
     */
    @Override
    public final void setFontRefs(PDFRef[] refs) {
        if (refs == null) {
            ArrayList fonts = getFonts();
            for (int i = 0, c = fonts.size(); i < c; i++) {
                AppearanceFont f = (AppearanceFont)fonts.get(i);
                if (f.getMode() == 2) {
                    f.clearRefs();
                    f.setEmbedded(true);
                }
            }
        }
        else {
            int offset = 0;
            ArrayList fonts = getFonts();
            for (int i = 0, c = fonts.size(); i < c; i++) {
                AppearanceFont f = (AppearanceFont)fonts.get(i);
                if ((f.getMode() == 2) && f.isEmbedded()) {
                    int len = f.getNumRefs();
                    // Consumes getNumRefs refs per embedded mode-2 font in list order. The array
                    // must hold at least getNumFontRefs entries in that same order.
                    for (int j = 0; j < len; j++) {
                        f.addRef(refs[offset++]);
                    }
                }
            }
        }
    }

    /**
     * Also creates the font for a draw item.
     */
    @Override
    public final void addRenderObject(RenderObject ro) {
        super.addRenderObject(ro);
        if (ro instanceof DrawItem) {
            RenderKey key = ((DrawItem)ro).key;
            ((TextBoxAppearance)this.appearance).createFontFor(key);
        }
    }

    /**
     * Creates and returns ready to render primitives using current state of this annotation object.
     *
     * @param offset offset of annot position relatively to UL corner of the page in device space.
     */
    @Override
    public final Vector<RenderObject> buildPrimitives(XYRect offset, int intent, boolean opaque) {
        return this.appearance.createRenderObjects(offset, intent, opaque);
    }

    @Override
    public final void rebuildPrimitives() {
        super.rebuildPrimitives();
    }

    public final int getLineHeight() {
        return ((TextBoxAppearance)this.appearance).getActiveFont().getNormalizedHeight();
    }

    /**
     * For the given coordinates, in device space, returns a caret position in
     * the string. Even values have caret at the left side of the glyph, and odd
     * values have caret at the right side of the glyph. If no glyphs
     * recorded yet, returns 0.
     */
    public final int getCharOffset(int px, int py) {
        Vector<Glyph> glyphs = ((TextBoxAppearance)this.appearance).getCharEntries();
        int size = glyphs.size();
        // The default is the caret after the last glyph, also returned for (MAX_VALUE, MAX_VALUE).
        // Glyphs are scanned in stored order, and any glyph wholly above the point is passed over.
        int result = size << 1;

        if ((size > 0) && !((px == Integer.MAX_VALUE) && (py == Integer.MAX_VALUE))) {
            Glyph last = null;
            Glyph current;
            for (int i = 0; i < size; i++) {
                current = (Glyph)glyphs.elementAt(i);
                if (py > current.maxY) {
                    last = current;
                    continue;
                }
                if (py < current.minY) {
                    if (last == null) {
                        return 0; //before first element
                    }
                    else {
                        // A point in the gap between two lines snaps to the right side of the last
                        // glyph of the upper line.
                        if ((py < last.maxY) && (last.maxY < current.minY)) {
                            result = (i - 1 << 1) + 1;
                            return result;
                        }
                    }
                }

                if (px <= current.minX) {
                    result = i << 1;
                    // Left of a glyph, the caret goes to the right side of the previous glyph when
                    // it is nearer, on the same line and not a newline.
                    if ((last != null) && (last.flag != '\n') && (px - last.maxX < current.minX - px) && (py <= last.maxY)) {
                        return (i - 1 << 1) + 1;
                    }
                    else {
                        return result;
                    }
                }
                else if (px <= current.maxX) {
                    result = i << 1;
                    // Right half of a glyph gives the odd offset.
                    if (px - current.minX > current.maxX - px) {
                        return result + 1; //half
                    }
                    else {
                        return result;
                    }
                }
                else { //right of the glyph
                    // Right of a newline, the caret stays before the newline.
                    if (current.flag == '\n') {
                        result = i << 1;
                        return result;
                    }
                }
                last = current;
            }
            return result;
        }
        return result;
    }

    /**
     * Returns char rect for given 'charOffset'. The offset is retrieved by
     * {@link #getCharOffset(int, int)}.
     */
    public final XYRect getLineRect(int line) {
        return ((TextBoxAppearance)this.appearance).getCaretRect(line);
    }

    /**
     * Returns rectangle occupied by caret for given 'charOffset'.
     * The offset is retrieved by {@link #getCharOffset(int, int)}.
     * @see #getLineRect(int)
     */
    public final XYRect getCaretRect(int charOffset) {
        XYRect core = ((TextBoxAppearance)this.appearance).getCaretRect(charOffset);
        // Even offsets put a 1 pixel caret at the left edge, odd offsets at the right edge.
        if ((charOffset % 2) == 0) {
            return new XYRect(core.x, core.y, 1, core.height);
        }
        else {
            return new XYRect(core.x + core.width, core.y, 1, core.height);
        }
    }

    @Override
    protected final int parseIntent(String name) {
        // Unmatched names give 1. Only the typewriter name ignores case.
        int result = 1; //free text by default
        if (name.equals("/FreeText")) {
            result = 1;
        }
        else if (name.equals("/FreeTextCallout")) {
            result = 2;
        }
        else if (name.equalsIgnoreCase("/FreeTextTypeWriter")) {
            result = 3;
        }
        return result;
    }

    @Override
    protected final void writeFields(DataOutputStream dos) throws IOException {
        super.writeFields(dos);

        dos.writeBytes("/DA");
        StringBuffer sb = new StringBuffer();
        sb.append(AppearanceDict.fillColorOperator(textColor, false));
        // leading is kept in hundredths, so 1200 is written as 12.0 TL. Nothing is written when it
        // is 0.
        if (leading != 0) {
            sb.append(' ').append(leading / 100f).append(" TL");
        }
        // The font name written is the appearance's base font, not the fontName field.
        sb.append(" /").append(((TextBoxAppearance)this.appearance).getBaseFont().getFontName()).append(' ')
                        .append(formatFloat(fontSize, 2)).append(" Tf");
        writer.writeString(sb.toString(), dos);

        // /BS is written only for widths other than 1.0 and /Q only when nonzero.
        if (borderWidth != 1.0f) {
            dos.writeBytes("/BS<<");
            dos.writeBytes("/W ");
            dos.writeBytes(formatFloat(borderWidth, 3));
            dos.writeBytes(">>");
        }

        if (quadding != 0) {
            dos.writeBytes("/Q ");
            dos.writeBytes(Integer.toString(quadding));
        }

        dos.writeBytes("/DS");
        StringBuffer style = new StringBuffer();
        style.append("font: ").append(((TextBoxAppearance)this.appearance).getBaseFont().getName()).append(' ')
                        .append(fontSize).append("pt").append("; text-align:")
                        .append((quadding == 1) ? "center" : ((quadding == 2) ? "right" : "left"))
                        .append("; color:#").append(textColor.toHexString());
        writer.writeString(style.toString(), dos);

        if (rotate != 0) {
            dos.writeBytes("/Rotate ");
            dos.writeBytes(Integer.toString(rotate));
        }
    }

    @Override
    protected final String getProcSet() {

        StringBuffer procset = new StringBuffer();
        procset.append("/ProcSet[/PDF");
        // Empty contents get no font resources. Otherwise each font needs a first ref, set through
        // setFontRefs.
        if (getContents().length() != 0) {
            procset.append("/Text]");
            procset.append("/Font<<");
            ArrayList fonts = ((TextBoxAppearance)this.appearance).getFonts();
            for (int i = 0, c = fonts.size(); i < c; i++) {
                AppearanceFont font = (AppearanceFont)fonts.get(i);
                procset.append('/').append(font.getFontName()).append(' ').append(font.getFirstRef().toString());
            }
            procset.append(">>");
        }
        else {
            procset.append(']');
        }

        return procset.toString();
    }

    /**
     * Returns content stream to be written to the document.
     */
    @Override
    protected final String getStreamContent() {
        PdfAnnotAppearance appearance = this.appearance;
        XYRect rect = getBounds();
        byte[] content = appearance.toBytes();
        return new String(content);
    }

    /**
     * Defaults are a white background, black text, Helvetica and 12 points.
     */
    private void applyDefaults() {
        if (this.color == null) {
            this.color = new PdfColor(0x00FFFFFF);
        }
        if (this.textColor == null) {
            this.textColor = new PdfColor(0);
        }
        if (this.borderColor == null) {
            this.borderColor = this.textColor;
        }
        if (this.quadding == 0) {
            this.quadding = 0;
        }
        // A size of 0, including one read from /DA, becomes 12.
        if (this.fontSize == 0f) {
            this.fontSize = 12;
        }
        if (this.fontName == null) {
            this.fontName = "Helvetica";
        }
    }
}
