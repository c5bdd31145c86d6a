/*
 * Draws vertical bar charts. Every category gets an equal-width slot across the plot area, and
 * each series places one bar per category in that slot, side by side, with spacing derived from
 * chartModel.M() and chartModel.L(). Bars rise from a baseline row taken from the secondary axis
 * range. When stacked, bars rise instead from running edges kept per category, separately for
 * positive and negative values. Each bar is filled, or outlined in black when its colour matches a
 * model colour, and its label is drawn at its top centre.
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
import org.apache.poi.ssf.a.u;

public final class ColumnRenderer extends ChartRenderer {

    private final org.apache.poi.ssf.a.i chartModel;

    public ColumnRenderer(org.apache.poi.ssf.a.i model, float scaleFactor) {
        super(model, scaleFactor);
        this.chartModel = model;
    }

    @Override
    protected final void drawContent(Canvas canvas) {
        boolean stacked = chartModel.J();
        boolean percent = chartModel.K();
        ArrayList<u> series = chartModel.e();
        Paint paint = new Paint();

        float startX = getModel().getAreaX();
        float maxValue = getModel().getAreaY() + getModel().getAreaHeight();
        int index = resolveIndex();
        int categoryCount = getSeriesCount();
        // The slot count is the larger of getSeriesCount() and resolveIndex(), so the per-category
        // arrays below have room for both.
        categoryCount = categoryCount > index ? categoryCount : index;
        float[] prevValues = new float[categoryCount];
        // Slot width is kept unscaled and is multiplied by getScale() only when the rectangle is
        // set; width 400, 4 categories and scale 1 give 100.
        float categoryW = getModel().getAreaWidth() / (categoryCount * getScale());
        // With M() 150, L() 0 and two series the divisor is 3 + 2 = 5, so a slot 100 wide gives
        // bars 20 wide.
        float barW = categoryW / (chartModel.M() * 2 / 100.0f + series.size() - chartModel.L() / 100.0f * (series.size() - 1));
        // With M() 150 and a single slot the width becomes slot / (series + 2), e.g. 25 for two
        // series.
        if (chartModel.M() == 150) {
            if (categoryCount == 1) {
                barW = categoryW / (series.size() + 2);
            }
        }
        // A negative L() gives a positive gap: L() -50 yields barW / (1 - (-2)) = barW / 3. A zero
        // or positive L() gives a negative value: L() 50 yields -barW / 2, the amount by which
        // neighbouring bars overlap.
        float overlap = chartModel.L() < 0 ? barW / (1 - 1 / (chartModel.L() / 100.0f)) : (-(chartModel.L() / 100.0f * barW));
        // Each bar starts seria * (shift + overlap) into the group and is shift wide. With a gap
        // the stride stays barW and the bar narrows by the gap; otherwise the bar keeps barW and
        // the stride shrinks.
        float shift = overlap > 0 ? barW - overlap : barW;
        float firstBarOffset = (categoryW - (barW + (shift + overlap) * (series.size() - 1)))/2;

        float currentMin = getModel().getSecondaryMin();
        float currentMax = getModel().getSecondaryMax();
        float originY = maxValue;
        // When the range spans zero, the baseline sits |min| / (max - min) of the height above the
        // bottom; height 200, min -50 and max 150 put it 50 pixels up.
        if (currentMin < 0 && currentMax > 0) {
            originY = maxValue - getModel().getAreaHeight() * Math.abs(currentMin) / (currentMax - currentMin);
        }

        // Row of the 100 level used by percent stacks: the top edge, lowered when the maximum
        // exceeds 100. For example, height 200 and a range of 0 to 120 lower it by 20.
        float value100 = maxValue - getModel().getAreaHeight();
        if (currentMax > 100) {
            value100 = value100 - getModel().getAreaHeight() * (currentMax - 100) / (currentMax - currentMin);
        }

        // Running outer edge of each category's stack, one per sign, both starting on the
        // baseline.
        float stackHeightPositive[] = new float[categoryCount];
        float stackHeightNegative[] = new float[categoryCount];
        for (int c = 0; c < categoryCount; c++) {
            stackHeightPositive[c] = originY;
            stackHeightNegative[c] = originY;
        }
        int seria = 0;
        for (u sheet : series) {
            int fillColor = resolveFillColor(seria, sheet, true);
            // Any null link in this chain leaves the bar filled normally.
            int[] colorRegion = (chartModel.n() == null
                    || chartModel.n().a() == null
                    || chartModel.n().a().e() == null) ? null
                    : chartModel.n().a().e();
            if (colorRegion != null && (Color.rgb(colorRegion[0], colorRegion[1], colorRegion[2])) == fillColor) {
                paint.setStyle(Paint.Style.STROKE);
                applyColor(paint, Color.BLACK);
            } else {
                paint.setStyle(Paint.Style.FILL);
                applyColor(paint, fillColor);
            }
            RectF rect = new RectF(0, 0, 0, 0);

            ArrayList<String> labels = buildLabels(sheet);

            float autoMin = currentMin;
            float autoMax = currentMax;
            for (int x = 0; x < categoryCount; x++) {
                Map<Integer, Double> values = sheet.l();

                if (stacked && percent) {
                    autoMax = (float) getValue(x);
                    autoMin = (float) getAbsoluteValue(x);
                }
                if (values.get(x) != null) {

                    float top = originY;
                    // Pixel height is value * height / range; value 30, height 200 and range 0 to
                    // 100 give 60, and subtracting it from the baseline moves the edge up the
                    // screen.
                    float calculatedYValue = values.get(x).floatValue() * getModel().getAreaHeight() / (autoMax - autoMin);
                    float bottom = originY - calculatedYValue;
                    if (stacked) {
                        values.get(x).doubleValue();
                        if (percent) {
                            // A percentage is scaled by the distance from the baseline to the 100
                            // row; 25 over 160 pixels gives 40.
                            calculatedYValue = (float) getPercentage(series, sheet, x) * (originY - value100) / 100;
                        } else {
                            calculatedYValue = values.get(x).floatValue() * getModel().getAreaHeight() / (autoMax - autoMin);
                        }
                    }

                    if (stacked) {
                        // A stacked bar starts at the running edge for its sign, so a negative
                        // value, whose subtraction moves downward, extends only the lower stack.
                        top = calculatedYValue < 0 ? stackHeightNegative[x] : stackHeightPositive[x];
                        bottom = calculatedYValue < 0 ? stackHeightNegative[x] - calculatedYValue
                                : stackHeightPositive[x] - calculatedYValue;
                    }

                    if (!stacked) {
                        prevValues[x] = -autoMin * getModel().getAreaHeight() / (getScale() * autoMax);
                    }

                    rect.set(getScale() * (x * categoryW + seria * shift + firstBarOffset + seria * overlap) + startX, bottom, getScale() * (x * categoryW + seria
                            * shift + firstBarOffset + seria * overlap + shift) + startX, top);

                    // Orders the edges so that top <= bottom, since positive bars are set with
                    // their bottom above their top.
                    rect.sort();

                    if (stacked) {
                        prevValues[x] = calculatedYValue;
                        if (calculatedYValue < 0) {
                            stackHeightNegative[x] = bottom;
                        } else {
                            stackHeightPositive[x] = bottom;
                        }
                    }

                    canvas.drawRect(rect, paint);

                    if (labels != null && x >= 0 && x < labels.size()) {
                        drawLabel(canvas, new PointF(rect.left + rect.width() / 2, rect.top), labels.get(x), 1);
                    }
                }
            }
            // Increases for every series even without values, so each series keeps its own place
            // in every slot.
            seria++;
        }
        paint.setShader(null);
    }

}
