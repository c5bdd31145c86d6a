/*
 * Renders a multi-line text annotation and highlights each visible line whose text starts with one
 * of the field's keywords, both as render primitives and as PDF content. buildRenderObjects takes
 * the inherited line layout and, when needed, scrolls every line so the matched lines fall inside
 * the inner rectangle. It then turns matched lines white and inserts a 0x3399FF box before each
 * one. writeHeader emits the same boxes as filled rectangles ahead of the text, and
 * writeLineHeader switches the fill color per line so matched text is written in white. Both paths
 * decide on a line one step late, once the line after it is known, because each box reaches
 * halfway to its neighbours.
 */
package com.qo.android.am.pdflib.annot;

import android.graphics.Path;

import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.am.pdflib.render.DrawItem;
import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Text annotation appearance that highlights the lines starting with one of the field's keywords
 */
final class TextAnnotationAppearance extends TextFieldAppearance
{
    TextAnnotationAppearance(PdfWidgetAnnot annot) {
        super(annot);
        fieldFlags = 0;
    }

    // Render entire annot appearance (border + field)
    @Override
    public final Vector<RenderObject> buildRenderObjects(XYRect bbox, int zoomX, boolean drawLayout) {
        Vector<RenderObject> objs = super.buildRenderObjects(bbox, zoomX, drawLayout);
        // Highlighting needs both a field value and a keyword list; otherwise the inherited
        // objects are returned untouched.
        if (widget.getField().getValue() != null)
        {
            String[] keywords = AppearanceDict.getFieldValues(widget.getField());
            if (keywords != null)
            {
                int firstMatch = 0, lastMatch = 0;
                // linePos is indexed like objs, and entries for objects that are not DrawItems
                // stay 0.
                int[] linePos = new int[objs.size()];
                for (int i=0; i<objs.size(); i++)
                {
                    RenderObject obj = objs.elementAt(i);
                    if (obj instanceof DrawItem)
                    {
                        DrawItem line = (DrawItem) obj;
                        linePos[i] = line.bounds.y;
                        boolean match = false;
                        String lineStr = new String(line.getText());
                        for (String keyword : keywords)
                        {
                            if (lineStr.startsWith(keyword))
                            {
                                match = true;
                                break;
                            }
                        }
                        if (match)
                        {
                            // firstMatch keeps the top of the first matching line and lastMatch
                            // the bottom of the last one, so together they span every match.
                            if (firstMatch==0)
                                firstMatch = line.bounds.y;
                            lastMatch = line.bounds.y + line.bounds.height;
                        }
                    }
                }
                // See if we need to force the matched lines into the visible area
                XYRect bounds = getInnerRect();
                int bottom = bounds.y + bounds.height;
                int delta = 0;
                // Lines are scrolled only when the last match ends below the inner rectangle;
                // otherwise delta stays 0.
                if (lastMatch > bottom)
                {
                    if ((lastMatch - firstMatch) > bounds.height)
                    {
                        // Will not fit even if justified to the top
                        // Put the match located higher at the top
                        delta = bounds.y - firstMatch;
                    }
                    else
                    {
                        // This picks the first line whose top, once moved to the inner top, still
                        // shows lastMatch. For example, with the inner rectangle at y 100 and
                        // height 200, lines at 100, 140 and 180, and lastMatch 380: 180 + 200
                        // reaches 380, so delta is -80 and the last match ends at 300.
                        for (int pos : linePos)
                        {
                            if ((pos+bounds.height) >= lastMatch)
                            {
                                // Right on, we'll move it to the textarea showing all the matched lines
                                delta = bounds.y - pos;
                                break;
                            }
                        }
                    }
                }
                // Add "highlight area" for each "keyword"
                // Change color to white to overwrite the text
                DrawItem previousMatch = null;
                // previousMatch is the line just passed and previousScr the line above it, so each
                // line is boxed only once the line below it is known.
                DrawItem previousScr = null;
                int previousIndex = 0;
                for (int index=0; index<objs.size(); index++)
                {
                    RenderObject obj = objs.elementAt(index);
                    if (obj instanceof DrawItem)
                    {
                        // Each line is shifted before it is tested. coords holds x,y pairs, so
                        // only the odd indexes below twice mappedCount are y values.
                        DrawItem scr = (DrawItem) obj;
                        // Has to move this RO ?
                        if (delta != 0)
                        {
                            // Position adjustments
                            scr.bounds.y += delta;
                            // ... and the y of all the baseline points
                            for (int i=1, c=scr.mappedCount<<1; i<c; i+=2)
                                scr.coords[i] += delta;
                        }
                        // Visibility uses the already shifted position: the line must start above
                        // the inner bottom and end below the inner top.
                        if (previousMatch != null && previousMatch.bounds.y < bottom &&
                                (previousMatch.bounds.y + previousMatch.bounds.height) > bounds.y)
                        {
                            // The previous line is visible: highlight it if it starts with a keyword
                            String lineStr = new String(previousMatch.getText());
                            for (String keyword : keywords)
                            {
                                if (lineStr.startsWith(keyword))
                                {
                                    previousMatch.color = -1; // Draw the matched line in white
                                    // The box goes before the matched line so it is drawn underneath
                                    objs.insertElementAt(createHighlightBox(previousMatch, previousScr, scr), previousIndex);
                                    // Inserting at previousIndex pushes the current line one slot
                                    // down, so index is advanced to keep pointing at it and it is
                                    // not visited twice.
                                    index++;
                                    break;
                                }
                            }
                        }
                        // previousIndex is taken after any insertion, so it is the current line's
                        // real slot for a later insert.
                        previousScr = previousMatch;
                        previousMatch = scr;
                        previousIndex = index;
                    }
                }
                // The last line has no line below it, so its box ends at its own bottom.
                if (previousMatch != null && previousMatch.bounds.y < bottom &&
                        (previousMatch.bounds.y + previousMatch.bounds.height) > bounds.y)
                {
                    // The last line is visible: highlight it if it starts with a keyword
                    String lineStr = new String(previousMatch.getText());
                    for (String keyword : keywords)
                    {
                        if (lineStr.startsWith(keyword))
                        {
                            previousMatch.color = -1; // Draw the matched line in white
                            objs.insertElementAt(createHighlightBox(previousMatch, previousScr, null), previousIndex);
                            break;
                        }
                    }
                }
            }
        }
        return objs;
    }

    @Override
    protected final float getLineSpacingFactor()
    {
        // 1.156 is the line pitch as a multiple of the text height; getLineSpacing applies the
        // same factor.
        return 1.156f;
    }

    @Override
    public final int getLineSpacing()
    {
        // The result is truncated; for example, a text height of 1000 gives 1156. The difference
        // from the text height is the gap a highlight box leaves above a line with no neighbour.
        return (int)(getTextHeight() * 1.156F);
    }

    /**
     * Border styles 4 and 3 reserve three border widths horizontally and two vertically; other
     * styles reserve two and one.
     */
    @Override
    protected final int getHorizontalMargin()
    {
        // Horizontal border + margin
        return ( widget.getBorderStyle()==4
                    || widget.getBorderStyle()==3 ) ?
                widget.getBorderWidthPx()*3 :
                widget.getBorderWidthPx()*2;
    }

    @Override
    protected final int getVerticalMargin()
    {
        // Vertical border + margin
        return ( widget.getBorderStyle()==4
                || widget.getBorderStyle()==3 ) ?
                widget.getBorderWidthPx()*2 :
                widget.getBorderWidthPx();
    }

    // Draw the selection mark
    @Override
    protected final void writeHeader(DataOutputStream stream) throws IOException
    {
        // If the field has keywords, write a box for each visible matching line
        if (widget.getField().getValue() != null)
        {
            String[] keywords = AppearanceDict.getFieldValues(widget.getField());
            if (keywords != null)
            {
                Vector<RenderObject> objs = widget.getPrimitives();
                XYRect bounds = getInnerRect();
                int yStart = bounds.y;
                // yEnd is the last pixel row inside the inner rectangle, so the visibility test
                // here uses an inclusive bottom.
                int yEnd = bounds.y + (bounds.height - 1);
                // Find the elements to highlight
                boolean first = true;
                // Here previousScr is the line just passed and previousMatch the one above it, the
                // reverse of the naming in buildRenderObjects.
                DrawItem previousScr = null;
                DrawItem previousMatch = null;
                for (RenderObject obj : objs)
                {
                    if (obj instanceof DrawItem)
                    {
                        DrawItem scr = (DrawItem) obj;
                        // Previous line visible and matching? Write its box
                        if (previousScr != null &&
                                (previousScr.bounds.y < yEnd && (previousScr.bounds.y + previousScr.bounds.height) > yStart) &&
                                matchesPrefix(previousScr, keywords))
                        {
                            if (first)
                            {
                                // The fill color is written once, before the first box. 0.2, 0.6
                                // and 1 scale to 51, 153 and 255, the same 0x3399FF that
                                // createHighlightBox uses.
                                stream.writeBytes("0.2 0.6 1 rg\n");
                                first = false;
                            }
                            writeSelectionBox(previousScr, previousMatch, scr, stream);
                        }
                        previousMatch = previousScr;
                        previousScr = scr;
                    }
                }
                // The final line is boxed without a line below it; if no box has been written yet,
                // the fill color is written first.
                if (previousScr != null && matchesPrefix(previousScr, keywords) &&
                        (previousScr.bounds.y < yEnd && (previousScr.bounds.y + previousScr.bounds.height) > yStart))
                {
                    if (first)
                        stream.writeBytes("0.2 0.6 1 rg\n");
                    writeSelectionBox(previousScr, previousMatch, null, stream);
                }
            }
        }
    }

    private void writeSelectionBox(DrawItem scr, DrawItem prevScr, DrawItem nextScr, DataOutputStream stream) throws IOException
    {
        // Write the selection box
        PdfPageRenderer renderer = widget.host.getDocument();
        XYRect bounds = getInnerRect();
        int boxBottom = scr.bounds.y + scr.bounds.height;
        // Half of the next text line OR right below it
        int endY = nextScr != null ? (boxBottom + nextScr.bounds.y) / 2 : boxBottom;
        int limY = bounds.y + (bounds.height - 1);
        endY = Math.min(endY, limY);
        // The box extends one border width past the inner rectangle on each side, and its corners
        // are converted to page hundredths on the widget's page.
        XYPoint bl = renderer.transformToPageHundredths(bounds.x - widget.getBorderWidthPx(), endY, widget.getPageNum());
        // Half of the previous text line OR right above it
        boxBottom = scr.bounds.y - (getLineSpacing() - getTextHeight());
        int startY = prevScr != null ? (boxBottom + (prevScr.bounds.y+(prevScr.bounds.height-1))) / 2 : boxBottom;
        startY = Math.max(startY, bounds.y);
        XYPoint tr = renderer.transformToPageHundredths(bounds.x+(bounds.width-1)+widget.getBorderWidthPx(), startY, widget.getPageNum());
        XYRect internalBBox = widget.getBounds();
        // The rectangle is written relative to the widget bounds. For rotated widgets the page
        // axes swap, so position and size come from the other coordinate. The +1 makes each extent
        // inclusive; for example, x from 1000 to 1999 gives 1000.
        if (widget.rotate==90)
        {
            // 90 degree rotation
            stream.writeBytes(PdfWidgetAnnot.formatInt(bl.y-internalBBox.y, 4, 100));
            stream.write(32);
            stream.writeBytes(PdfWidgetAnnot.formatInt(((internalBBox.x+internalBBox.width)-bl.x), 4, 100));
            stream.write(32);
            stream.writeBytes(PdfWidgetAnnot.formatInt(tr.y - bl.y + 1, 4, 100));
            stream.write(32);
            stream.writeBytes(PdfWidgetAnnot.formatInt(bl.x-tr.x + 1, 4, 100));
        }
        else if (widget.rotate==270 ||
                widget.rotate==-90 )
        {
            // Rotation 270
            stream.writeBytes(PdfWidgetAnnot.formatInt(((internalBBox.y+internalBBox.height)-bl.y), 4, 100));
            stream.write(32);
            stream.writeBytes(PdfWidgetAnnot.formatInt(bl.x-internalBBox.x, 4, 100));
            stream.write(32);
            stream.writeBytes(PdfWidgetAnnot.formatInt(bl.y - tr.y + 1, 4, 100));
            stream.write(32);
            stream.writeBytes(PdfWidgetAnnot.formatInt(tr.x - bl.x + 1, 4, 100));
        }
        else
        {
            stream.writeBytes(PdfWidgetAnnot.formatInt(bl.x-internalBBox.x, 4, 100));
            stream.write(32);
            stream.writeBytes(PdfWidgetAnnot.formatInt(bl.y-internalBBox.y, 4, 100));
            stream.write(32);
            stream.writeBytes(PdfWidgetAnnot.formatInt(tr.x - bl.x + 1, 4, 100));
            stream.write(32);
            stream.writeBytes(PdfWidgetAnnot.formatInt(tr.y - bl.y + 1, 4, 100));
        }
        // The four numbers are followed by re and then f, which fills the rectangle with the
        // current fill color.
        stream.writeBytes(" re\n");
        stream.writeBytes("f\n");
    }

    /**
     * Sets the fill color of a line: white for matched lines, the text color otherwise
     *
     * @param line the text line
     * @param lastColor previous color
     * @param stream output
     * @return current color
     * @throws IOException
     */
    @Override
    protected final int writeLineHeader(DrawItem line, int lastColor, DataOutputStream stream) throws IOException
    {
        // Without a field value or keywords, nothing is written and lastColor is returned as
        // given.
        if (widget.getField().getValue() != null)
        {
            String[] keywords = AppearanceDict.getFieldValues(widget.getField());
            if (keywords != null)
            {
                // Set to white to cover the characters
                int textcolor = widget.getTextColor().toArgb();
                if (matchesPrefix(line, keywords))
                {
                    // 0xff_FFFFFF equals -1, the value buildRenderObjects gives matched lines. An
                    // operator is written only when the color changes, so a run of lines shares
                    // one setting.
                    if (lastColor!=0xff_FFFFFF)
                    {
                        lastColor = 0xff_FFFFFF;
                        stream.writeBytes("1 g\n");
                    }
                } else {
                    if (lastColor!=textcolor)
                    {
                        lastColor = textcolor;
                        // Non-matching lines go back to the widget's text color, and the operator
                        // is followed by a newline byte.
                        stream.writeBytes(AppearanceDict.colorOperator(new PdfColor(textcolor), false));
                        stream.write(10);
                    }
                }
            }
        }
        return lastColor;
    }

    private static boolean matchesPrefix(DrawItem item, String[] keywords)
    {
        // An empty keyword array never matches, while an empty keyword matches every line because
        // startsWith("") is true.
        boolean result = false;
        String lineStr = new String(item.getText());
        for (String keyword : keywords)
        {
            if (lineStr.startsWith(keyword))
            {
                result = true;
                break;
            }
        }
        return result;
    }

    @SuppressWarnings({"ConstantConditions"})
    private PathObject createHighlightBox(DrawItem match, DrawItem scrAbove, DrawItem scrBelow)
    {
        XYRect bbox;

        XYRect bounds = getInnerRect();
        // The box is one border width wider than the inner rectangle on each side, matching
        // writeSelectionBox.
        int minX = bounds.x-widget.getBorderWidthPx();
        int maxX = bounds.x + (bounds.width-1) + widget.getBorderWidthPx();
        int minY = match.bounds.y;
        // Half of the previous text line OR right above it
        int boxBottom = match.bounds.y - (getLineSpacing()-getTextHeight());
        // With a line above, the top is the rounded-up midpoint between this line's top and that
        // line's last row; for example, 130 and 119 give (130 + 119 + 1) / 2 = 125. Otherwise the
        // top is one line gap above the line, and never above the inner top.
        int startY = scrAbove != null ? (minY + (scrAbove.bounds.y+(scrAbove.bounds.height-1))+1) / 2 : boxBottom;
        startY = Math.max(startY, bounds.y);
        // Half of the next text line OR right below it
        boxBottom = match.bounds.y + match.bounds.height;
        // The bottom is the rounded-up midpoint to the next line's top (150 and 160 give 155), or
        // the line's own bottom when there is no next line. It is clamped to the inner rectangle's
        // last row.
        int endY = scrBelow != null ? (boxBottom + scrBelow.bounds.y+1) / 2 : boxBottom;
        endY = Math.min(endY, bounds.y+(bounds.height-1));

        Path boxPath = new Path();
        bbox = AppearanceDict.toXYRect(minX, startY, maxX, endY, 0);
        // Create a highlight box, colored 3399FF
        boxPath.moveTo(minX, startY);
        boxPath.lineTo(minX, endY);
        boxPath.lineTo(maxX, endY);
        boxPath.lineTo(maxX, startY);
        boxPath.lineTo(minX, startY);
        boxPath.close();
        int surroundBoxColor = 0xff_3399FF;
        PathObject obj = new PathObject(bbox, surroundBoxColor, 0, boxPath, 1,
                4, null, null, null);
        // Opacity is a percentage, so 50 sets alpha 0.5; at 100, neither alpha nor blend mode is
        // set.
        if (widget.getOpacity()!=100)
        {
            obj.setAlpha(widget.getOpacity() / 100.0);
            obj.setBlendMode(0);
        }
        return obj;
    }
} // TextAnnotationAppearance
