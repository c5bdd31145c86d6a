/*
 * Models a freehand ink annotation whose strokes are flat x,y float arrays kept in two coordinate
 * spaces: device (devInkList) and page (userInkList). Each list is derived lazily from the other
 * through the host document's transforms, and the page copy is dropped whenever device strokes are
 * rebuilt. Strokes either come from captured XYPoint drawings, which are thinned and stored in
 * device space, or are read from a PDF /InkList array into page space. setBounds moves and
 * rescales device strokes from a one-time unscaled snapshot. For output, strokes are smoothed into
 * cubic Bezier chains: device ones become Android Path render objects, page ones become the
 * appearance stream, and the raw page polylines are written as /InkList.
 */
package com.qo.android.am.pdflib.annot;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.qo.android.pdflib.pdf.PDFDict;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfArray;
import com.qo.android.am.pdflib.render.PathObject;
import com.qo.android.am.pdflib.render.RenderObject;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class encapsulates a pen drawing annotation. It uses as a region in
 * XYRect (bounding rect) and a Vector of polygons, where each one of them is a
 * stroke of pen drawing. The polygon is stored as float[], where odd positions
 * are X coordinates of a vertex, and even positions are Y coordinates.
 * Therefore, float[4] contains 2 vertices, their X and Y coordinates.
 * <p>
 * Ink annotation is the easiest to translate and resize since all strokes make
 * part of its appearance.
 *
 */
public class PdfInkAnnot extends PdfDrawingAnnot implements Serializable
{
    /*
     * The fields are not written to the PDF but set by setBounds.
     */
    protected Vector<float[]> unscaledDevInkList;
    /**
     * Baseline device rect, captured once on the first setBounds that has strokes; every later
     * resize scales from it instead of from the previous result, so repeated resizes do not
     * compound.
     */
    protected XYRect unscaledDevRect;
    /**
     * Border width in effect when unscaledDevRect was captured; its inset is removed from the
     * baseline rect when scaling.
     */
    protected float unscaledBorderWidth;

    /**
     * Strokes in device coordinates as flat x,y pairs; null until getDevInkList can convert
     * userInkList, which needs the page content to be ready.
     */
    protected Vector<float[]> devInkList;
    /**
     * Strokes in page coordinates; nulled whenever devInkList is rebuilt, so getUserInkList
     * re-derives it from the device strokes.
     */
    protected Vector<float[]> userInkList;

    /**
     * Builds strokes from captured drawings: each element of drawings is a Vector of XYPoint in
     * device coordinates and must hold at least one point, since elementAt(0) is read
     * unconditionally.
     */
    protected PdfInkAnnot(final int type, final String author, final Vector drawings, final int pageNo, final int alpha, final String name, final int lineWidth,
            final float borderWidth, final PdfAnnotManager mngr)
    {
        super(type, author, drawings, pageNo, alpha, name, lineWidth, borderWidth, mngr);

        // get all stroke points (in Vector)and combine them to polyline
        final Vector tmp = new Vector();
        float[] curLine;
        final Iterator it = drawings.iterator();
        while (it.hasNext())
        {
            final Vector<XYPoint> points = (Vector<XYPoint>) it.next();
            // The first point is always kept; each later point is kept only if it moves more than
            // 3 units in x or y from the last kept point. Example: (0,0),(2,1),(5,1),(6,2) keeps
            // (0,0) and (5,1), so the stroke becomes [0,0,5,1] and the trailing (6,2) is dropped.
            XYPoint lastPoint = points.elementAt(0);
            XYPoint newPoint;
            final int sz = points.size();
            // Room for every point but never fewer than two, so a one-point stroke still has space
            // for the duplicated vertex added below.
            tmp.addElement(curLine = new float[(Math.max(sz, 2) << 1)]);
            int x = 0;
            curLine[x++] = lastPoint.x;
            curLine[x++] = lastPoint.y;
            for (int i = 1; i < sz; i++)
            {
                newPoint = points.elementAt(i);
                final int dX = Math.abs(newPoint.x - lastPoint.x);
                final int dY = Math.abs(newPoint.y - lastPoint.y);
                // need to reduce the number of points (some kind
                // of line-following)
                if (dX > 3.0F || dY > 3.0F)
                {
                    curLine[x++] = newPoint.x;
                    curLine[x++] = newPoint.y;
                    lastPoint = newPoint;
                }
            }
            // No point moved far enough, so the first point is written again; every stroke thus
            // has at least two vertices.
            if (x == 2)
            {
                curLine[x++] = lastPoint.x;
                curLine[x++] = lastPoint.y;
            }
            // if the points do not fill the whole array, shrink it
            if (x < curLine.length)
            {
                final float[] tmp1 = new float[x];
                System.arraycopy(curLine, 0, tmp1, 0, x);
                // Replaces the over-sized array just added, which is the last element of tmp.
                tmp.setElementAt(tmp1, (tmp.size() - 1));
            }
        }
        // userInkList stays null here and is derived on demand by getUserInkList.
        devInkList = tmp; // stroke points are in DEVICE coordinates!
    }

    /**
     * Reads strokes from the dictionary's /InkList, which must be an array of arrays, each holding
     * an even count of numbers; anything else throws with the same message. The values are page
     * coordinates, so they go to userInkList and devInkList is left for getDevInkList to build.
     */
    protected PdfInkAnnot(final int type, final PDFDict dict, final PDFRef aRef, final int pageNo, final int role, final PdfAnnotManager mngr) throws Exception
    {
        super(type, dict, aRef, pageNo, role, mngr);
        final Object obj = dict.getResolved("/InkList");
        if (obj instanceof PdfArray)
        {
            final Vector strokes = new Vector();
            final PdfArray inkArray = (PdfArray) obj;
            final int cnt = inkArray.size();
            float[] coords;
            Object o;
            Object o1;
            for (int i = 0; i < cnt; i++)
            {
                o = inkArray.getObject(i);
                if (o instanceof PdfArray)
                {
                    final PdfArray stroke = (PdfArray) o;
                    final int prN = stroke.size();
                    // An odd count would leave an x without its y.
                    if ((prN & 1) != 0)
                    {
                        throw new Exception("Malformed ink list array");
                    }
                    coords = new float[prN];
                    for (int j = 0; j < prN; j++)
                    {
                        o1 = stroke.getObject(j);
                        if (o1 instanceof Number)
                        {
                            coords[j] = ((Number) o1).floatValue();
                        }
                        else
                        {
                            throw new Exception("Malformed ink list array");
                        }
                    }
                }
                else
                {
                    throw new Exception("Malformed ink list array");
                }
                strokes.addElement(coords);
            }
            // An empty /InkList yields an empty stroke list rather than an error.
            userInkList = strokes;
        }
        else
        {
            throw new Exception("Malformed ink list array");
        }
    }

    @Override
    public final boolean isMovable()
    {
        return true;
    }

    @Override
    final boolean mergeFrom(final PdfAnnot elt)
    {
        // Once the superclass merge accepts elt, all ink state is taken over by reference, so both
        // annotations share the same stroke Vectors afterwards.
        if (super.mergeFrom(elt))
        {
            final PdfInkAnnot toMerge = (PdfInkAnnot) elt;
            userInkList = toMerge.userInkList;
            devInkList = toMerge.devInkList;
            unscaledDevInkList = toMerge.unscaledDevInkList;
            unscaledDevRect = toMerge.unscaledDevRect;
            unscaledBorderWidth = toMerge.unscaledBorderWidth;
            return true;
        }
        return false;
    }

    @Override
    protected final int getSubtypeFor(final int renderMode)
    {
        // The render mode is not consulted; the same code is returned for every mode.
        return 15;
    }

    @Override
    protected final int resolveType(final int qoSubtype)
    {
        return 18;
    }

    @Override
    protected final String getSubtypeName()
    {
        return "Ink";
    }

    @Override
    public final void setBounds(final XYRect rect)
    {
        // All geometry below uses the normalized rect, which is also what is passed to the
        // superclass.
        final XYRect newBounds = normalizeRect(rect);
        // The first call snapshots the current device strokes with a copy of each array. If the
        // page content is not ready, getDevInkList returns an empty list, so the snapshot is empty
        // and the transform block below is skipped.
        if (unscaledDevInkList == null)
        {
            final Vector<float[]> inkList = getDevInkList();
            unscaledDevInkList = new Vector(inkList.size());
            final Iterator<float[]> strokes = inkList.iterator();
            float[] curLine;
            float[] newLine;
            int sz;
            while (strokes.hasNext())
            {
                unscaledDevInkList.addElement(newLine = new float[(sz = (curLine = strokes.next()).length)]);
                for (int i = 0; i < sz; i += 2)
                {
                    newLine[i] = curLine[i];
                    newLine[i + 1] = curLine[i + 1];
                }
            }
        }
        // The device list is cleared and rebuilt from the snapshot, so transformed strokes never
        // build on earlier transforms.
        if (!unscaledDevInkList.isEmpty())
        {
            devInkList.removeAllElements();
            if (unscaledDevRect == null)
            {
                unscaledDevRect = new XYRect(getDevRect());
                unscaledBorderWidth = borderWidth;
            }
            final XYRect rect0 = newBounds;
            final XYRect rect1 = unscaledDevRect;
            // Full border allowance across both sides in device units, for the new and the
            // baseline border width; half of it is the inset from a rect edge to the stroke area.
            final float w0 = borderWidth * 2 * 4.1666665F;
            final float w1 = unscaledBorderWidth * 2 * 4.1666665F;

            // Shift between the inset origin of the new rect and that of the baseline rect.
            final float dX0 = rect0.x + w0 / 2 - (rect1.x + w1 / 2);
            final float dY0 = rect0.y + w0 / 2 - (rect1.y + w1 / 2);

            // Inner size of the baseline rect after removing its border allowance; the scale
            // factors divide the new inner size by it.
            final float w = rect1.width - w1;
            final float h = rect1.height - w1;

            // Same outer size: strokes are only shifted by dX0 and dY0.
            if (rect0.width == rect1.width && rect0.height == rect1.height)
            { // just translate
                final Iterator<float[]> strokes = unscaledDevInkList.iterator();
                float[] curLine;
                float[] newLine;
                int sz;
                while (strokes.hasNext())
                {
                    devInkList.addElement(newLine = new float[(sz = (curLine = strokes.next()).length)]);
                    for (int i = 0; i < sz; i += 2)
                    {
                        newLine[i] = curLine[i] + dX0;
                        newLine[i + 1] = curLine[i + 1] + dY0;
                    }
                }
            }
            else
            { // translate and resize the polygons
                // A stroke area of zero width or height, such as a single horizontal line, divides
                // by 1 instead of 0.
                final float dW = ((w != 0) ? w : 1);
                final float dH = ((h != 0) ? h : 1);
                // Each point is scaled about the baseline inset origin, then moved to the new one.
                // Example: baseline x=10, width 110, w1=10 gives offX 15 and w 100; new x=20,
                // width 210, w0=10 gives dX0 10 and coefX 2, so x=65 maps to (65-15)*2+15+10 =
                // 125.
                final float coefX = (rect0.width - w0) / dW;
                final float coefY = (rect0.height - w0) / dH;
                final float offX = rect1.x + w1 / 2;
                final float offY = rect1.y + w1 / 2;
                final Iterator<float[]> strokes = unscaledDevInkList.iterator();
                float[] curLine;
                float[] newLine;
                int sz;
                while (strokes.hasNext())
                {
                    devInkList.addElement(newLine = new float[(sz = (curLine = strokes.next()).length)]);
                    for (int i = 0; i < sz;)
                    {
                        newLine[i] = (curLine[i] - offX) * coefX + offX + dX0;
                        newLine[i + 1] = (curLine[i + 1] - offY) * coefY + offY + dY0;
                        i += 2;
                    }
                }
            }
        }
        // Page coordinates are now stale; clearing them makes getUserInkList recompute from the
        // new device strokes. While devInkList is still null, the page copy stays the only source.
        if (devInkList != null)
        {
            userInkList = null;
        }
        super.setBounds(newBounds);
    }

    @Override
    protected final XYRect getFirstRegion(final Vector regions, final float zoom)
    {
        // Bounding box over every XYPoint of every stroke, grown on each side by a zoom-scaled
        // border truncated to int. Example: points spanning (10,20) to (50,40) at zoom 2 give
        // border 8 and the rect (2,12,56,36).
        final Iterator strokes = regions.iterator();
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        while (strokes.hasNext())
        {
            final Iterator points = ((Vector<XYPoint>) strokes.next()).iterator();
            while (points.hasNext())
            {
                final XYPoint curPt = ((XYPoint) points.next());
                minX = Math.min(minX, curPt.x);
                minY = Math.min(minY, curPt.y);
                maxX = Math.max(maxX, curPt.x);
                maxY = Math.max(maxY, curPt.y);
            }
        }
        final int border = (int) (4.1666665F * zoom);
        return new XYRect(minX - border, minY - border, maxX - minX + 2 * border, maxY - minY + 2 * border);
    }

    /**
     * In case of the Ink Annotation, multiple regions are bounding boxes for
     * each polyline
     */
    @Override
    public final Vector<RenderObject> buildPrimitives(final XYRect rect, final int pageNo, final boolean isInsideClipBounds)
    {
        final Vector<RenderObject> primi = new Vector();
        // The device stroke width uses the same factor as the border allowance in setBounds.
        // getStreamContent writes borderWidth unscaled.
        final float lineWidth = borderWidth * 4.1666665F;

        // Device strokes are smoothed into Bezier chains; while the page content is not ready this
        // list is empty and nothing is drawn.
        final Vector<float[]> smoothPaths = smoothPaths(getDevInkList());
        final int count = smoothPaths.size();

        for (int j = 0; j < count; j++)
        {
            final PointF[] pts;
            {
                final float[] coord = smoothPaths.elementAt(j);
                final int n = coord.length;
                // smoothPaths yields 2 + 6k floats for k input vertices: a start point and k
                // segments of three points each. These checks keep only arrays with that layout
                // and at least one segment, which the cubicTo loop relies on when it reads pts[i +
                // 2].
                if (n < 8)
                {
                    continue;
                }
                if ((n % 6) != 2)
                {
                    continue;
                }
                pts = toPointArray(coord);
            }
            final int npts = pts.length;
            final Path annoPath = new Path();
            annoPath.moveTo(pts[0].x, pts[0].y);
            for (int i = 1; i < npts; i += 3)
            {
                annoPath.cubicTo(pts[i].x, pts[i].y, pts[i + 1].x, pts[i + 1].y, pts[i + 2].x, pts[i + 2].y);
            }
            final RectF bounds = new RectF();
            // Bounds of the built path become the render object's rect.
            annoPath.computeBounds(bounds, true);
            final XYRect r = rectFromPoints(bounds.left, bounds.top, bounds.right, bounds.bottom, 0);
            final PathObject render = new PathObject(r, color.toArgb(), lineWidth, annoPath, 10, npts, null, null, null);

            // Opacity is a percentage mapped to 0..1; for example 40 becomes an alpha of 0.4.
            // Fully opaque strokes get no alpha or blend setting.
            if (opacity != 100)
            {
                render.setAlpha(opacity / 100.0);
                render.setBlendMode(0);
            }
            primi.addElement(render);
            PdfRenderStub.applyClip(primi, r);
        }
        PdfRenderStub.initDefaults();
        return primi;
    }

    /*
     * Turns a flat array of x, y coordinates into points.
     */
    private PointF[] toPointArray(final float[] vertexArray)
    {
        host.getDocument();
        int rdpos = 0;
        // Reads consecutive pairs; with an odd length the trailing value is ignored because count
        // rounds down.
        final int count = vertexArray.length / 2;
        final PointF[] vertices = new PointF[count];
        for (int j = 0; j < count; j++)
        {
            final float x = vertexArray[rdpos++];
            final float y = vertexArray[rdpos++];
            vertices[j] = new PointF(x, y);
        }
        return vertices;
    }

    @Override
    protected final void writeFields(final DataOutputStream ds) throws IOException
    {
        super.writeFields(ds);
        // /InkList is written in page coordinates, derived from the device strokes if needed; an
        // empty list omits the key. Each stroke becomes a bracketed, space-separated list of
        // values passed through trimFloat with precision 3, giving /InkList[[x y x y][x y ...]].
        final Vector<float[]> inkList = getUserInkList();
        if (!inkList.isEmpty())
        {
            ds.writeBytes("/InkList[");
            final Iterator<float[]> strokes = inkList.iterator();
            float[] points;
            int sz;
            while (strokes.hasNext())
            {
                ds.writeBytes("[");
                points = strokes.next();
                sz = points.length;
                for (int i = 0; i < sz; i += 2)
                {
                    if (i != 0)
                    {
                        ds.write(' ');
                    }
                    ds.writeBytes(trimFloat(points[i], 3));
                    ds.write(' ');
                    ds.writeBytes(trimFloat(points[i + 1], 3));
                }
                ds.writeBytes("]");
            }
            ds.writeBytes("]");
        }
    }

    @Override
    protected final String getStreamContent()
    {
        final StringBuffer result = new StringBuffer();
        // Stroke color is set only when the annotation has one.
        if (color.hasColor())
        {
            result.append(color.toString());
            result.append(" RG\n");
        }
        // Line width goes out unscaled, in page units.
        result.append(borderWidth);
        result.append(" w\n");
        if (opacity != 100)
        {
            // Translucent strokes reference a graphics state named /R0.
            result.append("/R0 gs\n");
        }
        // Each smoothed stroke holds 2 + 6k floats, so after the moveto the loop always consumes
        // whole groups of six for one curveto; S then strokes the path.
        final Vector<float[]> inkList = smoothPaths(getUserInkList());
        final Iterator<float[]> strokes = inkList.iterator();
        float[] points;
        int p;
        int pointNum;
        while (strokes.hasNext())
        {
            points = strokes.next();
            pointNum = points.length;
            result.append(trimFloat(points[0], 4));
            result.append(' ');
            result.append(trimFloat(points[1], 4));
            result.append(" m\n");
            p = 2;
            while (p < pointNum)
            {
                result.append(trimFloat(points[p++], 4));
                result.append(' ');
                result.append(trimFloat(points[p++], 4));
                result.append(' ');
                result.append(trimFloat(points[p++], 4));
                result.append(' ');
                result.append(trimFloat(points[p++], 4));
                result.append(' ');
                result.append(trimFloat(points[p++], 4));
                result.append(' ');
                result.append(trimFloat(points[p++], 4));
                result.append(" c\n");
            }
            result.append("S\n");
        }
        return result.toString();
    }

    /*
     * Converts device coordinates of outline in devInkList into document ones.
     */
    private Vector<float[]> getUserInkList()
    {
        // Derived once from devInkList by mapping each device point with transformToPagePoint,
        // then cached until setBounds clears it; an empty device list caches an empty result.
        if (userInkList == null)
        {
            userInkList = new Vector(devInkList.size());
            if (!devInkList.isEmpty())
            {
                final Iterator<float[]> strokes = devInkList.iterator();
                float[] curLine;
                float[] newLine;
                int sz;
                PointF tmpPt;
                while (strokes.hasNext())
                {
                    userInkList.addElement(newLine = new float[(sz = (curLine = strokes.next()).length)]);
                    for (int i = 0; i < sz; i += 2)
                    {
                        tmpPt = host.getDocument().transformToPagePoint(curLine[i], curLine[i + 1], pageNum);
                        newLine[i] = tmpPt.x;
                        newLine[i + 1] = tmpPt.y;
                    }
                }
            }
        }
        return userInkList;
    }

    /*
     * Converts document coordinates of outline in userInkList into device ones.
     */
    private Vector<float[]> getDevInkList()
    {
        // Built lazily from userInkList by mapping each page point with transformToPage.
        if (devInkList == null)
        {
            devInkList = new Vector(userInkList.size());
            if (host.getDocument().hasPageContent(pageNum))
            {
                /*
                 * Only once the page is ready are the document coordinates
                 * converted; until then they are kept in userInkList.
                 */
                if (!userInkList.isEmpty())
                {
                    final Iterator<float[]> strokes = userInkList.iterator();
                    float[] curLine;
                    float[] newLine;
                    int sz;
                    PointF tmpPt;
                    while (strokes.hasNext())
                    {
                        devInkList.addElement(newLine = new float[(sz = (curLine = strokes.next()).length)]);
                        for (int i = 0; i < sz; i += 2)
                        {
                            tmpPt = host.getDocument().transformToPage(curLine[i], curLine[i + 1], pageNum);
                            newLine[i] = tmpPt.x;
                            newLine[i + 1] = tmpPt.y;
                        }
                    }
                }
                // After conversion the device strokes become the only copy; page coordinates are
                // later recomputed from them by getUserInkList.
                userInkList = null;
            }
            else
            {
                // Not cached, so a later call converts once the page is ready.
                final Vector<float[]> empty = devInkList;
                devInkList = null;
                return empty;
            }
        }
        return devInkList;
    }

    /*
     * Turns each polyline into a chain of cubic Bezier segments running
     * through the midpoints of its edges.
     */
    private static Vector<float[]> smoothPaths(final Vector<float[]> paths)
    {
        final Vector<float[]> smoothenPaths = new Vector();
        for (final float[] path : paths)
        {
            // Each path needs at least one vertex, because path[0] and path[1] are read
            // unconditionally. With nin vertices the output holds 1 + 3*nin points: the first
            // vertex, one segment ending at each edge midpoint, and a last segment ending at the
            // final vertex.
            final int n = path.length;
            final int nin = n / 2;
            final int nout = 1 + nin * 3;
            final float[] newPath = new float[nout << 1];
            int wrpos = 0;

            final float firstX = path[0];
            final float firstY = path[1];
            newPath[wrpos++] = firstX;
            newPath[wrpos++] = firstY;
            int rdpos = 2;
            float prevX = firstX;
            float prevY = firstY;
            float longControlX = firstX;
            float longControlY = firstY;
            float longControlX1 = 0.0F;
            float longControlY1 = 0.0F;
            while (rdpos < n)
            {
                final float newX = path[rdpos++];
                final float newY = path[rdpos++];
                // Each segment ends at the midpoint of the current edge; its controls lie halfway
                // from the previous segment end to the shared vertex and from that vertex to the
                // new midpoint, which rounds the corner at each interior vertex. Example:
                // (0,0),(4,0),(4,4) gives start (0,0), then (0,0) (1,0) (2,0), then (3,0) (4,1)
                // (4,2).
                longControlX1 = (prevX + newX) / 2;
                longControlY1 = (prevY + newY) / 2;
                newPath[wrpos++] = (longControlX + prevX) / 2;
                newPath[wrpos++] = (longControlY + prevY) / 2;
                newPath[wrpos++] = (prevX + longControlX1) / 2;
                newPath[wrpos++] = (prevY + longControlY1) / 2;
                newPath[wrpos++] = longControlX1;
                newPath[wrpos++] = longControlY1;
                prevX = newX;
                prevY = newY;
                longControlX = longControlX1;
                longControlY = longControlY1;
            }
            // The closing segment runs from the last midpoint to the final vertex; after at least
            // one loop pass longControlX1 equals longControlX, so both controls are the same
            // point. Example continued: (4,3) (4,3) (4,4), for 20 floats in all.
            final float lastX = prevX;
            final float lastY = prevY;
            newPath[wrpos++] = (longControlX + prevX) / 2;
            newPath[wrpos++] = (longControlY + prevY) / 2;
            newPath[wrpos++] = (longControlX1 + prevX) / 2;
            newPath[wrpos++] = (longControlY1 + prevY) / 2;
            newPath[wrpos++] = lastX;
            newPath[wrpos++] = lastY;

            smoothenPaths.addElement(newPath);
        }
        return smoothenPaths;
    }
}
