/*
 * Collects freehand ink strokes in page coordinates from touch events and draws them smoothed over
 * the page. onTouch starts a stroke on ACTION_DOWN and appends each event's point after converting
 * it to page coordinates. On ACTION_UP it moves the stroke into the finished list, replacing a
 * tiny stroke with a small looped dot, and tells the view the tool changed. draw converts every
 * stored point back to screen coordinates and renders each stroke as quadratic curves through
 * midpoints, reusing one Path and one Paint. updatePaint takes the color and width from the view,
 * so it must run again whenever pen width or zoom changes.
 */
package com.qo.android.am.pdflib.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;

import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

public final class InkTool extends ViewTool
{
    /**
     * Finished strokes in the order they were completed, each a list of page-coordinate points;
     * getStrokes hands out this same list, not a copy.
     */
    private Vector<Vector<XYPoint>> strokes;
    /**
     * Stroke being drawn: set on ACTION_DOWN, cleared on ACTION_UP after it is committed, and null
     * between gestures.
     */
    private Vector<XYPoint> currentStroke;

    /**
     * Scratch path shared by all drawStroke calls and rewound after each stroke.
     */
    private Path path;
    private Paint paint;

    InkTool(RenderView view)
    {
        super(view);
        strokes = new Vector<Vector<XYPoint>>();
        path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Runs after the fixed style settings so only color and width come from the view.
        updatePaint();
    }

    @Override
    public final int getType()
    {
        return 3;
    }

    /**
     * Returns all the strokes that have been drawn.
     *
     * @return Returns a Vector of Vectors of XYPoints.
     * The first Vector of points is the first stroke added by the user and the
     * last Vector of points is the last stroke added by the user.
     * A Vector of XYPoints describes all the points in a stroke that the user has added.
     */
    final Vector<Vector<XYPoint>> getStrokes()
    {
        return strokes;
    }

    @Override
    public final boolean isIdle()
    {
        // Idle only when no stroke is in progress and no finished stroke exists, so one committed
        // stroke makes the tool busy until reset.
        return currentStroke == null && strokes.isEmpty();
    }

    @Override
    public final void reset(boolean doDraw)
    {
        // Both finished and in-progress strokes are dropped before the base reset sets state to 4
        // and optionally posts a redraw.
        strokes.clear();
        currentStroke = null;
        super.reset(doDraw);
    }

    @Override
    public final boolean onTouch(MotionEvent ev)
    {
        // A down event always starts a fresh stroke and discards any unfinished one; state 1 sets
        // the bit that isInProgress tests.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            currentStroke = new Vector<XYPoint>();
            state = 1;
        }

        // Move and up events that arrive before any down are ignored because no stroke exists yet.
        if (currentStroke != null)
        {
            RenderState rs = view.getDocState();
            Point pt = view.toPagePoint(rs.pageIndex, ev);
            // Each event adds exactly one point, its current position, so a down followed by an up
            // yields at least two points.
            currentStroke.addElement(new XYPoint(pt.x, pt.y));

            if (ev.getAction() == MotionEvent.ACTION_UP)
            {
                state = 1;

                // The bounds can't be null here because a point was just added, so every stroke
                // ended by an up event is committed.
                XYRect r = getStrokeBounds();
                if (r != null)
                {
                    // a tiny stroke is replaced by a small dot
                    if (r.width < 9 && r.height < 9)
                    {
                        currentStroke.clear();

                        final int x = r.x + r.width / 2;
                        final int y = r.y + r.height / 2;

                        currentStroke.addElement(new XYPoint(x, y + 3));
                        currentStroke.addElement(new XYPoint(x + 3, y + 3));
                        currentStroke.addElement(new XYPoint(x + 3, y));
                        currentStroke.addElement(new XYPoint(x + 3, y - 3));
                        currentStroke.addElement(new XYPoint(x, y - 3));
                        currentStroke.addElement(new XYPoint(x - 3, y - 3));
                        currentStroke.addElement(new XYPoint(x - 3, y));
                        currentStroke.addElement(new XYPoint(x - 3, y + 3));
                        currentStroke.addElement(new XYPoint(x, y + 3));
                        currentStroke.addElement(new XYPoint(x + 3, y + 3));
                        currentStroke.addElement(new XYPoint(x + 3, y));
                        currentStroke.addElement(new XYPoint(x + 3, y - 3));
                        currentStroke.addElement(new XYPoint(x, y - 3));
                        currentStroke.addElement(new XYPoint(x - 1, y - 1));
                        currentStroke.addElement(new XYPoint(x - 1, y));
                        currentStroke.addElement(new XYPoint(x, y));
                    }

                    strokes.addElement(currentStroke);
                    currentStroke = null;
                    // The stroke is already in strokes before listeners are told, so getStrokes
                    // includes it.
                    view.notifyToolChanged();
                }
            }

            // A redraw on every event shows the partial stroke while the finger moves.
            view.invalidate();
        }

        // Events are always consumed, even those ignored for lack of a stroke.
        return true;
    }

    @Override
    public final void draw(Canvas canvas)
    {
        // Finished strokes are drawn first and the live stroke last, so the live one lies on top.
        if (!strokes.isEmpty() || currentStroke != null)
        {
            for (Vector<XYPoint> stroke : strokes)
                drawStroke(canvas, stroke);

            if (currentStroke != null)
                drawStroke(canvas, currentStroke);
        }
    }

    /**
     * Needs at least one point, since elementAt(0) is read unconditionally. Each segment is a
     * quadratic curve whose control point is the previous point and whose end is the midpoint to
     * the current point; a final lineTo reaches the last point. Example: A(0,0), B(10,0), C(10,10)
     * give moveTo A, quadTo(A, 5,0), quadTo(B, 10,5), lineTo C. Midpoints use integer division, so
     * they truncate. With a single point no segment or line is added.
     */
    private void drawStroke(Canvas canvas, Vector<XYPoint> points)
    {
        final int pointCount = points.size();

        XYPoint xy = points.elementAt(0);
        RenderState rs = view.getDocState();
        Point pt1 = view.toScreenPoint(rs.pageIndex, xy.x, xy.y);
        Point pt2 = null;
        Point pt3 = new Point();

        path.moveTo(pt1.x, pt1.y);

        for (int i = 1; i < pointCount; i++)
        {
            xy = points.elementAt(i);

            pt2 = view.toScreenPoint(rs.pageIndex, xy.x, xy.y);
            pt3.x = (pt1.x + pt2.x) / 2;
            pt3.y = (pt1.y + pt2.y) / 2;

            path.quadTo(pt1.x, pt1.y, pt3.x, pt3.y);
            pt1 = pt2;
        }

        if (pt2 != null)
            path.lineTo(pt2.x, pt2.y);

        canvas.drawPath(path, paint);
        // Rewinding empties the path for the next stroke while keeping its allocated storage.
        path.rewind();
    }

    /**
     * Bounding box of currentStroke in page units, with width and height as max minus min, so a
     * single point gives 0x0. Returns null only for an empty stroke.
     */
    private XYRect getStrokeBounds()
    {
        if (!currentStroke.isEmpty())
        {
            int pageLeft = Integer.MAX_VALUE;
            int pageTop = Integer.MAX_VALUE;
            int pageRight = Integer.MIN_VALUE;
            int pageBottom = Integer.MIN_VALUE;

            for (XYPoint pt : currentStroke)
            {
                if (pageLeft > pt.x)
                    pageLeft = pt.x;
                if (pageTop > pt.y)
                    pageTop = pt.y;
                if (pageRight < pt.x)
                    pageRight = pt.x;
                if (pageBottom < pt.y)
                    pageBottom = pt.y;
            }

            return new XYRect(pageLeft, pageTop, pageRight - pageLeft, pageBottom - pageTop);
        }

        return null;
    }

    @Override
    public final void updatePaint()
    {
        paint.setColor(android.support.v4.content.a.e(view.getContext()));

        RenderState rs = view.getDocState();
        // Width scales with the layout. Example: pen width 4, scaleX 144 and baseDpiX 72 give 4 *
        // 144 / 72 = 8.
        float strokeWidth = view.getPenWidth() * rs.pageLayout.scaleX / rs.pageLayout.baseDpiX;
        paint.setStrokeWidth(strokeWidth);
    }
}
