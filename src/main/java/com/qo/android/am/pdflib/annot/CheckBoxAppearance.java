/*
 * Builds the on-screen appearance of a button-style widget from render primitives, reusing the
 * inherited text field appearance except in two cases. When the field has flag 32768 and the
 * caption is null or "l", buildRenderObjects draws a circular background and outline, then the
 * two-tone arcs from addBorderObjects, then a centre dot when the field value matches the widget's
 * on state. When the caption is "8" and flag 65536 is set, it adds a drawn diagonal cross on top
 * of the inherited output. In all other cases it returns the inherited output unchanged. Glyph
 * layout uses ZapfDingbats in opaque black, and alignVertically centres the first glyph line.
 */
package com.qo.android.am.pdflib.annot;

import android.graphics.Path;
import android.graphics.RectF;

import com.qo.android.am.pdflib.render.DrawItem;
import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

// Draws check box and radio button widgets using only render primitives

final class CheckBoxAppearance extends TextFieldAppearance
{
    CheckBoxAppearance(PdfWidgetAnnot annot)
    {
        super(annot);
        fieldFlags = 17;
    }

    // True if this is a radio button drawn as a circle
    private boolean buildTextLines()
    {
        // Both conditions are needed, because the flag alone is not enough when a caption other
        // than "l" is set. The circular branches in buildRenderObjects and addBorderObjects both
        // depend on this test.
        return widget.field.hasFlag(32768) && (widget.caption==null ||
                widget.caption.equals("l") );
    }

    @Override
    final PdfFont createLayout(String da, float fontSize, int rgb)
    {
        // The da and rgb arguments are ignored: the layout uses ZapfDingbats at the given size and
        // opaque black whatever the appearance string says.
        String fontName = "ZapfDingbats";
        int color = 0xFF000000;
        return super.createLayout(fontName, fontSize, color);
    }

    // Size derived from the box height, never below 4
    @Override
    protected final float getBorderWidth()
    {
        XYRect bbox = widget.getBounds();
        // Border style 1 subtracts four border widths and any other style subtracts six. For
        // example, a height of 2000 with border width 1 and style 1 gives 20 - 4 = 16. A height of
        // 500 with style 0 gives 5 - 6 = -1, which is raised to 4.
        int sides = widget.getBorderStyle()==1 ? 4 : 6;
        float borderWidth = (bbox.height / 100.0f) - (sides * widget.getBorderWidth());
        return borderWidth < 4f ? 4f : borderWidth;
    }

    @Override
    @SuppressWarnings({"ConstantConditions"})
    public final Vector<RenderObject> buildRenderObjects(XYRect bbox, int zoomX, boolean hiRange)
    {
        Vector<RenderObject> result;
        float borderWidth = widget.getBorderWidthPx();

        // x2 and y2 are the inclusive last pixel column and row, so a 20x30 box at the origin has
        // its centre at 9.5, 14.5.
        float border2 = borderWidth/2.0f;
        float x1 = bbox.x;
        float y1 = bbox.y;
        float x2 = (bbox.x + bbox.width  - 1);
        float y2 = (bbox.y + bbox.height - 1);
        float cx = (x1 + x2) / 2.0f;
        float cy = (y1 + y2) / 2.0f;

        XYRect clipRect = AppearanceDict.toXYRect(x1, y1, x2, y2, border2);
        if (buildTextLines())
        {
            // Build circle
            result = new Vector<RenderObject>();
            // The radius is inset by half the border so the stroke stays inside the box; for
            // example, a 20x30 box with a 2 px border gives 10 - 1 = 9.
            float radius = (Math.min(bbox.width, bbox.height) / 2.0f) - border2;
            PdfColor backgroundColor = widget.getDefaultColor();
            PdfColor foregroundColor = widget.getColor();
            // An ARGB of 0 skips the layer entirely instead of adding an invisible path. The
            // background gets a zero line width and the outline gets the border width.
            if (backgroundColor.toArgb() != 0)
            {
                // Checkbox background
                Path path = new Path();
                path.addCircle(cx, cy, radius, Path.Direction.CW);
                path.close();
                result.addElement( new PathObject(clipRect, backgroundColor.toArgb(), 0, path, 1, 1, null, null, null) );
            }
            if (foregroundColor.toArgb() != 0)
            {
                // Checkbox border
                Path path = new Path();
                path.addCircle(cx, cy, radius, Path.Direction.CW);
                path.close();
                result.addElement( new PathObject(clipRect, foregroundColor.toArgb(), borderWidth, path, 2, 1, null, null, null) );
            }

            // The arcs are added after the background and outline and before the dot, so when the
            // dot is present it is the last element in the list.
            addBorderObjects(clipRect, bbox, result); // Beveled and inset borders

            FieldValue value = widget.field.getValue();
            // The dot appears only when the field's widget value matches the name of this widget's
            // on state. A null value, or one without a widget value, leaves the circle empty.
            if (value!=null && value.hasWidgetValue() && value.getWidgetValue().matches(widget.onState.getName()))
            {
                Path path = new Path();
                path.addCircle(cx, cy, radius/2, Path.Direction.CW);
                path.close();
                result.addElement( new PathObject(clipRect, 0xFF000000, 0, path, 1, 1, null, null, null) );
            }
        }
        else
        {
            // Only caption "8" together with flag 65536 gets a drawn cross; every other
            // non-circular case is left entirely to the inherited rendering.
            boolean buildCross = (widget.caption != null && widget.caption.equals("8") &&
                    widget.field.hasFlag(65536));
            if (buildCross)
            {
                result = super.buildRenderObjects(bbox, zoomX, hiRange);
                FieldValue value = widget.field.getValue();
                if (value!=null && value.hasWidgetValue() && value.getWidgetValue().matches(widget.onState.getName()))
                {
                    // Border styles 4 and 3 take twice the border width, so double the width is
                    // reserved before sizing the cross.
                    if (widget.getBorderStyle()==4 || widget.getBorderStyle()==3)
                        borderWidth += borderWidth; // double for bevel and inset
                    // Build the cross
                    int crossSize = (int)(bbox.width-(borderWidth*2)-6.25F);
                    int crossSize2 = (int)(bbox.height-(borderWidth*2)-6.25F);
                    float halfSize = Math.min(crossSize, crossSize2) / 2.0f;
                    Path path = new Path();
                    path.moveTo(cx-halfSize, cy-halfSize);
                    path.lineTo(cx+halfSize, cy+halfSize);
                    path.moveTo(cx-halfSize, cy+halfSize);
                    path.lineTo(cx+halfSize, cy-halfSize);
                    // The cross is two diagonals through the centre, stroked in the widget's text
                    // color with a fixed width of 4.1666665.
                    result.addElement( new PathObject(clipRect, widget.getTextColor().toArgb(), 4.1666665F, path, 2, 2, null, null, null));
                }
            }
            else
                result = super.buildRenderObjects(bbox, zoomX, hiRange);
        }
        return result;
    }

    @Override
    protected final void addBorderObjects(XYRect clipRect, XYRect textArea, Vector<RenderObject> result)
    {
        // Beveled or inset radio buttons get a border made of two arcs
        if (buildTextLines())
        {
            int borderStyle = widget.getBorderStyle();
            if (borderStyle==4 || borderStyle==3)
            {
                float borderWidth = widget.getBorderWidthPx();
                float x1 = textArea.x;
                float y1 = textArea.y;
                float x2 = (textArea.x + textArea.width  - 1);
                float y2 = (textArea.y + textArea.height - 1);
                float cx = (x1 + x2) / 2.0f;
                float cy = (y1 + y2) / 2.0f;
                // The circle is inset by one and a half border widths so the arcs sit inside the
                // outline drawn by buildRenderObjects.
                float radius = (Math.min(textArea.width, textArea.height) / 2.0f)-((borderWidth/2.0f)*3);
                RectF mainEllipse = new RectF(cx-radius, cy-radius, cx+radius, cy+radius);
                int color1, color2;
                // Style 4 puts the darker gray on the first arc and style 3 puts white there,
                // which flips which half looks lit.
                if (borderStyle==4)
                {
                    color1 = 0xFF_808080;
                    color2 = 0xFF_C8C8C8;
                }
                else
                {
                    color1 = 0xFF_FFFFFF;
                    color2 = 0xFF_BFBFBF;
                }
                Path path = new Path();
                // Android measures arc angles clockwise in a y-down view. The arc from 135
                // sweeping 180 degrees is therefore the upper-left half, and the arc from 315 is
                // the lower-right half.
                path.addArc(mainEllipse, 135, 180);
                result.addElement( new PathObject(clipRect, color1, borderWidth, path, 2, 1, null, null, null) );
                path = new Path();
                path.addArc(mainEllipse, 315, 180);
                result.addElement( new PathObject(clipRect, color2, borderWidth, path, 2, 1, null, null, null) );
            }
        }
        else
            super.addBorderObjects(clipRect, textArea, result);
    }

    @Override
    protected final void alignVertically(Vector<DrawItem> objs, XYRect textArea)
    {
        // Center the first line vertically in the text area:
        //      y: (textAreaHeight-fontHeight)/2
        DrawItem t = objs.elementAt(0);
        int fontHeight = getTextHeight();
        // For example, a text area at y 10 with height 40 and a 12 px font puts the baseline at 10
        // + 14 + 12 = 36; integer division rounds an odd gap down.
        int y = textArea.y + ((textArea.height-fontHeight)/2) + fontHeight;
        // The glyphs are shifted by the same distance the baseline moved. The vector must not be
        // empty, because elementAt(0) throws otherwise.
        int deltaY = y - t.coords[1];
        t.coords[1] = y;  // Move the baseline
        shiftGlyphs(0, deltaY); // And move the glyphs
    }
} // CheckBoxAppearance
