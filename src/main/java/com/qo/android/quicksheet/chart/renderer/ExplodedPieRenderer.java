/*
 * Draws a pie from the first series only, covering categories 0 to resolveIndex() - 1. Each slice
 * sweeps in proportion to the absolute value and may be pushed outward by its own amount, taken
 * from series.get(0).c(x) or, when that returns -1, from chartModel.K() capped at 100. A pushed
 * slice is also drawn smaller by the same distance, and its label is placed halfway out along its
 * bisector.
 */
package com.qo.android.quicksheet.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Map;

import com.qo.android.quicksheet.chart.labels.ChartRenderer;
import org.apache.poi.ssf.a.q;
import org.apache.poi.ssf.a.u;

public final class ExplodedPieRenderer extends ChartRenderer {

    private final q chartModel;

    public ExplodedPieRenderer(q model, float scaleFactor) {
        super(model, scaleFactor);
        this.chartModel = model;
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        ArrayList<u> series = chartModel.e();
        // Used as the number of categories drawn, not as a series index.
        int seria = resolveIndex();

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        if (series != null && series.size() > 0) {
            u sheet0 = series.get(0);

            // Degrees per unit of absolute value of the first series, the same scale drawSlices
            // applies.
            double sum = 360 / sumAbsoluteValues(sheet0);

            double sourceAngle = chartModel.J() - 90;

            float size = Math.min(getModel().getAreaWidth(), getModel().getAreaHeight());
            int holeSize = chartModel.K();
            // Caps the fallback push at 100 so the slice never shrinks below half the radius.
            drawSlices(canvas, series, seria, paint, sheet0, sum, sourceAngle, size, holeSize <= 100 ? holeSize : 100, true);
        }
    }

    private double drawSlices(Canvas canvas, ArrayList<u> series, int seria, Paint paint,
                              u sheet, double sum, double sourceAngle, float size, int holeSize, boolean draw) {
        ArrayList<String> labels = buildLabels(sheet);

        for (int x = 0; x < seria; x++) {
            int columnSpan = series.get(0).c(x);
            // -1 means no per-category value and selects the chart-wide amount.
            columnSpan = columnSpan == -1 ? holeSize : columnSpan;

            float radius = size / 2;

            // Half-width of the slice box. Radius 100 and a value of 40 give 80, so the slice
            // shrinks by 20 and is pushed out 20, staying inside the full circle.
            float innerDiameter = (float) (radius - columnSpan * (double) radius / 200);

            double offsetLength = (double) radius - innerDiameter;

            RectF rect;
            // A zero value draws the full-size, unshifted circle.
            if (columnSpan == 0) {
                rect = new RectF(getModel().getAreaX() + 0.5f * getModel().getAreaWidth() - size / 2
                        + ChartRenderer.DEFAULT_SPACING, getModel().getAreaY() + 0.5f * getModel().getAreaHeight() - size / 2
                        + ChartRenderer.DEFAULT_SPACING, getModel().getAreaX() + 0.5f * getModel().getAreaWidth() + size / 2
                        - ChartRenderer.DEFAULT_SPACING, getModel().getAreaY() + 0.5f * getModel().getAreaHeight() + size / 2
                        - ChartRenderer.DEFAULT_SPACING);
            } else {
                rect = new RectF(getModel().getAreaX() + 0.5f * getModel().getAreaWidth() - innerDiameter
                        + ChartRenderer.DEFAULT_SPACING, getModel().getAreaY() + 0.5f * getModel().getAreaHeight() - innerDiameter
                        + ChartRenderer.DEFAULT_SPACING, getModel().getAreaX() + 0.5f * getModel().getAreaWidth() + innerDiameter
                        - ChartRenderer.DEFAULT_SPACING, getModel().getAreaY() + 0.5f * getModel().getAreaHeight() + innerDiameter
                        - ChartRenderer.DEFAULT_SPACING);
            }

            applyColor(paint, resolveFillColor(x, series.get(0), false));
            paint.setStrokeWidth(1.25f);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            Map<Integer, Double> values = sheet.l();

            if (values.get(x) != null) {
                double difference = Math.abs(values.get(Integer.valueOf(x)) * sum);

                // Shifts the box along the slice's bisector, with degrees turned into radians.
                if (columnSpan != 0) {
                    double middleAngle = difference / 2 + sourceAngle;
                    float offsetX = (float) (offsetLength * (Math.cos(Math.PI * 2 * middleAngle / 360)));
                    float offsetY = (float) (offsetLength * (Math.sin(Math.PI * 2 * middleAngle / 360)));
                    rect.offset(offsetX, offsetY);
                }

                paint.setStyle(Paint.Style.FILL);

                Paint strokePaint = new Paint();
                applyColor(strokePaint, Color.BLACK);
                strokePaint.setStrokeWidth(1.25f);
                strokePaint.setStyle(Paint.Style.STROKE);

                // The black outline is drawn first and the fill second, so the fill covers the
                // inner half of the outline.
                canvas.drawArc(rect, (float) sourceAngle, (float) difference, true, strokePaint);
                strokePaint.setShader(null);
                canvas.drawArc(rect, (float) sourceAngle, (float) difference, true, paint);

                if (labels != null) {
                    // Label point: from the shifted box centre, half the full radius along the
                    // bisector, so it follows the slice.
                    PointF c = new PointF(rect.left + rect.width() / 2, rect.top + rect.height() / 2);
                    float l = radius / 2;
                    float middleAngle = (float) (difference / 2 + sourceAngle);
                    float x1 = (float) (l * (Math.cos(Math.PI * 2 * middleAngle / 360)));
                    float y = (float) (l * (Math.sin(Math.PI * 2 * middleAngle / 360)));
                    c = new PointF(c.x + x1, c.y + y);
                    String label = labels.get(x);

                    drawLabel(canvas, c, label, 43);
                }

                // Only present values advance the angle, so missing categories take no space.
                sourceAngle += difference;
            }
        }

        paint.setShader(null);

        // The angle after the last drawn slice.
        return sourceAngle;
    }
}
