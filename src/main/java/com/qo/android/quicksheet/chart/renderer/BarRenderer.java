/*
 * Draws horizontal bar charts: categories are stacked upward from the bottom of the plot area, and
 * values run rightward across its width. When model.L() is zero or less, drawContent lays out bars
 * side by side or stacked, using a single offset array per category. Otherwise it passes the work
 * to drawStackedBars, which keeps separate running ends for positive and negative segments. Both
 * paths share computeBarWidth, outline a bar in black when its colour equals the colour from
 * model.n().a().e(), and put each label at the right edge of its bar.
 */
package com.qo.android.quicksheet.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.Map;

import org.apache.poi.ssf.a.d;
import org.apache.poi.ssf.a.u;

import com.qo.android.quicksheet.chart.labels.ChartRenderer;

public final class BarRenderer extends ChartRenderer  {

    private final d model;

    public BarRenderer(d barModel, float displaySizeRelation) {
        super(barModel, displaySizeRelation);
        model = barModel;
    }

    /**
     * The L() percentage chooses the layout path; the first block ends with an early return, so
     * only one path draws.
     */
    @Override
    protected final void drawContent(Canvas canvas) {
        if (model.L() <= 0) {
            final boolean stacked = model.J();
            final boolean percent = model.K();
            final ArrayList<u> series = model.e();
            final Paint paint = new Paint();
            final float startX = getModel().getAreaX();
            final float startY = getModel().getAreaY() + getModel().getAreaHeight();
            final int seriesCount = resolveIndex();
            int barCountRemainder = getSeriesCount();
            int valCountRemainder = seriesCount;
            // Reserves room for whichever is larger, the series count or the count from
            // resolveIndex().
            int barCount = barCountRemainder > valCountRemainder ? barCountRemainder : valCountRemainder;
            float[] yOffsets = new float[barCount];
                        
            // Height of one category band; the scale is divided out here and put back when the
            // rectangles are positioned.
            final float unitWidth = getModel().getAreaHeight() / (barCount * getScale());
            float barWidth = computeBarWidth(series, barCount, unitWidth);
            // Half of M() percent of the bar width, used as a margin between the band edge and the
            // first bar.
            float stroke = (float) ((model.M() / 100.0f * barWidth) / 2.0);
            final double min = getModel().getSecondaryMin();
            double max = getModel().getSecondaryMax() - min;
            final float xZeroPos;
            // When the range crosses zero, the zero line sits at |min| / (max - min) of the width:
            // min -20, max 80 and width 500 give 100 px right of startX.
            if (getModel().getSecondaryMin() < 0f && getModel().getSecondaryMax() > 0f) {
                xZeroPos = startX + getModel().getAreaWidth() * Math.abs(getModel().getSecondaryMin()) / (getModel().getSecondaryMax() - getModel().getSecondaryMin());
            } else {
                xZeroPos = startX;
            }
            
            int idx = 0;
            for (u sheet : series) {
                int color = resolveFillColor(idx, sheet, true);
                int[] color1= null;
                // When the fill colour equals the RGB from model.n().a().e(), the bar is drawn as
                // a black outline instead of a solid fill.
                if (this.model.n()!=null && this.model.n().a()!=null && this.model.n().a().e()!=null) {
                    color1= this.model.n().a().e();
                }                
                if (color1 != null && Color.rgb(color1[0], color1[1], color1[2]) == color) {
                    paint.setStyle(Paint.Style.STROKE);
                    applyColor(paint, Color.BLACK);
                } else {                    
                    paint.setStyle(Paint.Style.FILL);
                    applyColor(paint, color);
                }
              
                RectF rectangle = new RectF(0, 0, 0, 0);
                ArrayList<String> labels = buildLabels(sheet);
                for (int i = 0; i < barCount; i++) {
                    Map<Integer, Double> values = sheet.l();
                    // With L() at zero, bars of the same category sit one bar width apart;
                    // otherwise the stroke margin is added to that step.
                    final float gap = model.L() == 0 ? barWidth : barWidth + stroke;
                    final float offset = (idx * (model.L() / 100f) * barWidth);
                    // For stacked percent charts, the divisor becomes the per-category figure from
                    // getValue(i) instead of the axis span.
                    if (stacked && percent) {
                        max = getValue(i);
                    }
                    if (values.get(i) != null) {
                        double value = values.get(i) - min;
                        final float domain = getModel().getAreaWidth();
                        float dx = (float) (value * domain / (getScale() * max));
                        float yTo;
                        final float barPosY;
                        if (!stacked) {
                            barPosY = idx * gap;
                            final float delta = (float) (Double.valueOf(-min) * getModel().getAreaWidth() / (max * getScale()));
                            yOffsets[i] = delta;
                        } else {
                            barPosY = 0;
                        }
                       // Pixel length from the zero line, using the raw value over max, which is
                       // the axis span unless the percent case above replaced it.
                       final float value1 = (float) (values.get(i) * getModel().getAreaWidth() / max);
                       float xTo = xZeroPos + value1;
                        // For stacked bars the base starts where the previous series ended for
                        // this category, as recorded in yOffsets.
                        if (model.J()) {
                            yTo = xZeroPos + getScale() * yOffsets[i];
                        } else {
                            yTo = xZeroPos;                             
                        }
                        if (!(value1 < 0)) {
                            float temp = xTo;
                            xTo = yTo;
                            yTo = temp;
                        }
                        // The vertical position climbs from the plot bottom: band i starts at i *
                        // unitWidth, then is pushed up by the series position, the stroke margin
                        // and the L()-based offset.
                        rectangle.set(xTo, startY - getScale() * (barPosY + i * unitWidth + barWidth + stroke + offset),
                        		yTo, startY - getScale() * (barPosY + i * unitWidth + stroke + offset));
                        // sort() swaps the edges where needed, so bars for negative values, which
                        // end left of their base, still form a valid rectangle.
                        rectangle.sort();
                        if (stacked) {
                            // Records this bar's length as the base for the next stacked series in
                            // this category.
                            yOffsets[i] = value1;
                        }
                        canvas.drawRect(rectangle, paint);
                        if (labels != null) {
                            PointF textLocation = new PointF(rectangle.right, rectangle.bottom - rectangle.height() / 2f);
                            drawLabel(canvas, textLocation, labels.get(i), Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        }
                    }
                }
                paint.setShader(null);
                idx++;
            }
            return;
        }
        final boolean stacked = this.model.J();
        final boolean percent = this.model.K();
        drawStackedBars(canvas, stacked, percent);
    }
    
    
    /**
     * Stacked layout that tracks, per category, how far positive segments have reached to the
     * right and negative segments to the left of the zero line. Percent stacks scale to the pixel
     * position of the value 100 instead of the axis maximum.
     */
    private void drawStackedBars(final Canvas canvas, final boolean stacked, final boolean percent) {
        final ArrayList<u> series = this.model.e();
        if (series == null) {
            return;
        }
        final Paint paint = new Paint();
        final float startX = getModel().getAreaX();
        final float startY = getModel().getAreaY() + getModel().getAreaHeight();
        final int seriesCount = resolveIndex();
        int barCountRemainder = getSeriesCount();
        int valCountRemainder = seriesCount;
        int barCount = barCountRemainder > valCountRemainder ? barCountRemainder : valCountRemainder;        
        float[] yOffsets = new float[barCount];
        final float unitWidth = getModel().getAreaHeight() / (barCount * getScale());
        float barWidth = computeBarWidth(series, barCount, unitWidth);        
        float stroke = (this.model.M() / 100.0f * barWidth) / 2f;
        final float min = getModel().getSecondaryMin();
        float max = getModel().getSecondaryMax();        
        final float xZeroPos;
        if (min < 0f && max > 0f) {
            xZeroPos = startX + getModel().getAreaWidth() * Math.abs(min) / (max - min);
        } else {
            xZeroPos = startX;
        }
        // Both running ends start at the zero line, or at startX when the range does not cross
        // zero.
        float firstBArrXPos = xZeroPos;

        float maxValXPos = startX + getModel().getAreaWidth();
        float maxValXPosBound = maxValXPos;
        
        // Moves the right bound back to where the value 100 falls: with min 0, max 120 and width
        // 600, it ends 100 px short, at 500 px. Percent stacks fill up to this bound.
        if (max > 100f) {
        	maxValXPosBound -= getModel().getAreaWidth() * (max - 100f) / (max - min);
        }
        float maxValXPosFirstStack = maxValXPosBound;
        
        float [] positivPoxition = new float[barCount];
        float [] negativPoxition = new float[barCount];
        for (int i = 0; i < barCount; i++) {
        	positivPoxition[i] = firstBArrXPos;
        	negativPoxition[i] = firstBArrXPos;
        }
        
        int idx = 0;
        for (u sheet : series) {
            int color = resolveFillColor(idx, sheet, true);
            int[] color1= null;
            if (this.model.n()!=null && this.model.n().a()!=null && this.model.n().a().e()!=null) {
                color1= this.model.n().a().e();
            }
            if (color1 != null && Color.rgb(color1[0], color1[1], color1[2]) == color) {
                paint.setStyle(Paint.Style.STROKE);
                applyColor(paint, Color.BLACK); 
            } else {                    
                paint.setStyle(Paint.Style.FILL);
                applyColor(paint, color);
            }
            RectF rectangle = new RectF(0, 0, 0, 0);
            ArrayList<String> labels = buildLabels(sheet);
            // Per-series copies, because the percent case below replaces them with figures for
            // each category.
            float graphMin = min;
            float graphMax = max;
            for (int i = 0; i < barCount; i++) {
                Map<Integer, Double> values = sheet.l();
                // The offset grows with the series index, scaled by 1 - L()/100. It is positive
                // for stacked bars and negative otherwise.
                final float offset = (stacked ? 1 : -1) * (idx * (1 - this.model.L() / 100f) * barWidth);
                if (stacked && percent) {
                    graphMax = (float) getValue(i);
                    graphMin = (float) getAbsoluteValue(i);
                }
                if (values.get(i) != null) {
                    final float value = (float) (values.get(i) - graphMin);
                    final float domain = getModel().getAreaWidth();
                    float dx = (value * domain / ((graphMax - graphMin) * getScale()));
                    float xFrom;
                    float xTo;
                    if (model.J()) {
                        xFrom = startX + (getScale() * yOffsets[i]);
                    } else {
                        xFrom = xZeroPos;
                    }
                    xTo = startX + getScale() * dx;
                    if (stacked) {
                    	double rawValue = values.get(i);
                    	// A percent segment takes its share of the span between the zero line and
                    	// the 100 bound: 25 % of a 400 px span is 100 px.
                    	if (percent) {
                    		dx = (maxValXPosFirstStack - firstBArrXPos) * (float)getPercentage(series, sheet, i) / 100f;
                    	} else {
                    		float yValue = (float) values.get(i).doubleValue();
                    		// Only the first series, when the axis minimum is above zero, is
                    		// measured from that minimum. Later series add their full value, so a
                    		// stack is not shortened once per series.
                    		if (idx == 0 && graphMin > 0) {
                    			dx = (yValue - graphMin) * getModel().getAreaWidth() / (graphMax - graphMin);
                    		} else {
                    			dx = (yValue) * getModel().getAreaWidth() / (graphMax - graphMin);
                    		}
                    	}
                    }
                    // The sign of dx picks which running end the segment starts from, so negative
                    // segments grow leftward independently of positive ones.
                    if (stacked) {
                    	if (dx < 0) {
                        	xFrom =  negativPoxition[i];
                        	xTo = negativPoxition[i]  + dx;
                        } else {
                    		xFrom =  positivPoxition[i];
                    		xTo =  positivPoxition[i] + dx;
                    	}
                    }
                    float gap;
                    // Unstacked series in one category sit side by side, each one bar width higher
                    // than the previous.
                    if (!stacked) {
                    	gap = idx * barWidth;
                    	yOffsets[i] = -graphMin * getModel().getAreaWidth() / (graphMax * getScale());
                    } else {
                    	gap = 0;
                    }
                    // Top and bottom are passed in the reverse order from drawContent; the sort()
                    // that follows normalises them.
                    rectangle.set(xFrom, startY - getScale() * (gap + i * unitWidth + stroke + offset),
                                      xTo, startY - getScale() * (gap + i * unitWidth + barWidth + stroke + offset));
                    rectangle.sort();
                    
                    // Advances the running end on the side this segment was drawn on.
                    if (stacked) {
                    	yOffsets[i] = dx;
                    	if (dx < 0) {
                    		negativPoxition[i] = xTo;
                    	} else {
                    		positivPoxition[i] = xTo;
                    	}
                    }
                    canvas.drawRect(rectangle, paint);
                    if (labels != null) {
                        final PointF textLocation = new PointF(rectangle.right, rectangle.bottom - rectangle.height() / 2f);
                        drawLabel(canvas, textLocation, labels.get(i), Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    }
                }
            }
            idx++;
        }
        paint.setShader(null);
    }

    /**
     * Splits a category band among the bars. Each bar takes one unit, the M() percentage adds two
     * margins, and each overlap of L() percent takes back part of a unit: with 3 series, M 150 and
     * L 0, the band divides by 6; with L 50 it divides by 5.
     */
    private float computeBarWidth(ArrayList<u> series, int barCount, float unitWidth) {
        float barWidth;
        // With an M() of 150 and a single category, a fixed divisor of series + 2 is used.
        if (this.model.M() == 150 && barCount == 1) {
            barWidth = unitWidth / (series.size() + 2);
        } else {                                        
            barWidth = unitWidth / ((series.size() + 2 * (this.model.M() / 100.0f)) - (series.size() - 1) * (this.model.L() / 100.0f));                                      
        }
        return barWidth;
    }
    
    /**
     * Returns the share of one series at a point, as a percentage of the sum of absolute values
     * across all series: values 10, -30 and 60 give 10 % for the first and -30 % for the second.
     */
    @SuppressWarnings("boxing")
    @Override
    public final double getPercentage(ArrayList<u> dataRanges, u currentDataRange, int index) {
        double sumAll = 0;
        double value = 0;
        

        for (u range : dataRanges) {
            // The current series is matched by reference, not by equality.
            if (currentDataRange == range) {
                value = range.l().get(index);
            }
            Double sum = range.l().get(index); 
            // Series with no value at this index are left out of the total.
            sumAll = (sum == null) ? sumAll : sumAll + (Math.abs(sum));
        }
        return 100* value / sumAll;
    }
}
