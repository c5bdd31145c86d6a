/*
 * Draws a ring chart in which each series is one concentric ring and each value a slice whose
 * sweep is proportional to its absolute value. Rings are painted from the highest series index,
 * the largest, down to index 0, so smaller rings cover the middle of larger ones. A disc in the
 * centre colour is painted over them. Labels are drawn in a separate, later pass, so no slice or
 * disc covers them. drawSlice and drawLabels each rebuild the same ring geometry from identical
 * arguments, so both must change together to keep labels on their slices.
 */
package com.qo.android.quicksheet.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Map;

import com.qo.android.quicksheet.chart.labels.ChartRenderer;
import org.apache.poi.ssf.a.u;

public final class DoughnutRenderer extends ChartRenderer {
    
    private final org.apache.poi.ssf.a.j chartModel;
    
    public DoughnutRenderer(org.apache.poi.ssf.a.j model, float scaleFactor) {
        super(model, scaleFactor);
        this.chartModel = model;
    }
    
    @Override
    protected final void drawContent(Canvas canvas) {
        ArrayList<u> series = chartModel.e();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int holeSize = chartModel.K();
        // Caps the hole value at 100, so the radius formulas below never drop under a quarter of
        // the drawing size.
        if (holeSize > 100) {
            holeSize = 100;
        }
        
        // slices of every series, then the centre disc over them
        if (series != null && series.size() > 0) {
            // The ring count is the number of series, not the number of values.
            int categoryCount = series.size();
            int paperSize = chartModel.L();
            float size = Math.min(getModel().getAreaWidth(), getModel().getAreaHeight());
            
            for (int seria = series.size() - 1; seria >= 0; seria--) {
                drawSlice(canvas, series, paint, holeSize, categoryCount, paperSize, size, seria);
            }
            // Without a hole this is the full size. Otherwise it is size / 2 - holeSize * size /
            // 400, so size 200 and holeSize 50 give 75.
            float innerSize = holeSize == 0 ? Math.min(getModel().getAreaWidth(), getModel().getAreaHeight()) :
                    (float) (size / 2.0 - holeSize * (size / 2.0) / 200);
            // Centre disc of diameter chartModel.L() percent of that value, centred in the area
            // and inset by DEFAULT_SPACING on every side like the rings.
            RectF rect = new RectF(getModel().getAreaX() + 0.5f * getModel().getAreaWidth() -
                    paperSize * 0.01f * innerSize / 2 + ChartRenderer.DEFAULT_SPACING, getModel().getAreaY()
                    + 0.5f * getModel().getAreaHeight() - paperSize * 0.01f * innerSize / 2
                    + ChartRenderer.DEFAULT_SPACING, getModel().getAreaX() + 0.5f * getModel().getAreaWidth()
                    + paperSize * 0.01f * innerSize / 2
                    - ChartRenderer.DEFAULT_SPACING, getModel().getAreaY() + 0.5f * getModel().getAreaHeight()
                    + paperSize * 0.01f * innerSize / 2
                    - ChartRenderer.DEFAULT_SPACING);
            applyColor(paint, getCenterColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawOval(rect, paint);
            // Only the no-hole case gets a black edge around the centre disc.
            if (holeSize == 0) {// center borders
                applyColor(paint, Color.BLACK);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawOval(rect, paint);
            }
        }
        
        // labels of every series
        if (series != null && series.size() > 0) {
            int categoryCount = series.size();
            int paperSize = chartModel.L();
            float size = Math.min(getModel().getAreaWidth(), getModel().getAreaHeight());
            for (int seria = series.size() - 1; seria >= 0; seria--) {
                drawLabels(canvas, series, paint, holeSize, categoryCount, paperSize, size, seria);
            }
        }
    }

    /**
     * Draws the slices of one ring. The sweep is proportional to the absolute value. The start
     * angle is chartModel.J() minus 90 degrees because Canvas measures angles clockwise from the
     * right, so -90 is straight up.
     */
    private void drawSlice(Canvas canvas, ArrayList<u> series, Paint paint, int holeSize,
            int categoryCount, int paperSize, float size, int seria) {
        // Slices are looked up by keys 0 to count - 1, where count is the number of entries in the
        // map.
        int count = series.get(seria).l().values().size();
        // Degrees per unit of absolute value. Values 1 and -3 total 4, giving 90 per unit and
        // sweeps of 90 and 270. With a total of 0 the factor is infinite.
        double sum = 360 / sumAbsValues(series, seria, count);

        double sourceAngle = chartModel.J() - 90;
        // The rings split the span between L() percent of the size and the full size evenly. Size
        // 200, L() 50 and two rings give 150 for series 0 and 200 for series 1.
        float outerSize = (float) ((double) ((size - paperSize * .01f * size)
                / categoryCount) * (seria + 1) + paperSize * .01f * size);

        for (int x = 0; x < count; x++) {

            // With a hole, size 200 and holeSize 40 give a radius of 100 - 20 = 80.
            float radius = holeSize == 0 ? size / 2 : (float) (size / 2.0 - holeSize * (size / 2.0) / 200);
            // Ring thickness. Radius 80, L() 50 and two rings give 20, so series 1 gets
            // innerDiameter 2 * 20 + 40 = 80.
            double difference = ((radius - paperSize * 0.01f * radius) / categoryCount);
            float innerDiameter = (float) (difference * (seria + 1) + paperSize * 0.01f * radius);

            // Distance the outermost ring's slices are pushed out; size 200 and radius 80 give 60.
            double offsetLength = (size / 2.0 - radius / 2);

            RectF rect;
            RectF innerRect;
            if (holeSize == 0) {
                rect = new RectF(getModel().getAreaX() + 0.5f * getModel().getAreaWidth() - outerSize / 2
                        + ChartRenderer.DEFAULT_SPACING, getModel().getAreaY() + 0.5f * getModel().getAreaHeight()
                        - outerSize / 2
                        + ChartRenderer.DEFAULT_SPACING, getModel().getAreaX() + 0.5f * getModel().getAreaWidth() +
                        outerSize / 2
                        - ChartRenderer.DEFAULT_SPACING, getModel().getAreaY() + 0.5f * getModel().getAreaHeight() +
                        outerSize / 2
                        - ChartRenderer.DEFAULT_SPACING);

                innerRect = null;
            } else {
                // With a hole, the slice box uses innerDiameter. innerRect is smaller by the
                // thickness, half on each side, and marks the slice's inner edge.
                rect = new RectF(getModel().getAreaX() + 0.5f * getModel().getAreaWidth()
                        - innerDiameter / 2 + ChartRenderer.DEFAULT_SPACING, getModel().getAreaY()
                        + 0.5f * getModel().getAreaHeight() - innerDiameter / 2
                        + ChartRenderer.DEFAULT_SPACING, getModel().getAreaX() + 0.5f * getModel().getAreaWidth()
                        + innerDiameter / 2
                        - ChartRenderer.DEFAULT_SPACING, getModel().getAreaY() + 0.5f * getModel().getAreaHeight()
                        + innerDiameter / 2 - ChartRenderer.DEFAULT_SPACING);

                innerRect = new RectF(getModel().getAreaX() + 0.5f * getModel().getAreaWidth() - innerDiameter / 2
                        + (float) difference / 2
                        + ChartRenderer.DEFAULT_SPACING, getModel().getAreaY() + 0.5f * getModel().getAreaHeight()
                        - innerDiameter / 2 + (float) difference / 2
                        + ChartRenderer.DEFAULT_SPACING, getModel().getAreaX() + 0.5f * getModel().getAreaWidth()
                        + innerDiameter / 2 - (float) difference / 2
                        - ChartRenderer.DEFAULT_SPACING, getModel().getAreaY() + 0.5f * getModel().getAreaHeight()
                        + innerDiameter / 2 - (float) difference / 2
                        - ChartRenderer.DEFAULT_SPACING);
            }
            // Colour is picked by category from series 0, so a category has the same colour in
            // every ring.
            applyColor(paint, resolveFillColor(x, series.get(0), false));
            paint.setStrokeWidth(1.25f);

            Map<Integer, Double> values = series.get(seria).l();

            if (values.get(x) != null) {
                double difference2;
                difference2 = Math.abs(values.get(x).doubleValue()) * sum;

                // Only the last, largest ring is pulled apart when there is a hole. Both boxes
                // move offsetLength along the slice's bisector, with degrees turned into radians.
                if (holeSize != 0 && seria == series.size() - 1) {
                    double middleAngle = difference2 / 2 + sourceAngle;
                    rect.offset((float) (offsetLength * (Math.cos(Math.PI * 2 * middleAngle / 360))), (float) (offsetLength
                            * (Math.sin(Math.PI * 2 * middleAngle / 360))));
                    if (innerRect != null) {
                        innerRect
                                .offset((float) (offsetLength * (Math.cos(Math.PI * 2 * middleAngle / 360))), (float) (offsetLength
                                        * (Math.sin(Math.PI * 2 * middleAngle / 360))));
                    }
                }
                paint.setStyle(Paint.Style.FILL);

                // useCenter true draws a wedge to the box centre, filled first and then outlined
                // in black with the same sweep.
                canvas.drawArc(rect, (float) sourceAngle, (float) difference2, true, paint);
                paint.setStyle(Paint.Style.STROKE);
                applyColor(paint, Color.BLACK);
                canvas.drawArc(rect, (float) sourceAngle, (float) difference2, true, paint);
                // A full disc in the centre colour is painted in this slice's shifted inner box,
                // cutting the hole out of the wedge just drawn.
                if (holeSize != 0 && seria == series.size() - 1) {
                    applyColor(paint, getCenterColor());
                    paint.setStyle(Paint.Style.FILL);
                    if (innerRect != null) {
                        canvas.drawArc(innerRect, 0, 360, true, paint);
                    }
                }
                if (innerRect != null) {
                    applyColor(paint, Color.BLACK);
                    paint.setStyle(Paint.Style.STROKE);
                    // useCenter false draws just the inner arc, with no radial lines.
                    canvas.drawArc(innerRect, (float) sourceAngle, (float) difference2, false, paint);
                }
                // The angle only advances for present values, so missing categories take no space.
                sourceAngle += difference2;
            }
        }
        paint.setShader(null);
    }

    private void drawLabels(Canvas canvas, ArrayList<u> series, Paint paint, int holeSize, int categoryCount, int paperSize,
            float size, int seria) {
        // This pass repeats the ring geometry and explosion of drawSlice so that each label lands
        // on its own slice.
        ArrayList<String> labels = buildLabels(series.get(seria));

        int count = series.get(seria).l().values().size();
        double sum = 360 / sumAbsValues(series, seria, count);

        double sourceAngle = chartModel.J() - 90;
        float outerSize = (float) ((double) ((size - paperSize * .01f * size)
                / categoryCount) * (seria + 1) + paperSize * .01f * size);

        for (int x = 0; x < count; x++) {

            float radius = holeSize == 0 ? size / 2 : (float) (size / 2.0 - holeSize * (size / 2.0) / 200);
            float innerDiameter = (float) ((double) ((radius - paperSize * 0.01f * radius)
                    / categoryCount) * (seria + 1) + paperSize * 0.01f * radius);

            double offsetLength = (size / 2.0 - radius / 2);

            RectF rect;
            if (holeSize == 0) {
                rect = new RectF(getModel().getAreaX() + 0.5f * getModel().getAreaWidth() - outerSize / 2
                        + ChartRenderer.DEFAULT_SPACING, getModel().getAreaY() + 0.5f * getModel().getAreaHeight()
                        - outerSize / 2
                        + ChartRenderer.DEFAULT_SPACING, getModel().getAreaX() + 0.5f * getModel().getAreaWidth() +
                        outerSize / 2
                        - ChartRenderer.DEFAULT_SPACING, getModel().getAreaY() + 0.5f * getModel().getAreaHeight() +
                        outerSize / 2
                        - ChartRenderer.DEFAULT_SPACING);
            } else {
                rect = new RectF(getModel().getAreaX() + 0.5f * getModel().getAreaWidth()
                        - innerDiameter / 2 + ChartRenderer.DEFAULT_SPACING, getModel().getAreaY()
                        + 0.5f * getModel().getAreaHeight() - innerDiameter / 2
                        + ChartRenderer.DEFAULT_SPACING, getModel().getAreaX() + 0.5f * getModel().getAreaWidth()
                        + innerDiameter / 2
                        - ChartRenderer.DEFAULT_SPACING, getModel().getAreaY() + 0.5f * getModel().getAreaHeight()
                        + innerDiameter / 2 - ChartRenderer.DEFAULT_SPACING);
            }
            applyColor(paint, toRgb(x, series.get(0)));
            paint.setStrokeWidth(1.25f);

            u serie = series.get(seria);
            Map<Integer, Double> values = serie.l();
            Map<Integer, String> formulas = serie.m();

            double difference;
            if (values.get(x) != null) {
                if (formulas != null && formulas.get(x) != null && !formulas.get(x).equals("")) {
                    formulas.get(x);
                }

                difference = Math.abs(values.get(x).doubleValue()) * sum;

                paint.setStyle(Paint.Style.FILL);
                applyColor(paint, Color.BLACK);

                if (holeSize != 0 && seria == series.size() - 1) {
                    double middleAngle = difference / 2 + sourceAngle;
                    rect.offset((float) (offsetLength * (Math.cos(Math.PI * 2 * middleAngle / 360))), (float) (offsetLength
                            * (Math.sin(Math.PI * 2 * middleAngle / 360))));
                }

                if (labels != null) {
                    String label = labels.get(x);
                    float textSize = getScale() * 9;
                    paint.setTextSize(textSize);
                    applyColor(paint, Color.BLACK);
                    if (label != null) {
                        float textWidth = paint.measureText(label);
                        double middleAngle = difference / 2 + sourceAngle;
                        // Half the box width and height give a point on the box's edge along the
                        // slice's bisector, relative to the box centre.
                        float x1 = (float) (4.0f * rect.width() / 8 * (Math.cos(middleAngle * Math.PI / 180)));
                        float y = (float) (4.0f * rect.height() / 8 * (Math.sin(middleAngle * Math.PI / 180)));
                        // On the right, text of width 20 at x1 50 starts at 40, centring it on the
                        // edge point. On the left, the two shifts cancel, so x1 -50 stays -50 and
                        // the text's left edge sits on the edge point. At 0 neither shift applies.
                        if (x1 < 0) {
                            x1 = x1 - (textWidth / 2);
                        }
                        x1 = x1 - Math.signum(x1) * textWidth / 2;
                        // Moves the baseline half the text size back toward the centre vertically.
                        y = y - Math.signum(y) * textSize / 2;
                        canvas.drawText(label, x1 + rect.left + rect.width() / 2,
                                y + rect.top + rect.height() / 2, paint);
                    }
                }

                sourceAngle += difference;
            }
        }
        paint.setShader(null);
    }
    
    /**
     * Adds the absolute values for keys 0 to count - 1, skipping missing ones; returns 0 when none
     * are present.
     */
    private static double sumAbsValues(ArrayList<u> series, int seria, int count) {
        double sum = 0;
        for (int x = 0; x < count; x++) {
            Map<Integer, Double> values = series.get(seria).l();
            if (values.get(x) != null) {
                sum += Math.abs(values.get(x).doubleValue());
            }
        }
        return sum;
    }
    
    /**
     * Returns the first three entries of chartModel.n().a().b() as RGB, or white when either link
     * is null.
     */
    private int getCenterColor() {
        org.apache.poi.ssf.a.b rowIterator = chartModel.n().a();
        if (rowIterator != null) {
            int[] rowIndexes = rowIterator.b();
            if (rowIndexes != null) {
                return Color.rgb(rowIndexes[0], rowIndexes[1], rowIndexes[2]);
            }
        }
        return Color.WHITE;
    }
}
