/*
 * Draws a line chart for the model passed in, with one stroked polyline for each non-null entry of
 * the list from e(). Each point's height comes from the number map l(), scaled over the secondary
 * min/max range. Its x position is an evenly spaced slot, or, when every string in the map m()
 * parses as a number, that number scaled over the primary min/max range. Depending on J() and p(),
 * points are joined by straight segments, by a cubic smoothed path or not at all. Markers are
 * added when o() is true, and point labels when buildLabels returns a list.
 */
package com.qo.android.quicksheet.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Map;

import com.qo.android.quicksheet.chart.labels.ChartRenderer;

import org.apache.poi.ssf.a.t;
import org.apache.poi.ssf.a.u;

public final class LineChartRenderer extends ChartRenderer
{
    /**
     * The same object passed to the base constructor, kept with its concrete type so drawContent
     * can call J() and e() on it.
     */
    private final t chartModel;

    public LineChartRenderer(t model, float scale)
    {
        super(model, scale);
        this.chartModel = model;
    }

    @Override
    protected final void drawContent(Canvas canvas)
    {
        boolean gridlines = chartModel.J();
        ArrayList<u> data = chartModel.e();

        Paint paint = new Paint();

        float startX = getModel().getAreaX();
        float startY = getModel().getAreaY() + getModel().getAreaHeight();

        // Exclusive upper bound on the data index i for every entry; values at or above it are
        // ignored even if l() holds them.
        int max = this.resolveIndex();

        double minY = this.getModel().getSecondaryMin();
        // maxY holds the span (secondary max minus min) rather than a maximum, and it is the
        // divisor that maps a value onto the area height.
        double maxY = this.getModel().getSecondaryMax() - minY;

        // Point i defaults to x = getModel().getAreaX() + k() * (i + 1) / A(); the scale cancels.
        float k = getModel().getAreaWidth() / (getModel().getPrimaryMax() * getScale());

        boolean parsed = false;

        int dataLength = 0;

        for (u wb : data)
        {
            if (wb == null) continue;
            Map<Integer, String> strCache = wb.m();
            ArrayList<Double> astr = new ArrayList<Double>();
            // Reset for each entry so one entry's numeric categories do not carry over to the
            // next.
            parsed = false;
            if (strCache != null && strCache.size() > 0)
            {

                int i = 0;
                // Reads keys 0 to size - 1; a missing or non-numeric string is replaced in the map
                // by its 1-based index (key 2 becomes "3") and adds 0 to astr, so astr gets
                // exactly one entry per key tried.
                for (; i < strCache.size(); ++i)
                {
                    try
                    {
                        astr.add(Double.parseDouble(strCache.get(i)));
                    }
                    catch (Exception e)
                    {
                        strCache.put(i, new StringBuilder(11).append(i + 1).toString());
                        astr.add((double) 0);
                    }
                }
            }
            double minX, maxX;
            minX = 0;
            maxX = 0;

            if (strCache != null && strCache.size() > 0)
            {
                // Re-parses every string now in the map into astr, in the map's iteration order;
                // parsed is true only if all succeed, otherwise astr is emptied.
                parsed = parseValues(new ArrayList<String>(strCache.values()), astr);

                if (astr.size() > 0)
                {
                    // minX and maxX (the primary span) are set only when there are parsed
                    // categories, and they are read only on the numeric path below.
                    minX = this.getModel().getPrimaryMin();
                    maxX = this.getModel().getPrimaryMax() - minX;
                }
            }

            // dataLength counts only non-null entries, so the colour index follows drawing order
            // rather than list position.
            int color = resolveBorderColor(dataLength, wb);
            this.applyColor(paint, color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);

            ArrayList<PointF> floatCache = new ArrayList<PointF>();

            Map<Integer, Double> wbCache = wb.l();

            for (int i = 0; i < max; ++i)
            {
                // A missing value leaves no point, so positions in floatCache can fall behind the
                // data index i.
                if (wbCache.get(i) == null) continue;
                float y;
                // The scale is divided out here and multiplied back two lines down, giving a rise
                // of (value - minY) / span * area height; e.g. min 0, span 100 and height 200 put
                // 25 at 50 above startY.
                y = (float) ((wbCache.get(i) - minY) * this.getModel().getAreaHeight() / (getScale() * maxY));

                float tempstartX = startX + k * getScale() * (i + 1);
                float tempstartY = startY - y * getScale();

                if (parsed)
                {
                    // With numeric categories, an index that has no parsed x value is dropped
                    // rather than falling back to its slot position.
                    if (astr.size() <= i) continue;

                    Double oo = astr.get(i).doubleValue();
                    oo -= minX;
                    // Reduces to startX + (x - minX) / span * area width; e.g. min 0, span 10 and
                    // width 300 place x = 4 at 120 right of startX.
                    tempstartX = (float) (startX + getScale() * (oo * getModel().getAreaWidth() / (maxX * getScale())));
                    floatCache.add(new PointF(tempstartX, tempstartY));
                }
                else
                {
                    floatCache.add(new PointF(tempstartX, tempstartY));
                }
            }

            if (wb.o())
            {
                drawMarkers(canvas, floatCache, paint);
            }
            Path path = new Path();
            // When p() is false, the empty Path is still passed to drawPath, leaving only markers
            // and labels.
            if (gridlines && wb.p())
            {
                path = buildSmoothPath(floatCache);
            }
            else if (!gridlines && wb.p())
            {
                buildLinePath(floatCache, path);
            }
            canvas.drawPath(path, paint);

            // buildLabels may return null, and then no point labels are drawn for this entry.
            ArrayList<String> categories = this.buildLabels(wb);
            if (categories != null)
            {
                drawPointLabels(canvas, floatCache, categories);
            }

            ++dataLength;
        }
        paint.setShader(null);
    }

    /**
     * Labels are paired with points by position in floatCache, not by data index; points past the
     * end of the category list get an empty string.
     */
    private void drawPointLabels(Canvas canvas, ArrayList<PointF> floatCache, ArrayList<String> categories)
    {

        int size = floatCache.size();
        for (int i = 0; i < size; ++i)
        {
            String category = "";
            if (i < categories.size())
            {
                category = categories.get(i);
            }
            drawLabel(canvas, floatCache.get(i), category, 55);
        }

    }

    /**
     * Each segment is its own subpath begun with moveTo, so 0 or 1 points add nothing and segments
     * are not joined to each other.
     */
    private static void buildLinePath(ArrayList<PointF> floatCache, Path path)
    {
        PointF start, end;
        int i;
        for (i = 0; i < floatCache.size() - 1; ++i)
        {
            start = floatCache.get(i);
            end = floatCache.get(i + 1);

            path.moveTo(start.x, start.y);
            path.lineTo(end.x, end.y);
        }
    }

    /**
     * Overwrites xvalues position by position, so xvalues must already hold at least as many
     * entries as there are categories, or set throws; on the first failure it empties xvalues and
     * returns false.
     */
    private static boolean parseValues(ArrayList<String> categories, ArrayList<Double> xvalues)
    {

        boolean parsed = true;
        int i = 0;
        for (String str : categories)
        {
            try
            {
                xvalues.set(i++, Double.parseDouble(str));
            }
            catch (Exception e)
            {
                xvalues.clear();
                parsed = false;
                break;
            }
        }

        return parsed;
    }

    private static Path buildSmoothPath(ArrayList<PointF> floatCache)
    {
        Path path = new Path();

        // An empty list gives an empty path, and a single point gives only the moveTo.
        if (floatCache.size() == 0) return path;

        PointF start, before, after, end;

        PointF start_current;
        PointF end_current;
        PointF before_current;
        PointF after_current;

        start_current = floatCache.get(0);
        end_current = floatCache.get(0);
        before_current = floatCache.get(0);
        after_current = floatCache.get(0);

        path.moveTo(start_current.x, start_current.y);

        int i, size = floatCache.size() - 1;
        for (i = 1; i <= size; ++i)
        {
            // Segment ends plus the points before and after the segment
            start = floatCache.get(i - 1);
            end = floatCache.get(i);
            // At either end the missing neighbour is replaced by the segment's own endpoint, which
            // flattens the tangent there.
            before = (i == 1) ? start : floatCache.get(i - 2);
            after = (i == size) ? end : floatCache.get(i + 1);

            // Catmull-Rom to Bézier control points: c1 = start + (end - before) / 6 and c2 = end -
            // (after - start) / 6; e.g. before (0,0), start (6,0) and end (12,6) give c1 = (8,1).
            float controlX1 = (start.x * 6 + (end.x - before.x) * 1) / 6;
            float controlY1 = (start.y * 6 + (end.y - before.y) * 1) / 6;
            float controlX2 = (end.x * 6 - (after.x - start.x) * 1) / 6;
            float controlY2 = (end.y * 6 - (after.y - start.y) * 1) / 6;

            path.cubicTo(controlX1, controlY1, controlX2, controlY2, end.x, end.y);
        }
        return path;
    }
}
