/*
 * Draws rectangle and ellipse annotations, chosen by annotation type 12 or 13, in two ways.
 * createRenderObjects builds Android Path objects in pixels for on-screen rendering. writeContent
 * emits the matching PDF content-stream operators for the saved appearance stream. Both add a fill
 * first when a fill color is set, then a stroke inset by half the border width. Opacity below 100
 * percent is handled with alpha on the render objects and with an /R0 graphics-state operator in
 * the stream.
 */
package com.qo.android.am.pdflib.annot;

import android.graphics.Path;

import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class ShapeAnnot
    extends PdfAnnotAppearance
{
    ShapeAnnot(PdfAnnot annot)
    {
        super(annot);
    }

    @Override
    public Vector<RenderObject> createRenderObjects(XYRect rect, int mode, boolean flag)
    {
        Vector<RenderObject> objects = new Vector();
        float borderWidth = this.annot.getBorderWidthPx();
        RenderObject object;
        Path path;
        if(this.annot.getDefaultColor().hasColor())
        {
            // The fill uses inset 0 and is drawn with paint mode 1, while the stroke below uses
            // mode 2.
            path = createShapePath(rect, 0.0F);
            object = new PathObject(rect, this.annot.getDefaultColor().toArgb(), 0.0F, path, 1, getBorderStyle(), null, null, null);

            applyOpacity(object);
            objects.addElement(object);
        }

        // No stroke is drawn when there is no stroke color, when border style equals 5 or when the
        // pixel width is zero.
        if((this.annot.getColor().hasColor()) && (this.annot.getBorderStyle() != 5) && (borderWidth != 0.0F))
        {
            // The path is inset by half the stroke width so the line stays inside rect; a 4 px
            // border gives an inset of 2.
            path = createShapePath(rect, borderWidth / 2.0F);
            object = new PathObject(rect, this.annot.getColor().toArgb(), borderWidth, path, 2, getBorderStyle(), null, null, null);

            applyOpacity(object);
            objects.addElement(object);
        }

        return objects;
    }

    protected final void applyOpacity(RenderObject object)
    {
        // Opacity is a percentage; 100 leaves the object untouched, and 50 gives alpha 0.5 with
        // blend mode 0.
        if (this.annot.getOpacity() != 100)
        {
            object.setAlpha(this.annot.getOpacity() / 100.0D);
            object.setBlendMode(0);
        }
    }

    private int getShapeKind()
    {
        // Type 12 maps to kind 1 (rectangle), type 13 to kind 2 (ellipse), and any other type
        // falls back to a rectangle.
        return this.annot.getType() == 12 ? 1 : this.annot.getType() == 13 ? 2 : 1;
    }

    private int getBorderStyle()
    {
        // Border style values passed to PathObject are 4 for type 12, 12 for type 13 and 0
        // otherwise.
        return this.annot.getType() == 12 ? 4 : this.annot.getType() == 13 ? 12 : 0;
    }


    private Path createShapePath(XYRect rect, float inset)
    {
        float left = rect.x + inset;
        float top = rect.y + inset;
        // The -1 keeps right and bottom on the last pixel inside rect instead of one past it.
        float right = rect.x + rect.width - 1 - inset;
        float bottom = rect.y + rect.height - 1 - inset;
        Path path = new Path();
        int kind = getShapeKind();
        if (kind == 1)
        {
            path.addRect(left, top, right, bottom, Path.Direction.CW);
            path.close();
        }
        else if (kind == 2)
        {
            // The ellipse is traced from the top midpoint through the right, bottom and left
            // midpoints as four cubic curves.
            float centerX = (left + right) / 2.0F;
            float centerY = (top + bottom) / 2.0F;
            // control point offsets for approximating the ellipse with four cubic curves
            float dx = rect.width * 0.27F;
            // The factor 0.27 of the full width is close to the 0.5523 × radius control distance
            // used to approximate a quarter circle with a cubic curve.
            float dy = rect.height * 0.27F;
            path.moveTo(centerX, top);
            path.cubicTo(centerX + dx, top, right, centerY - dy, right, centerY);
            path.cubicTo(right, centerY + dy, centerX + dx, bottom, centerX, bottom);
            path.cubicTo(centerX - dx, bottom, left, centerY + dy, left, centerY);
            path.cubicTo(left, centerY - dy, centerX - dx, top, centerX, top);
            path.close();
        }
        return path;
    }

    @Override
    protected void writeContent(DataOutputStream stream)
        throws IOException
    {
        float borderWidth = this.annot.getBorderWidth();
        PdfColor fillColor = this.annot.getDefaultColor();
        if (fillColor.hasColor())
        {
            stream.writeBytes(AppearanceDict.colorOperator(fillColor, false));
            stream.write(10);
        }
        PdfColor strokeColor = this.annot.getColor();
        if (strokeColor.hasColor())
        {
            stream.writeBytes(AppearanceDict.colorOperator(strokeColor, true));
            stream.write(10);
        }
        // A width of 1 is the PDF default line width, so the "w" operator is written only when the
        // width differs.
        if (borderWidth != 1.0F)
        {
            stream.writeBytes(AppearanceDict.floatText(borderWidth, 2));
            stream.writeBytes(" w\n");
        }
        writeExtGState(stream);
        // Bounds are in hundredths of a point; a 2 pt border gives scaledWidth 200, so x and y
        // move by 100 and width and height shrink by 200.
        int scaledWidth = (int)(borderWidth * 100.0F);
        int halfWidth = scaledWidth / 2;
        XYRect rect = this.annot.getBounds();
        rect.x += halfWidth;
        rect.y += halfWidth;
        rect.width -= scaledWidth;
        rect.height -= scaledWidth;
        // The fill is written before the stroke, so the border paints over the fill edge.
        if (fillColor.hasColor())
        {
            writeShapePath(stream, rect);
            stream.writeBytes("f\n");
        }
        // Skipped for a zero width, just as createRenderObjects skips a zero-width stroke.
        if ((strokeColor.hasColor()) && (scaledWidth != 0.0F))
        {
            writeShapePath(stream, rect);
            stream.writeBytes("S\n");
        }
    }

    private void writeShapePath(DataOutputStream stream, XYRect rect)
        throws IOException
    {
        int kind = getShapeKind();
        if (kind == 1)
        {
            // ratioText with divisor 100 turns the hundredths back into points for the "re"
            // operator (x y width height).
            stream.writeBytes(AppearanceDict.ratioText(rect.x, 4, 100));
            stream.write(32);
            stream.writeBytes(AppearanceDict.ratioText(rect.y, 4, 100));
            stream.write(32);
            stream.writeBytes(AppearanceDict.ratioText(rect.width, 4, 100));
            stream.write(32);
            stream.writeBytes(AppearanceDict.ratioText(rect.height, 4, 100));
            stream.writeBytes(" re\n");
        }
        else if (kind == 2)
        {
            float borderWidth = this.annot.getBorderWidth();
            // Converts to points and insets by another half border width, on top of the shrink
            // already done in writeContent.
            float left = rect.x / 100.0F + borderWidth / 2.0F;
            float top = rect.y / 100.0F + borderWidth / 2.0F;
            float right = (rect.x + rect.width - 1) / 100.0F - borderWidth / 2.0F;
            float bottom = (rect.y + rect.height - 1) / 100.0F - borderWidth / 2.0F;
            float centerX = (left + right) / 2.0F;
            float centerY = (top + bottom) / 2.0F;
            // Uses the same 0.27 control-point factor as createShapePath, so the saved ellipse
            // matches the on-screen one.
            float dx = rect.width / 100.0F * 0.27F;
            float dy = rect.height / 100.0F * 0.27F;
            stream.writeBytes(AppearanceDict.floatRaw(centerX, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(top, 4));
            stream.writeBytes(" m\n");
            stream.writeBytes(AppearanceDict.floatRaw(centerX + dx, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(top, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(right, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(centerY - dy, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(right, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(centerY, 4));
            stream.writeBytes(" c\n");

            stream.writeBytes(AppearanceDict.floatRaw(right, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(centerY + dy, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(centerX + dx, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(bottom, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(centerX, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(bottom, 4));
            stream.writeBytes(" c\n");

            stream.writeBytes(AppearanceDict.floatRaw(centerX - dx, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(bottom, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(left, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(centerY + dy, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(left, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(centerY, 4));
            stream.writeBytes(" c\n");

            stream.writeBytes(AppearanceDict.floatRaw(left, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(centerY - dy, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(centerX - dx, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(top, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(centerX, 4));
            stream.write(32);
            stream.writeBytes(AppearanceDict.floatRaw(top, 4));
            stream.writeBytes(" c\n");

            // "h" closes the subpath back at the starting top midpoint.
            stream.writeBytes("h\n");
        }
    }

    protected void writeExtGState(DataOutputStream stream)
        throws IOException
    {
        // The gs operand names an ExtGState resource, so R0 must be present in the appearance's
        // resource dictionary for the opacity to apply.
        if (this.annot.getOpacity() != 100) {
            stream.writeBytes("/R0 gs\n");
        }
    }
}
