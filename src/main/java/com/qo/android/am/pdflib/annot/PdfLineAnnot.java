/*
 * Models a straight-line PDF annotation, optionally with arrow heads at either end, from reading
 * through editing to writing back. The dictionary constructor reads the /L coordinates and /LE
 * endings. The start and end points are kept in device space, either converted straight away or
 * derived lazily by getDevPoint once the page has a transform. setBounds, getFirstRegion and
 * expandRect turn those points into a padded box that includes any arrow triangles. hitTest,
 * buildPrimitives and the two writers all read the same device points and lineEndings array.
 * writeFields and getStreamContent convert the points back to user space through getUserPoint.
 */
package com.qo.android.am.pdflib.annot;

import android.graphics.Path;
import android.graphics.RectF;

import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

/**
 * Implements the Line annotation and the LineArrow annotation intent.
 */
class PdfLineAnnot extends PdfDrawingAnnot implements Serializable {

    /**
     * Device-space start point, filled lazily by getDevPoint or directly by setDevPoint;
     * setDevPoint updates this same object in place, so references handed out earlier follow later
     * moves.
     */
    private XYPoint devStartPt;
    private XYPoint devEndPt;
    // Line ending styles: 0 = none, 1 = open arrow, 2 = closed arrow.
    protected int[] lineEndings;
    /**
     * The code takes the start as (x, y) and the end as (x + width, y + height); this is set only
     * by the dictionary constructor and by mergeFrom.
     */
    private XYRect userLineRect;

    /**
     * Builds a new annotation from user input; for the arrow type the start gets an open arrow and
     * the end none, which writeFields later emits as /LE[/OpenArrow/None].
     */
    protected PdfLineAnnot(int page, String title, Vector<XYRect> rects, int intent,
                           int opacity, String contentStr, int pdfColor, float lineWidth, PdfAnnotManager aMgr) {

        super(page, title, rects, intent, opacity, contentStr, pdfColor, lineWidth, aMgr);
        // Type 11 is the line arrow; intent 5 is the LineArrow intent.
        if (type == 11) {
            if (lineEndings == null) {
                lineEndings = new int[2];
            }
            lineEndings[0] = 1;
            lineEndings[1] = 0;
            this.intent = 5;
        }
    }

    /**
     * Reads an existing annotation from its dictionary, throwing when /LE is present but
     * malformed.
     */
    protected PdfLineAnnot(
            int pgNum,
            PDFDict annotDict,
            PDFRef annotRef,
            int flags,
            int opacity,
            PdfAnnotManager aMgr
    ) throws Exception {

        super(pgNum, annotDict, annotRef, flags, opacity, aMgr);

        // Extract the line coordinates. Note that these coordinates are in
        // user space, so we must translate them to device coords.
        XYRect userRect = readRect(annotDict, "/L");
        userLineRect = userRect;
        // Without a page transform the device points stay null here, and getDevPoint derives them
        // later once a transform exists.
        boolean hasTransform = host.getDocument().hasTransform(pageNum);
        if (hasTransform) {
            PdfPageRenderer doc = host.getDocument();
            XYPoint start =
                    doc.transformToDeviceHundredths(userRect.x, userRect.y, pageNum);
            XYPoint end =
                    doc.transformToDeviceHundredths(userRect.x + userRect.width,
                            userRect.y + userRect.height, pageNum);

            setDevPoint(1, start.x, start.y);
            setDevPoint(2, end.x, end.y);
        }

        // Extract the line endings. These define the possible arrow styles.
        Object lineEndArr = annotDict.getResolved("/LE");
        // Any /LE array makes this a LineArrow (intent 5), even when both endings are None.
        // Without /LE, intent is left to the base class, and lineEndings stays null unless that
        // intent is LineArrow, which then gets two None endings.
        if (lineEndArr instanceof PdfArray) {
            PdfArray endsArr = (PdfArray) lineEndArr;
            // Exactly two entries are needed, one per end; any other count rejects the whole
            // annotation.
            if (endsArr.size() != 2) {
                throw new Exception("Bad line ending array for annotation");
            }
            lineEndings = new int[2];
            Object lineEndVal = endsArr.getObject(0);
            // Each entry must be a name: /OpenArrow maps to 1, /ClosedArrow to 2, and every other
            // name, such as /None, to 0, so other styles draw as plain ends.
            if (lineEndVal instanceof String) {
                String ending = (String) lineEndVal;
                if (ending.equals("/OpenArrow")) {
                    lineEndings[0] = 1;
                } else if (ending.equals("/ClosedArrow")) {
                    lineEndings[0] = 2;
                } else {
                    lineEndings[0] = 0;
                }
            } else {
                throw new Exception("Bad line ending for annotation");
            }
            lineEndVal = endsArr.getObject(1);
            if (lineEndVal instanceof String) {
                String ending = (String) lineEndVal;
                if (ending.equals("/OpenArrow")) {
                    lineEndings[1] = 1;
                } else if (ending.equals("/ClosedArrow")) {
                    lineEndings[1] = 2;
                } else {
                    lineEndings[1] = 0;
                }
            } else {
                throw new Exception("Bad line ending for annotation");
            }

            intent = 5;
        } else {
            lineEndings = (intent == 5) ? new int[2] : null;
        }
    }

    // Line annotations can be moved.
    @Override
    public final boolean isMovable() {

        return true;
    }

    // Merges the base class fields, then copies the line fields from another annot.
    @Override
    final boolean mergeFrom(PdfAnnot annot) {

        // Merge base class fields.
        if (!super.mergeFrom(annot)) {
            return false;
        }

        // Copy some fields.
        PdfLineAnnot lineAnnot = (PdfLineAnnot) annot;
        // These copy references, not values: after a merge both annotations share the same point
        // objects and endings array, so setDevPoint on either one moves both.
        lineEndings = lineAnnot.lineEndings;
        devStartPt = lineAnnot.devStartPt;
        devEndPt = lineAnnot.devEndPt;
        userLineRect = lineAnnot.userLineRect;

        return true;
    }

    @Override
    protected final int resolveType(int pdfType) {

        // The type follows the intent, so LineArrow (5) gives 11 and any other intent gives 10.
        return intent == 5 ? 11 : 10;
    }

    @Override
    protected final int getSubtypeFor(int pdfType) {

        return 4;
    }

    @Override
    protected final String getSubtypeName() {

        return "Line";
    }

    // Tests whether a device point lies close enough to the line.
    @Override
    public final boolean hitTest(int devX, int devY, boolean showAll) {

        // When showAll is set the line never reports a hit.
        if (showAll) {
            return false;
        }
        // Uses the base-class rect stored by setBounds, which includes arrow heads and padding, as
        // a quick reject before the exact distance test.
        XYRect annotRect = super.getDevRect();
        if (!annotRect.contains(devX, devY)) {
            return false;
        }

        // Account for border width with more accurate area computations.
        int tolerance = (int) ((borderWidth / 2.0f + 9.0f) * 4.1666665f);

        boolean hitMatch = false;

        XYPoint start = getDevPoint(1);
        XYPoint end = getDevPoint(2);
        float startX = start.x;
        float startY = start.y;
        float endX = end.x;
        float endY = end.y;
        float testPtX = devX;
        float testPtY = devY;
        // Tolerance example: borderWidth 2 gives (1 + 9) * 4.1666665 = 41.67, truncated to 41, so
        // a hit needs a squared distance below 1681.
        float tolerancePixels = tolerance;

        // Calculate the parametric position of the projected point
        float deltaX = endX - startX;
        float deltaY = endY - startY;
        // u is the test point's projection onto the segment as a fraction of its length, 0 at the
        // start and 1 at the end; a zero-length line skips this and measures to the start, since
        // the end equals it.
        if ((0 != deltaX) || (0 != deltaY)) {
            float u = ((testPtX - startX) * deltaX + (testPtY - startY) * deltaY) / (deltaX * deltaX + deltaY * deltaY);

            // Before the start the start point is closest; endX and endY are reused to hold
            // whichever point is closest.
            if (u < 0) {
                endY = startY;
                endX = startX;
            } else if (u > 1) {
                // Beyond the end point, so the end point is the closest one.
            } else {
                // Inside the segment, for example: start (0,0), end (100,0) and test point (40,30)
                // give u = 0.4, closest point (40,0) and distance 30.
                endX = startX + u * deltaX;
                endY = startY + u * deltaY;
            }
        }
        // Calculate the distance from the closest point on the line
        deltaX = endX - testPtX;
        deltaY = endY - testPtY;
        float distanceSquared = deltaX * deltaX + deltaY * deltaY;

        // The comparison is strict, so a point exactly at the tolerance misses.
        if (distanceSquared < (tolerancePixels * tolerancePixels)) {

            hitMatch = true;
        }
        return hitMatch;
    }

    @Override
    public final XYRect getDevRect() {

        // Returns the start plus signed extents with +1, so a line drawn right to left or upward
        // has a negative width or height. For example, start (100,200) and end (50,260) give (100,
        // 200, -49, 61). Callers needing a proper rect pass it through normalizeRect, and
        // buildPrimitives subtracts the 1 to recover the end.
        XYPoint start = getDevPoint(1);
        XYPoint end = getDevPoint(2);
        return new XYRect(start.x, start.y, end.x - start.x + 1, end.y - start.y + 1);
    }

    @Override
    public final Vector<XYRect> getRegions() {

        Vector<XYRect> regions = new Vector<XYRect>(1);
        regions.addElement(getDevRect());
        return regions;
    }

    @Override
    public final void setBounds(XYRect bounds) {

        // bounds is read as a line from its origin to its origin plus extents, so its width and
        // height keep the line's direction.
        XYPoint start = setDevPoint(1, bounds.x, bounds.y);
        XYPoint end = setDevPoint(2, bounds.x + bounds.width, bounds.y + bounds.height);
        XYRect annotRect = new XYRect(normalizeRect(bounds));

        // Arrow heads can stick out past the line's box, so each active ending's triangle is
        // unioned in; the radius uses a border of at least 1, so a zero border still reserves
        // arrow room.
        if (intent == 5) {
            float radius = Math.max(borderWidth, 1.0f) * 4.1666665f;
            int lineWidth = end.x - start.x + 1;
            int lineHeight = end.y - start.y + 1;
            if (lineEndings[0] != 0) {
                float circlePoly[] =
                        computeArrowPoints(
                                start.x, start.y, lineWidth, lineHeight, radius, false);
                annotRect.union(computeBoundingRect(circlePoly));
            }
            if (lineEndings[1] != 0) {
                float circlePoly[] =
                        computeArrowPoints(
                                end.x, end.y, lineWidth, lineHeight, radius, true);
                annotRect.union(computeBoundingRect(circlePoly));
            }
        }
        // Padding example: borderWidth 1 gives (int) 4.1666665 = 4, halved to 2, plus 5 = 7 on
        // every side, so each dimension grows by 14.
        int fudge = (((int) (borderWidth * 4.1666665f)) / 2) + 5;
        annotRect.x -= fudge;
        annotRect.y -= fudge;
        annotRect.width += fudge + fudge;
        annotRect.height += fudge + fudge;

        // The padded box stored here is what super.getDevRect returns to hitTest.
        super.setBounds(annotRect);
    }

    // Determines the initial rect given the user rect and a border width.
    @Override
    protected final XYRect getFirstRegion(Vector<XYRect> userRects, float myBorderWidth) {

        // Only the first rect is used; it is read as a line from its origin to its origin plus
        // extents, and the device points are set from it directly.
        XYRect userRect = userRects.elementAt(0);
        XYPoint start = setDevPoint(1, userRect.x, userRect.y);
        XYPoint end = setDevPoint(2, userRect.x + userRect.width, userRect.y + userRect.height);
        XYRect eRect = normalizeRect(userRect);

        // Only the start arrow is added, matching the first constructor's endings for the arrow
        // type; the radius uses the current borderWidth, while the padding below uses
        // myBorderWidth.
        if (type == 11) {
            float radius = Math.max(borderWidth, 1.0f) * 4.1666665f;
            float circlePoly[] =
                    computeArrowPoints(
                            start.x, start.y, end.x - start.x + 1, end.y - start.y + 1, radius, false);
            eRect.union(computeBoundingRect(circlePoly));
        }

        // Reflect the specified line width in the rect.
        int lineWidthFudge = (((int) (myBorderWidth * 4.1666665f)) / 2) + 5;
        eRect.x -= lineWidthFudge;
        eRect.y -= lineWidthFudge;
        eRect.width += lineWidthFudge + lineWidthFudge;
        eRect.height += lineWidthFudge + lineWidthFudge;

        return eRect;
    }

    @Override
    protected final void expandRect(float newRectDiff, float newBorderWidth) {

        // Rebuilds the bounds for newBorderWidth from the current device points, with the same
        // arrow union and padding as setBounds, but gated on type 11 rather than intent 5.
        XYRect newChangeRect = normalizeRect(getDevRect());
        if (type == 11) {
            float radius = Math.max(newBorderWidth, 1.0f) * 4.1666665f;
            XYPoint start = getDevPoint(1);
            XYPoint end = getDevPoint(2);
            int lineWidth = end.x - start.x + 1;
            int lineHeight = end.y - start.y + 1;
            if (lineEndings[0] != 0) {
                float circlePoly[] =
                        computeArrowPoints(
                                start.x, start.y, lineWidth, lineHeight, radius, false);
                newChangeRect.union(computeBoundingRect(circlePoly));
            }
            if (lineEndings[1] != 0) {
                float circlePoly[] =
                        computeArrowPoints(
                                end.x, end.y, lineWidth, lineHeight, radius, true);
                newChangeRect.union(computeBoundingRect(circlePoly));
            }
        }
        int fudge = (((int) (newBorderWidth * 4.1666665f)) / 2) + 5;
        newChangeRect.x -= fudge;
        newChangeRect.y -= fudge;
        newChangeRect.width += fudge + fudge;
        newChangeRect.height += fudge + fudge;
        super.setBounds(newChangeRect);
    }

    // Returns the device-space start (1) or end (2) point of the line,
    // computing both from the user-space line rect when not yet known.
    private XYPoint getDevPoint(int which) {

        // A null start point means the device points are not derived yet; both are always set
        // together, so checking one is enough.
        if (devStartPt == null) {
            boolean hasTransform = host.getDocument().hasTransform(pageNum);
            if (hasTransform) {
                PdfPageRenderer doc = host.getDocument();
                XYPoint start =
                        doc.transformToDeviceHundredths(
                                userLineRect.x, userLineRect.y, pageNum);
                XYPoint end = doc.transformToDeviceHundredths(userLineRect.x + userLineRect.width,
                        userLineRect.y + userLineRect.height, pageNum);

                setDevPoint(1, start.x, start.y);
                setDevPoint(2, end.x, end.y);
            } else {
                // With no page transform yet, a fresh (0, 0) is returned and nothing is cached, so
                // the next call tries again.
                return new XYPoint(0, 0);
            }
        }
        if (which == 1) {
            return devStartPt;
        } else {
            return devEndPt;
        }
    }

    // Returns the user-space start (1) or end (2) point of the line.
    private XYPoint getUserPoint(int which) {

        // With a transform, the device points are the source of truth, so moves made through
        // setBounds are converted back to page hundredths; without one, the stored /L values are
        // returned unchanged.
        boolean hasTransform = host.getDocument().hasTransform(pageNum);
        if (hasTransform) {
            XYPoint devPoint = getDevPoint(which);

            return host.getDocument().transformToPageHundredths(devPoint.x, devPoint.y, pageNum);
        }
        // Without a transform the parsed userLineRect holds the user-space points.
        if (which == 1) {
            return new XYPoint(userLineRect.x, userLineRect.y);
        } else {

            return new XYPoint(userLineRect.x + userLineRect.width, userLineRect.y + userLineRect.height);
        }
    }

    // This helper function sets the value of a device space point.
    private XYPoint setDevPoint(int which, int x, int y) {

        // Updates the existing object in place rather than replacing it, so any holder of the
        // earlier reference, including a merged annotation, sees the new coordinates.
        if (which == 1) {
            if (devStartPt == null) {
                devStartPt = new XYPoint(x, y);
            } else {
                devStartPt.x = x;
                devStartPt.y = y;
            }
            return devStartPt;
        } else {
            if (devEndPt == null) {
                devEndPt = new XYPoint(x, y);
            } else {
                devEndPt.x = x;
                devEndPt.y = y;
            }
            return devEndPt;
        }
    }

    @Override
    public final Vector<RenderObject> buildPrimitives(XYRect annotDevRect, int orientation, boolean linkHot) {

        Vector<RenderObject> prims = new Vector<RenderObject>();

        // Draw the line.
        float lineWidth = borderWidth * 4.1666665f;
        // annotDevRect is expected in getDevRect's form, a start point plus signed extents with
        // +1, so subtracting 1 below recovers the end point; the stroke width is the border width
        // scaled by 4.1666665.
        XYRect localAnnotDevRect = new XYRect(annotDevRect);
        float startX = localAnnotDevRect.x;
        float startY = localAnnotDevRect.y;
        float endX = localAnnotDevRect.x + localAnnotDevRect.width - 1;
        float endY = localAnnotDevRect.y + localAnnotDevRect.height - 1;
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        // The path holds only two points, so closing it just adds the return segment along the
        // same line.
        path.close();
        // The render rect is padded by half the stroke width so the full stroke thickness fits
        // inside it.
        XYRect renderedRect = rectFromPoints(startX, startY, endX, endY, lineWidth / 2f);
        PathObject renderedStart =
                new PathObject(
                        renderedRect, color.toArgb(), lineWidth, path, 2, 1, null, null,
                        null);
        // Opacity is a percentage, so 50 becomes alpha 0.5; a value of 100 keeps the default alpha
        // and blend mode.
        if (opacity != 100) {
            renderedStart.setAlpha(opacity / 100.0);
            renderedStart.setBlendMode(0);
        }
        prims.addElement(renderedStart);
        // applyClip is called after each primitive is added, with that primitive's own rect.
        PdfRenderStub.applyClip(prims, renderedRect);

        // Now draw the arrows, if any.
        if (lineEndings != null) {
            if (lineEndings[0] != 0) {
                // The start arrow takes its direction from the rect's signed width and height. A
                // closed arrow (2) uses style 3 and closes the triangle, while an open arrow uses
                // style 2 and leaves two strokes.
                float circlePoly[] = computeArrowPoints(startX, startY, localAnnotDevRect.width, localAnnotDevRect.height, lineWidth, false);
                int style =
                        (lineEndings[0] == 2) ? 3 : 2;
                path = new Path();
                path.moveTo(circlePoly[0], circlePoly[1]);
                path.lineTo(circlePoly[2], circlePoly[3]);
                path.lineTo(circlePoly[4], circlePoly[5]);
                if (lineEndings[0] == 2) {
                    path.close();
                }
                RectF pathRect = new RectF();
                path.computeBounds(pathRect, true);
                // The arrow's bounds come from the actual triangle, padded by half the stroke.
                renderedRect = rectFromPoints(pathRect.left, pathRect.top, pathRect.right, pathRect.bottom, lineWidth / 2f);
                PathObject renderedStart1 =
                        new PathObject(
                                renderedRect, color.toArgb(), lineWidth, path, 2, style, null, null, null);
                if (opacity != 100) {
                    renderedStart1.setAlpha(opacity / 100.0);
                    renderedStart1.setBlendMode(0);
                }
                prims.addElement(renderedStart1);
                PdfRenderStub.applyClip(prims, renderedRect);
            }
            if (lineEndings[1] != 0) {
                // Same as the start arrow, but secondEnd flips the triangle so its wings lie back
                // along the line from the end point.
                float circlePoly[] = computeArrowPoints(endX, endY, localAnnotDevRect.width, localAnnotDevRect.height, lineWidth, true);
                int style =
                        (lineEndings[1] == 2) ? 3 : 2;
                path = new Path();
                path.moveTo(circlePoly[0], circlePoly[1]);
                path.lineTo(circlePoly[2], circlePoly[3]);
                path.lineTo(circlePoly[4], circlePoly[5]);
                if (lineEndings[1] == 2) {
                    path.close();
                }
                RectF pathRect = new RectF();
                path.computeBounds(pathRect, true);
                renderedRect = rectFromPoints(pathRect.left, pathRect.top, pathRect.right, pathRect.bottom, lineWidth / 2f);
                PathObject renderedStart1 =
                        new PathObject(
                                renderedRect, color.toArgb(), lineWidth, path, 2, style, null, null, null);
                if (opacity != 100) {
                    renderedStart1.setAlpha(opacity / 100.0);
                    renderedStart1.setBlendMode(0);
                }
                prims.addElement(renderedStart1);
                PdfRenderStub.applyClip(prims, renderedRect);
            }
        }
        return prims;
    }

    // This function computes the three points of an arrow at a line ending.
    private static float[] computeArrowPoints(float endX, float endY, float rectWidth,
                                              float rectHeight, float lineWidth, boolean secondEnd) {

        float circlePoly[] = new float[6];
        // Length 7.7942 and half-width 4.5 times the line width have a ratio of the square root of
        // 3, so each wing makes 30 degrees with the line and the head spans 60 degrees.
        float lineArrowLength = lineWidth * 7.79420f;
        float lineArrowWidth = lineWidth * 4.50000f;
        // For the second end the offsets along the line are negated so the wings lie back toward
        // the start; the half-width needs no flip because the two wings are symmetric.
        if (secondEnd) {
            lineArrowLength = -lineArrowLength;
            lineWidth = -lineWidth;
        }
        float delEndY = rectHeight;
        float delEndX = rectWidth;
        // Only the direction of (rectWidth, rectHeight) matters, not its length.
        float slope = (float) Math.atan2(delEndY, delEndX);
        float sinAngle = (float) Math.sin(slope);
        float cosAngle = (float) Math.cos(slope);

        // Point 0 is a wing, lineArrowLength along the line and lineArrowWidth to one side of the
        // end point. Example: a horizontal line starting at (0,0) with line width 1 gives wings
        // (7.79, 4.5) and (7.79, -4.5) and the middle point (1, 0).
        circlePoly[0] = -sinAngle * lineArrowWidth;
        circlePoly[1] = cosAngle * lineArrowWidth;
        circlePoly[0] += cosAngle * lineArrowLength;
        circlePoly[1] += sinAngle * lineArrowLength;
        circlePoly[0] += endX;
        circlePoly[1] += endY;

        // Point 1, the apex, lies one line width along the line from the end point, inward for
        // both ends.
        circlePoly[2] = cosAngle * lineWidth;
        circlePoly[3] = sinAngle * lineWidth;
        circlePoly[2] += endX;
        circlePoly[3] += endY;

        // Point 2 is the mirror wing on the other side of the line.
        circlePoly[4] = -sinAngle * -lineArrowWidth;
        circlePoly[5] = cosAngle * -lineArrowWidth;
        circlePoly[4] += cosAngle * lineArrowLength;
        circlePoly[5] += sinAngle * lineArrowLength;
        circlePoly[4] += endX;
        circlePoly[5] += endY;

        return circlePoly;
    }

    @Override
    protected final int parseIntent(String intentName) {

        // Any intent name other than /LineArrow maps to 6.
        return intentName.equals("/LineArrow") ? 5 : 6;
    }

    @Override
    protected final void writeFields(DataOutputStream toPDF) throws IOException {

        super.writeFields(toPDF);

        // Points come from getUserPoint, so a line moved in device space is written at its new
        // position.
        XYPoint start = getUserPoint(1);
        XYPoint end = getUserPoint(2);
        toPDF.writeBytes("/L[");
        toPDF.writeBytes(formatRatio(start.x, 4, 100));
        toPDF.writeByte(' ');
        toPDF.writeBytes(formatRatio(start.y, 4, 100));
        toPDF.writeByte(' ');
        toPDF.writeBytes(formatRatio(end.x, 4, 100));
        toPDF.writeByte(' ');
        toPDF.writeBytes(formatRatio(end.y, 4, 100));
        toPDF.writeByte(']');

        // Only LineArrow writes /IT and /LE. The names are written back to back because each slash
        // starts a new name, for example /LE[/OpenArrow/None].
        if (intent == 5) {
            toPDF.writeBytes("/IT/LineArrow");
            toPDF.writeBytes("/LE[");
            for (int j = 0; j < 2; ++j) {
                if (lineEndings[j] == 1) {
                    toPDF.writeBytes("/OpenArrow");
                } else if (lineEndings[j] == 2) {
                    toPDF.writeBytes("/ClosedArrow");
                } else {
                    toPDF.writeBytes("/None");
                }
            }
            toPDF.writeByte(']');
        }
    }

    // Generates and returns a content stream object.
    @Override
    protected final String getStreamContent() {

        StringBuffer strBuff = new StringBuffer();
        // Builds the appearance stream: RG sets the stroke colour, w the width, and m, l and S
        // move, draw and stroke; /R0 gs selects a graphics-state resource only when opacity is not
        // 100.
        if (color.hasColor()) {
            strBuff.append(color.toString());
            strBuff.append(" RG\n");
        }
        strBuff.append(borderWidth);
        strBuff.append(" w\n");
        if (opacity != 100) {
            strBuff.append("/R0 gs\n");
        }

        // Write the two points.
        XYPoint start = getUserPoint(1);
        XYPoint end = getUserPoint(2);
        strBuff.append(formatRatio(start.x, 4, 100));
        strBuff.append(' ');
        strBuff.append(formatRatio(start.y, 4, 100));
        strBuff.append(" m\n");
        strBuff.append(formatRatio(end.x, 4, 100));
        strBuff.append(' ');
        strBuff.append(formatRatio(end.y, 4, 100));
        strBuff.append(" l\n");
        strBuff.append("S\n");

        // Draw the arrows, if required.
        if (intent == 5) {
            // Arrow size uses a width of at least 1. lineHeight and lineHypoteneuse hold the x and
            // y extents of the line converted from hundredths to user units, and
            // computeArrowPoints uses them only for direction.
            float lineWidth = Math.max(borderWidth, 1.0f);
            float lineHeight = end.x - start.x;
            float lineHypoteneuse = end.y - start.y;
            lineHeight /= 100.0f;
            lineHypoteneuse /= 100.0f;
            // Each arrow is written as a move to one wing, then lines to the apex and the other
            // wing, then a stroke, at four decimals; open and closed styles produce the same
            // three-point stroke here.
            if (lineEndings[0] != 0) {
                float circlePoly[] =
                        computeArrowPoints(
                                start.x / 100.0f,
                                start.y / 100.0f,
                                lineHeight,
                                lineHypoteneuse,
                                lineWidth,
                                false);
                strBuff.append(trimFloat(circlePoly[0], 4));
                strBuff.append(' ');
                strBuff.append(trimFloat(circlePoly[1], 4));
                strBuff.append(" m\n");
                for (int j = 2; j < circlePoly.length; j += 2) {
                    strBuff.append(trimFloat(circlePoly[j], 4));
                    strBuff.append(' ');
                    strBuff.append(trimFloat(circlePoly[j + 1], 4));
                    strBuff.append(" l\n");
                }
                strBuff.append("S\n");
            }
            if (lineEndings[1] != 0) {
                float circlePoly[] =
                        computeArrowPoints(
                                end.x / 100.0f,
                                end.y / 100.0f,
                                lineHeight,
                                lineHypoteneuse,
                                lineWidth,
                                true);
                strBuff.append(trimFloat(circlePoly[0], 4));
                strBuff.append(' ');
                strBuff.append(trimFloat(circlePoly[1], 4));
                strBuff.append(" m\n");
                for (int j = 2; j < circlePoly.length; j += 2) {
                    strBuff.append(trimFloat(circlePoly[j], 4));
                    strBuff.append(' ');
                    strBuff.append(trimFloat(circlePoly[j + 1], 4));
                    strBuff.append(" l\n");
                }
                strBuff.append("S\n");
            }
        }
        return strBuff.toString();
    }

    private static XYRect computeBoundingRect(float boundryPoly[]) {

        // Truncates each coordinate toward zero and returns an inclusive box. Example: (7.79,
        // 4.5), (1, 0) and (7.79, -4.5) become (7,4), (1,0) and (7,-4), giving x 1, y -4, width 7
        // and height 9.
        int minY = Integer.MAX_VALUE;
        int minX = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        // Reads exactly six values, so the array must hold the three points produced by
        // computeArrowPoints.
        for (int polyIndex = 0; polyIndex < 6;) {
            int arrX = (int) boundryPoly[polyIndex++];
            int arrY = (int) boundryPoly[polyIndex++];
            minX = Math.min(minX, arrX);
            minY = Math.min(minY, arrY);
            maxX = Math.max(maxX, arrX);
            maxY = Math.max(maxY, arrY);
        }

        return new XYRect(minX, minY, maxX - minX + 1, maxY - minY + 1);
    }
}
