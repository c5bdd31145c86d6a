/*
 * Plots each series as a polyline with one point at the centre of each category slot and heights
 * scaled over the secondary axis range. A missing value becomes zero when chartModel.A() is true;
 * otherwise it becomes a null placeholder that breaks the line. Stacked charts add each series
 * onto the running per-category totals of the series before it, in list order. Markers, when the
 * series asks for them, are drawn before the lines, and labels are drawn with the segments.
 */
package com.qo.android.quicksheet.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Map;

import com.qo.android.quicksheet.chart.labels.ChartRenderer;
import org.apache.poi.ssf.a.n;
import org.apache.poi.ssf.a.u;

public final class LineRenderer extends ChartRenderer {

    private final n chartModel;

    public LineRenderer(n model, float scaleFactor) {
        super(model, scaleFactor);
        this.chartModel = model;
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        boolean stacked = chartModel.J();
        boolean percent = chartModel.K();
        ArrayList<u> series = chartModel.e();

        Paint paint = new Paint();
        paint.setStrokeWidth(2.0f);

        float startX = getModel().getAreaX();
        float maxValue = getModel().getAreaY() + getModel().getAreaHeight();
        // Every series is plotted over categories 0 to resolveIndex() - 1.
        int categoryCount = resolveIndex();

        // Running stack total per category, carried from one series to the next.
        float[] nextValueBase = new float[categoryCount];
        double minValue = getModel().getSecondaryMin();
        double maxValue2 = getModel().getSecondaryMax();
        float categoryW = getModel().getAreaWidth() / (categoryCount * getScale());

        // Colour numbering starts after chartModel.y().e().size() entries when y() is set.
        int colorIndex = 0;
        if (chartModel.y() != null) {
            colorIndex += chartModel.y().e().size();
        }

        paint.setStyle(Paint.Style.STROKE);
        for (u sheet : series) {
            applyColor(paint, resolveBorderColor(colorIndex, sheet));
            ArrayList<PointF> points = new ArrayList<PointF>();
            Map<Integer, Double> values = sheet.l();
            for (int x = 0; x < categoryCount; x++) {
                Double value2 = values.get(x);

                if (value2 == null) {
                    if (chartModel.A()) {
                        value2 = Double.valueOf(0);
                    } else {
                        // The null keeps list positions equal to category indexes; drawLines skips
                        // any segment touching it.
                        points.add(null);
                        continue;
                    }
                }

                Double value;
                if (stacked) {
                    if (percent) {
                        // Percent stacks replace the raw value with its percentage before adding
                        // it to the total.
                        value2 = getPercentage(series, sheet, x);
                    }
                    value = value2 + nextValueBase[x];
                    nextValueBase[x] = value.floatValue();
                } else {
                    value = value2;
                }

                // Offset above the bottom: value 25, range 0 to 100 and height 200 give 50 pixels,
                // and the point is placed 50 above the bottom edge.
                float yPos = (float) ((value - minValue) * getModel().getAreaHeight() / (maxValue2 - minValue));
                // Slot centre: slot width 50, category 2 and scale 1 give 125 past startX.
                float xPos = getScale() * (x * categoryW + 0.5f * categoryW) + startX;
                points.add(new PointF(xPos, maxValue - yPos));
            }

            if (sheet.o()) {
                drawMarkers(canvas, points, paint);
            }
            drawLines(canvas, paint, points, sheet);
            colorIndex++;
        }
        paint.setShader(null);
    }

    private void drawLines(Canvas canvas, Paint paint, ArrayList<PointF> points, u sheet) {
        ArrayList<String> labels = buildLabels(sheet);

        // Each label is drawn at the start of a drawn segment, so a point with null neighbours on
        // both sides gets neither a line nor a label.
        for (int i = 0; i < points.size() - 1; i++) {
            PointF startPoint = points.get(i);
            PointF endPoint = points.get(i + 1);
            if (startPoint != null && endPoint != null) {
                canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);

                if (labels != null && i < labels.size()) {
                    drawLabel(canvas, startPoint, labels.get(i), 36);
                    // The final point has no segment of its own, so its label is drawn with the
                    // last segment.
                    if (i + 1 == points.size() - 1 && i < labels.size() - 1) {
                        drawLabel(canvas, endPoint, labels.get(i + 1), 36);
                    }
                }
            }
        }
    }

}
