/*
 * Models an Underline, Squiggly or StrikeOut markup that covers a set of text boxes, and renders
 * and saves it. Each box exists in two forms: user-space rectangles in integer hundredths of a
 * point (quadPoints, read from /QuadPoints) and device-space rectangles (devRects). Whichever form
 * is missing is built lazily from the other by getQuadPoints or getRegions. A per-box writing
 * mode, combined with the page rotation in getRotatedMode, decides whether the line runs
 * horizontally or vertically in writeFields, getStreamContent and buildPrimitives.
 */
package com.qo.android.am.pdflib.annot;

import android.graphics.Path;

import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/** A class to represent <tt>Squiggly</tt>, <tt>StrikeOut</tt> and <tt>Underline</tt> annotations in PDF.
 */
public class PdfTextMarkupAnnot extends PdfMarkupAnnot implements Serializable
{
    // region in user space
    public Vector<XYRect> quadPoints;

    // region in device space
    public Vector<XYRect> devRects;

    /**
     * Writing mode per box, matched to devRects and quadPoints by index; null means mode 0 for
     * every box, and buildPrimitives draws any nonzero mode as a vertical line.
     */
    public Vector<Integer> wModes;

    // text markup annotations are movable/editable
    @Override
    public final boolean isMovable()
    {
        return true;
    }

    @Override
    public final boolean isEditable()
    {
        return true;
    }

    @Override
    final boolean mergeFrom(PdfAnnot otherAnnot)
    {
        // Once the base merge succeeds, otherAnnot is cast to this class and its three box vectors
        // are shared by reference rather than copied.
        if (!super.mergeFrom(otherAnnot)) {
            return false;
        } else {
            PdfTextMarkupAnnot ta = (PdfTextMarkupAnnot) otherAnnot;
            this.devRects = ta.devRects;
            this.quadPoints = ta.quadPoints;
            this.wModes = ta.wModes;
            return true;
        }
    }

    /**
     * Builds from device-space boxes, each passed through normalizeRect into devRects; quadPoints
     * stays null until getQuadPoints derives it from them.
     */
    protected PdfTextMarkupAnnot(int subtype, String fpdfdoc, Vector bboxes, Vector<Integer> wModes, int pageNum,
            int rotate, String text, int color, float border, PdfAnnotManager mgr)
    {
        super(subtype, fpdfdoc, bboxes, pageNum, rotate, text, color, border, mgr);

        int nbboxes = bboxes.size();
        Vector<XYRect> boxes = new Vector<XYRect>(nbboxes);
        for (int i = 0; i < nbboxes; i++) {
            XYRect r = normalizeRect((XYRect) bboxes.elementAt(i));
            boxes.addElement(r);
        }
        this.devRects = boxes;
        this.wModes = wModes;
    }

    /**
     * Builds from a parsed annotation dictionary; devRects stays null until getRegions maps the
     * user boxes to the device. A missing or non-array /QuadPoints leaves an empty, non-null box
     * list.
     */
    protected PdfTextMarkupAnnot(int subtype, PDFDict annot, PDFRef annot_ref, int pageNo, int rotate, PdfAnnotManager mgr) throws Exception
    {
        super(subtype, annot, annot_ref, pageNo, rotate, mgr);

        Vector<XYRect> boxes = new Vector<XYRect>();

        Object quadPointsO = annot.getResolved("/QuadPoints");
        if (quadPointsO instanceof PdfArray) {
            PdfArray quadPointsA = (PdfArray) quadPointsO;
            int quadPointsSize = quadPointsA.size();

            // Each quadrilateral takes eight numbers, four x,y corners, so any other length is
            // rejected before the loop reads past a corner.
            if (quadPointsSize % 8 != 0) {
                throw new Exception("Bad quadpoints for annotation");
            }

            for (int curQPIndex = 0; curQPIndex < quadPointsSize;) {
                int x1;
                int y1;

                int minX = Integer.MAX_VALUE;
                int maxX = Integer.MIN_VALUE;

                int minY = Integer.MAX_VALUE;
                int maxY = Integer.MIN_VALUE;

                // Reset once per quadrilateral, so a non-numeric coordinate repeats the previous
                // corner's value, or 0 on the first corner.
                x1 = y1 = 0;

                // Reduces the four corners to their axis-aligned bounding box. Corners (1,2) (5,2)
                // (1,0.5) (5,0.5) become hundredths 100..500 by 50..200, giving the rect x=100,
                // y=50, width=400, height=150.
                for (int j = 0; j < 4; j++) {
                    Object xi = quadPointsA.getObject(curQPIndex++);
                    Object yi = quadPointsA.getObject(curQPIndex++);
                    if (xi instanceof Number) {
                        // Coordinates are kept as integer hundredths, truncated toward zero:
                        // 72.456 becomes 7245. writeFields and getStreamContent pass the same
                        // scale of 100 to formatRatio.
                        x1 = (int) (((Number) xi).doubleValue() * 100);
                    }
                    if (yi instanceof Number) {
                        y1 = (int) (((Number) yi).doubleValue() * 100);
                    }

                    minX = x1 < minX ? x1 : minX;
                    maxX = x1 > maxX ? x1 : maxX;

                    minY = y1 < minY ? y1 : minY;
                    maxY = y1 > maxY ? y1 : maxY;
                }

                int quadPointRectWidth = maxX - minX;
                int quadPointRectHeight = maxY - minY;

                final XYRect rect = new XYRect(minX, minY, quadPointRectWidth, quadPointRectHeight);
                boxes.addElement(rect);
            }
        }

        this.quadPoints = boxes;
    }

    // annotation's clickable/select area
    @Override
    public final Vector<XYRect> getRegions()
    {
        // The device boxes are computed once and cached. A page without content gets a fresh empty
        // vector that is not cached, so a later call tries again.
        if (devRects == null) {
            if (!host.getDocument().hasPageContent(pageNum)) {
                return new Vector<XYRect>();
            }

            Vector<XYRect> qrects = getQuadPoints();
            int n = qrects.size();

            Vector<XYRect> dqrects = new Vector<XYRect>(n);
            for (int i = 0; i < n; i++) {
                XYRect r = toDeviceRect(qrects.elementAt(i));
                dqrects.addElement(r);
            }
            devRects = dqrects;
        }
        return devRects;
    }

    // bounding box
    @Override
    public final XYRect getBounds()
    {
        return userRect != null ? userRect : toUserRect(getDevRect());
    }

    @Override
    public final boolean hitTest(int x, int y, boolean selMode)
    {
        // Selection mode tests the base class's selection rectangles; otherwise a point hits if it
        // lies inside any single markup box.
        Vector<XYRect> rects = selMode ? super.getSelectionRects() : getRegions();
        for (XYRect r : rects) {
            if (r.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    public final Vector<XYRect> getQuadPoints()
    {
        if (quadPoints == null) {
            // Assigned before the check, so when devRects is null or the page has no content, an
            // empty list is cached and returned on every later call.
            quadPoints = new Vector<XYRect>();
            if (devRects != null && host.getDocument().hasPageContent(pageNum)) {
                int n = devRects.size();
                for (int i = 0; i < n; i++) {
                    XYRect dr = (XYRect) devRects.elementAt(i);
                    XYRect r = super.toUserRect(dr);
                    quadPoints.addElement(r);
                }
            }

        }
        return quadPoints;
    }

    @Override
    protected int resolveType(int subtype)
    {
        // Maps StrikeOut (12) to style 4 and Underline or Squiggly (10, 11) to style 3.
        // getSubtypeFor maps back, returning Underline for style 3.
        switch (this.subtype) {
            case 12:
                return 4;
            case 10:
            case 11:
                return 3;
            default:
                return 0;
        }
    }

    @Override
    protected int getSubtypeFor(int style)
    {
        switch (style) {
            case 3:
                return 10;
            case 4:
                return 12;
            default:
                return 0;
        }
    }

    @Override
    protected String getSubtypeName()
    {
        return this.subtype == 10 ? "Underline" : this.subtype == 11 ? "Squiggly" : this.subtype == 12 ? "StrikeOut" : super
                .getSubtypeName();
    }

    @Override
    protected final XYRect getFirstRegion(Vector<XYRect> regions, float zoom)
    {
        // Returns the union of all normalized regions. For example (0,0,10,5) and (20,3,5,10) give
        // (0,0,25,13).
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int n = regions.size();
        for (int i = 0; i < n; i++) {
            XYRect r = (XYRect) regions.elementAt(i);
            r = normalizeRect(r);
            minX = Math.min(minX, r.x);
            minY = Math.min(minY, r.y);
            maxX = Math.max(maxX, r.x + r.width);
            maxY = Math.max(maxY, r.y + r.height);
        }
        return new XYRect(minX, minY, maxX - minX, maxY - minY);
    }

    protected final int getRotatedMode(int mode)
    {
        // Folds the page rotation into the writing mode. Results 0 and 1 are horizontal lines
        // drawn along the bottom or top edge, and 2 and 3 are vertical lines drawn along the right
        // or left edge. Any rotation other than 0, 90, 180 or 270, and any mode other than 0 or 1,
        // yields 0.
        if (mode == 0 && this.rotate == 0 || mode == 1 && this.rotate == 270) {
            return 0;

        } else if (mode == 0 && this.rotate == 180 || mode == 1 && this.rotate == 90) {
            return 1;

        } else if (mode == 0 && this.rotate == 90 || mode == 1 && this.rotate == 0) {
            return 2;
        } else if (mode == 0 && this.rotate == 270 || mode == 1 && this.rotate == 180) {
            return 3;
        }

        return 0;
    }

    @Override
    public Vector<RenderObject> buildPrimitives(XYRect dr, int idx, boolean selMode)
    {
        Vector<RenderObject> vector = new Vector<RenderObject>();

        float x1 = (float) dr.x;
        float y1 = (float) dr.y;
        // The far edges are inclusive pixel coordinates, hence the minus one.
        float x2 = (float) (dr.x + dr.width - 1);
        float y2 = (float) (dr.y + dr.height - 1);

        Path path = new Path();

        int mode = 0;
        if (!selMode) {
            if (this.wModes != null) {
                // idx must be a valid index into wModes when it is set. Selection drawing always
                // uses a horizontal line.
                mode = this.wModes.elementAt(idx);
            }
        }

        // The last argument evaluates to about 2.083 and is passed to rectFromPoints with the box
        // corners.
        XYRect clip = rectFromPoints(dr.x, dr.y, dr.x + dr.width, dr.y + dr.height, 2 + 1 / 12F);

        // 13% of height for underline or squiggly and
        // 43% for strikeout
        int lineHeightPct = subtype == 12 ? 43 : 13;

        // The offset is computed in integer arithmetic before widening. A 20-pixel-high box gives
        // 20*13/100 = 2 for an underline and 20*43/100 = 8 for a strikeout, measured up from the
        // bottom edge, or in from the right edge for vertical lines.
        if (mode != 0 && !selMode) {
            // line is vertical
            x1 = x2 - (dr.width * lineHeightPct) / 100;
            path.moveTo(x1, y1);
            path.lineTo(x1, y2);
        } else {
            y1 = y2 - (dr.height * lineHeightPct) / 100;
            path.moveTo(x1, y1);
            path.lineTo(x2, y1);
        }
        path.close();

        int patternflags = 1;

        PathObject annotO = new PathObject(clip, this.color.toArgb(), 4.1666665F, path, 2, patternflags, null, null, null);
        // Opacity is held as a percentage; 100 means opaque, and anything else is converted to a
        // 0..1 alpha.
        if (this.opacity != 100) {
            annotO.setAlpha(opacity / 100.0);
            annotO.setBlendMode(0);
        }
        vector.addElement(annotO);

        PdfRenderStub.applyClip(vector, clip);

        return vector;
    }

    @Override
    public byte[] getAppearanceStream(int i) throws IOException
    {
        // Only the last appearance index gets content; every other index gets an empty stream.
        if (!appearanceRefs.isLastIndex(i)) {
            return new byte[0];
        }

        // getBounds is used so the form covers the whole annotation.
        XYRect rect = this.getBounds();

        return buildFormXObject(rect);
    }

    @Override
    protected final void writeFields(DataOutputStream out) throws IOException
    {
        // Each box is written as four corner pairs, using the first point as the top-left corner
        // (x, y+height) and the fourth as the bottom-right corner (xm, ym).
        super.writeFields(out);
        Vector<XYRect> qrects = getQuadPoints();

        if (qrects != null) {
            out.writeBytes("/QuadPoints");
            out.write('[');
            host.getDocument();
            int n = qrects.size();
            for (int i = 0; i < n; i++) {
                XYRect qr = (XYRect) qrects.elementAt(i);
                int x = qr.x;
                int y = qr.y + qr.height;
                int xm = (qr.x + qr.width);
                int ym = qr.y;

                int mode = 0;
                if (this.wModes != null) {
                    mode = this.wModes.elementAt(i);
                }

                // The rotated mode decides the order of the two middle corners.
                mode = getRotatedMode(mode);

                if (i > 0) {
                    out.write(' ');
                }

                out.writeBytes(formatRatio(x, 4, 100));
                out.write(' ');
                out.writeBytes(formatRatio(y, 4, 100));
                out.write(' ');

                // Vertical lines (modes 2 and 3) write the corners as (x,y) (x,ym) (xm,y) (xm,ym),
                // and horizontal ones as (x,y) (xm,y) (x,ym) (xm,ym), so the first two corners lie
                // along the text direction.
                if (mode == 2 || mode == 3) {
                    out.writeBytes(formatRatio(x, 4, 100));
                    out.write(' ');
                    out.writeBytes(formatRatio(ym, 4, 100));
                    out.write(' ');

                    out.writeBytes(formatRatio(xm, 4, 100));
                    out.write(' ');
                    out.writeBytes(formatRatio(y, 4, 100));

                } else {
                    out.writeBytes(formatRatio(xm, 4, 100));
                    out.write(' ');
                    out.writeBytes(formatRatio(y, 4, 100));
                    out.write(' ');

                    out.writeBytes(formatRatio(x, 4, 100));
                    out.write(' ');
                    out.writeBytes(formatRatio(ym, 4, 100));
                }

                out.write(' ');
                out.writeBytes(formatRatio(xm, 4, 100));
                out.write(' ');
                out.writeBytes(formatRatio(ym, 4, 100));
            }
            out.write(']');
        }
    }

    @Override
    protected String getStreamContent()
    {
        // Emits a content stream with an optional RG stroke colour, a w line width, an /R0 gs
        // graphics state when not opaque, and then one stroked m/l/S segment per box.
        StringBuffer sb = new StringBuffer();
        Vector<XYRect> qrects = getQuadPoints();
        int patternCount = qrects.size();

        if (this.color.hasColor()) {
            sb.append(this.color.toString());
            sb.append(" RG\n");
        }
        sb.append(this.borderWidth);
        sb.append(" w\n");

        // transparency
        if (this.opacity != 100) {
            sb.append("/R0 gs\n");
        }

        for (int i = 0; i < patternCount; i++) {
            XYRect qr = (XYRect) qrects.elementAt(i);

            int insetX = 0;
            int insetY = 0;

            int x1 = 0;
            int y1 = 0;
            int x2 = 0;
            int y2 = 0;

            // signed extent across the line, used to compute its offset
            int lineExtent = 0;

            int mode = 0;
            if (this.wModes != null) {
                mode = this.wModes.elementAt(i);
            }

            mode = getRotatedMode(mode);

            // Each mode picks the box edge the line starts from and the signed direction in which
            // it is pushed inward. Mode 0 starts at the bottom and moves up, mode 1 at the top
            // moving down, mode 2 at the right moving left, and mode 3 at the left moving right.
            switch (mode) {
                case 0:
                    x1 = qr.x;
                    x2 = qr.x + qr.width;

                    y1 = qr.y;
                    y2 = qr.y;
                    lineExtent = qr.height;

                    break;
                case 1:
                    x1 = qr.x;
                    x2 = qr.x + qr.width;

                    y1 = qr.y + (qr.height);
                    y2 = y1;
                    lineExtent = -qr.height;

                    break;
                case 2:
                    x1 = qr.x + qr.width;
                    x2 = x1;
                    y1 = qr.y;

                    y2 = qr.y + qr.height;
                    lineExtent = -qr.width;
                    break;
                case 3:
                    x1 = qr.x;
                    x2 = x1;
                    y1 = qr.y;

                    y2 = qr.y + qr.height;
                    lineExtent = qr.width;
                    break;
                default:
                    break;
            }
            // A box with y=1000 and height=1200 in mode 0 gets an underline inset of 1200*13/100 =
            // 156, so the line sits at 1156 (11.56 pt). A strikeout inset is 516, putting the line
            // at 1516.
            if (subtype == 12)
                insetY = (lineExtent * 43) / 100;
            else
                insetY = (lineExtent * 13) / 100;

            // For vertical modes the same offset is applied across x instead of y.
            if (mode == 2 || mode == 3) {
                insetX = insetY;
                insetY = 0;
            }

            // The width and height store the span from the first point to the second, which is
            // zero on one axis, so the end point below is simply the origin plus that span.
            XYRect borderRect = new XYRect(x1 + insetX, y1 + insetY, x2 - x1, (y2 - y1));

            sb.append(formatRatio(borderRect.x, 4, 100)); // x
            sb.append(' ');
            sb.append(formatRatio(borderRect.y, 4, 100)); // y
            sb.append(" m\n");
            sb.append(formatRatio(borderRect.x + borderRect.width, 4, 100));
            sb.append(' ');
            sb.append(formatRatio(borderRect.y + borderRect.height, 4, 100));
            sb.append(" l\n");

            sb.append("S\n");
        }

        return sb.toString();
    }
}
