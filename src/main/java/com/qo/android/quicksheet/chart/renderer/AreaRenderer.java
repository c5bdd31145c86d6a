/*
 * Draws an area chart by converting each series' values into screen points along the plot area and
 * filling the band beneath them, segment by segment. The constructor caches the plot origin and
 * the axis range. drawContent then either fills every series down to the zero line or, in stacked
 * mode, keeps a running total so that each series fills down to the one drawn before it. Labels
 * are collected while the series are filled and drawn only after all fills, so no later band
 * covers them.
 */
package com.qo.android.quicksheet.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Map;

import org.apache.poi.ssf.a.a;
import org.apache.poi.ssf.a.u;

import com.qo.android.quicksheet.chart.labels.ChartRenderer;

/**
 * Chart Area
 */
public final class AreaRenderer extends ChartRenderer {

    private final a model;

    /**
     * Axis range taken from the model's secondary min and max; every value is shifted by minValue
     * and scaled by the span maxValue - minValue before it becomes a pixel height.
     */
    private double minValue;
    private double maxValue;
    private double baseValue;
    private float  plotLeft;
    private float  plotBottom;
    /**
     * Count returned by resolveIndex(), which sizes every per-point array and sets the number of x
     * positions.
     */
    private int seriesCount;
    private ArrayList<u> series;

    /**
     * Caches the series list, the left edge and the bottom pixel of the plot area, and the axis
     * range, so the drawing code does not read them from the model again.
     */
    public AreaRenderer(a areaModel, float displaySizeRelation) {
        super(areaModel, displaySizeRelation);
        this.model = areaModel;
        series = this.model.e();
        this.plotLeft = getModel().getAreaX();
        this.plotBottom = getModel().getAreaY() + getModel().getAreaHeight();
        this.seriesCount = resolveIndex();
        this.minValue = getModel().getSecondaryMin();
        this.maxValue = getModel().getSecondaryMax();
        this.baseValue = getModel().getSecondaryMin();
        getModel().getSecondaryMax();
    }

    /**
     * The colour index starts after the count of entries in model.y().e() when y() is non-null, so
     * series colours continue from those entries.
     */
    @Override
    protected final void drawContent(Canvas canvas) {
       
        boolean stacked = model.J();
        boolean percent = model.K();

        // Running per-point totals of raw values for stacked mode; each stacked series adds its
        // values on top of this array.
        double[] addTo = new double[seriesCount];
        int colorIndex = 0;
        if (model.y() != null) {
            colorIndex = model.y().e().size();
        }

        // Starting at 0 - minValue puts the first baseline on the value-zero line: with min -10,
        // max 30 and height 200 the offset is 10 * 200 / 40 = 50 px above plotBottom.
        double[] previousValues = new double[seriesCount];
        // first drawing goes above the "0" line
        for (int i = 0; i < seriesCount; i++) {
            previousValues[i] -= minValue;
        }
        ArrayList<PointF> previousPoints = toPoints(previousValues);
        ArrayList<DataLabel> labels = new ArrayList<DataLabel>();

        for (u workbookSheet : series) {
            int fillColor = resolveFillColor(colorIndex, workbookSheet, true);

            double[] values;
            // Stacked mode shifts the accumulated totals, not the single series. Otherwise each
            // series is shifted on its own and is drawn from the zero baseline.
            if (stacked) {
                addTo = stackValues(getValues(workbookSheet, false), addTo, workbookSheet, percent);
                values = shiftValues(addTo);
            } else {
                values = getValues(workbookSheet, true);
            }
            ArrayList<PointF> points = toPoints(values);
            // Each series is filled between its own points and previousPoints, which hold either
            // the zero line or the top of the previous stacked series.
            fillArea(canvas, fillColor, points, previousPoints);

            ArrayList<String> lebels = buildLabels(workbookSheet);

            if (lebels != null) {
                for (int i = 0; i < seriesCount; i++) {
                    // Only points that fall below the count from b() on this series get a label.
                    if (i < workbookSheet.b()) {
                        PointF pos;
                        // The last point sits at the right edge, so its label is moved left by its
                        // measured width plus 5 px to keep it inside the plot. The y value is the
                        // middle of the band plus half the text height, because drawText places
                        // text by its baseline.
                        if (i == seriesCount - 1) {
                            float fontSize = 8 * this.scale;
                            int maxField = 5;
                            int increment = textMeasurer.measureTextWidth(lebels.get(i), fontSize) + maxField; 
                            float x = points.get(i).x - increment;
                            float y = points.get(i).y + (previousPoints.get(i).y - points.get(i).y) / 2
                                      + AreaRenderer.textMeasurer.measureTextHeight(createLabelPaint(), lebels.get(i)) / 2;
                            pos = new PointF(x, y);
                        } else {
                            float xx = points.get(i).x;
                            float yy = points.get(i).y + (previousPoints.get(i).y - points.get(i).y) / 2
                                       + AreaRenderer.textMeasurer.measureTextHeight(createLabelPaint(), lebels.get(i)) / 2;
                            pos = new PointF(xx, yy);
                        }
                        labels.add(new DataLabel(this, pos, lebels.get(i)));
                    }
                }
            }
            // Without stacking the baseline stays on the zero line for every series, so the series
            // overlap instead of piling up.
            previousPoints = stacked ? points : previousPoints; 
            colorIndex++;
        }

        // Labels go last so that no filled band is painted over them.
        drawLabels(canvas, labels);
    }

    /**
     * Reads one value per point from the series map. A missing value becomes 0 only when model.A()
     * is true. Otherwise the slot keeps the array default of 0. With shift set, every value is
     * moved by -minValue into the plot's zero-based space.
     */
    private double[] getValues(u workbookSheet, boolean shift) {
        double[] result = new double[seriesCount];
        Map<Integer, Double> valueMap = workbookSheet.l();
        Double currentValue;

        for (int i = 0; i < resolveIndex(); i++) {
            currentValue = valueMap.get(i);
            if (currentValue == null) {
                if (model.A()) {
                    currentValue = 0.0;
                    if (shift)
                        currentValue = -minValue;
                }
            } else {
                if (shift) {
                    currentValue -= minValue;
                }
            }
            // A null here means the value was missing and A() was false, so the slot is left at
            // its default.
            if (currentValue != null)
                result[i] = currentValue;
        }
        return result;
    }

    /**
     * Moves stacked totals into the plot's zero-based space, the same way getValues does when
     * shift is set.
     */
    private double[] shiftValues(double[] array) {
        double[] result = new double[array.length];
        
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i] - minValue;
        }
        return result;
    }

    /**
     * Maps values to pixels. The points are spread evenly from plotLeft across the area width, and
     * y is measured up from plotBottom.
     */
    private ArrayList<PointF> toPoints(double[] doubles) {
        float axisLength = getModel().getAreaWidth();
        // The scale divides here and multiplies again below, so x = plotLeft + i * width / (n -
        // 1). With width 300 and n = 4, the points fall at 0, 100, 200 and 300 px.
        float xStep = (axisLength / ((seriesCount - 1) * getScale()));
        ArrayList<PointF> points = new ArrayList<PointF>();
        float yValue;
        float x, y;

        for (int i = 0; i < seriesCount; i++) { 
            // Height in pixels is the value times areaHeight / (max - min). With a span of 40 and
            // a height of 200, a value of 8 becomes 40 px.
            yValue = (float) (Double.valueOf(doubles[i]) * getModel().getAreaHeight() / (this.maxValue - this.minValue)); 
            x = plotLeft + this.getScale() * (i * xStep);
            y = this.plotBottom - yValue;
            points.add(new PointF(x, y));
        }
        return points;
    }

    /**
     * Adds this series to the running totals. In percent mode each raw value is replaced by the
     * series' share of the point from getPercentage, so the stack sums toward 100.
     */
    private double[] stackValues(double[] values, double[] addValues, u workbookSheet, boolean percent) {
        double[] result = new double[seriesCount];
        double value;

        for (int i = 0; i < resolveIndex(); i++) {
            value = values[i];
            if (percent) {
                value = getPercentage(series, workbookSheet, i);
            }
            result[i] = value + addValues[i];
        }
        return result;
    }

    /**
     * Fills one quadrilateral per pair of neighbouring points, bounded above by this series and
     * below by the baseline points.
     */
    private void fillArea(Canvas canvas, int color, ArrayList<PointF> points, ArrayList<PointF> addToPoints) {
        for (int i = 0; i < points.size() - 1; i++) {
            PointF from = points.get(i);
            PointF to = points.get(i + 1);
            PointF mustFillFrom = null;
            PointF mustFillTo = null;
            if (addToPoints != null) {
                mustFillFrom = addToPoints.get(i);
                mustFillTo = addToPoints.get(i + 1);
            }
            Path path = new Path();
            double minValue = getModel().getSecondaryMin();
            double maxValue = getModel().getSecondaryMax();
            // Pixel offset of value zero above the plot bottom, computed the same way as the first
            // baseline in drawContent.
            float baseValue = (float) (-minValue * getModel().getAreaHeight() / (maxValue - minValue));
            float cellHeightMaster = getModel().getAreaY() + getModel().getAreaHeight() - baseValue;
            // With no baseline points, the segment is closed down to the zero line instead.
            if (mustFillFrom == null || mustFillTo == null) {
                path.moveTo(from.x, from.y);
                path.lineTo(to.x, to.y);
                path.lineTo(to.x, cellHeightMaster);
                path.lineTo(from.x, cellHeightMaster);
                path.lineTo(from.x, from.y);
            } else {
                path.moveTo(from.x, from.y);
                path.lineTo(to.x, to.y);
                path.lineTo(to.x, mustFillTo.y);
                path.lineTo(from.x, mustFillFrom.y);
                path.lineTo(from.x, from.y);
            }
            // A new Paint is built for each segment, and applyColor sets its colour before the
            // path is drawn.
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            applyColor(paint, color);
            canvas.drawPath(path, paint);
            paint.setShader(null);
        }
    }

    /**
     * Every label uses the same black paint built by createLabelPaint.
     */
    private void drawLabels(Canvas canvas, ArrayList<DataLabel> labels) {
        TextPaint paint = createLabelPaint();

        for (DataLabel text : labels) {
            canvas.drawText(text.getText(), text.getPosition().x, text.getPosition().y, paint);
        }
        paint.setShader(null);
    }

    private TextPaint createLabelPaint() {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        applyColor(paint, Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Uses the same 8 * scale size that drawContent passes when it measures the last label, so
        // that label's measured width matches the drawn text.
        paint.setTextSize(8f * scale);
        return paint;
    }
}
